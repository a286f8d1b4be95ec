/*
 * Loads one request's worth of apps, up to 40 entries, from a list endpoint and opens a download
 * link in another app when one is tapped. onCreate runs findview, intview and intdata in that
 * order, so views exist before listeners attach and before the request starts. getNetData reads
 * the next flag, appends the parsed items to appItemList and sends a mission to messageHandler
 * that sets a fresh adapter and shows the list. Item clicks read appItemList by position.
 */
package cn.lorvaria.terrariaassist;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import cn.lorvaria.terrariaassist.adapter.PhoneassistAdatper;
import cn.lorvaria.terrariaassist.data.AppListItemData;
import cn.lorvaria.terrariaassist.util.MessageHandler;
import cn.lorvaria.terrariaassist.util.NetAddress;
import cn.lorvaria.terrariaassist.util.ToastUtils;
import cn.lorvaria.terrariaassist.view.DropDownListView;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import com.baidu.mobstat.StatService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneassistCollection extends Activity{
	private Handler messageHandler;
	private RequestQueue mQueue;
	private DropDownListView listView;
	private List<AppListItemData> appItemList;
	private boolean next = true;
	private ImageView btn_back;
	private ProgressBar proLoading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.phoneassistcollection);
		appItemList = new ArrayList<AppListItemData>();		
		messageHandler = new MessageHandler(Looper.getMainLooper());
		mQueue = MainApplication.queue;
		findview();
		intview();
		intdata();
	}
	
	private void findview() {
		listView = (DropDownListView) findViewById(R.id.listview);
		btn_back=(ImageView) findViewById(R.id.btn_back);
		proLoading = (ProgressBar) findViewById(R.id.progress_list);

	}
	
	private boolean isStatus = true;
	private void intview() {
		btn_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The clicked position is used directly as the index into appItemList.
				AppListItemData appListItemData = appItemList.get(position);
				String url = getDowmloadUrl(appListItemData.getId(),appListItemData.getToken());
			    Uri uri=Uri.parse(url);
			    Intent intent=new Intent(Intent.ACTION_VIEW,uri);
			    startActivity(intent);
			}
		});
	}

	
	/**
	 * With id 12 and token "abc" the result ends "...&aid=12&token=abc"; the token is inserted
	 * without URL-encoding.
	 */
	public String getDowmloadUrl(int id,String token){
		return "http://marketapi.lorvaria.cn/index.php?m=android&a=download&aid=" + id + "&token=" + token;
	}
	
	private void intdata() {
		getNetData();
	}

	private void getNetData() {
		String url = NetAddress.getsubZhuanji(new String[][] {
				{"typeid","31116"},
				{"pageSize","40"} });
		// With a null request body this Volley constructor sends a GET.
		mQueue.add(new JsonObjectRequest(url, null,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						try {
							// If "next" is missing, the exception is printed and next keeps its
							// previous value, true at start; the items are still added.
							next = response.getBoolean("next");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Items are parsed and appended in the callback itself, before the view
						// mission runs.
						appItemList.addAll(NetAddress.getAppList(response,getApplicationContext()));
						Message message = Message.obtain();
						message.obj = new MessageHandler.HandlerMission() {
							@Override
							public void exec() {
								// A new adapter is built over the whole list on each response and
								// replaces the old one.
								PhoneassistAdatper appListAdapter = new PhoneassistAdatper(
										PhoneassistCollection.this, appItemList);
								listView.setAdapter(appListAdapter);
								listView.setVisibility(View.VISIBLE);
								proLoading.setVisibility(View.GONE);
							}
						};
						messageHandler.sendMessage(message);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// The error path updates views directly rather than through
						// messageHandler, and leaves the list's visibility unchanged.
						proLoading.setVisibility(View.GONE);
						ToastUtils.show(PhoneassistCollection.this, "请检查网络是否连接正常");
					}
				}));
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
	}
}
