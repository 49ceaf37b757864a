/*
 * Tracks the device's cellular identity and signal strength through TelephonyManager. The
 * constructor registers a listener for signal-strength and service-state events. Each signal
 * event, at most once per second, refreshes the cached GSM or CDMA cell location and records the
 * signal value. getCurrentItem (CDMA) and getResult (GSM) return the cached data, refreshing it
 * when it is 15 seconds old or more. They return null when the phone type doesn't match or every
 * id is still 0. One shared tracker comes from getInstance, and cancel unregisters the listener
 * and clears that tracker.
 */
package evridor.sdk;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.CellLocation;
import android.telephony.NeighboringCellInfo;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import java.util.LinkedList;
import java.util.List;

public class CellInfoTracker implements RequestState {
    private TelephonyManager telephony = null;
    private static CellInfoTracker instance = null;
    /**
     * Cached GSM identity filled by refreshCellLocation: 0 until the first refresh, -1 for all
     * four when the platform returns no location, and all four at 0 makes getResult return null.
     */
    private int cellId = 0;
    private int lac = 0; // GSM
    private int mcc = 0;
    private int mnc = 0;

    /**
     * Cached CDMA identity with the same rules as the GSM fields: 0 before any refresh and -1
     * after a null location.
     */
    private int baseStationId;
    private int systemId; //CDMA
    private int networkId;

    /**
     * Holds dBm from getCdmaDbm on CDMA and the raw getGsmSignalStrength value on GSM, so its
     * units depend on the phone type.
     */
    private int signalStrength = 0; // -1 if not available
    /**
     * Static and shared by all trackers; isCarrierVerizon lowercases it and looks for it as a
     * substring of the brand and of the SIM and network operator names.
     */
    private static String carrierName = "verizon";
    /**
     * Starts at 0, so the first getCurrentItem or getResult always refreshes, because the elapsed
     * time is then the whole clock value.
     */
    private long lastCellUpdate = 0;
    /**
     * Set once in the constructor; when true, cell reads are skipped, getStatus reports CDMA and
     * getCurrentItem returns a fixed sample.
     */
    private boolean emulator = false;
    /**
     * last time a signal strength change was processed
     */
    private long lastSignalUpdate = 0;
    private Context context = null;
    /**
     * whether the service state is in service
     */
    private boolean inService;
    List<NeighboringCellInfo> neighboringCells = new LinkedList<NeighboringCellInfo>();
    /**
     * the minimum time interval between processed signal strength changes.
     */
    private static final int SIGNAL_UPDATE_MS = 1000;

    /**
     * minimum amount of time to wait before asking for cell id data
     */
    private static final long CELL_REFRESH_MS = 15000;
    private CellStateListener listener = new CellStateListener(this);

    /**
     * Android telephony events listener.
     */
    static class CellStateListener extends PhoneStateListener {

        CellInfoTracker owner;

        public CellStateListener(CellInfoTracker fix) {
            owner = fix;
        }

        public void detach() {
            owner = null;
        }

        /**
         * Process service state change events.
         */
        @Override
        public void onServiceStateChanged(ServiceState serviceState) {
            // Any state other than STATE_IN_SERVICE stores false.
            owner.inService = serviceState.getState() == ServiceState.STATE_IN_SERVICE;
        }

        /**
         * Process signal strength change events.
         */
        @Override
        public void onSignalStrengthsChanged(SignalStrength signalStrength) {
            // The lock is the listener itself, so signal events are serialized with each other but
            // not with the tracker's own methods.
            synchronized (this) {
                if (owner == null) {
                    // detach has been called
                    return;
                }
                // Any exception from the refresh or the readings is dropped, leaving the earlier
                // cached values in place.
                try {
                    long now = System.currentTimeMillis();
                    // The test is strictly greater than one second: with the last update at 1000
                    // ms, an event at 2000 is skipped and one at 2001 is processed.
                    if ((now - owner.lastSignalUpdate) > SIGNAL_UPDATE_MS) {
                        owner.lastSignalUpdate = now;
                        // update the cell data at most once per interval
                        owner.refreshCellLocation();

                        super.onSignalStrengthsChanged(signalStrength);
                        // getStatus queries the current cell location on each call, so the type
                        // comes from that location's class; any type other than GSM or CDMA stores
                        // -1.
                        if (owner.getStatus() == TelephonyManager.PHONE_TYPE_CDMA)
                            owner.signalStrength = signalStrength.getCdmaDbm();
                        else if (owner.getStatus() == TelephonyManager.PHONE_TYPE_GSM)
                            owner.signalStrength = signalStrength.getGsmSignalStrength();
                        else
                            owner.signalStrength = -1;
                    }
                } catch (Exception e) {
                }
            }
        }

    } // End of Android Event Listener

    /**
     * Creates the tracker and starts listening for telephony events.
     *
     * @param context android context.
     */
    public CellInfoTracker(Context context) {
        this.context = context; // save the context
        try {
            if (Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID) == null
                    || "google_sdk".equals(Build.PRODUCT) || "sdk".equals(Build.PRODUCT))
                emulator = true;
            if (telephony == null)
            {
                telephony = (TelephonyManager) this.context.getSystemService(Context.TELEPHONY_SERVICE);
                // getSystemService can return null where there is no telephony service; then no
                // listener is registered and telephony stays null.
                if(telephony != null) {
                    telephony.listen(listener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS |
                                            PhoneStateListener.LISTEN_SERVICE_STATE);
                }
            }
        } catch (Exception e) {
            DebugLog.logDefaultError(e);
        }
    }

    /**
     * Only the first call uses its context; later calls return the same tracker and ignore the
     * argument until cancel clears it.
     */
    public static CellInfoTracker getInstance(Context context) {
        if(instance == null){
            instance = new CellInfoTracker(context);
        }
        return instance;
    }
    private void refreshCellLocation() {

        // These early returns also skip the timestamp update, so without telephony or on the
        // emulator every getCurrentItem or getResult call tries again.
        if (telephony == null) return;
        // Emulator gets weird for this.
        if (emulator) return;
        switch (getStatus()){
            case TelephonyManager.PHONE_TYPE_GSM:
                GsmCellLocation gsmLocation = (GsmCellLocation) telephony.getCellLocation();
                if (gsmLocation != null) {
                    cellId = gsmLocation.getCid();
                    lac = gsmLocation.getLac();
                    // The operator string is split after its third character: for "12345", mcc
                    // becomes 123 and mnc becomes 45.
                    String imsi = telephony.getNetworkOperator();
                    if (imsi != null && imsi.length() > 0) {
                        // A non-numeric part throws NumberFormatException, which is ignored; if
                        // only the mnc part fails, mcc has already been updated.
                        try {
                            mcc = Integer.parseInt(imsi.substring(0, 3));
                            mnc = Integer.parseInt(imsi.substring(3));
                        } catch (NumberFormatException e) {
                        }
                    }
                }else {
                    cellId = -1;
                    lac = -1;
                    mcc = -1;
                    mnc = -1;
                }
                break;
            case TelephonyManager.PHONE_TYPE_CDMA:
                CdmaCellLocation cdmaLocation = (CdmaCellLocation) telephony.getCellLocation();
                if (cdmaLocation != null) {
                    baseStationId = cdmaLocation.getBaseStationId();
                    systemId = cdmaLocation.getSystemId();
                    networkId = cdmaLocation.getNetworkId();
                }else {
                    baseStationId = -1;
                    systemId = -1;
                    networkId = -1;
                }
        }
        // A PHONE_TYPE_NONE status falls through the switch and still stamps the time, leaving the
        // cached ids unchanged.
        lastCellUpdate = System.currentTimeMillis();

    }
    /**
     * Case-insensitive substring test of carrierName against Build.BRAND and the SIM and network
     * operator names, using a TelephonyManager fetched fresh from the context; any one match
     * returns true.
     */
    private boolean isCarrierVerizon(){
        String vendor = Build.BRAND.toLowerCase();
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String simCarrierName = manager.getSimOperatorName();
        String networkCarrierName = manager.getNetworkOperatorName();
        simCarrierName = simCarrierName.toLowerCase();
        networkCarrierName = networkCarrierName.toLowerCase();
        String carrier = carrierName.toLowerCase();
        if (simCarrierName.contains(carrier) || vendor.contains(carrier) || networkCarrierName.contains(carrier))
            return true;
        return false;

    }
    public int getSignalLevel() {
        return signalStrength;
    }
    /**
     * Returns the platform's list while telephony is set, and otherwise the same empty field list
     * each time.
     */
    public List<NeighboringCellInfo> getNeighboringCells() {
        if(telephony!=null)
            return telephony.getNeighboringCellInfo();
        else
            return this.neighboringCells;
    }
    /**
     * is cell phone GSM or CDMA or UNKNOW
     *
     * @return TelephonyManager PHONE_TYPE_CDMA or PHONE_TYPE_GSM, or PHONE_TYPE_NONE
     */
    @Override
    public int getStatus()
    {
        if (emulator) return TelephonyManager.PHONE_TYPE_CDMA;
        // The type is read from the class of the current CellLocation, not from getPhoneType; a
        // null location or any other class gives PHONE_TYPE_NONE.
        if(telephony!=null) {
            CellLocation location = telephony.getCellLocation();
            if(location!=null) {
                if (GsmCellLocation.class.isInstance(location))
                    return TelephonyManager.PHONE_TYPE_GSM;
                else if (CdmaCellLocation.class.isInstance(location))
                    return TelephonyManager.PHONE_TYPE_CDMA;
            }
        }
        return TelephonyManager.PHONE_TYPE_NONE;
    }
    /**
     * Access Cell ID.
     *
     * @return cell ID information or null if not found.
     */
    @Override
    public CellTowerInfo getCurrentItem()
    {
        // Emulator shortcut returning a fixed sample without touching telephony.
        if (emulator) return new CellTowerInfo(2, 55, 5777, -87);
        // Not have a cell now.
        if (getStatus() != TelephonyManager.PHONE_TYPE_CDMA) return null;
        // Refresh the cached cell data when it is older than CELL_REFRESH_MS.
        if ((System.currentTimeMillis() - lastCellUpdate) >= CELL_REFRESH_MS)
            refreshCellLocation();
        // All three ids at 0 means no refresh has filled them; the -1 values written after a null
        // location pass this test and are returned.
        if (systemId == 0 && networkId == 0 && baseStationId == 0)
            return null;
        // The signal value is copied from the singleton, which may be a different object from this
        // tracker.
        CellInfoTracker cellID = CellInfoTracker.getInstance(null);
        if (cellID != null) {
            this.signalStrength = cellID.getProgress();
        }
        return new CellTowerInfo(systemId, networkId, baseStationId, signalStrength);
    }
    /**
     * GSM counterpart of getCurrentItem; on the emulator getStatus reports CDMA, so this returns
     * null there.
     */
    @Override
    public IntRange getResult()
    {
        // Not have a cell now.
        if (getStatus() != TelephonyManager.PHONE_TYPE_GSM) return null;
        // Refresh the cached cell data when it is older than CELL_REFRESH_MS.
        if ((System.currentTimeMillis() - lastCellUpdate) >= CELL_REFRESH_MS)
            refreshCellLocation();
        if (mcc == 0 && mnc == 0 && lac == 0 && cellId == 0)
            return null;
        CellInfoTracker cellID = CellInfoTracker.getInstance(null);
        if (cellID != null) {
            this.signalStrength = cellID.getProgress();
        }
        return new IntRange(mcc, mnc, lac, cellId, this.signalStrength);
    }
    /**
     * Unregisters with LISTEN_NONE and detaches the listener so that a late callback returns
     * early. It then drops telephony and the singleton, so the next getInstance builds a new
     * tracker.
     */
    @Override
    public synchronized void cancel() {
        if (telephony != null && listener != null) {
            telephony.listen(listener, PhoneStateListener.LISTEN_NONE);
            listener.detach();

        }
        this.listener = null;
        this.telephony = null;
        instance = null;
    }

    @Override
    public int getProgress() {
        return signalStrength;
    }

    /**
     * Does nothing; listening already began in the constructor.
     */
    @Override
    public void start() {

    }
    /**
     * Returns true when there is no context or the carrier doesn't match; otherwise it returns
     * true only if the allowed location providers setting contains the token checked below.
     */
    @Override
    public boolean isActive(){
        if (context == null || !isCarrierVerizon())
            return true;
        String secLocation=Settings.Secure.getString(context.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
        if(secLocation.toLowerCase().contains("vzw_lbs")){
            return true;
        }
        return false;
    }
    /**
     * On API 26 and up it picks getMeid for CDMA or getImei for GSM from getPhoneType, and logs
     * and returns null for other types. Older releases use getDeviceId, and the result is null
     * without telephony.
     */
    @Override
    public String getName(){
        String id = null;
        if(telephony!=null) {
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O) {
                int phoneType = telephony.getPhoneType();
                switch (phoneType) {
                    case TelephonyManager.PHONE_TYPE_CDMA:
                        id = telephony.getMeid();
                        break;
                    case TelephonyManager.PHONE_TYPE_GSM:
                        id = telephony.getImei();
                        break;
                    default:
                        DebugLog.logDefaultWarn("PhoneType"+phoneType);
                        return null;
                }
            }else {
                id = telephony.getDeviceId();
            }
        }
        return id;
    }
    @Override
    public String getUrl(){
        return telephony.getLine1Number();
    }
    /**
     * Returns false while the call state is idle and true while ringing or off hook.
     */
    @Override
    public boolean isComplete(){
        if(telephony.getCallState()==TelephonyManager.CALL_STATE_IDLE)
            return false;
        return true;
    }
}
