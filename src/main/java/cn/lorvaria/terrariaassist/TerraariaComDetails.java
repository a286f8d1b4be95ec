/*
 * Shows one item's details, read from the local SQLite database by the "id" intent extra, with a
 * back button and a share button that opens the system chooser for a plain-text recommendation.
 * onCreate looks up the views before initData, which wires both buttons and then fills the name,
 * material, property and description fields.
 */
package cn.lorvaria.terrariaassist;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lorvaria.terrariaassist.data.TrlyData;
import cn.lorvaria.terrariaassist.sqlite.SqliteDao;
import cn.lorvaria.terrariaassist.util.AppManager;

import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;

public class TerraariaComDetails extends Activity {

    private ImageView btn_back, iv_share, iv_icon;
    private TextView tv_name, tv_component, tv_proprety, tv_remarks;
    /**
     * Overwritten in initData by the database lookup, which can leave it null.
     */
    private TrlyData mTrlyData = new TrlyData();
    private SqliteDao sqliteDao;
    private int id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_hcb_detail);
        sqliteDao = SqliteDao.getInstance(this);
        // Set to -1 when the intent carries no "id" extra, and the lookup still runs with that
        // value.
        id = getIntent().getIntExtra("id", -1);
        initView();
        initData();
        AppManager.getAppManager().addActivity(this);

    }

    private void initView() {
        btn_back = (ImageView) findViewById(R.id.iv_back);
        iv_share = (ImageView) findViewById(R.id.iv_share);
        iv_icon = (ImageView) findViewById(R.id.iv_icon);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_component = (TextView) findViewById(R.id.tv_component);
        tv_proprety = (TextView) findViewById(R.id.tv_proprety);
        tv_remarks = (TextView) findViewById(R.id.tv_remarks);
    }

    private void initData() {
        btn_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                TerraariaComDetails.this.finish();
            }
        });

        iv_share.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A plain-text ACTION_SEND wrapped in createChooser, so the user picks the
                // receiving app on each share.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, "分享");
                intent.putExtra(
                        Intent.EXTRA_TEXT,
                        "我在应用站（www.example）发现了 泰拉瑞亚攻略助手，觉得很好，推荐一下！http://www.example/games/terraria/zhushou.html");
                startActivity(Intent.createChooser(intent, "泰拉瑞亚合成表大全"));
            }
        });

        mTrlyData = sqliteDao.getById(id);
        // When getById returns null, every view keeps its layout default.
        if (mTrlyData != null) {
            // The icon is fetched only when a path is stored: the path is appended to the image
            // host base and loaded into iv_icon through the app's shared image cache.
            if (mTrlyData.getIcon() != null)
                MainApplication.IMAGE_CACHE.get("http://db.example/"
                        + mTrlyData.getIcon(), iv_icon);
            tv_name.setText(mTrlyData.getName());
            // Each field gets a label prefix; in Java string concatenation a null value prints as
            // "null".
            tv_component.setText("合成材料：" + mTrlyData.getComponent());
            tv_proprety.setText("属性：" + mTrlyData.getProperty());
            tv_remarks.setText("描述：" + mTrlyData.getRemarks());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        StatService.onResume(this);
        // Reports this screen to both analytics agents under "TerraariaComDetails", paired with
        // onPageEnd in onPause.
        MobclickAgent.onPageStart("TerraariaComDetails");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPause(this);
        MobclickAgent.onPageEnd("TerraariaComDetails");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.getAppManager().finishActivity(this);
    }

}
