/*
 * Mutable holder for one privacy setting: a name, an enabled flag, an integer level and two lists
 * of Pair entries. It also declares string constants for permission values, consent statuses and
 * setting keys.
 */
package evridor.sdk;

import com.jalnetec.nb.data.Pair;

import java.util.Vector;

public class PrivacySettings
{
   public static final String PERMISSION_ASK = "ask";
   public static final String PERMISSION_DENY = "deny";
   public static final String PERMISSION_ALLOW = "allow";
   public static final String STATUS_ACCEPTED = "accepted";
   public static final String STATUS_DECLINED = "declined";
   public static final String PRIVACY_TYPE = "privacy";
   public static final String MDN_KEY = "mdn";
   public static final String ACTIVATION_CODE_KEY = "fb:activation-code";
   public static final String ACTIVATION_CODE_URL_KEY = "fb:activation-code-url";
   public static final String PROBES_PARTICIPATION_KEY = "probes_participation";
   public static final int DEFAULT_LEVEL = 1;
   public static final String HIDE_NAV_MAP_POIS_KEY = "hide-nav-map-pois";
   public static final String HIDE_NAV_MAP_POIS_TIMESTAMP_KEY = "hide-nav-map-pois-timestamp";
   /**
    * Starts at 1, matching DEFAULT_LEVEL; setLevel stores any int without a range check.
    */
   private int mLevel = 1;
   private boolean enabled;
   private String name;
   /**
    * Both getters return these Vectors themselves, so a caller that edits them changes this
    * object. The add methods only append, keeping duplicates in insertion order, and nothing here
    * removes entries.
    */
   private Vector mPrimaryPairs = new Vector();
   private Vector mSecondaryPairs = new Vector();

   public int getLevel()
   {
      return this.mLevel;
   }

   public void setLevel(int level)
   {
      this.mLevel = level;
   }

   public void addPrimaryPair(Pair pair)
   {
      this.mPrimaryPairs.addElement(pair);
   }

   public void setName(String name)
   {
      this.name = name;
   }

   public void setEnabled(boolean enabled)
   {
      this.enabled = enabled;
   }

   public void addSecondaryPair(Pair pair)
   {
      this.mSecondaryPairs.addElement(pair);
   }

   public boolean isEnabled()
   {
      return this.enabled;
   }

   public String getName()
   {
      return this.name;
   }

   public Vector getPrimaryPairs()
   {
      return this.mPrimaryPairs;
   }

   public Vector getSecondaryPairs()
   {
      return this.mSecondaryPairs;
   }
}
