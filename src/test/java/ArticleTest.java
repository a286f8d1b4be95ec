/*
 * Drives the article screens end to end. NewsListPage loads a first page of 20 rows, appends more
 * through the footer, survives a failed load, searches by keyword and shows its no-result layout.
 * Rows open NewsDetailActivity, and an article with videos leads through VidoListActivity to
 * FullScreenVideo. Network failures are produced by pointing http.proxyPort at a port with no
 * listener and then restoring the saved value. The last test calls the detail parser directly.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import cn.lorvaria.terrariaassist.FullScreenVideo;
import cn.lorvaria.terrariaassist.NewsDetailActivity;
import cn.lorvaria.terrariaassist.NewsListPage;
import cn.lorvaria.terrariaassist.R;
import cn.lorvaria.terrariaassist.VidoListActivity;
import cn.lorvaria.terrariaassist.data.NewsDetailInfo;
import cn.lorvaria.terrariaassist.util.NetAddress;

import java.net.ServerSocket;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ArticleTest extends Harness {

	/**
	 * Both fields are set by openLatest and read by the helpers rows and search.
	 */
	private NewsListPage page;
	private ListView list;

	/** Opens the list as GudegFragmentone's first tile does and waits for its first page. */
	private void openLatest() throws Exception {
		Intent intent = new Intent().putExtra("idtype", "typeid").putExtra("typeid", 30061).putExtra("title", "最新更新");
		page = open(NewsListPage.class, intent);
		list = (ListView) page.findViewById(R.id.listview);
		// The first page is complete when it holds 20 data rows.
		waitFor("the first page", () -> rows() == 20);
	}

	private int rows() {
		// The ListView wraps the row adapter with its header and footer, so the wrapped adapter's
		// count covers articles only; it returns 0 before any adapter is set.
		return list.getAdapter() == null ? 0 : ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
	}

	/** The title a row shows; position counts header rows. */
	static String title(ListView list, int position) {
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(R.id.tv_newsraiders_title)).getText().toString();
	}

	/** Drags a finger up the view, as a user scrolls a list down. */
	static void drag(View view) {
		// The touch starts 10 px above the bottom edge, then eight moves 40 px apart and 50 ms
		// apart carry the finger 320 px up, where the up event lands 500 ms after the down.
		long t = SystemClock.uptimeMillis();
		float x = view.getWidth() / 2f, y = view.getHeight() - 10;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 8; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, MotionEvent.ACTION_MOVE, x, y - i * 40, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, x, y - 320, 0));
	}

	/**
	 * Typing alone does not search; the button click sends the keyword.
	 */
	private void search(String keyword) {
		((EditText) page.findViewById(R.id.searched)).setText(keyword);
		page.findViewById(R.id.btn_search).performClick();
	}

	@Test
	public void firstPageThenLoadMoreAppendsTheRest() throws Exception {
		openLatest();
		step();
		// getChildAt takes an on-screen index, so subtracting the first visible position turns
		// adapter position 1, the first article, into its child index.
		assertEquals("泰拉瑞亚1.3版本更新内容汇总", ((TextView) list.getChildAt(1 - list.getFirstVisiblePosition()).findViewById(R.id.tv_newsraiders_title)).getText().toString());
		assertEquals("赫尔墨斯靴获取方法", title(list, 18));
		HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
		// The footer is the adapter's last position, and its first child is the "load more" label.
		TextView more = (TextView) ((ViewGroup) adapter.getView(adapter.getCount() - 1, null, list)).getChildAt(0);
		assertEquals(View.VISIBLE, more.getVisibility());
		more.performClick();
		// The second page adds 5 rows, taking the count from 20 to 25, and the footer label is
		// then hidden.
		waitFor("the second page", () -> rows() == 25);
		assertEquals("永夜刃合成路线", title(list, 20));
		assertEquals("泰拉刃合成路线", title(list, 21));
		assertEquals("【视频】无伤击杀克苏鲁之眼", title(list, 25));
		assertEquals(View.GONE, more.getVisibility());
	}

	@Test
	public void aFailedLoadMoreStopsLoadingAndCanBeTriedAgain() throws Exception {
		openLatest();
		step();
		HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
		TextView more = (TextView) ((ViewGroup) adapter.getView(adapter.getCount() - 1, null, list)).getChildAt(0);
		// Keeps the current proxy port so the retry can put it back.
		String stub = System.getProperty("http.proxyPort");
		System.setProperty("http.proxyPort", String.valueOf(closedPort()));
		more.performClick();
		waitFor("the failure", () -> "请检查网络是否连接正常".equals(ShadowToast.getTextOfLatestToast()));
		// After the failure the label reads "查看更多" again, so the same footer can be clicked once
		// more.
		assertEquals("查看更多", more.getText().toString());

		System.setProperty("http.proxyPort", stub);
		more.performClick();
		waitFor("the second page", () -> rows() == 25);
	}

	@Test
	public void noResultThenKeywordSearchListsOnlyMatchingTitles() throws Exception {
		openLatest();
		step();
		final View none = page.findViewById(R.id.news_none_result_layout);
		// A keyword with no matches empties the list and shows the no-result layout.
		search("不存在的关键字");
		waitFor("no result", () -> none.getVisibility() == View.VISIBLE);
		step();
		assertEquals(0, rows());
		search("打法");
		// "打法" matches 4 titles, which fill positions 1 to 4 after the header, and the no-result
		// layout is hidden again.
		waitFor("the search", () -> rows() == 4);
		step();
		assertEquals(View.GONE, none.getVisibility());
		assertEquals("克苏鲁之眼打法", title(list, 1));
		assertEquals("骷髅王打法", title(list, 2));
		assertEquals("血肉墙打法", title(list, 3));
		assertEquals("世纪之花打法", title(list, 4));
	}

	@Test
	public void rowOpensDetailAndVideosReachTheFullScreenPlayer() throws Exception {
		openLatest();
		step();
		// Position 1 is the first article, and its aid goes into the intent as the string "1001",
		// not as an int.
		shadowOf(list).performItemClick(1);
		Intent row = nextStarted();
		assertEquals(NewsDetailActivity.class.getName(), row.getComponent().getClassName());
		assertEquals("1001", row.getStringExtra("aid"));
		assertEquals("http://zhushouapi.lorvaria.cn/uploads/litpic/1001.jpg", row.getStringExtra("litpic"));
		NewsDetailActivity detail = open(NewsDetailActivity.class, row);
		final TextView date = (TextView) detail.findViewById(R.id.tv_news_date);
		// The date is filled only once the detail has loaded, so its text serves as the signal.
		waitFor("the detail", () -> date.getText().length() > 0);
		assertEquals("泰拉瑞亚1.3版本更新内容汇总", ((TextView) detail.findViewById(R.id.tv_news_title)).getText().toString());
		assertEquals("2015-08-20", date.getText().toString());
		// An article without videos keeps the video button hidden, while article 1029 below shows
		// it once loaded.
		assertEquals(View.GONE, detail.findViewById(R.id.btn_video).getVisibility());

		Intent video = new Intent().putExtra("aid", "1029").putExtra("title", "【视频】地狱直通车挖掘教程");
		detail = open(NewsDetailActivity.class, video);
		final View button = detail.findViewById(R.id.btn_video);
		waitFor("the video button", () -> button.getVisibility() == View.VISIBLE);
		button.performClick();
		Intent videos = nextStarted();
		assertEquals(VidoListActivity.class.getName(), videos.getComponent().getClassName());
		ListView urls = (ListView) open(VidoListActivity.class, videos).findViewById(R.id.list);
		step();
		// Two rows means two video URLs; the second row's URL is passed on as the "url" extra and
		// ends up as the VideoView's URI.
		assertEquals(2, urls.getChildCount());
		assertEquals("http://zhushouapi.lorvaria.cn/uploads/video/hellevator_2.mp4",
				((TextView) urls.getChildAt(1).findViewById(R.id.tv_video_url)).getText().toString());
		shadowOf(urls).performItemClick(1);
		Intent play = nextStarted();
		assertEquals(FullScreenVideo.class.getName(), play.getComponent().getClassName());
		assertEquals("http://zhushouapi.lorvaria.cn/uploads/video/hellevator_2.mp4", play.getStringExtra("url"));
		VideoView player = (VideoView) open(FullScreenVideo.class, play).findViewById(R.id.video_view);
		assertEquals("http://zhushouapi.lorvaria.cn/uploads/video/hellevator_2.mp4", shadowOf(player).getVideoURIString());
	}

	@Test
	public void failedAnswersToastAndTheListShowsNoResult() throws Exception {
		// The port is changed before the page opens, so even its first load fails.
		System.setProperty("http.proxyPort", String.valueOf(closedPort()));
		page = open(NewsListPage.class, new Intent().putExtra("idtype", "typeid").putExtra("typeid", 30061));
		final View none = page.findViewById(R.id.news_none_result_layout);
		waitFor("the list's error", () -> none.getVisibility() == View.VISIBLE);
		assertEquals("请检查网络是否连接正常", ShadowToast.getTextOfLatestToast());

		pointAtStub();
		// Clears the list's toast so the wait below can only be met by the detail screen's own
		// toast.
		ShadowToast.reset();
		NewsDetailActivity detail = open(NewsDetailActivity.class, new Intent().putExtra("aid", "9999").putExtra("title", "没有这篇"));
		waitFor("the detail's error", () -> "请检查网络是否连接正常".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.GONE, detail.findViewById(R.id.progress_detail).getVisibility());
		// On failure the progress bar is hidden and the title still comes from the intent extra.
		assertEquals("没有这篇", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
	}

	static int closedPort() throws Exception {
		// Port 0 makes the system choose a free port; the socket closes when the try block exits,
		// so nothing listens on the returned port.
		try (ServerSocket socket = new ServerSocket(0)) {
			return socket.getLocalPort();
		}
	}

	@Test
	public void detailParserReadsTheVideoList() throws Exception {
		// org.json accepts the unquoted keys and single quotes used here; a missing
		// bodyshipinarray gives a null list, and a present one gives its strings in order.
		NewsDetailInfo info = NetAddress.getNewsRaidersDetail(new JSONObject("{aid:'1',title:'A',url:'u',pubdate:'p'}"), true);
		assertEquals("A", info.getTitle());
		assertNull(info.getList());
		info = NetAddress.getNewsRaidersDetail(new JSONObject("{aid:'1',title:'A',url:'u',pubdate:'p',bodyshipinarray:['v1','v2']}"), true);
		assertEquals(Arrays.asList("v1", "v2"), info.getList());
	}
}
