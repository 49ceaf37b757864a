/*
 * Plain holder for a page description: title, language, an enabled flag, screen width, height and
 * resolution, and a Vector of entries.
 */
package evridor.sdk;

import java.util.Vector;

public class PagedResult {
	
	 private String title;
	 
	 private String language;
	 
     private boolean enabled;
	 
	 private int screenWidth;
	 
	 private int screenHeight ;
	 
	 private int screenResolution ;
	 
	 private Vector entries;

     
    /**
     * Starts with an empty Vector, so addEntry works without a prior setEntries.
     */
    public PagedResult() {
    
    entries = new Vector();	
    }
	 public void setScreenWidth(int screenWidth) {
		 this.screenWidth = screenWidth;
	 }

	 public void setTitle(String title) {
		 this.title = title;
	 }

	 /**
	  * Keeps the passed Vector itself; later addEntry calls add to it, and passing null makes
	  * addEntry throw NullPointerException.
	  */
	 public void setEntries(Vector pageEntries) {
		 this.entries = pageEntries;
	 }

      public void addEntry(WantedContent entry) {
          entries.addElement(entry);
      }

	 public void setEnabled(boolean enablePageControl) {
		 this.enabled = enablePageControl;
	 }

    public boolean getEnabled() {
        return enabled;        
    }
	 public int getScreenWidth() {
		 return screenWidth;
	 }

	 public void setScreenHeight(int screenHeight) {
		 this.screenHeight = screenHeight;
	 }

	 public void setLanguage(String language) {
		 this.language = language;
	 }

	 public int getScreenHeight() {
		 return screenHeight;
	 }

	 public void setScreenResolution(int screenResolution) {
		 this.screenResolution = screenResolution;
	 }

	 public int getScreenResolution() {
		 return screenResolution;
	 }

	 public String getTitle() {
		 return title;
	 }

	 public String getLanguage() {
		 return language;
	 }

	 /**
	  * Returns the held Vector itself, so the caller's changes show in this object.
	  */
	 public Vector getEntries() {
		 return entries;
	 }

}
