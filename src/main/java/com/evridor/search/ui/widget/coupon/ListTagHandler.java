/*
 * Renders <ul> and <li> tags from Html.fromHtml as bulleted paragraphs. Each opening <li> starts a
 * new line and sets a zero-width marker at the end of the output. Each closing <li> ends the line
 * and spans the text from the last marker with a BulletSpan, or with a BulletIconSpan when an icon
 * was given. A closing <ul> removes the final newline so the list doesn't end with an empty line.
 * Opening tags of any other kind are only logged.
 */
package com.evridor.search.ui.widget.coupon;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Html;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.BulletSpan;
import android.text.style.LeadingMarginSpan;
import android.text.style.LineHeightSpan;
import android.util.Log;

import org.xml.sax.XMLReader;

public class ListTagHandler implements Html.TagHandler {

  private Drawable icon;
  private int gap;

  /**
   * A null icon selects the plain BulletSpan; g is the gap in pixels.
   */
  public ListTagHandler(Drawable i, int g) {
    icon = i;
    gap = g;
  }

  // Leading margin span that draws a drawable as the bullet.
  static class BulletIconSpan implements LeadingMarginSpan, LineHeightSpan {

    private Drawable icon;
    private int gap;

    /**
     * Leaves the gap at 0.
     */
    public BulletIconSpan(Drawable i) {
      icon = i;
    }

    public BulletIconSpan(Drawable i, int g) {
      icon = i;
      gap = g;
    }

    /**
     * Acts only on the span's last line. It grows descent and bottom so the lines from the span
     * start are at least as tall as the icon. Example: icon height 40, spanstartv and v 0, ascent
     * -30, descent 8 gives 38, so need is 2 and descent becomes 10.
     */
    @Override
    public void chooseHeight(CharSequence text, int start, int end, int spanstartv, int v,
        Paint.FontMetricsInt fm) {
      if (((Spanned)text).getSpanEnd(this) != end) {
        return;
      }

      int bitmapHeight = icon.getIntrinsicHeight();
      int height = bitmapHeight;

      int need = height - (fm.descent + v - fm.ascent - spanstartv);
      if (need > 0) {
        fm.descent += need;
      }

      need = height - (v + fm.bottom - fm.top - spanstartv);
      if (need > 0) {
        fm.bottom += need;
      }
    }

    /**
     * Icon width plus gap on every line, so wrapped lines line up with the first line's text.
     */
    @Override
    public int getLeadingMargin(boolean first) {
      return icon.getIntrinsicWidth() + gap;
    }

    @Override
    public void drawLeadingMargin(Canvas c, Paint p, int x, int dir, int top, int baseline,
        int bottom, CharSequence text, int start, int end, boolean first, Layout layout) {
      if (!first) {
        return;
      }
      // bullet is aligned with the center of the first line
      int bitmapWidth = icon.getIntrinsicWidth();
      int bitmapHeight = icon.getIntrinsicHeight();
      // Example: top 0, bottom 40 and an icon 20 high give ntop 10.
      int ntop = top + (bottom - top) / 2 - bitmapHeight / 2;
      icon.setBounds(x, ntop, x + bitmapWidth, ntop + bitmapHeight);
      icon.draw(c);
    }
  }

  // Blank class just to mark the start of <li> elements.
  static private class ListItemMarker {
  }

  /**
   * Returns the last span of that kind in getSpans' order over the whole text, or null when there
   * is none.
   */
  static private Object findLastSpan(Spanned text, Class<?> kind) {
    Object[] spans = text.getSpans(0, text.length(), kind);
    return (spans.length == 0) ? null : spans[spans.length - 1];
  }

  /**
   * A zero-length SPAN_MARK_MARK span stays before text appended at its offset, so it keeps
   * marking where the item starts.
   */
  private void addListItemMarker(Editable text) {
    int len = text.length();
    text.setSpan(new ListItemMarker(), len, len, Spanned.SPAN_MARK_MARK);
  }

  private void applyItemSpans(Editable output, Object... what) {
    // Assumes it is called at the end of a <li>.

    int len = output.length();
    Object markerspan = findLastSpan(output, ListItemMarker.class);
    int spanstart = output.getSpanStart(markerspan);
    output.removeSpan(markerspan);

    // An empty item, with nothing after its marker, gets no spans.
    if (spanstart != len) {
      for (Object o : what)
        output.setSpan(o, spanstart, len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
  }

  @Override
  public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
    if (tag.equalsIgnoreCase("ul")) {
      // ul-tag only matters when closed: drop the trailing newline.
      if (!opening) {
        if (output.length() > 0 && output.charAt(output.length() - 1) == '\n') {
          output.delete(output.length() - 1, output.length());
        }
      }
    } else if (tag.equalsIgnoreCase("li")) {
      if (opening) {
        // Starts each item on its own line unless the output is empty or already ends with a
        // newline.
        if (output.length() > 0 && output.charAt(output.length() - 1) != '\n') {
          output.append("\n");
        }
        addListItemMarker(output);
      } else {
        // Ends the item with a newline so the spans cover a whole paragraph, which leading margin
        // spans work on.
        if (output.length() > 0 && output.charAt(output.length() - 1) != '\n') {
          output.append("\n");
        }

        if (icon == null) {
          applyItemSpans(output, new BulletSpan(gap));
        } else {
          applyItemSpans(output, new BulletIconSpan(icon, gap));
        }
      }
    } else {
      if (opening) {
        Log.e("TagHandler", "Found an unsupported tag " + tag);
      }
    }
  }
}
