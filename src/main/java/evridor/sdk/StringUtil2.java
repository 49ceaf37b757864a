package evridor.sdk;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil2 {
    public final static int MATCH_NONE = 0;
    public final static int MATCH_ANY = 1;
    public final static int MATCH_WILDCARD = 2;
    public final static int MATCH_SUFFIX = 2;
    public final static int MATCH_EXACT = 3;
    
    private static final byte[] WILDCARD_BYTES = "".getBytes();
    private static final byte[] NEGATE_BYTES = "".getBytes();
    private static final byte[] XOR_KEY = {};

    private static int matchRegion(String subject, int subjectStart, int subjectLen, String pattern, int patternStart, int patternLen) {
        int retVal = MATCH_NONE;

        if (subject == null) {
            if (pattern == null || patternLen == 0) {
                return MATCH_EXACT;
            } else {
                return MATCH_NONE;
            }
        } else if (subjectLen == 1) {
            // special case, search for any match
            if (subject.regionMatches(false, subjectStart, "*", 0, 1)) {
                return MATCH_ANY;
            }
        }

        int delim = subject.indexOf('|', subjectStart); //get first delimiter location
        
        if ((delim != -1) && (delim >= (subjectStart + subjectLen))) {
            delim = -1;
        }
        if (subject.regionMatches(false, subjectStart, "!", 0, 1)) {
            if ((subjectLen > 0) && (matchRegion(subject, subjectStart + 1, subjectLen - 1, pattern, patternStart, patternLen) == MATCH_NONE)) {
                return MATCH_WILDCARD;
            }
        } else if (delim != -1) {
            // if the subject is delimited, take first part and compare it

            // First sub-string is offset subjectStart and length (delim - subjectStart)
            int firstLength = (delim - subjectStart);
            retVal = matchRegion(subject, subjectStart, firstLength, pattern, patternStart, patternLen);
            if (retVal == MATCH_NONE) {
                // no match, try the second part
                if (matchRegion(subject, delim + 1, (subjectLen - firstLength - 1), pattern, patternStart, patternLen) > MATCH_NONE) {
                    // match was made
                    retVal = MATCH_WILDCARD;
                }
            }
        } else if (subjectLen == 0 && (pattern == null || patternLen == 0)) {
            // subject and pattern are empty strings
            retVal = MATCH_ANY;
        } else if (pattern == null) {
            // no pattern and subject is not an empty string, can't match
            retVal = MATCH_NONE;
        } else if (subjectLen == patternLen) {
            // patern and subject are both non null, of identical length

            if (pattern.regionMatches(false, patternStart, subject, subjectStart, subjectLen)) {
                retVal = MATCH_EXACT;
            } // else no match
        } else {
            // pattern and subject are both non null and different length. If 
            // subject is a longer, as long as it's length greater than pattern, has a | at
            // the offset of pattern, and matches then it's a match of type partial.
            int patEndOffset = patternStart + patternLen;
            
            if ((subjectStart + subjectLen) > patEndOffset && 
                    subject.charAt(patEndOffset) == '|' &&
                    pattern.regionMatches(false, patternStart, subject, subjectStart, subjectLen)) {
                retVal = MATCH_WILDCARD;
            }
        }
        return retVal;
    }

    /** Matches a pattern against a subject that may be a delimited set, with wildcard support. */
    public static int matchPattern(String subject, String pattern) {
        String s = null;
        int sLen = 0;
        if (subject != null) {
            s = subject;
            sLen = s.length();
        }
        String p = null;
        int pLen = 0;
        if (pattern != null) {
            p = pattern;
            pLen = p.length();
        }
        return matchRegion(s, 0, sLen, p, 0, pLen);
    }

    public static int indexOfByte(final byte[] src, final char chr, int from) {
        int loc = -1;
        for (; from < src.length; from++) {
            if (src[from] == (byte)chr) {
                loc = from;
                break;
            }
        }

        return loc;
    }

    private static int matchBytesRegion(final byte[] subject, int subjectStart, int subjectLen, final byte[] pattern, int patternStart, int patternLen) {
        int retVal = MATCH_NONE;

        if (subject == null) {
            if (pattern == null || patternLen == 0) {
                return MATCH_EXACT;
            } else {
                return MATCH_NONE;
            }
        } else if (subjectLen == 1) {
            // special case, search for any match
            if (regionEquals(subject, subjectStart, WILDCARD_BYTES, 0, 1)) {
                return MATCH_ANY;
            }
        }

        int delim = indexOfByte(subject, '|', subjectStart); //get first delimiter location
        
        if ((delim != -1) && (delim >= (subjectStart + subjectLen))) {
            delim = -1;
        }
        if (regionEquals(subject, subjectStart, NEGATE_BYTES, 0, 1)) {
            if ((subjectLen > 0) && (matchBytesRegion(subject, subjectStart + 1, subjectLen - 1, pattern, patternStart, patternLen) == MATCH_NONE)) {
                return MATCH_WILDCARD;
            }
        } else if (delim != -1) {
            // if the subject is delimited, take first part and compare it

            // First sub-string is offset subjectStart and length (delim - subjectStart)
            int firstLength = (delim - subjectStart);
            retVal = matchBytesRegion(subject, subjectStart, firstLength, pattern, patternStart, patternLen);
            if (retVal == MATCH_NONE) {
                // no match, try the second part
                if (matchBytesRegion(subject, delim + 1, (subjectLen - firstLength - 1), pattern, patternStart, patternLen) > MATCH_NONE) {
                    // match was made
                    retVal = MATCH_WILDCARD;
                }
            } else if (retVal == MATCH_EXACT) {
                retVal = MATCH_WILDCARD;
            }
        } else if (subjectLen == 0 && (pattern == null || patternLen == 0)) {
            // subject and pattern are empty strings
            retVal = MATCH_ANY;
        } else if (pattern == null) {
            // no pattern and subject is not an empty string, can't match
            retVal = MATCH_NONE;
        } else if (subjectLen == patternLen) {
            // patern and subject are both non null, of identical length

            if (regionEquals(pattern, patternStart, subject, subjectStart, subjectLen)) {
                retVal = MATCH_EXACT;
            } // else no match
        } else {
            // pattern and subject are both non null and different length. If 
            // subject is a longer, as long as it's length greater than pattern, has a | at
            // the offset of pattern, and matches then it's a match of type partial.
            int patEndOffset = patternStart + patternLen;
            
            if ((subjectStart + subjectLen) > patEndOffset && 
                    subject[patEndOffset] == '|' &&
                    regionEquals(pattern, patternStart, subject, subjectStart, subjectLen)) {
                retVal = MATCH_WILDCARD;
            }
        }
        return retVal;
    }

    public static int compareBytes(byte[] s1, byte[] s2) {
        if (s1 == s2) {
            return 0;
        }

        if (s1 == null) {
            return -1;
        }
        if (s2 == null) {
            return 1;
        }

        int size = s1.length < s2.length ? s1.length : s2.length;

        for (int i = 0; i < size; ++i) {
            if (s1[i] < s2[i]) {
                return -1;
            }
            if (s1[i] > s2[i]) {
                return 1;
            }
        }

        if (s1.length == s2.length) {
            return 0;
        }
        if (s1.length < s2.length) {
            return -1;
        }
        return 1;
    }


    public static String compassDirection(double bearingDegrees) {

        String[] directions = {"", "", "", "", 
                               "", "", "", ""};
        double[] ranges = {22.5, 67.5, 112.5, 157.5, 
                               202.5, 247.5, 292.5, 337.5};
        for (int index = 0; index < ranges.length; index++) {
            if (bearingDegrees < ranges[index]) {
                return directions[index];
            }
        }
        return directions[0];
    }

    public static String formatDecimal(double number, int round) {
        StringBuffer theNumber = new StringBuffer();
        theNumber.append(number);
        // cut off the digits beyond the requested number of decimals
        for (int i = 0; i < theNumber.length(); i++) {
            if (theNumber.charAt(i) == '.' && theNumber.length() - i - 1 > round) {
                theNumber.setLength(i + round + 1 - (round == 0 ? 1 : 0));
                break;
            }
        }
        return theNumber.toString();
    }

    /**
     * Given a length in meters, convert the distance to a formatted string.
     * 
     * @param meters Length in meters.
     * @param includeUnits Whether to append the units.
     * @param unitSeparator Character put before the units.
     * @param cutoff Distance in miles or kilometers, below which the value is
     * shown with one decimal. Above which the value is converted to integer.
     * @param round Whether short distances are rounded.
     * @param metric Whether the units should be metric (MKS).
     * @param verbose Selects the form of the units.
     * @return A formatted string, in mile, foot, km or m.
     */
    public static String formatDistance(double meters,
            boolean includeUnits,
            char unitSeparator,
            double cutoff,
            boolean round,
            boolean metric,
            boolean verbose) {
        return buildDistanceText(meters, includeUnits, cutoff, round, metric,
                false, verbose, false, 0d, 0d, '.', unitSeparator);
    }

    public static String formatDistance(double meters,
            boolean includeUnits,
            double cutoff,
            double round,
            boolean metric,
            boolean verbose) {
        return buildDistanceText(meters, includeUnits, cutoff, true, metric,
                false, verbose, false, 0d, round, '.', '!');
    }

    public static String formatDistance(double meters,
            boolean includeUnits,
            double cutoff,
            boolean round,
            boolean metric,
            boolean verbose) {
        return buildDistanceText(meters, includeUnits, cutoff, round, metric,
                false, verbose, false, 0d, 0d, '.', '!');
    }
    
    public static String formatDistance(double meters,
            boolean includeUnits,
            double cutoff,
            boolean round,
            boolean metric,
            boolean verbose,
            char decimalSeparator) {
        return buildDistanceText(meters, includeUnits, cutoff, round, metric,
                false, verbose, false, 0d, 0d, decimalSeparator, '!');
    }
    
    public static String formatDistance(double meters,
            boolean includeUnits,
            double cutoff,
            boolean round,
            boolean metric,
            boolean verbose,
            double fractionCutoff) {
        return buildDistanceText(meters, includeUnits, cutoff, round, metric,
                false, verbose, false, fractionCutoff, 0d, '.', '!');
    }
    
    public static String formatDistance(double meters,
    				   boolean includeUnits,
                       double cutoff,
                       boolean round, boolean metric, boolean useYards, boolean verbose) {
	 return buildDistanceText(meters, includeUnits, cutoff, round, metric,
			 				useYards, verbose, false, 0d, 0d, '.', '!');
    }
    
    public static String formatDistance(double meters,
    				   boolean includeUnits,
                       double cutoff,
                       boolean round, boolean metric, boolean useYards, boolean verbose, boolean first50Distance) {
	 return buildDistanceText(meters, includeUnits, cutoff, round, metric,
			 				false, verbose, first50Distance, 0d, 0d,'.', '!');
    }
    
    private static String buildDistanceText(double meters,
            boolean includeUnits,
            double cutoff,
            boolean round,
            boolean metric,
            boolean useYards,
            boolean verbose,
            boolean first50Distance,
            double fractionCutoff,
            double roundTo,
            char decimalSeparator,
            char unitSeparator) {
        StringBuffer ret = new StringBuffer();
        boolean fVerbose;
        double kilometers = meters / (metric ? 1000 : 1609);
        
        // with units, short distances are shown in feet, yards or meters,
        // longer ones in miles or kilometers
        if ((!(kilometers < 0.189204545) && (fractionCutoff != 1500 || !(kilometers < 0.284090909)) || !includeUnits || metric)
                && (!(kilometers < 1.0) && (fractionCutoff != 1500 || !(kilometers < 1.5)) || !includeUnits || !metric)) {
            if (kilometers < cutoff) {
                ret.append(formatDecimal(kilometers, 1));
            } else {
                ret.append((int) kilometers);
            }
            fVerbose = false;
        } else {
            if (!metric) {
                if (useYards) {
                    meters = (meters * 3.2808) / 3;
                } else {
                    meters *= 3.2808;
                }
            }
            if (round && roundTo <= 0) {
                roundTo = metric ? 20 : 50;
            }
            double r = (round ? (((int) ((meters + roundTo / 2) / roundTo)) * roundTo) : meters);
            if (first50Distance && (r > 50)) {
                ret.append("50+");
            } else {
                ret.append((int) r);
            }
            fVerbose = true;
        }
        
        if (includeUnits) {
            if (unitSeparator != '!') {
                ret.append(unitSeparator);
            }
            ret.append(verbose ? (metric ? (fVerbose ? "" : "") : (fVerbose ? (useYards ? "" : "") : "")) : (metric ? (fVerbose ? " meters" : " kilometers") : (fVerbose ? (useYards ? " yards" : " feet") : " miles")));
        }
        
        String rett;
        
        if (decimalSeparator != '.') {
            rett = ret.toString().replace('.', decimalSeparator);
        } else {
            rett = ret.toString();
        }
        
        return rett;
    }

    /**
     * Format time in seconds to strings.
     * 
     * @param time Time in seconds.
     * @param iVerbose Whether to show the seconds of times under a minute.
     * @param minutes Whether to show minutes.
     * @param hours Whether to show hours.
     * @param iUseHours Whether to round the hours up when minutes are hidden.
     * @return Formatted time.
     */
    public static String formatDuration(long time, boolean iVerbose, boolean minutes, boolean hours, boolean iUseHours) {
        StringBuffer ret = new StringBuffer();
        long iHours, iMinutes;
        if (time < 3600) {
            iMinutes = time / 60;
            iHours = 0;
        } else {
            iHours = time / 3600;
            iMinutes = time / 60 - iHours * 60;
        }
        if (time % 60 > 30) {
            if (iMinutes > 0) {
                iMinutes++;
                if (iMinutes == 60) {
                    iHours++;
                    iMinutes = 0;
                }

            }
        }
        if (time < 60) {
            if (iVerbose) {
                ret.append(time);
            }
            ret.append(iVerbose ? "" : "");
        } else if (iHours == 0) {
            if (minutes) {
                ret.append(String.valueOf(iMinutes)).append("");
            }
        } else {
            if (hours) {
                ret.append(String.valueOf(iUseHours && !minutes && iMinutes > 15 ? iHours + 1 : iHours));
                ret.append(minutes ? "" : "");
            }
            if (minutes) {
                ret.append(" ").append(String.valueOf(iMinutes)).append("");
            }
        }
        return ret.toString();
    }

    public static String formatDuration(long time, boolean verbose, boolean showSeconds, boolean minutes, boolean hours, boolean showTwoDigitHours) {
        return formatDurationFull(time, verbose, showSeconds, minutes, hours, showTwoDigitHours, true);
    }

    public static String formatDurationFull(long time, boolean verbose, boolean showSeconds, boolean minutes, boolean hours, boolean showTwoDigitHours, boolean commaSpac) {
        StringBuffer ret = new StringBuffer();
        long iHours, iMinutes;
        
        if (time < 3600) {
            iMinutes = time / 60;
            iHours = 0;
        } else {
            iHours = time / 3600;
            iMinutes = time / 60 - iHours * 60;
        }
        
        if (time % 60 > 30) {
            if (iMinutes > 0) {
                iMinutes++;
                if (iMinutes == 60) {
                    iHours++;
                    iMinutes = 0;
                }
            }
        }
        
        if (time < 60) {
            if (verbose) {
                if (showSeconds) {
                    ret.append(time);
                }
                ret.append(showSeconds ? "" : "");
            } else {
                if (hours) {
                    if (showTwoDigitHours) {
                        ret.append("0:");
                    } 
                }
                if (minutes) {
                    ret.append("");
                }
            } 
        } else if (iHours == 0) {
            if (verbose) {
                ret.append(iMinutes);
                ret.append("");
            } else {
                if (hours) {
                    if (showTwoDigitHours) {
                        ret.append("00:");
                    } 
                }
                if (minutes) {
                    String iMinString = String.valueOf(iMinutes);
                    if (iMinString.length() < 2) {
                        iMinString = "0" + iMinString;
                    }
                    ret.append(iMinString);
                }
            }
            
        } else {
            if (verbose) {
                ret.append(iHours);
                ret.append(iHours > 1 ? "" : "");
                ret.append(commaSpac ?  ", " : " ");
                ret.append(iMinutes).append("");
            } else {
                if (hours) {
                    String iHourString = String.valueOf(iHours);
                    if (iHourString.length() < 2) {
                        iHourString = "0" + iHourString;
                    }
                    ret.append(iHourString);
                    ret.append(":");
                }
                if (minutes) {
                    String iMinString = String.valueOf(iMinutes);
                    if (iMinString.length() < 2) {
                        iMinString = "0" + iMinString;
                    }
                    ret.append(iMinString);
                }
            }
        }
        return ret.toString();
    }
    
    
    public static String replaceAll2(String sToReplace, String subString, int replacement) {
	   	return replaceAll3(sToReplace, subString, String.valueOf(replacement));
	   }



	 /**
	   * Replaces all occurrences of subString with replacement
	   */
	  public static String replaceAll3(String sToReplace, String subString, String replacement) {
	      StringBuffer rv = new StringBuffer();
	      int lastIndex = 0;
	      int subStringLen = subString.length();

	      int firstIndex = sToReplace.indexOf(subString);
	      while (firstIndex != -1) {
	          rv.append(sToReplace.substring(lastIndex, firstIndex));
	          rv.append(replacement);
	          lastIndex = firstIndex + subStringLen;
	          firstIndex = sToReplace.indexOf(subString, lastIndex);
	      }
	      // Append the remainder
	      if (lastIndex != sToReplace.length()) {
	          rv.append(sToReplace.substring(lastIndex));
	      }
	      return rv.toString();
	  }


	public static byte[] toBytes(final String str) {
		byte[] data;

		if (str == null) {
			data = "".getBytes();
		} else {
	        if (NavCore.getInstance().getCharset() != null) {
	            try {
	            	data = str.getBytes(NavCore.getInstance().getCharset()); 
	            } catch (java.io.UnsupportedEncodingException ex) {
	            	data = str.getBytes();
	            }
	        } else {
	        	data = str.getBytes();
	        }
		}
		
		return data;
	}

	public static byte[] getXorKey() {
		return XOR_KEY;
	}

	public static String decodeXor(final byte[] src) {
		String str = "";
		final int srcLen = src.length;

		try {
			byte[] data = new byte[srcLen];

			for (int j = 0; j < srcLen; ++j) {
				data[j] = (byte) (src[j] ^ XOR_KEY[j % XOR_KEY.length]);
			}
			str = new String(data, "utf-8");
		} catch (java.io.UnsupportedEncodingException ex) {
			Log2.logException(ex);
			str = "";
		}

		return str;
	}
	
	public static byte[] encodeXor(final String str) {
		byte ret[] = null;
		
		try {
			byte[] data = str.getBytes("utf-8");
			int len = data.length;
			
			ret = new byte[len];
			
			for (int j = 0; j < len; j++) {
				ret[j] = (byte)(data[j] ^ XOR_KEY[j % XOR_KEY.length]);
			}			
		} catch (java.io.UnsupportedEncodingException ex) {
			Log2.logException(ex);			
		}
		
		return ret;
	}


    public static boolean regionEquals(final byte[] src, int src_start, final byte[] dest, int dest_start, int len) {
        if ( (dest_start < 0) || (src_start < 0) || (src_start > src.length - len) || (dest_start > dest.length - len)) {
                return false;
        }
        while (len-- > 0) {
                if(src[src_start++] != dest[dest_start++]) {
                    return false;
                }
        }
        return true;
    }

    /** Matches a byte pattern against a byte subject that may be a delimited set, with wildcard support. */
    public static int indexOfBytes(final byte[] subject, final byte[] pattern) {
    	
        byte[] s = null;
        int sLen = 0;
        if (subject != null) {
            s = subject;
            sLen = s.length;
        }
        byte[] p = null;
        int pLen = 0;
        if (pattern != null) {
            p = pattern;
            pLen = p.length;
        }

        return matchBytesRegion(s, 0, sLen, p, 0, pLen);
    }

    public static String stripSpanTags(String str){
    	if(str!=null && "".equals(str.trim())) {
    		return str;
    	}
    	
    	if(str!= null){
    		Pattern pattern = Pattern.compile("<span[^>]*?>|<\\/span>",Pattern.CASE_INSENSITIVE);
    		Matcher matcher;
    		String mat = "";
    		
    		matcher = pattern.matcher(str);		
    		str = matcher.replaceAll(mat);
    	}
    	
    	return str;
    }
    
    public static String stripBreakTags(String str){
    	if(str!=null && "".equals(str.trim())) { 
    		return str;
    	}
    	
    	if(str!= null){
    		Pattern pattern = Pattern.compile("<break\\/>",Pattern.CASE_INSENSITIVE);
    		Matcher matcher;
    		String mat = "";
    		
    		matcher = pattern.matcher(str);		
    		str = matcher.replaceAll(mat);
    	}
    	
    	return str;
    }

	/**
	 * Splits a time in seconds into value and unit strings.
	 * @param time Time in seconds
	 * @param verbose Whether to show the seconds of times under a minute
	 * @param minutes Whether to show minutes
	 * @param hours Whether to show hours
	 * @param iUseHours Whether to round the hours up when minutes are hidden
	 * @return the value and unit strings
	 */
	public static String[] formatDurationParts(long time, boolean verbose,
								 boolean minutes, boolean hours,
								 boolean iUseHours) {
		String[] formattedValues = new String[6];
		long iHours, iMinutes;
		if (time < 3600) {
		iMinutes = time / 60;
		iHours = 0;
		}
		else {
		iHours = time / 3600;
		iMinutes = time / 60 - iHours * 60;
		}
		
		if (time % 60 > 30)
		{
		if (iMinutes > 0)
		{
		    iMinutes++;
		    if (iMinutes == 60)
		    {
		    iHours++;
		    iMinutes = 0;
		    }
		
		}
		}
		
		if (time < 60)
		{
		if (verbose)
		{
		    formattedValues[0] = Long.toString(time);
		    formattedValues[1] = "sec";
		}
		else
		{
		formattedValues[0] = "0";
		formattedValues[1] = "min";
		}
		}
		else if (iHours == 0)
		{
			if (minutes) {
				formattedValues[0] = String.valueOf(iMinutes);
				formattedValues[1] = "min";
			}
		}
		else
		{
			if (hours) {
				formattedValues[0] = String.valueOf(iUseHours && !minutes && iMinutes > 15 ? iHours + 1 : iHours);
				formattedValues[1] = minutes ? "" : "";
			}
			
			if (minutes) {
				formattedValues[2] = " " + String.valueOf(iMinutes);
				formattedValues[3] = "";
			}
		}
		
		return formattedValues;
    }
	
	/**
	 * Splits strings into array
	 * @param toSplit the string to split, trimmed first
	 * @param separateOn the separator
	 * @param trim whether empty parts are dropped
	 * @return the parts
	 */
	public static String[] split(String toSplit, char separateOn, boolean trim) {
		String[] returnVal = null;
		
		String trimmed = toSplit.trim();
		
		if(trimmed.length() == 0) {
			returnVal = new String[] {};
		}
		else {
			Vector<String> v = new Vector<String>();
			int lastIndex = 0;
			int toSplitLen = toSplit.length();
			
			while(lastIndex < toSplitLen) {
				int index = trimmed.indexOf(separateOn, lastIndex);
		
				if(index != -1) {
					String sub = trimmed.substring(lastIndex, index).trim();
					if(!trim || sub.length() != 0) {
						v.addElement(sub);
					}
					lastIndex = index + 1;
				}
				else {
					String sub = trimmed.substring(lastIndex);
					if(!trim || sub.length() != 0) {
						v.addElement(sub);
					}
					break;
				}
			}
			
			returnVal = new String[v.size()];
			for(int i = 0; i < returnVal.length; i++) {
				returnVal[i] = (String)v.elementAt(i);
			}
		}
		
		return returnVal;
	}
	
	public static String nullToEmpty(String s) {
	    return (s == null) ? "" : s;
	}

    public static String nullToLiteral(String s) {
        return (s == null) ? "null" : s;
    }

	/**
	 * Checks whether a String is null or empty.
	 * @param s String
	 * @return true if the String is null or empty, false otherwise
	 */
	public static boolean isEmpty(String s) {
	    return (s == null || s.length() == 0);
	}
	
	/**
	 * Extract all of the digits in the passed in string.    
	 * 
	 * @param numb String
	 * @return a string of all digits
	 */
	public static String extractDigits(String numb){
		StringBuffer out = new StringBuffer();

		if(numb!=null){
			int length = numb.length();
			for(int i=0; i < length; i++){
				if(Character.isDigit(numb.charAt(i))){
					out.append(numb.charAt(i));
				}  
			}   		
		}

		return out.toString();
	}
	
	public static String urlDecode(String href) throws IllegalArgumentException {
		StringBuffer original = new StringBuffer();

		try {
			String A = URLDecoder.decode(href, "utf-8");

			for (int i = 0; i < A.length(); ++i) {
				if (A.charAt(i) == '%') {
					char hi = A.charAt(++i);
					int c = A.charAt(++i);
					int hibits = hi - '0';
					if (hibits < 0 || hibits > 7) {
						throw new IllegalArgumentException();
					}
					hibits *= 16;
					if (c >= '0' && c <= '9') {
						c -= '0';
					} else if (c >= 'a' && c <= 'f') {
						c = c - 'a' + 10;
					} else if (c >= 'A' && c <= 'F') {
						c = c - 'A' + 10;
					} else {
						throw new IllegalArgumentException();
					}
					original.append((char) (hibits + c));
				} else {
					original.append(A.charAt(i));
				}
			}
			return original.toString();
		} catch (UnsupportedEncodingException ex) {
			throw new IllegalArgumentException();
		}
	}
}
