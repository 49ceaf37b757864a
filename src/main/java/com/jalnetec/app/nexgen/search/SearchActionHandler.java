/*
 * Bridges requests from the navigation and search screens to the host activity: most methods cast
 * the shared static Context to MainActivity and forward a call, start an activity, or show a toast
 * or dialog. One shared instance comes from getInstance. setContext must be called with the
 * MainActivity before any method that casts it, and setCallbacks must supply the NavigationScreen
 * before showNotification or showRoute dereference it. showRoute decides whether a route starts at
 * once, after a purchase, or after the purchase prompt is dismissed. showSpeakerDialog keeps its
 * dialog, handler and hide timer as instance state and rebuilds them whenever the Context changes.
 */
package com.jalnetec.app.nexgen.search;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.Toast;

import com.evridor.common.FeatureManager;
import com.evridor.common.LTKContext;
import com.evridor.common.data.MapLocation;
import com.evridor.common.data.RouteOptions;
import com.evridor.navigation.widget.NavigationConfiguration;
import com.evridor.notification.ui.NotificationController;
import com.evridor.notification.ui.SyncNotificationListener;
import com.evridor.notification.ui.model.Notification;
import com.evridor.search.ui.common.SearchException;
import com.evridor.search.ui.model.Card;
import com.jalnetec.app.nexgen.MainActivity;
import com.jalnetec.app.nexgen.about.AboutActivity;
import com.jalnetec.app.nexgen.features.FeatureGate;
import com.jalnetec.app.nexgen.fav.EditFavoriteActivity;
import com.jalnetec.app.nexgen.feedback.FeedbackActivity;
import com.jalnetec.app.nexgen.myaccount.MyAccountActivity;
import com.jalnetec.app.nexgen.preference.PreferenceUIController;
import com.jalnetec.app.nexgen.resources.navigation.NavigationScreen;
import com.jalnetec.app.nexgen.resources.navigation.NavigationScreenListener;
import com.jalnetec.app.nexgen.util.AddressFormatter;
import com.jalnetec.app.nexgen.util.DialogWrapper;
import com.jalnetec.app.nexgen.util.ErrorStrings;
import com.jalnetec.app.nexgen.util.FormatUtils;
import com.jalnetec.app.nexgen.support.Logger;
import com.jalnetec.app.nexgen.roadside.RoadsideAssistanceActivity;
import com.jalnetec.app.nexgen.whatsnew.WhatsNewActivity;
import com.alvedor.Generic.R;

public class SearchActionHandler implements NavigationScreenListener {

    private static SearchActionHandler instance;
    /**
     * Shared by every caller and replaced by setContext; each MainActivity or Activity cast in
     * this class assumes this value has that type.
     */
    private static Context context;
    
    /**
     * Null until setCallbacks runs; showNotification and showRoute dereference it without a check.
     */
    private NavigationScreen callbacks;
    /**
     * Speaker dialog state: the dialog is rebuilt when dialogContext no longer matches context,
     * and handler runs hideRunnable to dismiss it 2000 ms after it is shown or after the last
     * volume change.
     */
    private DialogWrapper dialog;
    private Context dialogContext;
    private Runnable hideRunnable;
    private Handler handler;
    
    private SearchActionHandler()
    {    }
 
    /**
     * The instance is created lazily under the class lock, so concurrent first calls still share
     * one object.
     */
    public static synchronized SearchActionHandler getInstance()
    {
        if (instance == null) {
            instance = new SearchActionHandler();
        }
        return instance;
    }
 
    public static synchronized void setContext(Context c)
    {
        context = c;
    }

    private MainActivity getMainActivity()
    {
        return (MainActivity) context;
    }
    
    /**
     * Only the stored value "1" counts as enabled; when the key is missing, the default "0" makes
     * this false.
     */
    private boolean isSpeakerPhoneEnabled()
    {
    	return PreferenceUIController.getInstance().getSettings()
    			.getString("audio_use_phone_speaker", "0")
    			.equals("1");
    }
    
	@Override
	public String formatLocation(MapLocation mapLocation) {
		return AddressFormatter.formatLocation(mapLocation);
	}

	/**
	 * The title joins the request-error string with the code, for example "...: 404". ErrorStrings
	 * returns 0 when a code has no mapped message, and the generic cannot-reach-server text is
	 * used instead.
	 */
	@Override
	public void showRequestError(int errorCode) {
		DialogWrapper.DialogBuilder builder = new DialogWrapper.DialogBuilder(
				getMainActivity());
		builder.setTitle(getMainActivity().getResources().getString(R.string.IDS_REQUEST_ERROR)
				+ ": " + errorCode);

		int stringId = ErrorStrings.getErrorStringId(errorCode);
		String message = (stringId != 0) ? getMainActivity().getString(stringId) : 
				getMainActivity().getResources().getString(R.string.IDS_CAN_NOT_TALK_TO_THE_SERVER);

		builder.setMessage(message).setPositiveButton(R.string.IDS_OK,
				new DialogInterface.OnClickListener() {
					// The OK button only closes the dialog, and setCancelable(true) lets Back
					// close it as well.
					public void onClick(DialogInterface dialog, int whichButton) {
						// do nothing
					}
				}).setCancelable(true);
		
		builder.create().showThemed();
	}

	@Override
	public void showNotification(long notificationId) {
		// Nothing is shown when no notification matches the id or when it carries no place.
		Notification notification = NotificationController
				.getNotification(context, notificationId);
		if (notification != null && notification.getPlace() != null) {
			callbacks.showPlace(true, notification.getPlace());
		}
	}

	@Override
	public void syncNotifications(LTKContext ltkContext,
			SyncNotificationListener syncListener) {
		NotificationController.syncNotificationFromServer(ltkContext,
				getMainActivity(), syncListener);	
	}

	@Override
	public void showSearchError(SearchException e) {
        // Uses the same fallback rule as showRequestError, except that an unmapped code shows the
        // exception's own message.
        int stringId = ErrorStrings.getErrorStringId(e.getErrorCode());
        String errStr = (stringId != 0) ? getMainActivity().getString(stringId)
                : e.getMessage();
		
        Toast.makeText(context, errStr, Toast.LENGTH_LONG).show();
        
	}

	@Override
	public void showRoute(final Card from, final Card to, final RouteOptions ro,
			final Boolean isUsePublicTransit, final boolean overviewMap, final boolean annotation) {
		
		// With the traffic feature unlocked the route starts at once; otherwise a purchase is
		// requested and the route may start from either listener.
		if (FeatureGate.getInstance().isFeatureUnlocked(FeatureManager.FeatureCode.FEATURE_CODE_NAVIGATION_TRAFFIC)){
			callbacks.startRoute(from, to, ro, isUsePublicTransit, overviewMap, annotation);
		}
		else{
			
			String addons[]=new String[2];
			addons[0] = "com.alvedor.alf";
			// The second add-on slot stays null unless static directions are unlocked.
			if (FeatureGate.getInstance().isFeatureUnlocked(FeatureManager.FeatureCode.FEATURE_CODE_STATIC_DIRECTION)){
				addons[1] = "com.alvedor.freedir";
			}

			FeatureGate.getInstance().requestPurchase((Activity)context, 
					FeatureManager.FeatureCode.FEATURE_CODE_NAVIGATION_TRAFFIC, 
					addons, 
					new FeatureGate.PurchaseResultListener() {
				        @Override
				        public void onPurchaseComplete() {
				                FeatureGate gate = FeatureGate.getInstance();
				        		// Completing the purchase flow does not by itself start the route;
				        		// the feature must test as unlocked afterwards.
				        		if (gate.isFeatureUnlocked(FeatureManager.FeatureCode.FEATURE_CODE_NAVIGATION_TRAFFIC)){
				        			callbacks.startRoute(from, to, ro, isUsePublicTransit, overviewMap, annotation);
				        		}
				        }
					}, 
					new FeatureGate.DismissListener() {
						@Override
						public void onDismiss() {
							// Dismissing the purchase prompt still starts the route, but with
							// overviewMap forced to true.
							callbacks.startRoute(from, to, ro, isUsePublicTransit, true, annotation);
						}
					});
		}
		
	}

	@Override
	public void setCallbacks(NavigationScreen cb) {
		callbacks = cb;
	}

	@Override
	public void showToast(String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
	}

	@Override
	public void openFeedback(short type) {
		Intent i = new Intent(getMainActivity(), FeedbackActivity.class);
		i.putExtra(FeedbackActivity.EXTRA_SCREEN_ID, type);
		getMainActivity().startActivity(i);
	}

	@Override
	public void setNavigationVisible(boolean flag) {
		getMainActivity().setNoGpsFlagVisible(flag);
	}

	@Override
	public void onFavoritesRemoved(Card[] card) {
		Toast.makeText(context, R.string.IDS_FAV_REMOVED, Toast.LENGTH_SHORT).show();
	}

	public NavigationScreen getCallbacks()
	{
		return callbacks;
	}

	@Override
	public void makeCall(String number) {
		try {
			// call in dialer
			Intent intent = new Intent(Intent.ACTION_DIAL);
			// ACTION_DIAL opens the dialer with the number filled in and does not place the call.
			// A device with no dialer only logs the error.
			intent.setData(Uri.parse("tel:" + number));
			getMainActivity().startActivity(intent);

		} catch (ActivityNotFoundException e) {
			Logger.e(toString(), "makeCall - ", e);
		}
	}

	@Override
	public void onFavoritesAdded(Card[] card) {
		Toast.makeText(context, R.string.IDS_FAV_ADDED, Toast.LENGTH_SHORT).show();
	}

	@Override
	public float[] getCompassPosition(boolean routeIsOn) {
		float[] loc = new float[2];
		if(routeIsOn)
		{
			// The x value is measured back from the right edge, for example a 1080 px width minus
			// a 120 px dimension gives 960. routeIsOn selects the landscape dimensions; the real
			// orientation is not checked.
			loc[0] =   getMainActivity().getResources().getDisplayMetrics().widthPixels
				-getMainActivity().getResources().getDimension(R.dimen.compass_icon_xpos_for_land);
			loc[1] = getMainActivity().getResources().getDimension(R.dimen.compass_icon_ypos_for_land);
		}
		else
	    {
		loc[0] =   getMainActivity().getResources().getDisplayMetrics().widthPixels
		        		  -getMainActivity().getResources().getDimension(R.dimen.compass_icon_xpos_for_port);
		loc[1] = getMainActivity().getResources().getDimension(R.dimen.compass_icon_ypos_for_port);
	    }
		
		return loc;
	}

	@Override
	public void onNavigationStart() {
		getMainActivity().showSearchBox();
		getMainActivity().handleApp2AppIntent();
	}

	@Override
	public void setTrafficVisible(boolean on) {
		getMainActivity().setTouchLocked(on);
	}

	@Override
	public void onNavigationStop() {
		getMainActivity().showEditSearch();
	}

	@Override
	public void openWhatsNewFromMenu() {
		getMainActivity().showSearchHistory();	
	}

	@Override
	public void openSearchMenu() {
		getMainActivity().hideEditSearch();	
	}

	@Override
	public void openAbout() {
		Intent i = new Intent(getMainActivity(), AboutActivity.class);
		getMainActivity().startActivity(i);
		
	}

	@Override
	public void openMyAccount() {
		Intent i = new Intent(getMainActivity(), MyAccountActivity.class);
		getMainActivity().startActivity(i);
	}

	@Override
	public void openWhatsNew() {
		Intent i = new Intent(getMainActivity(), WhatsNewActivity.class);
		getMainActivity().startActivity(i);
	}

	@Override
	public void showEula() {
		getMainActivity().showEula();
	
	}

	@Override
	public void showPrivacyPage() {
		getMainActivity().showPrivacyPage();
		
	}

	@Override
	public void openRoadsideAssistance() {
		getMainActivity().startActivity(new Intent(getMainActivity(),
				RoadsideAssistanceActivity.class));
	}

	@Override
	public void finishOtherActivities() {
		Activity topActivity;
		// Each pass finishes the current top of ActivityStack. The loop ends only when peekTop
		// returns MainActivity or something that is not an Activity, such as null, since
		// instanceof fails on null.
		while (true) {
			topActivity = com.jalnetec.app.nexgen.ActivityStack.getInstance()
					.peekTop();
			if (topActivity instanceof MainActivity) {
				break;
			} else if (topActivity instanceof Activity) {
				topActivity.finish();
			} else
				break;
		}
	}

	@Override
	public void showNoResult() {
		Toast.makeText(context, R.string.IDS_NO_RESULT, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void showNoMessage() {
		Toast.makeText(context, R.string.IDS_NO_MESSAGE, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void openFavoriteEditor() {
		Intent i = new Intent(getMainActivity(), EditFavoriteActivity.class);
		getMainActivity().startActivity(i);
	}

	@Override
	public void showTutorial() {
		getMainActivity().showTutorial();
	}

	@Override
	public void hideTutorial() {
		getMainActivity().hideTutorial();
	}

	@Override
	public void hideKeyboard() {
	    InputMethodManager imm = (InputMethodManager)getMainActivity()
	    		.getSystemService(Context.INPUT_METHOD_SERVICE);
	    // Uses the decor view's window token, so the keyboard closes for whichever field in the
	    // activity window has it open.
	    imm.hideSoftInputFromWindow(
	    		getMainActivity().getWindow().getDecorView().getWindowToken(), 0);
	}
	
	@Override
	public int getRouteState() {
		// The header offset is truncated to an int.
		return (int) getMainActivity().getHeaderOffset();
	}

	@Override
	public boolean isLandscape() {
		if (getMainActivity().getResources().getConfiguration().orientation ==Configuration.ORIENTATION_LANDSCAPE)
		{
			return true;
		}
		
		return false;
	}
	@Override
	 public void showSpeakerDialog() {
			// The dialog is built once per Context and reused. Its seek bar, checkbox, handler and
			// hide timer all belong to that build and its Context.
			final NavigationConfiguration nav = getMainActivity().getNavigator().getNavigationConfiguration();
			
			// Build it only once per Context
			if (dialog == null || dialogContext != context) {
				// Cancels any pending hide from the previous build before the handler and runnable
				// are replaced.
				if (handler != null) {
					handler.removeCallbacks(hideRunnable);
				}
				View v = ((Activity)context).getLayoutInflater().inflate(R.layout.use_phone_speaker, null);
				final SeekBar seek = (SeekBar)v.findViewById(R.id.volume);

				final AudioManager audio = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
				int streamType;
				
				// The seek bar follows the voice-call stream when the phone speaker preference is
				// on, and the music stream otherwise.
				if (isSpeakerPhoneEnabled()) {
					streamType = AudioManager.STREAM_VOICE_CALL;
				} else {
					streamType = AudioManager.STREAM_MUSIC;
				}

				seek.setMax(audio.getStreamMaxVolume(streamType));
				seek.setProgress(audio.getStreamVolume(streamType));
				seek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

					// Android also calls this for programmatic setProgress calls, such as those
					// from the volume keys or the checkbox. Each change restarts the 2000 ms hide
					// timer and sets the stream volume, and the in-call level is also pushed to
					// the navigation configuration.
					public void onProgressChanged(SeekBar sb, int arg1, boolean arg2) {
					   	handler.removeCallbacks(hideRunnable);
						handler.postDelayed(hideRunnable, 2000);

						if (isSpeakerPhoneEnabled()) {
							audio.setStreamVolume(AudioManager.STREAM_VOICE_CALL, arg1, 0);
							nav.setInCallStreamVolume(arg1);
						} else {
							audio.setStreamVolume(AudioManager.STREAM_MUSIC, arg1, 0);
						}
					}

					public void onStartTrackingTouch(SeekBar arg0) {}
					public void onStopTrackingTouch(SeekBar arg0) {}
				});
				
				final CheckBox cb = (CheckBox)v.findViewById(R.id.use_phone_speaker);
				cb.setChecked(isSpeakerPhoneEnabled());
				cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						// Toggling saves the preference, updates the navigator, routes the
						// hardware volume keys to the matching stream, and rescales the seek bar
						// to that stream's range and current level.
						if (isChecked) {
							PreferenceUIController.getInstance().getSettings()
									.setString("audio_use_phone_speaker", "1");
							nav.setUseSpeakerAlways(true);
							getMainActivity().setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
							seek.setMax(audio.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL));
							seek.setProgress(audio.getStreamVolume(AudioManager.STREAM_VOICE_CALL));
						} else {
							PreferenceUIController.getInstance().getSettings()
									.setString("audio_use_phone_speaker", "0");
							nav.setUseSpeakerAlways(false);
							getMainActivity().setVolumeControlStream(AudioManager.STREAM_MUSIC);
							seek.setMax(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
							seek.setProgress(audio.getStreamVolume(AudioManager.STREAM_MUSIC));
						}
					}
				});
				
				dialog = new DialogWrapper.DialogBuilder(context)
						.setView(v)
						.setOnKeyListener(new DialogInterface.OnKeyListener() {
							@Override
							public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
								// The volume keys step the seek bar by one, and SeekBar clamps the
								// result to 0..max. Returning true consumes the key, so the volume
								// changes only through the seek bar's listener.
								if ((keyCode == KeyEvent.KEYCODE_VOLUME_UP) || (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) ) {
									int progress = seek.getProgress();
									seek.setProgress((keyCode == KeyEvent.KEYCODE_VOLUME_UP) ? ++progress : --progress);
									return true;
								}
								return false;
							}
			    	    }).create();
				
				hideRunnable = new Runnable() {
	             	@Override
					public void run() {
						// Reads the dialog field when it runs, so it dismisses whichever dialog is
						// current at that moment.
						dialog.dismiss();
					}
				};
				
				// Bound to the activity's main looper, so the dismiss runs on the UI thread.
				handler = new Handler(((Activity)context).getMainLooper());
				dialogContext = context;

			} else {
				// On reuse, only the checkbox is synced with the preference. If its state differs,
				// setChecked fires the listener above and its side effects run again.
				final CheckBox cb = (CheckBox)dialog.findViewById(R.id.use_phone_speaker);
				cb.setChecked(isSpeakerPhoneEnabled());
			}
			
			dialog.showThemed();
			// Starts the auto-dismiss countdown each time the dialog is shown.
			handler.postDelayed(hideRunnable, 2000);
	    }

	@Override
	public void refreshMap() {
		getMainActivity().updateSearchBoxState();
		
	}

	@Override
	public boolean isRerouting() {
		// The result comes only from FormatUtils.isOffline for the shared context.
		return FormatUtils.isOffline(context);
	}

}
