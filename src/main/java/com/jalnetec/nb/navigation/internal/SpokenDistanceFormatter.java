/*
 * Turns distances in meters and durations in minutes into spoken tokens appended to a Vector:
 * English word keys such as three, and, a-half, miles, or sound ids from a voice node. Distance
 * methods scale and round the value, pick unit words with selectDistanceUnit, then emit the number
 * with appendNumberWords. When the voice has a define-num-rule tree, appendNumberWords walks it
 * through appendSoundRules and findNumSound; otherwise appendNumberRule spells the number in
 * English. One DualNameSwitch travels down that recursion, and callers add their own unit word
 * only while it is not enabled.
 */
package com.jalnetec.nb.navigation.internal;

import com.jalnetec.binary.Node;
import com.jalnetec.binary2.ChildLookup;
import com.jalnetec.binary2.StringAttributes;

import java.math.BigDecimal;
import java.util.Enumeration;
import java.util.Vector;

import evridor.sdk.StringUtil2;

final class SpokenDistanceFormatter {

	/**
	 * smallDistance selects meters, yards or feet instead of kilometers or miles, and
	 * yardsAbove500Feet selects yards over feet; the switch gets the chosen form first, then the
	 * singular and plural forms.
	 */
	static DualNameSwitch selectDistanceUnit(Node rule, boolean metric, boolean yardsAbove500Feet, boolean smallDistance, double dStreetFollowingDistance) {
		// Encodes the value in hundredths, dropping further digits: 1.25 gives 100 + 25 = 125, 2.5
		// gives 250, and 150 feet gives 15000.
		int iRoundedDistance = ((int) dStreetFollowingDistance) * 100 +
				((int) (100 * (dStreetFollowingDistance - ((int) dStreetFollowingDistance))));

		// Only codes 25, 50, 100 and 125 (0.25, 0.5, 1 and 1.25) take the singular; every other
		// value, 0 and 2 included, is plural.
		boolean plural = (iRoundedDistance != 125) && (iRoundedDistance != 100)
				&& (iRoundedDistance != 50) && (iRoundedDistance != 25);

		if (metric) {
			if (smallDistance) {
				return new DualNameSwitch(plural ? "meters" : "meter", "meter", "meters");
			} else {
				return new DualNameSwitch(plural ? "kilometers" : "kilometer", "kilometer", "kilometers");
			}
		} else {
			if (smallDistance) {
				if (yardsAbove500Feet) {
					return new DualNameSwitch(plural ? "yards" : "yard", "yard", "yards");
				} else {
					return new DualNameSwitch(plural ? "feet" : "foot", "foot", "feet");
				}
			} else {
				return new DualNameSwitch(plural ? "miles" : "mile", "mile", "miles");
			}
		}
	}


	/**
	 * Returns the id of the sound child of the first define-num-sound whose num equals num; a
	 * gender or case attribute on the entry must match through StringUtil2.matchPattern, and an
	 * absent one matches anything. Null when there is no num-sounds node or no match.
	 */
	static String findNumSound(Node voice, String num, String gender, String grammaticalCase) {
		Node numSounds = ChildLookup.getOnlyChild(voice, "num-sounds");

		if (numSounds == null) {
			return null;
		}

		for (Enumeration sounds = numSounds.getChildren(); sounds.hasMoreElements();) {
			Node sound = (Node) sounds.nextElement();
			boolean genderAny, caseAny;
			String soundGender = attributeOrNull(sound, "gender");
			genderAny = soundGender == null;
			String soundCase = attributeOrNull(sound, "case");
			caseAny = soundCase == null;
			if ((sound.getName().equals("define-num-sound")) &&
					(num.equals(attributeOrNull(sound, "num"))) &&
					(genderAny || StringUtil2.matchPattern(soundGender, gender) != 0) &&
					(caseAny || StringUtil2.matchPattern(soundCase, grammaticalCase) != 0)) {

				return attributeOrNull(
						ChildLookup.getOnlyChild(sound, "sound"), "id");
			}
		}
		return null;
	}


	/**
	 * Walks the rule's children in order. if-GT, if-EQ and if-LT compare a digit group of the
	 * distance with their val and, when the test holds, are walked recursively as rules
	 * themselves; num-sound, sound, force-singular, force-plural and distance-unit produce output,
	 * and other children are skipped.
	 */
	static void appendSoundRules(Node voice, double dStreetFollowingDistance,
			String gender, Vector out, Node rule, DualNameSwitch dualName) {

		if (dStreetFollowingDistance < 0) {
			return;
		}

		int iRoundedDistance = (int) dStreetFollowingDistance;
		// num lives outside the loop, so a condition whose num names no known group compares the
		// value left by the previous condition, or 0 for the first.
		int num = 0;

		for (Enumeration e = rule.getChildren(); e.hasMoreElements();) {
			Node child = (Node) e.nextElement();
			String name = child.getName();
			if ("if-GT".equals(name) || "if-EQ".equals(name)
					|| "if-LT".equals(child.getName())) {
				// Digit groups for 1234.56: M = 1, C = 2, XI = 34, X0 = 30, X = 3, I = 4, i =
				// 12345 - 12340 = 5, ix = 123456 - 123400 = 56, MCXI = 1234.
				String att = attributeOrNull(child, "num");
				if ("M".equals(att)) {
					num = iRoundedDistance / 1000;
				} else if ("C".equals(att)) {
					num = (iRoundedDistance % 1000) / 100;
				} else if ("XI".equals(att)) {
					num = (iRoundedDistance % 1000) % 100;
				} else if ("X0".equals(att)) {
					num = (iRoundedDistance % 1000) % 100;
					num = num - (num % 10);
				} else if ("X".equals(att)) {
					num = ((iRoundedDistance % 1000) % 100) / 10;
				} else if ("I".equals(att)) {
					num = ((iRoundedDistance % 1000) % 100) % 10;
				} else if ("i".equals(att)) {
					num = BigDecimal.valueOf(dStreetFollowingDistance).movePointRight(1).intValue() - 10 * iRoundedDistance;
				} else if ("ix".equals(att)) {
					num = BigDecimal.valueOf(dStreetFollowingDistance).movePointRight(2).intValue() - 100 * iRoundedDistance;
				} else if ("MCXI".equals(att)) {
					num = iRoundedDistance;
				}
				
				String val = StringAttributes.getStringOrEmpty(child, "val");
				// A value wrapped in single quotes is unwrapped, so '12' becomes 12.
				if (val.startsWith("'") && val.endsWith("'")) {
					val = val.substring(1, val.length() - 1);
				}
				byte[] valBytes = val.getBytes();
				if ("if-GT".equals(name)
						&& num > Integer.parseInt(attributeOrNull(child, "val"))) {
						appendSoundRules(voice, dStreetFollowingDistance, gender, out, child, dualName);
				} else if ("if-EQ".equals(name)) {
						// An empty value goes to StringUtil2.indexOfBytes as null; the child is
						// walked when that call returns non-zero for the decimal text of num.
						if (valBytes.length <= 0) {
							valBytes = null;
						}
						
					if (StringUtil2.indexOfBytes(valBytes, String.valueOf(num).getBytes()) != 0) {
						appendSoundRules(voice, dStreetFollowingDistance, gender, out, child, dualName);
					}
				} else if ("if-LT".equals(name)
						&& num < Integer.parseInt(attributeOrNull(child, "val"))) {
					appendSoundRules(voice, dStreetFollowingDistance, gender,
							out, child, dualName);
				}
			} else {
				String sound = null;
				if ("num-sound".equals(name)) {
					// The same digit groups pick the text to look up, plus C00 for the hundreds
					// kept in place (1234 gives 200); any other attribute is looked up literally,
					// and a lookup with no sound adds nothing.
					String sndAttr = attributeOrNull(child, "num");
					String numText;
					if ("M".equals(sndAttr)) {
						numText = String.valueOf(iRoundedDistance / 1000);
					} else if ("C".equals(sndAttr)) {
						numText = String.valueOf((iRoundedDistance % 1000) / 100);
					} else if ("C00".equals(sndAttr)) {
						int part = (iRoundedDistance % 1000);
						numText = String.valueOf(part - (part % 100));
					} else if ("XI".equals(sndAttr)) {
						numText = String.valueOf((iRoundedDistance % 1000) % 100);
					} else if ("X0".equals(sndAttr)) {
						int part = (iRoundedDistance % 1000) % 100;
						numText = String.valueOf(part - (part % 10));
					} else if ("X".equals(sndAttr)) {
						numText = String.valueOf(
								((iRoundedDistance % 1000) % 100) / 10);
					} else if ("I".equals(sndAttr)) {
						numText = String.valueOf(
								((iRoundedDistance % 1000) % 100) % 10);
					} else if ("i".equals(sndAttr)) {
						numText = String.valueOf(BigDecimal.valueOf(dStreetFollowingDistance).movePointRight(1).intValue() - 10 * iRoundedDistance);
					} else if ("MCXI".equals(sndAttr)) {
						numText = String.valueOf(iRoundedDistance);
					} else {
						numText = sndAttr;
					}

					sound = findNumSound(voice, numText, gender,
							attributeOrNull(child, "case"));
					if (sound == null) {
						continue;
					}
				} else if ("sound".equals(name)) {
					sound = attributeOrNull(child, "id");
					if (sound == null) {
						continue;
					}
				} else if ("force-singular".equals(name)) {
					// useAlt and useBackup hold only while this element's own children are walked;
					// usePrimary then restores the switch for the siblings that follow.
					dualName.useAlt();
					appendSoundRules(voice, dStreetFollowingDistance, gender, out, child, dualName);
					dualName.usePrimary();
					continue;
				} else if ("force-plural".equals(name)) {
					dualName.useBackup();
					appendSoundRules(voice, dStreetFollowingDistance, gender, out, child, dualName);
					dualName.usePrimary();
					continue;
				} else if ("distance-unit".equals(name)) {
					// Setting the switch enabled tells the distance and duration callers not to
					// add the unit again; with a null switch, as from appendRoundedDistance,
					// nothing is added.
					if (dualName != null) {
						out.addElement(dualName.getCurrentName());
						dualName.setEnabled(true);
					}
					continue;
				} else {
					continue;
				}
				out.addElement(sound);
			}
		}
	}


	/**
	 * Short distances (at most 0.17 miles or 0.375 km, and only with
	 * approximationForLessThan10Kilometers) are spoken in meters, yards or feet, longer ones in
	 * kilometers or miles. Map-server values are bucketed or rounded to easy figures; others keep
	 * their precision and may be spelled with a decimal point.
	 */
	static void appendDistance(Node voice, double dStreetFollowingDistance,
			boolean approximationForLessThan10Kilometers, double spellAsWordsThreshold,
			boolean retrievedFromMapserver, boolean metric, boolean yardsAbove500Feet,
			Vector out) {

		// Holds miles, not kilometers, when metric is false, at 1609 meters per mile.
		double dKilometersDistance = dStreetFollowingDistance / (metric ? 1000.0 : 1609.0);

		DualNameSwitch dualName;
		boolean spellAsWords = false;
		boolean smallDistance;
		double dSpeechKilometers = dKilometersDistance;

		if ((dKilometersDistance <= 0.17 && approximationForLessThan10Kilometers && !metric) ||
			(dKilometersDistance <= 0.375 && approximationForLessThan10Kilometers && metric)) {

			smallDistance = true;
			// The spoken value starts as raw meters; metric speech without the map-server flag
			// keeps it unchanged.
			dSpeechKilometers = dStreetFollowingDistance;

			// Make a distance more casual for a navigational human
			if (!metric) {
				if (yardsAbove500Feet) {
					// 150 m is 0.093 miles, so it is spoken as 200 yards here, or 500 feet in the
					// feet branch below.
					if (retrievedFromMapserver) {
						if (dKilometersDistance <= 0.04) {
							dSpeechKilometers = 50;
						} else if (dKilometersDistance <= 0.07) {
							dSpeechKilometers = 100;
						} else if (dKilometersDistance <= 0.17) {
							dSpeechKilometers = 200;
						} else {
							dSpeechKilometers = dKilometersDistance;
						}
					} else {
						dSpeechKilometers *= 1.0936;	// 1 M = 1.0936 YD
					}
				} else {
					if (retrievedFromMapserver) {
						if (dKilometersDistance <= 0.03) {
							dSpeechKilometers = 100;
						} else if (dKilometersDistance <= 0.05) {
							dSpeechKilometers = 200;
						} else if (dKilometersDistance <= 0.07) {
							dSpeechKilometers = 300;
						} else if (dKilometersDistance <= 0.17) {
							dSpeechKilometers = 500;
						} else {
							dSpeechKilometers = dKilometersDistance;
						}
					} else {
						dSpeechKilometers *= 3.2808;	// 1 M = 3.2808 FT
					}
				}
			} else {
				if (retrievedFromMapserver) {
					if (dKilometersDistance <= 0.15) {
						dSpeechKilometers = 100;
					} else if (dKilometersDistance <= 0.25) {
						dSpeechKilometers = 200;
					} else if (dKilometersDistance <= 0.375) {
						dSpeechKilometers = 300;
					} else {
						dSpeechKilometers = dKilometersDistance;
					}
				}
			}

			if (retrievedFromMapserver) {
				dSpeechKilometers = (int) (dSpeechKilometers + 0.5);
			}

		} else {

			smallDistance = false;
			spellAsWords = dKilometersDistance < spellAsWordsThreshold && !retrievedFromMapserver;

			// Below 10, map-server values round to quarter steps for miles or half steps for
			// kilometers and never to zero: 0.1 miles becomes 0.25, 3.4 becomes 3.5, 3.8 becomes
			// 4. From 10 up they round to a whole number, up only above .5, so 12.5 gives 12.
			if (retrievedFromMapserver) {
				int rounded = (int) dKilometersDistance;
				double delta = dSpeechKilometers - rounded;
				dSpeechKilometers = 0;
				if (rounded < 10) {
					if (!metric) {
						if (((delta < 0.17) && (rounded == 0))) {
							dSpeechKilometers += 0.25;
						} else if (delta < 0.17) {
							//round half down
						} else if ((delta >= 0.17) && (delta < 0.375)) {
							dSpeechKilometers += 0.25;
						} else if ((delta >= 0.375) && (delta < 0.75)) {
							dSpeechKilometers += 0.5;
						} else {
							rounded +=1;
						}
					} else {
						if (((delta < 0.375) && (rounded == 0))) {
							dSpeechKilometers += 0.5;
						} else if (delta < 0.375){
							//round half down
						} else if ((delta >= 0.375) && (delta < 0.75)) {
							dSpeechKilometers += 0.5;
						} else {
							rounded += 1;
						}
					}
				} else if (delta > 0.5) {
					// round half up
					rounded += 1;
				} else {
					// round half down, do nothing
				}
				dSpeechKilometers += rounded;

				smallDistance = false;
			}
		}

		dualName = selectDistanceUnit(voice, metric, yardsAbove500Feet, smallDistance, dSpeechKilometers);

		// For example, 3.5 map-server miles without a voice rule give three, and, a-half, then
		// miles from the check below; 0.25 gives a-quarter, mile.
		appendNumberWords(findGenderType(voice, dualName.getCurrentName()),
				voice, dSpeechKilometers, retrievedFromMapserver, spellAsWords, out, dualName);

		if (!dualName.isEnabled()) {
			out.addElement(dualName.getCurrentName());
		}
	}


	/**
	 * Hours then leftover minutes, each with its unit word singular only for 1; a zero part is
	 * omitted, so 125 gives two, hours, five, minutes and 0 gives nothing.
	 */
	static void appendDuration(Node voice, int durationInMinutes, Vector out) {
		DualNameSwitch dualName;
		int hours = durationInMinutes / 60;
		int minutes = durationInMinutes % 60;
		if (hours > 0) {
			String name = hours > 1 ? "hours" : "hour";
			String gender = findGenderType(voice, name);
			dualName = new DualNameSwitch(name, "hour", "hours");
			appendNumberRule(gender, voice, hours, out, dualName);
			if (!dualName.isEnabled()) {
				out.addElement(name);
			}
		}
		if (minutes > 0) {
			String name = minutes > 1 ? "minutes" : "minute";
			String gender = findGenderType(voice, name);
			dualName = new DualNameSwitch(name, "minute", "minutes");
			appendNumberRule(gender, voice, minutes, out, dualName);
			if (!dualName.isEnabled()) {
				out.addElement(name);
			}
		}
	}


	/**
	 * Without a define-num-rule the number is spelled from thousands down: 1234 gives one,
	 * thousand, two, hundred, thirty, four. Zero adds nothing, and thousands above 999 recurse
	 * again, so 2000000 gives two, thousand, thousand.
	 */
	static void appendNumberRule(String gender, Node voice, int number, Vector out, DualNameSwitch dualName) {
		Node numRule = ChildLookup.getOnlyChild(voice, "define-num-rule");
		if (numRule != null) {
			appendSoundRules(voice, number, gender, out, numRule, dualName);
			return;
		}

		int thousands = number / 1000;
		int temp1 = number - thousands * 1000;
		int hundreds = temp1 / 100;
		int temp2 = temp1 - hundreds * 100;

		if (thousands > 0) {
			appendNumberRule(null, voice, thousands, out, dualName);
			out.addElement("thousand");
		}
		if (hundreds > 0) {
			appendNumberRule(null, voice, hundreds, out, dualName);
			out.addElement("hundred");
		}
		if (temp2 > 0) {
			int temp3 = (temp2 / 10) * 10;
			int units = temp2 - temp3;
			int tens;
			// Values 10 to 19 fold the tens back into units so unitWord, covering 0 to 19, names
			// them: 15 gives fifteen.
			if ((temp3 / 10) < 2) {
				tens = 0;
				units += temp3;
			} else {
				tens = temp3 / 10;
			}
			if (tens > 0) {
				// tensWord counts from twenty, hence the offset of 2.
				out.addElement(tensWord(tens - 2));
			}
			if (units > 0) {
				out.addElement(unitWord(units));
			}
		}
	}


	/**
	 * The fraction is truncated to hundredths. Returns false after delegating to a define-num-rule
	 * tree, true after a spelled decimal (2.5 gives two, point, fifty), otherwise whether the
	 * integer part differs from 1.
	 */
	static boolean appendNumberWords(String gender, Node voice, double dKM,
			boolean retrievedFromMapserver, boolean spellAsWord, Vector out, DualNameSwitch dualName) {

		int num = (int) dKM;
		int subnum = (int) ((dKM - num) * 100);

		Node numRule = ChildLookup.getOnlyChild(voice, "define-num-rule");
		if (numRule != null) {
			appendSoundRules(voice, dKM, gender, out, numRule, dualName);
			return false;
		}

		appendNumberRule(null, voice, num, out, dualName);

		if (spellAsWord && subnum > 0) {
			out.addElement("point");
			appendNumberRule(null, voice, subnum, out, dualName);
			return true;
		} else if (retrievedFromMapserver && subnum > 0) {
			String fraction;
			if (num > 0) {
				if (subnum == 50) {
					out.addElement("and");
					fraction = "a-half";
					out.addElement(fraction);
				}
			} else {
				fraction = subnum == 25 ? "a-quarter" : "half-a";
				out.addElement(fraction);
			}
		}
		return (num != 1);
	}


	/**
	 * The first entry whose word matches ends the search, even without a gender child; null when
	 * nothing matches or there is no word-attributes node.
	 */
	static String findGenderType(Node voice, String word) {
		Node wordAttrs = ChildLookup.getOnlyChild(voice, "word-attributes");

		if (wordAttrs == null) {
			return null;
		}

		for (Enumeration attrs = wordAttrs.getChildren(); attrs.hasMoreElements();) {
			Node attr = (Node) attrs.nextElement();
			if (word != null && word.equals(attributeOrNull(attr, "word"))) {
				Node genderNode = ChildLookup.getOnlyChild(attr, "gender");
				return (genderNode != null) ? attributeOrNull(genderNode, "type") : null;
			}
		}
		return null;
	}


	/**
	 * Like appendDistance with wider short limits (0.25 miles or 0.75 km): map-server values snap
	 * to 200 or 400 yards, 500 or 1000 feet, or 100, 200 or 500 meters, but only above 0.06 miles
	 * for yards and 0.05 otherwise.
	 */
	static void appendPreciseDistance(Node voice, double dStreetFollowingDistance,
			boolean approximationForLessThan40Kilometers, double spellAsWordsThreshold,
			boolean retrieveFromMapServer, boolean metric, boolean yardsAbove500Feet,
			Vector out) {

		double dKilometersDistance = metric ? dStreetFollowingDistance/1000.0 : dStreetFollowingDistance/1609.0;

		DualNameSwitch dualName;
		boolean spellAsWords = false;
		boolean smallDistance;
		double dSpeechKilometers = dKilometersDistance;

		if ((dKilometersDistance <= 0.25 && approximationForLessThan40Kilometers && !metric) ||
			(dKilometersDistance <= 0.75 && approximationForLessThan40Kilometers && metric)) {

			smallDistance = true;
			dSpeechKilometers = dStreetFollowingDistance;

			// Make a distance more casual for a navigational human
			if (!metric) {
				if (yardsAbove500Feet) {
					if (retrieveFromMapServer && dKilometersDistance > 0.06) {
						if (dKilometersDistance <= 0.17) {
							dSpeechKilometers = 200;
						} else if (dKilometersDistance <= 0.25) {
							dSpeechKilometers = 400;
						} else {
							dSpeechKilometers = dKilometersDistance;
						}
					} else {
						dSpeechKilometers *= 1.0936;	// 1 M = 1.0936 YD
					}
				} else {
					if (retrieveFromMapServer && dKilometersDistance > 0.05) {
						if (dKilometersDistance <= 0.15) {
							dSpeechKilometers = 500;
						} else if (dKilometersDistance <= 0.25) {
							dSpeechKilometers = 1000;
						} else {
							dSpeechKilometers = dKilometersDistance;
						}
					} else {
						dSpeechKilometers *= 3.2808;	// 1 M = 3.2808 FT
					}
				}
			} else {
				if (retrieveFromMapServer && dKilometersDistance > 0.05) {
					if (dKilometersDistance <= 0.15) {
						dSpeechKilometers = 100;
					} else if (dKilometersDistance <= 0.25) {
						dSpeechKilometers = 200;
					} else if (dKilometersDistance <= 0.75) {
						dSpeechKilometers = 500;
					} else {
						dSpeechKilometers = dKilometersDistance;
					}
				}
			}

			if (retrieveFromMapServer) {
				dSpeechKilometers = (int) (dSpeechKilometers + 0.5);
			}

		} else {

			smallDistance = false;
			spellAsWords = dKilometersDistance < spellAsWordsThreshold && !retrieveFromMapServer;

			if (retrieveFromMapServer) {
				int rounded = (int) dSpeechKilometers;
				double subnum = dSpeechKilometers - rounded;
				dSpeechKilometers = 0;
				// Below 10 both unit systems round to half steps and never to zero: 0.1 gives 0.5,
				// 2.3 gives 2.5, 2.2 gives 2, 2.8 gives 3.
				if (rounded < 10) {
					if (((subnum < 0.25) && (rounded == 0)) || ((subnum >= 0.25) && (subnum < 0.75))) {
						dSpeechKilometers += 0.5;
					} else if (subnum < 0.25) {
						// round down, do nothing
					} else {
						rounded += 1;
					}
				} else if (subnum > 0.5) {
					rounded += 1;
				} else {
					// round down, do nothing
				}
				dSpeechKilometers += rounded;
			}
		}

		dualName = selectDistanceUnit(voice, metric, yardsAbove500Feet, smallDistance, dSpeechKilometers);
		appendNumberWords(findGenderType(voice, dualName.getCurrentName()),
				voice, dSpeechKilometers, retrieveFromMapServer, spellAsWords, out, dualName);

		if (!dualName.isEnabled()) {
			out.addElement(dualName.getCurrentName());
		}
	}


	/**
	 * Below 10 a fraction from 0.25 to under 0.75 becomes a half and 0.75 or more rounds up, so
	 * 2.6 gives two, and, a-half and 0.5 gives half-a; from 10 up the fraction is dropped,
	 * rounding up above .5. A unit is added only when unitMiles is true.
	 */
	static void appendRoundedDistance(Node voice, double dStreetFollowingDistance, boolean unitMiles, boolean metric, boolean compressed, Vector out) {
		double dKilometersDistance = metric ? dStreetFollowingDistance/1000.0 : dStreetFollowingDistance/1609.0;

		String mileUnit, kiloUnit;
		int num = (int) dKilometersDistance;
		double subnum = (dKilometersDistance - num);
		boolean plural = false;

		if (num < 10) {
			// With no integer part, appendNumberWords spells the fraction and its result sets
			// plural: 0.2 gives point, twenty when the voice has no define-num-rule.
			if (subnum < 0.25) {
				if (num > 0) {
					subnum = 0.0;
				} else {
					plural = appendNumberWords(null, voice, subnum, true, true, out, null);
				}
			} else if ((subnum >= 0.25) && (subnum < 0.75)) {
				// 1.0 here only flags one half for the output below.
				subnum = 1.0;
			} else {
				num++;
				subnum = 0.0;
			}
		} else {
			if (subnum > 0.5) {
				num++;
			}
			subnum = 0.0;
		}
		if (num > 0) {
			appendNumberRule(null, voice, num, out, null);
			if (num > 1) {
				plural = true;
			}
			if (subnum > 0.0) {
				out.addElement("and");
				plural = true;
			}
		}
		if (subnum > 0.0 && num > 0) {
			out.addElement("a-half");
		} else if (subnum >= 0.25) {
			out.addElement("half-a");
		}
		if (unitMiles) {
			if (metric) {
				kiloUnit = plural ? "kilometers" : "kilometer";
				out.addElement(kiloUnit);
			} else {
				mileUnit = plural ? "miles" : "mile";
				out.addElement(mileUnit);
			}
		}
	}


	private static String unitWord(int i) {
		switch (i) {
			case 0:
				return "zero";
			case 1:
				return "one";
			case 2:
				return "two";
			case 3:
				return "three";
			case 4:
				return "four";
			case 5:
				return "five";
			case 6:
				return "six";
			case 7:
				return "seven";
			case 8:
				return "eight";
			case 9:
				return "nine";
			case 10:
				return "ten";
			case 11:
				return "eleven";
			case 12:
				return "twelve";
			case 13:
				return "thirteen";
			case 14:
				return "fourteen";
			case 15:
				return "fifteen";
			case 16:
				return "sixteen";
			case 17:
				return "seventeen";
			case 18:
				return "eighteen";
			case 19:
				return "nineteen";
			default:
				return "";
		}
	}


	private static String tensWord(int i) {
		switch (i) {
			case 0:
				return "twenty";
			case 1:
				return "thirty";
			case 2:
				return "forty";
			case 3:
				return "fifty";
			case 4:
				return "sixty";
			case 5:
				return "seventy";
			case 6:
				return "eighty";
			case 7:
				return "ninety";
			default:
				return "";
		}
	}


	/**
	 * Any exception from StringAttributes.getString becomes null, which the rule code treats as an
	 * absent attribute.
	 */
	static String attributeOrNull(Node node, String name) {
		try {
			return StringAttributes.getString(node, name);
		} catch (Exception e) {
			return null;
		}
	}
}
