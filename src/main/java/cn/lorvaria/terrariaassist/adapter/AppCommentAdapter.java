/*
 * Binds a list of comment maps to ListView rows and lets the user like a comment through the
 * comment SDK held in MainApplication.sdk. getView reuses each row's AppCommentCache holder and
 * fills it from the map at that position. It then attaches a like-button listener that plays a
 * click animation before sending a DING request for this adapter's topicid and that comment's id.
 * The request's outcome updates the row, disables the button after a success, and shows a toast
 * either way.
 */
package cn.lorvaria.terrariaassist.adapter;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.Toast;

import cn.lorvaria.terrariaassist.MainApplication;
import cn.lorvaria.terrariaassist.R;
import cn.lorvaria.terrariaassist.util.ButtonClickAnimationUtil;
import cn.lorvaria.terrariaassist.util.ImageGetForHttp;
import cn.trinea.android.common.service.impl.ImageCache;

import com.sohu.cyan.android.sdk.api.CyanSdk;
import com.sohu.cyan.android.sdk.exception.CyanException;
import com.sohu.cyan.android.sdk.http.CyanRequestListener;
import com.sohu.cyan.android.sdk.http.response.CommentActionResp;

import java.util.HashMap;
import java.util.List;

public class AppCommentAdapter extends BaseAdapter {
	
	private final String textString = "";
	private final Activity context;
	private final List<HashMap<String, Object>> appItemList;
	private final ListView listView;
	private Handler messageHandler;
	private final int intScote = 0;
	private ImageCache imageCache;
	
	private final CyanSdk sdk;
	
	private final long topicid;
	
	public AppCommentAdapter(Activity context,
			List<HashMap<String, Object>> AppListItemDataList, ListView listView, String url, long topicid) {
		super();
		this.listView = listView;
		this.appItemList = AppListItemDataList;
		this.context = context;
		this.topicid = topicid;
		this.sdk = MainApplication.sdk;
		// Registers a listener that ignores item clicks, so tapping a row outside its like button
		// does nothing.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
			}
		});
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		AppCommentCache appCommentCache;
		
		// A recycled view with no tag has no holder to cast, so it is treated like a new row and
		// inflated afresh.
		if (view == null || view.getTag()==null) {
			view = context.getLayoutInflater().inflate(
					R.layout.app_detail_comment_list, null);
			appCommentCache = new AppCommentCache(view);
			view.setTag(appCommentCache);
		} else {
			appCommentCache = (AppCommentCache) view.getTag();
		}
		
		final HashMap<String, Object> AppCommentListData = appItemList
				.get(position);
		
		// Only the icon is optional. nickname, time, from, content and count must be non-null, or
		// toString throws.
		if(AppCommentListData.get("usericon")!=null){
			ImageGetForHttp.showCommentImage(appCommentCache.getUserIcon(),
					AppCommentListData.get("usericon").toString());
		}
		appCommentCache.getNameTextView().setText(
				AppCommentListData.get("nickname").toString());
		
		appCommentCache.getTimeTextView().setText(
				AppCommentListData.get("time").toString());
		appCommentCache.getFromtxt().setText(AppCommentListData.get("from").toString());
		appCommentCache.getCommentTextView().setText(
				AppCommentListData.get("content").toString());
		
		appCommentCache.getDingNum().setText(AppCommentListData.get("count").toString());
		
		
		
		// A final copy so the asynchronous callbacks below can reach this row's holder.
		final AppCommentCache cache = appCommentCache;
		appCommentCache.getDingBtn().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ButtonClickAnimationUtil.animateClickView(v, new ButtonClickAnimationUtil.ClickAnimation() {
					@Override
					public void onClick(View v) {
						// The map's commendid value must be a Long, or the cast throws when the
						// button is pressed.
						sdk.commentAction(topicid, (Long) AppCommentListData.get("commendid"), CyanSdk.CommentActionType.DING, new CyanRequestListener<CommentActionResp>() {
							@Override
							public void onRequestSucceeded(CommentActionResp commentActionResp) {
								// 点赞数量更新
								// kept in the row's data too, so a rebound row shows it
								AppCommentListData.put("count", commentActionResp.count);
								cache.getDingNum().setText(commentActionResp.count+"");
								// Asks the list to rebind its rows so they reread the updated
								// maps.
								notifyDataSetChanged();
								// Disables the button after one successful like. The failure path
								// leaves it clickable so the user can retry.
								cache.getDingBtn().setClickable(false);
								Toast.makeText(context, "点赞成功", Toast.LENGTH_SHORT).show();
							}
							
							@Override
							public void onRequestFailed(CyanException e) {
								Toast.makeText(context, "点赞失败", Toast.LENGTH_SHORT).show();
							}
						});
					}
				});
			}
		});
		
		return view;
	}

	@Override
	public int getCount() {
		// Returns 0 for both a null list and an empty one.
		if(appItemList!=null&&appItemList.size()!=0){
			return appItemList.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		
		// Returns null for a missing or empty list. Otherwise an index outside the list throws.
		return appItemList!=null&&appItemList.size()!=0?appItemList.get(position):null;
		
	}

	@Override
	public long getItemId(int id) {
		return id;
	}

}
