package cn.lorvaria.terrariaassist.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.lorvaria.terrariaassist.MainApplication;
import cn.lorvaria.terrariaassist.R;
import cn.lorvaria.terrariaassist.TerraariaComDetails;
import cn.lorvaria.terrariaassist.data.TrlyData;

import java.util.List;

/**
 * Rows of the local crafting table (icon and name); the constructor sets the ListView's item click
 * to open TerraariaComDetails for the row's id.
 */
public class CompAdapter extends BaseAdapter {

	private List<TrlyData> list;
	private Context context;

	public CompAdapter(Activity activity, final List<TrlyData> list, ListView listView) {
		this.context = activity;
		this.list = list;
		// The adapter sets the ListView's item click listener, replacing any listener set on that
		// ListView before.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent = new Intent(context, TerraariaComDetails.class);
				// The clicked position indexes the list given to the constructor, so the ListView
				// must keep showing this adapter's list.
				intent.putExtra("id", list.get(arg2).getId());
				context.startActivity(intent);
			}
		});
	}

	@Override
	public int getCount() {
		// A null list shows as zero rows.
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list != null ? list.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// Row ids are positions, not TrlyData ids; the click handler reads the real id from the
		// list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TrlyData trly = list.get(position);
		// A new row each time, so a row with no icon never shows another row's icon.
		View rooview = View.inflate(context, R.layout.comp_list_item, null);
		ImageView iv_icon = ViewHolder.get(rooview, R.id.iv_comp_icon);
		TextView tv_name = ViewHolder.get(rooview, R.id.tv_comp_name);
		if (trly.getIcon() != null) {
			// The icon value is a path joined to a fixed host; a null icon requests nothing and
			// the row shows only its name.
			MainApplication.IMAGE_CACHE.get("http://db.example/" + trly.getIcon(), iv_icon);
		}
		tv_name.setText(trly.getName());
		return rooview;
	}
}
