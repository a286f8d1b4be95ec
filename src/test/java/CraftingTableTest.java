/*
 * Tests the crafting-station screen, a ViewPager with nine tabs, each listing the rows of one
 * type. A tab's name filter narrows its list as text is typed. Tapping a row opens
 * TerraariaComDetails with the row's id, which shows its name and materials.
 */
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.lorvaria.terrariaassist.R;
import cn.lorvaria.terrariaassist.TerraariaComDetails;
import cn.lorvaria.terrariaassist.TerraariaComPage;
import cn.lorvaria.terrariaassist.data.TrlyData;

import org.junit.Test;

public class CraftingTableTest extends Harness {

	private static View tab(TerraariaComPage page, int position) {
		ViewPager pager = (ViewPager) page.findViewById(R.id.pager);
		// Reads the tab fragment's view through the pager adapter's getItem.
		return ((FragmentPagerAdapter) pager.getAdapter()).getItem(position).getView();
	}

	private static String name(ListView list, int row) {
		View v = list.getAdapter().getView(row, null, list);
		return ((TextView) v.findViewById(R.id.tv_comp_name)).getText().toString();
	}

	private static String text(TerraariaComDetails details, int id) {
		return ((TextView) details.findViewById(id)).getText().toString();
	}

	@Test
	public void everyStationTabListsItsOwnRows() {
		TerraariaComPage page = open(TerraariaComPage.class, new Intent());
		step();
		String[] first = { "丝绸", "狱石锭", "可疑眼球", "织布机", "小桶", "汤碗", "瓶装水", "法术书", "工作台" };
		// These counts add up to 33, the same total of rows that DaoTest reads from the database
		// across types 1 to 9.
		int[] counts = { 4, 4, 4, 4, 2, 4, 3, 4, 4 };
		for (int i = 0; i < 9; i++) {
			ListView list = (ListView) tab(page, i).findViewById(R.id.listview_comp);
			assertEquals("tab " + i, counts[i], list.getCount());
			assertEquals("tab " + i, first[i], name(list, 0));
			for (int r = 0; r < list.getCount(); r++) {
				// Tab i shows only rows of type i + 1, so the nine tabs cover types 1 to 9.
				assertEquals("tab " + i, i + 1, ((TrlyData) list.getAdapter().getItem(r)).getType());
			}
		}
	}

	@Test
	public void nameFilterKeepsMatchingRows() {
		View tab = tab(open(TerraariaComPage.class, new Intent()), 0);
		step();
		EditText edit = (EditText) tab.findViewById(R.id.edit);
		// The edit field stays hidden until ed_click is pressed.
		tab.findViewById(R.id.ed_click).performClick();
		assertEquals(View.VISIBLE, edit.getVisibility());
		ListView list = (ListView) tab.findViewById(R.id.listview_comp);
		edit.setText("书架");
		// The count is checked right after setText with no step, so the filter must apply
		// synchronously; "书架" keeps 3 rows of tab 0 and "龙" keeps none.
		assertEquals(3, list.getCount());
		assertEquals("乌木书架", name(list, 0));
		assertEquals("珍珠木书架", name(list, 2));
		edit.setText("龙");
		assertEquals(0, list.getCount());
	}

	@Test
	public void rowTapOpensItsDetails() {
		TerraariaComPage page = open(TerraariaComPage.class, new Intent());
		step();
		// Row 1 of tab 5 must carry id 20, which the details screen shows as "熟鱼" with
		// "合成材料：鲈鱼x1".
		shadowOf((ListView) tab(page, 5).findViewById(R.id.listview_comp)).performItemClick(1);
		Intent started = nextStarted();
		assertEquals(TerraariaComDetails.class.getName(), started.getComponent().getClassName());
		assertEquals(20, started.getIntExtra("id", 0));
		TerraariaComDetails details = open(TerraariaComDetails.class, started);
		assertEquals("熟鱼", text(details, R.id.tv_name));
		assertEquals("合成材料：鲈鱼x1", text(details, R.id.tv_component));
	}
}
