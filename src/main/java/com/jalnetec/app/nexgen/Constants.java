package com.jalnetec.app.nexgen;

public final class Constants {

    /**
     * The Class C2dmPermission contains C2DM permission values.
     */
    public static final class C2dmPermission {
        /**
         * Defined once so every use of this permission name stays identical.
         */
        public static final String PERMISSION_C2D_MESSAGE = "com.alvedor.Generic.permission.C2D_MESSAGE";
    }
}
