/*
 * Shows a paged list of game item data fetched as JSON through Volley, filtered by a category
 * picked from a side list. onCreate binds the views, wires the listeners and loads the first page
 * of the default category. Picking a category by tap or with the up/down buttons stores its
 * URL-encoded type in classStr, clears tongyongList and reloads through intdata. Scrolling to the
 * end of the item list fetches later pages into the same list, guarded by isStatus and the
 * server's next flag. Tapping an item opens a detail screen, and the search box or button opens a
 * separate search screen.
 */
package cn.lorvaria.terrariaassist;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import cn.lorvaria.terrariaassist.adapter.HCBDataAdapter;
import cn.lorvaria.terrariaassist.adapter.NameAdapter;
import cn.lorvaria.terrariaassist.data.NameData;
import cn.lorvaria.terrariaassist.data.NewsRaiders;
import cn.lorvaria.terrariaassist.util.NetAddress;
import cn.lorvaria.terrariaassist.util.ToastUtils;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import com.baidu.mobstat.StatService;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HCBData extends Activity {
	private RequestQueue mQueue;
	private ListView datalist;
	private ListView list;
	private HCBDataAdapter tongyongAdapter;
	private NameAdapter adapter;
	private EditText et_search;
	private Button btn_search;
	private ImageView back;
	private ImageButton up, down;
	private ProgressBar bar;
	private List<NewsRaiders> tongyongList;
	private List<NameData> namelist = new ArrayList<NameData>();
	/**
	 * Index into namelist of the selected category, kept in step with the adapter's highlighted
	 * position so that up and down move from it.
	 */
	private int positionformove = 0;
	/**
	 * next mirrors the server's next flag and stops paging when false; isStatus is false while a
	 * later-page request is in flight.
	 */
	private boolean next = true, isStatus = true;
	/**
	 * Last page number requested; the first load sends no page parameter, so the first scroll to
	 * the end asks for page 2.
	 */
	private int pageNo = 1;
	/**
	 * Holds the category already URL-encoded, so it is concatenated into the query string as is;
	 * it starts at the first namelist entry.
	 */
	private String classStr = initEncode("武器");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hcb_data);
		mQueue = MainApplication.queue;
		tongyongList = new ArrayList<NewsRaiders>();
		// Views must be bound before the listeners and intdata run, since those use list, datalist
		// and bar.
		intView();
		intlisten();
		intdata();
	}

	private void intView() {

		list = (ListView) findViewById(R.id.list);
		back = (ImageView) findViewById(R.id.btn_back);
		btn_search = (Button) findViewById(R.id.btn_search);
		et_search = (EditText) findViewById(R.id.searched);
		up = (ImageButton) findViewById(R.id.up);
		down = (ImageButton) findViewById(R.id.down);
		datalist = (ListView) findViewById(R.id.data_list);
		bar = (ProgressBar) findViewById(R.id.loading_tishi);
	}

	private void intlisten() {
		et_search.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View arg0, boolean arg1) {
				if (arg1) {
					// The field never keeps focus: it is made non-focusable as soon as it gains
					// focus and the search screen is opened, so it acts like a button.
					et_search.setFocusable(false);
					et_search.setFocusableInTouchMode(true);
					startActivity(new Intent(HCBData.this, HCBSearchPage.class));
				}

			}
		});

		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				HCBData.this.finish();
			}
		});

		btn_search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(HCBData.this, HCBSearchPage.class));
			}
		});

		// Each entry pairs a display label with the encoded type sent to the server; they match
		// except for the star entry, whose label differs from its query term.
		namelist.add(new NameData("武器", initEncode("武器")));
		namelist.add(new NameData("工具", initEncode("工具")));
		namelist.add(new NameData("建筑", initEncode("建筑")));
		namelist.add(new NameData("消耗", initEncode("消耗")));
		namelist.add(new NameData("灯", initEncode("灯")));
		namelist.add(new NameData("材料", initEncode("材料")));
		namelist.add(new NameData("饰品", initEncode("饰品")));
		namelist.add(new NameData("家具", initEncode("家具")));
		namelist.add(new NameData("时装", initEncode("时装")));
		namelist.add(new NameData("弹药", initEncode("弹药")));
		namelist.add(new NameData("投掷", initEncode("投掷")));
		namelist.add(new NameData("特殊", initEncode("特殊")));
		namelist.add(new NameData("雕像", initEncode("雕像")));
		namelist.add(new NameData("★", initEncode("一星")));
		namelist.add(new NameData("魔法", initEncode("魔法")));
		namelist.add(new NameData("钩子", initEncode("钩子")));
		namelist.add(new NameData("动物", initEncode("动物")));
		namelist.add(new NameData("机关", initEncode("机关")));
		namelist.add(new NameData("旗帜", initEncode("旗帜")));
		namelist.add(new NameData("染料", initEncode("染料")));
		namelist.add(new NameData("钓鱼", initEncode("钓鱼")));

		adapter = new NameAdapter(getApplicationContext(), namelist);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				list.setSelection(position);
				adapter.setPosition(position);
				adapter.notifyDataSetChanged();
				positionformove = position;
				NameData data = (NameData) list.getItemAtPosition(position);
				// getType returns the already-encoded string, which becomes the class parameter of
				// the request.
				classStr = data.getType();
				tongyongList.clear();
				intdata();
				// pageNo is reset after intdata runs, but the first-page URL carries no page
				// number, so the order does not change that request.
				pageNo = 1;
			}
		});

		up.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Moves only when a previous entry exists: with 21 entries, positions 1 to 20 can
				// move up and position 0 cannot.
				if (positionformove > 0
						&& positionformove <= namelist.size() - 1) {
					list.setSelection(positionformove - 1);
					adapter.setPosition(positionformove - 1);
					list.smoothScrollToPosition(positionformove - 1);
					adapter.notifyDataSetChanged();
					positionformove = positionformove - 1;
					classStr = namelist.get(positionformove).getType();
					tongyongList.clear();
					intdata();
				}
				pageNo = 1;
			}
		});

		down.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Moves only when a next entry exists: with 21 entries, positions 0 to 19 move
				// down and position 20 stays put.
				if (positionformove >= 0
						&& positionformove < namelist.size() - 1) {
					list.setSelection(positionformove + 1);
					adapter.setPosition(positionformove + 1);
					list.smoothScrollToPosition(positionformove + 1);
					adapter.notifyDataSetChanged();
					positionformove = positionformove + 1;
					classStr = namelist.get(positionformove).getType();
					tongyongList.clear();
					intdata();
				}
				pageNo = 1;
			}
		});

		datalist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				NewsRaiders data = (NewsRaiders) datalist
						.getItemAtPosition(position);
				// The detail screen receives the title, picture and aid under the keys title,
				// litpic and id.
				Intent intent = new Intent(HCBData.this, HCBDetailActivity.class);
				intent.putExtra("title", data.getTitle());
				intent.putExtra("litpic", data.getLitpic());
				intent.putExtra("id", data.getAid());
				startActivity(intent);
			}
		});
		
		datalist.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			// Loads the next page once the last item has been reached
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
					// isStatus blocks overlapping requests, and next stops paging once the server
					// reports no more pages.
					if (isStatus && next) {
						isStatus = false;
						// pageNo is advanced before the URL is built so the request carries the
						// new page; the error listener undoes it.
						pageNo++;
						String url = "http://db.itemdata.example/index.php?g=terraria&m=api&a=equip&class="
								+ classStr + "&page=" + pageNo + "&pageSize=20";
						JsonObjectRequest jor = new JsonObjectRequest(url,
								null, new Response.Listener<JSONObject>() {

									@Override
									public void onResponse(JSONObject response) {
										try {
											// If next is missing, the exception is printed and
											// next keeps its earlier value.
											next = response.getBoolean("next");
										} catch (JSONException e1) {
											e1.printStackTrace();
										}
										tongyongList.addAll(NetAddress
												.getHCBData(response));
										// The new items are appended to the list already bound to
										// tongyongAdapter, so notifying it is enough and no new
										// adapter is made.
										tongyongAdapter.notifyDataSetChanged();
										isStatus = true;
									}
								}, new Response.ErrorListener() {

									@Override
									public void onErrorResponse(
											VolleyError error) {
										// the page is asked for again by the next scroll
										pageNo--;
										isStatus = true;
									}
								}) {
							// Per-request policy with a 2000 ms initial timeout, up to 10 retries
							// and a backoff multiplier of 1.0; Volley adds the timeout times the
							// multiplier on each retry, so the waits run 2000, 4000, 8000 ms and
							// so on.
							RetryPolicy retryPolicy = new DefaultRetryPolicy(
									2000, 10, 1.0f);
							@Override
							public RetryPolicy getRetryPolicy() {
								return retryPolicy;
							}
						};
						// isStatus is set back to true when the answer or the error arrives, so
						// no second page request starts while this one is in flight.
						jor.setTag(HCBData.this);
						// The cached response is keyed by URL, so each category and page pair is
						// stored separately.
						jor.setShouldCache(true);
						mQueue.add(jor);		
					}
				}
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				
			}
		});
	}

	/**
	 * Loads the first page of the current classStr; the response appends to tongyongList, so
	 * callers clear the list first. Requests still out for the category before are cancelled, so
	 * their answers never land in this category's list.
	 */
	private void intdata() {
		mQueue.cancelAll(this);
		// Reset here because cancelled Volley requests deliver neither a response nor an error, so
		// a page request cut off by cancelAll would otherwise leave isStatus false and block
		// paging.
		isStatus = true;
		if (tongyongAdapter != null) {
			// Refreshes the view so the list emptied by the caller shows as empty before the new
			// data arrives.
			tongyongAdapter.notifyDataSetChanged();
		}
		bar.setVisibility(View.VISIBLE);
		String url = "http://db.itemdata.example/index.php?g=terraria&m=api&a=equip&class="
				+ classStr + "&pageSize=20";
		JsonObjectRequest jor = new JsonObjectRequest(url, null,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						setAdapter(response);
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						bar.setVisibility(View.GONE);
						// On failure the spinner is hidden and a network notice is shown;
						// tongyongList stays as the caller left it, usually empty.
						ToastUtils.show(HCBData.this, "请检查网络是否连接正常");
					}
				}) {
			RetryPolicy retryPolicy = new DefaultRetryPolicy(2000, 10, 1.0f);
			@Override
			public RetryPolicy getRetryPolicy() {
				return retryPolicy;
			}
		};
		jor.setTag(this);
		jor.setShouldCache(true);
		mQueue.add(jor);
	}

	private void setAdapter(JSONObject response) {
		try {
			next = response.getBoolean("next");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		tongyongList.addAll(NetAddress.getHCBData(response));
		// A new adapter is created and attached on every first-page load and the spinner is
		// hidden; the list is made visible only when the result is non-empty.
		tongyongAdapter = new HCBDataAdapter(HCBData.this, tongyongList);
		datalist.setAdapter(tongyongAdapter);
		bar.setVisibility(View.GONE);
		if (!tongyongAdapter.isEmpty()) {
			datalist.setVisibility(View.VISIBLE);
		}
	}

	private String initEncode(String keyword) {
		String keywordEncode = "";
		try {
			// UTF-8 percent-encoding turns each Chinese character into three %XX groups, so a
			// two-character name becomes 18 characters.
			keywordEncode = URLEncoder.encode(keyword, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			Log.e("", "");
		}
		// Returns an empty string if encoding fails, which would send an empty class parameter.
		return keywordEncode;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pauses are reported to StatService, matching the onResume call, so the statistics
		// library can pair the two.
		StatService.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

}
