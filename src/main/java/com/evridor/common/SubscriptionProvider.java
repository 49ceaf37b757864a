package com.evridor.common;

import java.util.List;

/**
 * The SubscriptionProvider class is an interface that provides the basic operations for subscribing to a 
 * feature and being notified of subscription updates.
 * 
 */
public interface SubscriptionProvider {

  /**
   * The SubscriptionListener class is an interface used by the application 
   * to receive notification when the state of a feature changes.
   */
  public interface SubscriptionListener
  {
   
      /**
       * Invoked when a state change occurs in the <code>FeatureManager</code>
       */
      public void onSubscriptionUpdate();
  }

  /**
   * Adds the supplied features to the list of current features being tracked by this request.
   * 
   * @param
   *         featureCodes A list of FeatureCodes to update.
   *
   */
  void updateFeatureList(List<FeatureManager.FeatureCode> featureCodes);

  /**
   * Sets a reference to an object that listens for the arrival of subscription information responses.
   * 
   * @param 
   *          subscriptionListener The reference to the SubscriptionListener object.
   */
 void setSubscriptionListener(SubscriptionListener subscriptionListener);
 
}
