/*
 * Binds a list of Comment objects to reply rows and lets the signed-in user delete their own
 * replies. getView builds each row from the comment's author, friendly time and text, and shows a
 * delete icon only when the author matches the "userName" stored in the "terrariacompos"
 * preferences. Confirming the dialog calls deleteReply, which queues a Volley GET on the shared
 * MainApplication.queue. The parsed result is posted as a HandlerMission to a main-looper
 * MessageHandler, which removes the comment from the list and refreshes the rows. The adapter
 * keeps the caller's list object itself, so a removal here also changes the caller's data.
 */
package cn.lorvaria.terrariaassist.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lorvaria.terrariaassist.MainApplication;
import cn.lorvaria.terrariaassist.R;
import cn.lorvaria.terrariaassist.data.Comment;
import cn.lorvaria.terrariaassist.util.MessageHandler;
import cn.lorvaria.terrariaassist.util.NetAddress;
import cn.lorvaria.terrariaassist.util.StringUtils;
import cn.lorvaria.terrariaassist.util.ToastUtils;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.List;

import org.json.JSONObject;

public class BbsReplyAdapter extends BaseAdapter {
	private Context context;
	private List<Comment> list;
	/**
	 * Built on the main looper; deleteReply posts its result here as a HandlerMission, so the list
	 * change and toast go through this handler.
	 */
	private Handler messageHandler;
	private RequestQueue mQueue;
	/**
	 * Sent with every delete request as the tid and pid query parameters.
	 */
	private int tid, pid;
	/**
	 * Read for "userName" in getView to decide which rows get a delete icon.
	 */
	private SharedPreferences preferences;

	public BbsReplyAdapter(Activity context, List<Comment> list, int tid,
			int pid) {
		this.context = context;
		this.list = list;
		this.tid = tid;
		this.pid = pid;
		messageHandler = new MessageHandler(Looper.getMainLooper());
		mQueue = MainApplication.queue;
		preferences = context.getSharedPreferences("terrariacompos",
				Context.MODE_PRIVATE);
	}

	@Override
	public int getCount() {
		// A null list gives zero rows instead of throwing.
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
		final Comment comment = list.get(position);
		// A new row is inflated on every call and convertView is ignored, so no state from an
		// earlier row carries over.
		View rooview = View.inflate(context, R.layout.bbs_reply_list_item, null);
		final TextView tvauthor = ViewHolder
				.get(rooview, R.id.tv_bbs_name_reply);
		TextView tvdate = ViewHolder.get(rooview,
				R.id.tv_bbs_date_reply);
		TextView tvcomment = ViewHolder.get(rooview,
				R.id.tv_bbs_message_reply);
		ImageView ivdelete = ViewHolder.get(rooview,
				R.id.iv_bbs_comment_delete);
		tvauthor.setText(comment.getAuthor());
		tvdate.setText(StringUtils.friendly_time(comment.getDateline()));
		tvcomment.setText(comment.getComment());
		// Only rows whose author equals the stored user name get the icon and its listener; every
		// other row hides it with GONE, so it takes no space.
		if (comment.getAuthor().equals(preferences.getString("userName", ""))) {
			ivdelete.setVisibility(View.VISIBLE);
			ivdelete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Only the positive button leads to deleteReply; the negative button just
					// dismisses, so nothing is sent.
					new AlertDialog.Builder(context)
							.setIcon(R.drawable.float_icon).setTitle("温馨提示")
							.setMessage("您确定要删除此评论?")
							.setPositiveButton("确定", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// The removal later finds this comment itself, so a change to
									// the list meanwhile drops no other row.
									deleteReply(comment.getId(), comment);
								}
							})
							.setNegativeButton("取消", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							}).show();
				}
			});
		} else {
			ivdelete.setVisibility(View.GONE);
		}
		return rooview;
	}

	/**
	 * Sends a GET to delete one reply; on status 1 that comment's row is removed and
	 * the list refreshed.
	 */
	private void deleteReply(int repid, final Comment comment) {
		// The request carries the reply id plus this adapter's tid and pid as query parameters.
		String pathUrl = "http://forum.example/api/zhushouapi.php?action=deletecomment&id="
				+ repid + "&tid=" + tid + "&pid=" + pid;
		JsonObjectRequest jrequest = new JsonObjectRequest(
				Request.Method.GET, pathUrl, null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						// The first element must be an Integer status and the second a String
						// message; the casts below throw if the parser returns other types.
						final Object[] object = NetAddress
								.getDeleteReply(response);
						final int status = (Integer) object[0];
						final String message = (String) object[1];
						// Message.obtain takes a pooled message; its obj carries the mission that
						// updates the list.
						Message messagea = Message.obtain();
						messagea.obj = new MessageHandler.HandlerMission() {
							@Override
							public void exec() {
								// Status 1 means success: the first list element equal to this
								// comment is removed and the rows are redrawn. Any other status
								// only shows a failure toast and keeps the row.
								if (status == 1) {
									list.remove(comment);
									notifyDataSetChanged();
									ToastUtils.show(context, message);
								} else {
									ToastUtils.show(context, "删除失败!");
								}
							}
						};
						messageHandler.sendMessage(messagea);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// On a network error or timeout, only a toast is shown and the list is
						// left unchanged.
						ToastUtils.show(context, "请检查网络是否连接正常");
					}
				}) {
			// A 2 s initial timeout with up to 10 retries; Volley grows the timeout by timeout ×
			// multiplier on each retry, so with 1.0 it doubles each time (2 s, 4 s, 8 s, …).
			RetryPolicy retryPolicy = new DefaultRetryPolicy(2 * 1000, 10,
					1.0f);
			@Override
			public RetryPolicy getRetryPolicy() {
				return retryPolicy;
			}
		};
		// Caching is turned off so that a repeated delete for the same URL always reaches the
		// server and is not answered from Volley's cache.
		jrequest.setShouldCache(false);
		mQueue.add(jrequest);
	}

}
