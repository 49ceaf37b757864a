/*
 * Tracks a set of item bits in one int. State changes OR bits in and removals clear them. Once no
 * bits remain, it replaces itself on the ModeController with a TapDetector.
 */
package evridor.sdk;

class BitmaskTracker implements ItemObserver {
    private int mask;

    BitmaskTracker() {
    }

    public static ItemObserver create(final int initialState) {
        // A zero initial state returns a TapDetector instead of a tracker.
        if (initialState != 0) {
            final BitmaskTracker observer = new BitmaskTracker();
            observer.mask = initialState;
            return observer;
        }
        return new TapDetector();
    }

    @Override
    public void onItemStateChanged(final ModeController target, final int itemMask) {
        this.mask |= itemMask;
    }

    @Override
    public void onItemRemoved(final ModeController target, final int itemMask) {
        this.mask &= ~itemMask;
        if (this.mask == 0) {
            target.setStrategy(new TapDetector());
        }
    }

}
