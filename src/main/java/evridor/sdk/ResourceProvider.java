/*
 * Abstract lookup, formatting and registration service; its create factory returns a new
 * TemplateFormatter, so callers depend only on this type.
 */
package evridor.sdk;

import com.jalnetec.nb.data.KeyValuePair;
import com.jalnetec.nb.data.Location2;
import com.jalnetec.nb.data.PairGroup;

public abstract class ResourceProvider {
  
  /**
   * @return an instance of TemplateFormatter
   */
  public static ResourceProvider create() {
    return new TemplateFormatter();
  }
  
  public abstract KeyValuePair lookup(String str);
  
  public abstract String format(PairGroup pairs, Location2 loc, String str);

  public abstract void register(NamedList locConfig);
}
