package com.jalnetec.nb.search.singlesearch;

import java.io.Serializable;
import java.util.List;
import java.util.Vector;

/**
 * A named list of suggest matches.
 */
public class SuggestionList implements Serializable {
    private static final long serialVersionUID = 7499215704205243144L;
    private String name;
    /**
     * Matches keep insertion order, which is the order getMatch indexes.
     */
    private Vector<SuggestMatch> suggestMatches = new Vector<SuggestMatch>();


    /**
     * Creates an empty list with the given name.
     * 
     * @param name the list name
     */
    public SuggestionList(String name) {
        setName(name);

    }

    /**
     * Creates a SuggestionList with a given name
     * 
     * @param name the list name
     * @param matches the matches to add to the list
     */
    public SuggestionList(String name, List<SuggestMatch> matches) {
        // matches must not be null, since the loop would throw NullPointerException; an empty list
        // gives an empty SuggestionList.
        setName(name);
        for (SuggestMatch match : matches) {
            this.addMatch(match);
        }
    }

    /**
     * Add a new match to this suggestion list.
     * 
     * @param suggestMatch the match to be added
     */
    public void addMatch(SuggestMatch suggestMatch) {
        suggestMatches.addElement(suggestMatch);
    }

    /**
     * @return the name of this list.
     */
    public String getName() {
        return name;
    }

    /**
     * 
     * @return the number of match instances
     */
    public int getResultCount() {
        return suggestMatches.size();
    }

    /**
     * Use <code>getResultCount</code> to determine how many items are in the returned list
     * 
     * @param index the position of the match
     * @return the suggest match instance
     */
    public SuggestMatch getMatch(int index) {
        // index must be from 0 to getResultCount() - 1; otherwise Vector.get throws
        // ArrayIndexOutOfBoundsException.
        return suggestMatches.get(index);
    }

    /**
     * Set the name for this suggestion list
     * 
     * @param name the list name
     */
    public void setName(String name) {
        this.name = name;
    }
}
