/*
 * Declares an empty class with all compiler warnings suppressed.
 */
package com.ralderio.evh;

@SuppressWarnings("ALL")
public class DataBindingTriggerClass {
}
