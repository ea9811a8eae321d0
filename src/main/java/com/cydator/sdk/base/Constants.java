/*
 * Integer codes 1 to 9 naming plugin types: user, pay, push, share, analytics, download, and the
 * SW, USER_SW and PAY_SW kinds.
 */
package com.cydator.sdk.base;

public class Constants
{
  public static final int PLUGIN_TYPE_USER = 1;
  public static final int PLUGIN_TYPE_PAY = 2;
  public static final int PLUGIN_TYPE_PUSH = 3;
  public static final int PLUGIN_TYPE_SHARE = 4;
  public static final int PLUGIN_TYPE_ANALYTICS = 5;
  public static final int PLUGIN_TYPE_DOWNLOAD = 6;
  public static final int PLUGIN_TYPE_SW = 7;
  public static final int PLUGIN_TYPE_USER_SW = 8;
  public static final int PLUGIN_TYPE_PAY_SW = 9;
}
