/*
 * Watches the phone's call state through TelephonyManager, records when a call starts and ends,
 * and tells registered VoiceCallListeners. PhoneStateHandler sends each state change to
 * onCallStateChanged, which updates startTime and callEndTime. isCallTriggered and
 * millisSinceCallEnded read those fields. The telephony manager is created lazily by initTelMgr,
 * which addVoiceCallListener, isCallTriggered and isCurrentOnCall call when needed.
 * removeVoiceCallListener uses the manager directly, so it expects one of those calls to have
 * happened first. The sensor callbacks are empty.
 */
package com.evridor.navigation.widget.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import java.util.ArrayList;

/**
 * In this class, we implement engine to monitor Phone state
 */
public class DeviceMonitorEngine implements SensorEventListener {

    /**
     * This interface defines on call notification (for call starting and ending)
     */
    public static interface VoiceCallListener {

        public void onCallEnd();

        public void onCallStart();

    }

    private class PhoneStateHandler extends PhoneStateListener {

        private final DeviceMonitorEngine engine;

        public PhoneStateHandler(DeviceMonitorEngine engine) {
            this.engine = engine;
        }

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            this.engine.onCallStateChanged(state, incomingNumber);
            super.onCallStateChanged(state, incomingNumber);
        }
    }

    /**
     * Zero means no ringing or off-hook state has been seen since the last initTelMgr.
     */
    private long startTime = 0; // In miliseconds.
    /**
     * Stays zero until an idle state follows a recorded call start.
     */
    private long callEndTime = 0;

    private TelephonyManager telephonyManager;
    private final PhoneStateHandler phoneStateHandler = new PhoneStateHandler(this);

    private final Context appContext;

    private final Handler mHandler;
    private final ArrayList<VoiceCallListener> voiceCallListeners;
    private final SensorManager sensorManager;

    /**
     * Constructor
     * 
     * @param context Context
     */
    public DeviceMonitorEngine(Context context) {

        appContext = context.getApplicationContext();

        voiceCallListeners = new ArrayList<VoiceCallListener>();
        mHandler = new Handler(context.getApplicationContext().getMainLooper());

        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    /**
     * size is read once before the loop, so a listener added during a callback is not called in
     * the same round.
     */
    private void notifyCallListeners(boolean call) {

        if ((voiceCallListeners != null) && (voiceCallListeners.size() > 0)) {
            int size = voiceCallListeners.size();
            if (call) {
                for (int i = 0; i < size; i++) {
                    voiceCallListeners.get(i).onCallStart();

                }
            } else {
                for (int i = 0; i < size; i++) {
                    voiceCallListeners.get(i).onCallEnd();
                }
            }
        }
    }

    /**
     * If no call has ended since initTelMgr, callEndTime is 0 and the result is the full current
     * epoch time in milliseconds.
     */
    public long millisSinceCallEnded() {
        return (System.currentTimeMillis() - callEndTime);
    }

    /**
     * Init TelephonyManager
     */
    public void initTelMgr() {

        // Each call resets both timestamps, so calls seen before this point no longer count in
        // isCallTriggered.
        startTime = 0;
        callEndTime = 0;
        telephonyManager = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
        telephonyManager.listen(phoneStateHandler, PhoneStateListener.LISTEN_CALL_STATE);
    }

    /**
     * To know if a call (incoming or outgoing) is active or happened within the last minute
     * 
     * @return boolean call been triggered
     */
    public boolean isCallTriggered() {
        if (telephonyManager == null) {
            initTelMgr();
        }
        int callState = telephonyManager.getCallState();
        if (callState != TelephonyManager.CALL_STATE_IDLE) {
            return true;
        }
        // when idle, check if have last off call time
        long callTime = System.currentTimeMillis() - 1 * 60 * 1000;
        // Covers a call that started more than a minute ago and ended within the last minute. With
        // now = 1,000,000 ms, callTime is 940,000. A call from 900,000 to 950,000 passes here. A
        // call from 960,000 to 970,000 fails here but passes the check below because it started
        // after 940,000. A call from 800,000 to 900,000 fails both checks.
        if ((callEndTime >= callTime) && (startTime <= callTime)) {
            return true;
        }
        return callTime <= startTime;

    }

    /**
     * When phone state is not idle, return true, otherwise false
     * 
     * @return true if a call is ringing or off-hook
     */
    public boolean isCurrentOnCall() {
        if (telephonyManager == null) {
            initTelMgr();
        }
        int callState = telephonyManager.getCallState();
        if (callState != TelephonyManager.CALL_STATE_IDLE) {
            return true;
        }

        return false;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    void onCallStateChanged(int state, String incomingNumber) {

        switch (state) {
        // Ringing and off-hook both reset startTime and notify onCallStart, so a call that rings
        // and is then answered notifies twice and keeps the answer time.
        case TelephonyManager.CALL_STATE_RINGING:
        case TelephonyManager.CALL_STATE_OFFHOOK:
            startTime = System.currentTimeMillis();
            notifyCallListeners(true);

            break;
        case TelephonyManager.CALL_STATE_IDLE:
            // An idle report before any call has started is not treated as a call end.
            if (startTime != 0) {
                callEndTime = System.currentTimeMillis();
                notifyCallListeners(false);

            }

            break;
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        
    }

    /**
     * Stop listening to the phone state and remove the given listener
     * 
     * @param listener The voice call listener
     */
    public void removeVoiceCallListener(VoiceCallListener listener) {
        // This stops call-state updates for every listener, not only the one passed in.
        telephonyManager.listen(phoneStateHandler, PhoneStateListener.LISTEN_NONE);
        if ((listener != null) && (listener instanceof VoiceCallListener) && (voiceCallListeners != null)) {
            voiceCallListeners.remove(listener);
        }
    }

    /**
     * Set Call Listener
     * 
     * @param callListener VoiceCallListener interface
     */
    public void addVoiceCallListener(VoiceCallListener callListener) {
        // Creating the manager here also resets both timestamps, through initTelMgr.
        if (telephonyManager == null) {
            initTelMgr();
        }
        if ((callListener != null) && (callListener instanceof VoiceCallListener) && (voiceCallListeners != null)) {
            voiceCallListeners.add(callListener);
        }
    }

}
