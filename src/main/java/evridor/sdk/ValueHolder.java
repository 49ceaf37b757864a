package evridor.sdk;

/**
 * Holds one GeoPosition, plus the bounding box, keyword and category of a coupon search, on top
 * of the inherited request options. Each is null until set.
 */
public class ValueHolder extends DataRequestOptions
{
  public ValueHolder()
  {
  }

  public void setValue(GeoPosition p) {
    this.value = p; } 
  public GeoPosition getValue() {
    return this.value;
  }

  public void setBoundingBox(SearchOptions.ResponseListenerPair box) {
    this.boundingBox = box; }
  public SearchOptions.ResponseListenerPair getBoundingBox() {
    return this.boundingBox;
  }

  public void setKeyword(String keyword) {
    this.keyword = keyword; }
  public String getKeyword() {
    return this.keyword;
  }

  public void setCategory(String category) {
    this.category = category; }
  public String getCategory() {
    return this.category;
  }

  GeoPosition value;
  SearchOptions.ResponseListenerPair boundingBox;
  String keyword;
  String category;
}
