/*
 * Keeps int pairs in a doubly linked list: insertPair puts a new node before the first node whose
 * row equals its key or after one whose col equals its value, and at the head when nothing
 * matches. Nodes store the key in col and the value in row; elements walks from head through a
 * NodeIterator.
 */
package evridor.sdk;

import java.util.Enumeration;

public class PairList {

    /**
     * First node, or null when empty; insertPair keeps the head's prev null.
     */
    PairNode head;

    private PairNode createNode(int key, int value) {
        PairNode node = new PairNode();
        node.col = key;
        node.row = value;
        node.prev = null;
        node.next = null;

        return node;
    }

    public Enumeration<PairNode> elements() {
        return new NodeIterator(head);
    }

    /**
     * True when some node's row equals key and some node, not necessarily the same one, has col
     * equal to value; after inserting (1,2) then (3,1), containsPair(2,3) is true.
     */
    public boolean containsPair(int key, int value) {
        PairNode nd = head;

        boolean keyFound = false;
        boolean valueFound = false;

        while (nd != null) {
            if (keyFound || key == nd.row) {
                keyFound = true;
            }

            if (valueFound || value == nd.col) {
                valueFound = true;
            }

            nd = nd.next;
        }

        return keyFound && valueFound;
    }

    public void insertPair(int key, int value) {
        PairNode newNd = createNode(key, value);

        if (head != null) {
            // Search for the position to insert
            PairNode nd = head;
            while (nd != null) {
                // Scans from head and stops at the first node matching either way, trying the key
                // test first on each node.
                if (key == nd.row) {
                    // matching key found, insert directly before
                    PairNode prev = nd.prev;

                    newNd.next = nd;
                    nd.prev = newNd;
                    newNd.prev = prev;

                    if (prev != null) {
                        prev.next = newNd;
                    }

                    if (nd == head) {
                        head = newNd;
                    }

                    break;
                } else if (value == nd.col) {
                    // matching value found, insert directly after
                    PairNode next = nd.next;
                    nd.next = newNd;
                    newNd.prev = nd;
                    newNd.next = next;

                    if (next != null) {
                        next.prev = newNd;
                    }

                    break;
                }

                nd = nd.next;
            }

            // nd is null only when the scan found no match: inserting (3,1) after (1,2) matches
            // col 1 and lands after it, while (5,6) would become the new head.
            if (nd == null) {
                // neither key or value matched any existing pair
                newNd.next = head;
                head.prev = newNd;
                head = newNd;
            }
        } else {
            head = newNd;
        }
    }

    @Override
    public String toString() {
        StringBuffer str = new StringBuffer();
        Enumeration<PairNode> nodes = elements();

        while (nodes.hasMoreElements()) {
            PairNode nd = (PairNode) nodes.nextElement();
            // Prints col before row, so a list holding (1,2) then (3,1) prints as "(1, 2) (3, 1) "
            // with a trailing space.
            str.append("(").append(nd.col).append(", ").append(nd.row).append(
                    ") ");
        }

        return str.toString();
    }

    private static class NodeIterator implements Enumeration {

        PairNode current;

        public NodeIterator(PairNode head) {
            current = head;
        }

        /**
         * Throws NullPointerException once current is null, so callers check hasMoreElements
         * first.
         */
        public PairNode nextNode() {
            PairNode node = current;
            current = current.next;
            return node;
        }

        @Override
        public boolean hasMoreElements() {
            return current != null;
        }

        @Override
        public Object nextElement() {
            return nextNode();
        }

    }

    static class PairNode {
        int col;
        int row;
        PairNode next;
        PairNode prev;
    }
}
