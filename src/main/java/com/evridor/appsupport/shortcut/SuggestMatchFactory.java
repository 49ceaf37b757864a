package com.evridor.appsupport.shortcut;

import com.evridor.common.data.Pair;
import com.evridor.common.data.SearchFilter;
import com.evridor.common.data.SuggestMatch;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class SuggestMatchFactory {
    /**
     * Layout: an int count, then the key and value of each pair as UTF strings, then the result
     * style as UTF. A reader must decode fields in exactly this order.
     */
    private static byte[] serializeFilter(SearchFilter svcFilter){
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        try {
            int searchFilterCount = svcFilter.getFilterCount();
            out.writeInt(searchFilterCount);
            for (int i = 0; i < searchFilterCount; i++) {
                Pair pair = svcFilter.getSearchPair(i);
                // writeUTF throws NullPointerException on a null string. It throws
                // UTFDataFormatException when the encoded form exceeds 65535 bytes.
                out.writeUTF(pair.getKey());
                out.writeUTF(pair.getValue());
            }
            out.writeUTF(svcFilter.getResultStyle());
            return bytes.toByteArray();
        }
        catch (IOException ex){
            // ByteArrayOutputStream never fails on write, so only the UTF length limit reaches
            // this path. It surfaces unchecked.
            throw new RuntimeException(ex);
        }
    }
    /**
     * @param id The id of the suggested match
     * @param name The name of the suggested match
     * @param primaryKeyword The keyword of the suggested match
     * @param display Not used
     * @param filter The search filter stored with the suggested match
     * @param nonDeletable If true, the suggested match cannot be deleted by the user.
     */
    public static SuggestMatch buildSuggestMatch(String id, String name, String primaryKeyword, String display,
                                                SearchFilter filter, boolean nonDeletable) {
        // filter must not be null, because serializeFilter dereferences it at once.
        byte[] serializedFilter = serializeFilter(filter);
        ArrayList<String> keywords = new ArrayList<String>();
        keywords.add(primaryKeyword);
        // The score is fixed at 0.0f, and the primary keyword is the only keyword.
        SuggestMatch suggestMatch = new SuggestMatch(0.0f, name, null, null, id, serializedFilter, keywords);
        suggestMatch.setNonDeletable(nonDeletable);
        return suggestMatch;
    }
}
