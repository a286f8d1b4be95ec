package cn.lorvaria.terrariaassist.adapter;

import android.app.Activity;

import cn.lorvaria.terrariaassist.data.NewsRaiders;

import java.util.List;

/**
 * Synthesis grid cells: the same picture-and-title cells as the handbook grid.
 */
public class SynthesisAdapter extends PetsCollectAdapter {

	/**
	 * Adds nothing of its own; it behaves exactly like PetsCollectAdapter.
	 */
	public SynthesisAdapter(Activity activity, List<NewsRaiders> list) {
		super(activity, list);
	}
}
