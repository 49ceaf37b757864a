package com.evridor.notification.ui.model;

/**
 * This is a POJO.
 */
public class NotificationListItem {
    /**
     * Fixed by the constructor; there is no setter.
     */
    private long id;
    
    private String message;
    
    /**
     * False until setUnRead runs, so a new item reads as read.
     */
    private boolean isUnRead;
    
    private String syncItemId;
    
    private String title;
    
    /**
     * Only the id is set; message, syncItemId and title stay null until set.
     */
    public NotificationListItem(long id) {
        this.id = id;
    }
    
    
    /**
     * @return id
     */
    public long getId() {
        return id;
    }
    
    /**
     * @return message
     */
    public String getMessage() {
        return message;
    }
    
    /**
     * @return syncItemId
     */
    public String getSyncItemId() {
        return syncItemId;
    }
    
    /**
     * @return title
     */
    public String getTitle() {
        return title;
    }
    
    /**
     * @return isUnRead
     */
    public boolean isUnRead() {
        return isUnRead;
    }
    
    /**
     * @param message the message to set
     */
    public void setMessage(String message) {
        this.message = message;
    }
    
    /**
     * @param syncItemId the syncItemId to set
     */
    public void setSyncItemId(String syncItemId) {
        this.syncItemId = syncItemId;
    }
    
    /**
     * @param title the title to set
     */
    public void setTitle(String title) {
        this.title = title;
    }
    
    /**
     * @param isUnRead the isUnRead to set
     */
    public void setUnRead(boolean isUnRead) {
        this.isUnRead = isUnRead;
    }
}
