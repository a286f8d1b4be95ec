/*
 * Lists saved CollectData items and opens the matching detail screen when one is tapped. The
 * constructor sets the click listener directly on the given ListView and corrects the tapped
 * position for a header row. Items with collecttype 1 open HCBDetailActivity with the id under
 * "id". All other items open NewsDetailActivity with it under "aid", and both receive the title
 * and litpic. getView inflates a fresh news_list_item row for each item.
 */
package cn.lorvaria.terrariaassist.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.lorvaria.terrariaassist.HCBDetailActivity;
import cn.lorvaria.terrariaassist.MainApplication;
import cn.lorvaria.terrariaassist.NewsDetailActivity;
import cn.lorvaria.terrariaassist.R;
import cn.lorvaria.terrariaassist.data.CollectData;
import cn.lorvaria.terrariaassist.util.StringUtils;

import java.util.List;

public class CollectAdapter extends BaseAdapter {
	private Context context;
	private List<CollectData> list;
	private int type;

	public CollectAdapter(final Activity context, List<CollectData> list,
			final ListView listView, int type) {
		this.context = context;
		this.list = list;
		this.type = type;
		// The listener is set on the ListView here rather than in getView, so it covers every row,
		// including header rows.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// When the ListView wraps this adapter with headers or footers, those rows report
				// id -1, so taps on them are ignored.
				if (id != -1) {
					CollectData collectData = new CollectData();
					// ListView positions count header views, and this subtracts one header: with
					// one header, a tap on the first data row gives position 1 and list index 0.
					if (listView.getHeaderViewsCount() == 0) {
						collectData = list.get(position);
					} else {
						collectData = list.get(position - 1);
					}
					Intent intent;
					Bundle bundle = new Bundle();
					// Type 1 targets HCBDetailActivity and uses the extra key "id", while the news
					// screen expects "aid"; the key must match the activity that is opened.
					if (collectData.getCollecttype() == 1) {
						intent = new Intent(CollectAdapter.this.context,
								HCBDetailActivity.class);
						bundle.putString("id", String.valueOf(collectData
								.getAid()));
					} else {
						intent = new Intent(CollectAdapter.this.context,
								NewsDetailActivity.class);
						bundle.putString("aid", String.valueOf(collectData
								.getAid()));
					}
					bundle.putString("title", collectData.getTitle());
					bundle.putString("litpic", collectData.getLitpic());
					intent.putExtras(bundle);
					CollectAdapter.this.context.startActivity(intent);
				}
			}
		});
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
		CollectData news = list.get(position);
		// Rows are never recycled, so a scale type or image set here cannot leak into another row.
		View rooview = View.inflate(context, R.layout.news_list_item, null);
		TextView tvtitle = ViewHolder.get(rooview,
				R.id.tv_newsraiders_title);
		TextView tvdate = ViewHolder.get(rooview,
				R.id.tv_newsraiders_date);
		ImageView iv_icon = ViewHolder.get(rooview, R.id.iv_icon);
		tvtitle.setText(news.getTitle());
		tvdate.setText(StringUtils.friendly_time(news.getPubdate()));
		// Only type-1 items are switched to FIT_CENTER; other rows keep the scale type from the
		// layout.
		if (news.getCollecttype() == 1) {
			iv_icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
		}
		// With a null litpic the layout's own image stays.
		if (news.getLitpic() != null) {
			MainApplication.IMAGE_CACHE.get(news.getLitpic(), iv_icon);
		}
		return rooview;
	}
}
