package cn.lorvaria.terrariaassist;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.lorvaria.terrariaassist.gametools.GameMainPage;

/**
 * Start after the splash and target of the desktop shortcut: opens the main page and finishes.
 */
public class StartPage extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startActivity(new Intent(this, GameMainPage.class));
		// Finishing straight after starting the main page keeps this empty screen off the back
		// stack, so Back from the main page leaves the app.
		finish();
	}
}
