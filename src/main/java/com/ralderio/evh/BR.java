/*
 * Holds a single constant, _all, set to zero.
 */
package com.ralderio.evh;

public class BR {
  public static final int _all = 0;
}
