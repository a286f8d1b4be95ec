/*
 * Checks two list adapters against the rules their rows must keep. For reply rows, the delete icon
 * appears only on replies whose author matches the userName saved in the "terrariacompos"
 * preferences, and a confirmed delete removes the row only when it succeeds. For gift rows, each
 * status shows exactly one of four buttons, both in freshly inflated rows and in a row reused for
 * a different gift. Clicking that button or the row opens GiftDetailActivity with the gift's aid.
 */
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import cn.lorvaria.terrariaassist.GiftDetailActivity;
import cn.lorvaria.terrariaassist.R;
import cn.lorvaria.terrariaassist.adapter.BbsReplyAdapter;
import cn.lorvaria.terrariaassist.adapter.GiftAdapter;
import cn.lorvaria.terrariaassist.data.Comment;
import cn.lorvaria.terrariaassist.data.GiftData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class AdapterRulesTest extends Harness {

	/**
	 * Ordered to match the gifts by position: the gift at position p must show BUTTONS[p] and hide
	 * the other three.
	 */
	private static final int[] BUTTONS = { R.id.game_gift_item_btn, R.id.game_gift_item_btn_yellow,
			R.id.game_gift_item_btn_overtime, R.id.game_gift_item_btn_wait };

	/**
	 * Passes no convertView, so each call inflates a new row from the adapter's current data.
	 */
	private static View deleteIcon(BbsReplyAdapter adapter, int position, ListView parent) {
		return adapter.getView(position, null, parent).findViewById(R.id.iv_bbs_comment_delete);
	}

	@Test
	public void onlyTheUsersRepliesCanBeDeletedAndAFailedDeleteKeepsTheRow() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// commit writes synchronously, so the adapter already sees this name when the rows are
		// built.
		activity.getSharedPreferences("terrariacompos", Context.MODE_PRIVATE).edit()
				.putString("userName", "地牢探险家").commit();
		// Copied into an ArrayList because the list from Arrays.asList alone cannot have rows
		// removed.
		List<Comment> comments = new ArrayList<Comment>(Arrays.asList(
				new Comment(501, "史莱姆猎人", "2015-08-20 22:40:00", "先把地狱桥修长一点，再带上敏捷药水"),
				new Comment(502, "地牢探险家", "2015-08-20 23:40:00", "永夜刃加铁皮药水基本稳了"),
				new Comment(503, "夜猫子", "2015-08-21 00:40:00", "多准备几瓶治疗药水"),
				new Comment(599, "地牢探险家", "2015-08-21 01:40:00", "服务器上没有这条")));
		final BbsReplyAdapter adapter = new BbsReplyAdapter(activity, comments, 3001, 90001);
		ListView parent = new ListView(activity);
		// Rows 1 and 3 are the two written by the stored user name, so only they get a visible
		// icon.
		int[] shown = { View.GONE, View.VISIBLE, View.GONE, View.VISIBLE };
		for (int i = 0; i < 4; i++) {
			assertEquals("row " + i, shown[i], deleteIcon(adapter, i, parent).getVisibility());
		}

		// Deleting the user's own reply 599 goes through the confirm dialog but is expected to
		// fail, so the toast reads "删除失败!" and all 4 rows stay.
		deleteIcon(adapter, 3, parent).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor("the failure toast", () -> "删除失败!".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(4, adapter.getCount());

		deleteIcon(adapter, 1, parent).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor("the row to go", () -> adapter.getCount() == 3);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		// After 502 at index 1 is removed, the rows are 501, 503 and 599, so 503 moves up from
		// index 2 to index 1.
		assertEquals(503, ((Comment) adapter.getItem(1)).getId());
	}

	@Test
	public void giftRowShowsOneButtonPerStatusAndOpensTheGiftDetail() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ListView list = new ListView(activity);
		activity.setContentView(list);
		List<GiftData> gifts = new ArrayList<GiftData>();
		// Each pair is an aid and a status, listed in BUTTONS order: 0 shows game_gift_item_btn,
		// -2 yellow, -3 overtime and 1 wait.
		int[][] aidStatus = { { 2001, 0 }, { 2003, -2 }, { 2004, -3 }, { 2005, 1 } };
		for (int[] g : aidStatus) {
			// Only the aid, the name and the status differ between the gifts.
			gifts.add(new GiftData(g[0], "礼包" + g[0], "2015-08-01", "2015-09-30", "", "", "", 0, g[1], 0, "", "", 0));
		}
		GiftAdapter adapter = new GiftAdapter(activity, gifts, list);
		list.setAdapter(adapter);
		View recycled = null;
		// Positions 0 and 2 come round again, so a reused row must hide whatever button the
		// previous gift had shown.
		for (int p : new int[] { 0, 1, 2, 3, 0, 2 }) {
			// Each position is checked twice: once in a new row, and once in the row left in
			// recycled by the previous position, which is then kept for the next one.
			for (View row : new View[] { adapter.getView(p, null, list), recycled = adapter.getView(p, recycled, list) }) {
				int visible = 0;
				for (int b = 0; b < 4; b++) {
					visible += row.findViewById(BUTTONS[b]).getVisibility() == View.VISIBLE ? 1 : 0;
				}
				assertEquals("gift " + p, 1, visible);
				assertEquals("gift " + p, View.VISIBLE, row.findViewById(BUTTONS[p]).getVisibility());
			}
		}
		// the recycled row first showed gift 2001 and now shows 2004
		recycled.findViewById(R.id.game_gift_item_btn_overtime).performClick();
		// The overtime button still opens the detail screen, carrying the aid of the gift now
		// bound to the row.
		Intent detail = nextStarted();
		assertEquals(GiftDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(2004, detail.getIntExtra("aid", 0));

		// Lets pending main-thread work finish before the row click, which opens gift 2003 at
		// position 1.
		step();
		shadowOf(list).performItemClick(1);
		assertEquals(2003, nextStarted().getIntExtra("aid", 0));
	}
}
