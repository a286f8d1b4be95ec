/*
 * Drives SearchPage's keyword search: recommendations shown before a search, paged results loaded
 * by scrolling, and the broken network view that a failed request puts into rl_content, with its
 * retry. Each test calls openFor, which sets the page and list fields, and search then types a
 * keyword and taps the button. waitForRows counts adapter rows without the load-more footer, then
 * steps once more so the rows are laid out before ArticleTest.title reads them. Failures come from
 * pointing http.proxyPort at ArticleTest.closedPort(), and tests keep the server's port in a local
 * to switch back.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cn.lorvaria.terrariaassist.R;
import cn.lorvaria.terrariaassist.SearchPage;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class SearchPageTest extends Harness {

	/**
	 * Set by openFor, which every test calls first.
	 */
	private SearchPage page;
	private ListView list;

	/** Opens the page as the main page (30061) or the videos page's first tab (30614) does. */
	private void openFor(int typeid) {
		page = open(SearchPage.class, new Intent().putExtra("typeid", typeid).putExtra("type", "typeid"));
		list = (ListView) page.findViewById(R.id.lv_gift);
	}

	private void search(String keyword) {
		((EditText) page.findViewById(R.id.searched)).setText(keyword);
		page.findViewById(R.id.btn_search).performClick();
	}

	private void waitForRows(final int rows) throws Exception {
		// The adapter count includes the footer view, so it is taken off. The null check covers
		// the time before the first answer.
		waitFor(rows + " rows", () -> list.getAdapter() != null && list.getAdapter().getCount() - list.getFooterViewsCount() == rows);
		step();
	}

	@Test
	public void recommendationsShowAndOneTappedSearchesAndAnEmptyFieldOnlyToasts() throws Exception {
		openFor(30061);
		final View tuijian = page.findViewById(R.id.ll_tuijian);
		waitFor("the recommendations", () -> tuijian.getVisibility() == View.VISIBLE);
		step();
		GridView grid = (GridView) page.findViewById(R.id.gv_tuijian);
		// Eight recommendations, read after an extra step so the grid has laid out its children.
		assertEquals(8, grid.getAdapter().getCount());
		assertEquals("泰拉刃", ((TextView) grid.getChildAt(0)).getText().toString());
		assertEquals("血肉墙", ((TextView) grid.getChildAt(2)).getText().toString());

		// Spaces alone count as empty: the prompt toast shows and the recommendations stay.
		search("  ");
		assertEquals("请输入搜索关键字", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, tuijian.getVisibility());

		// Tapping a recommendation runs its search, and the result hides the recommendations.
		shadowOf(grid).performItemClick(2);
		waitForRows(1);
		assertEquals(View.GONE, tuijian.getVisibility());
		assertEquals("血肉墙打法", ArticleTest.title(list, 0));
	}

	@Test
	public void scrollingToTheEndLoadsTheNextPage() throws Exception {
		openFor(30614);
		search("视频");
		waitForRows(20);
		// A full page of 20 rows adds the load-more footer.
		assertEquals(1, list.getFooterViewsCount());
		assertEquals("【视频】新手如何建造第一座房子", ArticleTest.title(list, 0));
		// Position 20 is the footer, just after the last row, so the drag reaches the end and asks
		// for page 2.
		list.setSelection(20);
		step();
		ArticleTest.drag(list);
		// 23 = 20 + 3. The short page removes the footer, and page 2's rows follow page 1's from
		// index 20.
		waitForRows(23);
		assertEquals(0, list.getFooterViewsCount());
		assertEquals("【视频】沙漠金字塔寻宝", ArticleTest.title(list, 19));
		assertEquals("【视频】地狱熔岩防护", ArticleTest.title(list, 20));
		assertEquals("【视频】快速到达海洋", ArticleTest.title(list, 22));
	}

	@Test
	public void scrollStatesBeforeAnAnswerAskForOnePageAndAFailedPageIsAskedAgain() throws Exception {
		openFor(30614);
		search("视频");
		waitForRows(20);
		list.setSelection(20);
		step();
		String stub = System.getProperty("http.proxyPort");
		// Page 2 is asked for while requests fail, so only the retry after the failure toast can
		// load it.
		System.setProperty("http.proxyPort", String.valueOf(ArticleTest.closedPort()));
		AbsListView.OnScrollListener scroll = shadowOf(list).getOnScrollListener();
		scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
		scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_FLING);
		scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// Three scroll states before any answer still queue just one request. pending only counts
		// and cancels nothing.
		assertEquals(1, pending("keyword=").size());
		waitFor("the failure", () -> "数据访问有异常, 请稍后再试".equals(ShadowToast.getTextOfLatestToast()));

		System.setProperty("http.proxyPort", stub);
		// With the port restored, one idle state asks for the same page again and adds the 3 rows
		// that failed before.
		scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		waitForRows(23);
		assertEquals("【视频】沙漠金字塔寻宝", ArticleTest.title(list, 19));
		assertEquals("【视频】地狱熔岩防护", ArticleTest.title(list, 20));
	}

	@Test
	public void aRecommendedSearchKeepsItsSubtypeAndEachFailureShowsTheBrokenNetworkView() throws Exception {
		openFor(30614);
		final View tuijian = page.findViewById(R.id.ll_tuijian);
		waitFor("the recommendations", () -> tuijian.getVisibility() == View.VISIBLE);
		step();
		String stub = System.getProperty("http.proxyPort");
		System.setProperty("http.proxyPort", String.valueOf(ArticleTest.closedPort()));
		// The tapped recommendation's search fails first. The refresh must repeat it and give the
		// single row this recommendation also gave in the first test.
		shadowOf((GridView) page.findViewById(R.id.gv_tuijian)).performItemClick(2);
		final View content = page.findViewById(R.id.rl_content);
		waitFor("the broken network view", () -> content.findViewById(R.id.broken_net_refresh) != null);

		System.setProperty("http.proxyPort", stub);
		content.findViewById(R.id.broken_net_refresh).performClick();
		waitForRows(1);
		assertEquals("血肉墙打法", ArticleTest.title(list, 0));
		// A successful retry removes the broken network view from rl_content.
		assertNull(content.findViewById(R.id.broken_net_refresh));

		// Fail, succeed, fail: each search must add the broken view on failure and remove it on
		// success, so the second failure shows it again.
		for (String port : new String[] { String.valueOf(ArticleTest.closedPort()), stub, String.valueOf(ArticleTest.closedPort()) }) {
			System.setProperty("http.proxyPort", port);
			search("视频");
			boolean broken = !port.equals(stub);
			waitFor("the broken network view " + broken, () -> (content.findViewById(R.id.broken_net_refresh) != null) == broken);
		}
	}

	@Test
	public void aNewSearchWithOnePageDropsTheLoadMoreFooter() throws Exception {
		openFor(30614);
		search("视频");
		waitForRows(20);
		// The second search has only 4 rows, less than a page, so the footer left by the 20-row
		// search must be removed.
		search("教程");
		waitForRows(4);
		assertEquals(0, list.getFooterViewsCount());
	}

	@Test
	public void aFailedSearchShowsTheBrokenNetworkViewAndItsRetryLoads() throws Exception {
		String stub = System.getProperty("http.proxyPort");
		// Set before opening, so the first search fails.
		System.setProperty("http.proxyPort", String.valueOf(ArticleTest.closedPort()));
		openFor(30061);
		search("血肉墙");
		final View content = page.findViewById(R.id.rl_content);
		waitFor("the broken network view", () -> content.findViewById(R.id.broken_net_refresh) != null);
		assertEquals("网络状态不好哦,请检查网络是否正常", ShadowToast.getTextOfLatestToast());
		// The result list is hidden while the broken view shows.
		assertEquals(View.GONE, list.getVisibility());

		System.setProperty("http.proxyPort", stub);
		View retry = content.findViewById(R.id.broken_net_refresh);
		// The broken view is the retry button's parent and a direct child of rl_content.
		View broken = (View) retry.getParent();
		assertSame(content, broken.getParent());
		retry.performClick();
		waitForRows(1);
		assertEquals("血肉墙打法", ArticleTest.title(list, 0));
		assertEquals(View.VISIBLE, list.getVisibility());
		// After a successful retry that view is detached and has no parent.
		assertNull(broken.getParent());
	}
}
