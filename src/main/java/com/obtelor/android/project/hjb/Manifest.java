/*
 * Holds the custom push permission name as a constant for code.
 */
package com.obtelor.android.project.hjb;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.obtelor.android.project.hjb.permission.JPUSH_MESSAGE";
    }
}
