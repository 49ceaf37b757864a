/*
 * Stores up to a fixed number of int values tagged with string keys, in insertion order, so the
 * oldest can be peeked at or evicted first while any entry can still be found by key. RingBuffer
 * keeps reusable CacheEntry objects in an array that is written at head and evicted at tail.
 * KeyIndex maps each key to the array slot holding it. put and removeOldest update both structures
 * so that lookups stay in step with the ring, and callers see entries only through CacheEntryInfo.
 */
package evridor.sdk;

import java.util.Hashtable;

public class TileCache3 {
    RingBuffer ring;
    KeyIndex index;

    public TileCache3(int size) {
        ring = new RingBuffer(size);
        index = new KeyIndex();
    }

    /**
     * Looks the slot up in the index, then checks that the slot still holds this key, and returns
     * null if either step fails. key must not be null, because Hashtable rejects null keys.
     */
    public CacheEntryInfo get(String key) {
        int t = index.indexOf(key);
        if (t == -1) return null;
        CacheEntryInfo entry = ring.get(t);
        if (!key.equals(entry.key())) return null;
        return entry;
    }

    public boolean isFull() {
        return ring.isFull();
    }

    /**
     * Inserts only while fewer entries than the capacity are held; when the cache is full the call
     * changes nothing, so callers check isFull or call removeOldest first.
     */
    public boolean put(int value, String key) {
        if (!ring.isFull()) {
            int position = ring.insert(value, key);
            index.put(key, position);
        }
        return false;
    }

    public int size() {
        return ring.size();
    }

    public void clear() {
        ring.clear();
        index.clear();
    }

    public CacheEntryInfo peekOldest() {
        if (!ring.isEmpty()) return ring.peekOldest();
        else return null;
    }

    /**
     * Returns the evicted value, or -1 when the cache is empty, and drops the evicted key from the
     * index so get no longer finds it.
     */
    public int removeOldest() {
        if (!ring.isEmpty()) {
            CacheEntryInfo entry = ring.removeOldest();
            index.remove(entry.key());
            return entry.value();
        } else return -1;
    }

    /**
     * head is the next slot to write and tail is the oldest slot; count is what tells full from
     * empty, because head equals tail in both cases.
     */
    class RingBuffer {
        private CacheEntry[] entries;
        private int head; // 0
        private int tail; // 0
        private int count; // 0

        RingBuffer(int size) {
            entries = new CacheEntry[size];
            head = 0;
            tail = 0;
            count = 0;
        }

        /**
         * Has no capacity check, so callers must check isFull first. The CacheEntry already in the
         * slot is reused, so a CacheEntryInfo obtained earlier for that slot will show the new key
         * and value. Example: with capacity 4 and head 3, the entry goes to slot 3 and head
         * becomes (3 + 1) % 4 = 0.
         */
        int insert(int value, String key) {
            int position = head;
            CacheEntry entry = entries[head];
            if (entry == null) {
                entry = new CacheEntry(head, value, key);
                entries[head] = entry;
            } else {
                entry.setPosition(head);
                entry.setValue(value);
                entry.setKey(key);
            }
            count++;
            head++;
            head = (head) % entries.length;
            return position;
        }

        CacheEntryInfo get(int position) {
            return entries[position];
        }

        void clear() {
            head = 0;
            tail = 0;
            count = 0;
            for (int i = 0; i < entries.length; i++) {
                entries[i] = null;
            }
        }

        boolean isFull() {
            return count == entries.length;
        }

        boolean isEmpty() {
            return count == 0;
        }

        int size() {
            return count;
        }

        /**
         * Must not be called when empty. The slot's entry is left in place for insert to reuse;
         * only tail and count move.
         */
        CacheEntryInfo removeOldest() {
            CacheEntry entry = entries[tail];
            count--;
            tail++;
            tail = (tail % entries.length);
            return entry;
        }

        CacheEntryInfo peekOldest() {
            return entries[tail];
        }
    }

    static class CacheEntry implements CacheEntryInfo {
        private int position;
        private int value;
        private String key;

        CacheEntry(int position, int value, String key) {
            this.position = position;
            this.value = value;
            this.key = key;
        }

        @Override
        public int position() {
            return position;
        }

        void setPosition(int position) {
            this.position = position;
        }

        void setKey(String key) {
            this.key = key;
        }

        @Override
        public int value() {
            return value;
        }

        void setValue(int value) {
            this.value = value;
        }

        @Override
        public String key() {
            return key;
        }

    }

    static class KeyIndex {
        Hashtable keys;

        KeyIndex() {
            keys = new Hashtable();
        }

        void clear() {
            keys.clear();
        }

        void remove(String key) {
            keys.remove(key);
        }

        void put(String key, int position) {
            keys.put(key, new Integer(position));
        }

        /**
         * Returns -1 when the key is absent, which get turns into null.
         */
        int indexOf(String key) {
            Integer value = (Integer) keys.get(key);
            if (value != null) return value.intValue();
            return - 1;
        }
    }

    public interface CacheEntryInfo {
        public int position();

        public int value();

        public String key();
    }
}
