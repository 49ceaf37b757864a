/*
 * Holds shared punctuation and placeholder string constants, grouped under SIGNAL, plus a NOOP
 * alias.
 */
package com.evridor.navigation.widget.view.utils;

public class Constant {
    public static final class SIGNAL {
        public static final String BLANK = " ";
        public static final String EMPTY = "";
        public static final String PLACE_HOLDER = "PLACE_HOLDER";
        public static final String SUBTRACT = "-";
        public static final String COMMA = ",";
        /**
         * Two hyphens, built from SUBTRACT.
         */
        public static final String MINUS_MINUS = SUBTRACT +SUBTRACT;
        /**
         * An ampersand with one BLANK on each side.
         */
        public static final String SPACEANDSPACE = BLANK +"&"+BLANK;
        public static final String COLON = ":";
        public static final String QUESTION = "?";
        public static final String SLASH = "/";
        /**
         * The degree sign, held as a char rather than a String.
         */
        public static final char DEGREE = '\u00b0';//DEGREE
        public static final String SEMICOLON = ";";
        public static final String LEFT_BRACKET = "(";
        public static final String RIGHT_BRACKET = ")";
        public static final String SINGLE_QUOT = "\'";
    }

    /**
     * An alias of SIGNAL.EMPTY, so both names always hold the same value.
     */
    public static final String NOOP = SIGNAL.EMPTY;
}
