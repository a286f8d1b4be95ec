/*
 * Shows one gift pack's title, icon and validity period for the "aid" extra. getDetail queues a
 * request. On success it hands the JSON to NetAddress.getCardGiftListData, which reports back
 * through the getDataBackcall field. That callback and the error listener each send a
 * HandlerMission to the main-looper handler, which hides the spinner and updates the views.
 */
package cn.lorvaria.terrariaassist;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.lorvaria.terrariaassist.data.GiftData;
import cn.lorvaria.terrariaassist.util.MessageHandler;
import cn.lorvaria.terrariaassist.util.NetAddress;
import cn.lorvaria.terrariaassist.util.ToastUtils;
import cn.lorvaria.terrariaassist.webinterface.GetDataBackcall;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.json.JSONObject;

/**
 * 礼包详情：名称、图标和有效期
 */
public class GiftDetailActivity extends Activity {

	private Handler messageHandler;
	private RequestQueue mQueue;
	private ImageView btn_back;
	private ImageView iv_icon;
	private TextView tv_gift_title;
	private TextView tv_gift_validity;
	private ProgressBar proLoading;

	/**
	 * Gift id from the launching intent; 0 when the extra is absent.
	 */
	private int aid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gift_detail);
		messageHandler = new MessageHandler(Looper.getMainLooper());
		mQueue = MainApplication.queue;
		aid = getIntent().getIntExtra("aid", 0);
		btn_back = (ImageView) findViewById(R.id.btn_back);
		iv_icon = (ImageView) findViewById(R.id.iv_gift_icon);
		tv_gift_title = (TextView) findViewById(R.id.tv_gift_title);
		tv_gift_validity = (TextView) findViewById(R.id.tv_gift_validity);
		proLoading = (ProgressBar) findViewById(R.id.progress_detail);
		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		getDetail();
	}

	private void getDetail() {
		// getNewFullUrl adds the aid as a query parameter to the card-detail action.
		String url = NetAddress.getNewFullUrl("m=apizhushou&a=carddetail",
				new String[][] { { "aid", "" + aid } });
		JsonObjectRequest jrequest = new JsonObjectRequest(url, null,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						// Parsing is left to the shared gift-list parser, which calls
						// getDataBackcall with its result array.
						NetAddress.getCardGiftListData(getDataBackcall, response);
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Message message = Message.obtain();
						message.obj = new MessageHandler.HandlerMission() {

							@Override
							public void exec() {
								proLoading.setVisibility(View.GONE);
								ToastUtils.show(GiftDetailActivity.this, "请检查网络是否连接正常");
							}
						};
						messageHandler.sendMessage(message);
					}
				}) {
			// Same policy as the other screens: a 2000 ms initial timeout, up to 10 retries, a
			// multiplier of 1.0, and the error listener only after the retries run out.
			RetryPolicy retryPolicy = new DefaultRetryPolicy(2000, 10, 1.0f);
			@Override
			public RetryPolicy getRetryPolicy() {
				return retryPolicy;
			}
		};
		jrequest.setShouldCache(true);
		mQueue.add(jrequest);
	}

	// 回传 Object[]{礼包列表, next, errcode, msg}，详情只有一个礼包
	private final GetDataBackcall getDataBackcall = new GetDataBackcall() {

		// The field is built when the activity object is constructed, so it already exists when
		// onCreate calls getDetail. Only the first gift of the list is shown. An empty list with a
		// non-empty message in element 3 shows that message as a toast; an empty list without one
		// changes nothing but the spinner.
		@Override
		public void backcall(Object option) {
			final Object[] result = (Object[]) option;
			final List<GiftData> list = (List<GiftData>) result[0];
			Message message = Message.obtain();
			message.obj = new MessageHandler.HandlerMission() {

				@Override
				public void exec() {
					proLoading.setVisibility(View.GONE);
					if (list.size() > 0) {
						GiftData gift = list.get(0);
						tv_gift_title.setText(gift.getTitle());
						// Start and end dates are shown as GiftData returns them, between a fixed
						// label and a connecting word.
						tv_gift_validity.setText("有效期：" + gift.getDateline() + " 至 " + gift.getEndline());
						// The icon is loaded into iv_icon through the app-wide image cache.
						MainApplication.IMAGE_CACHE.get(gift.getIcon(), iv_icon);
					} else if (result.length > 3 && !"".equals(result[3])) {
						ToastUtils.show(GiftDetailActivity.this, (String) result[3]);
					}
				}
			};
			messageHandler.sendMessage(message);
		}

		@Override
		public void errorBackcall(Object option) {
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// Paired start and end reports for this screen go to both analytics SDKs.
		StatService.onResume(this);
		MobclickAgent.onPageStart("GiftDetailActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
		MobclickAgent.onPageEnd("GiftDetailActivity");
		MobclickAgent.onPause(this);
	}
}
