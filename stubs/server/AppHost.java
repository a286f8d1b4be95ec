/*
 * The app's start, standing in for a device: run under Robolectric (no test; surefire's default
 * test names do not match it, stubs/start runs it with -Dtest=AppHost). It starts StubServer,
 * points the JVM's HTTP proxy at it, launches TransitionActivity and follows each started activity
 * to the main page, or opens the screen named by -Dscreen= with the extras of
 * -Dextras=key=value,key=int:5. Then it prints the visible texts of the screen it reached (also to
 * target/screen.txt) and draws the screen to target/screen.png.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.lorvaria.terrariaassist.TransitionActivity;
import cn.lorvaria.terrariaassist.gametools.GameMainPage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppHost {

	private static final String APP = "cn.lorvaria.terrariaassist.";
	private static final int WIDTH = 720, HEIGHT = 1280;

	@Test
	public void run() throws Exception {
		StubServer server = new StubServer();
		int port = server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
		try {
			Activity activity;
			String screen = System.getProperty("screen", "").trim();
			if (screen.isEmpty()) {
				activity = Robolectric.buildActivity(TransitionActivity.class).setup().get();
				// splash -> StartPage -> main page
				for (int hop = 0; hop < 10 && !(activity instanceof GameMainPage); hop++) {
					Intent next = nextStarted();
					if (next == null || next.getComponent() == null)
						break;
					activity = open(next);
				}
			} else {
				Intent intent = new Intent(RuntimeEnvironment.getApplication(), screenClass(screen));
				putExtras(intent, System.getProperty("extras", ""));
				activity = open(intent);
			}
			settle(activity);
			View decor = layout(activity);
			String text = "== " + activity.getClass().getName() + " ==\n" + texts(decor);
			System.out.print(text);
			new File("target").mkdirs();
			OutputStream out = new FileOutputStream("target/screen.txt");
			out.write(text.getBytes(StandardCharsets.UTF_8));
			out.close();
			Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
			decor.draw(new Canvas(bitmap));
			out = new FileOutputStream("target/screen.png");
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} finally {
			server.stop();
		}
	}

	private static Activity open(Intent intent) throws ClassNotFoundException {
		Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class);
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** The next activity the app started, waiting up to 5 s for it. */
	private static Intent nextStarted() throws InterruptedException {
		for (int i = 0; i < 50; i++) {
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (next != null)
				return next;
			step();
		}
		return null;
	}

	/** Runs the main looper 100 ms ahead and lets background answers (Volley, images) come in. */
	private static void step() throws InterruptedException {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		Thread.sleep(50);
	}

	/** Waits (at most 8 s) until the screen's text has stayed the same for 1.5 s. */
	private static void settle(Activity activity) throws InterruptedException {
		String last = null;
		long now = System.currentTimeMillis(), end = now + 8000, stableSince = now;
		while (now < end) {
			step();
			String text = texts(layout(activity));
			now = System.currentTimeMillis();
			if (!text.equals(last)) {
				last = text;
				stableSince = now;
			} else if (now - stableSince >= 1500) {
				break;
			}
		}
	}

	private static View layout(Activity activity) {
		View decor = activity.getWindow().getDecorView();
		decor.measure(View.MeasureSpec.makeMeasureSpec(WIDTH, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(HEIGHT, View.MeasureSpec.EXACTLY));
		decor.layout(0, 0, WIDTH, HEIGHT);
		return decor;
	}

	/** Texts (or empty fields' hints) of the shown views, depth-first, one a line. */
	private static String texts(View decor) {
		StringBuilder out = new StringBuilder();
		walk(decor, out);
		return out.toString();
	}

	private static void walk(View v, StringBuilder out) {
		if (v.getVisibility() != View.VISIBLE || v.getAlpha() == 0f)
			return;
		if (v instanceof TextView && v.getGlobalVisibleRect(new Rect())) {
			TextView tv = (TextView) v;
			CharSequence s = tv.getText();
			if ((s == null || s.length() == 0) && tv instanceof EditText)
				s = tv.getHint();
			if (s != null && s.toString().trim().length() > 0)
				out.append(s.toString().trim().replace('\n', ' ')).append('\n');
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++)
				walk(g.getChildAt(i), out);
		}
	}

	/** A full class name, or a simple one under the app's package or its gametools package. */
	private static Class<?> screenClass(String name) throws ClassNotFoundException {
		String[] tries = { name, APP + name, APP + "gametools." + name };
		for (String n : tries) {
			try {
				return Class.forName(n);
			} catch (ClassNotFoundException e) {
				// try the next
			}
		}
		throw new ClassNotFoundException(name);
	}

	/** "key=value,key=int:5": a value prefixed int: is put as an int, any other as a String. */
	private static void putExtras(Intent intent, String extras) {
		for (String pair : extras.split(",")) {
			int eq = pair.indexOf('=');
			if (eq <= 0)
				continue;
			String key = pair.substring(0, eq).trim(), value = pair.substring(eq + 1);
			if (value.startsWith("int:"))
				intent.putExtra(key, Integer.parseInt(value.substring(4).trim()));
			else
				intent.putExtra(key, value);
		}
	}
}
