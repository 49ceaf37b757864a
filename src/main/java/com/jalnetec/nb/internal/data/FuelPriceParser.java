/*
 * Builds FuelStatus values from fuel-product nodes. Each one gets a price, optional units, an
 * optional fuel-type converted to BrandInfo, and average and low flags that depend only on whether
 * those child nodes exist. addFuelPriceSummary walks the fuel-product children of the single
 * fuel-price-summary node. It passes average products to setRegion and low products to
 * setProxRegion.
 */
package com.jalnetec.nb.internal.data;

import com.jalnetec.binary.Node;
import com.jalnetec.binary2.ChildLookup;
import com.jalnetec.binary2.StringAttributes;
import com.jalnetec.nb.data.BrandInfo;
import com.jalnetec.nb.data.FuelStatus;

import java.util.Enumeration;

import evridor.sdk.PoiSearchResult;

public class FuelPriceParser
{
  public static FuelStatus parseFuelPrice (Node result)
  {
    FuelStatus fuelStatus = new FuelStatus();
    fuelStatus.setFuelPrice(MoneyParser.parseMoney(ChildLookup.getOnlyChild(result, "price")));

    if (result.hasAttribute("units")) {
      fuelStatus.setFuelUnit(StringAttributes.getStringOrEmpty(result, "units"));
    }

    if (ChildLookup.hasChild(result, "fuel-type")) {
      fuelStatus.setFuelRange(parseFuelProduct(ChildLookup.getOnlyChild(result, "fuel-type")));
    }

    // The average and low children only matter by being present; their content is never read.
    fuelStatus.setAverage(ChildLookup.hasChild(result, "average"));
    fuelStatus.setLow(ChildLookup.hasChild(result, "low"));

    return fuelStatus;
  }

  /**
   * Each BrandInfo field is set only when its attribute exists, so missing attributes leave the
   * BrandInfo defaults in place.
   */
  public static BrandInfo parseFuelProduct (Node fuelProduct) {
    BrandInfo brand = new BrandInfo();

    if (fuelProduct.hasAttribute("product-name")) {
      brand.setBrandName(StringAttributes.getStringOrEmpty(fuelProduct, "product-name"));
    }

    if (fuelProduct.hasAttribute("code")) {
      brand.setTypeCode(StringAttributes.getStringOrEmpty(fuelProduct, "code"));
    }

    if (fuelProduct.hasAttribute("type-name")) {
      brand.setTypeName(StringAttributes.getStringOrEmpty(fuelProduct, "type-name"));
    }
    return brand;
  }

  public static void addFuelPriceSummary (Node response, PoiSearchResult result)
  {
    if (ChildLookup.hasChild(response, "fuel-price-summary")) {
      for (Enumeration e = ChildLookup.getOnlyChild(response, "fuel-price-summary").getChildrenNamed("fuel-product"); e.hasMoreElements(); ) {
        FuelStatus status = parseFuelPrice((Node) e.nextElement());

        // The two checks are independent, so a product flagged both average and low reaches both
        // setters, and each later matching product calls the setter again in document order.
        if (status.isAverage()) {
          result.setRegion(status);
        }

        if (status.isLow())
          result.setProxRegion(status);
      }
    }
  }
}
