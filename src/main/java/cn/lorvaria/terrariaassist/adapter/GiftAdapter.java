/*
 * Shows GiftData items in a ListView, with a title, start and end dates, and one of four buttons
 * chosen by the item's status. The constructor passes the list to ArrayAdapter and installs a row
 * click listener on the ListView. That listener and each button's ClickListener both open
 * GiftDetailActivity with the item's aid as an int extra "aid". getContext() is cast to Activity
 * both for inflating and for starting activities, which the Activity-typed constructor parameter
 * guarantees.
 */
package cn.lorvaria.terrariaassist.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.lorvaria.terrariaassist.GiftDetailActivity;
import cn.lorvaria.terrariaassist.R;
import cn.lorvaria.terrariaassist.data.GiftData;

import java.util.List;

public class GiftAdapter extends ArrayAdapter<GiftData> {
	
	private ListView listView;
	/**
	 * 额外实现item监听
	 */
	private final AdapterView.OnItemClickListener listener=new AdapterView.OnItemClickListener(){
		 public void onItemClick(AdapterView<?> parent, View view, int position, long id){ 
			// ArrayAdapter returns the position as the id, so only rows reporting id -1, such as
			// wrapped header or footer rows, are skipped.
			if(id!=-1){
			GiftData appGiftData = getItem(position); 
			//intent跳转到GiftDetailActivity
            Intent intent=new Intent(getContext(),GiftDetailActivity.class);
            Bundle bundle=new Bundle();
            bundle.putInt("aid", appGiftData.getAid());
            intent.putExtras(bundle);
            ((Activity)getContext()).startActivity(intent); 
			}
		}
	};

	public GiftAdapter(Activity activity, List<GiftData> GiftDataList,ListView listView) {
		// Resource id 0 is passed because getView inflates gift_item itself and never relies on
		// ArrayAdapter's default view creation.
		super(activity, 0, GiftDataList);
		this.listView=listView;
		listView.setOnItemClickListener(listener);	
	}

	/**
	 * Caches a row's views in the row's tag so that recycled rows skip the findViewById lookups.
	 */
	private class ViewHolder {
		private TextView titleView;
		TextView tvStartValidity;
		TextView tvfinalValidity;
		Button btnGrabNumber_linghao;
		Button btnGrabNumber_taohao;
		Button btnGrabNumber_guoqi;
		Button btnGrabNumber_wait;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GiftData GiftData = getItem(position);
		Activity activity = (Activity) getContext();
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = activity.getLayoutInflater().inflate(
					R.layout.gift_item, null);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.game_gift_item_name_tv);
			holder.tvStartValidity = (TextView) convertView
					.findViewById(R.id.game_gift_item_validity_start_tv);
			holder.tvfinalValidity = (TextView) convertView
					.findViewById(R.id.game_gift_item_validity_final_tv);
			holder.btnGrabNumber_linghao = (Button) convertView
					.findViewById(R.id.game_gift_item_btn);
			holder.btnGrabNumber_taohao = (Button) convertView
					.findViewById(R.id.game_gift_item_btn_yellow);
			holder.btnGrabNumber_guoqi = (Button) convertView
					.findViewById(R.id.game_gift_item_btn_overtime);
			holder.btnGrabNumber_wait = (Button) convertView
					.findViewById(R.id.game_gift_item_btn_wait);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The text is set again on every call, so a recycled row shows this item and not the
		// previous one.
		holder.titleView.setText(GiftData.getTitle());
		holder.tvStartValidity.setText(GiftData.getDateline());
		holder.tvfinalValidity.setText(GiftData.getEndline());
		// Status -2 shows the yellow button, -3 the overtime button, 0 the main button, and any
		// other value the wait button. All four visibilities are set in every branch because a
		// recycled row may still show another status's button.
		if(-2==GiftData.getStatus()){
			holder.btnGrabNumber_taohao.setVisibility(View.VISIBLE);
			holder.btnGrabNumber_linghao.setVisibility(View.GONE);
			holder.btnGrabNumber_guoqi.setVisibility(View.GONE);
			holder.btnGrabNumber_wait.setVisibility(View.GONE);
		}else if(-3==GiftData.getStatus()){
			holder.btnGrabNumber_guoqi.setVisibility(View.VISIBLE);
			holder.btnGrabNumber_linghao.setVisibility(View.GONE);
			holder.btnGrabNumber_taohao.setVisibility(View.GONE);
			holder.btnGrabNumber_wait.setVisibility(View.GONE);
		}else if(0==GiftData.getStatus()){
			holder.btnGrabNumber_guoqi.setVisibility(View.GONE);
			holder.btnGrabNumber_linghao.setVisibility(View.VISIBLE);
			holder.btnGrabNumber_taohao.setVisibility(View.GONE);
			holder.btnGrabNumber_wait.setVisibility(View.GONE);
		}else{
			holder.btnGrabNumber_guoqi.setVisibility(View.GONE);
			holder.btnGrabNumber_linghao.setVisibility(View.GONE);
			holder.btnGrabNumber_taohao.setVisibility(View.GONE);
			holder.btnGrabNumber_wait.setVisibility(View.VISIBLE);
		}
		// Each bind attaches new listeners that carry this item's aid, so a recycled row's buttons
		// never open the item that row showed before.
		holder.btnGrabNumber_linghao
				.setOnClickListener(new ClickListener(GiftData.getAid()));
		holder.btnGrabNumber_taohao
				.setOnClickListener(new ClickListener(GiftData.getAid()));
		holder.btnGrabNumber_guoqi
				.setOnClickListener(new ClickListener(GiftData.getAid()));
		holder.btnGrabNumber_wait
				.setOnClickListener(new ClickListener(GiftData.getAid()));
		return convertView;
	}

	/**
	 * Holds the aid fixed when the row was bound, so a click opens the same detail whatever the
	 * adapter shows by then.
	 */
	private class ClickListener implements View.OnClickListener {

		private final int aid;

		public ClickListener(int aid) {
			this.aid = aid;
		}

		@Override
		public void onClick(View v) {
			//intent跳转到GiftDetailActivity
            Intent intent=new Intent(getContext(),GiftDetailActivity.class);
            Bundle bundle=new Bundle();
            bundle.putInt("aid", this.aid);
            intent.putExtras(bundle);
            ((Activity)getContext()).startActivity(intent);
		}
	}
}
