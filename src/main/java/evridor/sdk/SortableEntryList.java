/*
 * Keeps a growable list of AbstractRequest entries tagged with a fixed id that getTimestamp
 * returns, and answers queries by each entry's priority. setEnabled reorders the list in place,
 * either by descending priority2 or by ascending numeric title, so the positions seen by getItem
 * change after it. withOffset returns a new list holding only the entries of one priority, sharing
 * the same entry objects and id.
 */
package evridor.sdk;

import java.util.Vector;

class SortableEntryList implements ValueSource {
    protected Vector entries = new Vector();
    protected long id;

    public SortableEntryList(long id) {
        this.id = id;
    }

    /**
     * Returns the first entry whose priority equals the argument, or null when none does; isValid
     * relies on the null.
     */
    private AbstractRequest findByType(int entryType) {
        for (int i = 0; i < this.entries.size(); i++) {
            AbstractRequest entry = (AbstractRequest) this.entries.elementAt(i);
            if (entry.getPriority() == entryType) {
                return entry;
            }
        }
        return null;
    }

    /**
     * Every entry must also be a ServerNotice, otherwise the cast throws ClassCastException;
     * higher priority2 sorts first.
     */
    private void sortDescending() {
        HeapSorter.sort(this.entries, new ItemComparator() {
            @Override
            public int compare(Object leftEntry, Object rightEntry) {
                int leftPriority = ((ServerNotice) leftEntry).getPriority2();
                int rightPriority = ((ServerNotice) rightEntry).getPriority2();
                if (leftPriority > rightPriority) {
                    return -1;
                }
                if (leftPriority < rightPriority) {
                    return 1;
                }
                return 0;
            }
        });
    }

    /**
     * Titles must parse as integers, otherwise NumberFormatException is thrown. Comparing numbers
     * puts titles 2, 9, 10 in that order, where text order would give 10, 2, 9.
     */
    private void sortByKey() {
        HeapSorter.sort(this.entries, new ItemComparator() {
            @Override
            public int compare(Object leftEntry, Object rightEntry) {
                int leftKey = Integer.parseInt(((AbstractRequest) leftEntry).getTitle());
                int rightKey = Integer.parseInt(((AbstractRequest) rightEntry).getTitle());
                if (leftKey > rightKey) {
                    return 1;
                }
                if (leftKey < rightKey) {
                    return -1;
                }
                return 0;
            }
        });
    }

    @Override
    public int getSize() {
        return this.entries.size();
    }

    public void add(AbstractRequest entry) {
        this.entries.addElement(entry);
    }

    @Override
    public void setEnabled(boolean descending) {
        if (descending) {
            sortDescending();
        } else {
            sortByKey();
        }
    }

    @Override
    public boolean isValid(int key) {
        return findByType(key) != null;
    }

    @Override
    public long getTimestamp() {
        return this.id;
    }

    @Override
    public ValueSource withOffset(int offset) {
        // Even an empty result keeps the id, so getTimestamp of the copy matches this list.
        SortableEntryList out = new SortableEntryList(this.id);
        for (int i = 0; i < this.entries.size(); i++) {
            AbstractRequest entry = (AbstractRequest) this.entries.elementAt(i);
            if (entry.getPriority() == offset) {
                out.add(entry);
            }
        }
        return out;
    }

    /**
     * Throws ArrayIndexOutOfBoundsException for an index outside zero to getSize minus one.
     */
    @Override
    public AbstractRequest getItem(int index) {
        return (AbstractRequest) this.entries.elementAt(index);
    }

    @Override
    public boolean isReady() {
        int size = getSize();
        for (int i = 0; i < size; i++) {
            AbstractRequest entry = (AbstractRequest) this.entries.elementAt(i);
            // True as soon as one entry has priority 3 and reports itself expired; an empty list
            // gives false.
            if (entry.getPriority() == 3 && entry.isExpired()) {
                return true;
            }
        }
        return false;
    }
}
