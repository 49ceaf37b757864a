/*
 * Keeps a bitmask of pressed items and chooses the controller's strategy. Item 2 arriving within
 * 200 ms of item 1 sets a DelayedStateListener. Otherwise, and on each removal, it sets a
 * BitmaskTracker built from the current mask.
 */
package evridor.sdk;

class TapDetector implements ItemObserver {
    private final long[] tapTimes = {
        -1, -1, -1
    };
    private int pressedMask = 0;
    private static final long TAP_WINDOW_MS = 200L;

    @Override
    public void onItemStateChanged(ModeController controller, int item) {
        pressedMask |= item;
        tapTimes[item] = System.currentTimeMillis();

        if (item == 2) {
            ItemObserver strategy;
            long timeDiff;

            // For example, item 1 at t=1000 and item 2 at t=1150 give a difference of 150, which
            // is within 200. tapTimes[1] stays -1 until item 1 is first seen, so the first test
            // fails.
            if (tapTimes[1] > 0
                    && (timeDiff = tapTimes[2]
                            - tapTimes[1]) >= 0
                            && timeDiff <= TAP_WINDOW_MS) {
                // Item 2 followed item 1 within the tap window
                strategy = new DelayedStateListener();
            }

            else {
                // Just delegate to BitmaskTracker
                strategy = BitmaskTracker.create(pressedMask);
            }

            controller.setStrategy(strategy);
        }

    }

    @Override
    public void onItemRemoved(ModeController controller, int item) {
        pressedMask &= ~item;
        controller.setStrategy(BitmaskTracker.create(pressedMask));
    }
}
