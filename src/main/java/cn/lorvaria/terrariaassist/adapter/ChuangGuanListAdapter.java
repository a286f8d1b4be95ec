/*
 * Shows NewsRaiders entries as rows, each with an icon loaded through MainApplication.IMAGE_CACHE
 * and the entry's short title. getView reuses convertView when it can, so every call resets both
 * the icon and the title for the row being shown.
 */
package cn.lorvaria.terrariaassist.adapter;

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

public class ChuangGuanListAdapter extends BaseAdapter {
	private Context context;
	private List<NewsRaiders> list;
	private String adapterType;

	public ChuangGuanListAdapter(Context context, List<NewsRaiders> list,
			String adapterType) {
		this.context = context;
		this.list = list;
		this.adapterType = adapterType;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The row may be recycled, so each field below is set again on every call.
		View rooview = convertView;
		if (rooview == null) {
			rooview = View.inflate(context, R.layout.chuangguan_list_item, null);
		}
		ImageView iconview = ViewHolder.get(rooview,
				R.id.iv_tongyong_icon);
		TextView name = ViewHolder.get(rooview,
				R.id.iv_tongyong_title);
		String iconUrl = list.get(position).getLitpic();
		// With no picture URL the row shows the default icon, not an earlier row's.
		if (iconUrl != null) {
			MainApplication.IMAGE_CACHE.get(iconUrl, iconview);
		} else {
			iconview.setImageResource(R.drawable.icon);
		}
		// The short title, not the full title, is shown here.
		name.setText(list.get(position).getShortTitle());
		return rooview;
	}
}
