/*
 * Collects the store-data entries of a parsed node into a list read by index, and loads iteration
 * state from the same node into the base response.
 */
package evridor.sdk;

import com.jalnetec.binary.Node;

import java.util.Enumeration;
import java.util.Vector;

public class StoreDataCollection extends ResponseBody implements ItemProvider2 {

    Vector items = new Vector();

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public ListingResult getItem(int index) {
        // Vector.elementAt throws ArrayIndexOutOfBoundsException for an index outside 0 to
        // getCount() - 1, and the cast requires each stored element to be a ListingResult.
        return (ListingResult) items.elementAt(index);
    }

    public static StoreDataCollection fromStoreData(Node xml) {
        StoreDataCollection collection = new StoreDataCollection();
        // Children named "store-data" are added in the order the node enumerates them.
        final Enumeration itr = xml.getChildrenNamed("store-data");
        while (itr.hasMoreElements()) {
            final StoreData2 data = StoreData2.fromXml((Node) itr.nextElement());
            collection.items.addElement(data);
        }

        SyncState traversal = RequestParamBuilder.parseIterResult(xml);
        collection.load(traversal);
        return collection;
    }
}
