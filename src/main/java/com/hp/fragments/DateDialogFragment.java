/*
 * Dialog for choosing a start and end date with two pickers; the host activity must implement
 * DateDialogListener, which receives the chosen range or a request to dismiss. On Set, a range is
 * passed on and the dialog closed only when it passes several DateUtils checks. After that,
 * pickers holding an out-of-range date are reset to the nearest allowed date, and an alert
 * explains the first rule that failed.
 */
package com.hp.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hp.latextogo.R;
import com.hp.utilities.DateUtils;
import com.hp.utilities.DialogUtils;
import com.hp.views.DatePickerView;
import com.hp.views.TypefaceTextView;

import java.util.Calendar;
import java.util.Date;

public class DateDialogFragment extends DialogFragment {

    private DateDialogListener mDateDialogListener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the activity does not implement DateDialogListener.
        mDateDialogListener = (DateDialogListener) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mDateDialogListener = null;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The title feature must be requested before the dialog's content is added, which
        // DialogFragment does after onCreateDialog returns.
        dialog.getWindow().requestFeature(STYLE_NO_TITLE);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.date_dialog_fragment, container, false);
        final DatePickerView startDatePicker = (DatePickerView) view.findViewById(R.id.startDatePicker);
        final DatePickerView endDatePicker = (DatePickerView) view.findViewById(R.id.endDatePicker);
        TypefaceTextView cancelText = (TypefaceTextView) view.findViewById(R.id.cancelText);
        TypefaceTextView setButton = (TypefaceTextView) view.findViewById(R.id.setText);
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissal is left to the host, which receives this instance.
                mDateDialogListener.dismissDateDialog(DateDialogFragment.this);
            }
        });
        setButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int startDay = startDatePicker.getDayOfMonth();
                int startMonth = startDatePicker.getMonth();
                int startYear = startDatePicker.getYear();
                int endDay = endDatePicker.getDayOfMonth();
                int endMonth = endDatePicker.getMonth();
                int endYear = endDatePicker.getYear();
                // The start is pinned to 00:00:00 and the end to 23:59:59, so the whole end day is
                // inside the range.
                String startDate = DateUtils.getCustomDate(startDay, startMonth, startYear, 0, 0, 0);
                String endDate = DateUtils.getCustomDate(endDay, endMonth, endYear, 23, 59, 59);
                // Accepts only when the start is not after the end, the span is at most 90 days,
                // the end day is not after today, and both start and end are within 90 days of
                // now, all as computed by DateUtils.
                if (!DateUtils.IsStartDateGreaterThanEndDate(DateUtils.getFormattedDate(startDate),
                        DateUtils.getFormattedDate(endDate))
                        && DateUtils.differenceBetweenDatesInDays(DateUtils.getFormattedDate(startDate), DateUtils.getFormattedDate(endDate)) <= 90
                        && (!DateUtils.IsStartDateGreaterThanEndDate(DateUtils.getFormattedDate(endDay, endMonth, endYear), DateUtils.getDateToday()))
                        && DateUtils.differenceBetweenDatesInDays(DateUtils.getFormattedDate(startDate), DateUtils.getDateFromTimeStamp(System.currentTimeMillis())) <= 90
                        && DateUtils.differenceBetweenDatesInDays(DateUtils.getFormattedDate(endDate), DateUtils.getDateFromTimeStamp(System.currentTimeMillis())) <= 90) {
                    mDateDialogListener.setDate(startDate, endDate);
                    getDialog().dismiss();
                }

                // currentDate holds the parsed end date, compared with today below; c is reused
                // for both today resets.
                Date currentDate = DateUtils.getFormattedDate(endDate);
                Date todayDate = DateUtils.getDateToday();
                Calendar c = Calendar.getInstance();
                // A date more than 90 days from now is moved to the date DateUtils gives as ninety
                // days ago. For example, if DateUtils reports 100 days between the start and now,
                // the start picker jumps to that date.
                if (DateUtils.differenceBetweenDatesInDays(DateUtils.getFormattedDate(startDate), DateUtils.getDateFromTimeStamp(System.currentTimeMillis())) > 90) {
                    Calendar ninetyDate = DateUtils.getNinetyDaysAgoDate();
                    startDatePicker.updateDate(ninetyDate.get(Calendar.YEAR), ninetyDate.get(Calendar.MONTH), ninetyDate.get(Calendar.DAY_OF_MONTH));
                }

                if (DateUtils.differenceBetweenDatesInDays(DateUtils.getFormattedDate(endDate), DateUtils.getDateFromTimeStamp(System.currentTimeMillis())) > 90) {
                    Calendar ninetyDate = DateUtils.getNinetyDaysAgoDate();
                    endDatePicker.updateDate(ninetyDate.get(Calendar.YEAR), ninetyDate.get(Calendar.MONTH), ninetyDate.get(Calendar.DAY_OF_MONTH));
                }
                // An end or start date after today is reset to today on its picker.
                if (currentDate.compareTo(todayDate) > 0) {
                    c.setTimeInMillis(todayDate.getTime());
                    endDatePicker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
                }

                if (DateUtils.getFormattedDate(startDate).compareTo(todayDate) > 0) {
                    c.setTimeInMillis(todayDate.getTime());
                    startDatePicker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
                }

                // Only the first failing rule shows an alert. A start after the end has its own
                // message, and every other failure uses the ninety_days string.
                if (DateUtils.IsStartDateGreaterThanEndDate(DateUtils.getFormattedDate(startDate),
                        DateUtils.getFormattedDate(endDate))) {
                    DialogUtils.displayAlertDialog(getActivity().getSupportFragmentManager(), getActivity().getString(R.string.app_name),
                            getActivity().getString(R.string.start_date_greater_than_end_date), false, false);
                } else if (DateUtils.differenceBetweenDatesInDays(DateUtils.getFormattedDate(startDate), DateUtils.getFormattedDate(endDate)) > 90) {
                    DialogUtils.displayAlertDialog(getActivity().getSupportFragmentManager(), getActivity().getString(R.string.app_name),
                            getActivity().getString(R.string.ninety_days), false, false);
                } else if (DateUtils.IsStartDateGreaterThanEndDate(DateUtils.getFormattedDate(endDay, endMonth, endYear), DateUtils.getDateToday())) {
                    DialogUtils.displayAlertDialog(getActivity().getSupportFragmentManager(), getActivity().getString(R.string.app_name),
                            getActivity().getString(R.string.ninety_days), false, false);
                } else if (DateUtils.differenceBetweenDatesInDays(DateUtils.getFormattedDate(startDate), DateUtils.getDateFromTimeStamp(System.currentTimeMillis())) > 90) {
                    DialogUtils.displayAlertDialog(getActivity().getSupportFragmentManager(), getActivity().getString(R.string.app_name),
                            getActivity().getString(R.string.ninety_days), false, false);
                } else if (DateUtils.differenceBetweenDatesInDays(DateUtils.getFormattedDate(endDate), DateUtils.getDateFromTimeStamp(System.currentTimeMillis())) > 90) {
                    DialogUtils.displayAlertDialog(getActivity().getSupportFragmentManager(), getActivity().getString(R.string.app_name),
                            getActivity().getString(R.string.ninety_days), false, false);
                }
            }
        });

        return view;
    }

    /**
     * Implemented by the host activity; setDate receives the start and end as strings from
     * DateUtils.getCustomDate.
     */
    public interface DateDialogListener {
        void setDate(String fromDateTimeStamp, String toDateTimeStamp);

        void dismissDateDialog(DateDialogFragment dialogFragment);
    }
}
