/*
 * Wraps a FuelPOI to give the card layer price text for its regular and diesel products, each
 * worked out on first request. The product list is copied once from the POI's fuel place and
 * reused. Each lookup scans that list for the first product whose lowercased type name contains
 * regular or diesel, and caches the raw value and the currency-prefixed string together. The
 * constructor runs the regular lookup at once to decide whether this station has the cheapest
 * price.
 */
package com.evridor.search.ui.model;

import com.evridor.common.data.FuelPOI;
import com.evridor.common.data.FuelProduct;
import com.evridor.common.data.FuelType;
import com.evridor.common.util.LocationUtils;
import com.evridor.search.ui.internal.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class Fuel {
    private FuelPOI fuelPoi;
    private List<FuelProduct> products;
    private Double regularPrice;
    private String formattedRegularPrice;
    private Double dieselPrice;
    private String formattedDieselPrice;
    private boolean cheapest = false;
    private double cheapestPriceValue = -1;

    /**
     * Marks the station cheapest only when the regular price exists and equals the POI's cheapest
     * price by Double.equals. For example, 3.49 and 3.49 give true, while a station with no
     * regular product stays false.
     */
    public Fuel(FuelPOI fuelPoi) {
        this.fuelPoi = fuelPoi;
        Double regularPrice = getRegularPrice();
        if (regularPrice != null && fuelPoi.getCheapestPrice() != null
                && regularPrice.equals(fuelPoi.getCheapestPrice())) {
            cheapest = true;
        }
    }

    public static void disableCheapestPrice() {
    }

    /**
     * Only USD, ignoring case and surrounding spaces, maps to $. Any other code is returned as
     * given, so EUR stays EUR, and null gives an empty string.
     */
    public static String getCurrencySymbol(String currency) {
        if (currency == null) {
            return "";
        }

        return "USD".equalsIgnoreCase(currency.trim()) ? "$" : currency;
    }

    public static void resetCheapestPrice() {
    }

    /**
     * dieselPrice is filled as a side effect of building the formatted text, and stays null when
     * there is no diesel product.
     */
    public Double getDieselPrice() {
        if (dieselPrice == null) {
            getFormattedDieselPrice();
        }

        return dieselPrice;
    }

    /**
     * The first product whose type name contains diesel, ignoring case, sets both fields and ends
     * the scan. With no match the cache stays null, so later calls scan again and return an empty
     * string. An empty formatted price is cached as "" instead of showing a bare symbol.
     */
    public String getFormattedDieselPrice() {

        if (formattedDieselPrice == null) {
            for (FuelProduct fuelProduct : getProducts()) {
                String proudctName = fuelProduct.getFuelType().getTypeName().toLowerCase();
                String symbol = getCurrencySymbol(fuelProduct.getFuelPrice().getCurrency());
                if (proudctName.contains("diesel")) {
                    dieselPrice = fuelProduct.getFuelPrice().getValue();
                    String price = LocationUtils.formatPrice(dieselPrice);
                    formattedDieselPrice = StringUtils.isEmpty(price) ? "" : (symbol + price);
                    break;
                }
            }
        }
        
        return formattedDieselPrice == null ? "" : formattedDieselPrice;
    }

    /**
     * Formats product i straight from the fuel place with no currency symbol; i must be a valid
     * product index.
     */
    public String getFormattedPrice(int i) {
        return LocationUtils.formatPrice(fuelPoi.getFuelPlace().getFuelProduct(i).getFuelPrice()
                .getValue());
    }

    /**
     * Same scan as the diesel lookup but matching regular. For example, a Regular Unleaded product
     * priced in usd gives $ followed by the formatted value.
     */
    public String getFormattedRegularPrice() {

        if (formattedRegularPrice == null) {
            for (FuelProduct fuelProduct : getProducts()) {
                String proudctName = fuelProduct.getFuelType().getTypeName().toLowerCase();
                String symbol = getCurrencySymbol(fuelProduct.getFuelPrice().getCurrency());
                if (proudctName.contains("regular")) {
                    regularPrice = fuelProduct.getFuelPrice().getValue();
                    String price = LocationUtils.formatPrice(regularPrice);
                    formattedRegularPrice = StringUtils.isEmpty(price) ? "" : (symbol + price);
                    break;
                }
            }
        }
        
        return formattedRegularPrice == null ? "" : formattedRegularPrice;
    }

    public FuelProduct getFuelProduct(int i) {
        return fuelPoi.getFuelPlace().getFuelProduct(i);
    }

    public FuelType getFuelType(int i) {
        return fuelPoi.getFuelPlace().getFuelProduct(i).getFuelType();
    }

    public int getProductCount() {
        return fuelPoi.getFuelPlace().getFuelProductCount();
    }

    /**
     * Built once, so products added to the fuel place later are not seen by the price lookups.
     */
    public List<FuelProduct> getProducts() {
        if (products == null) {
            products = new ArrayList<FuelProduct>();
            int count = fuelPoi.getFuelPlace().getFuelProductCount();
            for (int i = 0; i < count; i++) {
                products.add(fuelPoi.getFuelPlace().getFuelProduct(i));
            }
        }
        return products;
    }

    public Double getRegularPrice() {
        if (regularPrice == null) {
            getFormattedRegularPrice();
        }

        return regularPrice;
    }

    public boolean isCheapest() {
        return cheapest;
    }
}
