package com.obtelor.android.project.hjb.pickerview.utils;

import android.view.Gravity;

import com.obtelor.android.project.hjb.R;

public class PickerViewAnimateUtil {

    private static final int INVALID = -1;

    /**
     * Get default animation resource when not defined by the user
     *
     * @param gravity the gravity of the dialog
     * @param isInAnimation determine the anim returned is 'in' or 'out' animation
     * @return the animation resource ID, -1 for invalid
     */
    public static int getAnimationResource(int gravity, boolean isInAnimation) {
        int resId = INVALID;
        switch (gravity) {
            case Gravity.BOTTOM:
                resId = isInAnimation ? R.anim.slide_in_bottom : R.anim.slide_out_bottom;
                break;
        }
        return resId;
    }

}
