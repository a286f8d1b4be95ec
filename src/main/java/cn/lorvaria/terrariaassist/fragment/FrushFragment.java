/*
 * Shows a list of records for the category id passed in the arguments, loaded from the local
 * SQLite store, and lets the user search them by name. onCreateView inflates the layout, binds the
 * views, then posts a load task through a main-looper handler. That task fills the list or shows
 * an empty-state panel, and it hides the spinner. Tapping the search placeholder reveals an edit
 * field, and each text change re-queries the store and replaces the adapter. Pause and resume
 * report page views to two analytics services.
 */
package cn.lorvaria.terrariaassist.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import cn.lorvaria.terrariaassist.R;
import cn.lorvaria.terrariaassist.adapter.CompAdapter;
import cn.lorvaria.terrariaassist.data.TrlyData;
import cn.lorvaria.terrariaassist.sqlite.SqliteDao;
import cn.lorvaria.terrariaassist.util.MessageHandler;

import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class FrushFragment extends Fragment {
	private ListView listView;
	private List<TrlyData> comList = new ArrayList<TrlyData>();
	private CompAdapter compAdapter;
	private View view;
	private Handler messageHandler;
	private SqliteDao sqliteDao;
	private ProgressBar proLoading;
	private RelativeLayout layoutNoresult, edclick;
	/**
	 * Category id read from the "type" argument in setArguments and passed to getHcbDatas.
	 */
	private int typeid;
	private EditText edit;

	@Override
	public void setArguments(Bundle args) {
		// typeid is taken from the Bundle before it is stored, so the caller must pass a non-null
		// Bundle holding "type"; if the key is missing, getInt returns 0.
		typeid = args.getInt("type");
		super.setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.news_hcb_list, container, false);
		// The handler is bound to the main looper, so the messages it handles are processed on the
		// UI thread, where the list views may be touched.
		messageHandler = new MessageHandler(Looper.getMainLooper());
		sqliteDao = SqliteDao.getInstance(getActivity());
		intView();
		// intView must run first, because intData uses listView, edclick and edit right away.
		intData();
		return view;
	}

	private void intView() {
		listView = (ListView) view.findViewById(R.id.listview_comp);
		proLoading = (ProgressBar) view.findViewById(R.id.progress_list);
		layoutNoresult = (RelativeLayout) view
				.findViewById(R.id.news_none_result_layout);
		edclick = (RelativeLayout) view.findViewById(R.id.ed_click);
		edit = (EditText) view.findViewById(R.id.edit);
	}

	private void intData() {
		Message message = Message.obtain();
		message.obj = new MessageHandler.HandlerMission() {
			@Override
			public void exec() {
				// A null or empty result leaves the list without an adapter and shows the
				// no-result panel instead.
				comList = sqliteDao.getHcbDatas(typeid);
				if (comList != null && comList.size() > 0) {
					compAdapter = new CompAdapter(getActivity(), comList,
							listView);
					listView.setAdapter(compAdapter);
				} else {
					layoutNoresult.setVisibility(View.VISIBLE);
				}
				// The spinner is hidden on both paths, so it never stays up after the load
				// finishes.
				proLoading.setVisibility(View.GONE);
			}
		};
		// sendMessage only queues the task, so the load runs on a later pass of the main loop and
		// not inside onCreateView.
		messageHandler.sendMessage(message);
		edclick.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The placeholder hides itself and shows the edit field in its place.
				edclick.setVisibility(View.GONE);
				edit.setFocusable(true);
				edit.setVisibility(View.VISIBLE);

			}
		});
		edit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				comList.clear();
				// Trimming means leading or trailing spaces do not change the query; an empty
				// field queries with "".
				String queryName = edit.getText().toString().trim();
				comList = sqliteDao.queryNameDatas(queryName);
				// A new adapter is built on every keystroke, and the list is rebuilt from the
				// query result.
				compAdapter = new CompAdapter(getActivity(), comList, listView);
				listView.setAdapter(compAdapter);

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

	}
	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
		// The page name must match the one in onResume, so the analytics service can pair the
		// start and end of the page.
		MobclickAgent.onPageEnd("FrushFragment");
	}
	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
		MobclickAgent.onPageStart("FrushFragment");
	}

}
