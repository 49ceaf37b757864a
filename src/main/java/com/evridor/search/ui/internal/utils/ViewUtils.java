/*
 * Static helpers that fill Android views from card and event data: text with fallback visibility,
 * images from resource ids, bitmaps or drawables, margins set by field name, category icons,
 * address lines and an actor list trimmed to fit the view's width. Most overloads pass defaults
 * down to one most general variant that does the work. The only shared state is a static Paint,
 * used to measure text inside runnables posted to each target view.
 */
package com.evridor.search.ui.internal.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evridor.common.FeatureManager;
import com.evridor.common.LTKContext;
import com.evridor.common.data.EventContent;
import com.evridor.search.ui.R;
import com.evridor.search.ui.model.Card;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ViewUtils {

	private static final String ELLIPSIS_TEXT = ",...";
	/**
	 * Escaped because replaceAll takes a regex, where a bare "|" matches the empty string and
	 * would put ", " between every character.
	 */
	private static final String PIPE_SEPARATOR_REGEX = "\\|";
	/**
	 * Shared between calls; each use sets the text size from its target view first, so
	 * measurements follow that view's font size.
	 */
	private static final Paint measurePaint = new Paint();

	private ViewUtils() {
		// make constructor invisible
	}

	/**
	 * Returns null both when the parent is null and when it has no child with that id.
	 */
	private static View findChildView(View view, int id) {
		if (view == null) {
			return null;
		}
		return view.findViewById(id);
	}

	/**
	 * Sets a public int field by name through reflection, so any LayoutParams subclass that has
	 * the field works. A missing field or any other failure leaves the params unchanged.
	 * setLayoutParams is not called, so the view is not asked to lay out again here.
	 */
	private static void setLayoutParamsField(View v, int margin, String fieldName) {
		if (v != null && v.getLayoutParams() != null) {
			ViewGroup.LayoutParams lp = v.getLayoutParams();
			try {
				lp.getClass().getField(fieldName).set(lp, margin);
			} catch (Exception e) {
				// layout params without such a field are left unchanged
			}
		}
	}

	/**
	 * Writes one line per view: simple class name, hex id, position within its parent and size. A
	 * view with no id (-1) prints "ffffffff".
	 */
	private static void appendViewInfo(StringBuilder builder, View v, String spaces) {
		builder.append(spaces);
		builder.append(v.getClass().getSimpleName());
		builder.append(", id: 0x");
		builder.append(Integer.toHexString(v.getId()));
		builder.append(", left: ");
		builder.append(v.getLeft());
		builder.append(", top: ");
		builder.append(v.getTop());
		builder.append(", width: ");
		builder.append(v.getWidth());
		builder.append(", height: ");
		builder.append(v.getHeight());
		builder.append("\n");
	}

	/**
	 * Walks the tree depth first, adding two spaces of indent per level; a null root writes
	 * nothing.
	 */
	private static void appendViewHierarchy(StringBuilder builder, ViewGroup view, String spaces) {
		if (view == null) {
			return;
		}

		appendViewInfo(builder, view, spaces);

		for (int i = 0; i < view.getChildCount(); i++) {
			View child = view.getChildAt(i);
			if (child instanceof ViewGroup) {
				appendViewHierarchy(builder, (ViewGroup) child, spaces + "  ");
			} else {
				appendViewInfo(builder, child, spaces + "  ");
			}
		}
	}

    /**
     * Returns up to three lines: the name, if any, then up to two address lines; unused slots stay
     * null. A missing name shifts the address lines up. card must be non-null. Example: name
     * "Cafe" and address "Cafe\n1 Main St\nTown" give ["Cafe", "1 Main St", "Town"].
     */
    public static String[] getAddressTextInfo(Card card) {
        String[] texts = new String[3];
        List<String> textLines = new ArrayList<String>();
        String name = card.getName();
        if (!StringUtils.isEmpty(name)) {
            textLines.add(name);
        }
        String addressString = card.getAddress();
        if(!StringUtils.isEmpty(addressString)) {
            String[] addressTextLines = addressString.split("\n");
            if(addressTextLines.length == 1) {
                textLines.add(addressTextLines[0]);//address text
            } else if (addressTextLines.length == 3 && addressTextLines[0].trim().equals(name)) {
                textLines.add(addressTextLines[1]);//street text
                textLines.add(addressTextLines[2]);//city,state zip
            } else if (addressTextLines.length > 1) {
                textLines.add(addressTextLines[0]);//street text
                textLines.add(addressTextLines[1]);//city,state zip
            }
        }
        // textLines holds at most three entries (name plus two address lines), so the bound check
        // only guards the array size.
        for(int i=0;i<textLines.size();i++) {
            if(i<texts.length) {
                texts[i] = textLines.get(i);
            }
        }
        return texts;
    }
    
	/**
	 * Returns null instead of throwing for an unknown id, which lets setImage pass -1 to mean "no
	 * background".
	 */
	private static Drawable getDrawable(Context context, int resId) {
		try {
			return context.getResources().getDrawable(resId);
		} catch (Resources.NotFoundException ex) {
			return null;
		}
	}

	public static void logRect(String tag, int x, int y, int width, int height) {
	}

	public static void logTextView(String tag, TextView view) {
	}

	public static void logView(String tag, View view) {
	}

	public static void logViewHierarchy(String tag, ViewGroup view) {
	}

	/**
	 * Turns the pipe-separated actors value into a comma list, then drops trailing names until the
	 * text fits the view's width. Does nothing when the view, the event or the actors value is
	 * null.
	 */
	public static void setActors(final TextView view, EventContent eventContent) {
		if (eventContent != null && view != null) {
			if (null == eventContent.getPairValue(EventContent.EVENT_CONTENT_PAIR_KEY_ACTORS)) {
				return;
			}

			final String actors = eventContent.getPairValue(EventContent.EVENT_CONTENT_PAIR_KEY_ACTORS).replaceAll(
					PIPE_SEPARATOR_REGEX, ", ");
			// Posted so that getWidth reflects the laid-out size rather than 0 before layout.
			view.post(new Runnable() {

				@Override
				public void run() {
					String adjustedActors = actors;
					boolean doEllipses = false;
					measurePaint.setTextSize(view.getTextSize());
					float ellipsisWidth = measurePaint.measureText(ELLIPSIS_TEXT);

					// Room for the names once space for ",..." is reserved.
					float actorsWidth = view.getWidth() - ellipsisWidth;
					// Each pass drops the last ", name". Example: "A, B, C" too wide becomes "A,
					// B"; if that fits, the result is "A, B,...". A single name that is still too
					// wide is kept whole, because there is no separator left to cut at.
					while (measurePaint.measureText(adjustedActors) > actorsWidth) {
						int sepIdx = adjustedActors.lastIndexOf(", ");
						if (sepIdx > -1) {
							adjustedActors = adjustedActors.substring(0, sepIdx);
							doEllipses = true;
						} else {
							break;
						}
					}

					if (doEllipses) {
						adjustedActors += ELLIPSIS_TEXT;
					}
					view.setText(adjustedActors);

				}

			});
		}
	}

	public static void setAddressTextView(TextView address1, TextView address2,TextView address3, Card card) {
		setAddressTextView(address1, address2, address3,card, true);
	}

	public static void setAddressTextView(TextView address1, TextView address2,TextView address3, Card card, boolean needHideAddress2View) {
		setAddressTextView(address1, address2, address3,card, needHideAddress2View, true);
	}

	/**
	 * Splits the address on newlines into at most two lines. Without a name, the lines go to
	 * address1 and address2, and address3 is hidden: INVISIBLE when needHideAddress2View is set,
	 * otherwise GONE. With a name, the name goes to address1, then the two lines go to address2
	 * and address3, or are joined into address2 with address3 GONE when isHideAddress3View is set.
	 */
	public static void setAddressTextView(TextView address1, TextView address2, TextView address3,Card card, boolean needHideAddress2View, boolean isHideAddress3View) {
		String[] addressTextLines = new String[2];
		if(card != null && card.getAddress() != null) {
		    // Removes every "null" substring, including one inside a word, before splitting.
		    String adress = card.getAddress().replaceAll("null", "");
			if (adress.contains("\n")) {
				String[] parts = adress.split("\n");
				System.arraycopy(parts, 0, addressTextLines, 0, Math.min(parts.length, addressTextLines.length));
			} else {
				addressTextLines[0] = adress;
			}
	    }

        // A null card is tolerated, but address3 is used directly and must be non-null.
        String name = card != null ? card.getName() : null;
        if(StringUtils.isEmpty(name)) {
            setText(address1, addressTextLines[0], View.INVISIBLE) ;
            setText(address2, addressTextLines[1], View.INVISIBLE);
           if(needHideAddress2View) {
               address3.setVisibility(View.INVISIBLE);
           } else {
               address3.setVisibility(View.GONE);
           }
        } else {
            setText(address1, name, View.INVISIBLE);
            if(!isHideAddress3View) {
                setText(address2, addressTextLines[0], View.INVISIBLE);
                setText(address3, addressTextLines[1], View.INVISIBLE);
            } else {
                // Example: "1 Main St" and "Town" give "1 Main St, Town"; with only the second
                // line present the result starts with ", ".
                StringBuilder all = new StringBuilder();
                if(addressTextLines[0] != null ) {
                    all.append(addressTextLines[0]) ;
                }
                if(addressTextLines[1] != null ) {
                    all.append(", ").append(addressTextLines[1]);
                }
                setText(address2, all.toString(), View.INVISIBLE);
                address3.setVisibility(View.GONE);
            }
            
        }
	}

	/**
	 * Resolves the drawable directly, so an unknown id throws Resources.NotFoundException here,
	 * unlike the null-returning helper.
	 */
	public static void setBackground(View parentView, int childId, int backgroundResId) {
		if (parentView == null) {
			return;
		}
		setBackground(parentView, childId, parentView.getContext().getResources().getDrawable(backgroundResId));
	}

	public static void setBackground(View parentView, int childId, Drawable background) {
		View childView = findChildView(parentView, childId);
		if (childView != null) {
			childView.setBackgroundDrawable(background);
		}
	}

	public static void setBottomMargin(View v, int margin) {
		setLayoutParamsField(v, margin, "bottomMargin");
	}

	public static void setCategoryIcon(Context context, ImageView imageView, boolean isRightArrow, Card card, LTKContext ltkContext) {
        setCategoryIcon(context, imageView, isRightArrow, card,ltkContext, true);
    }

	/**
	 * When featureSupported is true, the FeatureManager decides whether entertainment display is
	 * on; when false, the entertainment check is skipped. A card with vendor entertainment gets a
	 * red icon if redeemable, otherwise light gray, and its visibility is left as it was. Other
	 * cards get a white category icon for right-arrow rows and a gray one otherwise. An empty
	 * category list hides the view.
	 */
	public static void setCategoryIcon(Context context, ImageView imageView, boolean isRightArrow, Card card, LTKContext ltkContext,  boolean featureSupported) {
        //check whether Entertainment feature is supported or not in SDK
        boolean supported = featureSupported;
        if(featureSupported) {
            FeatureManager featureManager = FeatureManager.getFeatureManager(ltkContext);
            supported = featureManager.isSupported(FeatureManager.FeatureCode.FEATURE_CODE_ENT_DISPLAY);
        }
        
        // card must be non-null, and getCategoryCodes must not return null, because both are
        // dereferenced.
        if(supported && card.hasVendorEntertainment(ltkContext)) {
			if(card.hasRedeembleEntertainment(ltkContext)) {
				imageView.setImageResource(R.drawable.ltk_suk_icon_deals_red);
			} else {
				imageView.setImageResource(R.drawable.ltk_suk_icon_deals_lightgray);
			}
			return;
        }
		List<String> categories;
		if (card.isTheater()) {
			// Theaters use this fixed one-code list instead of their own category codes.
			categories = Arrays.asList(new String[] { "ABE" });
		} else {
			categories = card.getCategoryCodes();
		}
		
		if (!categories.isEmpty()) {
			int r;
			if (isRightArrow) {
				r = ImageUtils.getWhiteImageResourceByCategory(categories);
			} else {
				r = ImageUtils.getGrayImageResourceByCategory(categories);
			}
			imageView.setVisibility(View.VISIBLE);
			imageView.setImageResource(r);
		} else {
			imageView.setVisibility(View.GONE);
		}
	}
	/**
	 * The view must already have layout params; setLayoutParams is called so the new height is
	 * laid out.
	 */
	public static void setHeight(View v, int height) {
		if (v == null) {
			return;
		}
		ViewGroup.LayoutParams lp = v.getLayoutParams();
		lp.height = height;
		v.setLayoutParams(lp);
	}

	public static void setHeight(View parentView, int childId, int height) {
		if (parentView == null) {
			return;
		}
		setHeight(parentView.findViewById(childId), height);
	}

	/**
	 * Hides the view (GONE) when the drawable id cannot be resolved.
	 */
	public static void setImage(int imageId, View parentView, int drawableId) {
		ImageView imageView = (ImageView) parentView.findViewById(imageId);
		setImage(imageView, drawableId, View.GONE);
	}

	public static void setImage(int imageId, View parentView, int drawableId, int visible) {
		ImageView imageView = (ImageView) parentView.findViewById(imageId);
		setImage(imageView, drawableId, visible);
	}

	/**
	 * Keeps the view's current visibility when the id cannot be resolved.
	 */
	public static void setImage(ImageView imageView, int drawableId) {
		setImage(imageView, drawableId, imageView.getVisibility());
	}

	public static void setImage(ImageView imageView, int drawableId, int visible) {
		// -1 is not a valid resource id, so getDrawable returns null and no background is set.
		setImage(imageView, drawableId, -1, visible);
	}

	/**
	 * visible is applied only when neither image nor background resolves; otherwise visibility is
	 * left unchanged.
	 */
	public static void setImage(ImageView imageView, int resId, int backgroundResId, int visible) {
		if (imageView == null) {
			return;
		}
		Drawable d = getDrawable(imageView.getContext(), resId);
		Drawable bd = getDrawable(imageView.getContext(), backgroundResId);
		if (d == null && bd == null) {
			imageView.setImageDrawable(null);
			imageView.setBackgroundDrawable(null);
			imageView.setVisibility(visible);
		} else {
			setImage(imageView, d, bd, visible);
		}
	}

	public static void setImage(ImageView imageView, Bitmap bitmap, Bitmap background, int visible) {
		if (imageView == null) {
			return;
		}
		if (bitmap == null && background == null) {
			imageView.setVisibility(visible);
		} else {
			setImage(imageView, new BitmapDrawable(bitmap), new BitmapDrawable(background), visible);
		}
	}

	/**
	 * When at least one drawable is given, both are set (a null clears that layer) and visibility
	 * is not touched.
	 */
	public static void setImage(ImageView imageView, Drawable drawable, Drawable backgroundDrawable, int visible) {
		if (imageView == null) {
			return;
		}
		if (drawable == null && backgroundDrawable == null) {
			imageView.setImageDrawable(null);
			imageView.setBackgroundDrawable(null);
			imageView.setVisibility(visible);
		} else {
			imageView.setImageDrawable(drawable);
			imageView.setBackgroundDrawable(backgroundDrawable);
		}
	}

	public static void setLeftMargin(View v, int margin) {
		setLayoutParamsField(v, margin, "leftMargin");
	}

	public static void setRightMargin(View v, int margin) {
		setLayoutParamsField(v, margin, "rightMargin");
	}

	/**
	 * parentView must be non-null here; empty text leaves the view VISIBLE with its old text.
	 */
	public static void setText(int textViewId, View parentView, String text) {
		TextView textView = (TextView) parentView.findViewById(textViewId);
		setText(textView, text, View.VISIBLE);
	}

	/**
	 * Non-empty text shows the view; empty text applies the given visibility and leaves the old
	 * text in place.
	 */
	public static void setText(int textViewId, View parentView, String text, int visible) {
		if (parentView == null) {
			return;
		}
		TextView textView = (TextView) parentView.findViewById(textViewId);
		if (!StringUtils.isEmpty(text)) {
			textView.setVisibility(View.VISIBLE);
			textView.setText(text);
		} else {
			textView.setVisibility(visible);
		}
	}

	/**
	 * An empty string resource leaves the view unchanged.
	 */
	public static void setText(Context context, int textViewId, View parentView, int stringId) {
		if (parentView == null) {
			return;
		}
		TextView textView = (TextView) parentView.findViewById(textViewId);
		String text = context.getResources().getString(stringId);
		if (!StringUtils.isEmpty(text)) {
			textView.setVisibility(View.VISIBLE);
			textView.setText(text);
		}
	}

	public static void setText(TextView textView, String text, int visible) {
		if (textView == null) {
			return;
		}

		if (StringUtils.isEmpty(text)) {
			textView.setVisibility(visible);
		} else {
			textView.setVisibility(View.VISIBLE);
			textView.setText(text);
		}
	}

	public static void setTextAlternative(int textViewId, View parentView, String text, String alternative) {
		if (parentView == null) {
			return;
		}
		TextView textView = (TextView) parentView.findViewById(textViewId);
		setTextAlternative(textView, text, alternative);
	}

	/**
	 * The fallback is chosen before the visibility check, so the view gets the given visibility
	 * only when both strings are empty.
	 */
	public static void setTextAlternative(int textViewId, View parentView, String text, String alternative, int visible) {
		setText(textViewId, parentView, StringUtils.isEmpty(text) ? alternative : text, visible);
	}

	/**
	 * Visibility is not changed; a null alternative clears the text to "".
	 */
	public static void setTextAlternative(TextView textView, String text, String alternative) {
		if (textView == null) {
			return;
		}

		if (!StringUtils.isEmpty(text)) {
			textView.setText(text);
		} else {
			textView.setText(alternative == null ? "" : alternative);
		}
	}

	public static void setTopMargin(View v, int margin) {
		setLayoutParamsField(v, margin, "topMargin");
	}

	/**
	 * Does nothing when the parent or the child is missing.
	 */
	public static void setVisibility(View parentView, int childId, int visibility) {
		View childView = findChildView(parentView, childId);
		if (childView != null) {
			childView.setVisibility(visibility);
		}
	}
}
