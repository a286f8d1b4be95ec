/*
 * Adapts a list of strings to cells whose whole layout is a single TextView, reusing cells when
 * the container offers one.
 */
package cn.lorvaria.terrariaassist.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.lorvaria.terrariaassist.R;

import java.util.List;

public class SearchTuiJianAdapter extends BaseAdapter {

	private Context mContext;
	private List<String> listString;
	public SearchTuiJianAdapter(Context context, List<String> listString) {
		 this.mContext = context;
		 this.listString = listString;
	}
	
	@Override
	public int getCount() {
		
		// listString must not be null; its size is the cell count.
		return listString.size();
	}

	@Override
	public Object getItem(int arg0) {
		
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		
		return 0;
	}
	@Override
	public View getView(int position, View v, ViewGroup parent) {
		ViewHolder viewholder;
		if(v == null){
			viewholder = new ViewHolder();
			// The inflated root is the TextView itself and carries its own holder as tag, which is
			// how a recycled v yields the holder again; passing parent with false applies its
			// layout params without attaching.
			viewholder.btn_tuijian = (TextView) LayoutInflater.from(mContext).inflate(R.layout.gv_tuijian, parent, false); 
			viewholder.btn_tuijian.setTag(viewholder);
		}else{
			viewholder = (ViewHolder) v.getTag();
		}
		viewholder.btn_tuijian.setText(listString.get(position));
		return viewholder.btn_tuijian;
	}
	
	private class ViewHolder{
		TextView btn_tuijian;
	}
}
