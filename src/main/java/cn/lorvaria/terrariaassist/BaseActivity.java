package cn.lorvaria.terrariaassist;

import android.support.v4.app.FragmentActivity;

/**
 * Common base of the tab screens.
 */
public class BaseActivity extends FragmentActivity {
}
