/*
 * Turns one lane guidance node into glyph characters. The node is parsed into four integer codes.
 * FontMapping is looked up with a FontId built from the lane type and the two arrow codes, which
 * gives the highlighted and non-highlighted character arrays. When the FontId asks for it, HOV
 * characters are added to the non-highlighted glyphs. The PagedList getters return the raw codes.
 */
package evridor.sdk;

import com.jalnetec.binary.Node;

public class LaneGuidanceItem
  implements PagedList, CharBufferPair
{
  /**
   * The integer codes stay -1 only if they are never assigned. The constructor always replaces
   * them with the parsed values.
   */
  private int intNonHighlighted = -1;
  private int intHighlighted = -1;
  private int intDividers = -1;
  private int intLaneTypes = -1;
  private char[] nonHighlighted;
  private char[] highlighted;

  public LaneGuidanceItem(Node node, FontMapping fontMapping, HovCharMapping hovCharMapping)
  {
    LaneGuidance2 laneGuidance = new LaneGuidance2();
    laneGuidance.parse(node);
    this.intNonHighlighted = laneGuidance.getArrow1();
    this.intHighlighted = laneGuidance.getArrow2();
    this.intDividers = laneGuidance.getDivider();
    this.intLaneTypes = laneGuidance.getLane();
    FontId fext = new FontId(this.intLaneTypes, this.intHighlighted, this.intNonHighlighted);
    CharArrayPair chars = fontMapping.fontFor(fext);
    // If the font lookup returns null, both character arrays stay null and getPrimaryChars and
    // getSecondaryChars return null.
    if (chars != null) {
      this.highlighted = chars.getFirst();
      this.nonHighlighted = chars.getSecond();
      // Append the HOV characters of both glyph sets to the non-highlighted glyphs
      if (fext.needsHovChars()) {
        String str0 = hovCharMapping.getHovChar(new String(this.highlighted));
        String str1 = hovCharMapping.getHovChar(new String(this.nonHighlighted));
        String result = null;
        // If both lookups are null the constructor returns and the glyphs stay unchanged. If only
        // one is null, the other is appended. Different strings are both appended, highlighted
        // first. Equal strings are appended once. For example, glyphs "ab" with X and Y become
        // "abXY", and with X and X they become "abX".
        if ((str0 == null) || (str1 == null)) {
          if (str0 == null) {
            if (str1 == null) {
              // This early return is safe only because the HOV step is the last work the
              // constructor does.
              return;
            }
            result = new String(this.nonHighlighted) + str1;
          } else {
            result = new String(this.nonHighlighted) + str0;
          }
        } else if (!str0.equals(str1)) {
          result = new String(this.nonHighlighted) + str0 + str1;
        } else {
          result = new String(this.nonHighlighted) + str0;
        }
        this.nonHighlighted = result.toCharArray();
      }
    }
  }

  public void setIntNonHighlighted(int intNonHighlighted) {
    this.intNonHighlighted = intNonHighlighted;
  }

  public void setNonHighlighted(char[] nonHighlighted)
  {
    this.nonHighlighted = nonHighlighted;
  }

  /**
   * Returns the non-highlighted glyphs, which include any HOV characters added in the constructor.
   */
  @Override
  public char[] getPrimaryChars()
  {
    return this.nonHighlighted;
  }

  public void setIntHighlighted(int intHighlighted)
  {
    this.intHighlighted = intHighlighted;
  }

  public void setHighlighted(char[] highlighted)
  {
    this.highlighted = highlighted;
  }

  @Override
  public char[] getSecondaryChars()
  {
    return this.highlighted;
  }

  /**
   * The PagedList getters return the lane codes directly: page count is the non-highlighted arrow,
   * page size the highlighted arrow, page index the dividers and total count the lane types.
   */
  @Override
  public int getPageCount()
  {
    return this.intNonHighlighted;
  }

  public void setIntDividers(int intDividers)
  {
    this.intDividers = intDividers;
  }

  @Override
  public int getPageSize()
  {
    return this.intHighlighted;
  }

  public void setIntLaneTypes(int intLaneTypes)
  {
    this.intLaneTypes = intLaneTypes;
  }

  @Override
  public int getPageIndex()
  {
    return this.intDividers;
  }

  @Override
  public int getTotalCount()
  {
    return this.intLaneTypes;
  }

  @Override
  public String toString()
  {
    return "LaneGuidanceItemImpl [nonHighlighted=" + (this.nonHighlighted == null ? "null" : new String(this.nonHighlighted)) + ", highlighted=" + (this.highlighted == null ? "null" : new String(this.highlighted)) + 
      ", intNonHighlighted=" + this.intNonHighlighted + ", intHighlighted=" + this.intHighlighted + ", intDividers=" + this.intDividers + 
      ", intLaneTypes=" + this.intLaneTypes + "]";
  }
}
