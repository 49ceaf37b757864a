/*
 * Feeds hand-made motion events to a PanGestureDetector and records the state passed to each onPan
 * call on a GestureHandler subclass whose map view is 1000 wide. The test checks that a pan
 * cancelled mid-stream ends, and that the next touch starts from a clean slate.
 */
package com.evridor.map3d.internal.gesture;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PanGestureDetectorTest {

    @Test
    public void panCancelledByParentEndsAndNextTouchStartsAfresh() {
        Context context = RuntimeEnvironment.getApplication();
        final List<Integer> states = new ArrayList<Integer>();
        GestureHandler handler = new GestureHandler(context, null, null) {
            @Override
            public int getMapViewWidth() {
                return 1000;
            }

            @Override
            public boolean onPan(int state, float dx, float dy, float velocityX, float velocityY) {
                states.add(state);
                return true;
            }
        };
        PanGestureDetector detector = new PanGestureDetector(context, handler, null);

        // A pan begins, then a parent (such as the side drawer) takes the stream over.
        detector.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 300, 0));
        // A move of 150 pixels, well past the slop, starts the pan.
        detector.onTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, 250, 300, 0));
        // The cancel ends the pan. Together with the move above, it accounts for the two recorded
        // states.
        detector.onTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_CANCEL, 250, 300, 0));
        // The next touch barely moves, well inside the slop: no pan.
        detector.onTouchEvent(MotionEvent.obtain(1000, 1000, MotionEvent.ACTION_DOWN, 500, 300, 0));
        detector.onTouchEvent(MotionEvent.obtain(1000, 1050, MotionEvent.ACTION_MOVE, 502, 300, 0));
        detector.onTouchEvent(MotionEvent.obtain(1000, 1100, MotionEvent.ACTION_UP, 502, 300, 0));

        // There are exactly two onPan calls, both from the first touch, with states 1 and then 3.
        // The second touch's 2-pixel move and its release add none.
        assertEquals(Arrays.asList(1, 3), states);
    }
}
