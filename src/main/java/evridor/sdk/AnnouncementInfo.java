package evridor.sdk;

import com.jalnetec.nb.AudioTask;

import java.util.Vector;

/**
 * Audio task that also exposes announcement data. Availability is reported separately from the
 * text and list getters.
 */
public interface AnnouncementInfo extends AudioTask
{
    /**
     * Method that indicates if announcement is available for retrieval.
     *
     * @return <code>true</code> if announcement is available;
     * <code>false</code> otherwise
     */
    boolean isAnnouncementAvailable();

    /**
     * Method that indicates the type of announcement available.
     *
     * @return the announcementType
     */
    byte getAnnouncementType();

    /**
     * Method to retrieve the text.
     *
     * @return the text.
     */
    String getAnnouncementText();

    /**
     * Method to retrieve the announcements.
     *
     * @return the announcements.
     */
    Vector getAnnouncements();
}
