package com.brivodex.Utils;

/**
 * Preference keys shared by several screens.
 */
public class Constants {

    /**
     * True once the goal-complete dialog has been shown today; cleared on a new day or a new goal.
     */
    public static final String IS_Called = "IS_CALLED";
}
