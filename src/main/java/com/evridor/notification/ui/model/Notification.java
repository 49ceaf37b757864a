package com.evridor.notification.ui.model;

import com.evridor.common.data.Place;

/**
 * This is a POJO of the place message.
 */
public class Notification
{
    /**
     * Fixed by the constructor; there is no setter, so a notification keeps its id.
     */
    private long id;
    
    /**
     * Held by reference: getPlace returns the same object passed to setPlace, not a copy.
     */
    private Place place;
    
    private String placeMessage;
    
    private String senderNumber;
    
    private String recipient;
    
    /**
     * Unset long fields such as this one, activation and expiration read as 0.
     */
    private long sentTime;
    
    /**
     * False until setUnRead is called, so a new instance counts as read.
     */
    private boolean isUnRead;
    
    private String syncItemId;
    
    private String bannerId;
    
    private long activation;
    
    private long expiration;
    
    private String title;
    
    private String serverMessage;
    
    private String serverMessageId;
    
    /**
     * Only the id is set here; strings stay null until their setters run, and no setter checks its
     * value.
     */
    public Notification(long id)
    {
        this.id = id;
    }
    
    /**
     * @return activation
     */
    public long getActivation()
    {
        return activation;
    }
    
    /**
     * @return bannerId
     */
    public String getBannerId()
    {
        return bannerId;
    }
    
    /**
     * @return expiration
     */
    public long getExpiration()
    {
        return expiration;
    }
    
    /**
     * @return id
     */
    public long getId()
    {
        return id;
    }
    
    /**
     * @return place
     */
    public Place getPlace()
    {
        return place;
    }
    
    /**
     * @return placeMessage
     */
    public String getPlaceMessage()
    {
        return placeMessage;
    }
    
    /**
     * @return recipient
     */
    public String getRecipient()
    {
        return recipient;
    }
    
    /**
     * @return senderNumber
     */
    public String getSenderNumber()
    {
        return senderNumber;
    }
    
    /**
     * @return sentTime
     */
    public long getSentTime()
    {
        return sentTime;
    }
    
    public String getServerMessage()
    {
        return serverMessage;
    }
    
    public String getServerMessageId()
    {
        return serverMessageId;
    }
    
    /**
     * @return syncItemId
     */
    public String getSyncItemId()
    {
        return syncItemId;
    }
    
    /**
     * @return title
     */
    public String getTitle()
    {
        return title;
    }
    
    /**
     * @return isUnRead
     */
    public boolean isUnRead()
    {
        return isUnRead;
    }
    
    /**
     * @param activation the activation to set
     */
    public void setActivation(long activation)
    {
        this.activation = activation;
    }
    
    /**
     * @param bannerId the bannerId to set
     */
    public void setBannerId(String bannerId)
    {
        this.bannerId = bannerId;
    }
    
    /**
     * @param expiration the expiration to set
     */
    public void setExpiration(long expiration)
    {
        this.expiration = expiration;
    }
    
    /**
     * @param place the place to set
     */
    public void setPlace(Place place)
    {
        this.place = place;
    }
    
    /**
     * @param placeMessage the placeMessage to set
     */
    public void setPlaceMessage(String placeMessage)
    {
        this.placeMessage = placeMessage;
    }
    
    /**
     * @param recipient the recipient to set
     */
    public void setRecipient(String recipient)
    {
        this.recipient = recipient;
    }
    
    /**
     * @param senderNumber the senderNumber to set
     */
    public void setSenderNumber(String senderNumber)
    {
        this.senderNumber = senderNumber;
    }
    
    /**
     * @param sentTime the sentTime to set
     */
    public void setSentTime(long sentTime)
    {
        this.sentTime = sentTime;
    }
    
    public void setServerMessage(String serverMessage)
    {
        this.serverMessage = serverMessage;
    }
    
    public void setServerMessageId(String serverMessageId)
    {
        this.serverMessageId = serverMessageId;
    }
    
    /**
     * @param syncItemId the syncItemId to set
     */
    public void setSyncItemId(String syncItemId)
    {
        this.syncItemId = syncItemId;
    }
    
    /**
     * @param title the title to set
     */
    public void setTitle(String title)
    {
        this.title = title;
    }
    
    /**
     * @param isUnRead the isUnRead to set
     */
    public void setUnRead(boolean isUnRead)
    {
        this.isUnRead = isUnRead;
    }
}
