package evridor.sdk;

import com.jalnetec.nb.data.FormattedTextList;
import com.jalnetec.nb.data.Pair;
import com.jalnetec.nb.search.PointOfInterest;
import com.jalnetec.nb.search.SearchPayload;

import java.util.Vector;

/**
 * A mutable PointOfInterest. The getters return the stored fields, arrays and Pair objects as they
 * are held.
 */
public class PoiInfo implements PointOfInterest {

  private String tagline;

  /**
   * Pairs are kept in insertion order and duplicates are allowed, so getDataValue returns the
   * first pair whose key matches.
   */
  private Vector dataPairs = new Vector(1);

  private boolean enhanced;

  private String id;

  private byte[] premiumIcon;

  private boolean premiumFlag;

  private Float distance;

  private FormattedTextList geoInfo;

  private Integer rank;

  private SearchPayload location;

  private SearchPayload secondaryLocation;

  private boolean premium;

  private boolean rated;

  /**
   * @see PointOfInterest#isAdvertised
   */
  @Override
  public boolean isAdvertised() {
    // Reflects setPremiumFlag. isPremiumPOI reads the separate field set by setPremium.
    return premiumFlag;
  }

  /**
   * @see PointOfInterest#getAddressInfo
   */
  @Override
  public FormattedTextList getAddressInfo() {
    return geoInfo;
  }

  /**
   * @see PointOfInterest#getRatingValue
   */
  @Override
  public Float getRatingValue() {
    // Null until setDistance is called.
    return distance;
  }

  /**
   * @see PointOfInterest#getReviewCount
   */
  @Override
  public Integer getReviewCount() {
    // Null until setRank is called, after which it holds the boxed int passed there.
    return rank;
  }

  /**
   * @see PointOfInterest#getPayload
   */
  @Override
  public SearchPayload getPayload() {
    return location;
  }

  /**
   * set the value returned by {@link #getRatingValue()}
   */
  public void setDistance(final float distance) {
    this.distance = distance;
  }

  /**
   * add a data pair to this place.
   * 
   * @param pair
   */
  public void addDataPair(Pair pair) {
    dataPairs.addElement(pair);
  }

  public void setRank(int rate) {
    rank = rate;
  }

  /**
   * set the display details of the geographic information linked with this listing
   * 
   * @param info
   */
  public void setGeoInfo(FormattedTextList info) {
    geoInfo = info;
  }

  /**
   * @param location
   */
  public void setLocation(SearchPayload location) {
    this.location = location;
  }

  /**
   * Set the listing id of the POI
   * 
   * @param nid the listing id of the POI
   */
  public void setId(String nid) {
    this.id = nid;
  }

  /**
   * 
   * @param hasRatings true if the POI is rated, false otherwise
   */
  public void setRated(boolean hasRatings) {
    this.rated = hasRatings;
  }

  /**
   * 
   * @param src premium icon data
   */
  public void setPremiumIcon(byte src[]) {
    premiumIcon = src;
  }

  /**
   * @param phoneSearchCriteria
   */
  public void setSecondaryLocation(SearchPayload phoneSearchCriteria) {
    secondaryLocation = phoneSearchCriteria;
  }

  /**
   * @param tagline
   */
  public void setTagline(String tagline) {
    this.tagline = tagline;
  }

  /**
   * @param enhanced
   */
  public void setEnhanced(boolean enhanced) {
    this.enhanced = enhanced;
  }

  /**
   * @param premium
   */
  public void setPremium(boolean premium) {
    this.premium = premium;
  }

  /**
   * @param premiumFlag
   */
  public void setPremiumFlag(boolean premiumFlag) {
    this.premiumFlag = premiumFlag;
  }

  /**
   * Returns the list of data pairs whose section equals the given value.
   * 
   * @param which the section to look for
   * 
   * @return list of data pairs ( <tt> Pair < /tt> objects) . If there no matches were
   * found, or which is null, then an empty vector with zero element is returned.
   */
  @Override
  public Vector getDataValues(String which) {
    // Returns a new vector that shares the Pair objects. The section match is case-sensitive,
    // unlike the key match in getDataValue.
    Vector ret = new Vector(1);

    if (which == null)
      return ret;

    for (int i = 0; i < dataPairs.size(); i++) {
      if (which.equals(((Pair)dataPairs.elementAt(i)).getSection()))
        ret.addElement(dataPairs.elementAt(i));
    }

    return ret;
  }

  /**
   * Call this method to fetch the total number of data pairs available with this POI.
   * 
   * @return number of data pairs available. The value could be zero.
   */
  @Override
  public int getDataPairCount() {
    return dataPairs.size();
  }

  /**
   * Returns the value part of the data pair that matches the specified key,
   * ignoring case. <br>
   * 
   * @param key the key of the desired value to be retrieved.
   * @return the value corresponding to the key if found; otherwise null
   */
  @Override
  public String getDataValue(String key) {
    int count = dataPairs.size();
    for (int i = 0; i < count; i++) {
      Pair pair = (Pair)dataPairs.elementAt(i);
      // A null key argument never matches, because equalsIgnoreCase(null) is false. A pair whose
      // key is null throws NullPointerException.
      if (pair.getKey().equalsIgnoreCase(key)) {
        return pair.getValue();
      }

    }
    return null;
  }

  /**
   * @see PointOfInterest#getID
   */
  @Override
  public String getID() {
    return id;
  }

  /**
   * @see PointOfInterest#getPremiumIcon
   */
  @Override
  public byte[] getPremiumIcon() {
    return premiumIcon;
  }

  /**
   * @see PointOfInterest#getTagline
   */
  @Override
  public String getTagline() {
    return tagline;
  }

  /**
   * @see PointOfInterest#getDataPair
   */
  @Override
  public Pair getDataPair(int index) {
    // An index outside 0 to getDataPairCount() - 1 throws ArrayIndexOutOfBoundsException.
    return (Pair)dataPairs.elementAt(index);
  }

  /**
   * @see PointOfInterest#hasRating
   */
  @Override
  public boolean hasRating() {
    return rated;
  }

  /**
   * @see PointOfInterest#isEnhancedPOI
   */
  @Override
  public boolean isEnhancedPOI() {
    return enhanced;
  }

  /**
   * @see PointOfInterest#isPremiumPOI
   */
  @Override
  public boolean isPremiumPOI() {
    return premium;
  }

  /**
   * @see PointOfInterest#getSecondaryPayload
   */
  @Override
  public SearchPayload getSecondaryPayload() {
    return secondaryLocation;
  }

}
