/*
 * Points the Lyft request builder at a local ride service stub through a system property. It
 * starts a cost request and an ETA request, waits for both answers, and merges them into one
 * response. The test then checks the estimates for the standard ride type and an unknown one.
 */
package com.evridor.search.external;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.evridor.stubs.RideServiceStub;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LyftRequestTest {

    private RideServiceStub service;

    @Before
    public void startService() throws Exception {
        service = new RideServiceStub(0);
        // The property is set before any request is built, so both requests are sent to the stub's
        // base URL.
        System.setProperty(LyftRequestBuilder.URL_PROPERTY, service.baseUrl());
    }

    @After
    public void stopService() {
        // The property is cleared before the stub stops, so later tests in the same JVM do not
        // reach a stopped stub.
        System.clearProperty(LyftRequestBuilder.URL_PROPERTY);
        service.stop();
    }

    @Test
    public void costAndPickupTimeComeFromTheRequestedTrip() throws Exception {
        final BlockingQueue<LyftResponse> answers = new ArrayBlockingQueue<LyftResponse>(2);
        LyftRequest.LyftRequestListener listener = new LyftRequest.LyftRequestListener() {
            @Override
            public void onLyftResponse(LyftResponse response) {
                answers.add(response);
            }
        };
        // About 11.1 km due north.
        LyftRequestBuilder.buildCostRequest(37.0, -122.0, 37.1, -122.0, listener).startRequest();
        LyftRequestBuilder.buildETARequest(37.0, -122.0, listener).startRequest();
        // Polls at most 100 times at 50 ms, about five seconds in all, and idles the main looper
        // each time so that callbacks posted there run and fill the queue.
        for (int i = 0; i < 100 && answers.size() < 2; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        LyftResponse merged = new LyftResponse();
        // Each answer carries either costs or ETAs; one with null costs is treated as the ETA
        // answer.
        for (LyftResponse r : answers) {
            if (r.getCosts() != null) {
                merged.setCosts(r.getCosts());
            } else {
                merged.setETAs(r.getETAs());
            }
        }
        // Merging copies only costs and ETAs, so ride types stay null.
        assertNull(merged.getRideTypes());
        // (250 + 110 * 11.12) cents, and 1.3 times that, in whole dollars, for the standard ride type.
        assertEquals("$14-19", merged.getCostByRideType("lyft").getEstimatedCost());
        // 60 + |37 * 997 - 122 * 991| % 300 seconds.
        assertEquals(60 + Math.round(Math.abs(37.0 * 997 - 122.0 * 991)) % 300,
                merged.getETAByRideType("lyft").getEstimatedPickupETASeconds());
        // An unknown ride type yields null rather than throwing.
        assertNull(merged.getETAByRideType("helicopter"));
    }
}
