/*
 * Queue of data-item identifiers split into numbered priority levels, where level 0 is served
 * first. Items enter through addItem, addWithRetries or addAll, each wrapped in a QueueEntry that
 * carries its level and a retry count. An item is refused if it is pending at the head of a level
 * or already queued at its level or any lower-numbered one; copies at higher levels up to maxLevel
 * are dropped. peekNextPending hands out entries and marks them pending, and removeEntry deletes
 * them. Public methods synchronize on the queue.
 */
package evridor.sdk;

import java.util.Enumeration;
import java.util.Vector;

public class PriorityDispatchQueue {

    /**
     * One Vector of QueueEntry per level, indexed by level number.
     */
    private final Vector[] levels;
    private final int levelCount;
    /**
     * The highest level scanned by peekNextPending, contains and the cleanup in canEnqueue. It
     * starts at 0, so only level 0 is served until setMaxLevel raises it.
     */
    private int maxLevel = 0;

    private void requireNonNull(Object obj) {
        if (obj == null) {
            throw new NullPointerException();
        }
    }

    /**
     * Throws for a null id, a level outside 0 to levelCount-1, or retries outside 0 to
     * MAX_RETRIES. Example with maxLevel 2: adding X at level 1 is refused if X is pending at a
     * level head or queued at level 0 or 1. Otherwise any X at level 2 is removed and true is
     * returned, so X moves to the better priority. The removal is a side effect of this check.
     */
    private boolean canEnqueue(int level, DataItemIdentifier itemId, int remainingRetries) {
        requireNonNull(itemId);
        checkLevel(level);
        checkRetries(remainingRetries);
        if (contains(itemId)) {
            return false;
        }
        for (int i = 0; i <= level; i++) {
            if (containsInLevel(i, itemId)) return false;
        }
        for (int i = maxLevel; i > level; i--) {
            // Higher-level copies are matched by their dataset and item id strings, whereas the
            // checks above compare whole identifiers with equals.
            removeByDatasetAndItem(i, itemId.getDatasetId(), itemId.getDataitemId());
        }

        return true;
    }

    /**
     * Appends at the tail of the level, so entries within a level are served in insertion order; a
     * refused item is dropped without notice.
     */
    private void enqueue(int level, DataItemIdentifier itemId, int remainingRetries) {
        if (canEnqueue(level, itemId, remainingRetries)) {
            DebugLog.logGuideInfo("[DQ] insertElement = level: " + level + ", remainingRetries: "
                                  + remainingRetries + ", itemId: " + itemId);
            levels[level].addElement(new QueueEntry(itemId, level, remainingRetries));
        }
    }

    private void checkLevel(int level) {
        if (level < 0 || level >= levelCount)
            throw new IllegalArgumentException("level not in valid range");
    }

    private void checkRetries(int retries) {
        // MAX_RETRIES is 3, so the valid range is 0 to 3.
        if (retries < 0 || retries > QueueEntry.MAX_RETRIES)
            throw new IllegalArgumentException("remaining retry times not in valid range");
    }


    /**
     * At least one level is required; passing 3 creates levels 0, 1 and 2.
     */
    public PriorityDispatchQueue(int levels) {
        if (levels < 1) {
            throw new IllegalArgumentException("queue priority levels must be one or more");
        }
        this.levels = new Vector[levels];
        for (int i = 0; i < levels; i++) {
            this.levels[i] = new Vector();
        }
        levelCount = levels;
    }

    public synchronized int getMaxLevel() {
        return maxLevel;
    }
    /**
     * isTypeBusy is indexed by the item's type, so it must be longer than any type in the queue,
     * or an ArrayIndexOutOfBoundsException follows. A busy type lets a later or lower-priority
     * entry go first. The chosen entry stays queued but is skipped from then on, so each entry is
     * handed out at most once. Returns null when nothing qualifies.
     */
    public synchronized QueueEntry peekNextPending(boolean[] isTypeBusy) {
        for (int i = 0; i <= maxLevel; i++) {
            for (int j = 0; j < levels[i].size(); j++) {
                QueueEntry queuedItem = (QueueEntry)levels[i].elementAt(j);
                if (!queuedItem.isPending() &&
                    !isTypeBusy[queuedItem.getItem().getType()]) {
                    queuedItem.markPending();
                    DebugLog.logGuideInfo("[DQ] peekNextAndMarkPending = level: " + queuedItem.getLevel()
                                          + ", remainingRetries: " + queuedItem.getRemainingRetries()
                                          + ", itemId: " + queuedItem.getItem());
                    return queuedItem;
                }
            }
        }
        return null;
    }
    public synchronized void setMaxLevel(int level) {
        checkLevel(level);
        maxLevel = level;
    }
    public synchronized void removeByType(int level, byte type) {
        checkLevel(level);

        // The index advances only when nothing is removed, because a removal shifts the next
        // element into slot i.
        for (int i = 0; i < levels[level].size();) {
            final DataItemIdentifier item = ((QueueEntry)levels[level].elementAt(i)).getItem();
            if (item.getType() == type) {
                DebugLog.logGuideInfo("[DQ] remove = level: " + level + ", item: " + item + ", type: " + type);
                levels[level].removeElementAt(i);
            } else {
                i++;
            }
        }
    }
    /**
     * Each element is checked with DataItemIdentifier.checkIdentifier before the cast. Items added
     * before a failing element stay queued, and each gets MAX_RETRIES retries.
     */
    public synchronized void addAll(int level, Vector itemIds) {
        checkLevel(level);
        requireNonNull(itemIds);
        for (int i = 0; i < itemIds.size(); i++) {
            DataItemIdentifier.checkIdentifier(itemIds.elementAt(i));
            addItem(level, (DataItemIdentifier)itemIds.elementAt(i));
        }
    }
    public synchronized void addItem(int level, DataItemIdentifier itemId) {
        enqueue(level, itemId, QueueEntry.MAX_RETRIES);
    }
    /**
     * Unlike addItem, which always starts at MAX_RETRIES, this takes the count from the caller,
     * for example a count already reduced by consumeRetry.
     */
    public synchronized void addWithRetries(int level, DataItemIdentifier itemId, int remainingRetries) {
        enqueue(level, itemId, remainingRetries);
    }
    /**
     * Null entries in datasetIds are compared as empty strings, while each item's own dataset id
     * is compared as it is.
     */
    public synchronized void removeByIds(int level, String[] datasetIds) {
        checkLevel(level);
        requireNonNull(datasetIds);
        for (int i = 0; i < levels[level].size();) {
            final DataItemIdentifier item = ((QueueEntry)levels[level].elementAt(i)).getItem();
            boolean datasetRemoved = false;

            for (int j = 0; j < datasetIds.length; j++) {
                if (StringUtil2.nullToEmpty(datasetIds[j]).equals(item.getDatasetId())) {
                    datasetRemoved = true;
                    break;
                }
            }

            if (datasetRemoved) {
                DebugLog.logGuideInfo("[DQ] remove = level: " + level + ", item: " + item + ", itemIndex: " + i);
                levels[level].removeElementAt(i);
            } else {
                i++;
            }
        }
    }
    /**
     * A null datasetId throws, while a null dataItemId is treated as empty and so matches items
     * whose item id is null or empty. Every matching entry at the level is removed, pending or
     * not. Returns true if at least one entry was removed.
     */
    public synchronized boolean removeByDatasetAndItem(int level, String datasetId, String dataItemId) {
        checkLevel(level);
        requireNonNull(datasetId);
        String datasetIdCopy = StringUtil2.nullToEmpty(datasetId);
        String dataItemIdCopy = StringUtil2.nullToEmpty(dataItemId);
        boolean itemRemoved = false;
        for (int i = 0; i < levels[level].size();) {
            final DataItemIdentifier item = ((QueueEntry)levels[level].elementAt(i)).getItem();
            boolean entryRemoved = datasetIdCopy.equals(StringUtil2.nullToEmpty(item.getDatasetId()))
                                  && dataItemIdCopy.equals(StringUtil2.nullToEmpty(item.getDataitemId()));
            if (entryRemoved) {
                levels[level].removeElementAt(i);
                itemRemoved = true;
            } else {
                i++;
            }
        }
        DebugLog.logGuideInfo("[DQ] remove = level: " + level + ", datasetId: " + datasetId + ", itemId: " + dataItemId
                            + ", itemRemoved: " + itemRemoved);
        return itemRemoved;
    }
    /**
     * Only the head entry of each level from 0 to maxLevel is examined, and it counts only while
     * pending; entries behind a head are not inspected.
     */
    public synchronized boolean contains(DataItemIdentifier itemId) {
        requireNonNull(itemId);
        for (int i = 0; i <= maxLevel; i++) {
            if (isLevelEmpty(i)) continue;
            QueueEntry item = (QueueEntry)levels[i].elementAt(0);
            if (item != null && item.isPending() && item.getItem().equals(itemId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Removal is by the entry's level and id strings, so any other entry at that level with the
     * same ids is removed too.
     */
    public synchronized boolean removeEntry(QueueEntry qEntry) {
        requireNonNull(qEntry);
        DataItemIdentifier itemId = qEntry.getItem();
        return removeByDatasetAndItem(qEntry.getLevel(), itemId.getDatasetId(), itemId.getDataitemId());
    }
    /**
     * Empties every level, including levels above maxLevel.
     */
    public synchronized void clearAll() {
        for (int i = 0; i < levelCount; i++) {
            String infoMessage = "[DQ] removeAll = level: " + i;
            DebugLog.logGuideInfo(infoMessage);
            levels[i].removeAllElements();
        }
    }
    public synchronized boolean isLevelEmpty(int level) {
        checkLevel(level);
        DebugLog.logGuideInfo("[DQ] isQueueEmpty = level: " + level + ", isEmpty: " + levels[level].isEmpty());
        return levels[level].isEmpty();
    }
    /**
     * Matches whole identifiers with equals and ignores the pending state.
     */
    public synchronized boolean containsInLevel(int level, DataItemIdentifier dataItemId) {
        checkLevel(level);
        requireNonNull(dataItemId);

        Enumeration enumeration = levels[level].elements();

        while (enumeration.hasMoreElements()) {
            QueueEntry item = (QueueEntry)enumeration.nextElement();
            if (dataItemId.equals(item.getItem())) {
                DebugLog.logGuideInfo("[DQ] isItemInQueue = level: " + level + ", item: " + dataItemId + ", in queue.");

                return true;
            }
        }
        DebugLog.logGuideInfo("[DQ] isItemInQueue = level: " + level + ", item: " + dataItemId + ", NOT in queue.");
        return false;
    }

    public synchronized void clearLevel(int level) {
        checkLevel(level);
        DebugLog.logGuideInfo("[DQ] removeAll = level: " + level);
        this.levels[level].removeAllElements();
    }

    /**
     * Inner class to represent all the properties of a dataitem that we associated with queueing logic.
     * The item should only be constructed in the queue and provided when requesting.
     * Not usable outside the queue
     */
    public class QueueEntry {
        private static final int MAX_RETRIES = 3;

        private DataItemIdentifier item;
        private int level;
        /**
         * Set by markPending and never cleared in this class, so an entry stays handed out until
         * it is removed.
         */
        private boolean pending;
        private int remainingRetries;

        private QueueEntry(DataItemIdentifier itemId, int level, int remainingRetries) {
            this.item = itemId;
            this.level = level;
            this.pending = false;
            this.remainingRetries = remainingRetries;
        }

        public DataItemIdentifier getItem() {
            return item;
        }

        public int getLevel() {
            return level;
        }

        public boolean isPending() {
            return pending;
        }

        public void markPending() {
            this.pending = true;
        }

        public int getRemainingRetries() {
            return remainingRetries;
        }

        /**
         * Decrements the count and returns true while retries remain; at 0 it returns false and
         * the count stays at 0. Starting from 3, three calls return true and the fourth returns
         * false.
         */
        public boolean consumeRetry() {
            if (remainingRetries > 0) {
                remainingRetries--;
                return true;
            }
            return false;
        }
    }
}
