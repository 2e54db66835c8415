package com.brivodex;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
    /**
     * Holds the full permission name as one constant so callers never retype it.
     */
    public static final class permission {
        public static final String C2D_MESSAGE="com.sparkle.drinkwater.permission.C2D_MESSAGE";
    }
}
