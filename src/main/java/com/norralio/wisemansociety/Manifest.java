/*
 * Holds the app's JPush message permission name as a constant.
 */
package com.norralio.wisemansociety;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.norralio.wisemansociety.permission.JPUSH_MESSAGE";
    }
}
