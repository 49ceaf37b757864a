/*
 * Builds an InputStream for a numeric kind by appending the char arrays from the private helpers,
 * in a fixed order, into a StringBuffer and wrapping the resulting string. Each helper returns a
 * fresh zero-length array, so no append adds characters and both streams carry empty text. Kinds 0
 * and 1 differ only in which helpers they join and in the starting capacity. Any other kind yields
 * null, and no mutable state is shared between calls.
 */
package com.evridor.common.internal;

import java.io.InputStream;
import java.io.StringBufferInputStream;

public class CharArrayHelper {
    /**
     * Each call allocates its own array rather than sharing one, and with length zero
     * StringBuffer.append(char[]) copies nothing.
     */
    private static final char[] emptyCharArray() {
        return new char[] {};
    }

    private static final int primaryCode = 0xa5ee, secondaryCode = 0x434;

    private static final char[] emptyCharArray4() {
        return new char[] {};
    }

    private static final char[] emptyCharArray5() {
        return new char[]{};
    }

    // Returns a new empty char array.
    private static final char[] emptyCharArray6(){
        return new char[]{};
    }

	private static final char[] emptyCharArray8() {
		return new char[]{};
	}

    private static final char[] emptyChars() {
        return new char[] {};
    }

    private static final char[] emptyCharArray9() {
        return new char[]{};
    }

    private static final char[] emptyCharArray10() {
        return new char[]{};
    }

  private static final char[] emptyCharArray11() {
    return new char[]{};
  }

    private static final char[] emptyCharArray12() {
        return new char[]{};
    }

    /**
     * Returns an empty array of chars
     * @return Empty array of char
     */
    private static final char[] emptyCharArray13(){
        return new char[] {};
    }

	private static final char[] emptyChars2() {
		return new char[]{};
	}

  private final static char[] emptyCharBuffer() {
    return new char[] {};
  }

    private static final char[] emptyCharArray15() {
        return new char[]{};
    }

    private static final char[] emptyCharArray16() {
        return new char[]{};
    }

  private static final char[] emptyCharArray17() {
    final char c[] = {};
    return c;
  }

    // Returns a new empty char array.
    private static final char[] emptyCharArray18() 
    {
        // new char[0] and new char[]{} both give a length-zero array, so this helper behaves like
        // the others.
        return new char[0];
    }

    private static final char[] emptyCharArray19() {
        return new char[]{};
    }

    private static final char[] emptyCharArray20() {
        return new char[]{};
    }

	private static final char[] emptyCharArray21() {
		return new char[] {};
	}

    private static final char[] emptyCharArray22() {
        return new char[]{};
    }

  /** Returns a new, empty char array. */
  private static final char[] emptyCharArray23() {
    return new char[0];
  }

    private static final char[] emptyCharArray24() {
        return new char[]{};
    }

	
    private static final char[] emptyCharArray26()
    {
    	return new char[]{};        
    }

    private static final char[] emptyChars5() {
        char[] chars = {};
        return chars;
    }

    /**
     * Returns an empty char array.
     */
    private static final char[] emptyChars6() {
        return new char[] {};
    }

    private static final char[] emptyCharArray30() {
        return new char[]{};
    }

    private static final char[] emptyCharArray31() {
        return new char[]{};
    }

    private static final char[] emptyChars7() {
        return new char[]{};
    }

    private static final char[] emptyChars8() {return new char[] {};}

	private static final char[] emptyCharArray32() {
		return new char[] {};
	}

    private final static char[] emptyCharArray34() {
        return new char[]{};
    }

	
	// Builds the requested embedded resource from its character chunks, in order.
	public static final InputStream openStream(int kind)
   {
		// Negative or unhandled values fall out of the switch to the null return, so callers must
		// check for null before reading.
		switch (kind)
		{
			case 0:
				// 42478 is only an initial capacity: the buffer grows if needed and is neither
				// capped nor padded, so the final length is the sum of the appended array lengths.
				StringBuffer buf = new StringBuffer(42478);
				// Append order fixes character order in the stream, and a helper listed several
				// times runs once per listing.
				buf.append(emptyCharArray()).append(emptyCharArray()).append(emptyCharArray()).append(emptyCharArray4())
					.append(emptyCharArray5()).append(emptyCharArray6()).append(emptyCharArray())
					.append(emptyCharArray8()).append(emptyChars())
					.append(emptyCharArray9()).append(emptyCharArray10())
					.append(emptyCharArray11()).append(emptyCharArray12())
					.append(emptyCharArray13()).append(emptyCharArray()).append(emptyChars2())
					.append(emptyChars()).append(emptyCharArray15())
					.append(emptyCharArray16()).append(emptyCharArray17())
					.append(emptyCharArray18()).append(emptyCharArray19())
					.append(emptyCharArray20()).append(emptyCharArray21()).append(emptyChars())
					.append(emptyCharArray22()).append(emptyCharArray23())
					.append(emptyCharArray24()).append(emptyCharArray())
					.append(emptyCharArray26()).append(emptyChars5()).append(emptyCharArray())
					.append(emptyCharArray()).append(emptyChars6())
					.append(emptyCharArray()).append(emptyCharArray30())
					.append(emptyCharArray31()).append(emptyChars7()).append(emptyChars8())
					.append(emptyCharArray32()).append(emptyCharArray())
					.append(emptyCharArray34());
				// StringBufferInputStream keeps only the low eight bits of each char, so an empty
				// string gives a stream whose first read returns -1.
				return new StringBufferInputStream(buf.toString());

			case 1:
				// buf is scoped to the whole switch block, but reaching case 1 directly skips the
				// case 0 initializer, so it must be assigned here before use.
				buf = new StringBuffer(1076);
				buf.append(emptyCharArray()).append(emptyCharBuffer());
				return new StringBufferInputStream(buf.toString());

		}
		// Reached only for kinds other than 0 and 1, since both cases return.
		return null;
   }
}

