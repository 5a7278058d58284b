package com.tellebex.miniscore;

/**
 * A generated class to help access layout variables in a type safe manner.
 */
public class BR {
  /**
   * Id 0 is the data binding id meaning every bindable property at once.
   */
  public static final int _all = 0;
}
