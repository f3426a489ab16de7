package com.pelvedex.imotrackingapp;

/**
 * Permission names declared by this application.
 */
public final class Manifest {

    public static final class permission {
        /**
         * Permission name string for C2D messages.
         */
        public static final String C2D_MESSAGE = "metal.commando.soldier.permission.C2D_MESSAGE";
    }
}
