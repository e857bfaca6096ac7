package com.galreria;

public final class Manifest {
    public static final class permission {
        /**
         * Permission name prefixed with the application id, "com.galreria".
         */
        public static final String C2D_MESSAGE = "com.galreria.permission.C2D_MESSAGE";
    }
}
