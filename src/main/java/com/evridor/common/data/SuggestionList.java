/*
 * Holds a name and SuggestMatch entries, either copied from a navbuilder list into a new ArrayList
 * with each entry wrapped, or taken as the caller's own list.
 */
package com.evridor.common.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A named list of suggest matches: a list of the suggest search, or a group of shortcuts.
 */
public class SuggestionList implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String name;
    private final List<SuggestMatch> matches;

    public SuggestionList(Object list) {
        com.jalnetec.nb.search.singlesearch.SuggestionList nbList =
                (com.jalnetec.nb.search.singlesearch.SuggestionList) list;
        name = nbList.getName();
        matches = new ArrayList<SuggestMatch>();
        for (int i = 0; i < nbList.getResultCount(); i++) {
            matches.add(new SuggestMatch(nbList.getMatch(i)));
        }
    }

    public SuggestionList(String name, List<SuggestMatch> matches) {
        this.name = name;
        // The list is stored as given, so later changes the caller makes to it show here.
        this.matches = matches;
    }

    public String getName() {
        return name;
    }

    public int getResultCount() {
        return matches.size();
    }

    public SuggestMatch getSuggestMatch(int index) {
        // Indexes run from 0 to getResultCount() - 1; any other index throws
        // IndexOutOfBoundsException.
        return matches.get(index);
    }
}
