/*
 * Binds category names to list rows and highlights exactly one index. The screen calls setPosition
 * to choose the highlighted row; getView compares each row's index against it to pick the colours.
 */
package cn.lorvaria.terrariaassist.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.lorvaria.terrariaassist.R;
import cn.lorvaria.terrariaassist.data.NameData;

import java.util.List;

/**
 * Category names; the row at the position given to setPosition is drawn as chosen.
 */
public class NameAdapter extends BaseAdapter {

	private List<NameData> list;
	private Context context;
	/**
	 * Index of the highlighted row. It starts at 0, so the first category is marked until
	 * setPosition is called.
	 */
	private int position = 0;

	public NameAdapter(Context context, List<NameData> list) {
		this.context = context;
		this.list = list;
	}

	/**
	 * Only stores the index. Rows already on screen keep their colours until the list asks for
	 * them again through getView.
	 */
	public void setPosition(int position) {
		this.position = position;
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list != null ? list.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycling convertView works here because both branches below set both colours, so
		// nothing from a previous row carries over.
		View rooview = convertView;
		if (rooview == null) {
			rooview = View.inflate(context, R.layout.name_list_item, null);
		}
		TextView tv_name = ViewHolder.get(rooview, R.id.tv_name_item);
		tv_name.setText(list.get(position).getName());
		// The parameter shadows the field, so this.position is needed to reach the chosen index;
		// for example, setPosition(2) colours only the third row blue with white text.
		if (position == this.position) {
			tv_name.setBackgroundColor(Color.parseColor("#ff008AFF"));
			tv_name.setTextColor(Color.WHITE);
		} else {
			tv_name.setBackgroundColor(Color.parseColor("#ececec"));
			tv_name.setTextColor(0xff666666);
		}
		return rooview;
	}
}
