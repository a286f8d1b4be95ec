/*
 * Shows one text row per video address string, reusing convertView when the list offers one.
 * getItem hands back the address so a click handler can play it.
 */
package cn.lorvaria.terrariaassist.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.lorvaria.terrariaassist.R;

import java.util.List;

/**
 * Rows of video addresses; getItem returns the address String.
 */
public class VideoListAdapter extends BaseAdapter {

	private List<String> list;
	private Context context;

	public VideoListAdapter(Context context, List<String> list) {
		this.context = context;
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
		// Reuse is safe because the only child view is overwritten for every position.
		View rooview = convertView;
		if (rooview == null) {
			rooview = View.inflate(context, R.layout.video_url_item, null);
		}
		TextView tv_url = ViewHolder.get(rooview, R.id.tv_video_url);
		// The raw address string is shown as is, with no shortening or formatting.
		tv_url.setText(list.get(position));
		return rooview;
	}
}
