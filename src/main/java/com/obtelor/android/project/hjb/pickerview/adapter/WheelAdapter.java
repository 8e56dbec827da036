package com.obtelor.android.project.hjb.pickerview.adapter;

/**
 * Wheel adapter
 */
public interface WheelAdapter<T> {

    /**
     * Gets items count
     *
     * @return the count of wheel items
     */
    int getItemsCount();

    /**
     * Gets a wheel item by index.
     *
     * @param index the item index
     * @return the wheel item
     */
    T getItem(int index);

    /**
     * Get the index of the item in adapter
     *
     * @param o the item
     * @return the index of the item
     */
    int indexOf(T o);
}
