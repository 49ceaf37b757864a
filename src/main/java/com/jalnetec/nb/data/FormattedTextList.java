package com.jalnetec.nb.data;

import java.util.Vector;

/**
 * Ordered list of TextSpan items. Equality and copies preserve order.
 */
public class FormattedTextList {
    private Vector items = new Vector(1);

    /**
     * Add A Formatted Text String To The Text Span Collection.
     * 
     * @param p_formattedText
     *            TextSpan object to be added to the collection.
     */
    public void addFormattedText(TextSpan p_formattedText) {
        this.items.addElement(p_formattedText);
    }

    /**
     * Get A Formatted Text String From The Collection.
     * 
     * @param p_index
     *            The index of the formatted string.
     */
    public TextSpan getFormattedText(int p_index) {
        // An index outside 0 to count-1 throws ArrayIndexOutOfBoundsException.
        return (TextSpan) this.items.elementAt(p_index);
    }

    /**
     * Element-wise and order-sensitive: the same spans in another order are not equal.
     */
    public boolean equals(Object p_other) {
        if (p_other == null || !p_other.getClass().equals(this.getClass()))
            return false;

        FormattedTextList other = (FormattedTextList) p_other;
        if (this.items.size() != other.items.size())
            return false;

        for (int i = 0, n = this.items.size(); i < n; i++) {
            if (!this.items.elementAt(i).equals(other.items.elementAt(i)))
                return false;
        }
        return true;
    }

    /**
     * Get The Count Of Formatted Text String In The Collection.
     * 
     * @return The count of formatted text string.
     */
    public int getFormattedTextCount() {
        return this.items.size();
    }

    /**
     * Deep copy: each span is copied through TextSpan.copy.
     */
    public synchronized FormattedTextList copy() {
        FormattedTextList copy = new FormattedTextList();
        for (int i = 0; i < this.getFormattedTextCount(); i++)
            copy.addFormattedText(this.getFormattedText(i).copy());
        return copy;
    }
}
