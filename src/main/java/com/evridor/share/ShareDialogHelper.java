/*
 * Builds an AlertDialog that lists the activities accepting a plain-text ACTION_SEND intent, then
 * sends a ShareMessage to the one picked. createShareDialog queries the package manager, sorts the
 * matches by label and shows them through ShareIntentAdapter, which draws each row from
 * getItemLabel and getItemIcon. A click passes the chosen ResolveInfo to shareMessage. That method
 * reports an item constant to the optional ItemSelectedListener, formats the message for the
 * target and starts it with an explicit intent. The constructor's Activity supplies the package
 * manager and starts every intent.
 */
package com.evridor.share;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Helper for creating a share dialog listing the apps that can send plain text. 
 */
public class ShareDialogHelper {

	/**
	 * Receives one of the item constants below when the user picks a share target, before that
	 * target's activity is started.
	 */
	public static interface ItemSelectedListener {

		public void onItemSelected(int item);
	}

	/**
	 * These are the values passed to ItemSelectedListener. shareMessage reports GMAIL, TWITTER,
	 * MESSAGE or UNKNOWN, and returns before notifying anyone for a FACEBOOK match.
	 */
	public static int FACEBOOK_ITEM = 1;
	public static int GMAIL_ITEM = 2;
	public static int TWITTER_ITEM = 3;
	public static int MESSAGE_ITEM = 4;
	public static int AIRDROP_ITEM = 5;
	public static int UNKNOWN_ITEM = 6;
	private static final String FRAGMENT_TAG = "com_evridor_share_fb_fragment";
	/**
	 * Matched as substrings of the chosen activity's class name in shareMessage.
	 */
	private static final String APP_FACEBOOK = "com.facebook.katana";
	private static final String APP_GMAIL = "com.google.android.gm";
	private static final String APP_TWITTER = "com.twitter.applib";
	private static final String APP_MESSAGE = "com.android.mms";
	
	private ItemSelectedListener listener;
	private Activity mActivity;

	/**
	 * A list item adapter for showing all the packages information.
	 * @see ArrayAdapter
	 */
	private class ShareIntentAdapter extends ArrayAdapter<ResolveInfo> {

		/**
		 * Row layout id, inflated in getView when no recycled view is given.
		 */
		private int res;

		public ShareIntentAdapter(Context context, int layoutId,
				List<ResolveInfo> objects) {
			super(context, layoutId, objects);
			this.res = layoutId;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// convertView is reused when given. Either way the layout must contain the
			// com_evridor_share_list_item_text view.
			View v = convertView;
			if (v == null) {
				LayoutInflater inflater = LayoutInflater.from(getContext());
				v = inflater.inflate(res, null);
			}
			TextView tx = (TextView) v
					.findViewById(R.id.com_evridor_share_list_item_text);
			// Label and icon are loaded from the package manager on every bind, with the icon
			// drawn to the left of the text.
			tx.setText(getItemLabel(getItem(position)));
			tx.setCompoundDrawablesWithIntrinsicBounds(
					getItemIcon(getItem(position)), null, null, null);
			return v;
		}
	}

	public ShareDialogHelper(Activity activity) {
		mActivity = activity;
	}

	private Drawable getItemIcon(ResolveInfo info) {
		PackageManager pm = mActivity.getPackageManager();
		// Falls back from the ResolveInfo icon to the activity's icon, and then to the
		// application's, whenever a load returns null.
		Drawable icon = info.loadIcon(pm);
		if (icon == null) {
			icon = info.activityInfo.loadIcon(pm);
			if (icon == null) {
				icon = info.activityInfo.applicationInfo.loadIcon(pm);
			}
		}
		return icon;
	}

	private CharSequence getItemLabel(ResolveInfo info) {
		PackageManager pm = mActivity.getPackageManager();
		// Uses the same fallback order as getItemIcon, but here a null or empty label moves on to
		// the next source.
		CharSequence text = info.loadLabel(pm);
		if (TextUtils.isEmpty(text)) {
			text = info.activityInfo.loadLabel(pm);
			if (TextUtils.isEmpty(text)) {
				text = info.activityInfo.applicationInfo.loadLabel(pm);
			}
		}
		return text;
	}

	/**
	 * shares the package with message
	 * @param resolve the ResolveInfo that contains the package to be shared with.
	 * @param message the message that will be posted
	 */
	private void shareMessage(ResolveInfo resolve, ShareMessage message) {
		// Branch order matters: the first package string found in the activity name decides the
		// format. Anything unmatched gets the generic plain-text format.
		String activityName = resolve.activityInfo.name;
		
		// Facebook is not handled here
		if (activityName.contains(APP_FACEBOOK)) {
			return;
		} else if (activityName.contains(APP_GMAIL)) {
			if (listener != null) {
				listener.onItemSelected(GMAIL_ITEM);
			}
			
			// The mail body is built as HTML and converted with Html.fromHtml, so EXTRA_TEXT
			// carries styled text. The subject is sent only in this branch.
			StringBuilder bodyBuilder = new StringBuilder();
			bodyBuilder.append("<body>");
			
			if (!TextUtils.isEmpty(message.getText())) {
				bodyBuilder.append("<p><b>").append(message.getText())
						.append("</b></p>");
			}
			
			// The link paragraph needs a non-empty link, and its visible text is getLinkText.
			if (!TextUtils.isEmpty(message.getLink())) {
				bodyBuilder.append("<p><b><a href='").append(message.getLink())
						.append("'>").append(message.getLinkText())
						.append("</a></b></p>");
			}
			
			if (!TextUtils.isEmpty(message.getSignature())) {
				bodyBuilder.append("<br/>")
					.append("<p><i>").append(message.getSignature())
					.append("</i></p>");
			}
			bodyBuilder.append("</body>");
			
			Intent i = new Intent(android.content.Intent.ACTION_SEND);
			// setClassName makes the intent explicit, so it opens the picked activity directly.
			i.setClassName(resolve.activityInfo.packageName, resolve.activityInfo.name);
			i.putExtra(android.content.Intent.EXTRA_SUBJECT, message.getSubject());
			i.putExtra(android.content.Intent.EXTRA_TEXT, Html.fromHtml(bodyBuilder.toString()));
			i.setType("text/plain");
			mActivity.startActivity(i);			
		} else if (activityName.contains(APP_TWITTER)) {
			if (listener != null) {
				listener.onItemSelected(TWITTER_ITEM);
			}
			
			StringBuilder messageBuilder = new StringBuilder();
			
			if (!TextUtils.isEmpty(message.getText())) {
				messageBuilder.append(message.getText());
			}
			
			// The link is added only when link text is present, and it follows that text with no
			// separator. For example, text "Hi", link text "See " and link "u" give "Hi\nSee u".
			if (!TextUtils.isEmpty(message.getLinkText())) {
				messageBuilder.append("\n").append(message.getLinkText()).append(message.getLink());
			}
			
			if (!TextUtils.isEmpty(message.getSignature())) {
				// A blank line separates the signature from the rest.
				messageBuilder.append("\n\n").append(message.getSignature());
			}

			Intent i = new Intent(android.content.Intent.ACTION_SEND);
			i.setType("text/plain");
			i.putExtra(android.content.Intent.EXTRA_TEXT, messageBuilder.toString());
			i.setClassName(resolve.activityInfo.packageName, resolve.activityInfo.name);
			mActivity.startActivity(i);
		} else if (activityName.contains(APP_MESSAGE)) {
			if (listener != null) {
				listener.onItemSelected(MESSAGE_ITEM);
			}
			
			StringBuilder messageBuilder = new StringBuilder();
			
			if (!TextUtils.isEmpty(message.getText())) {
				messageBuilder.append(message.getText());
			}
			
			if (!TextUtils.isEmpty(message.getLinkText())) {
				messageBuilder.append("\n").append(message.getLinkText()).append(message.getLink());
			}
			
			if (!TextUtils.isEmpty(message.getSignature())) {
				messageBuilder.append("\n\n").append(message.getSignature());
			}

			Intent i = new Intent(android.content.Intent.ACTION_SEND);
			i.setType("text/plain");
			// This target receives the text in the sms_body extra rather than EXTRA_TEXT.
			i.putExtra("sms_body", messageBuilder.toString());
			i.setClassName(resolve.activityInfo.packageName, resolve.activityInfo.name);
			mActivity.startActivity(i);
		} else {
			// Any other matching app gets the same plain text as the APP_TWITTER branch, under
			// EXTRA_TEXT.
			if (listener != null) {
				listener.onItemSelected(UNKNOWN_ITEM);
			}
			
			StringBuilder messageBuilder = new StringBuilder();
			
			if (!TextUtils.isEmpty(message.getText())) {
				messageBuilder.append(message.getText());
			}
			
			if (!TextUtils.isEmpty(message.getLinkText())) {
				messageBuilder.append("\n").append(message.getLinkText()).append(message.getLink());
			}
			
			if (!TextUtils.isEmpty(message.getSignature())) {
				messageBuilder.append("\n\n").append(message.getSignature());
			}

			Intent i = new Intent(android.content.Intent.ACTION_SEND);
			i.setType("text/plain");
			i.putExtra(android.content.Intent.EXTRA_TEXT, messageBuilder.toString());
			i.setClassName(resolve.activityInfo.packageName, resolve.activityInfo.name);
			mActivity.startActivity(i);
		}
	}

	/**
	 * Create the share dialog listing the apps that can handle a plain text send intent.
	 */
	public AlertDialog createShareDialog(final ShareMessage message) {

		Intent intent = new Intent(android.content.Intent.ACTION_SEND);
		intent.setType("text/plain");
		// MATCH_DEFAULT_ONLY keeps only activities that accept the default category, which
		// implicit startActivity intents require.
		final List<ResolveInfo> resolveList = mActivity.getPackageManager()
				.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
		builder.setTitle(R.string.com_evridor_share_share_via);
		
		// Create cancel button
		builder.setNegativeButton(R.string.com_evridor_share_cancel, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		// No app can handle the share intent
		if (resolveList.isEmpty()) {
			// With no targets, the dialog shows only this message and the cancel button.
			builder.setMessage("No apps can perform this action.");
		} else {

			// Sort the resolveList
			Collections.sort(resolveList, new Comparator<ResolveInfo>() {

				@Override
				public int compare(ResolveInfo lhs, ResolveInfo rhs) {

					// Sorting is case-insensitive by displayed label, and each comparison reloads
					// both labels from the package manager.
					return getItemLabel(lhs).toString()
							.compareToIgnoreCase(getItemLabel(rhs).toString());
				}
			});

			final ShareIntentAdapter adapter = new ShareIntentAdapter(mActivity,
							R.layout.com_evridor_share_dialog_list_item, resolveList);

			builder.setAdapter(adapter, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// which indexes the sorted list the adapter was built on, so it maps back to
					// the row the user tapped.
					ResolveInfo resolve = adapter.getItem(which);
					shareMessage(resolve, message);
				}
			});
		}

		return builder.create();
	}
	
	public void setItemSelectedListener(ItemSelectedListener listener) {
		// May be null, since every shareMessage branch checks before calling it. A later call
		// replaces the earlier listener.
		this.listener = listener;
	}
}
