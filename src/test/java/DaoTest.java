/*
 * Tests the three DAOs, each obtained with getInstance, against the Robolectric application
 * context. The collection and ad DAOs are written and read inside bounded, which runs the calls on
 * their own thread with a time limit. Saving an aid that already exists keeps the first row.
 * SqliteDao is read only: rows by type, by name fragment and by id, including an id that has no
 * row.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import cn.lorvaria.terrariaassist.data.AdverData;
import cn.lorvaria.terrariaassist.data.CollectData;
import cn.lorvaria.terrariaassist.data.TrlyData;
import cn.lorvaria.terrariaassist.sqlite.AddDataDao;
import cn.lorvaria.terrariaassist.sqlite.CollectDao;
import cn.lorvaria.terrariaassist.sqlite.SqliteDao;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DaoTest {

	/**
	 * The application context is what each getInstance call receives.
	 */
	private final Context app = RuntimeEnvironment.getApplication();

	/** Runs the DAO calls on their own thread and fails after 10 s instead of hanging on a stuck write flag. */
	private static void bounded(Callable<Void> calls) throws Throwable {
		FutureTask<Void> task = new FutureTask<Void>(calls);
		Thread thread = new Thread(task);
		// A daemon thread that never finishes does not keep the JVM alive after the timeout.
		thread.setDaemon(true);
		thread.start();
		try {
			// Throws TimeoutException after 10 s, so a blocked call fails the test instead of
			// hanging it.
			task.get(10, TimeUnit.SECONDS);
		} catch (ExecutionException e) {
			// Unwraps the failure so an assertion error inside the calls is reported as itself.
			throw e.getCause();
		}
	}

	private static CollectData collect(int aid, String title) {
		CollectData d = new CollectData();
		d.setAid(aid);
		d.setTitle(title);
		d.setPubdate("2015-07-01 10:00:00");
		d.setCollecttype(2);
		return d;
	}

	private static AdverData ad(int aid, String litpic, String url) {
		AdverData d = new AdverData();
		d.setAid(aid);
		d.setLitpic(litpic);
		d.setUrl(url);
		d.setName("广告" + aid);
		return d;
	}

	private static List<Integer> aids(List<?> rows) {
		List<Integer> aids = new ArrayList<Integer>();
		for (Object row : rows) {
			// Any row that is not a CollectData is cast to AdverData.
			aids.add(row instanceof CollectData ? ((CollectData) row).getAid() : ((AdverData) row).getAid());
		}
		return aids;
	}

	@Test
	public void collectDaoSavesListsQueriesDeletesAndSurvivesARepeatedAid() throws Throwable {
		final CollectDao dao = CollectDao.getInstance(app);
		bounded(() -> {
			dao.saveCollectData(collect(1001, "泰拉瑞亚1.3版本更新内容汇总"));
			dao.saveCollectData(collect(1002, "新手开荒攻略"));
			List<CollectData> rows = dao.queryCollectData(1001);
			assertEquals(1, rows.size());
			assertEquals("泰拉瑞亚1.3版本更新内容汇总", rows.get(0).getTitle());
			assertEquals(2, rows.get(0).getCollecttype());
			assertTrue(aids(dao.getCollectList()).containsAll(Arrays.asList(1001, 1002)));

			// Saving aid 1001 again is ignored: the title is unchanged and there is still exactly
			// 1 row.
			dao.saveCollectData(collect(1001, "重复"));
			rows = dao.queryCollectData(1001);
			assertEquals("泰拉瑞亚1.3版本更新内容汇总", rows.get(0).getTitle());
			assertEquals(1, rows.size());

			int before = dao.getCollectList().size();
			dao.delete(1001);
			assertTrue(dao.queryCollectData(1001).isEmpty());
			// The delete removes exactly one row and leaves 1002 in place.
			assertEquals(before - 1, dao.getCollectList().size());
			assertEquals(1, dao.queryCollectData(1002).size());
			return null;
		});
	}

	@Test
	public void addDataDaoListsByLitpicAndSurvivesARepeatedAid() throws Throwable {
		final AddDataDao dao = AddDataDao.getInstance(app);
		bounded(() -> {
			// The second argument is the status read back below; rows are listed by litpic, in
			// save order, giving 71 and 72.
			dao.saveAdverData(ad(71, "start.png", "http://a/71"), 1);
			dao.saveAdverData(ad(72, "start.png", "http://a/72"), 0);
			dao.saveAdverData(ad(73, "banner.png", "http://a/73"), 1);
			List<AdverData> start = dao.getCollectList("start.png");
			assertEquals(Arrays.asList(71, 72), aids(start));
			assertEquals("http://a/71", start.get(0).getUrl());
			assertEquals(1, start.get(0).getStatus());
			assertEquals(0, start.get(1).getStatus());

			// Saving aid 71 again with a different litpic and URL changes nothing: "banner.png"
			// still lists only 73, and 71 keeps its first URL.
			dao.saveAdverData(ad(71, "banner.png", "http://b/71"), 0);
			assertEquals(Arrays.asList(73), aids(dao.getCollectList("banner.png")));
			assertEquals("http://a/71", dao.getCollectList("start.png").get(0).getUrl());

			dao.delete(71);
			assertEquals(Arrays.asList(72), aids(dao.getCollectList("start.png")));
			return null;
		});
	}

	@Test
	public void sqliteDaoReadsTheScriptByTypeNameAndId() {
		SqliteDao dao = SqliteDao.getInstance(app);
		int all = 0;
		for (int type = 1; type <= 9; type++) {
			for (TrlyData row : dao.getHcbDatas(type)) {
				assertEquals(type, row.getType());
				all++;
			}
		}
		// Types 1 to 9 hold 33 rows in all, with every row under the type it was asked for.
		assertEquals(33, all);
		List<String> furnace = new ArrayList<String>();
		for (TrlyData row : dao.getHcbDatas(2)) {
			furnace.add(row.getName());
		}
		assertEquals(Arrays.asList("狱石锭", "金锭", "魔矿锭", "玻璃"), furnace);

		// "长袍" matches 2 names, the first with id 2.
		List<TrlyData> robes = dao.queryNameDatas("长袍");
		assertEquals(2, robes.size());
		assertEquals(2, robes.get(0).getId());
		assertEquals("红玉长袍", robes.get(1).getName());

		TrlyData spine = dao.getById(11);
		assertEquals("血腥脊椎", spine.getName());
		assertEquals(3, spine.getType());
		assertEquals("毒粉x30，椎骨x15", spine.getComponent());
		// A missing id returns an empty object, with id 0 and a null name, instead of null.
		TrlyData none = dao.getById(999);
		assertEquals(0, none.getId());
		assertNull(none.getName());
	}
}
