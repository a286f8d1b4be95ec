/*
 * Tests the picture-grid screens. TongYongPage's three tabs each list their own articles, and do
 * so again after the activity is recreated. A TongYongZBpage tab and SynthesisListPage both load
 * pages as the grid reaches its end, with only one request pending at a time; a failed page keeps
 * the items already shown. On SynthesisListPage, typing filters the grid, only the answer for the
 * latest text is shown, cancel restores the full list, and a cell opens the article.
 */
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import cn.lorvaria.terrariaassist.NewsDetailActivity;
import cn.lorvaria.terrariaassist.R;
import cn.lorvaria.terrariaassist.SynthesisListPage;
import cn.lorvaria.terrariaassist.TongYongPage;
import cn.lorvaria.terrariaassist.fragment.TongYongZBpage;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class GridsTest extends Harness {

	@Test
	public void bossNpcAndPetTabsShowTheirOwnArticles() throws Exception {
		TongYongPage page = open(TongYongPage.class, new Intent());
		List<List<String>> expected = Arrays.asList(
				Arrays.asList("BOSS图鉴：克苏鲁之眼", "BOSS图鉴：史莱姆王", "BOSS图鉴：骷髅王", "BOSS图鉴：月亮领主"),
				Arrays.asList("NPC图鉴：向导", "NPC图鉴：商人", "NPC图鉴：护士", "NPC图鉴：爆破专家"),
				Arrays.asList("宠物图鉴：小恐龙", "宠物图鉴：小雪人", "宠物图鉴：蜘蛛宝宝"));
		for (int tab = 0; tab < 3; tab++) {
			final GridView grid = TabsTest.inTab(page, tab, R.id.grid_tongyong);
			final List<String> titles = expected.get(tab);
			waitFor("tab " + tab, () -> TabsTest.titles(grid).equals(titles) && grid.getChildCount() > 0);
			// A cell shows only the text after the full-width colon, so "BOSS图鉴：克苏鲁之眼" appears as
			// "克苏鲁之眼".
			assertEquals(titles.get(0).substring(titles.get(0).indexOf('：') + 1),
					((TextView) grid.getChildAt(0).findViewById(R.id.iv_tongyong_title)).getText().toString());
		}
	}

	@Test
	public void tabsComeBackWhenTheScreenIsRecreated() throws Exception {
		// The tabs are checked only after setup and then recreate, so they must fill again in the
		// new activity.
		TongYongPage page = Robolectric.buildActivity(TongYongPage.class, new Intent()).setup().recreate().get();
		final GridView grid = TabsTest.inTab(page, 0, R.id.grid_tongyong);
		waitFor("tab 0", () -> TabsTest.titles(grid).equals(Arrays.asList("BOSS图鉴：克苏鲁之眼", "BOSS图鉴：史莱姆王",
				"BOSS图鉴：骷髅王", "BOSS图鉴：月亮领主")));
	}

	@Test
	public void gridPageAsksForOnePageAtATimeAndKeepsItsItemsWhenAPageFails() throws Exception {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		TongYongZBpage tab = new TongYongZBpage(31540, 2, 8);
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commit();
		step();
		final GridView grid = (GridView) tab.getView().findViewById(R.id.grid_tongyong);
		// A count of 20 with at least one child means the first page is both loaded and laid out.
		waitFor("the first page", () -> grid.getCount() == 20 && grid.getChildCount() > 0);
		String stub = System.getProperty("http.proxyPort");
		System.setProperty("http.proxyPort", String.valueOf(ArticleTest.closedPort()));
		scrollStates(grid);
		// Three scroll-state changes at the end of the grid must leave exactly one page request
		// pending.
		assertEquals(1, pending("typeid=31540&page=").size());
		waitFor("the failure", () -> pending("typeid=31540").isEmpty());
		step();
		// Once the failed request is gone the grid keeps its 20 items, and the no-result layout
		// stays hidden.
		assertEquals(View.GONE, tab.getView().findViewById(R.id.tongyong_none_result_layout).getVisibility());

		System.setProperty("http.proxyPort", stub);
		TabsTest.scrollToEnd(grid);
		// With the port restored, scrolling to the end again loads page 2 and brings the count to
		// 25.
		waitFor("page 2", () -> grid.getCount() == 25);
		assertEquals("武器图鉴：喷火器", TabsTest.titles(grid).get(24));
	}

	/** A touch, a fling and a stop with the grid's last item shown, all before any answer. */
	static void scrollStates(AbsListView grid) {
		// Selecting the last item puts the grid's end in view, and step lays it out before the
		// listener is called.
		grid.setSelection(grid.getCount() - 1);
		step();
		// Calls the grid's scroll listener directly, with no touch events.
		AbsListView.OnScrollListener scroll = shadowOf(grid).getOnScrollListener();
		scroll.onScrollStateChanged(grid, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
		scroll.onScrollStateChanged(grid, AbsListView.OnScrollListener.SCROLL_STATE_FLING);
		scroll.onScrollStateChanged(grid, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	@Test
	public void pagesComeOneAtATimeAndOnlyTheLastTextsAnswerIsListed() throws Exception {
		SynthesisListPage page = open(SynthesisListPage.class, new Intent().putExtra("sid", 31540));
		final GridView grid = (GridView) page.findViewById(R.id.grid_tongyong);
		waitFor("the first page", () -> grid.getCount() == 20 && grid.getChildCount() > 0);
		scrollStates(grid);
		assertEquals(1, pending("typeid=31540&page=").size());
		// The one pending request brings page 2, taking the count from 20 to 25.
		waitFor("page 2", () -> grid.getCount() == 25);

		EditText search = (EditText) page.findViewById(R.id.et_search);
		search.setText("剑");
		// Two texts sent back to back; only the answer for "光剑" may end up in the grid.
		search.setText("光剑");
		waitFor("the answers", () -> pending("typeid=31540").isEmpty());
		step();
		assertEquals(Arrays.asList("武器图鉴：光剑"), TabsTest.titles(grid));
	}

	@Test
	public void liveFilterNarrowsTheGridAndCancelRestoresIt() throws Exception {
		Intent start = new Intent().putExtra("sid", 31540).putExtra("title", "武器图鉴");
		SynthesisListPage page = open(SynthesisListPage.class, start);
		assertEquals("武器图鉴", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
		final GridView grid = (GridView) page.findViewById(R.id.grid_tongyong);
		waitFor("the first page", () -> grid.getCount() == 20);

		((EditText) page.findViewById(R.id.et_search)).setText("剑");
		// "剑" narrows the grid to these six titles, in this order.
		waitFor("the matches", () -> TabsTest.titles(grid).equals(Arrays.asList("武器图鉴：仙人掌剑", "武器图鉴：铜短剑",
				"武器图鉴：光剑", "武器图鉴：断钢剑", "武器图鉴：村正剑", "武器图鉴：天顶剑")));

		page.findViewById(R.id.tv_cancel).performClick();
		// Cancel brings back the full first page of 20, starting with "武器图鉴：泰拉刃".
		waitFor("all again", () -> grid.getCount() == 20 && grid.getChildCount() > 0);
		assertEquals("武器图鉴：泰拉刃", TabsTest.titles(grid).get(0));
		shadowOf(grid).performItemClick(0);
		Intent detail = nextStarted();
		assertEquals(NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
		// The aid goes into the intent as a string, together with the cell's full title.
		assertEquals("1036", detail.getStringExtra("aid"));
		assertEquals("武器图鉴：泰拉刃", detail.getStringExtra("title"));
	}
}
