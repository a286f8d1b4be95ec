/*
 * Supplies up to nine image cells from a list of BbsImageUrl items, loading each path through the
 * shared application image cache. Cells are inflated from bbs_detail_image_grida only when no view
 * is recycled, and the image child is found through ViewHolder.get.
 */
package cn.lorvaria.terrariaassist.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.lorvaria.terrariaassist.MainApplication;
import cn.lorvaria.terrariaassist.R;
import cn.lorvaria.terrariaassist.data.BbsImageUrl;

import java.util.List;

public class BbsImageAdapter extends BaseAdapter {
	private Context context;
	private List<BbsImageUrl> list;

	public BbsImageAdapter(Activity context, List<BbsImageUrl> list) {

		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// Caps the cell count at nine. For example, 12 URLs show 9 cells, 4 URLs show 4, and a
		// null list shows none, so items past index 8 are never requested.
		return list != null ? (((list.size()) > 9) ? 9 : list.size()) : 0;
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
		// Safe against a null list only because getCount then reports zero cells and this is never
		// called.
		BbsImageUrl iamgeUrl = list.get(position);
		View rooview=convertView;
		if (rooview == null) {
			rooview=View.inflate(context, R.layout.bbs_detail_image_grida, null);
		}
		ImageView iconview;
		iconview=ViewHolder.get(rooview, R.id.grida_image);
		if (iamgeUrl.getPathurl() != null) {
			// Loads through the shared application image cache; a null path clears the image the
			// recycled view last showed.
			MainApplication.IMAGE_CACHE.get(iamgeUrl.getPathurl(), iconview);
		} else {
			iconview.setImageDrawable(null);
		}
		return rooview;
	}

}
