/*
 * Binds a list of NewsRaiders to item rows, one freshly inflated row per position. Each row shows
 * litpic as the icon, title as the name and desc as the quality text. A null list yields zero
 * rows.
 */
package cn.lorvaria.terrariaassist.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lorvaria.terrariaassist.MainApplication;
import cn.lorvaria.terrariaassist.R;
import cn.lorvaria.terrariaassist.data.NewsRaiders;

import java.util.List;

/**
 * Item rows: icon, name and quality (kept in desc by NetAddress.getHCBData).
 */
public class HCBDataAdapter extends BaseAdapter {

	private List<NewsRaiders> list;
	private Context context;

	public HCBDataAdapter(Activity activity, List<NewsRaiders> list) {
		this.context = activity;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list != null ? list.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NewsRaiders data = list.get(position);
		// convertView is ignored and each row is inflated new, so a row whose litpic is null keeps
		// the layout's default image instead of a recycled row's icon.
		View rooview = View.inflate(context, R.layout.hcb_data_item, null);
		ImageView iv_icon = ViewHolder.get(rooview, R.id.iv_hcb_icon);
		TextView tv_title = ViewHolder.get(rooview, R.id.tv_hcb_title);
		TextView tv_quality = ViewHolder.get(rooview, R.id.tv_hcb_quality);
		// litpic is passed to IMAGE_CACHE unchanged, so it must already be a full address; null
		// skips loading.
		if (data.getLitpic() != null) {
			MainApplication.IMAGE_CACHE.get(data.getLitpic(), iv_icon);
		}
		tv_title.setText(data.getTitle());
		tv_quality.setText(data.getDesc());
		return rooview;
	}
}
