/*
 * Shows the notification list once the base activity reports no session, provided location and
 * phone permissions are held. It registers with the list controller, sets up the header and back
 * button, adds a list fragment, and forwards each tapped message id to the controller's presenter
 * as a route change.
 */
package com.jalnetec.app.nexgen.notification.list;

import android.view.View;
import android.widget.TextView;

import com.evridor.notification.ui.widget.list.NotificationListFragment;
import com.jalnetec.app.nexgen.BaseActivity;
import com.jalnetec.app.nexgen.resources.AppContext;
import com.jalnetec.app.nexgen.permission.PermissionChecker;
import com.alvedor.Generic.R;

public class NotificationListActivity extends BaseActivity {

    @Override
    public void setUpViews() {
        super.setUpViews();
    }

    @Override
    public void onNoSession(){
        super.onNoSession();
        PermissionChecker checker = new PermissionChecker(this);
        // Without both permissions it returns before registering or setting any layout, so the
        // screen stays empty and the controller keeps no reference to it.
        if(!checker.hasLocationAndPhonePermissions()) {
            return;
        }
        NotificationListController.registerActivity(this);
        setContentView(R.layout.notification_list);
        ((TextView) findViewById(R.id.header_title)).setText(R.string.IDS_NOTIFICATIONS);
        findViewById(R.id.header_back_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        NotificationListFragment notificationListFragment = new NotificationListFragment(AppContext.getInstance().getContext());
        getFragmentManager().beginTransaction().add(R.id.list, notificationListFragment).commit();
        notificationListFragment.setOnNotificationListItemClickListener(new NotificationListFragment.OnNotificationListItemClickListener() {
            @Override
            public void onNotificationListItemClick(long msgId) {
                NotificationListController.getInstance().getPresenter().routeChanged(msgId);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Clears the controller's reference only if this instance is still the registered one.
        NotificationListController.clearActivity(this);
        super.onDestroy();
    }
}
