package evridor.sdk;

/**
 * The current speed and its rate of change per second, as estimated from the latest fixes.
 */
public class SpeedSample {
    private final double speed;
    private final double acceleration;

    public SpeedSample(double speed, double acceleration) {
        this.speed = speed;
        this.acceleration = acceleration;
    }

    public double getSpeed() {
        return speed;
    }

    public double getAcceleration() {
        return acceleration;
    }
}
