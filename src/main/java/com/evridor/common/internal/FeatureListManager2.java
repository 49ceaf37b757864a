/*
 * Tracks which features are enabled by merging a locally set default list with the feature codes
 * that a license request returns from the server. The constructor registers a session listener on
 * the engine, and each session start or subscription update sends a new license request. The auth
 * reply replaces the subscribed set, maps each returned name to a feature code and appends any
 * defaults not already present. It then hands the merged list to the subscription provider and to
 * every registered status listener on the main thread. Support checks consult both the defaults
 * and the last subscribed set.
 */
package com.evridor.common.internal;

import com.evridor.common.FeatureManager;
import com.evridor.common.FeatureManager.FeatureCode;
import com.evridor.common.FeatureStatusListener;
import com.evridor.common.LTKContext;
import com.evridor.common.SubscriptionProvider;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.RequestHandle;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import evridor.sdk.AuthListener2;
import evridor.sdk.AsyncRequest4;
import evridor.sdk.LicenseRequest3;
import evridor.sdk.NamedEntry2;
import evridor.sdk.ResultGroup2;

public class FeatureListManager2 implements SubscriptionProvider.SubscriptionListener {

    /**
     * Locally supplied features. setDefaultFeatureList replaces this reference with the caller's
     * list, so later changes the caller makes to that list show through here.
     */
    private List<FeatureCode> defaultFeatures = new ArrayList<FeatureCode>();

    /**
     * Features named by the last server reply. It is cleared at the start of each auth reply and
     * stays empty when the reply has no items.
     */
    private List<FeatureCode> subscribedFeatures = new ArrayList<FeatureCode>();

    /**
     * Stays null until setSubscriptionProvider is called; while it is null, merged lists are not
     * pushed anywhere.
     */
    private SubscriptionProvider subscriptionProvider = null;

    /**
     * Listeners told about every merged list. addFeatureStatusListener refuses duplicates.
     */
    private final List<FeatureStatusListener> statusListeners = new ArrayList<FeatureStatusListener>();

    private LTKContext context;

    private com.jalnetec.nb.SessionListener2 contextListener;

    public FeatureListManager2(LTKContext context){
        this.context = context;
        // The context's internal object must be an NBIContextImpl, or this cast throws
        // ClassCastException. Registration happens at once, so any session start after
        // construction triggers a feature request.
        registerContextListener(((NBIContextImpl) context.getInternalObject()).getNavBuilderContext());
    }

    /**
     * Sends a license request carrying the context's locale. Only onAuth acts on the reply; the
     * start, progress, error, timeout, cancel and complete callbacks do nothing, so a failed
     * request leaves the previous feature sets in place.
     */
    private void requestFeatures(){
        NBIContextImpl contextImpl = (NBIContextImpl) this.context.getInternalObject();
        AsyncRequest4 request = AsyncRequest4.create(new AuthListener2() {
            public void onRequestStart(RequestHandle handler) {
            }

            public void onRequestProgress(int progress, RequestHandle handler) {
            }

            public void onRequestError(NBException exception, RequestHandle handler) {
            }

            public void onRequestTimedOut(RequestHandle handler) {
            }

            public void onRequestCancelled(RequestHandle handler) {
            }

            public void onRequestComplete(RequestHandle handler) {
            }

            public void onAuth(ResultGroup2 group, AsyncRequest4 request) {

                // Cleared first, so a reply without items leaves only the defaults supported.
                subscribedFeatures.clear();
                List<FeatureCode> validFeatures;

                // A null group, a null item vector or zero items all fall back to the defaults
                // alone, and subscribedFeatures stays empty.
                if (group == null || group.getItems() == null || group.getItems().size() == 0) {
                    pushFeatureList(defaultFeatures);
                    notifyFeaturesUpdated(defaultFeatures);
                    return;
                }

                // Each item is cast to NamedEntry2, and its name is the server's feature string.
                Vector featureItems = group.getItems();
                validFeatures = new ArrayList<FeatureCode>();

                /* load the feature list from server with preference to server */
                for (int i = 0; i < featureItems.size(); i++) {
                    String featureStr = ((NamedEntry2) featureItems.get(i)).getName();
                    FeatureCode feature = toFeatureCode(featureStr);

                    // Unknown names map to null and are dropped, so they reach neither the merged
                    // list nor the subscribed set. Server entries are not deduplicated against
                    // each other.
                    if (feature != null) {
                        validFeatures.add(feature);
                        subscribedFeatures.add(feature);
                    }
                }

                /* load local features */
                for (int i = 0; i < defaultFeatures.size(); i++) {
                    FeatureCode feature = defaultFeatures.get(i);

                    // Defaults are appended after the server's features, and only if absent, so
                    // the server's order comes first. For example, server MOV and NAV with
                    // defaults NAV and WTHR give MOVIE, NAVIGATION, WEATHER.
                    if (!validFeatures.contains(feature)) {
                        validFeatures.add(feature);
                    }
                }

                // The provider update is posted before the listener notifications.
                pushFeatureList(validFeatures);

                notifyFeaturesUpdated(validFeatures);
            }
        }, contextImpl.getNavBuilderContext());

        LicenseRequest3 request3 = new LicenseRequest3((byte) 2);

        request3.setLocale(contextImpl.getLocale());

        request.handle(request3);
    }

    /**
     * Only onStart acts: every session start triggers a fresh feature request, while end, reply,
     * error and message events are ignored.
     */
    private void registerContextListener(com.jalnetec.nb.NavEngine engine) {
        contextListener = new com.jalnetec.nb.SessionListener2() {
            public void onStart() {
                requestFeatures();
            }
            public void onEnd() {
            }
            public void onReply(com.jalnetec.nb.ReplyPayload reply) {
            }
            public void onError(Throwable error) {
            }
            public void onMessage(String message) {
            }
        };
        engine.addListener(contextListener);
    }

    /**
     * Posts one task per listener to the main thread. Every task gets the same list object, which
     * for an empty reply is the defaults list itself.
     */
    private void notifyFeaturesUpdated(final List<FeatureCode> features) {
        for (final FeatureStatusListener listener : statusListeners) {
            MainThreadPoster.getInstance().post(new Runnable() {
                public void run() {
                    listener.onFeaturesUpdated(features);
                }
            });
        }
    }

    /**
     * Returns silently when no provider is set. The posted task reads the provider field when it
     * runs on the main thread, not when it is posted.
     */
    private void pushFeatureList(final List<FeatureCode> features) {
        if (subscriptionProvider == null) {
            return;
        }
        MainThreadPoster.getInstance().post(new Runnable() {
            public void run() {
                subscriptionProvider.updateFeatureList(features);
            }
        });
    }

    /**
     * Maps a server feature string to its code by exact, case-sensitive comparison; null or any
     * unlisted string gives null. For example, "TRF" gives FEATURE_CODE_TRAFFIC, while "trf" or
     * "TRAFFIC" gives null.
     */
    private FeatureCode toFeatureCode(String code) {
        if (code == null)
            return null;

        if ("MOV".equals(code)) {
            return FeatureCode.FEATURE_CODE_MOVIE;
        } else if ("EVT".equals(code)) {
            return FeatureCode.FEATURE_CODE_EVENT;
        } else if ("WTHR".equals(code)) {
            return FeatureCode.FEATURE_CODE_WEATHER;
        } else if ("SYNC".equals(code)) {
            return FeatureCode.FEATURE_CODE_SYNC;
        } else if ("NAV".equals(code)) {
            return FeatureCode.FEATURE_CODE_NAVIGATION;
        } else if ("NMAP".equals(code)) {
            return FeatureCode.FEATURE_CODE_NAVIGATION_MAP;
        } else if ("SHR".equals(code)) {
            return FeatureCode.FEATURE_CODE_SHARE;
        } else if ("B3D".equals(code)) {
            return FeatureCode.FEATURE_CODE_B3D;
        } else if ("LM3D".equals(code)) {
            return FeatureCode.FEATURE_CODE_LM3D;
        } else if ("PMAP".equals(code)) {
            return FeatureCode.FEATURE_CODE_PEDESTRIAN_MAP;
        } else if ("TRFALT".equals(code)) {
            return FeatureCode.FEATURE_CODE_TRAFFIC_ALERT;
        } else if ("TRF".equals(code)) {
            return FeatureCode.FEATURE_CODE_TRAFFIC;
        } else if ("SLM".equals(code)) {
            return FeatureCode.FEATURE_CODE_SLIDING_MAP;
        } else if ("ASR".equals(code)) {
            return FeatureCode.FEATURE_CODE_ASR;
        } else if ("WSN".equals(code)) {
            return FeatureCode.FEATURE_CODE_WEB_SYNC;
        } else if ("MCL".equals(code)) {
            return FeatureCode.FEATURE_CODE_MASTER_CLEAR;
        } else if ("FSN".equals(code)) {
            return FeatureCode.FEATURE_CODE_FILE_SYNC;
        } else if ("FMP".equals(code)) {
            return FeatureCode.FEATURE_CODE_FOLLOWME_MAP;
        } else if ("CAROSL".equals(code)) {
            return FeatureCode.FEATURE_CODE_CAROUSEL;
        } else if ("NAVITRF".equals(code)) {
            return FeatureCode.FEATURE_CODE_NAVIGATION_TRAFFIC;
        } else if ("MAPMD".equals(code)) {
            return FeatureCode.FEATURE_CODE_MAP_MODE;
        } else if ("TFOVR".equals(code)) {
            return FeatureCode.FEATURE_CODE_TRAFFIC_OVERLAY;
        } else if ("LOCSRCH".equals(code)) {
            return FeatureCode.FEATURE_CODE_LOCAL_SEARCH;
        } else if ("CPOI".equals(code)) {
            return FeatureCode.FEATURE_CODE_CUSTOM_POI;
        } else if ("STDIR".equals(code)) {
            return FeatureCode.FEATURE_CODE_STATIC_DIRECTION;
        } else if ("EDASH".equals(code)) {
            return FeatureCode.FEATURE_CODE_ENHANCED_DASHBOARD;
        } else if ("TRFPRB".equals(code)) {
            return FeatureCode.FEATURE_CODE_TRAFFIC_PROBE;
        } else if ("DTRF".equals(code)) {
            return FeatureCode.FEATURE_CODE_DETOUR;
        } else if ("SCCP".equals(code)) {
            return FeatureCode.FEATURE_CODE_SCCP;
        } else if ("SPDL".equals(code)) {
            return FeatureCode.FEATURE_CODE_SPDL;
        } else if ("NGBASE".equals(code)) {
            return FeatureCode.FEATURE_CODE_NATURAL_GUIDANCE;
        } else if ("NGEXTD".equals(code)) {
            return FeatureCode.FEATURE_CODE_ENHANCED_NATURAL_GUIDANCE;
        } else if ("LNGD".equals(code)) {
            return FeatureCode.FEATURE_CODE_LANE_GUIDANCE;
        } else if ("HSAPP".equals(code)) {
            return FeatureCode.FEATURE_CODE_HOP_STOP;
        } else if ("ADCP".equals(code)) {
            return FeatureCode.FEATURE_CODE_AD_CAPABLE;
        } else if ("RSA".equals(code)) {
            return FeatureCode.FEATURE_CODE_ROAD_SIDE_ASSIST;
        } else if ("411MSG".equals(code)) {
            return FeatureCode.FEATURE_CODE_411_PLACE_MESSAGE;
        } else if ("SRAD".equals(code)) {
            return FeatureCode.FEATURE_CODE_SEARCH_AD;
        } else if ("ATA".equals(code)) {
            return FeatureCode.FEATURE_CODE_APP2APP;
        } else if ("WTA".equals(code)) {
            return FeatureCode.FEATURE_CODE_WEB2APP;
        } else if ("GLBL".equals(code)) {
            return FeatureCode.FEATURE_CODE_HAS_GLOBAL;
        } else if ("GCAP".equals(code)) {
            return FeatureCode.FEATURE_CODE_GLOBAL_CAPABLE;
        } else if ("MCM".equals(code)) {
            return FeatureCode.FEATURE_CODE_GLOBAL_MAP;
        } else if ("GBPOI".equals(code)) {
            return FeatureCode.FEATURE_CODE_GLOBAL_POI;
        } else if ("GBCRL".equals(code)) {
            return FeatureCode.FEATURE_CODE_GLOBAL_CONTENT;
        } else if ("CNCL".equals(code)) {
            return FeatureCode.FEATURE_CODE_CANCELLABLE;
        } else if ("LYFT_DISPLAY".equals(code)) {
            return FeatureCode.FEATURE_CODE_LYFT_DISPLAY;
        } else if ("LYFT_TRANSACT".equals(code)) {
            return FeatureCode.FEATURE_CODE_LYFT_TRANSACT;
        } else if ("ENT_DISPLAY".equals(code)) {
            return FeatureCode.FEATURE_CODE_ENT_DISPLAY;
        } else if ("ENT_TRANSACT".equals(code)) {
            return FeatureCode.FEATURE_CODE_ENT_TRANSACT;
        } else {
            return null;
        }
    }

    /**
     * A listener already present by equals is ignored, so each listener is told once per update.
     */
    public void addFeatureStatusListener(FeatureStatusListener listener) {
        if (statusListeners.contains(listener))
            return;
        statusListeners.add(listener);
    }

    /**
     * True if the code is among the defaults or was named by the last server reply. Before any
     * reply arrives, only the defaults count.
     */
    public boolean isSupported(FeatureManager.FeatureCode code) {
        if (this.defaultFeatures.contains(code))
            return true;

        return this.subscribedFeatures.contains(code);
    }

    /**
     * The provider calls this once setSubscriptionProvider has registered this object, and each
     * call issues a new license request.
     */
    public void onSubscriptionUpdate() {
        requestFeatures();
    }

    public void removeFeatureStatusListener(FeatureStatusListener listener) {
        statusListeners.remove(listener);
    }

    /**
     * Null or empty input is ignored and the previous defaults stay.
     */
    public void setDefaultFeatureList(List<FeatureManager.FeatureCode> features) {
        if (features == null || features.size() == 0) {
            return;
        }
        defaultFeatures = features;
    }

    /**
     * Registers this object as the provider's listener, so subscription updates trigger requests.
     * A null provider throws NullPointerException here.
     */
    public void setSubscriptionProvider(SubscriptionProvider subscriptionProvider) {
        this.subscriptionProvider = subscriptionProvider;
        this.subscriptionProvider.setSubscriptionListener(this);
    }
}
