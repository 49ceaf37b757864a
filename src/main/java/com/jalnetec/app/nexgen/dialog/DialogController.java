/*
 * Keeps one shared controller that builds the app's dialogs and reports each user choice to an
 * AppUiController as a DialogResult. attach stores the host activity in a static field and builds
 * a Handler on its main looper, plus a notification-register controller. reset clears both, and
 * while the handler is null showDialog returns without showing anything. Most dialogs are posted
 * to that handler and built against whichever activity is attached when the runnable runs; the
 * API, notification-failure, EULA and privacy dialogs are created on the caller's thread. The
 * class also starts intents from the attached activity (dialer, URLs, settings screens,
 * MainActivity) and passes startup-screen actions to StartupActivity.
 */
package com.jalnetec.app.nexgen.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;

import com.evridor.appsupport.servermessage.ServerMessage;
import evridor.sdk.StringUtil2;
import com.evridor.notification.ui.widget.register.NotificationRegisterController;
import com.jalnetec.app.nexgen.ActivityStack;
import com.jalnetec.app.nexgen.MainActivity;
import com.jalnetec.app.nexgen.NexgenApplication;
import com.jalnetec.app.nexgen.StartupActivity;
import com.jalnetec.app.nexgen.debug.AccountSettingsDialog;
import com.jalnetec.app.nexgen.location.PlayServicesLocationHelper;
import com.jalnetec.app.nexgen.resources.AppContext;
import com.jalnetec.app.nexgen.resources.AppContext.ScreenType;
import com.jalnetec.app.nexgen.ui.dialog.AppUiController;
import com.jalnetec.app.nexgen.ui.dialog.AppUiController.DialogResult;
import com.jalnetec.app.nexgen.ui.dialog.AppUiController.DialogType;
import com.jalnetec.app.nexgen.ui.dialog.AppUiController.UnusedEventType;
import com.jalnetec.app.nexgen.ui.dialog.DialogHolder;
import com.jalnetec.app.nexgen.util.DialogWrapper;
import com.jalnetec.app.nexgen.util.DialogWrapper.DialogBuilder;
import com.jalnetec.app.nexgen.util.LocaleUtils;
import com.jalnetec.app.nexgen.support.Logger;
import com.jalnetec.app.nexgen.util.TermsDialogFactory;
import com.jalnetec.app.nexgen.views.WebViewDialog;
import com.alvedor.Generic.R;

import java.util.List;

public class DialogController implements DialogHolder {
	private static final String TAG = "a";
	/**
	 * Bound to the attached activity's main looper. It is null before the first attach and after
	 * reset, and that null is the only guard showDialog checks.
	 */
	private static Handler handler;
	/**
	 * Static host activity, cleared by reset. Apart from startMainActivity and setupEnterButton,
	 * the methods that use it dereference it without a null check, so they expect attach to have
	 * run.
	 */
	private static Activity activity;
	/**
	 * Created lazily by getInstance and never cleared, so the listener and other fields outlive
	 * reset.
	 */
	private static DialogController instance;
	/**
	 * Replaced on every initHandler call; API_NOT_SUPPORT_DIALOG builds its update dialog from it.
	 */
	private NotificationRegisterController notificationController;
	/**
	 * Receives every DialogResult from every dialog built here; it is set only through
	 * setListener.
	 */
	private AppUiController listener;
	/**
	 * Holds the most recent update dialog shown for API_NOT_SUPPORT_DIALOG.
	 */
	private Dialog dialog;
	/**
	 * Holds the most recent notification-failure dialog, built directly on the calling thread.
	 */
	private DialogWrapper builderDialog;
	private static List<ServerMessage> messages;
	/**
	 * Its installed and required versions decide whether the GPS dialog appears at all.
	 */
	private PlayServicesLocationHelper versionHelper = new PlayServicesLocationHelper();

	/**
	 * Written by showServerMessage and read by buildMessageDialog; the MOTD case copies it before
	 * posting.
	 */
	ServerMessage serverMessage ;

	/**
	 * Private, so getInstance is the only way to obtain the controller.
	 */
	private DialogController() {
	}

	/**
	 * Clears only the activity and handler; a later attach is needed before dialogs show again.
	 */
	public static synchronized void reset() {
		activity = null;
		handler = null;
	}

	/**
	 * The activity is stored first because initHandler needs it to build the handler and
	 * notification controller.
	 */
	public static synchronized void attach(Activity attachActivity) {
		activity = attachActivity;
		DialogController.getInstance().initHandler(activity);
	}

	/**
	 * Synchronized on the class, like attach and reset, so concurrent first calls cannot create
	 * two instances.
	 */
	public static synchronized DialogController getInstance() {
		if (null == instance) {
			instance = new DialogController();
		}
		return instance;
	}

	private void init() {
	}

	@Override
	public void showDialog(final DialogType dialogType) {
		// Before attach or after reset, every dialog type is silently skipped and no result is
		// reported.
		if (handler == null) {
			return;
		}

		switch (dialogType) {
		case GPS_SETTING_DIALOG:
			// The dialog appears only when the installed version is below the required one. For
			// example, installed 5 and required 7 shows it, while installed 7 returns with no
			// dialog and no result.
			int vs = versionHelper.getInstalledVersion(NexgenApplication.getInstance().getApplicationContext());
			if(vs < versionHelper.getRequiredVersion()) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						new DialogBuilder(activity)
								.setMessage(R.string.IDS_TO_OBTAIN_YOUR_CURRENT_POSITION)
								.setPositiveButton(R.string.IDS_OPEN, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										// Only the Open button gives GPS_SETTING_OK; cancelling
										// and the Cancel button both give GPS_SETTING_CANCEL.
										listener.handleDialogResult(DialogResult.GPS_SETTING_OK);
									}
								}).setOnCancelListener(new DialogInterface.OnCancelListener() {
									@Override
									public void onCancel(DialogInterface dialog) {
										listener.handleDialogResult(DialogResult.GPS_SETTING_CANCEL);
									}
								}).setNegativeButton(R.string.IDS_CANCEL, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										listener.handleDialogResult(DialogResult.GPS_SETTING_CANCEL);
									}
								}).create().showThemed();
					}
				});
				break;
			} else {
				return;
			}
		// Both cancel and OK end in listener.exitApp(); neither reports a DialogResult.
		case STARTUP_TOO_LONG_DIALOG:
			handler.post(new Runnable() {
				@Override
				public void run() {
					new DialogBuilder(activity).setTitle(
							R.string.IDS_POOR_NETWORK).setMessage(
									R.string.IDS_CHECK_NETWORK).
									setOnCancelListener(new DialogInterface.OnCancelListener() {
										@Override
										public void onCancel(DialogInterface dialog) {
											listener.exitApp();
										}
									}).
									setPositiveButton(R.string.IDS_OK, new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											listener.exitApp();
										}
									}).create().showThemed();
				}
			});
			break;

		case API_NOT_SUPPORT_DIALOG:
			// Built and shown on the caller's thread, not posted. Cancelling a platform Dialog
			// also dismisses it, so a cancel reaches the listener as API_NOT_SUPPORT_CANCEL and
			// then API_NOT_SUPPORT_DISMISS.
			dialog = notificationController.createUpdateDialog();    
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {				
				@Override
				public void onCancel(DialogInterface dialog) {
					listener.handleDialogResult(DialogResult.API_NOT_SUPPORT_CANCEL);					
				}
			});
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {				
				@Override
				public void onDismiss(DialogInterface dialog) {
					listener.handleDialogResult(DialogResult.API_NOT_SUPPORT_DISMISS);					
				}
			});
			dialog.show();
			break;
		case NOTIFICATION_REGISTER_FAILED_DIALOG:
            // Skip and cancel both report NOTIFICATION_REGISTER_SKIP, and Retry reports
            // NOTIFICATION_REGISTER_RETRY. The retry decision itself is left to the listener.
            builderDialog =  new DialogWrapper.DialogBuilder(activity)
                    .setMessage(R.string.IDS_NOTIFICATION_REGISTER_FAILED)
                    .setNegativeButton(R.string.IDS_SKIP, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dlg, int which) {
                            listener.handleDialogResult(DialogResult.NOTIFICATION_REGISTER_SKIP);
                        }
                    })
                    .setPositiveButton(R.string.IDS_RETRY, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dlg, int which) {
                            listener.handleDialogResult(DialogResult.NOTIFICATION_REGISTER_RETRY);
                        }
                    }).
                            setOnCancelListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dlg) {
                                    listener.handleDialogResult(DialogResult.NOTIFICATION_REGISTER_SKIP);
                                }
                            })
                    .setCancelable(true)
                    .create();


            builderDialog.showThemed();

            break;
		case NO_AVAIL_LOC_DIALOG:
			// OK and cancel report separate results, NO_AVAIL_LOC_OK and NO_AVAIL_LOC_CANCEL.
			handler.post(new Runnable() {
				@Override
				public void run() {
					new DialogBuilder(activity).setMessage(
							R.string.IDS_THERE_IS_NO_AVAILABLE_KNOWN_LOCATION).setOnCancelListener(new DialogInterface.OnCancelListener() {

								@Override
								public void onCancel(DialogInterface dialog) {
									listener.handleDialogResult(DialogResult.NO_AVAIL_LOC_CANCEL);
								}
							}).setPositiveButton(R.string.IDS_OK,
									new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									listener.handleDialogResult(DialogResult.NO_AVAIL_LOC_OK);
								}
							}).create().showThemed();
				}
			});
			break;
		case INSUFFICIENT_MEMORY_DIALOG:
			// As with the location dialog, the OK button and cancelling map to distinct
			// INSUFFICIENT_MEMORY results.
			handler.post(new Runnable() {
				@Override
				public void run() {
					new DialogBuilder(activity).setTitle(
							R.string.IDS_LOW_MEMORY).setMessage(
									R.string.IDS_SYSTEM_MEMORY_IS_LOW).
									setOnCancelListener(new DialogInterface.OnCancelListener() {
										@Override
										public void onCancel(DialogInterface dialog) {
											listener.handleDialogResult(DialogResult.INSUFFICIENT_MEMORY_CANCEL);
										}
									}).
									setPositiveButton(R.string.IDS_OK, new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											listener.handleDialogResult(DialogResult.INSUFFICIENT_MEMORY_OK);
										}
									}).create().showThemed();
				}
			});
			break;
		case EULA_DIALOG:
			// Only dismissal is observed. However the terms dialog closes, the listener gets
			// EULA_DISMISS.
			Dialog termsDialog = TermsDialogFactory.createTermsDialog(activity);
			termsDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {
					listener.handleDialogResult(DialogResult.EULA_DISMISS);
				}
			});
			termsDialog.show();
			break;
		case PRIVACY_POLICY_DIALOG:
			// This local shadows the dialog field, so the field still holds the last update
			// dialog. Only dismissal is reported.
			WebViewDialog dialog = new WebViewDialog(activity, "https://www.provider.example/about/privacy/app/");
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {
					listener.handleDialogResult(DialogResult.PRIVACY_POLICY_DISMISS);
				}
			});
			dialog.show();
			break;
		case ENVIRONMENT_SETTINGS_DIALOG:
			handler.post(new Runnable() {
				@Override
				public void run() {
					// Created inside the posted runnable, so it uses the activity attached when
					// the runnable runs.
					AccountSettingsDialog dialog = new AccountSettingsDialog(activity);
					dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

						@Override
						public void onDismiss(DialogInterface dialog) {
							listener.handleDialogResult(DialogResult.ENVIRONMENT_SETTINGS_DIALOG_DISMISS);
						}
					});
					dialog.show();
				}
			});
			break;
		case DATA_SAVER_SETTING_DIALOG:	
			handler.post(new Runnable() {
				@Override
				public void run() {
					// Settings reports DATA_SAVER_SETTING_OK. The Cancel button and the cancel
					// listener both report DATA_SAVER_SETTING_CANCEL.
					new DialogBuilder(activity).setTitle(R.string.IDS_DATA_USAGE_LIMITED).
					setMessage(R.string.IDS_PLEASE_ENABLE_THESE_OPTIONS).
					setCancelable(false).
					setPositiveButton(R.string.IDS_SETTINGS, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							listener.handleDialogResult(DialogResult.DATA_SAVER_SETTING_OK);
						}
					}).setOnCancelListener(new DialogInterface.OnCancelListener() {

						@Override
						public void onCancel(DialogInterface dialog) {
							listener.handleDialogResult(DialogResult.DATA_SAVER_SETTING_CANCEL);
						}
					}).setNegativeButton(R.string.IDS_CANCEL, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							listener.handleDialogResult(DialogResult.DATA_SAVER_SETTING_CANCEL);
						}
					}).create().showThemed();

				}
			});
			break;
		case MOTD_DIALOG:
			// Captured at post time, so a showServerMessage call made before the runnable runs
			// cannot change which message this dialog displays.
			final ServerMessage postedMessage = serverMessage;
			handler.post(new Runnable() {
				@Override
				public void run() {
					// The message captured when the runnable was posted is restored before the
					// builder reads serverMessage.
					serverMessage = postedMessage;
					buildMessageDialog().create().showThemed();
				}
			});
			break;
		default:
			break;
		}
	}

	// No dialog needs to be hidden explicitly.
	@Override
	public void hideDialog(DialogType dialogType) {
		switch (dialogType) {
		default:
			break;
		}
	}

	// Events are not handled here.
	@Override
	public void onEventReset(UnusedEventType eventType) {
		switch (eventType) {
		default:
			break;
		}
	}

	@Override
	public void onEvent(UnusedEventType eventType) {
		// Like onEventReset, every event type falls through to the empty default.
		switch (eventType) {
		default:
			break;
		}
	}

	public AppUiController getListener() {
		return this.listener;
	}

	@Override
	public void setListener(AppUiController listener) {
		// Any notification controller built earlier is not handed to a listener set here; only a
		// later initHandler passes it on.
		this.listener = listener;
	}	

	@Override
	public void openDialer(String phnNum) {
		try {
			// ACTION_DIAL opens the dialer with the number filled in without placing a call. For
			// example, "0123" becomes "tel:0123". A device with no dialer is logged, not thrown.
			Intent dialer = new Intent(Intent.ACTION_DIAL);
			dialer.setData(Uri.parse("tel:" + phnNum));
			activity.startActivity(dialer);
		} catch (ActivityNotFoundException e) {
			Logger.error(TAG, "OpenDialApp - ", e);
		}
	}

	@Override
	public void openUrl(String url) {
		// Null or empty URLs are ignored. Unlike openDialer, no exception from startActivity is
		// caught here.
		if (!StringUtil2.isEmpty(url)) {
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			activity.startActivity(intent);
		}
	}

	public void initHandler(Activity hostActivity) {
		// Both the handler and the notification controller are rebuilt on every attach.
		handler = new Handler(hostActivity.getMainLooper());
		notificationController = new NotificationRegisterController(hostActivity);
		// The controller is passed on only when a listener is already set, so setListener should
		// come before attach.
		if (listener != null) {
			listener.setNotificationRegister(notificationController);
		}
	}

	@Override
    public void setupEnterButton() {
		// Only a StartupActivity host gets an Enter listener; with any other host, or none,
		// nothing happens.
		if (activity != null && activity instanceof StartupActivity) {
			((StartupActivity)activity).setEnterListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					listener.handleDialogResult(DialogResult.ENTER_BUTTON_PRESSED);
				}
			});
		}
	}


	@Override
	public boolean popFragment() {
		// The cast requires the attached activity to be a StartupActivity; any other host throws
		// ClassCastException.
		return ((StartupActivity)activity).popFragment();
	}

	@Override
    public void showEula() {
		((StartupActivity)activity).showEula();
		((StartupActivity)activity).setReady(false);
	}

	@Override
    public void showPrivacyPolicy() {
		((StartupActivity)activity).showPrivacyPolicy();
		((StartupActivity)activity).setReady(false);
	}

	@Override
	public void startMainActivity() {
		boolean isStratAppToApp = false;
		boolean isStartFromNoti = false;
		// Both launch flags are read from the top of ActivityStack before the stack may be cleared
		// below, so they carry over to the new MainActivity.
		Activity current = ActivityStack.getInstance().peekTop();
		if (current != null) {
			isStratAppToApp = current.getIntent().getBooleanExtra("startup_from_app2app", false);
			isStartFromNoti = current.getIntent().getBooleanExtra("start_app_from_notification", false);
		}
		Logger.info(TAG, "Tasks complete and prepare to start MainActivity");
		// From StartupActivity the stack is cleared first. From MainActivity a new MainActivity is
		// started without clearing it. Any other non-null host starts nothing but is still
		// finished below.
		if (activity instanceof StartupActivity) {
			ActivityStack.getInstance().clear();
			Intent intent = new Intent(activity, MainActivity.class);
			intent.putExtra("startup_from_app2app", isStratAppToApp);
			intent.putExtra("start_app_from_notification", isStartFromNoti);
			activity.startActivity(intent);
		} else if (activity instanceof MainActivity) {
			Intent intent = new Intent(activity, MainActivity.class);
			intent.putExtra("startup_from_app2app", isStratAppToApp);
			intent.putExtra("start_app_from_notification", isStartFromNoti);
			activity.startActivity(intent);
		} else if (activity == null) {
			// Returning here keeps finish from being called on a null activity.
			return;
		}
		// Finishes the host after the new MainActivity has been launched from it.
		activity.finish();

	}

	@Override
    public void openDataSaverSettings() {
		Intent intent = new Intent();
		intent.setAction(Settings.ACTION_IGNORE_BACKGROUND_DATA_RESTRICTIONS_SETTINGS);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		Logger.debug(TAG, "package:" + NexgenApplication.getInstance().getApplicationContext().getPackageName());
		// The package URI scopes the background-data settings screen to this application.
		intent.setData(Uri.parse("package:" + NexgenApplication.getInstance().getApplicationContext().getPackageName()));
		// Started from the application context, outside any activity's task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		NexgenApplication.getInstance().getApplicationContext().startActivity(intent);
	}

	@Override
    public void openLocationSettings() {
		// Started from the attached activity, so attach must have run.
		activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
	}

	@Override
    public void updateLanguage() {
		Configuration config = activity.getResources().getConfiguration();
		// A supported locale is stored as language-country. For example, language "en" with
		// country "US" gives "en-US".
		if(LocaleUtils.isSupportedLocale(config.locale.getLanguage(), config.locale.getCountry())) {
			AppContext.getInstance().setLanguage(config.locale.getLanguage() + "-" + config.locale.getCountry());
		} else {
			// An unsupported locale keeps the stored language by writing it back unchanged.
			AppContext.getInstance().setLanguage(AppContext.getInstance().getLanguage());
		}
	}

	@Override
	public void showServerMessage(ServerMessage serverMessage) {
		// Stored before showDialog because the MOTD case reads this field when it posts.
		this.serverMessage = serverMessage;
		showDialog(DialogType.MOTD_DIALOG);

	}

	@Override
	public void onScreenChanged(ScreenType screenType) {
		switch(screenType) {
		default:
			break;
		}
		
	}
	
	private DialogBuilder buildMessageDialog() {
		StringBuilder builder = new StringBuilder("");
		// Text blocks are joined in order with no separator, and null pieces are skipped. For
		// example, "Hi ", null, "there" gives "Hi there".
		for (int i=0;i<serverMessage.getFormattedTextBlock().getFormattedTextCount();i++) {
			if (serverMessage.getFormattedTextBlock().getFormattedText(i).getText() != null) {
				builder.append(serverMessage.getFormattedTextBlock().getFormattedText(i).getText());
			}
		}
		String msg = builder.toString();
		String title = serverMessage.getTitle();
		String leftText = serverMessage.getAcceptText();
		String midText = serverMessage.getCenterText();
		String rightText = serverMessage.getDeclineText();
		// The positive label falls back from accept text to center text to the IDS_OK string. For
		// example, empty accept text with center text "Later" gives "Later".
		if (StringUtil2.isEmpty(leftText)) {
			if (StringUtil2.isEmpty(midText)) {
				leftText = activity.getResources().getString(R.string.IDS_OK);
			} else {
				leftText = midText;
			}
		}
		
				
		DialogBuilder dialog = new DialogBuilder(activity).
		setMessage(msg).
		setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				listener.handleDialogResult(DialogResult.BACK_PRESSED);
			}
		}).setPositiveButton(leftText, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The type is read from the field at click time. Type 3 reports
				// INSTALL_REQUEST_OK, and every other type reports BACK_PRESSED, the same as
				// cancelling.
				listener.handleDialogResult(serverMessage.getType() == 3 ? DialogResult.INSTALL_REQUEST_OK :DialogResult.BACK_PRESSED);
			}
		});
		// Type 3 messages ask to install something and get a cancel button
		if (serverMessage.getType() == 3) {
			// The negative label is the decline text, or the IDS_CANCEL string when that is empty.
			dialog.setNegativeButton((StringUtil2.isEmpty(rightText) ? activity.getResources().getString(R.string.IDS_CANCEL) : rightText), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					listener.handleDialogResult(DialogResult.INSTALL_REQUEST_CANCEL);
				}
			});
		}
		// A null or empty title leaves the dialog without a title.
		if (!StringUtil2.isEmpty(title)) {
			dialog.setTitle(title);
		}
		return dialog;
	}

}
