/*
 * Ties a modal progress dialog and toasts on one activity to the life of a search. onSearchStart
 * posts to the main thread to replace any open dialog with a new one whose back key cancels the
 * search. Each result, error, timeout or cancel callback overridden here then posts a dismissal,
 * and errors and timeouts also post a toast. Requests announced through onSearchRequestCreated are
 * tracked so cancel can stop them, and the suggestionSearch flag, set by whichever start callback
 * ran last, decides whether dismissal also hides the soft keyboard.
 */
package com.jalnetec.app.nexgen.listeners;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.evridor.analytics.AnalyticsService;
import com.evridor.common.LTKRequest;
import com.evridor.common.data.EventSummary;
import com.evridor.common.data.ProxMatchContent;
import com.evridor.search.singlesearch.SingleSearchInformation;
import com.evridor.search.ui.common.SearchException;
import com.evridor.search.ui.common.SearchListenerAdapter;
import com.evridor.search.ui.model.Card;
import com.evridor.search.ui.model.ResultDescription;
import com.evridor.search.ui.model.Suggestion;
import com.jalnetec.app.nexgen.resources.AppContext;
import com.jalnetec.app.nexgen.util.ProgressDialogWrapper;
import com.alvedor.Generic.R;

import java.util.Map;
import java.util.WeakHashMap;

public class SearchProgressListener extends SearchListenerAdapter {

    /**
     * Weak keys: an entry disappears once nothing else references its request, and nothing here
     * removes entries otherwise; the string values are not read in this class.
     */
    private Map<LTKRequest, String> pendingRequests = new WeakHashMap<LTKRequest, String>();

    /**
     * Bound to the activity's main looper so dialog, toast and keyboard work run on the UI thread,
     * whichever thread delivers the callbacks.
     */
    private Handler handler;

    private Activity activity;

    private ProgressDialogWrapper dialog;

    private String title;

    private String message;

    private boolean cancelOnBack = false;

    private boolean suggestionSearch;

    public SearchProgressListener(Activity activity) {
        // Defaults to no title and the loading string as the message.
        this(activity, null, activity.getResources().getString(
                R.string.IDS_LOADING));
    }

    public SearchProgressListener(Activity activity, String title,
            String message) {
        if (activity == null) {
            throw new NullPointerException("activity must not be null");
        }

        this.handler = new Handler(activity.getMainLooper());
        this.title = title;
        this.message = message;
        this.activity = activity;
    }

    private void dismissDialog() {
        // Copied before posting so the runnable uses the mode in force when dismissal was
        // requested, even if a new search flips the flag before it runs.
        final boolean keepKeyboard = suggestionSearch;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (dialog != null) {
                    dialog.dismissIfShowing();
                }
                if (!keepKeyboard) {
                    hideKeyboard();
                }
            }
        });
    }

    private void showToast(final String text) {
        if (activity == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity.getApplicationContext(), text,
                        Toast.LENGTH_LONG).show();
            }
        });
    }

    private void hideKeyboard() {
        if (activity == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(activity.getWindow().getDecorView()
                .getWindowToken(), 0);
    }

    /**
     * Cancels every request still in the weak map, then dismisses; when called from the dialog's
     * key listener this runs on the UI thread, while the dismissal itself is still posted.
     */
    public void cancel() {
        for (LTKRequest res : pendingRequests.keySet()) {
            res.cancelRequest();
        }

        dismissDialog();
        // With cancelOnBack set, the cancel is followed by the activity's own back handling.
        if (cancelOnBack) {
            activity.onBackPressed();

        }
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCancelOnBack(boolean cancelOnBack) {
        this.cancelOnBack = cancelOnBack;
    }

    @Override
    public void onMovieDetailResult(LTKRequest request, SingleSearchInformation options,
            ProxMatchContent theaterMatch, Card[] movieRecommendations) {
        super.onMovieDetailResult(request, options, theaterMatch,
                movieRecommendations);
        dismissDialog();
    }

    @Override
    public void onMoviesResult(LTKRequest request, SingleSearchInformation options, ResultDescription description,
            EventSummary[] summary, ProxMatchContent[] proxResults,
            Card[] localSearches) {
        dismissDialog();
    }

    @Override
    public void onRequestTimeout() {
        dismissDialog();
        showToast(activity.getString(R.string.IDS_CONNECTION_ERROR));
    }

    @Override
    public void onSearchCanceled() {
        dismissDialog();
    }

    @Override
    public void onSearchError(SearchException exception) {
        dismissDialog();
        int errorCode = exception.getErrorCode();
        String errorMsg = null;
        // Code 2001 shows the connection error text; any other code is appended to the generic
        // error text, so 1003 gives that text followed by 1003.
        if (errorCode == 2001) {
            errorMsg = activity.getString(R.string.IDS_CONNECTION_ERROR);
        } else {
            errorMsg = activity.getString(R.string.IDS_ERROR) + errorCode;
        }
        showToast(errorMsg);
        // The error is also reported to analytics with the device id.
        AnalyticsService.getInstance().handleLogAppErrorEvent(exception.getLTKException(), AppContext.getInstance().getDeviceId());
    }

    @Override
    public void onSearchRequestCreated(LTKRequest request) {
        String value = request.toString();

        pendingRequests.put(request, value);
    }

    @Override
    public void onSearchResult(LTKRequest request,
            SingleSearchInformation options, Card[] cards) {
        dismissDialog();
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onSearchStart() {
        // Resetting the flag means dismissals for this search hide the keyboard.
        suggestionSearch = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Any dialog left from an earlier search is closed first so only one is shown.
                if (dialog != null) {
                    dialog.dismissIfShowing();
                }
                dialog = ProgressDialogWrapper.show(activity, title,
                        message);

                dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode,
                            KeyEvent event) {
                        // Every key event is consumed, so only back has an effect while the dialog
                        // is up.
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            cancel();
                        }
                        // returning true prevents further processing of the
                        // event.
                        return true;
                    }
                });

                hideKeyboard();
            }
        });
    }

    @Override
    public void onSuggestionSearchStart() {
        // Marks the search as a suggestion search so later dismissals leave the keyboard open; no
        // dialog is shown for it.
        suggestionSearch = true;
    }

    @Override
    public void onSuggestionsResult(Suggestion[] suggestion) {
        dismissDialog();
    }

    @Override
    public void onTheaterDetailResult(LTKRequest request, SingleSearchInformation options,
            Card recommendations) {
        super.onTheaterDetailResult(request, options, recommendations);
        dismissDialog();
    }

    @Override
    public void onTheatersResult(LTKRequest request, SingleSearchInformation options,
            EventSummary[] summary, Card[] recommendations) {
        dismissDialog();
    }
}
