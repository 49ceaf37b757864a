package evridor.sdk;

/**
 * The distance windows, measured as distance to the maneuver, in which each announcement of the
 * current maneuver may play, and the announcements still enabled for it.
 */
public interface GuidanceSchedule {

    double getContinueEndDist();

    int getManeuverIndex();

    double getPlayEndDist();

    double getPlayStartDist();

    double getPrepareEndDist();

    double getPrepareOffset();

    double getPrepareStartDist();

    boolean isDestinationActive();

    boolean isLaneActive();

    boolean isLaneGuidanceActive();

    boolean isPendingTrigger();

    boolean isPrepareActive();

    boolean isStackDestActive();

    boolean isStackSoundActive();

    boolean isTurnActive();

    double getInstBaseDist();
}
