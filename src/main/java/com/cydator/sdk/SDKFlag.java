/*
 * Three int constants, 0 to 2, named OPEN, SWITCH and CLOSE.
 */
package com.cydator.sdk;

public class SDKFlag {

    public static final int OPEN = 0;

    public static final int SWITCH = 1;

    public static final int CLOSE = 2;

}
