/*
 * Holds the C2D_MESSAGE permission name as a compile-time constant.
 */
package com.valnetec.entertainment.fatalrace;

public final class Manifest {
    public final static class permission {
        public final static String C2D_MESSAGE = "com.gv.racer.permission.C2D_MESSAGE";
    }

}
