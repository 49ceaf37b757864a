/*
 * Shows the detail screen for one notification message once the base activity reports no session.
 * It registers itself with the singleton controller and points the controller's presenter at a
 * share controller. It then hosts a detail fragment for the message id from the launching intent
 * and routes the fragment's button and display callbacks to that presenter, which must already be
 * registered on the controller.
 */
package com.jalnetec.app.nexgen.notification.detail;

import android.view.View;
import android.widget.TextView;

import com.evridor.common.data.Place;
import com.evridor.notification.ui.widget.detail.NotificationDetailFragment;
import com.jalnetec.app.nexgen.BaseActivity;
import com.jalnetec.app.nexgen.widget.ShareController;
import com.alvedor.Generic.R;

public class NotificationDetailActivity extends BaseActivity{

    @Override
    public void onNoSession(){
        super.onNoSession();
        NotificationDetailController.registerActivity(this);
        NotificationDetailController.getInstance().getPresenter().setCardSink(new ShareController(NotificationDetailActivity.this));
        setContentView(R.layout.notification_detail);
        ((TextView) findViewById(R.id.header_title)).setText(R.string.IDS_DETAILS);
        findViewById(R.id.header_back_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The key must match the one the controller puts into the intent; a missing extra gives id
        // 0.
        long messageId = getIntent().getLongExtra("extra_key_message_id", 0L);
        NotificationDetailFragment notificationDetailFragment = new NotificationDetailFragment(messageId);
        notificationDetailFragment.setPlaceMessageListener(new NotificationDetailFragment.PlaceMessageListener() {
            @Override
            public void onButtonClick(int action, Place place) {
                // Action 2 opens the place card and action 1 navigates to the place; any other
                // action is ignored.
                if(action == 2) {
                    NotificationDetailController.getInstance().getPresenter().showCard(place);
                } else if(action == 1) {
                    NotificationDetailController.getInstance().getPresenter().navigateTo(place);
                }
            }

            @Override
            public void onMessageDisplayed(Place place) {
                NotificationDetailController.getInstance().getPresenter().dialPlace(place);
            }
        });
        getFragmentManager().beginTransaction().replace(R.id.detail, notificationDetailFragment).commit();
    }

    @Override
    protected void onDestroy() {
        // Drops the controller's reference to this activity only if it is still the registered
        // one, then clears the presenter before the superclass teardown.
        NotificationDetailController.clearActivity(this);
        NotificationDetailController.getInstance().getPresenter().clear();
        super.onDestroy();
    }
}
