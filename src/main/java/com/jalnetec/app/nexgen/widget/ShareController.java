/*
 * Offers two share flows from an activity. onShare shows a list of four arrival messages for an
 * active route; picking one computes the arrival time from the trip's remaining time, fills the
 * chosen message pattern with the destination and that time, and opens the share dialog with the
 * result. onCardShare shares a card's formatted place and logs the chosen share channel to
 * analytics. The shareDialog field is used only by the card flow, to avoid opening a second card
 * share dialog while one is still showing.
 */
package com.jalnetec.app.nexgen.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.evridor.analytics.AnalyticsService;
import com.evridor.appsupport.analytics.AnalyticsRequest;
import com.evridor.navigation.widget.ShareInformation;
import com.evridor.search.ui.model.Card;
import com.evridor.share.ShareDialogHelper;
import com.evridor.share.ShareMessage;
import com.jalnetec.app.nexgen.ui.ShareListener;
import com.jalnetec.app.nexgen.util.AddressFormatter;
import com.jalnetec.app.nexgen.util.DialogWrapper;
import com.jalnetec.app.nexgen.util.FormatUtils;
import com.alvedor.Generic.R;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShareController extends ShareListener {

    private Activity activity;
    /**
     * Assigned only in onCardShare; the route flow keeps its dialog in a local variable, so that
     * dialog never blocks a card share.
     */
    private AlertDialog shareDialog;

    public ShareController(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onShare(final ShareInformation route) {
        // A null route or a negative remaining time shows a short toast and opens no dialog.
        if (route == null || route.getTripRemainingTime() < 0) {
            Toast.makeText(activity, R.string.IDS_NO_SHARE_INFORMATION, Toast.LENGTH_SHORT).show();
            return;
        }

        List<Map<String, String>> list = new ArrayList<Map<String, String>>();

        // Order matters: the click handler picks the pattern by the clicked position, so the
        // custom message must stay at index 3.
        final String[] messages = { activity.getString(R.string.IDS_SHARE_ON_MY_WAY),
                activity.getString(R.string.IDS_SHARE_I_AM_RUNNING_LATE),
                activity.getString(R.string.IDS_SHARE_STUCK_IN_TRAFFIC),
                activity.getString(R.string.IDS_SHARE_WRITE_CUSTOM_MESSAGE) };

        for (int i = 0; i < messages.length; i++) {
            Map<String, String> e = new HashMap<String, String>();
            e.put("title", messages[i]);
            list.add(e);
        }

        // Each row is a one-entry map whose "title" value is bound into the row layout's text
        // view.
        SimpleAdapter adapter = new SimpleAdapter(activity, list, R.layout.share_eta_item, new String[] { "title" },
                new int[] { R.id.textview });
        adapter.setViewBinder(new SimpleAdapter.ViewBinder() {

            @Override
            public boolean setViewValue(View view, Object data, String textValue) {
                // Matched by text rather than position, so the custom entry is shown in italics
                // across its whole length; returning true tells the adapter the view is already
                // bound.
                if (textValue.equals(messages[3])) {
                    SpannableString content = new SpannableString(textValue);
                    content.setSpan(new StyleSpan(Typeface.ITALIC), 0, textValue.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ((TextView) view).setText(content);
                } else {
                    ((TextView) view).setText(textValue);
                }

                return true;
            }

        });

        DialogWrapper.DialogBuilder dialogBuilder = new DialogWrapper.DialogBuilder(activity).setAdapter(adapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ShareMessage message = new ShareMessage();
                message.setSubject("Wayfinder " + activity.getString(R.string.IDS_SHARE)).setSignature(
                        activity.getString(R.string.IDS_SENT_VIA) + "Wayfinder");

                long currentTime = System.currentTimeMillis();
                // The remaining time is multiplied by 1000 and added to a millisecond clock, so it
                // is treated as seconds: 1800 remaining gives an arrival 30 minutes from now.
                long arriveTime = currentTime + route.getTripRemainingTime() * 1000;

                Calendar currentTimeDisplayCalendar = Calendar.getInstance();
                Calendar arriveTimeCalendar = Calendar.getInstance();
                currentTimeDisplayCalendar.setTimeInMillis(currentTime);
                arriveTimeCalendar.setTimeInMillis(arriveTime);
                int dateFormatType;

                // Equal day of month and equal month select format type 11, anything else type 17;
                // the year is not compared.
                if (currentTimeDisplayCalendar.get(Calendar.DATE) == arriveTimeCalendar.get(Calendar.DATE)
                        && currentTimeDisplayCalendar.get(Calendar.MONTH) == arriveTimeCalendar.get(Calendar.MONTH)) {
                    dateFormatType = 11;
                } else {
                    dateFormatType = 17;
                }
                String arriveDate = FormatUtils.formatDate(activity, new Date(arriveTime), dateFormatType);
                String destinationQuery = AddressFormatter.formatPlace(route.getDestination());
                Object[] args;
                MessageFormat messageFormat;
                String messageText;
                // Every pattern is a MessageFormat with the destination as argument 0 and the
                // arrival time as argument 1, so single quotes in the resource strings act as
                // quoting.
                switch (which) {
                // On My Way option
                case 0:
                    args = new Object[] { destinationQuery, arriveDate };
                    messageFormat = new MessageFormat(activity.getString(R.string.IDS_ON_MY_WAY_FORMAT));
                    messageText = messageFormat.format(args);
                    message.setText(messageText);
                    break;

                // I am Running late option
                case 1:
                    args = new Object[] { destinationQuery, arriveDate };
                    messageFormat = new MessageFormat(activity.getString(R.string.IDS_I_AM_RUNNING_LATE_FORMAT));
                    messageText = messageFormat.format(args);
                    message.setText(messageText);
                    break;

                // Stuck in traffic option
                case 2:
                    args = new Object[] { destinationQuery, arriveDate };
                    messageFormat = new MessageFormat(activity.getString(R.string.IDS_STUCK_IN_TRAFFIC_FORMAT));
                    messageText = messageFormat.format(args);
                    message.setText(messageText);
                    break;

                // Custom option
                case 3:
                    args = new Object[] { destinationQuery, arriveDate };
                    messageFormat = new MessageFormat(activity.getString(R.string.IDS_CUSTOM_FORMAT));
                    messageText = messageFormat.format(args);
                    message.setText(messageText);
                    break;

                // Any other position leaves the message without text and still opens the share
                // dialog.
                default:
                    break;
                }

                ShareDialogHelper helper = new ShareDialogHelper(activity);
                // A new local dialog, not the field, so it is not tracked by the guard in
                // onCardShare.
                AlertDialog shareDialog = helper.createShareDialog(message);


                new DialogWrapper(shareDialog).showThemed();
            }

        });

        dialogBuilder.setTitle(R.string.IDS_SHARE_SELECT_A_MESSAGE)
                     .setNegativeButton(R.string.IDS_CANCEL, new DialogInterface.OnClickListener() {
                         @Override
                         public void onClick(DialogInterface dialog, int which) {
                             dialog.dismiss();
                         }

                     });
        dialogBuilder.create().showThemed();
    }

    @Override
    public void onCardShare(final Card card) {
        // Does nothing at all while the previous card share dialog is still showing.
        if (shareDialog == null || !shareDialog.isShowing()) {
            ShareMessage message = new ShareMessage();

            message.setSubject("Wayfinder " + activity.getString(R.string.IDS_SHARE))
            .setText(AddressFormatter.formatPlace(card.getPlace()))
            .setSignature(activity.getString(R.string.IDS_SENT_VIA) + "Wayfinder");

            ShareDialogHelper dialog = new ShareDialogHelper(activity);

            ShareDialogHelper.ItemSelectedListener itemListener = new ShareDialogHelper.ItemSelectedListener() {

                @Override
                public void onItemSelected(int itemId) {
                    // Items without a listed mapping are logged as the unknown channel, and every
                    // selection is logged against the card's point of interest.
                    long shareChannel = AnalyticsRequest.SHARE_CHANNEL_UNKNOWN;
                    if (itemId == ShareDialogHelper.FACEBOOK_ITEM) {
                        shareChannel = AnalyticsRequest.SHARE_CHANNEL_FACEBOOK;
                    } else if (itemId == ShareDialogHelper.GMAIL_ITEM) {
                        shareChannel = AnalyticsRequest.SHARE_CHANNEL_GMAIL;
                    } else if (itemId == ShareDialogHelper.MESSAGE_ITEM) {
                        shareChannel = AnalyticsRequest.SHARE_CHANNEL_MESSAGING;
                    } else if (itemId == ShareDialogHelper.TWITTER_ITEM) {
                        shareChannel = AnalyticsRequest.SHARE_CHANNEL_TWITTER;
                    } else if (itemId == ShareDialogHelper.AIRDROP_ITEM) {
                        shareChannel = AnalyticsRequest.SHARE_CHANNEL_AIRDROP;
                    }
                    AnalyticsService.getInstance().handleLogShareEvent(card.getPoi(), shareChannel);
                }

            };
            dialog.setItemSelectedListener(itemListener);
            shareDialog = dialog.createShareDialog(message);
            new DialogWrapper(shareDialog).showThemed();
        }
    }
}
