/*
 * Widget contract for the favorite edit dialog, typed to FavoriteEditControl, covering redraws,
 * done and back-arrow clicks, and the title.
 */
package com.evridor.search.ui.widget.favorite;

import android.view.View;

import com.evridor.search.ui.widget.Widget;

public interface FavoriteEditWidget extends Widget<FavoriteEditControl>
{

    void refresh();

    void setOnDoneBtnClickListener(View.OnClickListener onClickListener);

    void setOnLeftArrowClickListener(View.OnClickListener onClickListener);

    void setTittle(String tittle);

}
