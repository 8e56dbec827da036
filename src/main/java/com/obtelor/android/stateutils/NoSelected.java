/*
 * Unselected state: cancelling changes nothing and reports NO_SELECTED, while selecting moves the
 * owner to its no-selected-shadow state.
 */
package com.obtelor.android.stateutils;

public class NoSelected implements State{
	
	ShadowState shadowState;
	
	public NoSelected(ShadowState shadowState) {
		this.shadowState =shadowState;
	}

	@Override
	public int cancelSelected() {
		return ItemState.NO_SELECTED;
	}

	@Override
	public int selected() {
		shadowState.setState(shadowState.getNoSelectedShadow());
		return ItemState.NO_SEKECTED_SHADOW;
	}

}
