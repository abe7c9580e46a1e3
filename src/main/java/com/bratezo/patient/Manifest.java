/*
 * Holds one constant string under a nested permission class, read by code as a permission name.
 */
package com.bratezo.patient;

public final class Manifest {
  public static final class permission {
    public static final String patient="getui.permission.GetuiService.com.bratezo.patient";
  }
}
