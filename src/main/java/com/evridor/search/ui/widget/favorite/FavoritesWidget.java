/*
 * Defines the favorites panel as a Widget driven by a FavoritesControl, with hooks for edit mode,
 * dismissing undo and window focus.
 */
package com.evridor.search.ui.widget.favorite;

import com.evridor.search.ui.widget.Widget;
import com.evridor.search.ui.widget.mainpanel.MainPanelView;

public interface FavoritesWidget extends Widget<FavoritesControl> {
   void setEditMode(boolean isEditMode);


   boolean isEditMode();

   void setEditable(boolean isEditable);

   void hideUndoButton();

   void setOnWindowFocusChangedListener(OnWindowFocusChangedListener listener);

   void setOnEditModeChandeListener(MainPanelView.OnEditModeChandeListener onEditModeChandeListener);


   /**
    * Called with the new focus state when the widget's window focus changes.
    */
   public interface OnWindowFocusChangedListener {
      void onWindowFocusChanged(boolean hasWindowFocus);
   }

}
