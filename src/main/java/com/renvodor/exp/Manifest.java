/*
 * Exposes one custom permission name as a compile-time string constant.
 */
package com.renvodor.exp;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.renvodor.exp.permission.JPUSH_MESSAGE";
  }
}
