package com.evridor.common;

import com.evridor.common.internal.FeatureListManager2;

import java.util.List;

/**
 * Feature Manager.
 *
 */
public class FeatureManager {

   /**
    * Feature code.
    *
    */
   public static enum FeatureCode {
      /**
       * Constant that represents movie feature.
       */
      FEATURE_CODE_MOVIE

      /**
       * Constant that represents event feature.
       */
      ,FEATURE_CODE_EVENT

      /**
       * Constant that represents weather feature.
       */
      ,FEATURE_CODE_WEATHER

      /**
       * Constant that represents sync feature.
       */
      ,FEATURE_CODE_SYNC

      /**
       * Constant that represents navigation feature.
       */
      ,FEATURE_CODE_NAVIGATION

      /** Constant that represents the ability to view the navigation map. */
      ,FEATURE_CODE_NAVIGATION_MAP

      /**
       * Constant that represents sharing a location.
       */
      ,FEATURE_CODE_SHARE

      /** Constant that represents vector 3D buildings. */
      ,FEATURE_CODE_B3D

      /** Constant that represents vector Land Mark 3D. */
      ,FEATURE_CODE_LM3D

      /** Constant that represents pedestrian map. */
      ,FEATURE_CODE_PEDESTRIAN_MAP

      /**
       * Constant that represents traffic alerts.
       */
      ,FEATURE_CODE_TRAFFIC_ALERT

      /** Constant that represents traffic support. */
      ,FEATURE_CODE_TRAFFIC

      /** Constant that represents the ability to view the sliding map. */
      ,FEATURE_CODE_SLIDING_MAP

      /** Constant that represents automatic speech recognition feature. */
      ,FEATURE_CODE_ASR

      /** Constant that represents web sync feature. */
      ,FEATURE_CODE_WEB_SYNC

      /** Constant that represents master clear feature. */
      ,FEATURE_CODE_MASTER_CLEAR

      /** Constant that represents file sync feature. */
      ,FEATURE_CODE_FILE_SYNC

      /** Constant that represents follow me map. */
      ,FEATURE_CODE_FOLLOWME_MAP

      /** Constant that represents carousel. */
      ,FEATURE_CODE_CAROUSEL

      /** Constant that represents navigation with traffic. */
      ,FEATURE_CODE_NAVIGATION_TRAFFIC

      /** Constant that represents the mode of map. */
      ,FEATURE_CODE_MAP_MODE

      /** Constant that represents traffic overlay. */
      ,FEATURE_CODE_TRAFFIC_OVERLAY

      /** Constant that represents local search functionality. */
      ,FEATURE_CODE_LOCAL_SEARCH

      /**  Constant that represents Custom POI functionality. */
      ,FEATURE_CODE_CUSTOM_POI

      /**  Constant that represents static directions. */
      ,FEATURE_CODE_STATIC_DIRECTION

      /** Constant that represents enhanced dashboard. */
      ,FEATURE_CODE_ENHANCED_DASHBOARD

      /** Constant that represents traffic probe. */
      ,FEATURE_CODE_TRAFFIC_PROBE

      /** Constant that represents detour feature. */
      ,FEATURE_CODE_DETOUR

      /** Constant that represents SCCP extension. */
      ,FEATURE_CODE_SCCP

      /** Constant that represents SPDL extension. */
      ,FEATURE_CODE_SPDL

      /** Constant that represents NG extension. */
      ,FEATURE_CODE_NATURAL_GUIDANCE

      /** Constant that represents ENG extension. */
      ,FEATURE_CODE_ENHANCED_NATURAL_GUIDANCE

      /** Constant that represents LG extension. */
      ,FEATURE_CODE_LANE_GUIDANCE

      /** Constant that represents hop & stop extension. */
      ,FEATURE_CODE_HOP_STOP

      /** Constant that represents ad capable. */
      ,FEATURE_CODE_AD_CAPABLE

      /** Constant that represents road side assist. */
      ,FEATURE_CODE_ROAD_SIDE_ASSIST

      /** Constant that represents 411 place message. */
      ,FEATURE_CODE_411_PLACE_MESSAGE

      /** Constant that represents search ad. */
      ,FEATURE_CODE_SEARCH_AD

      /** Constant that represents app2app. */
      ,FEATURE_CODE_APP2APP

      /** Constant that represents web2app. */
      ,FEATURE_CODE_WEB2APP

      /** Constant that represents has global. */
      ,FEATURE_CODE_HAS_GLOBAL

      /** Constant that represents global capable. */
      ,FEATURE_CODE_GLOBAL_CAPABLE

      /** Constant that represents global map. */
      ,FEATURE_CODE_GLOBAL_MAP

      /** Constant that represents global POI. */
      ,FEATURE_CODE_GLOBAL_POI

      /** Constant that represents global content. */
      ,FEATURE_CODE_GLOBAL_CONTENT

      /** Constant that represent cancellable */
      ,FEATURE_CODE_CANCELLABLE

      /** Constant that represent entertainment display */
      ,FEATURE_CODE_ENT_DISPLAY

      /** Constant that represent lyft display */
      ,FEATURE_CODE_LYFT_DISPLAY

      /** Constant that represents entertainment transaction */
      ,FEATURE_CODE_ENT_TRANSACT

      /** Constant that represents lyft transaction */
      ,FEATURE_CODE_LYFT_TRANSACT;
   };

   /**
    * Returns the one shared instance. The context is used only on the first call, to build the
    * registry. Context arguments of later calls are ignored.
    */
   public static FeatureManager getFeatureManager(LTKContext context)
   {
      // The class lock ensures concurrent first calls build only one FeatureListManager2.
      synchronized (FeatureManager.class) {
         if (instance == null)
            instance = new FeatureManager(context);
      }
      return instance;
   }
   /**
    * Every public method delegates to the single registry. Listeners, the default list and the
    * provider are therefore shared by all callers of getFeatureManager.
    */
   public void addFeatureStatusListener(FeatureStatusListener listener) {
      registry.addFeatureStatusListener(listener);
   }

   /**
    * The answer comes entirely from the registry. This class keeps no feature state of its own.
    */
   public boolean isSupported(FeatureCode featureCode) {
      return registry.isSupported(featureCode);
   }

   public void removeFeatureStatusListener(FeatureStatusListener listener) {
      registry.removeFeatureStatusListener(listener);
   }

   public void setDefaultFeatureList(List<FeatureCode> featureList) {
      registry.setDefaultFeatureList(featureList);
   }

   public void setSubscriptionProvider(SubscriptionProvider provider) {
      registry.setSubscriptionProvider(provider);
   }

   /**
    * Private, so getFeatureManager is the only way to get an instance and only one registry is
    * built.
    */
   private FeatureManager(LTKContext context) {
      registry = new FeatureListManager2(context);
   }

   /**
    * Set once in the constructor and never reassigned.
    */
   private FeatureListManager2 registry = null;
   /**
    * Created under the class lock in getFeatureManager.
    */
   private static FeatureManager instance = null;
}
