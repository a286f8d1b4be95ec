import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import cn.lorvaria.terrariaassist.MainApplication;

import com.android.volley.Request;
import com.nineoldandroids.animation.ValueAnimator;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Base of the app's tests: the stand-in API server runs for the whole run and the JVM's proxy
 * points the app's URLs at it; helpers open screens and run the main looper until answers land.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class Harness {

	/**
	 * Static so the server is started once per JVM run and shared by every test.
	 */
	private static int port;

	@Before
	public void pointAtStub() {
		// animations left running by an earlier test (its frame messages went with its looper)
		// would keep the animation library from scheduling frames for new ones
		ValueAnimator.clearAllAnimations();
		if (port == 0) {
			port = new StubServer().start();
		}
		// Set before each test because tests point http.proxyPort at closed or silent ports.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
	}

	/** Runs the main looper 100 ms ahead and lets background answers come in. */
	static void step() {
		// idleFor runs due messages and moves the looper clock on. The real sleep gives network
		// threads time to post their answers.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		try {
			Thread.sleep(20);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	/** Steps until the condition holds; fails after 10 s. */
	static void waitFor(String what, Callable<Boolean> condition) throws Exception {
		// 250 steps, each sleeping 20 ms real time and moving the looper 100 ms.
		for (int i = 0; i < 250; i++) {
			if (condition.call()) {
				return;
			}
			step();
		}
		fail("timed out waiting for " + what);
	}

	/**
	 * The app's requests whose URL holds part and whose answer has not been handed to the app yet
	 * (answers wait for the main looper).
	 */
	static List<Request<?>> pending(final String part) {
		final List<Request<?>> found = new ArrayList<Request<?>>();
		// The filter always returns false, so nothing is cancelled. cancelAll is only used to
		// visit each queued request.
		MainApplication.queue.cancelAll(request -> {
			if (request.getUrl().contains(part)) {
				found.add(request);
			}
			return false;
		});
		return found;
	}

	static <T extends Activity> T open(Class<T> screen, Intent intent) {
		// Sets the component even on an intent taken from nextStarted, so it always names the
		// screen being opened.
		intent.setClass(RuntimeEnvironment.getApplication(), screen);
		// setup() takes the activity through create, start and resume before it is returned.
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** The next activity the app started (waiting for it), or null. */
	static Intent nextStarted() {
		// Up to 50 steps; started activities can come from posted messages or answers.
		for (int i = 0; i < 50; i++) {
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (next != null) {
				return next;
			}
			step();
		}
		return null;
	}
}
