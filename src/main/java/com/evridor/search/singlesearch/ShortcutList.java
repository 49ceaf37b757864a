/*
 * Keeps an ordered list of suggestion matches with no two equal items, and is Java-serializable so
 * it can be stored as one payload. Adding skips an item equal to one already held, and deleting
 * removes every equal item.
 */
package com.evridor.search.singlesearch;

import com.evridor.common.data.SuggestMatch;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ShortcutList implements Serializable {
    private static final long serialVersionUID = 7727783212400658474L;
    
    private ArrayList<SuggestMatch> shortcuts = new ArrayList<SuggestMatch>();
    
    SuggestMatch getShortcut(int pos) {
        return shortcuts.get(pos);
    }
    
    /**
     * Returns false without adding when an equal item is already present, so each entry appears
     * once.
     */
    public boolean addShortCut(SuggestMatch item) {
        for (SuggestMatch shortcut : shortcuts) {
            if (shortcut.equals(item))
                return false;
        }        
        return shortcuts.add(item);
    }

    public void deleteShortcut(SuggestMatch item) {
        Iterator<SuggestMatch> iterator = shortcuts.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().equals(item))
                iterator.remove();
        }        
    }
    
    public int getResultCount() {
        return shortcuts.size();
    }

    /**
     * Returns the backing list itself, so changes the caller makes alter this list.
     */
    public List<SuggestMatch> getSuggestMatchs() {
        return shortcuts;
    }
}
