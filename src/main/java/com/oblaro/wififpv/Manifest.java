/*
 * Nested constant class holding the app's permission name string.
 */
package com.oblaro.wififpv;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.oblaro.wififpv.permission.C2D_MESSAGE";
    }
}
