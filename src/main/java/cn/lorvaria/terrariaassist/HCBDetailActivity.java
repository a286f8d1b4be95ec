/*
 * Shows one item's details. The title and icon passed in by the list screen appear at once. A
 * request for the "id" extra is then parsed by NetAddress.getHCBDetail into an HCBDetailInfo, and
 * a HandlerMission on the main-looper handler passes it to showDetail. showDetail fills the name
 * and icon when the reply has them. It also rebuilds ll_fields with one "label：value" TextView for
 * each non-blank attribute, in a fixed order.
 */
package cn.lorvaria.terrariaassist;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.lorvaria.terrariaassist.data.HCBDetailInfo;
import cn.lorvaria.terrariaassist.util.MessageHandler;
import cn.lorvaria.terrariaassist.util.NetAddress;
import cn.lorvaria.terrariaassist.util.ToastUtils;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

/**
 * 物品详情：图标、名称和每个有内容的属性
 */
public class HCBDetailActivity extends Activity {

	private Handler messageHandler;
	private RequestQueue mQueue;
	private ImageView btn_back;
	private TextView tv_title;
	private ImageView iv_icon;
	private TextView tv_name;
	private LinearLayout ll_fields;
	private ProgressBar proLoading;

	/**
	 * Item id as a string extra; getDetail appends it directly to the request query.
	 */
	private String id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hcb_detail);
		messageHandler = new MessageHandler(Looper.getMainLooper());
		mQueue = MainApplication.queue;
		id = getIntent().getStringExtra("id");
		intView();
		// 列表传来的标题和图标先显示
		String title = getIntent().getStringExtra("title");
		// The same title fills both the top bar and the name field; only the name field can later
		// be replaced from the reply.
		tv_title.setText(title);
		tv_name.setText(title);
		MainApplication.IMAGE_CACHE.get(getIntent().getStringExtra("litpic"), iv_icon);
		getDetail();
	}

	private void intView() {
		btn_back = (ImageView) findViewById(R.id.btn_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		iv_icon = (ImageView) findViewById(R.id.iv_detail_icon);
		tv_name = (TextView) findViewById(R.id.tv_detail_name);
		ll_fields = (LinearLayout) findViewById(R.id.ll_detail_fields);
		proLoading = (ProgressBar) findViewById(R.id.progress_detail);
		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void getDetail() {
		String url = "http://db.itemdata.example/index.php?g=terraria&m=api&a=detail&id=" + id;
		JsonObjectRequest jor = new JsonObjectRequest(url, null,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						final HCBDetailInfo info = NetAddress.getHCBDetail(response);
						Message message = Message.obtain();
						message.obj = new MessageHandler.HandlerMission() {

							@Override
							public void exec() {
								showDetail(info);
								proLoading.setVisibility(View.GONE);
							}
						};
						messageHandler.sendMessage(message);
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Message message = Message.obtain();
						message.obj = new MessageHandler.HandlerMission() {

							@Override
							public void exec() {
								proLoading.setVisibility(View.GONE);
								ToastUtils.show(HCBDetailActivity.this, "请检查网络是否连接正常");
							}
						};
						messageHandler.sendMessage(message);
					}
				}) {
			// A 2000 ms initial timeout, up to 10 retries and a multiplier of 1.0; the error
			// listener runs only after the retries run out.
			RetryPolicy retryPolicy = new DefaultRetryPolicy(2000, 10, 1.0f);
			@Override
			public RetryPolicy getRetryPolicy() {
				return retryPolicy;
			}
		};
		jor.setShouldCache(true);
		mQueue.add(jor);
	}

	private void showDetail(HCBDetailInfo info) {
		// A blank name or icon in the reply keeps the values from the intent rather than wiping
		// them.
		if (!isEmpty(info.getName())) {
			tv_name.setText(info.getName());
		}
		if (!isEmpty(info.getIcon())) {
			MainApplication.IMAGE_CACHE.get(info.getIcon(), iv_icon);
		}
		// The rows are cleared first, so a second call rebuilds them instead of adding duplicates.
		ll_fields.removeAllViews();
		// The call order here is the row order on screen. addField skips blank values, so an item
		// without, for example, a pickaxe power shows no such row.
		addField("品质", info.getQuality());
		addField("英文名", info.getEnname());
		addField("类别", info.getClassStr());
		addField("详细类别", info.getDetailclass());
		addField("获得方式", info.getGain());
		addField("说明", info.getExplain());
		addField("合成数量", info.getComposeNum());
		addField("合成材料", info.getComposeData());
		addField("掉落", info.getDrop());
		addField("出售NPC", info.getNpc());
		addField("价格", info.getPrice());
		addField("购买条件", info.getBuyTerm());
		addField("攻击力", info.getAttack());
		addField("攻击方式", info.getAttackMode());
		addField("防御", info.getDefense());
		addField("镐力", info.getDig());
		addField("斧力", info.getFell());
		addField("锤力", info.getHammer());
		addField("暴击", info.getCrit());
		addField("速度", info.getSpeed());
		addField("击退", info.getRepel());
		addField("魔力上限", info.getMagicCap());
		addField("魔力消耗", info.getManacost());
		addField("移动速度", info.getMovingSpeed());
		addField("工具范围", info.getToolRange());
		addField("伤害加成", info.getXDamage());
		addField("暴击加成", info.getXCrit());
		addField("速度加成", info.getXSpeed());
		addField("挥动", info.getWaving());
		addField("附加伤害", info.getADamage());
		addField("附加暴击", info.getBCrit());
		addField("附加速度", info.getCSpeed());
		addField("魔力", info.getMana());
	}

	/** 有内容的属性加一行 "名称：值" */
	private void addField(String label, String value) {
		// Example: the value "12" for the attack label adds one row made of the label, a
		// full-width colon and "12". null, "" or "   " add nothing.
		if (isEmpty(value)) {
			return;
		}
		TextView tv = new TextView(this);
		tv.setText(label + "：" + value);
		// Text size 15 in scaled pixels, an opaque dark grey colour (ARGB 0xff333333), and 6
		// pixels of padding above and below.
		tv.setTextSize(15);
		tv.setTextColor(0xff333333);
		tv.setPadding(0, 6, 0, 6);
		ll_fields.addView(tv);
	}

	private boolean isEmpty(String s) {
		// The trimmed length is tested, so strings made only of whitespace count as empty.
		return s == null || s.trim().length() == 0;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired start and end reports for this screen go to both analytics SDKs.
		StatService.onResume(this);
		MobclickAgent.onPageStart("HCBDetailActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
		MobclickAgent.onPageEnd("HCBDetailActivity");
		MobclickAgent.onPause(this);
	}
}
