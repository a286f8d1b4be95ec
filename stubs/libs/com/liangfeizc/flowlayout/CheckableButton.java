// Stand-in for the FlowLayout library's CheckableButton: a Button that toggles checked on click.
package com.liangfeizc.flowlayout;

import android.content.Context;
import android.widget.Button;
import android.widget.Checkable;

public class CheckableButton extends Button implements Checkable {

	private static final int[] CHECKED_STATE = { android.R.attr.state_checked };

	private boolean checked;

	public CheckableButton(Context context) {
		super(context);
	}

	@Override
	public void setChecked(boolean checked) {
		if (this.checked != checked) {
			this.checked = checked;
			refreshDrawableState();
		}
	}

	@Override
	public boolean isChecked() {
		return checked;
	}

	@Override
	public void toggle() {
		setChecked(!checked);
	}

	@Override
	public boolean performClick() {
		toggle();
		return super.performClick();
	}

	@Override
	protected int[] onCreateDrawableState(int extraSpace) {
		int[] state = super.onCreateDrawableState(extraSpace + 1);
		if (checked)
			mergeDrawableStates(state, CHECKED_STATE);
		return state;
	}
}
