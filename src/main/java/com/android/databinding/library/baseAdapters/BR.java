package com.android.databinding.library.baseAdapters;

/**
 * Ids for bindable properties; 0 means all of them. Values must match com.solmerix.BR and
 * InnerBrLookup.
 */
public class BR {
  public static final int _all = 0;
  public static final int checked = 1;
  public static final int model = 2;
  public static final int onClickAccept = 3;
  public static final int onClickExit = 4;
  public static final int onClickRetry = 5;
  public static final int onClickStore = 6;
  public static final int onClickTerms = 7;
  public static final int onClickWifi = 8;
  public static final int onClickYes = 9;
}
