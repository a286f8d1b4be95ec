/*
 * Builds a grid of nine menu tiles whose taps open news lists, data, video, guide, forum and other
 * screens. onCreateView inflates the layout, runs a flip transition on newer devices and calls
 * intview, which binds the tiles and reads the install channel. The channel decides the seventh
 * tile: for two channel values it gets a different background and opens a screen for that channel,
 * and otherwise it opens a news list. Every tap plays a click animation and does its navigation in
 * that animation's callback. Pause and resume report page timing to two analytics services.
 */
package cn.lorvaria.terrariaassist.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.lorvaria.terrariaassist.BbsPage;
import cn.lorvaria.terrariaassist.GGWebActivity;
import cn.lorvaria.terrariaassist.HCBData;
import cn.lorvaria.terrariaassist.NewsListPage;
import cn.lorvaria.terrariaassist.PhoneassistCollection;
import cn.lorvaria.terrariaassist.R;
import cn.lorvaria.terrariaassist.RaidersPage;
import cn.lorvaria.terrariaassist.TujianPage;
import cn.lorvaria.terrariaassist.VideosPage;
import cn.lorvaria.terrariaassist.util.ButtonClickAnimationUtil;
import cn.lorvaria.terrariaassist.util.StringUtils;
import cn.lorvaria.terrariaassist.util.SwitchAnimationUtil;

import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;

public class GudegFragmentone extends Fragment implements View.OnClickListener{
	private View fristView;
	private LinearLayout layout1, layout2, layout3, layout4, layout5, layout6,
			layout7, layout8, layout9;
	private String metaValue = "";
	/**
	 * Chooses what layout7 opens: 0 by default (news list), 1 for the lenovo channel, 2 for the
	 * jifeng channel.
	 */
	private int from;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		fristView = View.inflate(getActivity(), R.layout.first_menu, null);
		// The flip transition is used only on API 14 and above; older devices get the menu without
		// it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			SwitchAnimationUtil util = new SwitchAnimationUtil();
			util.startAnimation(fristView,
					SwitchAnimationUtil.AnimationType.FLIP_HORIZON);
		}
		intview();
		return fristView;
	}

	@SuppressLint("NewApi")
	private void intview() {
		layout1 = (LinearLayout) fristView.findViewById(R.id.layout1);
		layout2 = (LinearLayout) fristView.findViewById(R.id.layout2);
		layout3 = (LinearLayout) fristView.findViewById(R.id.layout3);
		layout4 = (LinearLayout) fristView.findViewById(R.id.layout4);
		layout5 = (LinearLayout) fristView.findViewById(R.id.layout5);
		layout6 = (LinearLayout) fristView.findViewById(R.id.layout6);
		layout7 = (LinearLayout) fristView.findViewById(R.id.layout7);
		layout8 = (LinearLayout) fristView.findViewById(R.id.layout8);
		layout9 = (LinearLayout) fristView.findViewById(R.id.layout9);
		// Channel value looked up under the UMENG_CHANNEL key; it may be null, which is why both
		// checks below test for null first.
		metaValue = StringUtils
				.getMetaValue(getActivity(), "UMENG_CHANNEL");
		// A channel string can match only one of the two values, so at most one of these blocks
		// runs, and each sets the same ic_11 background.
		if (metaValue != null && metaValue.equals("lenovo")) {
			layout7.setBackground(getResources()
					.getDrawable(R.drawable.ic_11));
			from = 1;

		}
		if (metaValue != null && metaValue.equals("jifeng")) {
			layout7.setBackgroundResource(R.drawable.ic_11);
			from = 2;
		}
		layout1.setOnClickListener(this);
		layout2.setOnClickListener(this);
		layout3.setOnClickListener(this);
		layout4.setOnClickListener(this);
		layout5.setOnClickListener(this);
		layout6.setOnClickListener(this);
		layout7.setOnClickListener(this);
		layout8.setOnClickListener(this);
		layout9.setOnClickListener(this);
		
	}
	@Override
	public void onClick(View v) {
		 // Navigation happens inside the callback given to ButtonClickAnimationUtil, not directly
		 // here. The callback's own v shadows the outer parameter, and the tile comparisons use
		 // it.
		 ButtonClickAnimationUtil.animateClickView(v, new ButtonClickAnimationUtil.ClickAnimation() {
 			@Override
 			public void onClick(View v) {
				if (v == layout1) {
					Intent intent = new Intent(getActivity(), NewsListPage.class);
					// NewsListPage receives three extras: idtype names which id field to use,
					// typeid carries the number, and title is the page heading.
					intent.putExtra("idtype", "typeid");
					intent.putExtra("typeid", 30061);
					intent.putExtra("title", "最新更新");
					startActivity(intent);
				} else if (v == layout2) {
					MobclickAgent.onEvent(getActivity(), "v_12");
					startActivity(new Intent(getActivity(), HCBData.class));
				} else if (v == layout3) {
					MobclickAgent.onEvent(getActivity(), "v_13");
					startActivity(new Intent(getActivity(), VideosPage.class));
				} else if (v == layout4) {
					MobclickAgent.onEvent(getActivity(), "v_13");
					startActivity(new Intent(getActivity(), TujianPage.class));
				} else if (v == layout5) {
					MobclickAgent.onEvent(getActivity(), "v_07");

					Intent intent = new Intent(getActivity(), NewsListPage.class);
					intent.putExtra("idtype", "typeid");
					intent.putExtra("typeid", 37134);
					intent.putExtra("title", "热门攻略");
					startActivity(intent);
				} else if (v == layout6) {
					Intent intent = new Intent(getActivity(), NewsListPage.class);
					// Here idtype is "arcenumid", while the number 5213 still travels under the
					// "typeid" key.
					intent.putExtra("idtype", "arcenumid");
					intent.putExtra("typeid", 5213);
					intent.putExtra("title", "药剂合成");
					startActivity(intent);
				} else if (v == layout7) {
					// For example, on the jifeng channel from is 2, so the tile opens the game web
					// page; with no matching channel, from stays 0 and it opens news list 30065.
					if (from == 2) {
						Intent intent = new Intent(getActivity(),
								GGWebActivity.class);
						intent.putExtra("webtitle", "游戏推荐");
						intent.putExtra("weburl",
								"http://h5game.gfan.com/html.php?gid=7");
						startActivity(intent);
					} else if (from == 1) {
						startActivity(new Intent(getActivity(),
								PhoneassistCollection.class));				
					} else {
						Intent intent = new Intent(getActivity(), NewsListPage.class);
						intent.putExtra("idtype", "typeid");
						intent.putExtra("typeid", 30065);
						intent.putExtra("title", "新闻资讯");
						startActivity(intent);
					}
				} else if (v == layout8) {
					startActivity(new Intent(getActivity(), RaidersPage.class));
				} else if (v == layout9) {
					MobclickAgent.onEvent(getActivity(), "v_14");

					Intent intent = new Intent(getActivity(), BbsPage.class);
					// Forum id 320 tells BbsPage which board to show.
					intent.putExtra("fid", 320);
					startActivity(intent);
				}
		 	}
		 });

	}
	
	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
		MobclickAgent.onPageEnd("GudegFragmentone");
		// Unlike the other menu fragment, this one also reports activity-level pause and resume,
		// which are paired in onResume.
		MobclickAgent.onPause(getActivity());
	}

	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
		MobclickAgent.onPageStart("GudegFragmentone");
		MobclickAgent.onResume(getActivity());
	}


}
