package com.evridor.common;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.Vector;

/**
 * Provides utility methods that specifically deal with locales.
 * 
 * @hide
 * 
 */
public class LocaleUtil
{

    /**
     * Default language
     */
    private static final String DEFAULT_LANGUAGE = "en";

    /**
     * Maps a lowercase two-letter language to a Vector of uppercase countries, with the first
     * element as the language's default. Lookups scan the keys with equalsIgnoreCase, so "EN" also
     * matches.
     */
    private static Hashtable countriesByLanguage = new Hashtable();

    private static final int LANGUAGE_CODE_LENGTH = 2;
    private static final int COUNTRY_CODE_LENGTH = 2;
    /**
     * Two-letter language, separator and two-letter country, as in "en-GB".
     */
    private static final int LOCALE_LENGTH = 5;

    static {
        // Runs once at class load, so the table is filled before any static method can read it.
        initCountiresByLanguage();
    }

    /**
     * Initializes the mapping from language to possibile countries; the first country is the language's default.
     */
    private static void initCountiresByLanguage() {
        countriesByLanguage.put("en", new Vector() {
            {
                addElement("US");
                addElement("GB");
            }
        });
        countriesByLanguage.put("es", new Vector() {
            {
                // "US" comes first, so buildLocale("es") gives "es-US", not "es-ES".
                addElement("US");
                addElement("ES");
                addElement("MX");
            }
        });
        countriesByLanguage.put("de", new Vector() {
            {
                addElement("DE");
            }
        });
        countriesByLanguage.put("it", new Vector() {
            {
                addElement("IT");
            }
        });
        countriesByLanguage.put("fr", new Vector() {
            {
                addElement("FR");
                addElement("CA");
            }
        });
        countriesByLanguage.put("nl", new Vector() {
            {
                addElement("NL");
            }
        });
    }
    
    /**
     * Case-insensitive, so "gb" matches "GB".
     */
    private static boolean containsCountry(String country, Vector countries) {
        
        for (int i = 0; i < countries.size(); i++) {
            String currentCountry = (String) countries.elementAt(i);
            if (currentCountry.equalsIgnoreCase(country)) {
                return true;
            }
        }
        
        return false;
    }

    /**
     * Returns null for a null or unknown language. Every Vector in the table has at least one
     * entry, so elementAt(0) always finds one.
     */
    private static String findDefaultCountry(String language) {
        
        if (language != null) {
            Enumeration languages = countriesByLanguage.keys();
            while (languages.hasMoreElements()) {
                String currentLanguage = (String) languages.nextElement();
                
                if (currentLanguage.equalsIgnoreCase(language)) {
                    
                    Vector currentCountries = (Vector) countriesByLanguage.get(currentLanguage);
                    return (String) currentCountries.elementAt(0);
                }        
            }        
        }
        
        return null;
    }
    
    /**
     * Builds the default locale (default language and default country).
     * 
     * @return The default locale.
     */
    public static String buildDefaultLocale() {
        // Gives "en-US".
        return new StringBuffer().append(defaultLanguage()).append(
                "-").append(defaultCountry()).toString();
    }

    /**
     * Builds a locale, following the standard
     * (2 letters ISO 639 - 1 code language)
     * (-)
     * (2 letters ISO 3166 - 1 code for country).
     *
     * @param language The language code.
     * @return A locale for the given language code and the default country
     * for the language.
     */
    public static String buildLocale(String language) {
        // An unknown language makes the country null, which makes the result null.
        return buildLocale(language, findDefaultCountry(language));
    }
    
    /**
     * Builds a locale, following the standard
     *      (2 letters ISO 639 - 1 code language)
     *      (-)
     *      (2 letters ISO 3166 - 1 code for country)
     *
     * @param language The language code.
     * @param country The country code.
     * @return A locale for the given language and country codes. <code>null</code> is returned if the
     * two parameters are not valid.
     */
    public static String buildLocale(String language, String country) {
        
        if (language == null || country == null) {
            return null;
        }
        
        // Only lengths are checked, so "12" and "34" still build "12-34".
        if (language.length() != LANGUAGE_CODE_LENGTH ||
            country.length() != COUNTRY_CODE_LENGTH) {
            return null;
        }

        return new StringBuffer().append(language.toLowerCase()).append("-").
                                    append(country.toUpperCase()).toString();
    }  

    /**
     * Retrieves the country code (2 letters ISO code 3166 - 1) from the locale. If the locale is
     * not valid, <code>null</code> is returned.
     *
     * @param locale The locale from which to retreive the country code.
     * @return The ISO 3166 - 1 country code.
     */
    public static String getCountryCode(String locale) {

        // Only the length is checked, not the separator, so "en_GB" also yields "GB".
        if (locale != null && locale.length() == LOCALE_LENGTH) {

            // Locale <=> (2 letters ISO 639 - 1 code for language &
            //             separator & 2 letters ISO 3166 - 1 code for country)
            // For example: "en-GB"
            return locale.substring(COUNTRY_CODE_LENGTH + 1);
        }

        return null;
    }

    /**
     * Retrieves the ISO3 country code from the locale. If the locale is not valid,
     * <code>null</code> is returned. The values returned by this method are based on ISO 3166,
     * an international standard that defines a three-character alphabetic code for each country.
     * 
     * @param locale The locale from which to retrieve the ISO3 country code.
     * @return The ISO3 country code, or <code>null</code> if the country is missing or defined
     * by its numeric code.
     */
    public static String getISO3CountryCode(String locale) {
        if (locale != null && locale.length() == LOCALE_LENGTH) {
            try {
                // Locale.getISO3Country throws MissingResourceException when no three-letter code
                // exists, and that case is reported as null.
                return new Locale(getLanguageCode(locale), getCountryCode(locale)).getISO3Country();
            } catch (MissingResourceException mre) {
                return null;
            }
        }

        return null;
    }

    /**
     * Retrieves the language code (2 letters ISO code 639 - 1) from the locale. If the locale is
     * not valid, <code>null</code> is returned.
     *
     * @param locale The locale from which to retreive the language code.
     * @return The ISO 639 - 1 language code.
     */
    public static String getLanguageCode(String locale) {

        if (locale != null && locale.length() == LOCALE_LENGTH) {

            // Locale <=> (2 letters ISO 639 - 1 code for language &
            //             separator & 2 letters ISO 3166 - 1 code for country)
            // For example: "en-GB"
            return locale.substring(0, LANGUAGE_CODE_LENGTH);
        }

        return null;
    }

    /**
     * Tells whether the specified locale is supported.
     *
     * @param locale The locale to be checked.
     * @return Whether the specified locale is supported.
     */
    public static boolean isSupportedLocale(String locale) {

        if (locale == null) {
            return false;
        }

        String language = getLanguageCode(locale);
        String country = getCountryCode(locale);

        if (language == null || country == null) {
            return false;
        }

        Enumeration languages = countriesByLanguage.keys();
        while (languages.hasMoreElements()) {
            String currentLanguage = (String) languages.nextElement();
            
            if (currentLanguage.equalsIgnoreCase(language)) {
                Vector countries = (Vector) countriesByLanguage.get(currentLanguage);
                // The country is checked only against its own language's list, so "en-FR" is false
                // even though "FR" is listed for "fr".
                return containsCountry(country, countries);
            }        
        }        

        return false;
    }

    /**
     * Returns the locale's default language.
     *
     */
    private static String defaultLanguage() {
    
        return DEFAULT_LANGUAGE;
    }
    
    /**
     * Returns the locale's default country.
     *
     */
    private static String defaultCountry() {
        
        return findDefaultCountry(defaultLanguage());
    }

}
