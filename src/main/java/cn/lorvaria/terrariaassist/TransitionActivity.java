/*
 * A transition screen that asks the application to load the start-page advertisement, then opens
 * StartPage when that call reports either success or failure. The isgoing flag makes the jump
 * happen at most once, and stops it once the activity is destroyed.
 */
package cn.lorvaria.terrariaassist;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.lorvaria.terrariaassist.util.WecInterface;

import com.baidu.mobstat.StatService;

public class TransitionActivity extends Activity {

    /**
     * Cleared by the first jump and by onDestroy, so any later callback does nothing.
     */
    private boolean isgoing = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transition);
        getImageAdForNet();
    }

    private void getImageAdForNet() {
        ((MainApplication) MainApplication.gApp)
                .intadvertisementstartpage(new WecInterface() {
                    @Override
                    public void success() {
                        jump();
                    }

                    @Override
                    public void failed() {
                        jump();
                    }
                });
    }

    private void jump() {
        if (isgoing) {
            isgoing = false;
            getIntent().getExtras();
            Intent intent = new Intent(this, StartPage.class);
            // FLAG_ACTIVITY_CLEAR_TOP reuses an existing StartPage in the task, and any activities
            // above it are closed.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            // Called right after startActivity so the custom enter and exit animations replace the
            // default transition.
            overridePendingTransition(R.anim.show, R.anim.exit);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a callback that arrives after destruction from starting StartPage.
        isgoing = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);
    }
}
