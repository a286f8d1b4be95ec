/*
 * Binds NewsRaiders articles to grid cells holding a picture and a title. A subclass reuses the
 * same cells for another grid. A null list gives an empty grid.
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
 * Article grid cells: picture and title (the handbook tabs; SynthesisListPage through SynthesisAdapter).
 */
public class PetsCollectAdapter extends BaseAdapter {

	private List<NewsRaiders> list;
	private Context context;

	public PetsCollectAdapter(Activity activity, List<NewsRaiders> list) {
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
		NewsRaiders news = list.get(position);
		// A fresh cell is inflated for every call, so a cell whose litpic is null shows the
		// layout's default picture, never a recycled one.
		View rooview = View.inflate(context, R.layout.pets_collect_item, null);
		ImageView iv_icon = ViewHolder.get(rooview, R.id.iv_pets_icon);
		TextView tv_title = ViewHolder.get(rooview, R.id.tv_pets_title);
		// litpic must be a full image address; it goes to IMAGE_CACHE as is.
		if (news.getLitpic() != null) {
			MainApplication.IMAGE_CACHE.get(news.getLitpic(), iv_icon);
		}
		tv_title.setText(news.getTitle());
		return rooview;
	}
}
