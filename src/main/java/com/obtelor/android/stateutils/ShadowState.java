/*
 * Tracks one item's place in a four-state cycle by delegating each call to its current State
 * object, which reports a code and may switch this owner to another state. Selecting the same item
 * repeatedly alternates between the two shadow states.
 */
package com.obtelor.android.stateutils;

public class ShadowState {
	
	State noSelected;
	State noSelectedShadow;
	State selected;
	State selectedShadow;
	
	State state;
	
	public ShadowState() {
		// Each ShadowState builds its own four state objects, each holding a reference back here
		// so it can switch this instance.
		noSelected = new NoSelected(this);
		noSelectedShadow = new NoSelectedShadow(this);
		selected = new Selected(this);
		selectedShadow = new SelectedShadow(this);
		state= noSelected;
	}

	/**
	 * An argument of 0 starts in the selected-shadow state; any other value starts unselected.
	 */
	public ShadowState(int state) {
		noSelected = new NoSelected(this);
		noSelectedShadow = new NoSelectedShadow(this);
		selected = new Selected(this);
		selectedShadow = new SelectedShadow(this);
		this.state= noSelected;
		if (state == 0) {
			this.state = selectedShadow;
		}
	}

	public int cancelSelected() {
		return state.cancelSelected();
	}

	public int selected() {
		return state.selected();
	}

	/**
	 * Package-private, so only the state classes here change the current state.
	 */
	void setState(State state) {
		this.state = state;
	}

	public State getNoSelected() {
		return noSelected;
	}

	public State getNoSelectedShadow() {
		return noSelectedShadow;
	}

	public State getSelectedShadow() {
		return selectedShadow;
	}

	public State getSelected() {
		return selected;
	}

}
