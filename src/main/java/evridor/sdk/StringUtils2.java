package evridor.sdk;

import java.util.Vector;

public class StringUtils2 {

  /** Splits the source string on every occurrence of the delimiter.
   * Empty pieces are kept, including a trailing one when the source ends
   * with the delimiter.
   * 
   * @param src source text
   * @param delim delimiter on which to split
   * @return the pieces of the source text
   */
  public static String[] split(String src, String delim) {
     int i, j, k;
     // The delimiter must be non-empty. Example: split("a,,b,", ",") gives ["a", "", "b", ""], and
     // an empty source gives [""].
     int spl = delim.length();

     Vector temp = new Vector();
     for (i=0, j=src.indexOf(delim); j != -1; i = j + spl, j = src.indexOf(delim, i)) {
        if (j >= i) {
						temp.addElement(src.substring(i, j));
				}
     }
     // The text after the last delimiter is always added, even when it is empty.
     temp.addElement(src.substring(i, src.length()));

     String[] strAr = new String[temp.size()];

     for (k=0; k<temp.size(); k++) {
        strAr[k] = temp.elementAt(k).toString();
     }

     return strAr;
  }
}
