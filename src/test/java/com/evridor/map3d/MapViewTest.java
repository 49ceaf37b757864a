/*
 * Builds a MapView in a plain activity, initializes it with a fresh LTKContext and idles the main
 * looper to get a controller, which is null before idling. The first test checks the order of the
 * status events. It then moves the camera to Paris at zoom 15, adds a pin there and projects the
 * pin to the screen and back. The second test checks when lockCameraPosition succeeds.
 */
package com.evridor.map3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.evridor.common.LTKContext;
import com.evridor.common.data.Coordinates;
import com.evridor.common.data.Point;
import com.evridor.map3d.model.CameraParameters;
import com.evridor.map3d.model.Pin;
import com.evridor.map3d.model.PinParameters;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MapViewTest {

    @Test
    public void mapCreatedThroughMapViewGetsReadyAndShowsPinAtCameraCenter() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LTKContext ltkContext = new LTKContext(activity.getApplicationContext(), "key", "en");
        MapView mapView = new MapView(activity);
        mapView.initialize(new MapOptions(), ltkContext);
        final List<Object> events = new ArrayList<Object>();
        mapView.setMapStatusListener(new MapStatusListener() {
            @Override
            public void onMapCreated(MapController mapController) {
                events.add(mapController);
            }

            @Override
            public void onMapReady() {
                events.add("ready");
            }
        });
        // The renderer answers later, so the listener set after initialize hears both events.
        assertNull(mapView.getController());
        shadowOf(Looper.getMainLooper()).idle();
        MapController controller = mapView.getController();
        // onMapCreated comes first, carrying the same controller that the view returns, and
        // onMapReady follows.
        assertEquals(Arrays.<Object>asList(controller, "ready"), events);

        Coordinates paris = new Coordinates(48.8566, 2.3522);
        // The second argument is the zoom level, as getCameraPosition reports it back.
        controller.moveTo(new CameraParameters(paris, 15, 90, 0));
        CameraParameters camera = controller.getCameraPosition();
        assertEquals(15, camera.getZoomLevel(), 0);
        // The pin's parameters set only its position.
        Pin pin = controller.addPin(new PinParameters().position(paris));
        Point onScreen = controller.getProjection().toScreenLocation(pin.getPosition());
        // The round trip from the screen back to coordinates must land within 1e-4 degrees of the
        // pin's position.
        Coordinates back = controller.getProjection().fromScreenLocation(onScreen);
        assertEquals(paris.getLatitude(), back.getLatitude(), 1e-4);
        assertEquals(paris.getLongitude(), back.getLongitude(), 1e-4);
    }

    @Test
    public void cameraLocksOnlyWhenZoomedInEnough() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MapView mapView = new MapView(activity);
        mapView.initialize(new MapOptions(),
                new LTKContext(activity.getApplicationContext(), "key", "en"));
        // Idling creates the map, so getController below returns a controller.
        shadowOf(Looper.getMainLooper()).idle();
        MapController controller = mapView.getController();
        Coordinates paris = new Coordinates(48.8566, 2.3522);

        // Locking is refused at zoom 10 and succeeds at zoom 14. Unlocking back at zoom 10 still
        // succeeds, so the zoom condition applies only to locking.
        controller.moveTo(new CameraParameters(paris, 10, 90, 0));
        assertFalse(controller.lockCameraPosition(true));
        controller.moveTo(new CameraParameters(paris, 14, 90, 0));
        assertTrue(controller.lockCameraPosition(true));
        controller.moveTo(new CameraParameters(paris, 10, 90, 0));
        assertTrue(controller.lockCameraPosition(false));
    }
}
