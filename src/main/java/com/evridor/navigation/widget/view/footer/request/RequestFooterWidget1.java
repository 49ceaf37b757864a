/*
 * Shows the request loading state as a progress footer with a message. showLoading maps the
 * loading type to a text resource and a progress mode, then resets progress and shows the footer.
 * requestProgress passes percentages straight through to the inherited progress bar.
 */
package com.evridor.navigation.widget.view.footer.request;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.evridor.navigation.ui.R;
import com.evridor.navigation.widget.view.footer.LoadingFooterWidget1;

public class RequestFooterWidget1 extends LoadingFooterWidget1 implements RequestFooterPresenter.RequestFooterView
{
	protected TextView messageText;
	protected RequestFooterPresenter presenter;

	public RequestFooterWidget1(Context context)
	{
		super(context);
		init();
	}

	public RequestFooterWidget1(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init();
	}

	public RequestFooterWidget1(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init();
	}

	protected void init()
	{

	}

	@Override
	public void setRequestFooterPresenter(RequestFooterPresenter presenter)
	{
		this.presenter = presenter;
	}

	@Override
	public void requestProgress(int percenct)
	{
		setProgress(percenct);
	}
	
	/**
	 * LOCATION sets an indeterminate bar because no percentage is reported for it. ROUTE uses a
	 * determinate bar that routeProgress then fills. The side effect on the bar happens here,
	 * before showLoading sets the text.
	 */
	private int getLoadingTextId(RequestFooterPresenter.LoadingType type) {
		switch (type) {
		case LOCATION:
			setIndeterminate(true);
			return R.string.com_evridor_navui_getting_location;
        case ROUTE:
        	setIndeterminate(false);
			return R.string.com_evridor_navui_getting_route;
		default:
			break;
		}
		// -1 marks a type with no text, which showLoading treats as nothing to show.
		return -1;
	}

	@Override
	public void showLoading(RequestFooterPresenter.LoadingType type)
	{
		int textId = getLoadingTextId(type);
		// For a recognized type the bar is reset to 0 first, so a new route request never starts
		// from a previous request's percentage.
		if (textId != -1) {
			setProgress(0);
			setLoadingText(textId);
			show();
		}
	}
	
}
