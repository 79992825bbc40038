package com.hp.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.DatePicker;

/**
 * A DatePicker used by the date range dialog. It adds nothing to the platform picker; the dialog
 * reads and sets the date through the inherited getDayOfMonth, getMonth (0-based), getYear and
 * updateDate.
 */
public class DatePickerView extends DatePicker {

    public DatePickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
