/*
 * Collects a feedback report and sends it through the SearchActionHandler callbacks. The report
 * has an issue type, an optional email and a message. onCreate calls setupViews once, and
 * setupViews builds every view, reads the screen id extra and loads the matching list of issue
 * labels. The list dialog sets selectedIssue. Send refuses to go on until an issue is chosen, and
 * also until a message is entered when that issue is the "Other" label. The label is then turned
 * back into a fixed code and sent with the screen id and the message body.
 */
package com.jalnetec.app.nexgen.feedback;

import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import evridor.sdk.StringUtil2;
import com.jalnetec.app.nexgen.BaseActivity;
import com.jalnetec.app.nexgen.search.SearchActionHandler;
import com.jalnetec.app.nexgen.util.DialogWrapper.DialogBuilder;
import com.alvedor.Generic.R;

public class FeedbackActivity extends BaseActivity {

	/**
	 * Read as a short. When it is missing it defaults to 1, which gets the main screen issue list.
	 */
	public static String EXTRA_SCREEN_ID = "SCREEN_ID";

	private EditText messageText;

	private EditText userEmailField;

	private String[] issueTypes;

	/**
	 * Caps both the message field and the email field through a LengthFilter.
	 */
	private static int MAX_MESSAGE_LENGTH = 300;

	private Editable savedMessage;

	private Button issueTypeButton;

	private short screenId;

	private Button sendButton;

	private Button cancelButton;

	/**
	 * -1 means nothing is chosen yet; any other value is an index into issueTypes.
	 */
	private int selectedIssue = -1;

	private String emailPrefix = "email:";

	private String separator = ";";

	private int orientation;

	private boolean pendingFlag;

	private void showAlert(String message) {
		DialogBuilder builder = new DialogBuilder(this);
		builder.setMessage(message).setCancelable(true)
				.setPositiveButton(getResources().getString(R.string.IDS_OK), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				}).createAndShow();
	}

	private void setupViews() {
		setContentView(R.layout.feedback);
		
		messageText = (EditText) findViewById(R.id.message_text);
		messageText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(MAX_MESSAGE_LENGTH) });
		messageText.setImeOptions(EditorInfo.IME_ACTION_DONE);
		if (savedMessage != null) {
			messageText.setText(savedMessage);
		}
		messageText.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
				// Stops ancestor views from taking the gesture over until ACTION_UP. Returning
				// false lets the EditText still handle the event itself.
				paramView.getParent().requestDisallowInterceptTouchEvent(true);
				switch (paramMotionEvent.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_UP:
					paramView.getParent().requestDisallowInterceptTouchEvent(false);
					break;
				}
				return false;
			}
		});

		userEmailField = (EditText) findViewById(R.id.user_email);
		userEmailField.setFilters(new InputFilter[] { new InputFilter.LengthFilter(MAX_MESSAGE_LENGTH) });
		findViewById(R.id.header_back_icon).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View paramView) {
				onBackPressed();
			}
		});
		issueTypeButton = (Button) findViewById(R.id.issue_type_button);
		issueTypeButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showIssueTypeDialog();
			}
		});		
		// issueTypes is still null here, but with selectedIssue at -1 the method returns before
		// using it.
		updateIssueTypeText();
		sendButton = (Button) findViewById(R.id.send_message);
		cancelButton = (Button) findViewById(R.id.cancel_message);

		sendButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (selectedIssue == -1) {
					showAlert(getResources().getString(R.string.IDS_PLEASE_SELECT_A_SPECIAL_ISSUE));
					return;
				} else {
					// The chosen label is compared with the localized "Other" string, so that
					// issue needs a non-empty description.
					if (issueTypes[selectedIssue].equals(getResources().getString(R.string.IDS_OTHER))
							&& messageText.getText().toString().length() == 0) {
						showAlert(getResources().getString(R.string.IDS_PLEASE_ENTER_DESCRIPTION));
						return;
					}
				}
				String eml = userEmailField.getText().toString();
				if (!StringUtil2.isEmpty(eml)) {
					// An empty or blank-checked email adds nothing, so the body is then just the
					// message.
					eml = emailPrefix + eml + separator;
				} else {
					eml = "";
				}
				// getIssueTypeCode is only reached after the -1 check above, so its array index is
				// valid.
				SearchActionHandler.getInstance().getCallbacks()
						.sendFeedback(screenId, getIssueTypeCode(), eml + messageText.getText().toString());
				Toast.makeText(FeedbackActivity.this,
						getResources().getString(R.string.IDS_REPORT_SENT_THANK_YOU_FOR), Toast.LENGTH_SHORT).show();
				onBackPressed();
			}
		});

		cancelButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		if (this.getActionBar() != null) {
			this.getActionBar().hide();
		}
		((TextView) findView(R.id.header_title)).setText(R.string.IDS_GIVE_FEEDBACK);
		// Must run before loadIssueTypes, which chooses its list from this value.
		screenId = getIntent().getShortExtra(EXTRA_SCREEN_ID, (short) 1);
		// Fills issueTypes. The issue dialog and send both depend on it, and both become usable
		// once setupViews finishes.
		loadIssueTypes();
		
		orientation = this.getResources().getConfiguration().orientation;
	}

	private void showIssueTypeDialog() {
		DialogBuilder builder = new DialogBuilder(this);
		builder
		.setTitle(getResources().getString(R.string.IDS_ISSUE_TYPE))
		.setSingleChoiceItems(issueTypes, selectedIssue == -1 ? 0 : selectedIssue,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// which is the tapped index into issueTypes, the same array passed to the
						// dialog.
						selectedIssue = which;
						updateIssueTypeText();
						dialog.dismiss();
					}
				}).create().showThemed();
	}
	
	private void updateIssueTypeText() {
		if(selectedIssue == -1){
			return;
		}
		issueTypeButton.setText(issueTypes[selectedIssue]); 
	}

	private void loadIssueTypes() {
		String[] types;
		// Screen id 2 is the details screen, 12 the navigation screen.
		if (screenId == 2) {
			types = getResources().getStringArray(R.array.detail_screen_issue_types);
		} else if (screenId == 12) {
			types = getResources().getStringArray(R.array.nav_screen_issue_types);
		} else {
			types = getResources().getStringArray(R.array.main_screen_issue_types);
		}
		this.issueTypes = types;
	}

	/**
	 * Maps the chosen localized label back to a fixed code by string equality. A label that
	 * matches none of these, such as "Other", gives "OTHER". For example, the localized "Traffic"
	 * label gives "TRAFFIC".
	 */
	private String getIssueTypeCode() {
		String issue = this.issueTypes[selectedIssue];
		String ret = "OTHER";
		if (issue.equals(getResources().getString(R.string.IDS_ADDRESS_IS_INCORRECT))) {
			ret = "ADDRESS_INCORRECT";
		} else if (issue.equals(getResources().getString(R.string.IDS_LOCATION_DOES_NOT_EXIST))) {
			ret = "LOCATION_DNE";
		} else if (issue.equals(getResources().getString(R.string.IDS_IS_A_RESIDENCE))) {
			ret = "IS_RESIDENCE";
		} else if (issue.equals(getResources().getString(R.string.IDS_BUSINESS_NAME_IS_INCORRECT))) {
			ret = "NAME_INCORRECT";
		} else if (issue.equals(getResources().getString(R.string.IDS_PHONE_NUMBER_IS_INCORRECT))) {
			ret = "PHONE_INCORRECT";
		} else if (issue.equals(getResources().getString(R.string.IDS_ONE_WAY_OR_RESTRICTED_STREET))) {
			ret = "ONEWAY_STREET";
		} else if (issue.equals(getResources().getString(R.string.IDS_DIRECTIONS_ARE_NOT_CORRECTS))) {
			ret = "DIRECTION_INCORRECT";
		} else if (issue.equals(getResources().getString(R.string.IDS_TRAFFIC))) {
			ret = "TRAFFIC";
		}
		return ret;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		// Views are built after the base onCreate, and the intent extras are read inside
		// setupViews.
		setupViews();
	}
}
