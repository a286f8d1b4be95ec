/*
 * Second menu page with two tiles: a guide list, and a recommendation tile shown only for two
 * install channels. initView reads the channel once and keeps it in metaValue. The click handler
 * uses that value to choose between a web page and a collection screen. Taps run through a click
 * animation before navigating, and pause and resume report page timing to analytics.
 */
package cn.lorvaria.terrariaassist.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.lorvaria.terrariaassist.GGWebActivity;
import cn.lorvaria.terrariaassist.NewsListPage;
import cn.lorvaria.terrariaassist.PhoneassistCollection;
import cn.lorvaria.terrariaassist.R;
import cn.lorvaria.terrariaassist.util.ButtonClickAnimationUtil;
import cn.lorvaria.terrariaassist.util.StringUtils;
import cn.lorvaria.terrariaassist.util.SwitchAnimationUtil;

import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;

public class GudgeFragmentwo extends Fragment implements View.OnClickListener {
	private View secondView;
	private LinearLayout layout_rmgl, layout_yxtj;
	/**
	 * Install channel read in initView; after that call it may be null, and the "" start value no
	 * longer applies.
	 */
	private String metaValue = "";
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		secondView = View.inflate(getActivity(), R.layout.second_menu, null);
		// The flip transition is used only on API 14 and above.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			SwitchAnimationUtil util = new SwitchAnimationUtil();
			util.startAnimation(secondView,
					SwitchAnimationUtil.AnimationType.FLIP_HORIZON);
		}
		initView();
		return secondView;
	}
	private void initView() {
		layout_rmgl = (LinearLayout) secondView.findViewById(R.id.layout_rmgl);
		layout_yxtj = (LinearLayout) secondView.findViewById(R.id.layout_yxtj);
		metaValue = StringUtils.getMetaValue(getActivity(), "UMENG_CHANNEL");
		// The recommendation tile is shown only for the lenovo and jifeng channels.
		if (metaValue != null && (metaValue.equals("lenovo") || metaValue.equals("jifeng"))) {
			layout_yxtj.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE, unlike GONE, keeps the tile's space in the layout, so the page keeps its
			// arrangement on other channels.
			layout_yxtj.setVisibility(View.INVISIBLE);
		}
		layout_rmgl.setOnClickListener(this);
		layout_yxtj.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		 ButtonClickAnimationUtil.animateClickView(v, new ButtonClickAnimationUtil.ClickAnimation() {
  			@Override
  			public void onClick(View v) {
				// The comparison uses the view handed to the animation callback, which shadows the
				// outer v.
				if (v == layout_rmgl) {
					MobclickAgent.onEvent(getActivity(), "v11");
					Intent intent = new Intent(getActivity(), NewsListPage.class);
					intent.putExtra("idtype", "typeid");
					intent.putExtra("typeid", 37134);
					intent.putExtra("title", "新手指南");
					startActivity(intent);
				} else if (v == layout_yxtj) {
					MobclickAgent.onEvent(getActivity(), "v04");
					// initView makes this tile visible only for jifeng or lenovo, and these two
					// branches cover those values. Any other value only logs the event and opens
					// nothing.
					if (metaValue.equals("jifeng")) {
						Intent intent = new Intent(getActivity(),GGWebActivity.class);
						intent.putExtra("webtitle", "游戏推荐");
						intent.putExtra("weburl", "http://h5game.gfan.com/html.php?gid=7");
						startActivity(intent);
					} else if (metaValue.equals("lenovo")) {
						startActivity(new Intent(getActivity(),PhoneassistCollection.class));
					}
				}
  			}
		 });
	}
	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
		// The page name must match the one in onResume so the analytics service can pair the start
		// and end.
		MobclickAgent.onPageEnd("GudgeFragmentwo");
	}

	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
		MobclickAgent.onPageStart("GudgeFragmentwo");
	}


}
