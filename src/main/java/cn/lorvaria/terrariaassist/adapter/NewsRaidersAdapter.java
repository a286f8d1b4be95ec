/*
 * Shows NewsRaiders articles in a ListView and opens NewsDetailActivity for the tapped one. The
 * constructor installs the click handler on the list it is given, so this adapter should be the
 * one set on that same ListView, since taps map back to the backing list by position. Each row
 * shows the title, a relative publish time and, when present, a thumbnail requested through the
 * shared image cache.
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

import cn.lorvaria.terrariaassist.MainApplication;
import cn.lorvaria.terrariaassist.NewsDetailActivity;
import cn.lorvaria.terrariaassist.R;
import cn.lorvaria.terrariaassist.data.NewsRaiders;
import cn.lorvaria.terrariaassist.util.StringUtils;

import java.util.List;

public class NewsRaidersAdapter extends BaseAdapter {

	private List<NewsRaiders> list;
	private Context context;
	private int type  ;
	public NewsRaidersAdapter(Activity activity,List<NewsRaiders> list,final ListView listView,int type){
		this.context = activity;
		this.list = list;
		this.type = type ;
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				 
				// An id of -1 is what a header or footer row reports, so those taps are ignored;
				// rows from this adapter carry their position as id and pass.
				if(arg3!=-1){
					NewsRaiders newsRaiders = new NewsRaiders();
					// header views shift the list positions by one
					if(listView.getHeaderViewsCount()==0){
						newsRaiders = list.get(arg2);	
					}else{
						// With one header, a tap at list position 3 opens list.get(2).
						newsRaiders = list.get(arg2-1);
					}
					// The article's aid, title and litpic travel as string extras in a Bundle for
					// the detail screen.
					Intent intent = new Intent(context , NewsDetailActivity.class);
					Bundle bundle = new Bundle();
						bundle.putString("aid", newsRaiders.getAid());
						bundle.putString("title", newsRaiders.getTitle());
						bundle.putString("litpic", newsRaiders.getLitpic());
						intent.putExtras(bundle);
						context.startActivity(intent);
				} 
				
			}
		});
		
	}
	@Override
	public int getCount() {
		return list!=null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list!=null ? list.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NewsRaiders news = list.get(position);
			// A fresh row is inflated on every call rather than reusing convertView, so nothing
			// from an earlier item can linger in it.
			View rooview = View.inflate(context, R.layout.news_list_item, null);
			TextView tvtitle = ViewHolder.get(rooview, R.id.tv_newsraiders_title);
			TextView tvdate = ViewHolder.get(rooview, R.id.tv_newsraiders_date);

			ImageView iv_icon = ViewHolder.get(rooview, R.id.iv_icon);
			tvtitle.setText(news.getTitle());
			tvdate.setText(StringUtils.friendly_time(news.getPubdate()));
			// Without a litpic the image request is skipped and the icon keeps whatever the layout
			// defines.
			if(news.getLitpic() != null){
				MainApplication.IMAGE_CACHE.get(news.getLitpic(), iv_icon);
			}
			return rooview;

	}
}
