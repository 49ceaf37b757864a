/*
 * Builds a byte stream for a resource picked by integer index by appending the char arrays
 * returned by private helper methods into a StringBuffer, then wrapping the finished string in a
 * StringBufferInputStream. Index 0 chains a long run of helpers and index 1 chains two, while any
 * other index gives null. Every helper shown here allocates a fresh zero-length array on each call
 * and keeps no state, so those calls add no characters. The two constants hold the same values as
 * the initial capacities written into the two cases.
 */
package com.evridor.common.internal;

import java.io.InputStream;
import java.io.StringBufferInputStream;

public class EmptyCharArrays {
    /**
     * Same value as the initial StringBuffer capacity written as a literal in case 0 of
     * openResource.
     */
    private static final int magicFirst = 42478;
    /**
     * Same value as the initial StringBuffer capacity written as a literal in case 1 of
     * openResource.
     */
    private static final int magicSecond = 1076;

    /** Returns an empty character array. */
    private static final char[] emptyCharArray() {
        // A new zero-length array is built on each call, so no caller can see another caller's
        // array, and appending it to a StringBuffer adds nothing.
        return new char[] {};
    }

	private final static char[] emptyCharArray2() {
		return new char[] {};
	}

    /****************************************
     * PRIVATE METHODS
     ****************************************/
    private static final char[] emptyCharArray3() {
        return new char[] {};
    }

    private static final char[] emptyCharArray4() {
        return new char[] {};
    }

    private static final char[] emptyCharArray5() {
        return new char[]{};
    }

    private final static char[] emptyCharArray6() {
        return new char[] {};
    }

    private static final char[] emptyCharArray7() {
        return new char[]{};
    }

  private static final char[] emptyCharArray8() {
    // new char[0] and new char[] {} are equivalent here: both give an array of length 0.
    return new char[0];
  }

    /**
     * Returns a new empty char array on each call.
     */
    private static final char[] emptyChars() {
        return new char[] {};
    }

	/**
	 * Returns a new empty character array.
	 */
	private static final char[] emptyCharArray11(){
		return new char[]{};
	}

    // Supplies a fresh empty char array.
    private static final char[] emptyCharArray12() {
        return new char[]{};
    }

    // Returns a new zero-length char array.
    private static final char[] emptyChars2() {
        return new char[]{};
    }

    private static final char[] emptyCharArray13() {
        return new char[]{};
}

    private static final char[] newEmptyCharBuffer() {
        return new char[0];
    }

    private static final char[] newEmptyChars() {
        return new char[0];
    }

    private static final char[] emptyCharArray15() {
        return new char[] {};
    }

    private static final char[] emptyCharArray16() {
        return new char[] { /* EMPTY */ };
    }

    private static final char[] emptyChars4() { return new char[]{}; }

    private static final char[] emptyCharArray17() {
        return new char[]{};
    }

    private static final char[] emptyCharArray18() {
        return new char[] {};
    }

    private static final char[] emptyCharArray20() {
        return new char[] {};
    }

   private static final char[] emptyCharArray21() { return new char[0]; }

  // Returns an empty char array.
  private static final char[] emptyCharArray22() {
    return new char[] {};
  }

        private static final char[] emptyCharArray23() { return new char[]{}; }

    private static final char[] emptyCharArray27() {
        return new char[]{};
    }

    private static final char[] emptyChars5() {
        return new char[]{};
    }

    private static final char[] emptyCharArray28()
    {
        // Holding the array in a local before returning gives the same result as the one-line
        // helpers.
        char[] tmp = new char[] { };
        return tmp;
    }

    private static final char[] emptyChars6()
    {
        return new char[] {
            
        };
    }

    private static final char []newEmptyCharArray()
    {
        return new char[]{};
    }

  private static final char[] emptyChars8() { return new char[0]; }

	
	private static final char[] emptyCharArray30() {
		return new char[] {};
	}

	private static final char[] emptyChars10() {
		return new char[0];
	}

    private static final char[] emptyData() {
        return new char[] {};
    }

    /**
     * Joins the character chunks of the resource with the given index into one stream;
     * returns null for an unknown index.
     */
    public static final InputStream openResource(int n) {
        // The index picks which helper chain runs, and only 0 and 1 have cases.
        switch (n) {
        case 0: {
            // The constructor argument is only an initial capacity: the length starts at 0, and
            // the buffer grows past 42478 chars if the appended content needs more, so this number
            // affects allocation, not output.
            StringBuffer xxx = new StringBuffer(42478);
            // Each append returns the same buffer, and Java evaluates this chain left to right, so
            // text appears in the order the helpers are listed. Moving a helper that returns
            // non-empty content changes the stream's bytes.
            xxx.append(emptyCharArray()
                       ).append(emptyCharArray2()
                                ).append(emptyCharArray3()
                                         ).append(emptyCharArray4()
                                                  ).append(emptyCharArray5()
                                    ).append(emptyCharArray6()
                                             ).append(emptyCharArray7()
                                                      ).append(emptyCharArray8()
                                                      ).append(emptyCharArray9()
                                                               ).append(emptyCharArray10()
                                            ).append(emptyChars()
                                                     ).append(emptyCharArray11()
                                                     ).append(emptyCharArray12()
                                                              ).append(emptyChars2()
                                            ).append(emptyCharArray13()
                                                     ).append(emptyCharArray14()
                                                     ).append(newEmptyChars()
                                                              ).append(emptyCharArray15()
                                             ).append(emptyChars3()
                                                      ).append(emptyCharArray16()
                                                      ).append(emptyChars4()
                                                               ).append(emptyCharArray17()
                                            ).append(emptyCharArray18()
                                                     ).append(emptyCharArray19()
                                                     ).append(emptyCharArray20()
                                                              ).append(emptyCharArray21()
                                             ).append(emptyCharArray22()
                                                      ).append(emptyCharArray23()
                                                      ).append(emptyCharArray24()
                                                               ).append(emptyCharArray25()
                                            ).append(emptyCharArray26()
                                                     ).append(emptyCharArray27()
                                                     ).append(emptyChars5()
                                                              ).append(emptyCharArray28()
                                             ).append(emptyChars6()
                                                      ).append(emptyChars7()
                                                      ).append(emptyCharArray29()
                                                               ).append(emptyChars8()
                                            ).append(emptyChars9()
                                                     ).append(emptyCharArray30()
                                                     ).append(emptyChars10()
                                                              ).append(emptyChars11());
            // StringBufferInputStream delivers each char as its low eight bits, one byte per char.
            // The stream's byte count therefore equals the string's length, and chars above 255
            // lose their high bits.
            return new StringBufferInputStream(xxx.toString());
        }
        case 1: {
            // Both helpers in this case are shown returning zero-length arrays, so the buffer
            // stays at length 0 and none of its 1076-char capacity is filled.
            StringBuffer xxx = new StringBuffer(1076);
            xxx.append(emptyData()
                       ).append(newEmptyCharBuffer());
            // With an empty string the returned stream is at its end from the start, so the first
            // read() returns -1.
            return new StringBufferInputStream(xxx.toString());
        }
        // Negative and unlisted indexes reach this branch and return null rather than throwing, so
        // callers must check the result for null.
        default: return null;
        }
    }
}

