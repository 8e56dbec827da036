/*
 * Each call returns an ItemState code and may move the owning ShadowState to another state.
 */
package com.obtelor.android.stateutils;

public interface State {
	public int cancelSelected();

	public int selected();
}
