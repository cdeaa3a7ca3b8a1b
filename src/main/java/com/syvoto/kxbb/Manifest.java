/*
 * Holds the app's custom push permission name as a constant.
 */
package com.syvoto.kxbb;

public final class Manifest {
    public static final class permission {
        public static final String MIPUSH_RECEIVE="com.syvoto.kxbb.permission.MIPUSH_RECEIVE";
    }
}
