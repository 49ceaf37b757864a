/*
 * A popup menu showing a ListView backed by a ListViewAdapter. The adapter is either given by the
 * caller or built from a row layout, a text view id and the given strings. Both constructors go
 * through init, which inflates the menu layout, attaches the adapter and makes the popup
 * focusable. Each of the three show overrides calls the optional OnShowUpListener after the
 * PopupWindow has been shown.
 */
package com.evridor.search.ui.internal.views.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.evridor.search.ui.R;
import com.evridor.search.ui.internal.views.ListViewAdapter;

public class ListPopupMenu extends PopupWindow {
	public static interface OnShowUpListener {
		public void onShowUp() ;
	}
	
	private ListView menuListView ;
	private ListViewAdapter adapter ;
	private Context mContext ;
	private View popupView ;
	private OnShowUpListener showUpListener ;
	
	public ListPopupMenu(Context context, int layoutId, int textViewId, String...content) {
		super(context) ;
		
		ListViewAdapter adapter = new ListViewAdapter(context, layoutId, textViewId, content) ;
		
		init(context, adapter) ;
	}
	
	public ListPopupMenu(Context context, ListViewAdapter adapter) {
		super(context) ;
		
		init(context, adapter) ;
	}
	
	/**
	 * mContext is assigned first because the next line reads it through getContext(). Swapping the
	 * two lines would call getResources on null.
	 */
	private void init(Context context, ListViewAdapter adapter) {
		this.mContext = context ;
	    this.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.ltk_suk_transparent));
	    this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		
	    popupView = LayoutInflater.from(context).inflate(R.layout.ltk_suk_popup_menu, null);
		this.setContentView(popupView);
		
		menuListView = (ListView) popupView.findViewById(R.id.ltk_suk_menu_list);
		
		this.adapter = adapter ;
		
		menuListView.setAdapter(this.adapter);
		
		this.setFocusable(true);
		// Together with focus, this asks the window to always work with an input method.
		this.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED) ;
	}
	
	public ListViewAdapter getAdapter() {
		return adapter ;
	}
	
	public Context getContext() {
		return mContext ;
	}
	
	public ListView getListView() {
		return menuListView ;
	}
	
	public void setOnShowUpListener(OnShowUpListener showUpListener) {
		this.showUpListener = showUpListener ;
	}
	
	/**
	 * Colors the inflated menu root, not the transparent window background set in init.
	 */
	public void setPopupBackgroundColor(int color) {
		popupView.setBackgroundColor(color) ;
	}
	
	@Override
	public void showAsDropDown(View anchor) {
		// The listener runs only after super has shown the window.
		super.showAsDropDown(anchor) ;
		
		if (showUpListener != null)
			showUpListener.onShowUp() ;
	}
	
	@Override
	public void showAsDropDown(View anchor, int xoff, int yoff) {
		super.showAsDropDown(anchor, xoff, yoff) ;
		
		if (showUpListener != null)
			showUpListener.onShowUp() ;
	}
	
	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		super.showAtLocation(parent, gravity, x, y) ;
		
		if (showUpListener != null)
			showUpListener.onShowUp() ;
	}
}
