/*
 * Shows NewsRaiders entries as grid cells with a thumbnail and short title, and opens
 * NewsDetailActivity for the tapped one. The constructor installs the click handler on the
 * GridView it is given, so this adapter should be set on that grid; with no header rows there, the
 * tap position indexes the list directly.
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
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lorvaria.terrariaassist.MainApplication;
import cn.lorvaria.terrariaassist.NewsDetailActivity;
import cn.lorvaria.terrariaassist.R;
import cn.lorvaria.terrariaassist.data.NewsRaiders;

import java.util.List;

public class VideosAdapter extends BaseAdapter {

	private List<NewsRaiders> list;
	private Context context;
	public VideosAdapter(Activity activity,List<NewsRaiders> list,GridView listView){
		this.context = activity;
		this.list = list;
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				 
				// Taps are acted on only when the item id is not -1; ids here are positions, so
				// list cells pass.
				if(arg3!=-1){
					NewsRaiders newsRaiders = list.get(arg2);	
					Intent intent = new Intent(context , NewsDetailActivity.class);
					// The detail screen receives aid, title and litpic as string extras, the same
					// set the news list adapter sends.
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
		View rooview = convertView;
		// Cells are reused when offered; the image and title are set again on every call so
		// nothing stale remains.
		if(rooview == null){
			rooview = View.inflate(context, R.layout.video_list_item, null);
		}
		
		ImageView iconview = ViewHolder.get(rooview, R.id.iv_newsraiders_video_start);
		TextView tvtitle = ViewHolder.get(rooview, R.id.tv_newsraiders_video_title);
		MainApplication.IMAGE_CACHE.get(news.getLitpic(), iconview);
		tvtitle.setText(news.getShortTitle());
		return rooview;
	}
}
