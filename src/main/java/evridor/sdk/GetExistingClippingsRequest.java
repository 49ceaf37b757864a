/*
 * Builds the query for an existing-clippings lookup. It adds a get-existing-clippings-request
 * child carrying the source's preferences and its maximum image size as a little-endian long
 * attribute.
 */
package evridor.sdk;

import com.jalnetec.binary.ElementWrapper;
import com.jalnetec.binary2.LittleEndianLongAttributes;

public class GetExistingClippingsRequest extends CouponRequestHandler
{
   NavSettings source;

   public GetExistingClippingsRequest(NavSettings source, RequestListener3 listener)
   {
      super(source, listener);

      // The same reference that was passed to super, kept here for fillQuery.
      this.source = source;
   }

   @Override
   public void fillQuery(ElementWrapper query)
   {
      ElementWrapper request = new ElementWrapper("get-existing-clippings-request");

      query.addChild(request);

      RequestParamBuilder.addPreferences(request, this.source.getPreferences());

      LittleEndianLongAttributes.setLittleEndianLong(request, "max-image-size", this.source.getMaxImageSize());
   }
}
