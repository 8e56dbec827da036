/*
 * Selected state: cancelling keeps it and reports SELECTED, while selecting moves the owner to the
 * selected-shadow state.
 */
package com.obtelor.android.stateutils;

public class Selected implements State{
	
	int state = ItemState.SELECTED;
	
	ShadowState shadowState;
	
	public Selected(ShadowState shadowState) {
		this.shadowState =shadowState;
	}

	@Override
	public int cancelSelected() {
		return ItemState.SELECTED;
	}

	@Override
	public int selected() {
		shadowState.setState(shadowState.getSelectedShadow());
		return ItemState.SELECTED_SHADOW;
	}

}
