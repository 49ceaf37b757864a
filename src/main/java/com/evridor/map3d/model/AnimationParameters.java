package com.evridor.map3d.model;

/**
 * This Class describes the parameters of how an animation should be done.
 * <p>
 * Instantiate this class and configure it according to the needed animation.
 * The following properties can be set:
 * <li>{@link #animationId(int)}</li>
 * <li>{@link #setAccelerationType(int)}</li>
 * <li>{@link #setDuration(int)}</li> </>
 * 
 */
public class AnimationParameters {
    /**
     * Linear transition from start to end position.
     */
    public static final int ACCELERATION_LINEAR = 0;
    /**
     * Fast transition in the beginning slowing down when reaching the end position.
     */
    public static final int ACCELERATION_DECELERATION = 1;
    /**
     * Slow transition in the beginning then speeding up.
     */
    public static final int ACCELERATION_ACCELERATION = 2;

    /* default parameters */
    private int accelerationType;
    /**
     * Stays 0 unless animationId(int) is called, because the constructor never sets it.
     */
    private int animationId = 0;
    private int duration;

    /**
     * Constructor with initial values.
     * 
     * @param accelerationType
     *            the type of acceleration to use from {@link #ACCELERATION_ACCELERATION}
     *            , {@link #ACCELERATION_DECELERATION} and {@link #ACCELERATION_LINEAR}
     * @param duration
     *            the duration of the camera movement in milliseconds
     */
    public AnimationParameters(int accelerationType, int duration) {
        // Not checked against the ACCELERATION_* constants, so any int is stored as given.
        this.accelerationType = accelerationType;
        // Zero or negative durations are stored unchanged.
        this.duration = duration;
    }

    /**
     * Sets the value of the animation id.
     * 
     * @return this, for cascading
     */
    public AnimationParameters animationId(int animationId) {
        // This is the only setter here that returns this. setAccelerationType and setDuration
        // return void, so they cannot be chained.
        this.animationId = animationId;

        return this;
    }

    /**
     * Returns the type of acceleration.
     */
    public int getAccelerationType() {
        return this.accelerationType;
    }

    /**
     * Returns the animation id.
     */
    public int getAnimationId() {
        return this.animationId;
    }

    /**
     * @return The duration in milliseconds.
     */
    public int getDuration() {
        return this.duration;
    }

    /**
     * Sets the type of acceleration to use.
     * 
     * @see #ACCELERATION_ACCELERATION
     * @see #ACCELERATION_DECELERATION
     * @see #ACCELERATION_LINEAR
     */
    public void setAccelerationType(int accelerationType) {
        this.accelerationType = accelerationType;
    }

    /**
     * Sets the duration of the camera movement.
     * 
     * @param milliSeconds
     *            in milliseconds
     */
    public void setDuration(int milliSeconds) {
        this.duration = milliSeconds;
    }
}
