import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.lorvaria.terrariaassist.R;
import cn.lorvaria.terrariaassist.RaidersPage;
import cn.lorvaria.terrariaassist.TujianPage;
import cn.lorvaria.terrariaassist.VideosPage;
import cn.lorvaria.terrariaassist.data.NewsRaiders;
import cn.lorvaria.terrariaassist.view.DropDownListView;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class TabsTest extends Harness {

	@SuppressWarnings("unchecked")
	static <T extends View> T inTab(FragmentActivity page, int tab, int id) {
		return (T) page.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + tab)
				.getView().findViewById(id);
	}

	static List<String> titles(AdapterView<?> list) {
		List<String> titles = new ArrayList<>();
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			Object row = list.getAdapter().getItem(i);
			if (row instanceof NewsRaiders) {
				titles.add(((NewsRaiders) row).getTitle());
			}
		}
		return titles;
	}

	/** Shows the grid's last item and fires its scroll listener, as the end of a fling does. */
	static void scrollToEnd(GridView grid) {
		grid.setSelection(grid.getCount() - 1);
		step();
		shadowOf(grid).getOnScrollListener().onScrollStateChanged(grid, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	@Test
	public void videoTabsLoadTheirCategoryAndItsNextPage() throws Exception {
		VideosPage page = open(VideosPage.class, new Intent());
		final GridView first = inTab(page, 0, R.id.grid_tongyong);
		waitFor("tab 0", () -> first.getCount() == 20 && first.getChildCount() > 0);
		assertEquals("建房教程",
				((TextView) first.getChildAt(0).findViewById(R.id.tv_newsraiders_video_title)).getText().toString());
		View more = inTab(page, 0, R.id.layout_loading);
		assertEquals(View.VISIBLE, more.getVisibility());
		GridsTest.scrollStates(first);
		assertEquals(1, pending("typeid=30614&page=").size());
		waitFor("page 2", () -> first.getCount() == 23);
		assertEquals("【视频】快速到达海洋", titles(first).get(22));
		assertEquals(View.GONE, more.getVisibility());

		final GridView second = inTab(page, 1, R.id.grid_tongyong);
		waitFor("tab 1", () -> titles(second).equals(Arrays.asList("【视频】快速找到生命水晶", "【视频】陨石坑的开采")));
	}

	@Test
	public void handbookTabsLoadTheirCategoryAndItsNextPage() throws Exception {
		TujianPage page = open(TujianPage.class, new Intent());
		final GridView first = inTab(page, 0, R.id.grid_tongyong);
		waitFor("tab 0", () -> first.getCount() == 20 && first.getChildCount() > 0);
		assertEquals("武器图鉴：泰拉刃",
				((TextView) first.getChildAt(0).findViewById(R.id.tv_pets_title)).getText().toString());
		GridsTest.scrollStates(first);
		assertEquals(1, pending("typeid=31540&page=").size());
		waitFor("page 2", () -> first.getCount() == 25);
		assertEquals("武器图鉴：喷火器", titles(first).get(24));

		final GridView boss = inTab(page, 3, R.id.grid_tongyong);
		waitFor("tab 3", () -> titles(boss).equals(Arrays.asList("BOSS图鉴：克苏鲁之眼", "BOSS图鉴：史莱姆王",
				"BOSS图鉴：骷髅王", "BOSS图鉴：月亮领主")));
	}

	@Test
	public void guideTabsLoadTheirCategoryAndPullToRefreshKeepsEachOnce() throws Exception {
		RaidersPage page = open(RaidersPage.class, new Intent());
		final DropDownListView list = inTab(page, 0, R.id.listview);
		waitFor("tab 0", () -> titles(list).size() == 9 && list.getChildCount() > 1);
		assertEquals("新手开局十件事", titles(list).get(0));
		final DropDownListView second = inTab(page, 1, R.id.listview);
		waitFor("tab 1", () -> titles(second).size() == 6);
		assertEquals("月亮事件全解析：四柱与月亮领主", titles(second).get(0));

		pullToRefresh(list);
		List<String> titles = titles(list);
		assertEquals(9, titles.size());
		assertEquals(9, new HashSet<>(titles).size());
	}

	/** Pulls the list down past the threshold. */
	static void pull(DropDownListView list) {
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 20, 0));
		for (int y = 60; y <= 420; y += 40) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 100, 420, 0));
	}

	/** Pulls the list and waits until its refresh ends and the header closes. */
	static void pullToRefresh(DropDownListView list) throws Exception {
		LinearLayout content = (LinearLayout) ((LinearLayout) shadowOf(list).getHeaderViews().get(0)).getChildAt(0);
		final TextView hint = (TextView) content.getChildAt(0);
		pull(list);
		assertEquals("正在刷新...", hint.getText().toString());
		waitFor("the header to close", () -> "下拉刷新".equals(hint.getText().toString())
				&& content.getLayoutParams().height == 0);
	}

	@Test
	public void aRefreshAfterAFailureHidesTheNoResultViewAndAFailedRefreshClosesTheHeader() throws Exception {
		String stub = System.getProperty("http.proxyPort");
		System.setProperty("http.proxyPort", String.valueOf(ArticleTest.closedPort()));
		RaidersPage page = open(RaidersPage.class, new Intent());
		final View none = inTab(page, 0, R.id.news_none_result_layout);
		waitFor("the error", () -> none.getVisibility() == View.VISIBLE);
		final DropDownListView list = inTab(page, 0, R.id.listview);
		System.setProperty("http.proxyPort", stub);
		pull(list);
		waitFor("the refresh", () -> titles(list).size() == 9);
		assertEquals(View.GONE, none.getVisibility());

		System.setProperty("http.proxyPort", String.valueOf(ArticleTest.closedPort()));
		pullToRefresh(list);
		assertEquals(9, titles(list).size());
		assertEquals(View.GONE, none.getVisibility());
	}

	@Test
	public void failedLoadsShowTheNoResultViews() throws Exception {
		HttpServer broken = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		broken.createContext("/", ex -> {
			ex.sendResponseHeaders(500, -1);
			ex.close();
		});
		broken.start();
		System.setProperty("http.proxyPort", String.valueOf(broken.getAddress().getPort()));
		RaidersPage guides = open(RaidersPage.class, new Intent());
		final View none = inTab(guides, 0, R.id.news_none_result_layout);
		waitFor("the guides' error", () -> none.getVisibility() == View.VISIBLE);
		assertEquals("请检查网络是否连接正常", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, inTab(guides, 0, R.id.progress_list).getVisibility());

		VideosPage videos = open(VideosPage.class, new Intent());
		final View noVideos = inTab(videos, 0, R.id.tongyong_none_result_layout);
		waitFor("the videos' error", () -> noVideos.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, inTab(videos, 0, R.id.loading_tishi).getVisibility());
		broken.stop(0);
	}
}
