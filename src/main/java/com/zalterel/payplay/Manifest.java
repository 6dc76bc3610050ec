/*
 * Holds the app's custom permission name as a string constant.
 */
package com.zalterel.payplay;

public final class Manifest {
  public static final class permission {
    public static final String RECEIVE_MSG = "com.zalterel.payplay.permission.RECEIVE_MSG";
  }
}
