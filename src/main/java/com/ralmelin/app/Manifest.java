/*
 * Defines a constant for the custom permission name, prefixed with this app's package.
 */
package com.ralmelin.app;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.ralmelin.app.permission.C2D_MESSAGE";
    }
}
