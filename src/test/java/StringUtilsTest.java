import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import cn.lorvaria.terrariaassist.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StringUtilsTest {

	private static final long MIN = 60 * 1000L, HOUR = 60 * MIN, DAY = 24 * HOUR;

	private static String ago(long ms) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - ms));
	}

	@Test
	public void friendlyTimeNamesEachRange() {
		TimeZone saved = TimeZone.getDefault();
		// a zone where it is now about noon, so "hours ago" stays on the same day whenever this runs
		long now = System.currentTimeMillis();
		TimeZone.setDefault(new SimpleTimeZone((int) (12 * HOUR - now % DAY), "noon"));
		try {
			assertEquals("刚刚", StringUtils.friendly_time(ago(0)));
			assertEquals("5分钟前", StringUtils.friendly_time(ago(5 * MIN + 10000)));
			assertEquals("3小时前", StringUtils.friendly_time(ago(3 * HOUR + MIN)));
			assertEquals("昨天", StringUtils.friendly_time(ago(13 * HOUR)));
			assertEquals("前天", StringUtils.friendly_time(ago(2 * DAY)));
			assertEquals("10天前", StringUtils.friendly_time(ago(10 * DAY)));
			String older = ago(11 * DAY);
			assertEquals(older.substring(0, 10), StringUtils.friendly_time(older));
			assertEquals("2015-08-20 21:40", StringUtils.friendly_time("2015-08-20 21:40"));
		} finally {
			TimeZone.setDefault(saved);
		}
	}

	@Test
	public void absentMetaValueIsNull() {
		assertNull(StringUtils.getMetaValue(RuntimeEnvironment.getApplication(), "UMENG_CHANNEL"));
	}
}
