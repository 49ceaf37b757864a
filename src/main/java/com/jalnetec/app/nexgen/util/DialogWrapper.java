/*
 * Wraps a platform alert dialog and its builder so dialogs can be shown with the app's colors and
 * list styling. DialogBuilder forwards each setter to an AlertDialog.Builder, and create wraps the
 * built dialog; DialogWrapper forwards its own setters to that dialog. showThemed shows the
 * dialog, then recolors its title, message and buttons and swaps its list adapter for one that
 * restyles choice rows. ListAdapterWrapper supplies the delegation that this replacement adapter
 * builds on.
 */
package com.jalnetec.app.nexgen.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.DialogInterface.OnMultiChoiceClickListener;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.alvedor.Generic.R;

public class DialogWrapper {
    /**
     * Used by showThemed to resolve platform ids, colors and drawables.
     */
    Context context;
    /**
     * The wrapped dialog; every instance method reads it without a null check.
     */
    private AlertDialog dialog;

    /**
     * Takes the context from the dialog, so the lookups in showThemed use the dialog's own themed
     * context.
     */
    public DialogWrapper(AlertDialog dialog) {
        this.dialog = dialog;
        this.context = dialog.getContext();
    }

    /**
     * Stores only the context and leaves the dialog field unset, so the delegating methods need
     * the other constructor.
     */
    public DialogWrapper(Context context) {
        this.context = context;
    }

    public void setTitle(int titleId) {
        dialog.setTitle(titleId);
    }

    /**
     * which is one of the DialogInterface button constants, such as BUTTON_POSITIVE.
     */
    public void setButton(int which, String text,
                          DialogInterface.OnClickListener listener) {
        dialog.setButton(which, text, listener);
    }

    public void setOnCancelListener(
            DialogInterface.OnCancelListener onCancelListener) {
        dialog.setOnCancelListener(onCancelListener);
    }

    public void setOnDismissListener(
            DialogInterface.OnDismissListener onDismissListener) {
        dialog.setOnDismissListener(onDismissListener);
    }

    public void setOnShowListener(
            DialogInterface.OnShowListener onShowListener) {
        dialog.setOnShowListener(onShowListener);
    }

    public void setMessage(CharSequence message) {
        dialog.setMessage(message);
    }

    /**
     * Sets the positive button; pressing it sends msg instead of calling a listener.
     */
    public void setButtonWithMessage(CharSequence text, Message msg) {
        dialog.setButton(text, msg);
    }

    public void setTitle(String title) {
        dialog.setTitle(title);
    }

    /**
     * When true, a touch outside the dialog window cancels it, which also fires the cancel
     * listener.
     */
    public void setCanceledOnTouchOutside(boolean value) {
        dialog.setCanceledOnTouchOutside(value);
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public View findViewById(int id) {
        return dialog.findViewById(id);
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /**
     * Each setter calls the matching AlertDialog.Builder method and wraps the builder it returns
     * in a new DialogBuilder. The platform builder returns itself, so every wrapper shares one
     * underlying builder, and settings accumulate whether or not the returned wrapper is used.
     */
    public static class DialogBuilder {
        private AlertDialog.Builder builder;

        /**
         * Wraps an existing builder; the setters use this to hand back the same builder after each
         * call.
         */
        public DialogBuilder(AlertDialog.Builder builder) {
            this.builder = builder;
        }

        public DialogBuilder(Context context) {
            this.builder = new AlertDialog.Builder(context);
        }

        /**
         * theme is a style resource applied to the dialog this builder creates.
         */
        public DialogBuilder(Context context, int theme) {
            this.builder = new AlertDialog.Builder(context, theme);
        }

        public Context getContext() {
            return builder.getContext();
        }

        /**
         * The int overloads take resource ids, while the CharSequence overloads take literal text.
         */
        public DialogBuilder setTitle(int titleId) {
            return new DialogBuilder(builder.setTitle(titleId));
        }

        /**
         * itemsId names an array resource; checkedItem is the preselected row, or -1 for none.
         */
        public DialogBuilder setSingleChoiceItems(int itemsId, int checkedItem,
                                                  OnClickListener listener) {
            return new DialogBuilder(builder.setSingleChoiceItems(itemsId, checkedItem, listener));
        }

        public DialogBuilder setPositiveButton(int textId,
                                               OnClickListener listener) {
            return new DialogBuilder(builder.setPositiveButton(textId, listener));
        }

        /**
         * checkedItems holds one flag per item and must match the item count.
         */
        public DialogBuilder setMultiChoiceItems(int itemsId,
                                                 boolean[] checkedItems, OnMultiChoiceClickListener listener) {
            return new DialogBuilder(builder.setMultiChoiceItems(itemsId, checkedItems, listener));
        }

        public DialogBuilder setOnCancelListener(
                DialogInterface.OnCancelListener onCancelListener) {
            return new DialogBuilder(builder.setOnCancelListener(onCancelListener));
        }

        public DialogBuilder setOnKeyListener(DialogInterface.OnKeyListener onKeyListener) {
            return new DialogBuilder(builder.setOnKeyListener(onKeyListener));
        }

        /**
         * Labels come from valueColumn of the cursor, and whichButton is passed through as the
         * checked row position.
         */
        public DialogBuilder setSingleChoiceCursor(Cursor cursor, int whichButton,
                                                   String valueColumn, OnClickListener otherCallback) {
            return new DialogBuilder(builder.setSingleChoiceItems(cursor, whichButton, valueColumn, otherCallback));
        }

        /**
         * The argument order differs from the platform call: here the listener comes before the
         * column name.
         */
        public DialogBuilder setCursor(Cursor cursor, OnClickListener otherCallback, String valueColumn) {
            return new DialogBuilder(builder.setCursor(cursor, otherCallback, valueColumn));
        }

        /**
         * Each row's label comes from labelColumn and its checked state from isCheckedColumn.
         */
        public DialogBuilder setMultiChoiceCursor(Cursor cursor,
                                                  String labelColumn, String isCheckedColumn,
                                                  OnMultiChoiceClickListener listener) {
            return new DialogBuilder(builder.setMultiChoiceItems(cursor, labelColumn, isCheckedColumn, listener));
        }

        public DialogBuilder setIcon(Drawable icon) {
            return new DialogBuilder(builder.setIcon(icon));
        }

        public DialogBuilder setCustomTitle(View customTitleView) {
            return new DialogBuilder(builder.setCustomTitle(customTitleView));
        }

        public DialogBuilder setOnItemSelectedListener(OnItemSelectedListener listener) {
            return new DialogBuilder(builder.setOnItemSelectedListener(listener));
        }

        public DialogBuilder setSingleChoiceAdapter(ListAdapter adapter, int checkedItem,
                                                    OnClickListener listener) {
            return new DialogBuilder(builder.setSingleChoiceItems(adapter, checkedItem, listener));
        }

        public DialogBuilder setAdapter(ListAdapter adapter, OnClickListener listener) {
            return new DialogBuilder(builder.setAdapter(adapter, listener));
        }

        public DialogBuilder setTitle(CharSequence title) {
            return new DialogBuilder(builder.setTitle(title));
        }

        public DialogBuilder setPositiveButton(CharSequence text,
                                               OnClickListener listener) {
            return new DialogBuilder(builder.setPositiveButton(text, listener));
        }

        /**
         * When false, neither the back key nor an outside touch cancels the dialog.
         */
        public DialogBuilder setCancelable(boolean cancelable) {
            return new DialogBuilder(builder.setCancelable(cancelable));
        }

        public DialogBuilder setSingleChoiceItems(CharSequence[] items, int checkedItem,
                                                  OnClickListener listener) {
            return new DialogBuilder(builder.setSingleChoiceItems(items, checkedItem, listener));
        }

        public DialogBuilder setItems(CharSequence[] items, OnClickListener listener) {
            return new DialogBuilder(builder.setItems(items, listener));
        }

        public DialogBuilder setMultiChoiceItems(CharSequence[] items,
                                                 boolean[] checkedItems, OnMultiChoiceClickListener listener) {
            return new DialogBuilder(builder.setMultiChoiceItems(items, checkedItems, listener));
        }

        public DialogBuilder setMessage(int messageId) {
            return new DialogBuilder(builder.setMessage(messageId));
        }

        public DialogBuilder setNegativeButton(int textId,
                                               OnClickListener listener) {
            return new DialogBuilder(builder.setNegativeButton(textId, listener));
        }

        public DialogBuilder setView(View view) {
            return new DialogBuilder(builder.setView(view));
        }

        public DialogBuilder setMessage(CharSequence message) {
            return new DialogBuilder(builder.setMessage(message));
        }

        public DialogBuilder setNegativeButton(CharSequence text,
                                               OnClickListener listener) {
            return new DialogBuilder(builder.setNegativeButton(text, listener));
        }

        public DialogBuilder setInverseBackgroundForced(boolean useInverseBackground) {
            return new DialogBuilder(builder.setInverseBackgroundForced(useInverseBackground));
        }

        /**
         * Builds the dialog without showing it; the result is then shown with showThemed.
         */
        public DialogWrapper create() {
            return new DialogWrapper(builder.create());
        }

        public DialogBuilder setIcon(int iconId) {
            return new DialogBuilder(builder.setIcon(iconId));
        }

        public DialogBuilder setNeutralButton(int textId,
                                              OnClickListener listener) {
            return new DialogBuilder(builder.setNeutralButton(textId, listener));
        }

        public DialogBuilder setNeutralButton(CharSequence text, OnClickListener listener) {
            return new DialogBuilder(builder.setNeutralButton(text, listener));
        }

        /**
         * Builds the dialog and shows it at once with the app styling, returning the wrapper so
         * the caller can dismiss it later.
         */
        public DialogWrapper createAndShow() {
            DialogWrapper dialog = create();
            dialog.showThemed();
            return dialog;
        }

        /**
         * attrId is a theme attribute that is resolved to the icon drawable.
         */
        public DialogBuilder setIconAttribute(int attrId) {
            return new DialogBuilder(builder.setIconAttribute(attrId));
        }

        public DialogBuilder setItems(int itemsId, OnClickListener listener) {
            return new DialogBuilder(builder.setItems(itemsId, listener));
        }
    }

    /**
     * Calls show first because the alert's title, message, button and list views are only created
     * when the dialog is first shown. Every lookup below is null-checked, so any view the layout
     * lacks is skipped.
     */
    public void showThemed() {
        dialog.show();

        // Looks up the platform view id by name at run time.
        int titleId = context.getResources().getIdentifier(
                "android:id/alertTitle", null, null);
        TextView tv = (TextView) dialog.findViewById(titleId);
        if (tv != null) {
            tv.setTextColor(ContextCompat.getColor(context, R.color.dialog_title));
        }

        int msgId = context.getResources().getIdentifier(
                "android:id/message", null, null);
        tv = (TextView) dialog.findViewById(msgId);
        if (tv != null) {
            tv.setTextColor(ContextCompat.getColor(context, R.color.dialog_message));
        }

        // Button text is recolored only on API 21 and later; button1, button2 and button3 are the
        // positive, negative and neutral buttons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int primaryId = context.getResources().getIdentifier(
                    "android:id/button1", null, null);
            Button button = (Button) dialog.findViewById(primaryId);
            if (button != null) {
                button.setTextColor(ContextCompat.getColor(context, R.color.dialog_button));
            }
            int secondaryId = context.getResources().getIdentifier(
                    "android:id/button2", null, null);
            button = (Button) dialog.findViewById(secondaryId);
            if (button != null) {
                button.setTextColor(ContextCompat.getColor(context, R.color.dialog_button));
            }
            int neutralId = context.getResources().getIdentifier(
                    "android:id/button3", null, null);
            button = (Button) dialog.findViewById(neutralId);
            if (button != null) {
                button.setTextColor(ContextCompat.getColor(context, R.color.dialog_button));
            }
        }

        // text1 is the platform id of the text view in each built-in list row.
        final int listId = context.getResources().getIdentifier(
                "android:id/text1", null, null);

        // Non-null only when the dialog was built with items, an adapter or a cursor.
        final AbsListView listView = dialog.getListView();
        if (listView != null) {
            // Uses the app's row selector for the whole list; each restyled row also gets it as
            // its background below.
            listView.setSelector(R.drawable.list_item_selector);
            // The checked row is captured before the adapter is replaced so that getView can
            // restore it.
            final int checkedItemPosition = listView.getCheckedItemPosition();
            final ListAdapter adapter = listView.getAdapter();
            // Restyle the list rows and keep the previously checked item checked
            ListAdapter wrapperAdapter = new ListAdapterWrapper(adapter) {
                public View getView(int position, View convertView,
                                    ViewGroup parent) {
                    View v = super.getView(position, convertView, parent);
                    // Only rows whose text1 view is a CheckedTextView, as the platform's
                    // choice-row layouts use, are restyled.
                    View text1 = v.findViewById(listId);
                    CheckedTextView tv = text1 instanceof CheckedTextView
                            ? (CheckedTextView) text1 : null;
                    if (tv != null) {
                        // From API 23 the radio drawable is drawn at the row's start as a compound
                        // drawable; earlier releases set it as the check mark, which sits at the
                        // end.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            tv.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context,
                                    R.drawable.radio_btn_bg), null, null, null);
                        } else {
                            tv.setCheckMarkDrawable(ContextCompat
                                    .getDrawable(context, R.drawable.radio_btn_bg));
                        }
                        tv.setBackgroundResource(R.drawable.list_item_selector);
                    }
                    // Restores the earlier choice only while nothing is checked. If row 2 was
                    // checked when the dialog was shown and the list now reports INVALID_POSITION,
                    // building row 2 checks it again; once any row is checked, this no longer
                    // fires.
                    if (position == checkedItemPosition
                            && listView.getCheckedItemPosition() == AbsListView.INVALID_POSITION) {
                        listView.setItemChecked(position, true);
                    }
                    return v;
                }

                // Forwards enablement, so rows disabled in the original adapter stay unclickable.
                public boolean isEnabled(int position) {
                    return adapter.isEnabled(position);
                }
            };
            // From here on the list draws through the wrapper, which reaches the original adapter
            // through the captured delegate.
            listView.setAdapter(wrapperAdapter);
        }
    }

    /**
     * Forwards the listed queries to the wrapped adapter; other Adapter methods keep BaseAdapter's
     * defaults, such as a single view type.
     */
    class ListAdapterWrapper extends BaseAdapter implements ListAdapter {
        private ListAdapter delegate;

        public ListAdapterWrapper(ListAdapter adapter) {
            delegate = adapter;
        }

        /**
         * @see android.widget.BaseAdapter#areAllItemsEnabled()
         */
        @Override
        public boolean areAllItemsEnabled() {
            return delegate.areAllItemsEnabled();
        }

        /**
         * @see android.widget.Adapter#getCount()
         */
        @Override
        public int getCount() {
            return delegate.getCount();
        }

        /**
         * @see android.widget.Adapter#getItem(int)
         */
        @Override
        public Object getItem(int position) {
            return delegate.getItem(position);
        }

        /**
         * @see android.widget.Adapter#getItemId(int)
         */
        @Override
        public long getItemId(int position) {
            return delegate.getItemId(position);
        }

        /**
         * @see android.widget.Adapter#getView(int, View, ViewGroup)
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The anonymous subclass in showThemed calls this through super and styles the view it
            // returns.
            return delegate.getView(position, convertView, parent);
        }

        /**
         * @see android.widget.BaseAdapter#hasStableIds()
         */
        @Override
        public boolean hasStableIds() {
            return delegate.hasStableIds();
        }

        /**
         * @see android.widget.BaseAdapter#isEnabled(int)
         */
        @Override
        public boolean isEnabled(int position) {
            return delegate.isEnabled(position);
        }
    }
}
