package com.evridor.common.internal;

import java.io.InputStream;
import java.io.StringBufferInputStream;

public class CharArrayHelper
{
	private static final char[] emptyCharArray()
	{
		return new char[]{};
	}
	
	// Builds the requested embedded resource from its character chunks, in order.
	public static final InputStream openStream(int kind)
   {
		switch (kind)
		{
			case 0:
				StringBuffer buf = new StringBuffer(42478);
				buf.append(resourceZeroPart01()).append(resourceZeroPart02()).append(resourceZeroPart03()).append(resourceZeroPart04())
					.append(resourceZeroPart05()).append(resourceZeroPart06()).append(resourceZeroPart07())
					.append(resourceZeroPart08()).append(resourceZeroPart09())
					.append(resourceZeroPart10()).append(resourceZeroPart11())
					.append(resourceZeroPart12()).append(resourceZeroPart13())
					.append(resourceZeroPart14()).append(resourceZeroPart15()).append(resourceZeroPart16())
					.append(resourceZeroPart17()).append(resourceZeroPart18())
					.append(resourceZeroPart19()).append(resourceZeroPart20())
					.append(resourceZeroPart21()).append(resourceZeroPart22())
					.append(resourceZeroPart23()).append(resourceZeroPart24()).append(resourceZeroPart25())
					.append(resourceZeroPart26()).append(resourceZeroPart27())
					.append(resourceZeroPart28()).append(resourceZeroPart29())
					.append(resourceZeroPart30()).append(resourceZeroPart31()).append(resourceZeroPart32())
					.append(resourceZeroPart33()).append(resourceZeroPart34())
					.append(resourceZeroPart35()).append(resourceZeroPart36())
					.append(resourceZeroPart37()).append(resourceZeroPart38()).append(resourceZeroPart39())
					.append(resourceZeroPart40()).append(resourceZeroPart41())
					.append(resourceZeroPart42());
				return new StringBufferInputStream(buf.toString());

			case 1:
				buf = new StringBuffer(1076);
				buf.append(emptyCharArray()).append(resourceOneContent());
				return new StringBufferInputStream(buf.toString());

		}
		return null;
   }
}
