/*
 * Loads one notification by id in a background task and marks it read, then on the UI thread shows
 * either its server HTML in a WebView or its place details with share and navigation buttons.
 * rootView is set in onCreateView and cleared in onDestroyView, so a result that arrives after the
 * view is gone is dropped. The PlaceMessageListener set through setPlaceMessageListener receives
 * the button clicks and a callback once a place is shown. The listener is read only when the
 * result arrives and on each click, so setting it before loading finishes is enough.
 */
package com.evridor.notification.ui.widget.detail;

import android.app.Fragment;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.evridor.common.data.Place;
import com.evridor.notification.R;
import com.evridor.notification.ui.internal.DAOUtility;
import com.evridor.notification.ui.internal.PlaceUtility;
import com.evridor.notification.ui.model.Notification;

/**
 * Display the message details 
 */
public class NotificationDetailFragment extends Fragment {

    /**
     * Id of the message to load, passed to the AsyncTask as its single parameter.
     */
    private long messageId;

    /**
     * Null before onCreateView and after onDestroyView; onPostExecute checks it so that a late
     * result touches no views.
     */
    private View rootView;
    /**
     * May be null; every callback checks it before use, so with no listener the buttons do
     * nothing.
     */
    private PlaceMessageListener placeListener;

    /**
     * Creates the Notification detail Fragment which will be used to display the message
     */
    public NotificationDetailFragment(long messageId) {
        super();
        this.messageId = messageId;
    }

    /**
     * Displays the message content in the WebView
     */
    private void showWebView(Notification notification) {
        WebView webView = (WebView) rootView.findViewById(R.id.com_evridor_notification_detail_webview);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setWebChromeClient(new WebChromeClient());
        // With a null notification or an empty message nothing is loaded, but the WebView is still
        // made visible.
        if (notification != null && !TextUtils.isEmpty(notification.getServerMessage())) {
            webView.loadData(notification.getServerMessage(), "text/html", null);
        }
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        webView.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the details of the place
     * @param notification The notification containing the place and the message
     */
    private void showPlaceView(Notification notification) {
        // A notification without a place leaves the place and button containers in their layout
        // state and sends no onMessageDisplayed.
        if (notification.getPlace() != null) {
            View placeView = rootView.findViewById(R.id.com_evridor_notification_detail_place);
            View buttonsView = rootView.findViewById(R.id.com_evridor_notification_details_buttons);
            TextView name = (TextView) placeView.findViewById(R.id.com_evridor_notification_place_name);
            TextView address = (TextView) placeView.findViewById(R.id.com_evridor_notification_place_address);
            Button sharePlace = (Button) rootView.findViewById(R.id.com_evridor_notification_button_share_place);
            Button navigation = (Button) rootView.findViewById(R.id.com_evridor_notification_button_nav_place);
            TextView message = (TextView) placeView.findViewById(R.id.com_evridor_notification_message);

            placeView.setVisibility(View.VISIBLE);
            buttonsView.setVisibility(View.VISIBLE);
            name.setText(PlaceUtility.getPlaceName(notification.getPlace()));
            address.setText(PlaceUtility.parseAddressFromLocation(notification.getPlace().getLocation()));
            message.setText(notification.getPlaceMessage());
            // The handlers capture this notification and read placeListener only at click time, so
            // a listener set after display still receives the clicks.
            sharePlace.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (placeListener != null) {
                        placeListener.onButtonClick(PlaceMessageListener.ACTION_SHARE_PLACE, notification.getPlace());
                    }
                }
            });

            navigation.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (placeListener != null) {
                        placeListener.onButtonClick(PlaceMessageListener.ACTION_NAVIGATION, notification.getPlace());
                    }
                }
            });
            // Sent once per display, after all place views have been filled.
            if (placeListener != null) {
                placeListener.onMessageDisplayed(notification.getPlace());
            }
        }
    }

    /**
     * Query the database and display the message
     */
    private void updateView() {

        // connect database is running on background for avoiding block UI. The application's
        // context stays valid after the screen is left.
        final Context context = getActivity().getApplicationContext();
        new AsyncTask<Long, Void, Notification>() {

            @Override
            protected Notification doInBackground(Long... params) {
                // Runs off the UI thread, using the application context captured before the task
                // started.
                Notification notification = DAOUtility.mapToBean(context, params[0]);
                // The database is updated first and then the bean, so the returned object matches
                // the stored state; an already read message causes no write.
                if (notification.isUnRead()) {
                    DAOUtility.markAsRead(context, notification.getId());
                    notification.setUnRead(false);
                }
                return notification;
            }

            @Override
            protected void onPostExecute(Notification result) {

                // Runs on the UI thread. An empty sync item id means a server HTML message, and
                // any other value means a place message. Nothing is shown once the view is gone.
                if (result != null && rootView != null) {

                    if (TextUtils.isEmpty(result.getSyncItemId())) {
                        showWebView(result);
                    } else {
                        showPlaceView(result);
                    }
                }
            }

        }.execute(messageId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated before loading starts, so rootView is set by the time onPostExecute
        // checks it.
        rootView = inflater.inflate(R.layout.com_evridor_notification_widget_detail, container, false);
        updateView();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Clearing the view first makes any pending onPostExecute skip its display.
        rootView = null;
        super.onDestroyView();
    }

    public void setPlaceMessageListener(PlaceMessageListener placeListener) {
        this.placeListener = placeListener;
    }

    /**
     * Action codes passed as the button argument of onButtonClick: ACTION_NAVIGATION for the
     * navigation button and ACTION_SHARE_PLACE for the share button.
     */
    public interface PlaceMessageListener {
        public static final int ACTION_SHARE_PLACE = 0x02;

        public static final int ACTION_NAVIGATION = 0x01;

        void onButtonClick(int button, Place place);

        /**
         * Called from onPostExecute once the place views hold the place's data.
         */
        void onMessageDisplayed(Place place);
    }

}
