package com.evridor.search;

public class BuildConfig {
    public static final boolean INTEREST_SEARCH_ENABLE = false;
}
