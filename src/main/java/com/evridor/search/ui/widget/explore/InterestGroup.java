/*
 * Holds a named group of interests in a mutable list. Despite their names, setInterest and
 * setInterests append to the list rather than replace it. getInterests returns the internal list
 * itself, so callers' changes reach the group.
 */
package com.evridor.search.ui.widget.explore;

import com.evridor.search.ui.model.Interest;

import java.util.ArrayList;
import java.util.List;

public final class InterestGroup {

    private String name;
    private List<Interest> interests = new ArrayList<Interest>();

    public List<Interest> getInterests() {
        return interests;
    }

    public String getName() {
        return name;
    }

    public void setInterest(Interest interest) {
        this.interests.add(interest);
    }

    public void setInterests(List<Interest> interests) {
        this.interests.addAll(interests);
    }

    public void setName(String name) {
        this.name = name;
    }
}
