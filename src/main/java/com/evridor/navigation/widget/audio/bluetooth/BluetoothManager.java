package com.evridor.navigation.widget.audio.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Build;

import com.evridor.common.util.Logt;

/**
 * This class manages the the Bluetooth streaming profiles.
 */
public class BluetoothManager {
    // Log tag for this class
    private static final String TAG = "BluetoothManager";
    private BluetoothAdapter bluetoothAdapter = null;
    private AudioManager audioManager = null;
    private Context mContext = null;
    private BluetoothHeadset bluetoothHeadset = null;
    /**
     * Set only in the constructor. It gates starting SCO in checkAndUpdateStatus, but neither stop
     * method checks it.
     */
    private boolean permissionGranted = false;

    /**
     * Represents the Bluetooth Streaming Status. The Status can be either
     * STEREO, MONO or UNKNOWN.
     */
    public enum Status {
        UNKNOWN, STEREO, MONO
    }

    /**
     * Creates an instance of the Bluetooth Manager for streaming bluetooth
     * voice. Bluetooth SCO is only started when the
     * android.permission.MODIFY_AUDIO_SETTINGS permission is granted. The
     * context of the activity and the AudioManager have to be passed in as
     * arguments to this class
     */
    public BluetoothManager(@SuppressWarnings("hiding") Context mContext, AudioManager audioManager) {
        this.mContext = mContext;
        this.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        this.audioManager = audioManager;
        // On API 14 to 16 BROADCAST_STICKY is checked as well
        if ((mContext.checkCallingOrSelfPermission(android.Manifest.permission.MODIFY_AUDIO_SETTINGS) == PackageManager.PERMISSION_DENIED)
                || (!(Build.VERSION.SDK_INT < 14 || Build.VERSION.SDK_INT > 16) && (mContext
                        .checkCallingOrSelfPermission(android.Manifest.permission.BROADCAST_STICKY) == PackageManager.PERMISSION_DENIED))) {
            // False when MODIFY_AUDIO_SETTINGS is denied. On API levels 14 through 16 it is also
            // false when BROADCAST_STICKY is denied. On other API levels only the first permission
            // is checked.
            permissionGranted = false;
        }
        else {
            permissionGranted = true;
        }
    }

    /**
     * 在不改变系统状态或者音量设置的情况下，查询Bluetooth audio profile的Profile-specific的连接状态。
     * 
     * @return int one of STATE_CONNECTED, STATE_CONNECTING, STATE_DISCONNECTED,
     *         STATE_DISCONNECTING, or -1 if state is not available
     */
    private int getConnectionState() {
        // Stays -1 when there is no Bluetooth adapter or the query throws. Callers compare against
        // STATE_CONNECTED, so -1 counts as not connected.
        int state = -1;
        try {
            if (bluetoothAdapter != null) {
                state = bluetoothAdapter.getProfileConnectionState(BluetoothProfile.HEADSET);

            }
            Logt.i(TAG, "getConnectionState success " + state);
        } catch (Exception e) {
            Logt.i(TAG, "getConnectionState Not availaible return -1" + e.toString());
        }
        return state;
    }

    /**
     * If the Audio Manager is not on bluetooth sco then it starts the
     * bluetooth sco. Else there is no need to start the sco
     */
    private void startBluetoothSco() {
        Logt.d(TAG, "startBluetoothSco()");
        // 状态从false 到 true
        if (!audioManager.isBluetoothScoOn()) {
            try {
                audioManager.startBluetoothSco();
                Logt.i(TAG, "startBluetoothSco() success ");

                // This blocks the calling thread for up to 2000 ms, polling every 200 ms, which is
                // at most 10 sleeps. An interrupt ends the wait early and is only logged, so the
                // thread's interrupt status is not restored.
                int waitedTime = 0;
                try {
                    // 等待bluetoothSco 时间不超过2秒钟
                    while ((waitedTime < 2000) && (!audioManager.isBluetoothScoOn())) {
                        // Sleep for 200 ms and wait for audioManager to turn
                        // sco on
                        Thread.sleep(200);
                        waitedTime += 200;
                    }
                    Logt.d(TAG, "Waited time in ms is " + waitedTime);
                } catch (InterruptedException e) {
                    Logt.d(TAG, "Exception ServiceListener = " + e.getMessage());
                }
            } catch (Exception e) {
                e.printStackTrace();
                Logt.e(TAG, "startBluetoothSco() failed ");
            }
        }
    }

    /**
     * This function will update both the bluetooth Status and the stream type
     * based if the bluetooth is connected or not.
     * 
     * @return AudioManager.STREAM_VOICE_CALL if a mono bluetooth headset is
     *         connected and no wired headset is on, Integer.MIN_VALUE otherwise
     */
    public int checkAndUpdateStatus() {
        // Integer.MIN_VALUE means no stream override. Callers must test for it before using the
        // result as an AudioManager stream type.
        int streamType = Integer.MIN_VALUE;
        if (permissionGranted) {
            // SCO is started only with the permission and a MONO status. The stream type below is
            // decided without the permission check, so STREAM_VOICE_CALL can be returned while SCO
            // is off.
            if (getStatus() == Status.MONO && !audioManager.isBluetoothScoOn()) {
                startBluetoothSco();
            }
        }
        if (!audioManager.isWiredHeadsetOn() && getStatus() == Status.MONO) {
            streamType = android.media.AudioManager.STREAM_VOICE_CALL;
        }
        Logt.d(TAG, "getStreamType: " + streamType);
        return streamType;
    }

    /**
     * 关闭耳机的profile代理,并将adapter、headset和AudioManager的引用设置为空
     */
    public void cleanup() {
        Logt.d(TAG, "cleanup");
        // Call this last. Afterwards audioManager is null, and getStatus, checkAndUpdateStatus and
        // stopBluetoothSco dereference it. If the adapter was null from construction, nothing is
        // closed or cleared.
        if (bluetoothAdapter != null) {
            bluetoothAdapter.closeProfileProxy(BluetoothProfile.HEADSET, bluetoothHeadset);
            bluetoothAdapter = null;
            bluetoothHeadset = null;
            audioManager = null;
        }

    }

    /**
     * Get the current Bluetooth streaming status.
     * 
     * @return the Bluetooth Status.
     */
    public Status getStatus() {
        Status status = Status.UNKNOWN;
        // Precedence is wired headset first (UNKNOWN), then A2DP (STEREO), then the headset
        // profile (MONO). MONO also needs the proxy that start() requests, so it is never reported
        // before onServiceConnected has run.
        if (audioManager.isWiredHeadsetOn()) {
            Logt.i(TAG, "getStatus the wiredHeadset is on");
        }
        else if (audioManager.isBluetoothA2dpOn()) {
            status = Status.STEREO;
        }
        else if (bluetoothHeadset != null && isBTHeadsetConnected() && !audioManager.isBluetoothA2dpOn()) {
            status = Status.MONO;
        }
        Logt.d(TAG, "getStatus: " + status);
        return status;
    }

    /**
     * This is to check whether the bluetooth headset is connected or not
     * 
     * @return true if the headset profile state is STATE_CONNECTED
     */
    public boolean isBTHeadsetConnected() {
        return getConnectionState() == BluetoothHeadset.STATE_CONNECTED;
    }

    /**
     * This is called to start the bluetooth headset service. The profile proxy
     * for the bluetooth headset is set asynchronously. The service listener
     * should be called every time the bluetooth profile proxy is set
     */
    public void start() {
        if (bluetoothAdapter != null) {
            // Without off-call SCO support the proxy is never requested, bluetoothHeadset stays
            // null, and getStatus can never return MONO.
            if (!audioManager.isBluetoothScoAvailableOffCall()) {
                return;
            }
            Logt.d(TAG, "start");
            // The proxy arrives asynchronously. Until onServiceConnected assigns it, status checks
            // treat the headset as absent.
            bluetoothAdapter.getProfileProxy(mContext, new BluetoothProfile.ServiceListener() {
                /**
                 * This method is called when the bluetooth profile proxy is set
                 */
                @Override
                public void onServiceConnected(int profile, BluetoothProfile proxy) {
                    Logt.d(TAG, "BluetoothProfile is connected!");
                    bluetoothHeadset = (BluetoothHeadset) proxy;
                }

                /**
                 * This method is called when the bluetooth profile proxy is
                 * disconnected
                 */
                @Override
                public void onServiceDisconnected(int profile) {
                    Logt.d(TAG, "mBluetoothHeadsetServiceListener onServiceDisconnected()");
                    bluetoothHeadset = null;
                }
            }, BluetoothProfile.HEADSET);
        }
    }

    /**
     * Stops the bluetooth sco if the headset is connected and sco is on.
     */
    public void stop() {
        // Unlike stopBluetoothSco, this leaves SCO running when the headset proxy is missing or
        // the headset is not connected.
        if (bluetoothHeadset != null && isBTHeadsetConnected() && audioManager.isBluetoothScoOn()) {
            try {
                audioManager.stopBluetoothSco();
                Logt.i(TAG, "stopBluetoothSco() success ");
            } catch (Exception e) {
                Logt.d(TAG, "stopBluetoothSco() failed ");
            }
        }
    }

    /**
     * Stops the bluetooth sco if it is on.
     */
    public void stopBluetoothSco() {
        Logt.d(TAG, "stopBluetoothSco()");
        if (audioManager.isBluetoothScoOn()) {
            try {
                audioManager.stopBluetoothSco();
                Logt.i(TAG, "stopBluetoothSco() success ");
            } catch (Exception e) {
                e.printStackTrace();
                Logt.e(TAG, "startBluetoothSco() failed ");
            }
        }
    }
}
