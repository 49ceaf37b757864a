/*
 * Turns a list of Card objects into views for an AdapterView such as StaggeredGridView. The
 * adapter owns its own LinkedList, which the add methods extend or replace. getView binds the card
 * at a position into a recycled or newly inflated card layout. It fills the text, the category
 * content description and the bookmark and like markers, and starts a thumbnail load whose bitmap
 * becomes the image view's background.
 */
package com.evridor.search.ui.internal.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import evridor.sdk.StringUtil2;
import com.evridor.search.ui.R;
import com.evridor.search.ui.internal.utils.image.ImageLoader;
import com.evridor.search.ui.model.Card;

import java.util.LinkedList;
import java.util.List;

/**
 * The adapter will adapt a {@link Card} to a view.
 *
 *
 */
public class CardAdapter extends BaseAdapter {

    /**
     * Backing list for count, item and view lookups; only the two add methods change it.
     */
    private LinkedList<Card> cards;

    /**
     * Constructor
     *
     * @param context
     */
    public CardAdapter(Context context) {
        this(context, new LinkedList<Card>());
    }

    /**
     * Constructor
     *
     * @param context
     * @param cards
     */
    public CardAdapter(Context context, LinkedList<? extends Card> cards) {
        // Copies the given cards, so later adds here leave the caller's list untouched.
        this.cards = new LinkedList<Card>(cards);
    }

    private View bindView(View view, final ViewGroup parent, Card card) {
        Context context = parent.getContext();
        // A null convertView means there is nothing to recycle; a reused view has every field
        // below reset, so no value from its previous card remains.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.ltk_suk_card_info, null);
        }

        ScaleImageView imageView = (ScaleImageView) view.findViewById(R.id.ltk_suk_card_pic);
        TextView textView = (TextView) view.findViewById(R.id.ltk_suk_card_desc);
        TextView nameTextView = (TextView) view.findViewById(R.id.ltk_suk_card_name);
        TextView distanceTextView = (TextView) view.findViewById(R.id.ltk_suk_card_distance);
        ImageView ivBookMark = (ImageView) view.findViewById(R.id.ltk_suk_card_bookmark);
        ImageView ivLiked = (ImageView) view.findViewById(R.id.ltk_suk_card_like);
        View divider = view.findViewById(R.id.ltk_suk_card_divider);

        String desc = card.getDescription();
        // The divider is hidden together with an empty description, so no separator is left
        // without text.
        if (StringUtil2.isEmpty(desc)) {
            divider.setVisibility(View.GONE);
            textView.setVisibility(View.GONE);
        } else {
            divider.setVisibility(View.VISIBLE);
            textView.setVisibility(View.VISIBLE);
            textView.setText(desc);
        }

        nameTextView.setText(card.getName());
        if (card.getPlace() != null) {
            StringBuffer buffer = new StringBuffer();
            // Each category name is followed by " ; ", so categories Cafe and Bakery give "Cafe ;
            // Bakery ; ", and a place with none gives an empty description.
            for (int i = 0; i < card.getPlace().getCategoriesCount(); i++) {
                buffer.append(card.getPlace().getCategory(i).getName());
                buffer.append(" ; ");
            }
            nameTextView.setContentDescription(buffer.toString());
        } else {
            nameTextView.setContentDescription(null);
        }

        if (card.getThumbImageUrl() != null) {
            ImageLoader imageLoader = ImageLoader.instance(context);

            ImageLoader.Config config = new ImageLoader.Config(card.getThumbImageUrl(), imageView);
            config.url = card.getThumbImageUrl();
            imageLoader.loadImage(config, new ImageLoader.OnImageDownloadedListener() {

                @Override
                public void onImageDownloaded(ImageView imageView, Bitmap bitmap) {
                    // A null bitmap clears the background instead of leaving the previous card's
                    // picture.
                    if (bitmap == null) {
                        imageView.setBackgroundDrawable(null);
                        return;
                    }
                    imageView.setBackgroundDrawable(new BitmapDrawable(bitmap));
                }
            });
            // When the picture changes, a StaggeredGridView parent is asked to repopulate its
            // children; other parent types ignore the change.
            imageView.setImageChangedListener(new ScaleImageView.ImageChangedListener() {
                @Override
                public void changed() {
                    if (parent instanceof StaggeredGridView) {
                        ((StaggeredGridView) parent).rePopulateView();
                    }
                }
            });

        } else {
            // Without a URL the placeholder is shown and any background left on a recycled view is
            // cleared.
            imageView.setBackgroundDrawable(null);
            imageView.setImageResource(R.drawable.ltk_suk_empty_photo);
        }

        if (card.isBookmarked()) {
            ivBookMark.setVisibility(View.VISIBLE);
        } else {
            ivBookMark.setVisibility(View.GONE);
        }

        if (card.isLiked()) {
            ivLiked.setVisibility(View.VISIBLE);
        } else {
            ivLiked.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * Add the item to the bottom of the card list.
     *
     *
     * @param data
     */
    public void addItemLast(List<Card> data) {
    	// Appends in order. Like addItemTop, it does not notify observers, so callers must call
    	// notifyDataSetChanged to refresh a shown list.
    	cards.addAll(data);
    }

    /**
     * Replace the card list with the given items.
     *
     * @param data
     */
    public void addItemTop(List<Card> data) {
    	cards.clear();
    	cards.addAll(data);
    }

    @Override
    public int getCount() {
        return cards.size();
    }

    @Override
    public Card getItem(int position) {
        return cards.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the card's hash code, so ids are only as stable and distinct as Card.hashCode.
        return cards.get(position).hashCode();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bindView(convertView, parent, cards.get(position));
    }

}
