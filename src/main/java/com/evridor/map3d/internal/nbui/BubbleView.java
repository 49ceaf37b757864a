package com.evridor.map3d.internal.nbui;

import com.evridor.map3d.model.Bubble;

import java.text.DecimalFormat;

/**
 * The Class BubbleView, it implements the Bubble Interface, the Bubble is the PoI layer's sub-view, which specify the
 * PoI's details
 */
public class BubbleView implements Bubble
{
    /** The bubble view impl, it provide the implementation detail of pin view */
    private BubbleViewImpl bubbleViewImpl = null;

    /**
     * The title of the bubble;
     */
    private String title = "TITLE";

    /**
     * The sub title of the bubble;
     */
    private String subTitle = "SUBTITLE";


    /**
     * Instantiates a new bubble view with latitude/longitude
     * 
     * @param latitude
     *            the latitude of the PoI
     * @param longitude
     *            the longitude of the PoI
     */
    public BubbleView(double latitude, double longitude)
    {
        // The pattern gives two decimals with the default locale's separator. For example,
        // 37.7749, -122.4194 becomes "37.77, -122.42".
        title = "Location";
        DecimalFormat decimalFormat = new DecimalFormat("##0.00");
        String la = decimalFormat.format(latitude);
        String lo = decimalFormat.format(longitude);
        subTitle = la + ", " + lo;
    }

    /**
     * Instantiates a new bubble view with title and subTitle
     * 
     * @param title
     *            the title of the marker
     * @param subTitle
     *            the subTitle of the marker
     */
    public BubbleView(String title, String subTitle)
    {
        this.title = title;
        this.subTitle = subTitle;
    }

    /**
     * Ensure bubble view.
     */
    private void ensureBubbleViewImpl()
    {
        // The view is built lazily on the first show and takes its context from BubbleViewMgr, so
        // a manager should exist by then. Title and subtitle are copied in only at creation.
        if (null == bubbleViewImpl)
        {
            bubbleViewImpl = new BubbleViewImpl(BubbleViewMgr.getBubbleViewMgrContext());
            bubbleViewImpl.setData(title, subTitle);
        }
    }

    /**
     * This is the factory method, that creates a bubble for a location
     * 
     * @param latitude
     *            the latitude of the location
     * @param longitude
     *            the longitude of the location
     * @return the bubble view object
     */
    public static BubbleView getBubble(double latitude, double longitude)
    {
        return new BubbleView(latitude, longitude);
    }

    /**
     * This is the factory method, that creates the bubble used for static PoI
     * 
     * @param title
     *            the title of the bubble
     * @param subTitle
     *            the sub title of the bubble
     * @return the bubble view object
     */
    public static BubbleView getStaticPoiBubble(String title, String subTitle)
    {
        return new BubbleView(title, subTitle);
    }

    /**
     * This is the factory method, that creates the bubble used for traffic PoI. The description becomes the title
     * and the title becomes the sub title; the other values are not used.
     * 
     * @return the bubble view object
     */
    public static BubbleView getTrafficIncidentBubble(
            int severity,
            int incidenceType,
            long startDate,
            long endDate,
            long updateDate,
            String title,
            String description,
            double latitude,
            double longitude)
    {
        // Description goes in as the title and title as the subtitle, as the Javadoc states. The
        // other arguments are ignored.
        return new BubbleView(description, title);
    }

    /*
     * @see com.evridor.map3d.model.Bubble#hide()
     */
    @Override
    public void hide()
    {
        // Before the first show there is no view, so hide, remove and update do nothing.
        if (bubbleViewImpl == null)
        {
        	return;
        }

        bubbleViewImpl.hidePinBubble();
    }

    /*
     * @see com.evridor.map3d.model.Bubble#remove()
     */
    @Override
    public void remove()
    {
        if (bubbleViewImpl == null) {
        	return;
        }
        
        bubbleViewImpl.removePinBubble();      
    }
    

    /*
     * @see com.evridor.map3d.model.Bubble#show(float, float, int)
     */
	@Override
	public void show(float x, float y, int mapLayerId)
	{
		ensureBubbleViewImpl();
		
        if (bubbleViewImpl == null) {
        	return;
        }
        
        bubbleViewImpl.showPinBubble(x, y, mapLayerId);      
	}


	/*
	 * @see com.evridor.map3d.model.Bubble#update(float, float, int)
	 */
	@Override
	public void update(float x, float y, int mapLayerId)
	{
        // Update never creates the view; only show does.
        if (bubbleViewImpl == null) {
        	return;
        }
        
        bubbleViewImpl.updatePinBubble(x, y, mapLayerId);      
	}


   
}
