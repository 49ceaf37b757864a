package com.evridor.navigation.widget.map;

public class NavAnimationParameters {
    /**
     * Acceleration type - acceleration
     */
    public static final int ACCELERATION_ACCELERATION = 2;
    /**
     * Acceleration type - deceleration
     */
    public static final int ACCELERATION_DECELERATION = 1;
    /**
     * Acceleration type - linear
     */

    public static final int ACCELERATION_LINEAR = 0;
    /**
     * Motion type - linear
     */
    public static final int MOTION_LINEAR = 2;
    /**
     * Motion type - logarithmic
     */
    public static final int MOTION_LOG = 1;
    /**
     * Motion type - parabola
     */
    public static final int MOTION_PARABOLA = 0;

    private int accelerationType;
    private int duration;
    private int interpolationCount;
    private int motionType;
    /**
     * The animation id is not a constructor argument. It stays 0 until setAnimationId is called.
     */
    private int animationId = 0;

    /**
     * Motion type comes before acceleration type here. Both are ints, so new
     * NavAnimationParameters(MOTION_LINEAR, ACCELERATION_LINEAR, …) passes 2 then 0, and swapping
     * them compiles silently.
     */
    public NavAnimationParameters(int motionType, int accelerationType, int duration, int interpolationCount) {
        this.motionType = motionType;
        this.accelerationType = accelerationType;
        this.duration = duration;
        this.interpolationCount = interpolationCount;
    }

    /**
     * Get type of animation acceleration
     * 
     * @return value of type of animation acceleration
     */

    public int getAccelerationType() {
        return accelerationType;
    }

    public int getAnimationId() {
        return animationId;
    }

    /**
     * Get duration
     * 
     * @return value of duration
     */
    public int getDuration() {
        return duration;
    }

    /**
     * Get interpolation count
     * 
     * @return value of interpolation count
     */
    public int getInterpolationCount() {
        return interpolationCount;
    }

    /**
     * Get motion type
     * 
     * @return value of motion type
     */
    public int getMotionType() {
        return motionType;
    }

    /**
     * Set type of animation acceleration
     * 
     * @param accelerationType
     *            type of animation acceleration
     */
    public void setAccelerationType(int accelerationType) {
        // Any int is accepted. Values outside the constants above are stored unchanged.
        this.accelerationType = accelerationType;
    }

    public void setAnimationId(int animationId) {
        this.animationId = animationId;
    }

    /**
     * Set duration
     * 
     * @param duration
     */
    public void setDuration(int duration) {
        this.duration = duration;
    }

    /**
     * Set interpolation count
     * 
     * @param interpolationCount
     */
    public void setInterpolationCount(int interpolationCount) {
        this.interpolationCount = interpolationCount;
    }

    /**
     * Set motion type
     * 
     * @param motionType
     */
    public void setMotionType(int motionType) {
        this.motionType = motionType;
    }

}
