/*
 * Holds one store search result: retailer name and id, a place, a coupon count, three category
 * vectors and image urls. Instances come from a protocol node, from another ListingResult, or from
 * a versioned binary stream. write emits fields in the same order that readFields reads them. Two
 * static builders turn search input or an instance into a store-data element. ListingResult
 * getters map onto the fields: title is the retailer name, subtitle the retailer id, count the
 * coupons, and items, alternatives and extras the broad, normal and sub categories.
 */
package evridor.sdk;

import com.jalnetec.binary.ElementWrapper;
import com.jalnetec.binary.Node;
import com.jalnetec.binary2.ChildLookup;
import com.jalnetec.binary2.LittleEndianLongAttributes;
import com.jalnetec.binary2.StringAttributes;
import com.jalnetec.nb.data.Place2;
import com.jalnetec.nb.internal.data.PlaceResponseParser;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

public class StoreData2 implements ListingResult {
    String retailerId;

    String retailerName;

    Place2 place;

    /**
     * The vectors start empty so that fromXml can add to them; copyOf and readFields replace them
     * outright.
     */
    public Vector broadCategories = new Vector();

    public Vector categories = new Vector();

    public Vector subCategories = new Vector();

    int couponCount;

    ImageUrls imageUrls;

    /**
     * write puts this first and readFields rejects any other value, so a change to the stream
     * layout needs a new number.
     */
    private static final int VERSION = 1;

    /**
     * Gets a StoreData element using the SearchOptions.PlaceInfo input. The
     * place is left out if it is not set.
     */
    public static ElementWrapper toStoreData(SearchOptions.PlaceInfo place) {
        // Maps name to retailer-name, description to retailer-id and rank to coupon-count. The
        // place child is added only when a location is set, and no categories are written.
        ElementWrapper sd = new ElementWrapper("store-data");

        final Place2 privatePlace = place.getLocation();
        if (privatePlace != null) {
            sd.addChild(PlaceResponseParser.buildPlaceElement(privatePlace));
        }

        StringAttributes.setString(sd, "retailer-name", place.getName());
        StringAttributes.setString(sd, "retailer-id", place.getDescription());

        LittleEndianLongAttributes.setLittleEndianLong(sd, "coupon-count",
                place.getRank());

        return sd;
    }
    
    /**
     * Gets an element containing store data given a StoreData2 object
     */
    public static ElementWrapper toStoreDataFull(StoreData2 storeData2) {
        // Same layout as toStoreData but taken from a StoreData2, plus the three category lists;
        // image urls are not written.
        ElementWrapper sd = new ElementWrapper("store-data");

        final Place2 privatePlace = storeData2.getResultInfo();
        if(privatePlace != null) {
            sd.addChild(PlaceResponseParser.buildPlaceElement(privatePlace));
        }
        
        StringAttributes.setString(sd, "retailer-name", storeData2.getTitle());
        StringAttributes.setString(sd, "retailer-id", storeData2.getSubtitle());

        LittleEndianLongAttributes.setLittleEndianLong(sd, "coupon-count", storeData2.getCount());
        RequestParamBuilder.addPropertyList(sd, "coupon-broad-category", "coupon-broad-category-text", storeData2.broadCategories);
        RequestParamBuilder.addPropertyList(sd, "coupon-category", "coupon-category-text", storeData2.categories);
        RequestParamBuilder.addPropertyList(sd, "coupon-sub-category", "coupon-sub-category-text", storeData2.subCategories);
        return sd;
    }

    /**
     * Constructs a StoreData instance from the given node.
     */
    public static StoreData2 fromXml(Node node) {
        StoreData2 storeData = new StoreData2();

        {
            // When there is no place child, place stays null.
            Node placeNode = ChildLookup.getOnlyChild(node, "place");
            if (placeNode != null) {
                storeData.place = PlaceResponseParser.parsePlace(placeNode);
            }
        }

        // Missing retailer attributes become empty strings, not null.
        storeData.retailerName = StringAttributes.getStringOrEmpty(node,
                "retailer-name");
        storeData.retailerId = StringAttributes.getStringOrEmpty(node,
                "retailer-id");

        // A missing coupon-count leaves 0. The long is cast to int, so values outside int range
        // keep only their low 32 bits.
        if (node.hasAttribute("coupon-count")) {
            storeData.couponCount = (int) LittleEndianLongAttributes
                    .getLittleEndianLong(node, "coupon-count");
        }

        // Each category vector is filled from its own pair of element names, the same pairs that
        // toStoreDataFull writes.
        RequestParamBuilder.collectProperties(node,
                storeData.broadCategories, "coupon-broad-category",
                "coupon-broad-category-text");

        RequestParamBuilder.collectProperties(node, storeData.categories,
                "coupon-category", "coupon-category-text");

        RequestParamBuilder.collectProperties(node, storeData.subCategories,
                "coupon-sub-category", "coupon-sub-category-text");

        Node urlsNode = ChildLookup.getOnlyChild(node, "image-urls");
        if (urlsNode != null) {
            storeData.imageUrls = ImageUrls.fromResponse(urlsNode);
        }

        return storeData;
    }

    /**
     * Constructs a StoreData instance by reading data from a DataInputStream.
     */
    public static StoreData2 readFrom(DataInputStream in) throws IOException {
        StoreData2 storeData = new StoreData2();
        storeData.readFields(in);
        return storeData;
    }

    /**
     * Gets a StoreData2 object using a ListingResult instance.
     * 
     * @param other
     *            The ListingResult instance.
     */
    public static StoreData2 copyOf(ListingResult other) {
        // Assigns the references returned by the other result's getters. imageUrls is not taken,
        // so getStatus returns null for the copy.
        StoreData2 place = new StoreData2();
        place.place = other.getResultInfo();

        place.retailerName = other.getTitle();
        place.retailerId = other.getSubtitle();
        place.couponCount = other.getCount();
        place.broadCategories = other.getItems();
        place.categories = other.getAlternatives();
        place.subCategories = other.getExtras();

        return place;
    }

    /**
     * Private, so instances come only from the static factories.
     */
    private StoreData2() {
    }

    private void readFields(DataInputStream in) throws IOException {
        // The version is checked before any other field is read, so an unknown format fails fast
        // with IOException.
        int version = in.readInt();
        if (version != VERSION) {
            throw new IOException(
                    "Unsupported data format version.  DataStore only supports version "
                            + VERSION + '.');
        }

        // This order must match write exactly; changing either method needs the same change in the
        // other and a new VERSION.
        place = RequestParamBuilder.readResult(in);
        retailerName = RequestParamBuilder.readText(in);
        retailerId = RequestParamBuilder.readText(in);
        couponCount = in.readInt();
        broadCategories = RequestParamBuilder.readVector(in);
        categories = RequestParamBuilder.readVector(in);
        subCategories = RequestParamBuilder.readVector(in);
        imageUrls = RequestParamBuilder.readBlank(in);
    }

    @Override
    public Place2 getResultInfo() {
        return place;
    }

    public void write(DataOutputStream out) throws IOException {
        // Mirrors readFields: version, place, name, id, count, the three vectors, then image urls.
        out.writeInt(VERSION);
        RequestParamBuilder.writeResult(out, place);
        RequestParamBuilder.writeText(out, retailerName);
        RequestParamBuilder.writeText(out, retailerId);
        out.writeInt(couponCount);
        RequestParamBuilder.writeVector(out, broadCategories);
        RequestParamBuilder.writeVector(out, categories);
        RequestParamBuilder.writeVector(out, subCategories);
        RequestParamBuilder.writeBlank(out, imageUrls);
    }

    @Override
    public String getTitle() {
        return retailerName;
    }

    @Override
    public String getSubtitle() {
        return retailerId;
    }

    @Override
    public int getCount() {
        return couponCount;
    }

    @Override
    public Vector getItems() {
        return broadCategories;
    }

    @Override
    public Vector getAlternatives() {
        return categories;
    }

    @Override
    public Vector getExtras() {
        return subCategories;
    }

    @Override
    public LabelSource getStatus() {
        return imageUrls;
    }
}
