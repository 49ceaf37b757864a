/*
 * Turns numbers, distances and durations into English words, handing each word to the abstract
 * appendWord. Subclasses decide how words become output and what finish returns. appendDistance
 * converts meters to small or large units and calls appendDecimal, which calls appendNumber.
 * appendNumber splits a value into thousands, hundreds and a remainder below 100, recursing on the
 * first two and speaking the remainder through unitWord and tensWord.
 */
package com.jalnetec.pal.core;

import java.math.BigDecimal;

public abstract class SpokenTextBuilder {

    protected ResourceProvider provider;

    public SpokenTextBuilder(ResourceProvider provider) {
        this.provider = provider;
    }

    public abstract Object finish();

    protected void appendDecimal(double value, boolean fraction) {
        int whole = (int) value;
        // BigDecimal works from the double's decimal string, so 2.3 becomes exactly 23 and tenths
        // is 3, whereas multiplying the double by 10 could fall just short. Further digits are cut
        // off, so 2.37 still yields 3.
        int tenths = BigDecimal.valueOf(value).movePointRight(1).intValue() - 10 * whole;

        appendNumber(whole);
        // Zero tenths are never spoken, so 4.0 gives just "four".
        if (fraction && tenths > 0) {
            appendWord("point");
            appendNumber(tenths);
        }
    }

    public void appendDistance(double dst, boolean speak_value,
            double dot_threshold, boolean round_values, boolean metric) {
        // dst is in meters, divided by 1000 for kilometers or 1609 for miles.
        double value = dst / (metric ? 1000.0 : 1609.0);
        boolean smallUnits;
        // Small units apply only when the value is spoken: under 0.1 mile (about 161 m) in
        // imperial, or under 1 km in metric.
        if (value < 0.1 && speak_value && !metric || value < 1.0 && speak_value
                && metric) {
            // speaking in feets / meters
            if (metric) {
                if (round_values)
                    dst = 10 * (int) ((dst + 5.0) / 10.0);
            } else {
                // Converts meters to feet, then rounding goes to the nearest 50 ft: 100 m is
                // 328.08 ft, (353.08 / 50) truncates to 7, giving 350.
                dst *= 3.2808;
                if (round_values)
                    dst = 50 * (int) ((dst + 25.0) / 50.0);
            }
            value = dst;

            appendDecimal(value, false);
            smallUnits = true;
        } else {
            // Tenths are spoken only below dot_threshold. 2414 m in imperial is about 1.5 miles:
            // it is "one point five" when the threshold is above 1.5 and "one" otherwise.
            appendDecimal(value, value < dot_threshold);
            smallUnits = false;
        }
        if (speak_value) {
            String units;
            if (metric) {
                if (smallUnits)
                    units = "meters";
                else {
                    // Singular only for exactly 1.0, so 1.05 km is still "kilometers".
                    units = (value == 1.0) ? "kilometer" : "kilometers";
                }
            } else {
                if (smallUnits)
                    units = "feet";
                else {
                    units = (value == 1.0) ? "mile" : "miles";
                }
            }
            appendWord(units);
        }
    }

    public void appendNumber(int value) {
        // Splits off thousands and hundreds, leaving value as the remainder below 100.
        int tmp = value / 1000;
        value -= 1000 * tmp;
        int kilo = tmp;

        tmp = value / 100;
        value -= 100 * tmp;
        int hundred = tmp;

        tmp = value;

        // A thousands part below 2 folds into the hundreds, so 1500 is spoken "fifteen hundred"
        // rather than "one thousand five hundred".
        if (kilo < 2) {
            // speak kilo+hundred as a number
            hundred += 10 * kilo;
            kilo = 0;
        }

        if (kilo > 0) {
            // Recursion handles large counts: 2345 gives "two thousand", then "three hundred",
            // then "forty five".
            appendNumber(kilo);
            appendWord("thousand");
        }

        if (hundred > 0) {
            appendNumber(hundred);
            appendWord("hundred");
        }

        // A zero remainder adds nothing, so appendNumber(0) appends no word at all.
        if (tmp > 0) {
            tmp = value / 10;
            value -= 10 * tmp;
            int tens = tmp;

            tmp = value;

            // Values 10 to 19 go whole to unitWord, so 14 is "fourteen" rather than a tens word.
            if (tens < 2) {
                tmp += 10 * tens;
                tens = 0;
            }

            if (tens > 0) {
                // Tens words start at twenty, hence the offset: a tens digit of 4 maps to index 2,
                // "forty".
                String tens_type = tensWord(tens - 2);
                appendWord(tens_type);
            }

            if (tmp > 0) {
                String bucket_type = unitWord(tmp);
                appendWord(bucket_type);
            }
        }
    }

    public abstract void appendWord(String text);

    public abstract boolean appendAudio(byte[] audio);

    public void appendDuration(int minutes) {
        // 125 minutes gives "two hours five minutes"; zero adds nothing, and a count of exactly
        // one stays singular.
        int hours = minutes / 60;
        minutes %= 60;
        if (hours > 0) {
            appendNumber(hours);
            appendWord("hour" + (hours > 1 ? "s" : ""));
        }

        if (minutes > 0) {
            appendNumber(minutes);
            appendWord("minute" + (minutes > 1 ? "s" : ""));
        }
    }

    /**
     * Covers 0 to 19; any other index yields an empty string.
     */
    protected String unitWord(int index) {
        switch (index) {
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
        }
        return "";
    }

    /**
     * Indexes 0 to 7 cover twenty to ninety; any other index yields an empty string.
     */
    protected String tensWord(int index) {
        switch (index) {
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
        }
        return "";
    }
}
