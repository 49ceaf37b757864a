package com.evridor.search.ui.internal.views;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;

import com.evridor.search.ui.R;

import java.util.Calendar;
import java.util.Date;

/**
 * This class is used to create a date picker.
 */
public class DatePickerPopup {

    Date lastShownDate;

    private Activity activity;

    private View pickerView;

    private DatePicker datePicker;

    private DatePickerDialog dialog;

    /**
     * 366 days × 86,400,000 ms = 31,622,400,000 ms.
     */
    private static final long ONE_YEAR_MILLIS = 31622400000L;

    private Date selectedDate = new Date();

    /** The listener to deal with date changing. */
    private DatePickerDialog.OnDateSetListener dateSetListener;

	/**
	 * Construct function.
	 *
	 * @param activity
	 *            The parent activity
	 * @param listener
	 */
	public DatePickerPopup(Activity activity,
			DatePickerDialog.OnDateSetListener listener) {
		this.activity = activity;
		this.pickerView = LayoutInflater.from(activity).inflate(
				R.layout.ltk_suk_date_picker, null);
		datePicker = (DatePicker) pickerView
				.findViewById(R.id.ltk_suk_date_picker);

        // Until show() runs, datePicker is the picker from the inflated layout, not the dialog's
        // picker. show() switches it.
        final Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DATE);
		dateSetListener = listener;

        // A null callback is passed here. The OK button below reports the date through
        // dateSetListener, which must be set before OK is pressed.
        dialog = new DatePickerDialog(this.activity, null, year, month, day);

        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                // Cancelling restores the date recorded by the last show(), so unconfirmed edits
                // are dropped. The Date round trip keeps the year: Date(2024, …) stores 2024 +
                // 1900, and getYear() subtracts 1900 to give 2024 again.
                DatePickerPopup.this.dialog.getDatePicker().updateDate(lastShownDate.getYear(),
                        lastShownDate.getMonth(), lastShownDate.getDate());
            }
        });

        dialog.setButton(DialogInterface.BUTTON_POSITIVE,
                this.activity.getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        selectedDate = new Date(datePicker.getYear() - 1900,
                                datePicker.getMonth(), datePicker.getDayOfMonth());
                        dateSetListener.onDateSet(datePicker,
                                datePicker.getYear(),
                                datePicker.getMonth(),
                                datePicker.getDayOfMonth());
                    }
                });

        dialog.setButton(DialogInterface.BUTTON_NEGATIVE,
                this.activity.getString(android.R.string.cancel), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DatePickerPopup.this.dialog.getDatePicker().updateDate(lastShownDate.getYear(),
                                lastShownDate.getMonth(), lastShownDate.getDate());
                    }
                });

	}

    /**
     * Dismiss the date picker.
     */
    public void dismiss() {
        dialog.dismiss();
    }

    /**
     * Get the current selected date.
     *
     * @return The current selected date
     */
    public Date getSelectedDate() {
        return selectedDate;
    }


	/**
	 * Set the listener for this picker.
	 *
	 * @param set
	 *            The listener for this picker
	 */
	public void setDateSetListener(DatePickerDialog.OnDateSetListener set) {
		dateSetListener = set;
	}

	/**
	 * Set the minimum date to this picker.
	 *
	 * @param value
	 *            The minimum date.
	 */
	public void setMinDate(long value) {
		// A different minimum, 366 days earlier, is set first. Then the second call is never a
		// repeat of the current minimum, which the picker may skip. The final minimum is value.
		dialog.getDatePicker().setMinDate(value - ONE_YEAR_MILLIS);
		dialog.getDatePicker().setMinDate(value);
	}

	/**
	 * Show the date picker dialog.
	 */
	public void show() {

		// The dialog's picker is fetched again and its current date is recorded. Cancel and the
		// negative button restore that date.
		datePicker = dialog.getDatePicker();
        lastShownDate = new Date(datePicker.getYear(), datePicker.getMonth(),
                datePicker.getDayOfMonth());

        if (dialog != null) {
            // Touching outside cancels the dialog, which goes through the cancel listener above.
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        }
	}

	/**
	 * Update the internal date.
	 *
	 * @param year
	 *            The year to set
	 * @param month
	 *            The month to set
	 * @param day
	 *            The day to set
	 */
	public void updateDate(int year, int month, int day) {
		dialog.getDatePicker().updateDate(year, month, day);
	}
}
