package cn.lorvaria.terrariaassist;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Empty service; the main page stops it on back.
 */
public class FXservice extends Service {

	/**
	 * Returns null, so the service can be started but not bound.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
