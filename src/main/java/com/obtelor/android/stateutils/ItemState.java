/*
 * Holds one int display code for a list item; the four constants are the only codes that
 * ShadowState's states report.
 */
package com.obtelor.android.stateutils;

public class ItemState {
	static final int SELECTED_SHADOW = 0;
	static final int NO_SELECTED = 1;
	static final int SELECTED = 2;
	static final int NO_SEKECTED_SHADOW = 3;
	private int state;

	public ItemState() {
		setState(ItemState.NO_SELECTED);
	}

	public ItemState(int state) {
		// Values of 4 or more are ignored, so state keeps the int default 0, which equals
		// SELECTED_SHADOW.
		if (state < 4) {
			setState(state);			
		}
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}
}
