/*
 * Drives the item-database screens through the server that Harness starts: HCBData's category list
 * with its paged item list, HCBDetailActivity's field view, and HCBSearchPage's keyword search.
 * Each test opens a screen. waitFor then steps the main looper until the server's answer has
 * reached the adapter, and only then does the test read rows or extras. Rows are read in two ways.
 * names walks the adapter and needs no layout. rowTitle reads a laid-out child, so tests that use
 * it first wait for getChildCount() to be above zero. Failures come from pointing http.proxyPort
 * at ArticleTest.closedPort() for the rest of a test, and Harness sets the proxy again before the
 * next one.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.lorvaria.terrariaassist.HCBData;
import cn.lorvaria.terrariaassist.HCBDetailActivity;
import cn.lorvaria.terrariaassist.HCBSearchPage;
import cn.lorvaria.terrariaassist.R;
import cn.lorvaria.terrariaassist.data.NewsRaiders;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class HCBDataTest extends Harness {

	/**
	 * Lists each adapter item's title in adapter order. Every item is cast to NewsRaiders, so this
	 * only fits lists whose adapter holds those items.
	 */
	static List<String> names(ListView list) {
		List<String> names = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			names.add(((NewsRaiders) list.getAdapter().getItem(i)).getTitle());
		}
		return names;
	}

	/**
	 * getChildAt takes the index among the rows currently laid out, not the adapter position. So
	 * row 0 is the first visible row, and the call needs at least one laid-out child.
	 */
	static String rowTitle(ListView list, int row) {
		return ((TextView) list.getChildAt(row).findViewById(R.id.tv_hcb_title)).getText().toString();
	}

	@Test
	public void weaponsPageByPageThenOtherCategories() throws Exception {
		HCBData page = open(HCBData.class, new Intent());
		final ListView data = (ListView) page.findViewById(R.id.data_list);
		// 20 rows is the first page of weapons. The child count check makes sure rowTitle below
		// has a laid-out row to read.
		waitFor("the weapons", () -> data.getCount() == 20 && data.getChildCount() > 0);
		assertEquals("木剑", rowTitle(data, 0));
		// The loading bar must be hidden once the first answer is shown.
		assertEquals(View.GONE, page.findViewById(R.id.loading_tishi).getVisibility());

		// Selecting the last of the 20 rows and stepping once lays the list out at its end. The
		// idle scroll state that follows then counts as reaching the bottom and asks for page 2.
		data.setSelection(19);
		step();
		shadowOf(data).getOnScrollListener().onScrollStateChanged(data, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// 27 = 20 rows from page 1 + 7 from page 2, so index 26 is the last item of the second
		// page.
		waitFor("page 2", () -> data.getCount() == 27);
		assertEquals("最终棱镜", names(data).get(26));

		// The down control moves to the next category. The rows are replaced, not appended to, so
		// only the seven tools remain.
		page.findViewById(R.id.down).performClick();
		waitFor("the tools", () -> names(data).equals(Arrays.asList("铜镐", "铜斧", "铁镐", "金镐", "噩梦镐", "熔岩镐", "神锤")));

		// Picking category 15 straight from the category list also replaces the rows.
		shadowOf((ListView) page.findViewById(R.id.list)).performItemClick(15);
		waitFor("the hooks", () -> names(data).equals(Arrays.asList("抓钩", "紫晶钩")));
	}

	/**
	 * Sends touch, fling and idle before the page-2 answer arrives, then switches category twice
	 * in a row. It shows that the extra scroll states queue no second page request and that only
	 * the last category's answer is shown.
	 */
	@Test
	public void scrollStatesBeforeAnAnswerAskForOnePageAndANewCategoryDropsTheOldAnswer() throws Exception {
		HCBData page = open(HCBData.class, new Intent());
		final ListView data = (ListView) page.findViewById(R.id.data_list);
		waitFor("the weapons", () -> data.getCount() == 20 && data.getChildCount() > 0);
		data.setSelection(19);
		step();
		AbsListView.OnScrollListener scroll = shadowOf(data).getOnScrollListener();
		scroll.onScrollStateChanged(data, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
		scroll.onScrollStateChanged(data, AbsListView.OnScrollListener.SCROLL_STATE_FLING);
		scroll.onScrollStateChanged(data, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// pending only collects: its cancelAll filter returns false for every request, so the
		// page-2 request is still queued and is counted once.
		assertEquals(1, pending("a=equip").size());
		waitFor("page 2", () -> data.getCount() == 27);

		ListView categories = (ListView) page.findViewById(R.id.list);
		// Two category clicks with no step between them. The answer for category 1 may still come
		// back, but it must not reach the list once category 6 is chosen.
		shadowOf(categories).performItemClick(1);
		shadowOf(categories).performItemClick(6);
		// No a=equip request left means both answers have been handed to the main looper. The
		// extra step lets the last one be handled before the rows are read.
		waitFor("the accessories", () -> pending("a=equip").isEmpty());
		step();
		assertEquals(Arrays.asList("赫尔墨斯靴", "云朵瓶", "幸运马掌", "火箭靴", "十字项链"), names(data));
	}

	@Test
	public void anEmptyOrFailedCategoryEndsTheSpinner() throws Exception {
		HCBData page = open(HCBData.class, new Intent());
		final ListView data = (ListView) page.findViewById(R.id.data_list);
		final View bar = page.findViewById(R.id.loading_tishi);
		waitFor("the weapons", () -> data.getCount() == 20);
		ListView categories = (ListView) page.findViewById(R.id.list);
		// Category 20 answers with no items. The bar shows as soon as the click asks for it.
		shadowOf(categories).performItemClick(20);
		assertEquals(View.VISIBLE, bar.getVisibility());
		waitFor("the empty answer", () -> bar.getVisibility() == View.GONE);
		assertEquals(0, data.getCount());

		// From here every request goes to the port from ArticleTest.closedPort(). The next
		// category therefore fails, and it must still hide the bar and show the network toast.
		System.setProperty("http.proxyPort", String.valueOf(ArticleTest.closedPort()));
		shadowOf(categories).performItemClick(5);
		waitFor("the failure", () -> bar.getVisibility() == View.GONE);
		assertEquals("请检查网络是否连接正常", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void rowOpensItsDetailWithLabelledNonEmptyFields() throws Exception {
		HCBData page = open(HCBData.class, new Intent());
		final ListView data = (ListView) page.findViewById(R.id.data_list);
		waitFor("the weapons", () -> data.getChildCount() > 0);
		// Clicking the first weapon starts the detail screen. Its extras carry the item's id,
		// title and picture path.
		shadowOf(data).performItemClick(0);
		Intent detail = nextStarted();
		assertEquals(HCBDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("101", detail.getStringExtra("id"));
		assertEquals("木剑", detail.getStringExtra("title"));
		// Only the path end of litpic is compared.
		assertTrue(detail.getStringExtra("litpic").endsWith("/uploads/item/101.png"));

		// The captured intent is used to open the detail screen, so the screen sees the extras the
		// list sent.
		HCBDetailActivity screen = open(HCBDetailActivity.class, detail);
		final LinearLayout fields = (LinearLayout) screen.findViewById(R.id.ll_detail_fields);
		waitFor("the fields", () -> fields.getChildCount() > 0);
		List<String> lines = new ArrayList<>();
		for (int i = 0; i < fields.getChildCount(); i++) {
			lines.add(((TextView) fields.getChildAt(i)).getText().toString());
		}
		// Nine label：value lines in this order. As the test's name says, only fields with a value
		// get a line.
		assertEquals(Arrays.asList("品质：白色", "英文名：Wooden Sword", "类别：武器", "详细类别：剑", "获得方式：工作台合成",
				"合成材料：木材×7", "攻击力：7", "攻击方式：近战", "速度：快速"), lines);
		assertEquals("木剑", ((TextView) screen.findViewById(R.id.tv_detail_name)).getText().toString());
		assertEquals(View.GONE, screen.findViewById(R.id.progress_detail).getVisibility());
	}

	@Test
	public void unknownItemEndsLoadingWithTheNetworkToast() throws Exception {
		// Uses an id the server has no item for. The screen must still end its progress indicator,
		// show the network toast and add no field rows.
		HCBDetailActivity screen = open(HCBDetailActivity.class, new Intent().putExtra("id", "999").putExtra("title", "无"));
		final View progress = screen.findViewById(R.id.progress_detail);
		waitFor("the error", () -> progress.getVisibility() == View.GONE);
		assertEquals("请检查网络是否连接正常", ShadowToast.getTextOfLatestToast());
		assertEquals(0, ((LinearLayout) screen.findViewById(R.id.ll_detail_fields)).getChildCount());
	}

	@Test
	public void searchListsMatchesOpensThemAndGuardsEmptyAndNoResult() throws Exception {
		HCBSearchPage page = open(HCBSearchPage.class, new Intent());
		EditText box = (EditText) page.findViewById(R.id.searched);
		final ListView data = (ListView) page.findViewById(R.id.data_list);
		// A search with an empty box only gives the keyword prompt toast.
		page.findViewById(R.id.btn_search).performClick();
		assertEquals("请输入搜索关键字", ShadowToast.getTextOfLatestToast());

		box.setText("剑");
		page.findViewById(R.id.btn_search).performClick();
		waitFor("the matches", () -> data.getCount() > 0 && data.getChildCount() > 0);
		assertEquals(Arrays.asList("木剑", "铜阔剑", "铁阔剑", "金阔剑", "铂金阔剑", "草剑", "王者之剑", "真王者之剑", "附魔剑"),
				names(data));
		// Position 1 is the second match, whose extra id is 102.
		shadowOf(data).performItemClick(1);
		Intent detail = nextStarted();
		assertEquals(HCBDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("102", detail.getStringExtra("id"));

		box.setText("不存在的东西");
		page.findViewById(R.id.btn_search).performClick();
		final View none = page.findViewById(R.id.hcb_none_result_layout);
		// A keyword with no match shows the no-result layout and hides the list, with no rows left
		// over from the earlier search.
		waitFor("no result", () -> none.getVisibility() == View.VISIBLE);
		assertEquals(0, data.getCount());
		assertEquals(View.GONE, data.getVisibility());
	}
}
