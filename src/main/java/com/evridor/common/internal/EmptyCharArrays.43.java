package com.evridor.common.internal;

import java.io.InputStream;
import java.io.StringBufferInputStream;

public class EmptyCharArrays {
    private static final char[] emptyData() {
        return new char[] {};
    } 
    /**
     * Joins the character chunks of the resource with the given index into one stream;
     * returns null for an unknown index.
     */
    public static final InputStream openResource(int n) {
        switch (n) {
        case 0: {
            StringBuffer xxx = new StringBuffer(42478);
            xxx.append(emptyCharArray()
                       ).append(emptyCharArray2()
                                ).append(emptyCharArray3()
                                         ).append(emptyCharArray4()
                                                  ).append(emptyCharArray5()
                                    ).append(emptyCharArray6()
                                             ).append(emptyCharArray7()
                                                      ).append(emptyCharArray8()
                                                      ).append(emptyCharArray9()
                                                               ).append(emptyCharArray10()
                                            ).append(emptyChars()
                                                     ).append(emptyCharArray11()
                                                     ).append(emptyCharArray12()
                                                              ).append(emptyChars2()
                                            ).append(emptyCharArray13()
                                                     ).append(emptyCharArray14()
                                                     ).append(newEmptyChars()
                                                              ).append(emptyCharArray15()
                                             ).append(emptyChars3()
                                                      ).append(emptyCharArray16()
                                                      ).append(emptyChars4()
                                                               ).append(emptyCharArray17()
                                            ).append(emptyCharArray18()
                                                     ).append(emptyCharArray19()
                                                     ).append(emptyCharArray20()
                                                              ).append(emptyCharArray21()
                                             ).append(emptyCharArray22()
                                                      ).append(emptyCharArray23()
                                                      ).append(emptyCharArray24()
                                                               ).append(emptyCharArray25()
                                            ).append(emptyCharArray26()
                                                     ).append(emptyCharArray27()
                                                     ).append(emptyChars5()
                                                              ).append(emptyCharArray28()
                                             ).append(emptyChars6()
                                                      ).append(emptyChars7()
                                                      ).append(emptyCharArray29()
                                                               ).append(emptyChars8()
                                            ).append(emptyChars9()
                                                     ).append(emptyCharArray30()
                                                     ).append(emptyChars10()
                                                              ).append(emptyChars11());
            return new StringBufferInputStream(xxx.toString());
        }
        case 1: {
            StringBuffer xxx = new StringBuffer(1076);
            xxx.append(emptyData()
                       ).append(newEmptyCharBuffer());
            return new StringBufferInputStream(xxx.toString());
        }
        default: return null;
        }
    }

}
