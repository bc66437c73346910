/*
 * Holds two custom permission name strings as constants inside a nested permission class.
 */
package com.md.dev.rawiapp;

public final class Manifest {
    public static final class permission {
        public static final String MAPS_RECEIVE="com.md.dev.rawiapp.permission.MAPS_RECEIVE";
        public static final String C2D_MESSAGE="com.md.dev.rawiapp.permission.C2D_MESSAGE";
    }
}
