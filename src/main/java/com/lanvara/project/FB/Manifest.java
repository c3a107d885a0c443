package com.lanvara.project.FB;

/** Permission constant used by the com.google.android.gcm.* classes. **/
public final class Manifest {
    /**
     * The value must be the package name followed by .permission.C2D_MESSAGE.
     */
    public static final class permission {
        /** For push */
        public static final String C2D_MESSAGE = "com.lanvara.project.FB.permission.C2D_MESSAGE";
    }
}
