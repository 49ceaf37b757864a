package evridor.sdk;

/**
 * An object to pack two String together or two char[] together.
 * 
 */
public class CharArrayPair {
    private char[] first;

    private char[] second;

    /**
     * Null strings throw NullPointerException; each string is copied into a new array.
     */
    public CharArrayPair(String first, String second) {
        this.first = first.toCharArray();
        this.second = second.toCharArray();
    }

    /**
     * Keeps the caller's arrays.
     */
    public CharArrayPair(char[] first, char[] second) {
        this.first = first;
        this.second = second;
    }

    public char[] getFirst() {
        return first;
    }

    public char[] getSecond() {
        return second;
    }
}
