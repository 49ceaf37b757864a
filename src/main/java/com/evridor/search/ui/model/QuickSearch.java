package com.evridor.search.ui.model;

import com.evridor.common.data.SuggestMatch;

import java.util.Arrays;

/**
 * LTK Search UI framework model object. This class store quick search button
 * information
 * 
 */
public class QuickSearch {

    /**
     * Used only when no suggestion is set, and then only by getCategoryCodes.
     */
    private String categoryId;
    private Suggestion suggestion;

    /**
     * Default Place Category Quick Search Construction method
     * 
     * @param suggestMatch
     *            A suggest object.
     */
    public QuickSearch(SuggestMatch suggestMatch) {
        suggestion = new Suggestion(suggestMatch);
    }

    /**
     * Default Place Category Quick Search Construction method
     * 
     * @param suggestion
     *            A suggest object.
     */
    public QuickSearch(Suggestion suggestion) {
        this.suggestion = suggestion;
    }

    /**
     * Construction method of Quick Search with category Id.
     * 
     * @param categoryId
     */
    public QuickSearch(String categoryId) {
        this.categoryId = categoryId;
    }

    /**
     * Helper method to compare QuickSearch's name
     */
    private boolean cmpName(String name1, String name2) {
        if (name1 == null && name2 == null)
            return false;
        if (name1 == null && name2 != null)
            return false;
        if (name1 != null && name2 == null)
            return false;
        return name1.equalsIgnoreCase(name2);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null)
            return false;
        if (this == obj)
            return true;
        if (getClass() != obj.getClass())
            return false;
        QuickSearch other = (QuickSearch) obj;
        // An object built from a category id alone has no suggestion and so no name.
        return cmpName(nameOrNull(), other.nameOrNull());
    }

    @Override
    public int hashCode() {
        String name = nameOrNull();
        int hash = 0;
        if (name != null) {
            for (int i = 0; i < name.length(); i++) {
                hash = 31 * hash + Character.toLowerCase(Character.toUpperCase(name.charAt(i)));
            }
        }
        return hash;
    }

    private String nameOrNull() {
        return suggestion == null ? null : suggestion.getLine1();
    }

    /**
     * Get quick search category code string in format of "[String1, String2, String3, ...]"
     * @return Array string object
     */
    public String getCategoryCodeString() {
    	// For example, icon ids a and b give "[a, b]". A null array gives "null".
    	return Arrays.toString(getCategoryCodes());
    }
    
    /**
     * Get all quick search category codes as an array
     * @return Array of string object
     */
    public String[] getCategoryCodes() {
        // Without a suggestion this returns a single-element array holding categoryId, which may
        // be [null]. Otherwise it returns the icon ids, which may be null.
        if (suggestion == null) {
            return new String[] {categoryId};
        }

        return getIcons();
    }

    /**
     * @return Returns the icon ids of this category quick search.
     */
    public String[] getIcons() {
        if (suggestion == null || suggestion.getSuggestMatch() == null
                || suggestion.getSuggestMatch().getIconIds() == null)
            return null;
        return suggestion.getSuggestMatch().getIconIds()
                .toArray(new String[0]);
    }

    /**
     * Returns clickable button name
     * 
     * @return Quick search name
     */
    public String getName() {
        return suggestion.getLine1();
    }

    /**
     * Return suggest object
     * 
     * @return SUK suggest object
     */
    public SuggestMatch getSuggestMatch() {
        return suggestion.getSuggestMatch();
    }

    /**
     * Return suggest object
     * 
     * @return SUK suggest object
     */
    public Suggestion getSuggestion() {
        return suggestion;
    }

    /**
     * Has the category id or not in this place quick search.
     * 
     * @param categoryID
     * @return true / false
     */
    public boolean hasCategoryID(String categoryID) {
        // Only suggestion icon ids are checked. categoryId from the String constructor is never
        // consulted, so such objects always return false.
        String[] icons = getIcons();

        if (icons == null)
            return false;

        for (String iconId : icons) {
            if (iconId.equals(categoryID))
                return true;
        }
        return false;
    }

    /**
     * Set suggest object to QuickSearch suggestion field.
     * 
     * @param suggestion
     */
    public void setSuggestion(Suggestion suggestion) {
        this.suggestion = suggestion;
    }
}
