/*
 * Checks the app list screen, its failure path and the web screen. The app list is filled from the
 * server. Each row's download button, and the row itself, start an ACTION_VIEW intent whose URL
 * names the app's aid and token. The web screen shows the title and loads the URL given in its
 * extras.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import cn.lorvaria.terrariaassist.GGWebActivity;
import cn.lorvaria.terrariaassist.PhoneassistCollection;
import cn.lorvaria.terrariaassist.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class OtherScreensTest extends Harness {

	/**
	 * Passes the data string as the failure message, so a wrong URL shows in full. The suffix is
	 * built from the app id, and the token is t followed by the same id.
	 */
	private static void assertDownload(Intent intent, String app) {
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertTrue(intent.getDataString(), intent.getDataString().endsWith(
				"/index.php?m=android&a=download&aid=" + app + "&token=t" + app));
	}

	@Test
	public void appListRowsAndTheirDownloads() throws Exception {
		final ListView list = (ListView) open(PhoneassistCollection.class, new Intent())
				.findViewById(R.id.listview);
		waitFor("apps", () -> list.getAdapter() != null && list.getChildCount() > 0);
		// getCount includes the footer view, so it is taken off to get the four app rows.
		assertEquals(4, list.getCount() - list.getFooterViewsCount());
		// Child 1 is the second laid-out row, whose download uses aid 5102.
		View row = list.getChildAt(1);
		assertEquals("泰拉瑞亚攻略助手",
				((TextView) row.findViewById(R.id.app_list_item_name_text1)).getText().toString());
		assertEquals("资讯、攻略、合成表和视频一应俱全",
				((TextView) row.findViewById(R.id.remark)).getText().toString());

		row.findViewById(R.id.download_btn_xiazai).performClick();
		assertDownload(nextStarted(), "5102");
		// Clicking row 2 itself, not its button, also starts a download, here for aid 5103.
		shadowOf(list).performItemClick(2);
		assertDownload(nextStarted(), "5103");
	}

	@Test
	public void aFailedAppListEndsTheSpinnerWithAToast() throws Exception {
		// Set before opening, so the screen's first request already fails.
		System.setProperty("http.proxyPort", String.valueOf(ArticleTest.closedPort()));
		final View spinner = open(PhoneassistCollection.class, new Intent()).findViewById(R.id.progress_list);
		waitFor("the failure", () -> spinner.getVisibility() == View.GONE);
		assertEquals("请检查网络是否连接正常", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void webScreenShowsTitleAndLoadsUrl() {
		GGWebActivity web = open(GGWebActivity.class, new Intent().putExtra("webtitle", "游戏推荐")
				.putExtra("weburl", "http://h5game.gfan.com/html.php?gid=7"));
		assertEquals("游戏推荐", ((TextView) web.findViewById(R.id.tv_title)).getText().toString());
		WebView page = (WebView) web.findViewById(R.id.webview);
		assertEquals("http://h5game.gfan.com/html.php?gid=7", shadowOf(page).getLastLoadedUrl());
		// A WebViewClient set on the page keeps link clicks loading in it instead of leaving the
		// app.
		assertNotNull("links open in the page", shadowOf(page).getWebViewClient());
	}
}
