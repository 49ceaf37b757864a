/*
 * Exposes a RouteInfo3 through the SingleSearchInformation interface, turning its raw entries into
 * POI, ProxMatchContent, EventSummary and ResultDescription objects on each call. When logging is
 * enabled, getPOI, getResultCount and hasMoreResults write an entry record with code 0 and an exit
 * record with code 1 that carries the result.
 */
package evridor.sdk;

import com.evridor.common.data.EventSummary;
import com.evridor.common.data.FuelPOI;
import com.evridor.common.data.POI;
import com.evridor.common.data.ProxMatchContent;
import com.evridor.common.data.ResultDescription;
import com.evridor.common.internal.LtkConstants;
import tellanex.SegmentLogger;
import com.evridor.search.singlesearch.SingleSearchInformation;
import com.jalnetec.nb.data.FuelStatus;
import com.jalnetec.nb.data.LandmarkItem;
import com.jalnetec.nb.data.PlaceResult;
import com.jalnetec.nb.data.SearchContext;
import com.jalnetec.nb.data.SearchResponse;

public class SearchInformationWrapper implements SingleSearchInformation
{
   private RouteInfo3 result;

   public SearchInformationWrapper(Object object)
   {
      // The argument must be a RouteInfo3; anything else fails here with ClassCastException.
      this.result = ((RouteInfo3)object);
   }

   /**
    * Returns the route info's state object, not the route info itself, which getInternalObject
    * returns.
    */
   public Object getResultHandle()
   {
      return result.getState();
   }

   @Override
   public Object getInternalObject()
   {
      return result;
   }

   @Override
   public POI getPOI(int index)
   {
      if (LtkConstants.LOGGING_ENABLED)
         SegmentLogger.logNbiApiCall((byte) 0, "SingleSearchInformationImpl.getPOI()", "" + index);
   
      // The cheapest-gas data is kept only when a fuel range exists and its type code equals "r"
      // in any case; otherwise the FuelPOI built below receives null.
      FuelStatus fuelStatus = result.getEnd();
      if ((fuelStatus == null) || (fuelStatus.getFuelRange() == null) ||
                  (!fuelStatus.getFuelRange().getTypeCode().equalsIgnoreCase("r")))
      {
         fuelStatus = null;
      }
   
      PlaceResult place = result.getEntry(index);
      POI poi;
      // LandmarkItem places become FuelPOI objects carrying that gas data; every other place,
      // including null, becomes a plain POI.
      if ((place instanceof LandmarkItem))
      {
         poi = new FuelPOI(place);
         ((FuelPOI)poi).setCheapestGas(fuelStatus);
      }
      else
      {
         poi = new POI(place);
      }
   
      if (LtkConstants.LOGGING_ENABLED)
         SegmentLogger.logNbiApiCall((byte) 1, "SingleSearchInformationImpl.getPOI()", "");
   
      return poi;
   }

   @Override
   public ProxMatchContent getProxMatchContent(int index)
   {
      SearchContext searchContext = result.getSection(index);
      // A new wrapper is built on every call; none is cached.
      return new ProxMatchContent(searchContext);
   }

   @Override
   public int getProxMatchContentCount()
   {
      return result.getTotalCount();
   }

   @Override
   public EventSummary getProxMatchSummary(int index)
   {
      SearchResponse response = result.getAttribute(index);
      return new EventSummary(response);
   }

   @Override
   public int getProxMatchSummaryCount()
   {
      return result.getOffset();
   }

   @Override
   public int getResultCount()
   {
      if (LtkConstants.LOGGING_ENABLED)
         SegmentLogger.logNbiApiCall((byte) 0, "SingleSearchInformationImpl.getResultCount()", "");
   
      int result = this.result.getCount();
   
      if (LtkConstants.LOGGING_ENABLED)
         SegmentLogger.logNbiApiCall((byte) 1, "SingleSearchInformationImpl.getResultCount()", "" + result);
   
      return result;
   }

   @Override
   public ResultDescription getResultDescription()
   {
      // Fully qualified because the SDK's own ResultDescription type shares the simple name.
      com.jalnetec.nb.data.ResultDescription metadata = this.result.getResultDescription();
      if (metadata != null) 
      {
         return new ResultDescription(metadata);
      }
      // Null when the route info carries no description.
      return null;
   }

   @Override
   public boolean hasMoreResults()
   {
      if (LtkConstants.LOGGING_ENABLED)
         SegmentLogger.logNbiApiCall((byte) 0, "SingleSearchInformationImpl.hasMoreResults()", "");
   
      boolean result = this.result.hasMoreResults();
   
      if (LtkConstants.LOGGING_ENABLED)
         SegmentLogger.logNbiApiCall((byte) 1, "SingleSearchInformationImpl.hasMoreResults()", "" + result);
   
      return result;
   }
}
