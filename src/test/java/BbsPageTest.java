/*
 * Tests BbsPage's topic list for a forum id. The first page has 20 topics, "load more" brings the
 * total to 25, and once nothing more is left the footer reads "没有更多了" and further clicks add
 * nothing. Pulling the list down replaces the rows with a fresh first page and resets the footer
 * label. An empty forum and a failed request both end with the no-result layout shown.
 */
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import cn.lorvaria.terrariaassist.BbsPage;
import cn.lorvaria.terrariaassist.R;
import cn.lorvaria.terrariaassist.view.DropDownListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class BbsPageTest extends Harness {

	private static BbsPage open(int fid) {
		return open(BbsPage.class, new Intent().putExtra("fid", fid));
	}

	private static int rows(DropDownListView list) {
		// Leaves out the header and footer rows, so only topics are counted.
		return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private static String subject(DropDownListView list, int row) {
		// Shifting by the header count makes row 0 the first topic.
		View v = list.getAdapter().getView(row + list.getHeaderViewsCount(), null, list);
		return ((TextView) v.findViewById(R.id.tv_bbs_title)).getText().toString();
	}

	private static TextView more(DropDownListView list) {
		HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
		// The footer sits at the adapter's last position, with the label as its first child.
		return (TextView) ((ViewGroup) adapter.getView(adapter.getCount() - 1, null, list)).getChildAt(0);
	}

	private static void touch(View v, int action, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent ev = MotionEvent.obtain(now, now, action, 50, y, 0);
		v.dispatchTouchEvent(ev);
		ev.recycle();
	}

	@Test
	public void topicsPageOnWithMoreAndDropDownReplaces() throws Exception {
		final DropDownListView list = (DropDownListView) open(320).findViewById(R.id.listview);
		waitFor("first page", () -> rows(list) == 20);
		assertEquals("求助：血肉墙总是打不过怎么办", subject(list, 0));
		assertEquals("分享我的第一座空岛基地", subject(list, 1));

		more(list).performClick();
		waitFor("second page", () -> rows(list) == 25);
		assertEquals("第一次击败骷髅王纪念", subject(list, 24));
		assertEquals("没有更多了", more(list).getText().toString());
		more(list).performClick();
		step();
		// After the "没有更多了" label appears, a further click leaves the count at 25.
		assertEquals(25, rows(list));

		step();
		// Dragging from y 10 to y 300 pulls the list down by 290 px before release, which triggers
		// the refresh.
		touch(list, MotionEvent.ACTION_DOWN, 10);
		touch(list, MotionEvent.ACTION_MOVE, 100);
		touch(list, MotionEvent.ACTION_MOVE, 300);
		touch(list, MotionEvent.ACTION_UP, 300);
		// The refresh replaces the list instead of appending to it, so the count drops from 25
		// back to 20.
		waitFor("refreshed first page", () -> rows(list) == 20);
		step();
		assertEquals(20, rows(list));
		assertEquals("求助：血肉墙总是打不过怎么办", subject(list, 0));
		assertEquals("查看更多", more(list).getText().toString());
	}

	@Test
	public void emptyForumAndNetworkErrorShowNoResult() throws Exception {
		// Forum 999 is expected to return no topics, giving the no-result layout with the progress
		// bar hidden.
		final BbsPage empty = open(999);
		waitFor("no result", () -> empty.findViewById(R.id.bbs_none_result_layout).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, empty.findViewById(R.id.progress_list).getVisibility());

		// With the proxy port changed, the request for forum 320 is expected to fail, and the list
		// then stays empty.
		System.setProperty("http.proxyPort", "1");
		final BbsPage down = open(320);
		waitFor("error toast", () -> "请检查网络是否连接正常".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.VISIBLE, down.findViewById(R.id.bbs_none_result_layout).getVisibility());
		assertEquals(0, rows((DropDownListView) down.findViewById(R.id.listview)));
	}
}
