package cn.lorvaria.terrariaassist;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import cn.lorvaria.terrariaassist.util.WecInterface;
import cn.trinea.android.common.service.impl.ImageCache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.sohu.cyan.android.sdk.api.CyanSdk;

/**
 * Holds the app-wide request queue, image cache and comment service, made once in onCreate.
 */
public class MainApplication extends Application {

	public static Application gApp;
	public static RequestQueue queue;
	public static ImageCache IMAGE_CACHE;
	public static CyanSdk sdk;

	@Override
	public void onCreate() {
		super.onCreate();
		gApp = this;
		// Application.onCreate runs before any activity's onCreate, so the screens can read these
		// statics in their own onCreate.
		queue = Volley.newRequestQueue(this);
		IMAGE_CACHE = new ImageCache();
		sdk = CyanSdk.getInstance(this);
	}

	/**
	 * The ad SDK here has no start-page ad, so the answer is always failed(); it is posted so the
	 * splash is shown first.
	 */
	public void intadvertisementstartpage(final WecInterface wecInterface) {
		// failed() runs on a later turn of the main loop, after the caller has returned, even when
		// the caller is itself on the main thread.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				wecInterface.failed();
			}
		});
	}
}
