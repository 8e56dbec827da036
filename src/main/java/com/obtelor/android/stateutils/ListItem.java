/*
 * Keeps one ItemState and one ShadowState per index, paired by position; select asks every shadow
 * for its next code and stores it in the matching ItemState.
 */
package com.obtelor.android.stateutils;

import java.util.ArrayList;

public class ListItem {
	private int num;
	ArrayList<ItemState>  itemStates = new ArrayList<ItemState>();
	ArrayList<ShadowState>  shadowStates = new ArrayList<ShadowState>();

	public ListItem(int num) {
		this.num = num;
		// the first is shadow
		itemStates.add(new ItemState(ItemState.SELECTED_SHADOW));
		// Index 0 starts in the selected-shadow state; num of 1 or less leaves only this entry.
		shadowStates.add(new ShadowState(0));
		if (num <= 1) {
			return;
		}
		for (int i = 1; i < num; i++) {
			//the default is NO_SELECTED
			itemStates.add(new ItemState());
			shadowStates.add(new ShadowState());
		}
	}

	public void select(int index) {
		// Example with num 3, select(1) from the start: item 1 becomes NO_SEKECTED_SHADOW, item 0
		// becomes SELECTED, item 2 stays NO_SELECTED.
		itemStates.get(index).setState(shadowStates.get(index).selected());
		for (int i = 0; i < num; i++) {
			if (i == index) {
				continue;
			}
			itemStates.get(i).setState(shadowStates.get(i).cancelSelected());
		}
	}

	public ArrayList<ItemState> getItemStates() {
		return itemStates;
	}
	
}
