package com.jalnetec.nb.search;

/**
 * Three ints that can be read and overwritten one by one.
 */
public interface MutableIntTriple {

    void setFirst(int first);

    void setSecond(int second);

    void setThird(int third);

    int getFirst();

    int getSecond();

    int getThird();
}
