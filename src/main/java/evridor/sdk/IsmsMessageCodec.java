/*
 * Encodes ISMS requests as small XML strings and decodes the XML replies by plain text search
 * rather than with a parser. The three build methods write a header, an outer request element and
 * child elements through appendTag and appendElement, then return the string's bytes.
 * parseResponse picks a parser by request type; each parser checks the responsetype tag, maps the
 * status tag to a byte code and copies selected tag values into an NBResponseImpl builder.
 * extractTagValue underlies all decoding, and a failed check logs a warning and yields null.
 */
package evridor.sdk;

import java.util.Hashtable;
import java.util.Vector;

public final class IsmsMessageCodec
{
   private static final String SLASH = "/";
   private static final String TAG_OPEN = "<";
   private static final String TAG_CLOSE = ">";
   private static final String MDN_VERIFICATION_REQUEST_TYPE = "NBI_ISMS_MDN_VERIFICATION_REQUEST";
   private static final String MDN_COUNTRY_EXTRACT_REQUEST_TYPE = "MDN_COUNTRY_EXTRACT_REQUEST";
   private static final String APN_REQUEST_TYPE = "GET_APN_REQUEST";
   private static final String MDN_VERIFICATION_RESPONSE_TYPE = "NBI_ISMS_MDN_VERIFICATION_RESPONSE";
   private static final String MDN_COUNTRY_EXTRACT_RESPONSE_TYPE = "MDN_COUNTRY_EXTRACT_RESPONSE";
   private static final String APN_RESPONSE_TYPE = "GET_APN_RESPONSE";
   private static final String XML_HEADER = "<?xml version=\"1.0\" encoding=\"utf-8\"?>";
   private static final String TAG_REQUEST = "request";
   private static final String TAG_REQUEST_TYPE = "requesttype";
   private static final String TAG_RESPONSE_TYPE = "responsetype";
   private static final String TAG_LANGUAGE = "language";
   private static final String TAG_MCC = "mcc";
   private static final String TAG_MDN = "mdn";
   private static final String TAG_UDID = "udid";
   private static final String TAG_STATUS = "status";
   private static final String TAG_COUNTRY_INFO = "country_info";
   private static final String TAG_MESSAGE = "message";
   private static final String TAG_PIN = "pin";
   private static final String TAG_PRODUCT_NAME = "productname";
   private static final String TAG_PHONE_COUNTRY_CODE = "phone_country_code";
   private static final String TAG_CPP = "cpp";
   private static final String TAG_APNS = "apns";
   private static final String TAG_APN_INFO = "apninfo";
   private static final String TAG_PRIORITY = "priority";
   private static final String TAG_APN_FC = "apn_fc";
   private static final String TAG_APN = "apn";
   private static final String TAG_IP = "ip";
   private static final String TAG_PORT = "port";
   private static final String TAG_USER = "user";
   private static final String TAG_PASSWORD = "password";
   private static final String TAG_PROXY_IP = "proxy_ip";
   private static final String TAG_PROXY_PORT = "proxy_port";
   /**
    * Maps status names to the byte codes carried in responses: 0 for success and 1 through 8 for
    * errors. Lookups use the upper-cased, trimmed status text.
    */
   private static final Hashtable STATUS_CODES = new Hashtable(9);

   static
   {
      STATUS_CODES.put("ISMS_SUCCESS", new Byte((byte)0));
      STATUS_CODES.put("ISMS_ERROR_INVALID_PARAMETER", new Byte((byte)1));
      STATUS_CODES.put("ISMS_ERROR_MISSING_PARAMETER", new Byte((byte)2));
      STATUS_CODES.put("ISMS_ERROR_XML_FORMAT", new Byte((byte)3));
      STATUS_CODES.put("ISMS_ERROR_INTERNAL_ERROR", new Byte((byte)4));
      STATUS_CODES.put("ISMS_ERROR_SMS_GATEWAY", new Byte((byte)5));
      STATUS_CODES.put("ISMS_ERROR_CONFIGURATON", new Byte((byte)6));
      STATUS_CODES.put("ISMS_ERROR_COUNTRY_NOT_SUPPORTED", new Byte((byte)7));
      STATUS_CODES.put("ISMS_ERROR_MISSING_MDN", new Byte((byte)8));
   }

   private static int indexOfIgnoreCase(boolean ignoreCase, String source, String target) 
   {
      return indexOfIgnoreCase(ignoreCase, source, target, 0);
   }

   /**
    * Tries every start from fromIndex up to source.length() - target.length() with a
    * case-insensitive regionMatches and returns the first hit, or -1. A target longer than the
    * rest of the source gives -1 at once.
    */
   private static int indexOfIgnoreCase(boolean ignoreCase, String source, String target, int fromIndex)
   {
      int i = source.length();
      int j = target.length();
      for (int k = i - j; fromIndex <= k; ++fromIndex)
         if (source.regionMatches(true, fromIndex, target, 0, j))
            return fromIndex;
      return -1;
   }

   public static NBResponse parseResponse(String message, RequestParams params)
   {
      // An empty message gives null, as does any request type other than 0, 1 or 2.
      if (StringUtil2.isEmpty(message))
         return null;
      switch (params.getType()) 
      {
         // Type 0 is the MDN/country extract reply, type 1 the MDN verification reply and type 2
         // the APN list.
         case 0:
            return parseExtractResponse(message, params);
         case 1:
            return parseVerificationResponse(message, params);
         case 2:
            return parseApnResponse(message, params);
      }
      return null;
   }

   private static QueryParams2 parseApn(String message)
   {
      // Each setter receives the text of one tag from a single apninfo block, or null when that
      // tag is absent or empty. The apn tag's value goes to the builder constructor.
      QueryParams2.Builder builder = new QueryParams2.Builder(extractTagValue(message, "apn"));
      builder.setVersion(extractTagValue(message, "apn_fc")).setRegion(extractTagValue(message, "ip"))
                  .setKey(extractTagValue(message, "proxy_ip")).setDescription(
                  extractTagValue(message, TAG_PASSWORD)).setTitle(
                  extractTagValue(message, TAG_USER))
                  .setSecret(extractTagValue(message, "port"))
                  .setToken(extractTagValue(message, "priority"))
                  .setUrl(extractTagValue(message, "proxy_port"));
      
      return builder.build();
   }

   private static void appendXmlHeader(StringBuffer buffer)
   {
      buffer.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
   }

   private static void appendElement(StringBuffer buffer, String tag, String value)
   {
      // Example: tag "mdn" with a null value yields "<mdn />", and with "abc" yields
      // "<mdn>abc</mdn>". The two appends at the end close either form.
      if (value == null)
      {
         // an element without a value is written as <tag />
         buffer.append("<");
         buffer.append(tag);
         buffer.append(" ");
         tag = "/";
      }
      else
      {
         buffer.append("<");
         buffer.append(tag);
         buffer.append(">");
         buffer.append(value);
         buffer.append("<");
         buffer.append("/");
      }
      buffer.append(tag);
      buffer.append(">");
   }

   /**
    * Writes "<tag>", or "</tag>" when close is set; it is used only for the outer request element.
    */
   private static void appendTag(StringBuffer buffer, String tag, boolean close)
   {
      buffer.append("<");
      if (close)
      {
         buffer.append("/");
      }
      buffer.append(tag);
      buffer.append(">");
   }

   /**
    * Produces a request element with requesttype GET_APN_REQUEST, productname and mcc. A null
    * argument becomes an empty element rather than being left out.
    */
   public static byte[] buildApnRequest(String productName, String mcc)
   {
      StringBuffer buffer = new StringBuffer();
      appendXmlHeader(buffer);
      appendTag(buffer, "request", false);
      
      appendElement(buffer, TAG_REQUEST_TYPE, APN_REQUEST_TYPE);
      appendElement(buffer, TAG_PRODUCT_NAME, productName);
      appendElement(buffer, TAG_MCC, mcc);
      
      appendTag(buffer, "request", true);
   
      String xml = buffer.toString();
      DebugLog.logFatalInfo(new StringBuffer("APN Request: ").append(xml).toString());
      return xml.getBytes();
   }

   /**
    * Same layout as the APN request, with a language element added after the request type.
    */
   public static byte[] buildExtractRequest(String language, String productName, String mcc)
   {
      StringBuffer buffer = new StringBuffer(200);
      appendXmlHeader(buffer);
      appendTag(buffer, "request", false);
   
      appendElement(buffer, TAG_REQUEST_TYPE, MDN_COUNTRY_EXTRACT_REQUEST_TYPE);
      appendElement(buffer, TAG_LANGUAGE, language);
      appendElement(buffer, TAG_PRODUCT_NAME, productName);
      appendElement(buffer, TAG_MCC, mcc);
   
      appendTag(buffer, "request", true);
      
      String xml = buffer.toString();
      DebugLog.logFatalInfo(new StringBuffer("Extract Request: ").append(xml).toString());
      return xml.getBytes();
   }

   public static byte[] buildVerificationRequest(String language, String mdn, String productName, String udid, String mcc)
   {
      StringBuffer buffer = new StringBuffer(250);
      appendXmlHeader(buffer);
      appendTag(buffer, "request", false);
      
      appendElement(buffer, TAG_REQUEST_TYPE, MDN_VERIFICATION_REQUEST_TYPE);
      // The MDN is base64-encoded before it is written; parseExtractResponse decodes the mdn it
      // receives the same way.
      appendElement(buffer, TAG_MDN, CodecUtils.base64Encode(mdn));
      appendElement(buffer, TAG_UDID, udid);
      appendElement(buffer, TAG_LANGUAGE, language);
      appendElement(buffer, TAG_PRODUCT_NAME, productName);
      appendElement(buffer, TAG_MCC, mcc);
      
      appendTag(buffer, "request", true);
   
      String xml = buffer.toString();
      DebugLog.logFatalInfo(new StringBuffer("Verification Request: ").append(xml).toString());
      return xml.getBytes();
   }

   /**
    * Returns the table's code for a known status, and -1 when the tag is missing, empty or names
    * no entry. Because -1 lies outside the table's 0 to 8, callers treat it as a parse failure.
    * Example: " isms_success " becomes "ISMS_SUCCESS" and maps to 0.
    */
   private static byte parseStatus(String message)
   {
      String strStatus = extractTagValue(message, TAG_STATUS);
      String mark = "status is empty";
      if (!StringUtil2.isEmpty(strStatus))
      {
         strStatus = strStatus.toUpperCase().trim();
         if (!STATUS_CODES.containsKey(strStatus))
            mark = "status is unspecified";
         else
         {
            Byte b = (Byte) STATUS_CODES.get(strStatus);
            return b == null ? -1 : b.byteValue();
         }
      }
      
      DebugLog.logFatalWarn(mark);
      
      return -1;
   }

   /**
    * Looks for "<tag>" first and falls back to "<tag " for tags with attributes or the
    * self-closing form. The trailing character keeps "apn" from matching "apn_fc" or "apninfo",
    * and the leading "<" keeps "ip" from matching "proxy_ip".
    */
   private static String extractTagValue(String message, String tag)
   {
      int startOfTag = indexOfIgnoreCase(true, message, new StringBuffer("<").append(tag).append(">").toString());
      if (startOfTag == -1) 
      {
         startOfTag = indexOfIgnoreCase(true, message, new StringBuffer("<").append(tag).append(" ").toString());
         if (startOfTag == -1) 
            return null;
      }
      
      // Both end searches start at the opening tag, so an earlier element cannot supply the end.
      int closeTagStart = indexOfIgnoreCase(true, message, new StringBuffer("</").append(tag).append(">").toString(), startOfTag);
      int closeTagEnd = indexOfIgnoreCase(true, message, "/>", startOfTag);
      int endOfTag = -1;
      // The closing tag wins when present, and "/>" is used only when no closing tag follows. With
      // neither, endOfTag stays -1, substring throws, and the value stays null.
      if ((closeTagStart != -1) || (closeTagEnd == -1))
      {
         if (closeTagStart != -1)
            endOfTag = closeTagStart;
      } 
      else 
      {
         endOfTag = closeTagEnd;
      }
      
      // Skips "<tag" plus one more character, which is the ">" or the space matched above.
      // Example: in "<mdn>abc</mdn>" the value starts at 0 + 3 + 1 + 1 = 5 and ends at the closing
      // tag at 8, giving "abc". In "<mdn />" both start and end are 5, so the value is empty and
      // becomes null.
      int startOfValue = startOfTag + tag.length() + TAG_OPEN.length() + TAG_CLOSE.length();
      String value = null;
      try 
      {
         value = message.substring(startOfValue, endOfTag).trim();
      } 
      catch (IndexOutOfBoundsException e) 
      {
         // return null
      }
      if (StringUtil2.isEmpty(value)) 
      {
         value = null;
      }
      
      // secret values are not written to the log
      String loggedValue = (TAG_PASSWORD.equals(tag) || TAG_PIN.equals(tag)) && value != null ? "***" : value;
      DebugLog.logFatalInfo(new StringBuffer().append(tag).append(":").append(loggedValue).toString());
   
      return value;
   }

   /**
    * Reads the extract reply after the type and status checks. The mdn is base64-decoded when
    * present, and country_info, message, phone_country_code and cpp are copied as found; each of
    * these may be null.
    */
   private static NBResponse parseExtractResponse(String message, RequestParams params)
   {
      DebugLog.logFatalInfo("Parse MDN/Country extract response");
      String tagValue = extractTagValue(message, TAG_RESPONSE_TYPE);
      String mark = null;
      // Calling equalsIgnoreCase on the constant means a missing responsetype (null) counts as
      // wrong instead of throwing.
      if (!MDN_COUNTRY_EXTRACT_RESPONSE_TYPE.equalsIgnoreCase(tagValue))
      {
         mark = new StringBuffer("Response type is wrong: ").append(tagValue).toString();
      } else {
         byte status = parseStatus(message);
         // A status of -1 falls through to the shared warning and the null result.
         if (status != -1) {
            NBResponseImpl.Builder builder = new NBResponseImpl.Builder(status, params);
            String value = extractTagValue(message, TAG_MDN);
            if (!StringUtil2.isEmpty(value)) {
               value = CodecUtils.base64Decode(value);
            }
            String info = extractTagValue(message, "country_info");
            String message2 = extractTagValue(message, TAG_MESSAGE);
            String countryCode = extractTagValue(message, "phone_country_code");
            String country = extractTagValue(message, "cpp");
            
            builder.setMdn(value).setCountryInfo(info).setMessage(message2).setCpp(country).setPhoneCountryCode(countryCode);
         
            return builder.build();
         }
         mark = "Can't parse response status";
      }
      
      DebugLog.logFatalWarn(mark);
      
      return null;
   }

   /**
    * Reads the verification reply, copying only the pin and message tags alongside the status.
    */
   private static NBResponse parseVerificationResponse(String message, RequestParams params) {
      DebugLog.logFatalInfo("Parse MDN Verification response");
      String tagValue = extractTagValue(message, TAG_RESPONSE_TYPE);
      String mark = null;
      if (!MDN_VERIFICATION_RESPONSE_TYPE.equalsIgnoreCase(tagValue)) {
         mark = new StringBuffer("Response type is wrong: ").append(tagValue).toString();
      } else {
         byte status = parseStatus(message);
         if (status != -1) {

            NBResponseImpl.Builder builder = new NBResponseImpl.Builder(status, params);
            
            String pin = extractTagValue(message, TAG_PIN);
            String message2 = extractTagValue(message, TAG_MESSAGE);
            builder.setPin(pin).setMessage(message2);
            return builder.build();
         }
         
         mark = "Can't parse response status";
      }
      
      DebugLog.logFatalWarn(mark);
      
      return null;
   }

   /**
    * Reads the APN reply: each apninfo block inside apns becomes one QueryParams2 in the extras
    * vector, in document order. A single block that cannot be read discards the whole reply. An
    * absent or empty apns tag gives an empty vector, not a failure.
    */
   private static NBResponse parseApnResponse(String message, RequestParams params)
   {
      Vector<QueryParams2> vector = new Vector<QueryParams2>();
      String tagValue = extractTagValue(message, TAG_RESPONSE_TYPE);
      String mark = null;
      if (!APN_RESPONSE_TYPE.equalsIgnoreCase(tagValue)) {
         mark = new StringBuffer("Response type is wrong: ").append(tagValue).toString();
      } else {
         byte status = parseStatus(message);
         if (status != -1) {
            String message2 = extractTagValue(message, TAG_MESSAGE);
            String apnInfo;
            String closeApnInfo = new StringBuffer(TAG_OPEN).append(SLASH).append(TAG_APN_INFO).append(TAG_CLOSE).toString();
            // Each pass cuts off everything up to and including the next "</apninfo>", then trims
            // the whitespace that may sit between elements.
            for (String apns = extractTagValue(message, TAG_APNS); (apns != null) && (apns.length() > 0); apns = apns
                        .substring(indexOfIgnoreCase(true, apns, closeApnInfo) + closeApnInfo.length()).trim())
            {
               // Example: with apns "<apninfo>A</apninfo> <apninfo>B</apninfo>", the first pass
               // reads A and cuts to "<apninfo>B</apninfo>". The second pass reads B and cuts to
               // "", which ends the loop.
               apnInfo = extractTagValue(apns, TAG_APN_INFO);
               if (apnInfo == null)
               {
                  mark = "Can't parse APN ";
                  DebugLog.logFatalWarn(mark);
                  return null;
               }
      
               vector.addElement(parseApn(apnInfo));
            }
            NBResponseImpl.Builder localBuilder = new NBResponseImpl.Builder(status, params);
            localBuilder.setExtras(vector).setMessage(message2);
            
            return localBuilder.build();
         }
         
         mark = "Can't parse response status";
      }
      
      DebugLog.logFatalWarn(mark);
      
      return null;
   }
}
