/*
 * Holds one category code string, CODE_MOVIE_THEATERS, as a shared constant.
 */
package com.evridor.search.ui.internal.constants;

public class CategoryConstants {
    public static final String CODE_MOVIE_THEATERS = "ABE";
}
