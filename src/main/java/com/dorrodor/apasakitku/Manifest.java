/*
 * Holds the app's MAPS_RECEIVE custom permission name as a constant.
 */
package com.dorrodor.apasakitku;

public final class Manifest {

    public static final class permission {
        public static final String MAPS_RECEIVE = "com.dorrodor.apasakitku.permission.MAPS_RECEIVE";
    }

}
