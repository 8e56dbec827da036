/*
 * Selected-shadow state: cancelling settles the owner in plain selected, and selecting again moves
 * it to the no-selected-shadow state.
 */
package com.obtelor.android.stateutils;

public class SelectedShadow implements State{
	
	ShadowState shadowState;
	
	public SelectedShadow(ShadowState shadowState) {
		this.shadowState =shadowState;
	}

	@Override
	public int cancelSelected() {
		shadowState.setState(shadowState.getSelected());
		return ItemState.SELECTED;
	}

	@Override
	public int selected() {
		shadowState.setState(shadowState.getNoSelectedShadow());
		return ItemState.NO_SEKECTED_SHADOW;
	}

}
