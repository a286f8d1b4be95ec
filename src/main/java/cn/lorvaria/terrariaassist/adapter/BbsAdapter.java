/*
 * Fills forum list rows from BbsData items: title, author, a friendly date, view and reply counts,
 * and the author's icon. getView inflates bbs_list_item only when no view is recycled, then
 * fetches each child through ViewHolder.get. It sets every field on each call, so a reused row
 * keeps nothing from its previous item.
 */
package cn.lorvaria.terrariaassist.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lorvaria.terrariaassist.R;
import cn.lorvaria.terrariaassist.data.BbsData;
import cn.lorvaria.terrariaassist.util.ImageGetForHttp;
import cn.lorvaria.terrariaassist.util.StringUtils;
import cn.lorvaria.terrariaassist.view.DropDownListView;

import java.util.List;

public class BbsAdapter extends BaseAdapter {
	private Context context;
	private List<BbsData> list;

	public BbsAdapter(Activity context, List<BbsData> list,
			DropDownListView listView) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list reads as zero rows, so the list view shows nothing instead of failing.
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
		// Reads the item before any inflation. A null list is reached here only if getCount
		// reported rows, which it does not.
		BbsData bbs = list.get(position);
		View rooview=convertView;
		if (rooview == null) {
			rooview=View.inflate(context, R.layout.bbs_list_item, null);
		}
		TextView tv_bbs_title;
		TextView tv_bbs_name;
		TextView tv_bbs_date;
		TextView tv_bbs_view;
		TextView tv_bbs_comment;
		ImageView iv_icon;
		tv_bbs_title=ViewHolder.get(rooview, R.id.tv_bbs_title);
		tv_bbs_name=ViewHolder.get(rooview, R.id.tv_bbs_name);
		tv_bbs_date=ViewHolder.get(rooview, R.id.tv_bbs_date);
		tv_bbs_view=ViewHolder.get(rooview, R.id.tv_bbs_view);
		tv_bbs_comment=ViewHolder.get(rooview, R.id.tv_bbs_comment);
		iv_icon=ViewHolder.get(rooview, R.id.iv_bbs_icon);
		tv_bbs_title.setText(bbs.getSubject());
		tv_bbs_name.setText(bbs.getAuthor());
		tv_bbs_date.setText(
				StringUtils.friendly_time(bbs.getDateline()+":00"));
		tv_bbs_view.setText(bbs.getViews());
		tv_bbs_comment.setText(bbs.getReplies());
		// The default icon is set explicitly when there is no author icon, so a recycled row never
		// keeps another author's face.
		if (bbs.getAuthoricon() != null) {
			ImageGetForHttp.showUserFace(iv_icon, bbs.getAuthoricon());
		} else {
			iv_icon.setImageResource(R.drawable.icon);
		}
		return rooview;
	}

}
