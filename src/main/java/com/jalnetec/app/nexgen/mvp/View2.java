/*
 * View contract: holds its presenter and can be shown or hidden.
 */
package com.jalnetec.app.nexgen.mvp;

public interface View2 {

	void setPresenter(Presenter2 presenter);

	void show();

	void hide();

}
