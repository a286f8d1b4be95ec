/*
 * Covers the app's entry and main page. The splash and start screens each start the next screen,
 * and the main page fills its banner from the server. The tests also check that its requests stop
 * retrying, that the back key asks for a second press, that menu tiles open article lists, and
 * that the side menu closes from its home item. Started intents are read back with nextStarted,
 * which steps the looper until one appears.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import cn.lorvaria.terrariaassist.NewsListPage;
import cn.lorvaria.terrariaassist.R;
import cn.lorvaria.terrariaassist.StartPage;
import cn.lorvaria.terrariaassist.TransitionActivity;
import cn.lorvaria.terrariaassist.gametools.GameMainPage;

import com.android.volley.Request;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class MainPageTest extends Harness {

	@Test
	public void splashLeadsThroughStartPageToTheMainPage() {
		// The splash screen starts StartPage on its own. That intent is fed to the next open, and
		// StartPage in turn starts GameMainPage.
		open(TransitionActivity.class, new Intent());
		Intent start = nextStarted();
		assertEquals(StartPage.class.getName(), start.getComponent().getClassName());
		open(StartPage.class, start);
		assertEquals(GameMainPage.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void bannerShowsTheFlaggedArticles() throws Exception {
		final GameMainPage page = open(GameMainPage.class, new Intent());
		final ViewPager banner = (ViewPager) page.findViewById(R.id.tuijian_pager);
		// The pager gets its adapter only after the answer, and its first child must be laid out
		// before its title is read.
		waitFor("the banner", () -> banner.getAdapter() != null && banner.getChildCount() > 0);
		TextView title = (TextView) banner.getChildAt(0).findViewById(R.id.tv_bannertitle);
		assertEquals("泰拉瑞亚1.3版本更新内容汇总", title.getText().toString());
	}

	@Test
	public void requestsThatTimeOutGiveUpAfterTenRetries() throws Exception {
		// A local socket that never accepts: connections wait in its backlog of 50 and no answer
		// comes, so the main page's requests stay pending. try-with-resources closes the socket at
		// the end of the test.
		try (ServerSocket silent = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"))) {
			System.setProperty("http.proxyPort", String.valueOf(silent.getLocalPort()));
			open(GameMainPage.class, new Intent());
			// Taken right after opening, before any step, so every request the page sent while
			// being set up is still pending. Exactly one of them asks for flag=f,p,l.
			List<Request<?>> requests = pending("http");
			assertEquals(1, pending("flag=f,p,l").size());
			for (Request<?> request : requests) {
				try {
					// Eleven calls. A policy allowing at most ten retries throws VolleyError on
					// the eleventh, which the catch takes. If all eleven pass, fail throws
					// AssertionError, which the catch does not take, so the test fails.
					for (int retry = 0; retry <= 10; retry++) {
						request.getRetryPolicy().retry(new TimeoutError());
					}
					fail(request.getUrl() + " retries for ever");
				} catch (VolleyError expected) {
				}
			}
		}
	}

	@Test
	public void onlyTheBackKeyIsTakenAndItFirstAsksForASecondPress() {
		GameMainPage page = open(GameMainPage.class, new Intent());
		// Keys other than back are not consumed (false). Back is consumed and shows the exit
		// prompt.
		assertFalse(page.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		assertTrue(page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(page.getString(R.string.back_exit_tips), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void tilesOfBothMenuPagesOpenTheirLists() throws Exception {
		GameMainPage page = open(GameMainPage.class, new Intent());
		// layout6 is a tile on the first menu page. Its intent must name NewsListPage with an
		// arcenumid id type and typeid 5213.
		page.findViewById(R.id.layout6).performClick();
		Intent potions = nextStarted();
		assertEquals(NewsListPage.class.getName(), potions.getComponent().getClassName());
		assertEquals("arcenumid", potions.getStringExtra("idtype"));
		assertEquals(5213, potions.getIntExtra("typeid", 0));

		// A tile on the second menu page is found by id right after setup, so it can be clicked
		// without paging the menu.
		assertNotNull("second menu page", page.findViewById(R.id.layout_rmgl));
		page.findViewById(R.id.layout_rmgl).performClick();
		Intent guide = nextStarted();
		assertEquals("新手指南", guide.getStringExtra("title"));
		assertEquals(37134, guide.getIntExtra("typeid", 0));
	}

	@Test
	public void menuButtonShowsHomeItemWhichClosesTheMenu() {
		GameMainPage page = open(GameMainPage.class, new Intent());
		// btn_mode opens the side menu. Exactly one view carries the home text, and it must be on
		// screen.
		page.findViewById(R.id.btn_mode).performClick();
		ArrayList<View> found = new ArrayList<View>();
		page.getResideMenu().findViewsWithText(found, "主页", View.FIND_VIEWS_WITH_TEXT);
		assertEquals(1, found.size());
		assertTrue("主页 shows on the open menu", found.get(0).isShown());
		((View) found.get(0).getParent()).performClick();
		assertFalse("menu closed", page.getResideMenu().isShown());
	}
}
