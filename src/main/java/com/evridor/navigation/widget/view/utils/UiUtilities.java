/*
 * Static helpers that measure text with a TextView's paint and size bitmaps. The two ellipsize
 * methods split text into at most a given number of lines that fit a pixel width. Each line is cut
 * at a word boundary where possible. The first method ends a cut last line with "..." and the
 * second ends it with nothing. Both methods, and getTextWidth, set the measured text on the
 * TextView as a side effect.
 */
package com.evridor.navigation.widget.view.utils;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.text.TextPaint;
import android.widget.TextView;

public class UiUtilities {

    /**
     * Returns the lines joined by "\n". The loop stops early once the remaining text fits on one
     * line.
     */
    public static String customEllipsize(TextView tv, String text, int width, int line, int customOffsetWidth) {

        TextPaint tp = tv.getPaint();
        final String tag = "...";
        String remaining = text;
        String result = "";

        Rect bounds = new Rect();
        tp.getTextBounds(tag, 0, tag.length(), bounds);
        int substrhead = 0;
        // On the last line the limit is shrunk by the dots width plus the offset. For example, a
        // width of 200, dots of 18 and an offset of 10 give a limit of 172.
        int c = bounds.width() + customOffsetWidth;

        for (int i = 0; i < line; i++) {
            tv.setText(remaining);
            tp.getTextBounds(remaining, 0, remaining.length(), bounds);
            // When the rest fits, it is appended whole with no dots, and the loop ends.
            if (bounds.width() <= width) {
                result += remaining;
                break;
            }
            substrhead = 0;
            // This finds the first prefix length that reaches the limit, one shorter if it passes the
            // limit on a line before the last. If none does, it uses the length minus one.
            for (int j = 1; j < remaining.length(); j++) {
                tp.getTextBounds(remaining, 0, j, bounds);
                // On the last line the cut is the first prefix that reaches the shrunk limit, and
                // it is not shortened by one.
                if (i == line - 1) {
                    if (bounds.width() >= width - c) {
                        substrhead = j;
                        j = remaining.length();
                        continue;
                    }
                    if (j == remaining.length() - 1) {
                        substrhead = remaining.length() - 1;
                    }
                    continue;
                }
                if (bounds.width() >= width) {
                    substrhead = bounds.width() > width && j > 1 ? j - 1 : j;
                    j = remaining.length();
                    continue;
                }
                if (j == remaining.length() - 1) {
                    substrhead = remaining.length() - 1;
                }
            }
            String temp = remaining.substring(0, substrhead);
            int tempIndexOf = 0;
            // The cut moves back to the last space unless the cut piece ends with a comma or has
            // no space after index 0. For example, "Main Street No" becomes "Main Street".
            if (temp.charAt(substrhead - 1) != ',' && (tempIndexOf = temp.lastIndexOf(" ")) > 0) {
                substrhead = tempIndexOf;
            }
            result += remaining.substring(0, substrhead).trim();
            // The rest is trimmed so the next line does not begin with the space at the cut.
            remaining = remaining.substring(substrhead, remaining.length()).trim();

            if (i == line - 1)
                result += tag;
            else
                result += "\n";
        }
        return result;
    }

    /**
     * Works like customEllipsize, but the last-line limit is shrunk only by customOffsetWidth and
     * no tag is appended.
     */
    public static String customEllipsizeWithoutDots(TextView tv, String text, int width, int line,
            int customOffsetWidth) {

        TextPaint tp = tv.getPaint();
        String remaining = text;
        String result = "";

        Rect bounds = new Rect();
        int substrhead = 0;
        int c = customOffsetWidth;

        for (int i = 0; i < line; i++) {
            tv.setText(remaining);
            tp.getTextBounds(remaining, 0, remaining.length(), bounds);
            if (bounds.width() <= width) {
                result += remaining;
                break;
            }
            substrhead = 0;
            for (int j = 1; j < remaining.length(); j++) {
                tp.getTextBounds(remaining, 0, j, bounds);
                if (i == line - 1) {
                    if (bounds.width() >= width - c) {
                        substrhead = j;
                        j = remaining.length();
                        continue;
                    }
                    if (j == remaining.length() - 1) {
                        substrhead = remaining.length() - 1;
                    }
                    continue;
                }
                if (bounds.width() >= width) {
                    substrhead = bounds.width() > width && j > 1 ? j - 1 : j;
                    j = remaining.length();
                    continue;
                }
                if (j == remaining.length() - 1) {
                    substrhead = remaining.length() - 1;
                }
            }
            String temp = remaining.substring(0, substrhead);
            int tempIndexOf = 0;
            if (temp.charAt(substrhead - 1) != ',' && (tempIndexOf = temp.lastIndexOf(" ")) > 0) {
                substrhead = tempIndexOf;
            }
            result += remaining.substring(0, substrhead).trim();
            remaining = remaining.substring(substrhead, remaining.length()).trim();

            // A newline separates lines but never follows the last one.
            if (i < line - 1)
                result += "\n";
        }
        return result;
    }

    /**
     * Returns the width of the text measured with the view's paint. The text is set on the view.
     */
    public static int getTextWidth(TextView tv, String text) {
        TextPaint tp = tv.getPaint();
        Rect bounds = new Rect();
        tv.setText(text);
        tp.getTextBounds(text, 0, text.length(), bounds);
        return bounds.width();
    }

    /**
     * This fits the input inside the box and keeps its aspect ratio. For example, 400×200 into
     * 100×100 gives 100×50. On success the input is recycled, unless it is itself returned, and
     * must not be used again. On any
     * exception the input is returned unchanged.
     */
    public static Bitmap resizeBitmap(Bitmap input, int dstWidth, int dstHeight) {
        try {
            double dstHeightF = dstHeight;
            double dstWidthF = dstWidth;

            double inputHeight = input.getHeight();
            double inputWidth = input.getWidth();

            // Height over width of the input is compared with the same ratio of the box to choose
            // which side binds. For example, 200×400 into 100×100 gives a ratio of 2, above 1, so
            // the width becomes 100 / 2 = 50 and the result is 50×100.
            double ratioHeight = inputHeight / inputWidth;
            double ratioInput = dstHeightF / dstWidthF;

            if (ratioHeight > ratioInput) {
                dstWidthF = dstHeightF / ratioHeight;
            } else {
                dstHeightF = dstWidthF * ratioHeight;
            }

            // The int casts drop fractions, so the output can be up to a pixel smaller on each
            // side.
            Bitmap output = Bitmap.createScaledBitmap(input, (int) dstWidthF, (int) dstHeightF, true);
            // The input is recycled only when a new bitmap was produced.
            if (output != input) {
                input.recycle();
            }
            return output;
        }
        catch (Exception e) {
            return input;
        }
    }
}
