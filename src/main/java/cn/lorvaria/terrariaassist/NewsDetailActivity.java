/*
 * Shows one news or guide article for the "aid" extra. The top bar shows the title passed in at
 * once, and getDetail then fetches the article, which NetAddress.getNewsRaidersDetail parses into
 * a NewsDetailInfo. A HandlerMission on the main-looper handler fills the title, a friendly
 * publication time and the WebView. When the article has videos, it stores their addresses in the
 * static videoList and shows the video button, which opens VidoListActivity.
 */
package cn.lorvaria.terrariaassist;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.lorvaria.terrariaassist.data.NewsDetailInfo;
import cn.lorvaria.terrariaassist.util.MessageHandler;
import cn.lorvaria.terrariaassist.util.NetAddress;
import cn.lorvaria.terrariaassist.util.StringUtils;
import cn.lorvaria.terrariaassist.util.ToastUtils;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 资讯攻略详情：标题、日期和文章页面；有视频时可打开视频列表
 */
public class NewsDetailActivity extends Activity {

	/** 当前文章的视频地址，VidoListActivity 读取 */
	public static List<String> videoList = new ArrayList<String>();

	private Handler messageHandler;
	private RequestQueue mQueue;
	private ImageView btn_back;
	private TextView tv_title;
	private TextView tv_news_title;
	private TextView tv_news_date;
	private Button btn_video;
	private WebView webView;
	private ProgressBar proLoading;

	/**
	 * Article id from the launching intent; getDetail appends it directly to the request query.
	 */
	private String aid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_detail);
		messageHandler = new MessageHandler(Looper.getMainLooper());
		mQueue = MainApplication.queue;
		aid = getIntent().getStringExtra("aid");
		intView();
		// The title from the intent is shown before the request, so the top bar is not empty while
		// loading.
		tv_title.setText(getIntent().getStringExtra("title"));
		getDetail();
	}

	private void intView() {
		btn_back = (ImageView) findViewById(R.id.btn_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_news_title = (TextView) findViewById(R.id.tv_news_title);
		tv_news_date = (TextView) findViewById(R.id.tv_news_date);
		btn_video = (Button) findViewById(R.id.btn_video);
		webView = (WebView) findViewById(R.id.webview);
		proLoading = (ProgressBar) findViewById(R.id.progress_detail);
		// 链接在本页内打开
		webView.setWebViewClient(new WebViewClient());

		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		btn_video.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// No extra is passed; the video screen reads the static videoList instead.
				startActivity(new Intent(NewsDetailActivity.this, VidoListActivity.class));
			}
		});
	}

	private void getDetail() {
		String url = "http://zhushouapi.lorvaria.cn/index.php?m=Article&a=detail&aid=" + aid;
		JsonObjectRequest jrequest = new JsonObjectRequest(url, null,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						final NewsDetailInfo info = NetAddress.getNewsRaidersDetail(response, true);
						Message message = Message.obtain();
						message.obj = new MessageHandler.HandlerMission() {

							@Override
							public void exec() {
								tv_news_title.setText(info.getTitle());
								// The date, page address and video list are each applied only when
								// present, so a partial reply still shows what it has.
								if (info.getPubdate() != null) {
									tv_news_date.setText(StringUtils.friendly_time(info.getPubdate()));
								}
								if (info.getUrl() != null) {
									webView.loadUrl(info.getUrl());
								}
								if (info.getList() != null && info.getList().size() > 0) {
									// videoList is replaced only for an article with videos.
									// Otherwise it keeps whatever an earlier article stored, and
									// the button is not made visible here.
									videoList = info.getList();
									btn_video.setVisibility(View.VISIBLE);
								}
								// The spinner is hidden after the content is set; on failure the
								// error mission hides it instead.
								proLoading.setVisibility(View.GONE);
							}
						};
						messageHandler.sendMessage(message);
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Message message = Message.obtain();
						message.obj = new MessageHandler.HandlerMission() {

							@Override
							public void exec() {
								proLoading.setVisibility(View.GONE);
								ToastUtils.show(NewsDetailActivity.this, "请检查网络是否连接正常");
							}
						};
						messageHandler.sendMessage(message);
					}
				}) {
			// A 2000 ms initial timeout, up to 10 retries and a multiplier of 1.0; the error
			// listener runs only after the retries run out.
			RetryPolicy retryPolicy = new DefaultRetryPolicy(2000, 10, 1.0f);
			@Override
			public RetryPolicy getRetryPolicy() {
				return retryPolicy;
			}
		};
		jrequest.setShouldCache(true);
		mQueue.add(jrequest);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired start and end reports for this screen go to both analytics SDKs.
		StatService.onResume(this);
		MobclickAgent.onPageStart("NewsDetailActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
		MobclickAgent.onPageEnd("NewsDetailActivity");
		MobclickAgent.onPause(this);
	}
}
