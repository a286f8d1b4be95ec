package cn.lorvaria.terrariaassist.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class StringUtils {

	private static final long MINUTE = 60 * 1000L;
	private static final long HOUR = 60 * MINUTE;

	/**
	 * Value of the application's meta-data entry, or null when there is none.
	 */
	public static String getMetaValue(Context context, String key) {
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			if (ai.metaData == null) {
				return null;
			}
			Object value = ai.metaData.get(key);
			return value == null ? null : value.toString();
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/**
	 * Shows a "yyyy-MM-dd HH:mm:ss" time relative to now: 刚刚, N分钟前, N小时前 (same day), 昨天,
	 * 前天, N天前 (up to 10 days), older as the date. Text that does not parse is returned as given.
	 */
	public static String friendly_time(String sdate) {
		Date time;
		try {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
			// Strict parsing: an out-of-range field such as month 13 fails, and the text is
			// returned unchanged.
			format.setLenient(false);
			time = format.parse(sdate);
		} catch (Exception e) {
			return sdate;
		}
		Calendar now = Calendar.getInstance();
		long diff = now.getTimeInMillis() - time.getTime();
		if (diff < HOUR) {
			// A future time gives a negative diff, clamped to 0, so it shows 刚刚; e.g. 125 s ago
			// shows 2分钟前.
			long minutes = Math.max(diff, 0) / MINUTE;
			return minutes == 0 ? "刚刚" : minutes + "分钟前";
		}
		Calendar then = Calendar.getInstance();
		then.setTime(time);
		int days = daysBetween(then, now);
		if (days == 0) {
			// Whole hours elapsed, e.g. 3 h 50 min ago shows 3小时前.
			return diff / HOUR + "小时前";
		} else if (days == 1) {
			return "昨天";
		} else if (days == 2) {
			return "前天";
		} else if (days > 2 && days <= 10) {
			return days + "天前";
		}
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(time);
	}

	/** Calendar days from the day of start to the day of end. */
	private static int daysBetween(Calendar start, Calendar end) {
		// Clones, so the callers' calendars are left unchanged.
		Calendar a = (Calendar) start.clone();
		Calendar b = (Calendar) end.clone();
		for (Calendar c : new Calendar[] { a, b }) {
			// Both are set to noon, so a 23- or 25-hour day at a daylight-saving change still
			// rounds to whole days; e.g. 23:50 yesterday to 00:10 today is 1.
			c.set(Calendar.HOUR_OF_DAY, 12);
			c.set(Calendar.MINUTE, 0);
			c.set(Calendar.SECOND, 0);
			c.set(Calendar.MILLISECOND, 0);
		}
		return (int) Math.round((b.getTimeInMillis() - a.getTimeInMillis()) / (24.0 * HOUR));
	}
}
