/*
 * Shows a full-screen, title-less dialog for picking a stored credential and a carrier label,
 * editing an MDN, and toggling one checkbox, with every control pre-filled from CredentialsStore
 * and AppContext in onCreate. The Save button turns the spinner positions back into entries of the
 * same arrays that fed their adapters, writes the selections to the store and AppContext, and then
 * dismisses. Cancel dismisses without writing anything. The view fields are assigned only in
 * onCreate, so the click handlers depend on it having run first.
 */
package com.jalnetec.app.nexgen.debug;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import com.jalnetec.app.nexgen.listeners.CredentialsStore;
import com.jalnetec.app.nexgen.resources.AppContext;
import com.alvedor.Generic.R;

public class AccountSettingsDialog extends Dialog
{
    /**
     * Theme used by the one-argument constructor.
     */
    public static final int THEME_TRANSLUCENT = android.R.style.Theme_Translucent_NoTitleBar;

    private static final int    CARRIER_VERIZON_INDEX   = 0;
    private static final int    CARRIER_NON_VERIZON_INDEX   = 1;
    /**
     * Entry order must match the two index constants above, because a spinner position is used
     * directly as an index into this array on save.
     */
    private static final String[] CARRIER_OPTIONS   = new String[] { "Verizon", "Non-Verizon" };

    private CredentialsStore credentialStore;
    /**
     * Kept so the save handler can turn the selected position back into a name; the adapter is
     * built from this same array, so positions line up.
     */
    private String[] credentialNames;

    private EditText mdnEdit;
    private Spinner carrierSpinner;
    private Spinner credentialSpinner;
    private CheckBox sslCheckBox;

    public AccountSettingsDialog(Context context)
    {
        this(context, THEME_TRANSLUCENT);
    }

    public AccountSettingsDialog(Context context, int theme)
    {
        super(context, theme);
    }

    /**
     * Returns the index of the first case-insensitive match, or defaultValue if none matches; for
     * example "verizon" against CARRIER_OPTIONS gives 0. The keyword must be non-null because it
     * is the receiver of equalsIgnoreCase.
     */
    private int indexOfIgnoreCase(String[] sources, String keyword, int defaultValue)
    {
        int index = defaultValue;
        for(int i = 0; i < sources.length; i++)
        {
            if(keyword.equalsIgnoreCase(sources[i]))
            {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Uses the platform's stock layouts for both the closed spinner and its drop-down rows.
     */
    private ArrayAdapter<String> createAdapter(String[] options)
    {
        ArrayAdapter<String> result = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, options);
        result.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        return result;
    }

    /**
     * Returns the line-1 number only if it parses as a nonzero long; a null value, text such as
     * "555-1234", or "0000000000" all give "".
     */
    private String readPhoneNumber()
    {
        TelephonyManager telephonyManager = (TelephonyManager) this.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        String phoneNumber = telephonyManager.getLine1Number();
        try
        {
            return Long.parseLong(phoneNumber) == 0 ? "" : phoneNumber;
        }
        catch (NumberFormatException e)
        {
            return "";
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Dialog requires requestWindowFeature before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.context_manager);

        // setup credential spinner
        credentialStore = CredentialsStore.getInstance();
        credentialNames = credentialStore.getCredentialKeys();
        credentialSpinner = (Spinner) findViewById(R.id.credential_spinner);
        credentialSpinner.setAdapter(createAdapter(credentialNames));
        // Falls back to position 0 when the current credential is not among the stored keys.
        credentialSpinner.setSelection(indexOfIgnoreCase(credentialNames, credentialStore.getCredential(), CARRIER_VERIZON_INDEX));

        // setup carrier spinner
        carrierSpinner = (Spinner) findViewById(R.id.carrier_spinner);
        carrierSpinner.setAdapter(createAdapter(CARRIER_OPTIONS));
        carrierSpinner.setSelection(indexOfIgnoreCase(CARRIER_OPTIONS, credentialStore.getCredential(),
            CARRIER_NON_VERIZON_INDEX));

        // setup MDN
        mdnEdit = (EditText) findViewById(R.id.mdn);
        // A null or empty result from getPreference falls back to the fixed MDN below.
        String phoneNumber = AppContext.getInstance().getPreference(readPhoneNumber());
        if (phoneNumber == null || phoneNumber.length() == 0)
        {
            // fall back to a default MDN
            phoneNumber = "9991119100";
        }
        mdnEdit.setText(phoneNumber);

        // setup ssl checkbox
        sslCheckBox = (CheckBox) findViewById(R.id.ssl);
        sslCheckBox.setChecked(AppContext.getInstance().setAutoRotate(true));

        final Button saveButton = (Button) findViewById(R.id.save_btn);
        saveButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // save current credential to credential store
                String credentialName = credentialNames[credentialSpinner.getSelectedItemPosition()];
                credentialStore.setCurrentCredential(credentialName);

                // save carrier
                AppContext.getInstance().setRegion(CARRIER_OPTIONS[carrierSpinner.getSelectedItemPosition()]);

                // save MDN
                String mdn = TextUtils.isEmpty(mdnEdit.getText()) ? "" : mdnEdit.getText().toString();
                AppContext.getInstance().setUserName(mdn);

                // save ssl
                AppContext.getInstance().setNightModeEnabled(sslCheckBox.isChecked());
                // Dismiss runs only after every write above has been made.
                AccountSettingsDialog.this.dismiss();
            }
        });

        Button cancelButton = (Button) findViewById(R.id.cancel_btn);
        cancelButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                AccountSettingsDialog.this.dismiss();
            }
        });
    }
}
