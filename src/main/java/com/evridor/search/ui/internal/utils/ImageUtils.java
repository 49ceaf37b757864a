/*
 * Picks drawable resource IDs for places, search suggestions and category code lists, and makes
 * copies of bitmaps with only some corners rounded. A static initializer fills three HashMaps that
 * map category code strings to drawables (a small gray set, a white set and an explore set), plus
 * a SparseIntArray that maps suggestion match types 1 to 12 to icons. Each category lookup sorts
 * the given codes longest first with LongestFirstComparator, then returns the drawable for the
 * first code found in its map, so AKD is tried before AK. A miss gives 0, null or a default
 * explore drawable, depending on the method. The rounding method does not use the maps: it draws a
 * corner mask and then composites the source bitmap through it.
 */
package com.evridor.search.ui.internal.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.SparseIntArray;

import com.evridor.common.data.Place;
import com.evridor.search.ui.R;
import com.evridor.search.ui.model.Interest;

import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This util class is to handle the images
 */
public class ImageUtils {

    /**
     * Map for the small icon based on category code
     */
    private static Map<String, Integer> smallIconResByCode = new HashMap<String, Integer>();

    /**
     * Map for the small icon (white) based on category code
     */
    private static Map<String, Integer> whiteIconResByCode = new HashMap<String, Integer>();

    /**
     * Map for the explore icon based on category code
     */
    private static Map<String, Integer> exploreIconResByCode = new HashMap<String, Integer>();

    /**
     * Map for the icon for the MatchType
     */
    private static SparseIntArray iconResByMatchType = new SparseIntArray();

    /**
     * Returns the favorite icon.
     */
    public static int getFavoriteIconRes(Context context, Place place) {
        // Starts from the star drawable and replaces it at most once. Home is tested before work,
        // so a name that PlaceUtil reports as both gets the home drawable, and a name that is
        // neither keeps the star.
        int imageId = R.drawable.ltk_suk_favorites_star;
        // The place must not be null, because getName is called on it directly. The name it
        // returns goes unchanged to both PlaceUtil checks, which decide alone whether it counts as
        // home or work.
        String homeName = place.getName();
        // The home branch comes first, so the work check runs only when the name is not a home
        // name.
        if (PlaceUtil.isMyHome(homeName)) {
            imageId = R.drawable.ltk_suk_favorites_home;
        } else if (PlaceUtil.isMyWork(homeName)) {
            // Reached only when the name is not a home name but PlaceUtil reports it as a work
            // name.
            imageId = R.drawable.ltk_suk_favorites_work;
        }
        // Always one of three drawables, never 0, so callers can use the result without checking
        // for a miss.
        return imageId;
    }

    /**
     * Returns the small gray image resource based on the list of category codes.
     */
    public static int getGrayImageResourceByCategory(List<String> categories) {
        // A null list falls straight through to the final return 0. That is the same result as an
        // empty list, or a list with no code in smallIconResByCode. 0 is the platform's null
        // resource ID, so callers can read it as "no icon".
        if (categories != null) {
            // An empty list returns 0 here, before the sort, so the caller's list is not touched
            // at all in this case.
            if (categories.size() == 0) {
                return 0;
            }
            // Sorts the caller's own list in place, longest code first, so the caller sees it
            // reordered after this call. An unmodifiable list makes Collections.sort throw
            // UnsupportedOperationException. Example: ["AK", "AKD"] becomes ["AKD", "AK"].
            Collections.sort(categories, new LongestFirstComparator());
            // The first hit wins. With ["AKD", "AK"] the loop stops at AKD and returns the grocery
            // drawable, and never looks at AK, which would have given the shopping drawable.
            for (String category : categories) {
                // This is an exact key match, not a prefix match. A code that is not in the map
                // gives null, and the loop moves on to the next, shorter code. A null element also
                // gives null, because HashMap allows a null key and has no entry for it. Example:
                // ["AKZZ", "AK"] misses on AKZZ and returns the shopping drawable for AK.
                Integer id = smallIconResByCode.get(category);
                if (id != null) {
                    // Unboxing is done only after the null check, so this return cannot throw.
                    return id;
                }
            }
        }
        // Reached for a null list and for a non-empty list with no matching code.
        return 0;
    }

    /**
     * Gets the drawable resource by specified icon ID.
     * This function will try each ID in the icon ID list and return null when the drawable
     * resource is not found for any of the icon IDs.
     * The list is sorted with LongestFirstComparator first, because a longer id names a
     * more specific category.
     *
     * @param iconIds the icon ids to look up
     * @return drawable resource
     */
    public static Integer getImageResourceByIconId(List<String> iconIds) {
        // Does the same lookup as getGrayImageResourceByCategory, against the same
        // smallIconResByCode map, so both find the same drawable for the same list. The only
        // difference is the miss value: null here instead of 0, so callers test for null rather
        // than for zero.
        if (iconIds != null) {
            // An empty list returns null at once, without sorting.
            if (iconIds.size() == 0) {
                return null;
            }
            // Reorders the caller's list in place, as the gray lookup does. Example: ["DD",
            // "DDAA"] becomes ["DDAA", "DD"]. Both codes map to the local deals drawable, so for
            // this list the order does not change the result.
            Collections.sort(iconIds, new LongestFirstComparator());
            for (String iconId : iconIds) {
                // A code that is not in the map, or a null element, moves the loop on to the next
                // shorter code. Equal-length codes are tried in the order the caller gave them.
                Integer resId = smallIconResByCode.get(iconId);
                if (resId != null) {
                    // Returned as the boxed Integer from the map, so it is never 0 for a hit.
                    return resId;
                }
            }
        }
        // Reached for a null list and for a non-empty list that matched nothing. Callers must
        // handle null before unboxing the result.
        return null;
    }

    /**
     * Returns the image resource ID for Interest.
     */
    public static int getImageResourceByInterest(Interest interest) {
        // Every Interest, null included, gets this one other-category drawable, so the result
        // never depends on the argument.
        return R.drawable.ltk_suk_other_icon_category;
    }

    /**
     * Gets the image resource for match type on search suggestion
     */
    public static int getImageResourceByMatchType(int matchType) {
        // SparseIntArray.get returns a primitive int and gives 0 for a key that was never put. The
        // static initializer fills keys 1 to 12, so matchType 4 gives the gas drawable, while 0,
        // 13 or a negative value comes back as 0.
        Integer id = iconResByMatchType.get(matchType);
        if (id != null) {
            // For keys 1 to 12 this is the drawable put in the static initializer. For any other
            // key it is SparseIntArray's default of 0.
            return id;
        }
        return 0;
    }

    /**
     * Gets the image resource id based on the categories of mediaCategory
     */
    public static int getImageResourceIdForShortcut(Context context, String[] mediaCategory) {
        // A null array and a zero-length array both skip to the default explore category drawable.
        // So unlike the gray and white lookups, this method never returns 0 or null.
        if (mediaCategory != null && mediaCategory.length > 0) {
            // Arrays.asList gives a fixed-size list backed by mediaCategory itself, so sorting it
            // reorders the caller's array. Sorting is allowed on this list because it only sets
            // elements and never changes the size.
            List<String> categories = Arrays.asList(mediaCategory);
            // Longest first. Example: ["AB", "ABAC", "ABE"] becomes ["ABAC", "ABE", "AB"], so the
            // aquariums drawable wins over movie theaters and over the broad entertainment
            // drawable.
            Collections.sort(categories, new LongestFirstComparator());
            for (String category : categories) {
                // Looks in exploreIconResByCode. Unlike smallIconResByCode, this map also has the
                // movie and vzw-store keys, but it has no DDAA or DDAB. A DDAA code misses here,
                // and only a shorter DD-family code in the same array can still match.
                Integer id = exploreIconResByCode.get(category);
                if (id != null) {
                    // The first hit in longest-first order is returned. Shorter codes after it are
                    // never looked up.
                    return id;
                }
            }
        }
        // The fallback when nothing matched. Example: ["AKZZ"], or an array holding only nulls,
        // both end here.
        return R.drawable.ltk_suk_explore_ic_category;
    }

    /**
     * Gets bitmap with user specified rounded border
     * @param bitmap the source bitmap
     * @param pixels the corner radius (in px)
     * @param isTopLeftRound whether top-left is round or not
     * @param isTopRightRound whether top-right is round or not
     * @param isBottomLeftRound whether bottom-left is round or not
     * @param isBottomRightRound whether bottom-right is round or not
     * @return the image with specified rounded corner(s)
     */
    public static Bitmap getRoundedBitmap(Bitmap bitmap, int pixels,
            boolean isTopLeftRound, boolean isTopRightRound,
            boolean isBottomLeftRound, boolean isBottomRightRound) {
        // Each of the three guards returns the input instance itself, not a new bitmap. Only the
        // drawing path below allocates, so callers must not assume the result is a separate bitmap
        // they can recycle apart from the source.
        if (bitmap == null) {
            return bitmap;
        }
        // A zero or negative radius gives no visible rounding, so the source is returned
        // unchanged. This also keeps the corner squares below from getting zero or inverted
        // bounds.
        if (pixels <= 0) {
            return bitmap;
        }
        // With no corner asked to be round there is nothing to mask, so all drawing and allocation
        // is skipped.
        if (!(isTopLeftRound || isTopRightRound || isBottomLeftRound || isBottomRightRound)) {
            return bitmap;
        }
        // The output has the source's width and height but its own pixel config, ARGB_4444, which
        // has 4 bits per channel whatever the source config is. Its alpha channel carries the
        // rounded shape.
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap
                .getHeight(), Bitmap.Config.ARGB_4444);
        // The canvas draws into output only. The source bitmap is read later, by drawBitmap, and
        // is never written.
        Canvas canvas = new Canvas(output);

        // Opaque black. Under the SRC_IN mode set later, only the alpha of this mask counts, so
        // this colour never shows in the result.
        final int color = 0xff000000;
        final Paint paint = new Paint();
        // Full-bitmap bounds. They are used as the mask shape and as both the source and
        // destination rectangles of the final drawBitmap, so the source is copied 1:1 with no
        // scaling or offset.
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // A float copy of the same bounds, because drawRoundRect takes a RectF.
        final RectF rectF = new RectF(rect);
        // The same radius is used for x and y, so the corners are circular rather than elliptical.
        final float roundPx = pixels;

        // Anti-aliasing gives the curved edge of the mask partial alpha. SRC_IN turns that into
        // softly blended corner pixels instead of a hard stair-step edge.
        paint.setAntiAlias(true);
        // Clears the canvas to fully transparent, so every pixel outside the mask has alpha 0 and
        // drops out when the source is composited.
        canvas.drawARGB(0, 0, 0, 0);
        // The paint draws the mask in normal mode now. Its xfermode is changed only after all mask
        // shapes are drawn.
        paint.setColor(color);

        // Draws the whole area with all four corners rounded. The squares below then fill back in
        // the corners that should stay square.
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        /**
         * fill the non-round corner(s) with black and retain only the round parts
         */
        if (!isTopLeftRound) {
            // Fills the top-left pixels-by-pixels square, which fully covers an arc of radius
            // pixels, so that corner becomes square again. Example: with pixels 10 this fills
            // (0,0)-(10,10).
            canvas.drawRect(new Rect(0, 0, pixels, pixels), paint);
        }

        if (!isTopRightRound) {
            // Anchored to the right edge. For a 100 by 60 bitmap with pixels 10 this fills
            // (90,0)-(100,10).
            canvas.drawRect(new Rect(bitmap.getWidth() - pixels, 0, bitmap.getWidth(), pixels),
                    paint);
        }

        if (!isBottomLeftRound) {
            // Anchored to the bottom edge. For the same 100 by 60 bitmap it fills (0,50)-(10,60).
            canvas.drawRect(new Rect(0, bitmap.getHeight() - pixels, pixels, bitmap.getHeight()),
                    paint);
        }
        if (!isBottomRightRound) {
            // Anchored to the bottom-right corner: (90,50)-(100,60) in the same example. When
            // pixels is more than half the width or height, these squares overlap one another, and
            // any part outside the bitmap is clipped by the canvas.
            canvas.drawRect(new Rect(bitmap.getWidth() - pixels, bitmap.getHeight() - pixels,
                    bitmap.getWidth(), bitmap.getHeight()), paint);
        }
        // SRC_IN keeps each source pixel scaled by the alpha already in output. Opaque mask pixels
        // show the source, and transparent ones stay transparent. The mode has to be set after the
        // mask is drawn, because the same paint drew the mask in normal mode.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // Only this step reads the source's pixels. It uses the same rect for source and
        // destination, so each pixel lands at its own position.
        canvas.drawBitmap(bitmap, rect, rect, paint);
        // A newly allocated bitmap belonging to the caller. The source is left as it was.
        return output;
    }

    /**
     * Returns the small white image resource based on the list of category codes.
     */
    public static int getWhiteImageResourceByCategory(List<String> categories) {
        // Handles null, empty and sorting the same way as getGrayImageResourceByCategory, but
        // looks in whiteIconResByCode. That map has no B0001 to B0050, DD-family, movie or
        // vzw-store keys, so a list holding only such codes returns 0.
        if (categories != null) {
            if (categories.size() == 0) {
                return 0;
            }
            // Reorders the caller's list in place. Sorting an already sorted list again keeps its
            // order, so running the gray and the white lookup on one list gives the same order
            // both times.
            Collections.sort(categories, new LongestFirstComparator());
            for (String category : categories) {
                // Example: ["AE", "AEOC"] sorts to ["AEOC", "AE"] and returns the white sushi
                // drawable. AE would only be looked up if AEOC were missing.
                Integer id = whiteIconResByCode.get(category);
                if (id != null) {
                    // The first code present in the white map wins, following the longest-first
                    // order.
                    return id;
                }
            }
        }
        // Reached for a null list and for a non-empty list with no key in the white map.
        return 0;
    }

    static {

        // Runs once, when the class is initialized, after the field initializers have made the
        // empty maps, so every public lookup sees filled tables. Nothing in this class writes to
        // them afterwards. The explore entries come first: codes B0001 to B0050, each with its own
        // drawable.
        exploreIconResByCode.put("B0001", R.drawable.ltk_suk_explore_ic_b0001_walmart);
        exploreIconResByCode.put("B0002", R.drawable.ltk_suk_explore_ic_b0002_starbucks);
        exploreIconResByCode.put("B0003", R.drawable.ltk_suk_explore_ic_b0003_mcdonalds);
        exploreIconResByCode.put("B0004", R.drawable.ltk_suk_explore_ic_b0004_home_depot);
        exploreIconResByCode.put("B0005", R.drawable.ltk_suk_explore_ic_b0005_target);
        exploreIconResByCode.put("B0006", R.drawable.ltk_suk_explore_ic_b0006_walgreens);
        exploreIconResByCode.put("B0007", R.drawable.ltk_suk_explore_ic_b0007_bank_of_america);
        exploreIconResByCode.put("B0008", R.drawable.ltk_suk_explore_ic_b0008_holiday_inn);
        exploreIconResByCode.put("B0009", R.drawable.ltk_suk_explore_ic_b0009_hampton_inn);
        exploreIconResByCode.put("B0010", R.drawable.ltk_suk_explore_ic_b0010_burger_king);
        exploreIconResByCode.put("B0011", R.drawable.ltk_suk_explore_ic_b0011_lowes);
        exploreIconResByCode.put("B0012", R.drawable.ltk_suk_explore_ic_b0012_subway);
        exploreIconResByCode.put("B0013", R.drawable.ltk_suk_explore_ic_b0013_dunkin_donuts);
        exploreIconResByCode.put("B0014", R.drawable.ltk_suk_explore_ic_b0014_taco_bell);
        exploreIconResByCode.put("B0015", R.drawable.ltk_suk_explore_ic_b0015_marriot);
        exploreIconResByCode.put("B0016", R.drawable.ltk_suk_explore_ic_b0016_costco);
        exploreIconResByCode.put("B0017", R.drawable.ltk_suk_explore_ic_b0017_sams_club);
        exploreIconResByCode.put("B0018", R.drawable.ltk_suk_explore_ic_b0018_best_buy);
        exploreIconResByCode.put("B0019", R.drawable.ltk_suk_explore_ic_b0019_wells_fargo);
        exploreIconResByCode.put("B0020", R.drawable.ltk_suk_explore_ic_b0020_pizza_hut);
        exploreIconResByCode.put("B0021", R.drawable.ltk_suk_explore_ic_b0021_auto_zone);
        exploreIconResByCode.put("B0022", R.drawable.ltk_suk_explore_ic_b0022_wendys);
        exploreIconResByCode.put("B0023", R.drawable.ltk_suk_explore_ic_b0023_dairy_queen);
        exploreIconResByCode.put("B0024", R.drawable.ltk_suk_explore_ic_b0024_ihop);
        exploreIconResByCode.put("B0025", R.drawable.ltk_suk_explore_ic_b0025_olive_garden);
        exploreIconResByCode.put("B0026", R.drawable.ltk_suk_explore_ic_b0026_dennys);
        exploreIconResByCode.put("B0027", R.drawable.ltk_suk_explore_ic_b0027_courtyard_marriot);
        exploreIconResByCode.put("B0028", R.drawable.ltk_suk_explore_ic_b0028_hyatt);
        exploreIconResByCode.put("B0029", R.drawable.ltk_suk_explore_ic_b0029_chickfil_a);
        exploreIconResByCode.put("B0030", R.drawable.ltk_suk_explore_ic_b0030_chase_bank);
        exploreIconResByCode.put("B0031", R.drawable.ltk_suk_explore_ic_b0031_applebees);
        exploreIconResByCode.put("B0032", R.drawable.ltk_suk_explore_ic_b0032_panera_bread);
        exploreIconResByCode.put("B0033", R.drawable.ltk_suk_explore_ic_b0033_staples);
        exploreIconResByCode.put("B0034", R.drawable.ltk_suk_explore_ic_b0034_wawa);
        exploreIconResByCode.put("B0035", R.drawable.ltk_suk_explore_ic_b0035_cvs_pharmacy);
        exploreIconResByCode.put("B0036", R.drawable.ltk_suk_explore_ic_b0036_cracker_barrel);
        exploreIconResByCode.put("B0037", R.drawable.ltk_suk_explore_ic_b0037_trader_joes);
        exploreIconResByCode.put("B0038", R.drawable.ltk_suk_explore_ic_b0038_barnes_noble);
        exploreIconResByCode.put("B0039", R.drawable.ltk_suk_explore_ic_b0039_kfc);
        exploreIconResByCode.put("B0040", R.drawable.ltk_suk_explore_ic_b0040_sonic);
        exploreIconResByCode.put("B0041", R.drawable.ltk_suk_explore_ic_b0041_bass_pro_shop);
        exploreIconResByCode.put("B0042", R.drawable.ltk_suk_explore_ic_b0042_red_lobster);
        exploreIconResByCode.put("B0043", R.drawable.ltk_suk_explore_ic_b0043_golden_corral);
        exploreIconResByCode.put("B0044", R.drawable.ltk_suk_explore_ic_b0044_waffle_house);
        exploreIconResByCode.put("B0045", R.drawable.ltk_suk_explore_ic_b0045_double_tree);
        exploreIconResByCode.put("B0046", R.drawable.ltk_suk_explore_ic_b0046_petsmart);
        exploreIconResByCode.put("B0047", R.drawable.ltk_suk_explore_ic_b0047_kroger);
        exploreIconResByCode.put("B0048", R.drawable.ltk_suk_explore_ic_b0048_ikea);
        exploreIconResByCode.put("B0049", R.drawable.ltk_suk_explore_ic_b0049_chipotle);
        exploreIconResByCode.put("B0050", R.drawable.ltk_suk_explore_ic_b0050_bed_bath_beyond);

        // vzw-store is a word key that only this explore map has. The gray and white maps have no
        // entry for it, so only getImageResourceIdForShortcut resolves it.
        exploreIconResByCode.put("vzw-store", R.drawable.ltk_suk_explore_ic_b0051_verizonwireless);

        // The AE family. The two-letter AE gives the broad restaurants drawable, and a few longer
        // codes get their own drawables: bars, coffee, fast food, pizza, sushi, doughnuts, ice
        // cream and wine bar. Because lookups try longer codes first, a place tagged both AE and
        // AEK shows pizza.
        exploreIconResByCode.put("AE", R.drawable.ltk_suk_explore_ic_restaurants);
        exploreIconResByCode.put("AEC", R.drawable.ltk_suk_explore_ic_bars_brewery);
        exploreIconResByCode.put("AEE", R.drawable.ltk_suk_explore_ic_coffee_shops);
        exploreIconResByCode.put("AEF", R.drawable.ltk_suk_explore_ic_fast_food);
        exploreIconResByCode.put("AEK", R.drawable.ltk_suk_explore_ic_pizza);
        exploreIconResByCode.put("AEOC", R.drawable.ltk_suk_explore_ic_sushi);
        exploreIconResByCode.put("AEOF", R.drawable.ltk_suk_explore_ic_doughnuts);
        exploreIconResByCode.put("AEOX", R.drawable.ltk_suk_explore_ic_ice_cream);
        exploreIconResByCode.put("AEQJ", R.drawable.ltk_suk_explore_ic_wine_bar);
        // These subcodes get their own entries even though they share the restaurants drawable.
        // Lookups match keys exactly, not by prefix, so without them such a code would resolve
        // only if AE were also in the caller's list.
        exploreIconResByCode.put("AEA", R.drawable.ltk_suk_explore_ic_restaurants);
        exploreIconResByCode.put("AEOA", R.drawable.ltk_suk_explore_ic_restaurants);
        exploreIconResByCode.put("AED", R.drawable.ltk_suk_explore_ic_restaurants);
        exploreIconResByCode.put("AEG", R.drawable.ltk_suk_explore_ic_restaurants);
        exploreIconResByCode.put("AEH", R.drawable.ltk_suk_explore_ic_restaurants);
        exploreIconResByCode.put("AEJ", R.drawable.ltk_suk_explore_ic_restaurants);
        exploreIconResByCode.put("AEL", R.drawable.ltk_suk_explore_ic_restaurants);
        exploreIconResByCode.put("AEOD", R.drawable.ltk_suk_explore_ic_restaurants);
        exploreIconResByCode.put("AEM", R.drawable.ltk_suk_explore_ic_restaurants);
        exploreIconResByCode.put("AEYA", R.drawable.ltk_suk_explore_ic_restaurants);
        exploreIconResByCode.put("AEYC", R.drawable.ltk_suk_explore_ic_restaurants);
        exploreIconResByCode.put("AEYD", R.drawable.ltk_suk_explore_ic_restaurants);
        exploreIconResByCode.put("AEYE", R.drawable.ltk_suk_explore_ic_restaurants);
        exploreIconResByCode.put("AEYF", R.drawable.ltk_suk_explore_ic_restaurants);
        exploreIconResByCode.put("AEYG", R.drawable.ltk_suk_explore_ic_restaurants);
        exploreIconResByCode.put("AEYH", R.drawable.ltk_suk_explore_ic_restaurants);
        exploreIconResByCode.put("AEYI", R.drawable.ltk_suk_explore_ic_restaurants);
        exploreIconResByCode.put("AEYJ", R.drawable.ltk_suk_explore_ic_restaurants);
        // AEOG is put here with restaurants and put again further down with doughnuts. HashMap.put
        // replaces the value, so only the later doughnuts entry is kept.
        exploreIconResByCode.put("AEOG", R.drawable.ltk_suk_explore_ic_restaurants);
        exploreIconResByCode.put("AEOH", R.drawable.ltk_suk_explore_ic_restaurants);
        exploreIconResByCode.put("AEOI", R.drawable.ltk_suk_explore_ic_restaurants);
        exploreIconResByCode.put("AEOJ", R.drawable.ltk_suk_explore_ic_restaurants);
        exploreIconResByCode.put("AEYK", R.drawable.ltk_suk_explore_ic_restaurants);
        exploreIconResByCode.put("AEYL", R.drawable.ltk_suk_explore_ic_restaurants);
        exploreIconResByCode.put("AEOK", R.drawable.ltk_suk_explore_ic_restaurants);
        exploreIconResByCode.put("AEYM", R.drawable.ltk_suk_explore_ic_restaurants);
        exploreIconResByCode.put("AEYN", R.drawable.ltk_suk_explore_ic_restaurants);
        exploreIconResByCode.put("AEYO", R.drawable.ltk_suk_explore_ic_restaurants);
        exploreIconResByCode.put("AEYP", R.drawable.ltk_suk_explore_ic_restaurants);
        exploreIconResByCode.put("AEYQ", R.drawable.ltk_suk_explore_ic_restaurants);
        exploreIconResByCode.put("AEOL", R.drawable.ltk_suk_explore_ic_restaurants);
        exploreIconResByCode.put("AEOM", R.drawable.ltk_suk_explore_ic_restaurants);
        exploreIconResByCode.put("AEON", R.drawable.ltk_suk_explore_ic_restaurants);
        exploreIconResByCode.put("AEOO", R.drawable.ltk_suk_explore_ic_restaurants);
        exploreIconResByCode.put("AEOP", R.drawable.ltk_suk_explore_ic_restaurants);
        exploreIconResByCode.put("AEOQ", R.drawable.ltk_suk_explore_ic_restaurants);
        exploreIconResByCode.put("AEOR", R.drawable.ltk_suk_explore_ic_restaurants);
        exploreIconResByCode.put("AEOS", R.drawable.ltk_suk_explore_ic_restaurants);
        exploreIconResByCode.put("AEOT", R.drawable.ltk_suk_explore_ic_restaurants);
        exploreIconResByCode.put("AEOU", R.drawable.ltk_suk_explore_ic_restaurants);
        exploreIconResByCode.put("AEOV", R.drawable.ltk_suk_explore_ic_restaurants);
        exploreIconResByCode.put("AEOW", R.drawable.ltk_suk_explore_ic_restaurants);
        exploreIconResByCode.put("AEOY", R.drawable.ltk_suk_explore_ic_restaurants);
        exploreIconResByCode.put("AEOZ", R.drawable.ltk_suk_explore_ic_restaurants);
        exploreIconResByCode.put("AEPA", R.drawable.ltk_suk_explore_ic_restaurants);
        exploreIconResByCode.put("AEPB", R.drawable.ltk_suk_explore_ic_restaurants);
        exploreIconResByCode.put("AEPC", R.drawable.ltk_suk_explore_ic_restaurants);
        exploreIconResByCode.put("AEPD", R.drawable.ltk_suk_explore_ic_restaurants);
        exploreIconResByCode.put("AEPF", R.drawable.ltk_suk_explore_ic_restaurants);
        exploreIconResByCode.put("AEPG", R.drawable.ltk_suk_explore_ic_restaurants);
        exploreIconResByCode.put("AEPI", R.drawable.ltk_suk_explore_ic_restaurants);
        exploreIconResByCode.put("AEPJ", R.drawable.ltk_suk_explore_ic_restaurants);
        exploreIconResByCode.put("AEPK", R.drawable.ltk_suk_explore_ic_restaurants);
        exploreIconResByCode.put("AEPL", R.drawable.ltk_suk_explore_ic_restaurants);
        exploreIconResByCode.put("AEPM", R.drawable.ltk_suk_explore_ic_restaurants);
        exploreIconResByCode.put("AEPO", R.drawable.ltk_suk_explore_ic_restaurants);
        exploreIconResByCode.put("AEPR", R.drawable.ltk_suk_explore_ic_restaurants);
        exploreIconResByCode.put("AEPS", R.drawable.ltk_suk_explore_ic_restaurants);
        exploreIconResByCode.put("AEPT", R.drawable.ltk_suk_explore_ic_restaurants);
        exploreIconResByCode.put("AEPU", R.drawable.ltk_suk_explore_ic_restaurants);
        exploreIconResByCode.put("AEPV", R.drawable.ltk_suk_explore_ic_restaurants);
        exploreIconResByCode.put("AEPX", R.drawable.ltk_suk_explore_ic_restaurants);
        exploreIconResByCode.put("AEPY", R.drawable.ltk_suk_explore_ic_restaurants);
        exploreIconResByCode.put("AEPZ", R.drawable.ltk_suk_explore_ic_restaurants);
        exploreIconResByCode.put("AEQA", R.drawable.ltk_suk_explore_ic_restaurants);
        exploreIconResByCode.put("AEQB", R.drawable.ltk_suk_explore_ic_restaurants);
        exploreIconResByCode.put("AEQC", R.drawable.ltk_suk_explore_ic_restaurants);
        exploreIconResByCode.put("AEQD", R.drawable.ltk_suk_explore_ic_restaurants);
        exploreIconResByCode.put("AEQE", R.drawable.ltk_suk_explore_ic_restaurants);
        exploreIconResByCode.put("AEQF", R.drawable.ltk_suk_explore_ic_restaurants);
        exploreIconResByCode.put("AEQG", R.drawable.ltk_suk_explore_ic_restaurants);
        exploreIconResByCode.put("AEQH", R.drawable.ltk_suk_explore_ic_restaurants);
        exploreIconResByCode.put("AEQI", R.drawable.ltk_suk_explore_ic_restaurants);
        // AEI shares the sushi drawable with AEOC. The next three codes join AEOF on the doughnuts
        // drawable.
        exploreIconResByCode.put("AEI", R.drawable.ltk_suk_explore_ic_sushi);
        exploreIconResByCode.put("AEOE", R.drawable.ltk_suk_explore_ic_doughnuts);
        // The second put for AEOG. This doughnuts value is the one lookups return, because it
        // replaces the restaurants value set earlier.
        exploreIconResByCode.put("AEOG", R.drawable.ltk_suk_explore_ic_doughnuts);
        exploreIconResByCode.put("AEPE", R.drawable.ltk_suk_explore_ic_doughnuts);
        // The AH family maps to lodging by default, with camp grounds and skiing as the two
        // exceptions.
        exploreIconResByCode.put("AH", R.drawable.ltk_suk_explore_ic_lodging);
        exploreIconResByCode.put("AHB", R.drawable.ltk_suk_explore_ic_camp_grounds);
        exploreIconResByCode.put("AHD", R.drawable.ltk_suk_explore_ic_skiing);
        exploreIconResByCode.put("AHA", R.drawable.ltk_suk_explore_ic_lodging);
        exploreIconResByCode.put("AHC", R.drawable.ltk_suk_explore_ic_lodging);
        exploreIconResByCode.put("AHG", R.drawable.ltk_suk_explore_ic_lodging);
        exploreIconResByCode.put("AHH", R.drawable.ltk_suk_explore_ic_lodging);
        // The AK family: shopping by default, with book stores, grocery, hardware, liquor, music
        // and sporting goods as specific drawables. Several later codes reuse grocery or shopping.
        exploreIconResByCode.put("AK", R.drawable.ltk_suk_explore_ic_shopping);
        exploreIconResByCode.put("AKA", R.drawable.ltk_suk_explore_ic_book_stores);
        exploreIconResByCode.put("AKD", R.drawable.ltk_suk_explore_ic_grocery);
        exploreIconResByCode.put("AKN", R.drawable.ltk_suk_explore_ic_hardware);
        exploreIconResByCode.put("AKO", R.drawable.ltk_suk_explore_ic_liquor);
        exploreIconResByCode.put("AKQ", R.drawable.ltk_suk_explore_ic_music);
        exploreIconResByCode.put("AKG", R.drawable.ltk_suk_explore_ic_sporting_goods);
        exploreIconResByCode.put("AKC", R.drawable.ltk_suk_explore_ic_shopping);
        exploreIconResByCode.put("AKH", R.drawable.ltk_suk_explore_ic_shopping);
        exploreIconResByCode.put("AKI", R.drawable.ltk_suk_explore_ic_shopping);
        exploreIconResByCode.put("AKF", R.drawable.ltk_suk_explore_ic_shopping);
        exploreIconResByCode.put("AKK", R.drawable.ltk_suk_explore_ic_shopping);
        exploreIconResByCode.put("AKL", R.drawable.ltk_suk_explore_ic_shopping);
        exploreIconResByCode.put("AKM", R.drawable.ltk_suk_explore_ic_shopping);
        exploreIconResByCode.put("AKP", R.drawable.ltk_suk_explore_ic_shopping);
        exploreIconResByCode.put("AKV", R.drawable.ltk_suk_explore_ic_shopping);
        // These extra codes use the grocery drawable, so for example AKX and AKD show the same
        // icon.
        exploreIconResByCode.put("AKX", R.drawable.ltk_suk_explore_ic_grocery);
        exploreIconResByCode.put("AKB", R.drawable.ltk_suk_explore_ic_grocery);
        exploreIconResByCode.put("AKJ", R.drawable.ltk_suk_explore_ic_grocery);
        exploreIconResByCode.put("AKS", R.drawable.ltk_suk_explore_ic_grocery);
        exploreIconResByCode.put("AKT", R.drawable.ltk_suk_explore_ic_grocery);
        exploreIconResByCode.put("AKU", R.drawable.ltk_suk_explore_ic_grocery);
        // The AN family: health care by default, with dentists, optometrists and pharmacies as
        // specific drawables. The four-letter ANE subcodes listed below still use health care.
        exploreIconResByCode.put("AN", R.drawable.ltk_suk_explore_ic_health_care);
        exploreIconResByCode.put("ANA", R.drawable.ltk_suk_explore_ic_dentists);
        exploreIconResByCode.put("ANO", R.drawable.ltk_suk_explore_ic_optometrists);
        exploreIconResByCode.put("ANC", R.drawable.ltk_suk_explore_ic_pharmacies);
        exploreIconResByCode.put("ANB", R.drawable.ltk_suk_explore_ic_health_care);
        exploreIconResByCode.put("AND", R.drawable.ltk_suk_explore_ic_health_care);
        exploreIconResByCode.put("ANE", R.drawable.ltk_suk_explore_ic_health_care);
        exploreIconResByCode.put("ANEA", R.drawable.ltk_suk_explore_ic_health_care);
        exploreIconResByCode.put("ANEB", R.drawable.ltk_suk_explore_ic_health_care);
        exploreIconResByCode.put("ANEC", R.drawable.ltk_suk_explore_ic_health_care);
        exploreIconResByCode.put("ANED", R.drawable.ltk_suk_explore_ic_health_care);
        exploreIconResByCode.put("ANEE", R.drawable.ltk_suk_explore_ic_health_care);
        exploreIconResByCode.put("ANEF", R.drawable.ltk_suk_explore_ic_health_care);
        exploreIconResByCode.put("ANEH", R.drawable.ltk_suk_explore_ic_health_care);
        exploreIconResByCode.put("ANF", R.drawable.ltk_suk_explore_ic_health_care);
        exploreIconResByCode.put("ANG", R.drawable.ltk_suk_explore_ic_health_care);
        exploreIconResByCode.put("ANH", R.drawable.ltk_suk_explore_ic_health_care);
        exploreIconResByCode.put("ANI", R.drawable.ltk_suk_explore_ic_health_care);
        exploreIconResByCode.put("ANJ", R.drawable.ltk_suk_explore_ic_health_care);
        exploreIconResByCode.put("ANM", R.drawable.ltk_suk_explore_ic_health_care);
        exploreIconResByCode.put("ANN", R.drawable.ltk_suk_explore_ic_health_care);
        // ANK and ANL share the optometrists drawable with ANO.
        exploreIconResByCode.put("ANK", R.drawable.ltk_suk_explore_ic_optometrists);
        exploreIconResByCode.put("ANL", R.drawable.ltk_suk_explore_ic_optometrists);
        // The AB family: entertainment by default, with many specific drawables, from aquariums
        // and bowling alleys to wineries and zoos.
        exploreIconResByCode.put("AB", R.drawable.ltk_suk_explore_ic_entertainment);
        exploreIconResByCode.put("ABAC", R.drawable.ltk_suk_explore_ic_aquariums);
        exploreIconResByCode.put("ABT", R.drawable.ltk_suk_explore_ic_bowling_alleys);
        exploreIconResByCode.put("ABB", R.drawable.ltk_suk_explore_ic_casinos);
        exploreIconResByCode.put("ABC", R.drawable.ltk_suk_explore_ic_conventions);
        exploreIconResByCode.put("ABU", R.drawable.ltk_suk_explore_ic_fishing);
        exploreIconResByCode.put("ABD", R.drawable.ltk_suk_explore_ic_golf_courses);
        exploreIconResByCode.put("ABS", R.drawable.ltk_suk_explore_ic_live_theaters);
        exploreIconResByCode.put("ABE", R.drawable.ltk_suk_explore_ic_movie_theaters);
        exploreIconResByCode.put("ABM", R.drawable.ltk_suk_explore_ic_nightclubs);
        exploreIconResByCode.put("ABP", R.drawable.ltk_suk_explore_ic_parks);
        exploreIconResByCode.put("ABX", R.drawable.ltk_suk_explore_ic_race_tracks);
        exploreIconResByCode.put("ABJ", R.drawable.ltk_suk_explore_ic_wineries);
        exploreIconResByCode.put("ABQ", R.drawable.ltk_suk_explore_ic_zoos);
        exploreIconResByCode.put("ABN", R.drawable.ltk_suk_explore_ic_entertainment);
        exploreIconResByCode.put("ABO", R.drawable.ltk_suk_explore_ic_entertainment);
        exploreIconResByCode.put("ABR", R.drawable.ltk_suk_explore_ic_entertainment);
        exploreIconResByCode.put("ABZ", R.drawable.ltk_suk_explore_ic_entertainment);
        // Four-letter AB subcodes reuse drawables from their three-letter relatives: ABAA uses
        // casinos like ABB, and ABAB uses live theaters like ABS.
        exploreIconResByCode.put("ABAA", R.drawable.ltk_suk_explore_ic_casinos);
        exploreIconResByCode.put("ABF", R.drawable.ltk_suk_explore_ic_conventions);
        exploreIconResByCode.put("ABAB", R.drawable.ltk_suk_explore_ic_live_theaters);
        exploreIconResByCode.put("ABV", R.drawable.ltk_suk_explore_ic_hunting);
        exploreIconResByCode.put("ABY", R.drawable.ltk_suk_explore_ic_ice_skating);
        // There is no two-letter AA entry, so these codes match only through the three keys
        // listed. A list holding just AA gets no match and falls back to the method's default.
        exploreIconResByCode.put("AAA", R.drawable.ltk_suk_explore_ic_atms);
        exploreIconResByCode.put("AAB", R.drawable.ltk_suk_explore_ic_banks);
        exploreIconResByCode.put("AAC", R.drawable.ltk_suk_explore_ic_banks);
        exploreIconResByCode.put("AAD", R.drawable.ltk_suk_explore_ic_banks);
        // The AF codes likewise have no two-letter entry: courts, fire stations, libraries,
        // police, post offices and schools, with AFE and AFF both on schools.
        exploreIconResByCode.put("AFA", R.drawable.ltk_suk_explore_ic_courts);
        exploreIconResByCode.put("AFG", R.drawable.ltk_suk_explore_ic_fire_stations);
        exploreIconResByCode.put("AFB", R.drawable.ltk_suk_explore_ic_libraries);
        exploreIconResByCode.put("AFC", R.drawable.ltk_suk_explore_ic_police_stations);
        exploreIconResByCode.put("AFD", R.drawable.ltk_suk_explore_ic_post_offices);
        exploreIconResByCode.put("AFE", R.drawable.ltk_suk_explore_ic_schools);
        exploreIconResByCode.put("AFF", R.drawable.ltk_suk_explore_ic_schools);
        // The AL codes cover travel drawables such as airports, bus stations, car rentals,
        // ferries, landmarks and parking. There is no bare AL key.
        exploreIconResByCode.put("ALA", R.drawable.ltk_suk_explore_ic_airports);
        exploreIconResByCode.put("ALB", R.drawable.ltk_suk_explore_ic_bus_stations);
        exploreIconResByCode.put("ALC", R.drawable.ltk_suk_explore_ic_car_rentals);
        exploreIconResByCode.put("ALN", R.drawable.ltk_suk_explore_ic_ferry_terminal);
        exploreIconResByCode.put("ALP", R.drawable.ltk_suk_explore_ic_landmarks);
        exploreIconResByCode.put("ALE", R.drawable.ltk_suk_explore_ic_parking);

        // The rest of the AL codes. ALL and ALM reuse airports, ALD and ALF reuse landmarks, and
        // ALI, ALJ and ALO reuse car rentals.
        exploreIconResByCode.put("ALK", R.drawable.ltk_suk_explore_ic_taxicabs);
        exploreIconResByCode.put("ALG", R.drawable.ltk_suk_explore_ic_tourist_info);
        exploreIconResByCode.put("ALH", R.drawable.ltk_suk_explore_ic_train_stations);
        exploreIconResByCode.put("ALL", R.drawable.ltk_suk_explore_ic_airports);
        exploreIconResByCode.put("ALM", R.drawable.ltk_suk_explore_ic_airports);
        exploreIconResByCode.put("ALD", R.drawable.ltk_suk_explore_ic_landmarks);
        exploreIconResByCode.put("ALF", R.drawable.ltk_suk_explore_ic_landmarks);
        exploreIconResByCode.put("ALI", R.drawable.ltk_suk_explore_ic_car_rentals);
        exploreIconResByCode.put("ALJ", R.drawable.ltk_suk_explore_ic_car_rentals);
        exploreIconResByCode.put("ALO", R.drawable.ltk_suk_explore_ic_car_rentals);
        // The AI codes cover barbers, laundries, mailing, worship and personal services. Several
        // codes share each drawable, and there is no bare AI key.
        exploreIconResByCode.put("AIJ", R.drawable.ltk_suk_explore_ic_barbers);
        exploreIconResByCode.put("AIF", R.drawable.ltk_suk_explore_ic_laundries);
        exploreIconResByCode.put("AIG", R.drawable.ltk_suk_explore_ic_mailing);
        exploreIconResByCode.put("AII", R.drawable.ltk_suk_explore_ic_worship);
        exploreIconResByCode.put("AIK", R.drawable.ltk_suk_explore_ic_barbers);
        exploreIconResByCode.put("AIB", R.drawable.ltk_suk_explore_ic_mailing);
        exploreIconResByCode.put("AIY", R.drawable.ltk_suk_explore_ic_laundries);
        exploreIconResByCode.put("AIU", R.drawable.ltk_suk_explore_ic_worship);
        exploreIconResByCode.put("AIV", R.drawable.ltk_suk_explore_ic_worship);
        exploreIconResByCode.put("AIW", R.drawable.ltk_suk_explore_ic_worship);
        exploreIconResByCode.put("AIX", R.drawable.ltk_suk_explore_ic_worship);
        exploreIconResByCode.put("AIE", R.drawable.ltk_suk_explore_ic_personal_services);
        // The AC family: automotive by default, with auto repair, car washes, gas stations, truck
        // stops and motorcycle as specific drawables.
        exploreIconResByCode.put("AC", R.drawable.ltk_suk_explore_ic_automotive);
        exploreIconResByCode.put("ACF", R.drawable.ltk_suk_explore_ic_auto_repair);
        exploreIconResByCode.put("ACJ", R.drawable.ltk_suk_explore_ic_car_washes);
        exploreIconResByCode.put("ACC", R.drawable.ltk_suk_explore_ic_gas_stations);
        exploreIconResByCode.put("ACK", R.drawable.ltk_suk_explore_ic_truck_stop);
        exploreIconResByCode.put("ACE", R.drawable.ltk_suk_explore_ic_automotive);
        exploreIconResByCode.put("ACH", R.drawable.ltk_suk_explore_ic_automotive);
        exploreIconResByCode.put("ACB", R.drawable.ltk_suk_explore_ic_automotive);
        exploreIconResByCode.put("ACQ", R.drawable.ltk_suk_explore_ic_automotive);
        exploreIconResByCode.put("ACI", R.drawable.ltk_suk_explore_ic_automotive);
        exploreIconResByCode.put("ACM", R.drawable.ltk_suk_explore_ic_automotive);
        exploreIconResByCode.put("ACP", R.drawable.ltk_suk_explore_ic_automotive);
        exploreIconResByCode.put("ACG", R.drawable.ltk_suk_explore_ic_auto_repair);
        exploreIconResByCode.put("ACO", R.drawable.ltk_suk_explore_ic_auto_repair);
        exploreIconResByCode.put("ACN", R.drawable.ltk_suk_explore_ic_truck_stop);
        // ACL is the only code mapped to the motorcycle drawable.
        exploreIconResByCode.put("ACL", R.drawable.ltk_suk_explore_ic_motorcycle);
        // movie is a word key, not a letter code. Of the three string maps, only this one has it,
        // and it shares the movie theaters drawable with ABE.
        exploreIconResByCode.put("movie", R.drawable.ltk_suk_explore_ic_movie_theaters);
        // The DD family all uses one local deals drawable. DDAA and DDAB exist only in
        // smallIconResByCode, so they miss in this map.
        exploreIconResByCode.put("DD", R.drawable.ltk_suk_explore_ic_local_deals);
        exploreIconResByCode.put("DDA", R.drawable.ltk_suk_explore_ic_local_deals);
        exploreIconResByCode.put("DDB", R.drawable.ltk_suk_explore_ic_local_deals);
        exploreIconResByCode.put("DDC", R.drawable.ltk_suk_explore_ic_local_deals);
        exploreIconResByCode.put("DDD", R.drawable.ltk_suk_explore_ic_local_deals);
        exploreIconResByCode.put("DDE", R.drawable.ltk_suk_explore_ic_local_deals);
        /* add the static image resource for match type */
        iconResByMatchType.put(1,
                R.drawable.ltk_suk_icon_poi);
        // Together with key 1 above, keys 1 to 12 each get one suggestion icon. The keys are
        // distinct, so the order of these puts does not matter. Example: key 2 gives the address
        // drawable.
        iconResByMatchType.put(4,
                R.drawable.ltk_suk_icon_gas);
        iconResByMatchType.put(5,
                R.drawable.ltk_suk_icon_category);
        iconResByMatchType.put(3,
                R.drawable.ltk_suk_icon_airport);
        iconResByMatchType.put(2,
                R.drawable.ltk_suk_icon_address);
        // Key 12 gives the brand icon. SparseIntArray keeps its keys sorted internally, so putting
        // 12 before 8 has no effect on lookups.
        iconResByMatchType.put(12,
                R.drawable.ltk_suk_icon_brand);
        iconResByMatchType.put(8,
                R.drawable.ltk_suk_icon_contact);
        iconResByMatchType.put(7,
                R.drawable.ltk_suk_icon_event);
        iconResByMatchType.put(9,
                R.drawable.ltk_suk_icon_favorite);
        iconResByMatchType.put(6,
                R.drawable.ltk_suk_icon_movie);
        iconResByMatchType.put(10,
                R.drawable.ltk_suk_icon_recents);
        // Key 11 is the last one put and completes 1 through 12. Any other match type resolves to
        // 0.
        iconResByMatchType.put(11,
                R.drawable.ltk_suk_icon_theater);

        // smallIconResByCode starts with the DD family. Unlike the explore map, it also has the
        // four-letter DDAA and DDAB, all on the local deals drawable.
        smallIconResByCode.put("DD", R.drawable.ltk_suk_icon_local_deals);
        smallIconResByCode.put("DDA", R.drawable.ltk_suk_icon_local_deals);
        smallIconResByCode.put("DDB", R.drawable.ltk_suk_icon_local_deals);
        smallIconResByCode.put("DDC", R.drawable.ltk_suk_icon_local_deals);
        smallIconResByCode.put("DDD", R.drawable.ltk_suk_icon_local_deals);
        smallIconResByCode.put("DDE", R.drawable.ltk_suk_icon_local_deals);
        smallIconResByCode.put("DDAA", R.drawable.ltk_suk_icon_local_deals);
        smallIconResByCode.put("DDAB", R.drawable.ltk_suk_icon_local_deals);

        // Codes B0001 to B0050 each get their own small drawable, the same code set the explore
        // map has. So the gray and shortcut lookups recognize the same B codes, though neither the
        // gray nor the white map has vzw-store.
        smallIconResByCode.put("B0001", R.drawable.ltk_suk_icon_ss_b0001_walmart);
        smallIconResByCode.put("B0002", R.drawable.ltk_suk_icon_ss_b0002_starbucks);
        smallIconResByCode.put("B0003", R.drawable.ltk_suk_icon_ss_b0003_mcdonalds);
        smallIconResByCode.put("B0004", R.drawable.ltk_suk_icon_ss_b0004_home_depot);
        smallIconResByCode.put("B0005", R.drawable.ltk_suk_icon_ss_b0005_target);
        smallIconResByCode.put("B0006", R.drawable.ltk_suk_icon_ss_b0006_walgreens);
        smallIconResByCode.put("B0007", R.drawable.ltk_suk_icon_ss_b0007_bank_of_america);
        smallIconResByCode.put("B0008", R.drawable.ltk_suk_icon_ss_b0008_holiday_inn);
        smallIconResByCode.put("B0009", R.drawable.ltk_suk_icon_ss_b0009_hampton_inn);
        smallIconResByCode.put("B0010", R.drawable.ltk_suk_icon_ss_b0010_burger_king);
        smallIconResByCode.put("B0011", R.drawable.ltk_suk_icon_ss_b0011_lowes);
        smallIconResByCode.put("B0012", R.drawable.ltk_suk_icon_ss_b0012_subway);
        smallIconResByCode.put("B0013", R.drawable.ltk_suk_icon_ss_b0013_dunkin_donuts);
        smallIconResByCode.put("B0014", R.drawable.ltk_suk_icon_ss_b0014_taco_bell);
        smallIconResByCode.put("B0015", R.drawable.ltk_suk_icon_ss_b0015_marriot);
        smallIconResByCode.put("B0016", R.drawable.ltk_suk_icon_ss_b0016_costco);
        smallIconResByCode.put("B0017", R.drawable.ltk_suk_icon_ss_b0017_sams_club);
        smallIconResByCode.put("B0018", R.drawable.ltk_suk_icon_ss_b0018_best_buy);
        smallIconResByCode.put("B0019", R.drawable.ltk_suk_icon_ss_b0019_wells_fargo);
        smallIconResByCode.put("B0020", R.drawable.ltk_suk_icon_ss_b0020_pizza_hut);
        smallIconResByCode.put("B0021", R.drawable.ltk_suk_icon_ss_b0021_auto_zone);
        smallIconResByCode.put("B0022", R.drawable.ltk_suk_icon_ss_b0022_wendys);
        smallIconResByCode.put("B0023", R.drawable.ltk_suk_icon_ss_b0023_dairy_queen);
        smallIconResByCode.put("B0024", R.drawable.ltk_suk_icon_ss_b0024_ihop);
        smallIconResByCode.put("B0025", R.drawable.ltk_suk_icon_ss_b0025_olive_garden);
        smallIconResByCode.put("B0026", R.drawable.ltk_suk_icon_ss_b0026_dennys);
        smallIconResByCode.put("B0027", R.drawable.ltk_suk_icon_ss_b0027_courtyard_marriot);
        smallIconResByCode.put("B0028", R.drawable.ltk_suk_icon_ss_b0028_hyatt);
        smallIconResByCode.put("B0029", R.drawable.ltk_suk_icon_ss_b0029_chickfil_a);
        smallIconResByCode.put("B0030", R.drawable.ltk_suk_icon_ss_b0030_chase_bank);
        smallIconResByCode.put("B0031", R.drawable.ltk_suk_icon_ss_b0031_applebees);
        smallIconResByCode.put("B0032", R.drawable.ltk_suk_icon_ss_b0032_panera_bread);
        smallIconResByCode.put("B0033", R.drawable.ltk_suk_icon_ss_b0033_staples);
        smallIconResByCode.put("B0034", R.drawable.ltk_suk_icon_ss_b0034_wawa);
        smallIconResByCode.put("B0035", R.drawable.ltk_suk_icon_ss_b0035_cvs_pharmacy);
        smallIconResByCode.put("B0036", R.drawable.ltk_suk_icon_ss_b0036_cracker_barrel);
        smallIconResByCode.put("B0037", R.drawable.ltk_suk_icon_ss_b0037_trader_joes);
        smallIconResByCode.put("B0038", R.drawable.ltk_suk_icon_ss_b0038_barnes_noble);
        smallIconResByCode.put("B0039", R.drawable.ltk_suk_icon_ss_b0039_kfc);
        smallIconResByCode.put("B0040", R.drawable.ltk_suk_icon_ss_b0040_sonic);
        smallIconResByCode.put("B0041", R.drawable.ltk_suk_icon_ss_b0041_bass_pro_shop);
        smallIconResByCode.put("B0042", R.drawable.ltk_suk_icon_ss_b0042_red_lobster);
        smallIconResByCode.put("B0043", R.drawable.ltk_suk_icon_ss_b0043_golden_corral);
        smallIconResByCode.put("B0044", R.drawable.ltk_suk_icon_ss_b0044_waffle_house);
        smallIconResByCode.put("B0045", R.drawable.ltk_suk_icon_ss_b0045_double_tree);
        smallIconResByCode.put("B0046", R.drawable.ltk_suk_icon_ss_b0046_petsmart);
        smallIconResByCode.put("B0047", R.drawable.ltk_suk_icon_ss_b0047_kroger);
        smallIconResByCode.put("B0048", R.drawable.ltk_suk_icon_ss_b0048_ikea);
        smallIconResByCode.put("B0049", R.drawable.ltk_suk_icon_ss_b0049_chipotle);
        smallIconResByCode.put("B0050", R.drawable.ltk_suk_icon_ss_b0050_bed_bath_beyond);

        // The AE block repeats the explore map's codes with the small gray drawables. If a code is
        // added to only one map, it resolves in one lookup method and misses in the other.
        smallIconResByCode.put("AE", R.drawable.ltk_suk_icon_ss_restaurants);
        smallIconResByCode.put("AEC", R.drawable.ltk_suk_icon_ss_bars_brewery);
        smallIconResByCode.put("AEE", R.drawable.ltk_suk_icon_ss_coffee_shops);
        smallIconResByCode.put("AEF", R.drawable.ltk_suk_icon_ss_fast_food);
        smallIconResByCode.put("AEK", R.drawable.ltk_suk_icon_ss_pizza);
        smallIconResByCode.put("AEOC", R.drawable.ltk_suk_icon_ss_sushi);
        smallIconResByCode.put("AEOF", R.drawable.ltk_suk_icon_ss_doughnuts);
        smallIconResByCode.put("AEOX", R.drawable.ltk_suk_icon_ss_ice_cream);
        smallIconResByCode.put("AEQJ", R.drawable.ltk_suk_icon_ss_wine_bar);
        smallIconResByCode.put("AEA", R.drawable.ltk_suk_icon_ss_restaurants);
        smallIconResByCode.put("AEOA", R.drawable.ltk_suk_icon_ss_restaurants);
        smallIconResByCode.put("AED", R.drawable.ltk_suk_icon_ss_restaurants);
        smallIconResByCode.put("AEG", R.drawable.ltk_suk_icon_ss_restaurants);
        smallIconResByCode.put("AEH", R.drawable.ltk_suk_icon_ss_restaurants);
        smallIconResByCode.put("AEJ", R.drawable.ltk_suk_icon_ss_restaurants);
        smallIconResByCode.put("AEL", R.drawable.ltk_suk_icon_ss_restaurants);
        smallIconResByCode.put("AEOD", R.drawable.ltk_suk_icon_ss_restaurants);
        smallIconResByCode.put("AEM", R.drawable.ltk_suk_icon_ss_restaurants);
        smallIconResByCode.put("AEYA", R.drawable.ltk_suk_icon_ss_restaurants);
        smallIconResByCode.put("AEYC", R.drawable.ltk_suk_icon_ss_restaurants);
        smallIconResByCode.put("AEYD", R.drawable.ltk_suk_icon_ss_restaurants);
        smallIconResByCode.put("AEYE", R.drawable.ltk_suk_icon_ss_restaurants);
        smallIconResByCode.put("AEYF", R.drawable.ltk_suk_icon_ss_restaurants);
        smallIconResByCode.put("AEYG", R.drawable.ltk_suk_icon_ss_restaurants);
        smallIconResByCode.put("AEYH", R.drawable.ltk_suk_icon_ss_restaurants);
        smallIconResByCode.put("AEYI", R.drawable.ltk_suk_icon_ss_restaurants);
        smallIconResByCode.put("AEYJ", R.drawable.ltk_suk_icon_ss_restaurants);
        // As in the explore map, this AEOG restaurants entry is replaced by the doughnuts put a
        // little further down.
        smallIconResByCode.put("AEOG", R.drawable.ltk_suk_icon_ss_restaurants);
        smallIconResByCode.put("AEOH", R.drawable.ltk_suk_icon_ss_restaurants);
        smallIconResByCode.put("AEOI", R.drawable.ltk_suk_icon_ss_restaurants);
        smallIconResByCode.put("AEOJ", R.drawable.ltk_suk_icon_ss_restaurants);
        smallIconResByCode.put("AEYK", R.drawable.ltk_suk_icon_ss_restaurants);
        smallIconResByCode.put("AEYL", R.drawable.ltk_suk_icon_ss_restaurants);
        smallIconResByCode.put("AEOK", R.drawable.ltk_suk_icon_ss_restaurants);
        smallIconResByCode.put("AEYM", R.drawable.ltk_suk_icon_ss_restaurants);
        smallIconResByCode.put("AEYN", R.drawable.ltk_suk_icon_ss_restaurants);
        smallIconResByCode.put("AEYO", R.drawable.ltk_suk_icon_ss_restaurants);
        smallIconResByCode.put("AEYP", R.drawable.ltk_suk_icon_ss_restaurants);
        smallIconResByCode.put("AEYQ", R.drawable.ltk_suk_icon_ss_restaurants);
        smallIconResByCode.put("AEOL", R.drawable.ltk_suk_icon_ss_restaurants);
        smallIconResByCode.put("AEOM", R.drawable.ltk_suk_icon_ss_restaurants);
        smallIconResByCode.put("AEON", R.drawable.ltk_suk_icon_ss_restaurants);
        smallIconResByCode.put("AEOO", R.drawable.ltk_suk_icon_ss_restaurants);
        smallIconResByCode.put("AEOP", R.drawable.ltk_suk_icon_ss_restaurants);
        smallIconResByCode.put("AEOQ", R.drawable.ltk_suk_icon_ss_restaurants);
        smallIconResByCode.put("AEOR", R.drawable.ltk_suk_icon_ss_restaurants);
        smallIconResByCode.put("AEOS", R.drawable.ltk_suk_icon_ss_restaurants);
        smallIconResByCode.put("AEOT", R.drawable.ltk_suk_icon_ss_restaurants);
        smallIconResByCode.put("AEOU", R.drawable.ltk_suk_icon_ss_restaurants);
        smallIconResByCode.put("AEOV", R.drawable.ltk_suk_icon_ss_restaurants);
        smallIconResByCode.put("AEOW", R.drawable.ltk_suk_icon_ss_restaurants);
        smallIconResByCode.put("AEOY", R.drawable.ltk_suk_icon_ss_restaurants);
        smallIconResByCode.put("AEOZ", R.drawable.ltk_suk_icon_ss_restaurants);
        smallIconResByCode.put("AEPA", R.drawable.ltk_suk_icon_ss_restaurants);
        smallIconResByCode.put("AEPB", R.drawable.ltk_suk_icon_ss_restaurants);
        smallIconResByCode.put("AEPC", R.drawable.ltk_suk_icon_ss_restaurants);
        smallIconResByCode.put("AEPD", R.drawable.ltk_suk_icon_ss_restaurants);
        smallIconResByCode.put("AEPF", R.drawable.ltk_suk_icon_ss_restaurants);
        smallIconResByCode.put("AEPG", R.drawable.ltk_suk_icon_ss_restaurants);
        smallIconResByCode.put("AEPI", R.drawable.ltk_suk_icon_ss_restaurants);
        smallIconResByCode.put("AEPJ", R.drawable.ltk_suk_icon_ss_restaurants);
        smallIconResByCode.put("AEPK", R.drawable.ltk_suk_icon_ss_restaurants);
        smallIconResByCode.put("AEPL", R.drawable.ltk_suk_icon_ss_restaurants);
        smallIconResByCode.put("AEPM", R.drawable.ltk_suk_icon_ss_restaurants);
        smallIconResByCode.put("AEPO", R.drawable.ltk_suk_icon_ss_restaurants);
        smallIconResByCode.put("AEPR", R.drawable.ltk_suk_icon_ss_restaurants);
        smallIconResByCode.put("AEPS", R.drawable.ltk_suk_icon_ss_restaurants);
        smallIconResByCode.put("AEPT", R.drawable.ltk_suk_icon_ss_restaurants);
        smallIconResByCode.put("AEPU", R.drawable.ltk_suk_icon_ss_restaurants);
        smallIconResByCode.put("AEPV", R.drawable.ltk_suk_icon_ss_restaurants);
        smallIconResByCode.put("AEPX", R.drawable.ltk_suk_icon_ss_restaurants);
        smallIconResByCode.put("AEPY", R.drawable.ltk_suk_icon_ss_restaurants);
        smallIconResByCode.put("AEPZ", R.drawable.ltk_suk_icon_ss_restaurants);
        smallIconResByCode.put("AEQA", R.drawable.ltk_suk_icon_ss_restaurants);
        smallIconResByCode.put("AEQB", R.drawable.ltk_suk_icon_ss_restaurants);
        smallIconResByCode.put("AEQC", R.drawable.ltk_suk_icon_ss_restaurants);
        smallIconResByCode.put("AEQD", R.drawable.ltk_suk_icon_ss_restaurants);
        smallIconResByCode.put("AEQE", R.drawable.ltk_suk_icon_ss_restaurants);
        smallIconResByCode.put("AEQF", R.drawable.ltk_suk_icon_ss_restaurants);
        smallIconResByCode.put("AEQG", R.drawable.ltk_suk_icon_ss_restaurants);
        smallIconResByCode.put("AEQH", R.drawable.ltk_suk_icon_ss_restaurants);
        smallIconResByCode.put("AEQI", R.drawable.ltk_suk_icon_ss_restaurants);
        // AEI uses the small sushi drawable, and the next three codes use the small doughnuts
        // drawable.
        smallIconResByCode.put("AEI", R.drawable.ltk_suk_icon_ss_sushi);
        smallIconResByCode.put("AEOE", R.drawable.ltk_suk_icon_ss_doughnuts);
        // The later put for AEOG, so gray lookups of AEOG return the doughnuts drawable, matching
        // the explore map.
        smallIconResByCode.put("AEOG", R.drawable.ltk_suk_icon_ss_doughnuts);
        smallIconResByCode.put("AEPE", R.drawable.ltk_suk_icon_ss_doughnuts);
        // The AH codes repeat the explore map's lodging mapping, with camp grounds and skiing as
        // the exceptions.
        smallIconResByCode.put("AH", R.drawable.ltk_suk_icon_ss_lodging);
        smallIconResByCode.put("AHB", R.drawable.ltk_suk_icon_ss_camp_grounds);
        smallIconResByCode.put("AHD", R.drawable.ltk_suk_icon_ss_skiing);
        smallIconResByCode.put("AHA", R.drawable.ltk_suk_icon_ss_lodging);
        smallIconResByCode.put("AHC", R.drawable.ltk_suk_icon_ss_lodging);
        smallIconResByCode.put("AHG", R.drawable.ltk_suk_icon_ss_lodging);
        smallIconResByCode.put("AHH", R.drawable.ltk_suk_icon_ss_lodging);
        // The AK codes, using the same shopping and grocery split as the explore map.
        smallIconResByCode.put("AK", R.drawable.ltk_suk_icon_ss_shopping);
        smallIconResByCode.put("AKA", R.drawable.ltk_suk_icon_ss_book_stores);
        smallIconResByCode.put("AKD", R.drawable.ltk_suk_icon_ss_grocery);
        smallIconResByCode.put("AKN", R.drawable.ltk_suk_icon_ss_hardware);
        smallIconResByCode.put("AKO", R.drawable.ltk_suk_icon_ss_liquor);
        smallIconResByCode.put("AKQ", R.drawable.ltk_suk_icon_ss_music);
        smallIconResByCode.put("AKG", R.drawable.ltk_suk_icon_ss_sporting_goods);
        smallIconResByCode.put("AKC", R.drawable.ltk_suk_icon_ss_shopping);
        smallIconResByCode.put("AKH", R.drawable.ltk_suk_icon_ss_shopping);
        smallIconResByCode.put("AKI", R.drawable.ltk_suk_icon_ss_shopping);
        smallIconResByCode.put("AKF", R.drawable.ltk_suk_icon_ss_shopping);
        smallIconResByCode.put("AKK", R.drawable.ltk_suk_icon_ss_shopping);
        smallIconResByCode.put("AKL", R.drawable.ltk_suk_icon_ss_shopping);
        smallIconResByCode.put("AKM", R.drawable.ltk_suk_icon_ss_shopping);
        smallIconResByCode.put("AKP", R.drawable.ltk_suk_icon_ss_shopping);
        smallIconResByCode.put("AKV", R.drawable.ltk_suk_icon_ss_shopping);
        smallIconResByCode.put("AKX", R.drawable.ltk_suk_icon_ss_grocery);
        smallIconResByCode.put("AKB", R.drawable.ltk_suk_icon_ss_grocery);
        smallIconResByCode.put("AKJ", R.drawable.ltk_suk_icon_ss_grocery);
        smallIconResByCode.put("AKS", R.drawable.ltk_suk_icon_ss_grocery);
        smallIconResByCode.put("AKT", R.drawable.ltk_suk_icon_ss_grocery);
        smallIconResByCode.put("AKU", R.drawable.ltk_suk_icon_ss_grocery);
        // The AN codes, with the same health care, dentists, optometrists and pharmacies split as
        // in the explore map.
        smallIconResByCode.put("AN", R.drawable.ltk_suk_icon_ss_health_care);
        smallIconResByCode.put("ANA", R.drawable.ltk_suk_icon_ss_dentists);
        smallIconResByCode.put("ANO", R.drawable.ltk_suk_icon_ss_optometrists);
        smallIconResByCode.put("ANC", R.drawable.ltk_suk_icon_ss_pharmacies);
        smallIconResByCode.put("ANB", R.drawable.ltk_suk_icon_ss_health_care);
        smallIconResByCode.put("AND", R.drawable.ltk_suk_icon_ss_health_care);
        smallIconResByCode.put("ANE", R.drawable.ltk_suk_icon_ss_health_care);
        smallIconResByCode.put("ANEA", R.drawable.ltk_suk_icon_ss_health_care);
        smallIconResByCode.put("ANEB", R.drawable.ltk_suk_icon_ss_health_care);
        smallIconResByCode.put("ANEC", R.drawable.ltk_suk_icon_ss_health_care);
        smallIconResByCode.put("ANED", R.drawable.ltk_suk_icon_ss_health_care);
        smallIconResByCode.put("ANEE", R.drawable.ltk_suk_icon_ss_health_care);
        smallIconResByCode.put("ANEF", R.drawable.ltk_suk_icon_ss_health_care);
        smallIconResByCode.put("ANEH", R.drawable.ltk_suk_icon_ss_health_care);
        smallIconResByCode.put("ANF", R.drawable.ltk_suk_icon_ss_health_care);
        smallIconResByCode.put("ANG", R.drawable.ltk_suk_icon_ss_health_care);
        smallIconResByCode.put("ANH", R.drawable.ltk_suk_icon_ss_health_care);
        smallIconResByCode.put("ANI", R.drawable.ltk_suk_icon_ss_health_care);
        smallIconResByCode.put("ANJ", R.drawable.ltk_suk_icon_ss_health_care);
        smallIconResByCode.put("ANM", R.drawable.ltk_suk_icon_ss_health_care);
        smallIconResByCode.put("ANN", R.drawable.ltk_suk_icon_ss_health_care);
        smallIconResByCode.put("ANK", R.drawable.ltk_suk_icon_ss_optometrists);
        smallIconResByCode.put("ANL", R.drawable.ltk_suk_icon_ss_optometrists);
        // The AB codes, with the same entertainment subdivisions as in the explore map.
        smallIconResByCode.put("AB", R.drawable.ltk_suk_icon_ss_entertainment);
        smallIconResByCode.put("ABAC", R.drawable.ltk_suk_icon_ss_aquariums);
        smallIconResByCode.put("ABT", R.drawable.ltk_suk_icon_ss_bowling_alleys);
        smallIconResByCode.put("ABB", R.drawable.ltk_suk_icon_ss_casinos);
        smallIconResByCode.put("ABC", R.drawable.ltk_suk_icon_ss_conventions);
        smallIconResByCode.put("ABU", R.drawable.ltk_suk_icon_ss_fishing);
        smallIconResByCode.put("ABD", R.drawable.ltk_suk_icon_ss_golf_courses);
        smallIconResByCode.put("ABS", R.drawable.ltk_suk_icon_ss_live_theaters);
        smallIconResByCode.put("ABE", R.drawable.ltk_suk_icon_ss_movie_theaters);
        smallIconResByCode.put("ABM", R.drawable.ltk_suk_icon_ss_nightclubs);
        smallIconResByCode.put("ABP", R.drawable.ltk_suk_icon_ss_parks);
        smallIconResByCode.put("ABX", R.drawable.ltk_suk_icon_ss_race_tracks);
        smallIconResByCode.put("ABJ", R.drawable.ltk_suk_icon_ss_wineries);
        smallIconResByCode.put("ABQ", R.drawable.ltk_suk_icon_ss_zoos);
        smallIconResByCode.put("ABN", R.drawable.ltk_suk_icon_ss_entertainment);
        smallIconResByCode.put("ABO", R.drawable.ltk_suk_icon_ss_entertainment);
        smallIconResByCode.put("ABR", R.drawable.ltk_suk_icon_ss_entertainment);
        smallIconResByCode.put("ABZ", R.drawable.ltk_suk_icon_ss_entertainment);
        smallIconResByCode.put("ABAA", R.drawable.ltk_suk_icon_ss_casinos);
        smallIconResByCode.put("ABF", R.drawable.ltk_suk_icon_ss_conventions);
        smallIconResByCode.put("ABAB", R.drawable.ltk_suk_icon_ss_live_theaters);
        smallIconResByCode.put("ABV", R.drawable.ltk_suk_icon_ss_hunting);
        smallIconResByCode.put("ABY", R.drawable.ltk_suk_icon_ss_ice_skating);
        // The AA and AF codes, again without two-letter keys, so a bare AA or AF misses.
        smallIconResByCode.put("AAA", R.drawable.ltk_suk_icon_ss_atms);
        smallIconResByCode.put("AAB", R.drawable.ltk_suk_icon_ss_banks);
        smallIconResByCode.put("AAC", R.drawable.ltk_suk_icon_ss_banks);
        smallIconResByCode.put("AAD", R.drawable.ltk_suk_icon_ss_banks);
        smallIconResByCode.put("AFA", R.drawable.ltk_suk_icon_ss_courts);
        smallIconResByCode.put("AFG", R.drawable.ltk_suk_icon_ss_fire_stations);
        smallIconResByCode.put("AFB", R.drawable.ltk_suk_icon_ss_libraries);
        smallIconResByCode.put("AFC", R.drawable.ltk_suk_icon_ss_police_stations);
        smallIconResByCode.put("AFD", R.drawable.ltk_suk_icon_ss_post_offices);
        smallIconResByCode.put("AFE", R.drawable.ltk_suk_icon_ss_schools);
        smallIconResByCode.put("AFF", R.drawable.ltk_suk_icon_ss_schools);
        // The AL travel codes, the same set as in the explore map.
        smallIconResByCode.put("ALA", R.drawable.ltk_suk_icon_ss_airports);
        smallIconResByCode.put("ALB", R.drawable.ltk_suk_icon_ss_bus_stations);
        smallIconResByCode.put("ALC", R.drawable.ltk_suk_icon_ss_car_rentals);
        smallIconResByCode.put("ALN", R.drawable.ltk_suk_icon_ss_ferry_terminal);
        smallIconResByCode.put("ALP", R.drawable.ltk_suk_icon_ss_landmarks);
        smallIconResByCode.put("ALE", R.drawable.ltk_suk_icon_ss_parking);
        smallIconResByCode.put("ALK", R.drawable.ltk_suk_icon_ss_taxicabs);
        smallIconResByCode.put("ALG", R.drawable.ltk_suk_icon_ss_tourist_info);
        smallIconResByCode.put("ALH", R.drawable.ltk_suk_icon_ss_train_stations);
        smallIconResByCode.put("ALL", R.drawable.ltk_suk_icon_ss_airports);
        smallIconResByCode.put("ALM", R.drawable.ltk_suk_icon_ss_airports);
        smallIconResByCode.put("ALD", R.drawable.ltk_suk_icon_ss_landmarks);
        smallIconResByCode.put("ALF", R.drawable.ltk_suk_icon_ss_landmarks);
        smallIconResByCode.put("ALI", R.drawable.ltk_suk_icon_ss_car_rentals);
        smallIconResByCode.put("ALJ", R.drawable.ltk_suk_icon_ss_car_rentals);
        smallIconResByCode.put("ALO", R.drawable.ltk_suk_icon_ss_car_rentals);
        // The AI codes, with the same barbers, laundries, mailing, worship and personal services
        // grouping.
        smallIconResByCode.put("AIJ", R.drawable.ltk_suk_icon_ss_barbers);
        smallIconResByCode.put("AIF", R.drawable.ltk_suk_icon_ss_laundries);
        smallIconResByCode.put("AIG", R.drawable.ltk_suk_icon_ss_mailing);
        smallIconResByCode.put("AII", R.drawable.ltk_suk_icon_ss_worship);
        smallIconResByCode.put("AIK", R.drawable.ltk_suk_icon_ss_barbers);
        smallIconResByCode.put("AIB", R.drawable.ltk_suk_icon_ss_mailing);
        smallIconResByCode.put("AIY", R.drawable.ltk_suk_icon_ss_laundries);
        smallIconResByCode.put("AIU", R.drawable.ltk_suk_icon_ss_worship);
        smallIconResByCode.put("AIV", R.drawable.ltk_suk_icon_ss_worship);
        smallIconResByCode.put("AIW", R.drawable.ltk_suk_icon_ss_worship);
        smallIconResByCode.put("AIX", R.drawable.ltk_suk_icon_ss_worship);
        smallIconResByCode.put("AIE", R.drawable.ltk_suk_icon_ss_personal_services);
        // The AC codes, ending with ACL on motorcycle. This map has no movie or vzw-store key, so
        // those codes give 0 in the gray lookup and null in getImageResourceByIconId.
        smallIconResByCode.put("AC", R.drawable.ltk_suk_icon_ss_automotive);
        smallIconResByCode.put("ACF", R.drawable.ltk_suk_icon_ss_auto_repair);
        smallIconResByCode.put("ACJ", R.drawable.ltk_suk_icon_ss_car_washes);
        smallIconResByCode.put("ACC", R.drawable.ltk_suk_icon_ss_gas_stations);
        smallIconResByCode.put("ACK", R.drawable.ltk_suk_icon_ss_truck_stop);
        smallIconResByCode.put("ACE", R.drawable.ltk_suk_icon_ss_automotive);
        smallIconResByCode.put("ACH", R.drawable.ltk_suk_icon_ss_automotive);
        smallIconResByCode.put("ACB", R.drawable.ltk_suk_icon_ss_automotive);
        smallIconResByCode.put("ACQ", R.drawable.ltk_suk_icon_ss_automotive);
        smallIconResByCode.put("ACI", R.drawable.ltk_suk_icon_ss_automotive);
        smallIconResByCode.put("ACM", R.drawable.ltk_suk_icon_ss_automotive);
        smallIconResByCode.put("ACP", R.drawable.ltk_suk_icon_ss_automotive);
        smallIconResByCode.put("ACG", R.drawable.ltk_suk_icon_ss_auto_repair);
        smallIconResByCode.put("ACO", R.drawable.ltk_suk_icon_ss_auto_repair);
        smallIconResByCode.put("ACN", R.drawable.ltk_suk_icon_ss_truck_stop);
        smallIconResByCode.put("ACL", R.drawable.ltk_suk_icon_ss_motorcycle);

        // whiteIconResByCode repeats the small map's category codes with _w drawables, but has no
        // DD or B-code entries, so getWhiteImageResourceByCategory returns 0 for those codes.
        whiteIconResByCode.put("AE", R.drawable.ltk_suk_icon_ss_restaurants_w);
        whiteIconResByCode.put("AEC", R.drawable.ltk_suk_icon_ss_bars_brewery_w);
        whiteIconResByCode.put("AEE", R.drawable.ltk_suk_icon_ss_coffee_shops_w);
        whiteIconResByCode.put("AEF", R.drawable.ltk_suk_icon_ss_fast_food_w);
        whiteIconResByCode.put("AEK", R.drawable.ltk_suk_icon_ss_pizza_w);
        whiteIconResByCode.put("AEOC", R.drawable.ltk_suk_icon_ss_sushi_w);
        whiteIconResByCode.put("AEOF", R.drawable.ltk_suk_icon_ss_doughnuts_w);
        whiteIconResByCode.put("AEOX", R.drawable.ltk_suk_icon_ss_ice_cream_w);
        whiteIconResByCode.put("AEQJ", R.drawable.ltk_suk_icon_ss_wine_bar_w);
        whiteIconResByCode.put("AEA", R.drawable.ltk_suk_icon_ss_restaurants_w);
        whiteIconResByCode.put("AEOA", R.drawable.ltk_suk_icon_ss_restaurants_w);
        whiteIconResByCode.put("AED", R.drawable.ltk_suk_icon_ss_restaurants_w);
        whiteIconResByCode.put("AEG", R.drawable.ltk_suk_icon_ss_restaurants_w);
        whiteIconResByCode.put("AEH", R.drawable.ltk_suk_icon_ss_restaurants_w);
        whiteIconResByCode.put("AEJ", R.drawable.ltk_suk_icon_ss_restaurants_w);
        whiteIconResByCode.put("AEL", R.drawable.ltk_suk_icon_ss_restaurants_w);
        whiteIconResByCode.put("AEOD", R.drawable.ltk_suk_icon_ss_restaurants_w);
        whiteIconResByCode.put("AEM", R.drawable.ltk_suk_icon_ss_restaurants_w);
        whiteIconResByCode.put("AEYA", R.drawable.ltk_suk_icon_ss_restaurants_w);
        whiteIconResByCode.put("AEYC", R.drawable.ltk_suk_icon_ss_restaurants_w);
        whiteIconResByCode.put("AEYD", R.drawable.ltk_suk_icon_ss_restaurants_w);
        whiteIconResByCode.put("AEYE", R.drawable.ltk_suk_icon_ss_restaurants_w);
        whiteIconResByCode.put("AEYF", R.drawable.ltk_suk_icon_ss_restaurants_w);
        whiteIconResByCode.put("AEYG", R.drawable.ltk_suk_icon_ss_restaurants_w);
        whiteIconResByCode.put("AEYH", R.drawable.ltk_suk_icon_ss_restaurants_w);
        whiteIconResByCode.put("AEYI", R.drawable.ltk_suk_icon_ss_restaurants_w);
        whiteIconResByCode.put("AEYJ", R.drawable.ltk_suk_icon_ss_restaurants_w);
        // This AEOG restaurants entry is replaced by the doughnuts put below, as in the other two
        // maps.
        whiteIconResByCode.put("AEOG", R.drawable.ltk_suk_icon_ss_restaurants_w);
        whiteIconResByCode.put("AEOH", R.drawable.ltk_suk_icon_ss_restaurants_w);
        whiteIconResByCode.put("AEOI", R.drawable.ltk_suk_icon_ss_restaurants_w);
        whiteIconResByCode.put("AEOJ", R.drawable.ltk_suk_icon_ss_restaurants_w);
        whiteIconResByCode.put("AEYK", R.drawable.ltk_suk_icon_ss_restaurants_w);
        whiteIconResByCode.put("AEYL", R.drawable.ltk_suk_icon_ss_restaurants_w);
        whiteIconResByCode.put("AEOK", R.drawable.ltk_suk_icon_ss_restaurants_w);
        whiteIconResByCode.put("AEYM", R.drawable.ltk_suk_icon_ss_restaurants_w);
        whiteIconResByCode.put("AEYN", R.drawable.ltk_suk_icon_ss_restaurants_w);
        whiteIconResByCode.put("AEYO", R.drawable.ltk_suk_icon_ss_restaurants_w);
        whiteIconResByCode.put("AEYP", R.drawable.ltk_suk_icon_ss_restaurants_w);
        whiteIconResByCode.put("AEYQ", R.drawable.ltk_suk_icon_ss_restaurants_w);
        whiteIconResByCode.put("AEOL", R.drawable.ltk_suk_icon_ss_restaurants_w);
        whiteIconResByCode.put("AEOM", R.drawable.ltk_suk_icon_ss_restaurants_w);
        whiteIconResByCode.put("AEON", R.drawable.ltk_suk_icon_ss_restaurants_w);
        whiteIconResByCode.put("AEOO", R.drawable.ltk_suk_icon_ss_restaurants_w);
        whiteIconResByCode.put("AEOP", R.drawable.ltk_suk_icon_ss_restaurants_w);
        whiteIconResByCode.put("AEOQ", R.drawable.ltk_suk_icon_ss_restaurants_w);
        whiteIconResByCode.put("AEOR", R.drawable.ltk_suk_icon_ss_restaurants_w);
        whiteIconResByCode.put("AEOS", R.drawable.ltk_suk_icon_ss_restaurants_w);
        whiteIconResByCode.put("AEOT", R.drawable.ltk_suk_icon_ss_restaurants_w);
        whiteIconResByCode.put("AEOU", R.drawable.ltk_suk_icon_ss_restaurants_w);
        whiteIconResByCode.put("AEOV", R.drawable.ltk_suk_icon_ss_restaurants_w);
        whiteIconResByCode.put("AEOW", R.drawable.ltk_suk_icon_ss_restaurants_w);
        whiteIconResByCode.put("AEOY", R.drawable.ltk_suk_icon_ss_restaurants_w);
        whiteIconResByCode.put("AEOZ", R.drawable.ltk_suk_icon_ss_restaurants_w);
        whiteIconResByCode.put("AEPA", R.drawable.ltk_suk_icon_ss_restaurants_w);
        whiteIconResByCode.put("AEPB", R.drawable.ltk_suk_icon_ss_restaurants_w);
        whiteIconResByCode.put("AEPC", R.drawable.ltk_suk_icon_ss_restaurants_w);
        whiteIconResByCode.put("AEPD", R.drawable.ltk_suk_icon_ss_restaurants_w);
        whiteIconResByCode.put("AEPF", R.drawable.ltk_suk_icon_ss_restaurants_w);
        whiteIconResByCode.put("AEPG", R.drawable.ltk_suk_icon_ss_restaurants_w);
        whiteIconResByCode.put("AEPI", R.drawable.ltk_suk_icon_ss_restaurants_w);
        whiteIconResByCode.put("AEPJ", R.drawable.ltk_suk_icon_ss_restaurants_w);
        whiteIconResByCode.put("AEPK", R.drawable.ltk_suk_icon_ss_restaurants_w);
        whiteIconResByCode.put("AEPL", R.drawable.ltk_suk_icon_ss_restaurants_w);
        whiteIconResByCode.put("AEPM", R.drawable.ltk_suk_icon_ss_restaurants_w);
        whiteIconResByCode.put("AEPO", R.drawable.ltk_suk_icon_ss_restaurants_w);
        whiteIconResByCode.put("AEPR", R.drawable.ltk_suk_icon_ss_restaurants_w);
        whiteIconResByCode.put("AEPS", R.drawable.ltk_suk_icon_ss_restaurants_w);
        whiteIconResByCode.put("AEPT", R.drawable.ltk_suk_icon_ss_restaurants_w);
        whiteIconResByCode.put("AEPU", R.drawable.ltk_suk_icon_ss_restaurants_w);
        whiteIconResByCode.put("AEPV", R.drawable.ltk_suk_icon_ss_restaurants_w);
        whiteIconResByCode.put("AEPX", R.drawable.ltk_suk_icon_ss_restaurants_w);
        whiteIconResByCode.put("AEPY", R.drawable.ltk_suk_icon_ss_restaurants_w);
        whiteIconResByCode.put("AEPZ", R.drawable.ltk_suk_icon_ss_restaurants_w);
        whiteIconResByCode.put("AEQA", R.drawable.ltk_suk_icon_ss_restaurants_w);
        whiteIconResByCode.put("AEQB", R.drawable.ltk_suk_icon_ss_restaurants_w);
        whiteIconResByCode.put("AEQC", R.drawable.ltk_suk_icon_ss_restaurants_w);
        whiteIconResByCode.put("AEQD", R.drawable.ltk_suk_icon_ss_restaurants_w);
        whiteIconResByCode.put("AEQE", R.drawable.ltk_suk_icon_ss_restaurants_w);
        whiteIconResByCode.put("AEQF", R.drawable.ltk_suk_icon_ss_restaurants_w);
        whiteIconResByCode.put("AEQG", R.drawable.ltk_suk_icon_ss_restaurants_w);
        whiteIconResByCode.put("AEQH", R.drawable.ltk_suk_icon_ss_restaurants_w);
        whiteIconResByCode.put("AEQI", R.drawable.ltk_suk_icon_ss_restaurants_w);
        whiteIconResByCode.put("AEI", R.drawable.ltk_suk_icon_ss_sushi_w);
        whiteIconResByCode.put("AEOE", R.drawable.ltk_suk_icon_ss_doughnuts_w);
        // The final value for AEOG in the white map is the white doughnuts drawable.
        whiteIconResByCode.put("AEOG", R.drawable.ltk_suk_icon_ss_doughnuts_w);
        whiteIconResByCode.put("AEPE", R.drawable.ltk_suk_icon_ss_doughnuts_w);
        // The AH codes repeat the lodging, camp grounds and skiing split with white drawables.
        whiteIconResByCode.put("AH", R.drawable.ltk_suk_icon_ss_lodging_w);
        whiteIconResByCode.put("AHB", R.drawable.ltk_suk_icon_ss_camp_grounds_w);
        whiteIconResByCode.put("AHD", R.drawable.ltk_suk_icon_ss_skiing_w);
        whiteIconResByCode.put("AHA", R.drawable.ltk_suk_icon_ss_lodging_w);
        whiteIconResByCode.put("AHC", R.drawable.ltk_suk_icon_ss_lodging_w);
        whiteIconResByCode.put("AHG", R.drawable.ltk_suk_icon_ss_lodging_w);
        whiteIconResByCode.put("AHH", R.drawable.ltk_suk_icon_ss_lodging_w);
        // The AK codes repeat the shopping and grocery split with white drawables.
        whiteIconResByCode.put("AK", R.drawable.ltk_suk_icon_ss_shopping_w);
        whiteIconResByCode.put("AKA", R.drawable.ltk_suk_icon_ss_book_stores_w);
        whiteIconResByCode.put("AKD", R.drawable.ltk_suk_icon_ss_grocery_w);
        whiteIconResByCode.put("AKN", R.drawable.ltk_suk_icon_ss_hardware_w);
        whiteIconResByCode.put("AKO", R.drawable.ltk_suk_icon_ss_liquor_w);
        whiteIconResByCode.put("AKQ", R.drawable.ltk_suk_icon_ss_music_w);
        whiteIconResByCode.put("AKG", R.drawable.ltk_suk_icon_ss_sporting_goods_w);
        whiteIconResByCode.put("AKC", R.drawable.ltk_suk_icon_ss_shopping_w);
        whiteIconResByCode.put("AKH", R.drawable.ltk_suk_icon_ss_shopping_w);
        whiteIconResByCode.put("AKI", R.drawable.ltk_suk_icon_ss_shopping_w);
        whiteIconResByCode.put("AKF", R.drawable.ltk_suk_icon_ss_shopping_w);
        whiteIconResByCode.put("AKK", R.drawable.ltk_suk_icon_ss_shopping_w);
        whiteIconResByCode.put("AKL", R.drawable.ltk_suk_icon_ss_shopping_w);
        whiteIconResByCode.put("AKM", R.drawable.ltk_suk_icon_ss_shopping_w);
        whiteIconResByCode.put("AKP", R.drawable.ltk_suk_icon_ss_shopping_w);
        whiteIconResByCode.put("AKV", R.drawable.ltk_suk_icon_ss_shopping_w);
        whiteIconResByCode.put("AKX", R.drawable.ltk_suk_icon_ss_grocery_w);
        whiteIconResByCode.put("AKB", R.drawable.ltk_suk_icon_ss_grocery_w);
        whiteIconResByCode.put("AKJ", R.drawable.ltk_suk_icon_ss_grocery_w);
        whiteIconResByCode.put("AKS", R.drawable.ltk_suk_icon_ss_grocery_w);
        whiteIconResByCode.put("AKT", R.drawable.ltk_suk_icon_ss_grocery_w);
        whiteIconResByCode.put("AKU", R.drawable.ltk_suk_icon_ss_grocery_w);
        // The AN codes repeat the health care split with white drawables.
        whiteIconResByCode.put("AN", R.drawable.ltk_suk_icon_ss_health_care_w);
        whiteIconResByCode.put("ANA", R.drawable.ltk_suk_icon_ss_dentists_w);
        whiteIconResByCode.put("ANO", R.drawable.ltk_suk_icon_ss_optometrists_w);
        whiteIconResByCode.put("ANC", R.drawable.ltk_suk_icon_ss_pharmacies_w);
        whiteIconResByCode.put("ANB", R.drawable.ltk_suk_icon_ss_health_care_w);
        whiteIconResByCode.put("AND", R.drawable.ltk_suk_icon_ss_health_care_w);
        whiteIconResByCode.put("ANE", R.drawable.ltk_suk_icon_ss_health_care_w);
        whiteIconResByCode.put("ANEA", R.drawable.ltk_suk_icon_ss_health_care_w);
        whiteIconResByCode.put("ANEB", R.drawable.ltk_suk_icon_ss_health_care_w);
        whiteIconResByCode.put("ANEC", R.drawable.ltk_suk_icon_ss_health_care_w);
        whiteIconResByCode.put("ANED", R.drawable.ltk_suk_icon_ss_health_care_w);
        whiteIconResByCode.put("ANEE", R.drawable.ltk_suk_icon_ss_health_care_w);
        whiteIconResByCode.put("ANEF", R.drawable.ltk_suk_icon_ss_health_care_w);
        whiteIconResByCode.put("ANEH", R.drawable.ltk_suk_icon_ss_health_care_w);
        whiteIconResByCode.put("ANF", R.drawable.ltk_suk_icon_ss_health_care_w);
        whiteIconResByCode.put("ANG", R.drawable.ltk_suk_icon_ss_health_care_w);
        whiteIconResByCode.put("ANH", R.drawable.ltk_suk_icon_ss_health_care_w);
        whiteIconResByCode.put("ANI", R.drawable.ltk_suk_icon_ss_health_care_w);
        whiteIconResByCode.put("ANJ", R.drawable.ltk_suk_icon_ss_health_care_w);
        whiteIconResByCode.put("ANM", R.drawable.ltk_suk_icon_ss_health_care_w);
        whiteIconResByCode.put("ANN", R.drawable.ltk_suk_icon_ss_health_care_w);
        whiteIconResByCode.put("ANK", R.drawable.ltk_suk_icon_ss_optometrists_w);
        whiteIconResByCode.put("ANL", R.drawable.ltk_suk_icon_ss_optometrists_w);
        // The AB codes repeat the entertainment split.
        whiteIconResByCode.put("AB", R.drawable.ltk_suk_icon_ss_entertainment_w);
        whiteIconResByCode.put("ABAC", R.drawable.ltk_suk_icon_ss_aquariums_w);
        whiteIconResByCode.put("ABT", R.drawable.ltk_suk_icon_ss_bowling_alleys_w);
        whiteIconResByCode.put("ABB", R.drawable.ltk_suk_icon_ss_casinos_w);
        whiteIconResByCode.put("ABC", R.drawable.ltk_suk_icon_ss_conventions_w);
        whiteIconResByCode.put("ABU", R.drawable.ltk_suk_icon_ss_fishing_w);
        whiteIconResByCode.put("ABD", R.drawable.ltk_suk_icon_ss_golf_courses_w);
        whiteIconResByCode.put("ABS", R.drawable.ltk_suk_icon_ss_live_theaters_w);
        whiteIconResByCode.put("ABE", R.drawable.ltk_suk_icon_ss_movie_theaters_w);
        whiteIconResByCode.put("ABM", R.drawable.ltk_suk_icon_ss_nightclubs_w);
        whiteIconResByCode.put("ABP", R.drawable.ltk_suk_icon_ss_parks_w);
        whiteIconResByCode.put("ABX", R.drawable.ltk_suk_icon_ss_race_tracks_w);
        whiteIconResByCode.put("ABJ", R.drawable.ltk_suk_icon_ss_wineries_w);
        whiteIconResByCode.put("ABQ", R.drawable.ltk_suk_icon_ss_zoos_w);
        whiteIconResByCode.put("ABN", R.drawable.ltk_suk_icon_ss_entertainment_w);
        whiteIconResByCode.put("ABO", R.drawable.ltk_suk_icon_ss_entertainment_w);
        whiteIconResByCode.put("ABR", R.drawable.ltk_suk_icon_ss_entertainment_w);
        whiteIconResByCode.put("ABZ", R.drawable.ltk_suk_icon_ss_entertainment_w);
        whiteIconResByCode.put("ABAA", R.drawable.ltk_suk_icon_ss_casinos_w);
        whiteIconResByCode.put("ABF", R.drawable.ltk_suk_icon_ss_conventions_w);
        whiteIconResByCode.put("ABAB", R.drawable.ltk_suk_icon_ss_live_theaters_w);
        whiteIconResByCode.put("ABV", R.drawable.ltk_suk_icon_ss_hunting);
        whiteIconResByCode.put("ABY", R.drawable.ltk_suk_icon_ss_ice_skating);
        // The AA, AF, AL and AI codes follow, again with no two-letter keys for those groups.
        whiteIconResByCode.put("AAA", R.drawable.ltk_suk_icon_ss_atms_w);
        whiteIconResByCode.put("AAB", R.drawable.ltk_suk_icon_ss_banks_w);
        whiteIconResByCode.put("AAC", R.drawable.ltk_suk_icon_ss_banks_w);
        whiteIconResByCode.put("AAD", R.drawable.ltk_suk_icon_ss_banks_w);
        whiteIconResByCode.put("AFA", R.drawable.ltk_suk_icon_ss_courts_w);
        whiteIconResByCode.put("AFG", R.drawable.ltk_suk_icon_ss_fire_stations_w);
        whiteIconResByCode.put("AFB", R.drawable.ltk_suk_icon_ss_libraries_w);
        whiteIconResByCode.put("AFC", R.drawable.ltk_suk_icon_ss_police_stations_w);
        whiteIconResByCode.put("AFD", R.drawable.ltk_suk_icon_ss_post_offices_w);
        whiteIconResByCode.put("AFE", R.drawable.ltk_suk_icon_ss_schools_w);
        whiteIconResByCode.put("AFF", R.drawable.ltk_suk_icon_ss_schools_w);
        whiteIconResByCode.put("ALA", R.drawable.ltk_suk_icon_ss_airports_w);
        whiteIconResByCode.put("ALB", R.drawable.ltk_suk_icon_ss_bus_stations_w);
        whiteIconResByCode.put("ALC", R.drawable.ltk_suk_icon_ss_car_rentals_w);
        whiteIconResByCode.put("ALN", R.drawable.ltk_suk_icon_ss_ferry_terminal_w);
        whiteIconResByCode.put("ALP", R.drawable.ltk_suk_icon_ss_landmarks_w);
        whiteIconResByCode.put("ALE", R.drawable.ltk_suk_icon_ss_parking_w);
        whiteIconResByCode.put("ALK", R.drawable.ltk_suk_icon_ss_taxicabs_w);
        whiteIconResByCode.put("ALG", R.drawable.ltk_suk_icon_ss_tourist_info_w);
        whiteIconResByCode.put("ALH", R.drawable.ltk_suk_icon_ss_train_stations_w);
        whiteIconResByCode.put("ALL", R.drawable.ltk_suk_icon_ss_airports_w);
        whiteIconResByCode.put("ALM", R.drawable.ltk_suk_icon_ss_airports_w);
        whiteIconResByCode.put("ALD", R.drawable.ltk_suk_icon_ss_landmarks_w);
        whiteIconResByCode.put("ALF", R.drawable.ltk_suk_icon_ss_landmarks_w);
        whiteIconResByCode.put("ALI", R.drawable.ltk_suk_icon_ss_car_rentals_w);
        whiteIconResByCode.put("ALJ", R.drawable.ltk_suk_icon_ss_car_rentals_w);
        whiteIconResByCode.put("ALO", R.drawable.ltk_suk_icon_ss_car_rentals_w);
        whiteIconResByCode.put("AIJ", R.drawable.ltk_suk_icon_ss_barbers_w);
        whiteIconResByCode.put("AIF", R.drawable.ltk_suk_icon_ss_laundries_w);
        whiteIconResByCode.put("AIG", R.drawable.ltk_suk_icon_ss_mailing_w);
        whiteIconResByCode.put("AII", R.drawable.ltk_suk_icon_ss_worship_w);
        whiteIconResByCode.put("AIK", R.drawable.ltk_suk_icon_ss_barbers_w);
        whiteIconResByCode.put("AIB", R.drawable.ltk_suk_icon_ss_mailing_w);
        whiteIconResByCode.put("AIY", R.drawable.ltk_suk_icon_ss_laundries_w);
        whiteIconResByCode.put("AIU", R.drawable.ltk_suk_icon_ss_worship_w);
        whiteIconResByCode.put("AIV", R.drawable.ltk_suk_icon_ss_worship_w);
        whiteIconResByCode.put("AIW", R.drawable.ltk_suk_icon_ss_worship_w);
        whiteIconResByCode.put("AIX", R.drawable.ltk_suk_icon_ss_worship_w);
        whiteIconResByCode.put("AIE", R.drawable.ltk_suk_icon_ss_personal_services_w);
        // The AC codes close the white map, so any automotive code listed here resolves in all
        // three maps.
        whiteIconResByCode.put("AC", R.drawable.ltk_suk_icon_ss_automotive_w);
        whiteIconResByCode.put("ACF", R.drawable.ltk_suk_icon_ss_auto_repair_w);
        whiteIconResByCode.put("ACJ", R.drawable.ltk_suk_icon_ss_car_washes_w);
        whiteIconResByCode.put("ACC", R.drawable.ltk_suk_icon_ss_gas_stations_w);
        whiteIconResByCode.put("ACK", R.drawable.ltk_suk_icon_ss_truck_stop_w);
        whiteIconResByCode.put("ACE", R.drawable.ltk_suk_icon_ss_automotive_w);
        whiteIconResByCode.put("ACH", R.drawable.ltk_suk_icon_ss_automotive_w);
        whiteIconResByCode.put("ACB", R.drawable.ltk_suk_icon_ss_automotive_w);
        whiteIconResByCode.put("ACQ", R.drawable.ltk_suk_icon_ss_automotive_w);
        whiteIconResByCode.put("ACI", R.drawable.ltk_suk_icon_ss_automotive_w);
        whiteIconResByCode.put("ACM", R.drawable.ltk_suk_icon_ss_automotive_w);
        whiteIconResByCode.put("ACP", R.drawable.ltk_suk_icon_ss_automotive_w);
        whiteIconResByCode.put("ACG", R.drawable.ltk_suk_icon_ss_auto_repair_w);
        whiteIconResByCode.put("ACO", R.drawable.ltk_suk_icon_ss_auto_repair_w);
        whiteIconResByCode.put("ACN", R.drawable.ltk_suk_icon_ss_truck_stop_w);
        whiteIconResByCode.put("ACL", R.drawable.ltk_suk_icon_ss_motorcycle_w);
    }

    /**
     * Orders strings by length, longest first, with nulls last; strings of equal length compare as
     * 0. The category lookups above use it as their sort order, so the first matching code is the
     * longest one present in the map.
     */
    private static class LongestFirstComparator implements Comparator<String> {

        @Override
        public int compare(String lhs, String rhs) {
            // A null lhs sorts after anything, so null codes are tried last, and HashMap.get(null)
            // then simply misses.
            if (lhs == null) {
                return 1;
            }
            // The mirror case: a non-null lhs goes before a null rhs.
            if (rhs == null) {
                return -1;
            }
            // A negative result puts the longer string first: compare("AEOC", "AE") is -1.
            if (lhs.length() > rhs.length()) {
                return -1;
            } else if (lhs.length() == rhs.length()) {
                // Equal lengths tie. Collections.sort is stable, so ["AKD", "AKA"] keeps AKD
                // first, and the grocery drawable wins over book stores.
                return 0;
            } else return 1;
        }

    }
}
