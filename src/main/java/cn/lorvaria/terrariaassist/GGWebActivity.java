/*
 * Shows a web page inside the app. The top bar takes its title from the "webtitle" extra, the
 * WebView loads the "weburl" extra, and the back button closes the screen.
 */
package cn.lorvaria.terrariaassist;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;

/**
 * 网页页面：标题取 extra "webtitle"，页面取 extra "weburl"
 */
public class GGWebActivity extends Activity {

	private ImageView btn_back;
	private TextView tv_title;
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gg_web);
		btn_back = (ImageView) findViewById(R.id.btn_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		webView = (WebView) findViewById(R.id.webview);
		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tv_title.setText(getIntent().getStringExtra("webtitle"));
		// JavaScript is turned on so pages that rely on scripts work, because WebView leaves it
		// off by default.
		webView.getSettings().setJavaScriptEnabled(true);
		// 链接在本页内打开
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getStringExtra("weburl"));
	}

	@Override
	protected void onResume() {
		// Start and end of this page are reported on resume and pause to both analytics SDKs.
		super.onResume();
		StatService.onResume(this);
		MobclickAgent.onPageStart("GGWebActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
		MobclickAgent.onPageEnd("GGWebActivity");
		MobclickAgent.onPause(this);
	}
}
