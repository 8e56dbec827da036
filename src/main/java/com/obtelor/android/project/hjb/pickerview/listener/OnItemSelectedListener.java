package com.obtelor.android.project.hjb.pickerview.listener;

/**
 * Wheel item selection listener interface.
 */
public interface OnItemSelectedListener {
    /**
     * Callback method to be invoked when current item changed
     *
     * @param index the index that selected
     */
    void onItemSelected(int index);
}
