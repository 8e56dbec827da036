/*
 * Callback interface that receives one untyped object on dismissal.
 */
package com.obtelor.android.project.hjb.pickerview.listener;

public interface OnDismissListener {
    void onDismiss(Object o);
}
