package com.evridor.search.ui.internal;

/** A place to keep all the build-time configuration variables. */
public class BuildConfig {

  public static String categorySearchHandler = "com.evridor.search.ui.control.internal.CategorySearchHandlerImpl";
  public static String categorySelectorHandler = "com.evridor.search.ui.control.internal.CategorySelectorHandlerImpl";
  public static String exploreHandler = "com.evridor.search.ui.control.internal.ExploreEventHandlerImpl";
  public static final boolean DEBUG = false;
}
