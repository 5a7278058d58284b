package com.tellebex.miniscore;

/**
 * A class containing information to pass to {@link android.databinding.DataBindingComponent}
 */
public class DataBindingInfo {
  /**
   * Has no fields, so constructing it takes no input and sets nothing.
   */
  public DataBindingInfo() {
  }
}
