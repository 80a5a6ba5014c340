/*
 * Exposes the app's custom push-message permission name as a compile-time string constant.
 */
package com.jalveza.sh.acs;

public final class Manifest {
    public final static class permission {
        public static final String JPUSH_MESSAGE ="com.jalveza.sh.acs.permission.JPUSH_MESSAGE";
    }
}
