package com.cynerix;

/**
 * Ids of the data-binding layout variables, in alphabetical order as the data-binding compiler
 * numbers them; the *BindingImpl classes use these numbers in setVariable.
 */
public class BR {
  public static final int _all = 0;

  public static final int adapterPosition = 1;

  public static final int appMode = 2;

  public static final int appVersionViewModel = 3;

  public static final int device = 4;

  public static final int deviceName = 5;

  public static final int layout = 6;

  public static final int progress = 7;

  public static final int selection = 8;

  public static final int title = 9;

  public static final int userMdn = 10;

  public static final int viewModel = 11;
}
