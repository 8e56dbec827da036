/*
 * No-selected-shadow state: cancelling drops the owner back to plain unselected, and selecting
 * again moves it to the selected-shadow state.
 */
package com.obtelor.android.stateutils;

public class NoSelectedShadow implements State{
	
	ShadowState shadowState;
	
	public NoSelectedShadow(ShadowState shadowState) {
		this.shadowState =shadowState;
	}

	@Override
	public int cancelSelected() {
		shadowState.setState(shadowState.getNoSelected());
		return ItemState.NO_SELECTED;
	}

	@Override
	public int selected() {
		shadowState.setState(shadowState.getSelectedShadow());
		return ItemState.SELECTED_SHADOW;
	}

}
