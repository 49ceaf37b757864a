/*
 * Decides at launch whether a stored upgrade package should be offered, then runs the user through
 * dialogs that lead to the system installer. checkUpgrade reads the persisted path and flag from
 * PreferenceController. If the flag is set, the file exists and checkVersion passes, the
 * install-request dialog is shown; otherwise the listener is told at once. Choosing install either
 * launches the installer or, when unknown sources are disabled, offers the security settings
 * screen. Both of those set the install field, so activityResume shows the request again when the
 * user comes back. Each decline or cancel ends in onUpgradeComplete.
 */
package com.evridor.messagekit.upgrade.internal;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.widget.TextView;

import com.evridor.messagekit.R;
import com.evridor.messagekit.ServerMessageController;
import com.evridor.messagekit.dialog.CustomAlertDialog;
import com.evridor.messagekit.internal.PreferenceController;
import com.evridor.messagekit.upgrade.UpgradeController;
import com.evridor.messagekit.upgrade.UpgradeListener;
import com.evridor.messagekit.util.Utils;

import java.io.File;

/**
 * Default implementation of {@link UpgradeController}.
 * @exclude
 */
public class UpgradeControllerImpl extends UpgradeController {
    private static String TAG = "UpgradeControllerImpl";
    private Context mContext;
    private UpgradeListener mListener;
    private PreferenceController mPreferenceController;
    private CustomAlertDialog installRequestDialog;

    /**
     * Set to true when the installer or the security settings screen is opened, and read by
     * activityResume. Nothing in this class sets it back to false, so once set, every later resume
     * shows the request again.
     */
    private boolean install = false;

    /**
     * Constructs an upgrade controller.
     * 
     * @param context is android context.
     * @param listener is callback to be invoked when upgrade completes.
     * 
     */
    public UpgradeControllerImpl(Context context, UpgradeListener listener) {
        mContext = context;
        mListener = listener;
        mPreferenceController = new PreferenceController(context);
    }

    @Override
    public void activityResume() {
        // Any request dialog still showing is dismissed before requestInstall builds a fresh one,
        // so two copies are not stacked.
        if (install == true) {
            if (installRequestDialog != null && installRequestDialog.isShowing()) {
                installRequestDialog.dismiss();
            }
            requestInstall();
        }
    }

    @Override
    public void checkUpgrade() {
        // Get the persisted file path and upgrade flag
        String filePath = mPreferenceController.getUpgradeFilePath();
        boolean upgradeFlag = mPreferenceController.getUpgradeFlag();

        // Verify that the persisted file exists
        File upgradeFile = new File(filePath);
        // Verify that the upgrade file's version is newer than that of current app and upgradeFlag is true.
        if (upgradeFlag && upgradeFile.exists() && checkVersion()) {
            requestInstall();
        } else {
            Log.d(TAG, "need not upgrade or no available upgrade file or check version fail");
            mListener.onUpgradeComplete();
        }
    }

    private boolean checkVersion() {
        String filePath = mPreferenceController.getUpgradeFilePath();
        String currentAppVersion = mPreferenceController.getCurrentAppVersion();
        String upgradeVersion = Utils.parseVersion(Utils.getFileNameFromURL(filePath));
        if (currentAppVersion != null) {
            if (currentAppVersion.equals("")) { // Initial installation case
                return true;
            }
            return Utils.compareVersions(upgradeVersion, currentAppVersion) > 0; // New version case
        }
        return true;
    }

    private void installApp() {
        if (verifySettings()) {
            install = true;
            String strInstallPath = mPreferenceController.getUpgradeFilePath();
            installApplication(strInstallPath);
        } else {
            showUnknownSourceDialog();
        }
    }

    private void installApplication(String strInstallPath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);

        Uri uri = Uri.parse("file://" + strInstallPath);
        String type = "application/vnd.android.package-archive";
        intent.setDataAndType(uri, type);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    private void requestInstall() {
        showInstallRequestDialog();
    }

    /**
     * The message is parsed as HTML, and the title is applied only when it is non-empty, so a
     * blank title keeps the dialog's default. The negative button carries the Install label and
     * the positive one carries Later.
     */
    private void showInstallRequestDialog() {
        String message = ServerMessageController.getInstance(null, null, null, null)
                .getInstallRequestMessage();
        String title = ServerMessageController.getInstance(null, null, null, null)
                .getInstallRequestMessageTitle();

        installRequestDialog = new CustomAlertDialog(mContext);
        if (title != null && !title.equals("")) {
            installRequestDialog.setTitle(title);
        }
        installRequestDialog.setMessage(Html.fromHtml(message));
        installRequestDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                installRequestDialog.dismiss();
                mListener.onUpgradeComplete();
            }
        });
        installRequestDialog.setNegativeButton(R.string.IDS_INSTALL,
                new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                installRequestDialog.dismiss();
                installApp();
            }
        });
        installRequestDialog.setPositiveButton(R.string.IDS_LATER,
                new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                installRequestDialog.dismiss();
                mListener.onUpgradeComplete();
            }
        });

        // show() returns the dialog so its message view can be looked up. LinkMovementMethod makes
        // links in the HTML message clickable. The null check covers a layout without that view.
        TextView messageText = (TextView) installRequestDialog.show().findViewById(android.R.id.message);
        if (messageText != null) {
            messageText.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    private void showSecuritySettingScreen() {
        mContext.startActivity(new Intent(android.provider.Settings.ACTION_SECURITY_SETTINGS));
    }

    private void showUnknownSourceDialog() {
        final CustomAlertDialog alertDialog = new CustomAlertDialog(mContext);
        alertDialog.setTitle(R.string.IDS_UNKNOWN_SOURCES_TITLE);
        alertDialog.setMessage(R.string.IDS_UNKNOWN_SOURCES_MESSAGE);
        alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                alertDialog.dismiss();
                mListener.onUpgradeComplete();
            }
        });
        alertDialog.setNegativeButton(R.string.IDS_ENABLE,
                new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.dismiss();
                // The flag is raised before leaving for settings, so the next activityResume
                // re-offers the install once the user has enabled unknown sources.
                install = true;
                showSecuritySettingScreen();
            }
        });

        alertDialog.setPositiveButton(R.string.IDS_NO_THANKS,
                new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.dismiss();
                mListener.onUpgradeComplete();
            }
        });

        alertDialog.show();
    }

    /**
     * Only a stored value of exactly 1 counts as enabled. A value of 0, a missing setting or any
     * exception returns false, which leads installApp to show the unknown-sources dialog.
     */
    private boolean verifySettings() {
        try {
            int value = Settings.Secure.getInt(mContext.getContentResolver(),
                    Settings.Secure.INSTALL_NON_MARKET_APPS);
            if (value == 1) {
                return true;
            }

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return false;
    }
}
