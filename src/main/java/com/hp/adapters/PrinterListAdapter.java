/*
 * Shows printers from PrinterListManager's shared list as read-only rows. getView recycles
 * row_printer views through a ViewHolder, and setDataInView writes the name, the status text, the
 * warning or error dot and the selection styling. The row at DashBoardActivity.sCurrentIndex is
 * highlighted; unlike the editor adapter, there is no timer, no edit mode and only one view type.
 */
package com.hp.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.hp.latextogo.R;
import com.hp.latextogo.dashboard.DashBoardActivity;
import com.hp.latextogo.dashboard.PrinterListManager;
import com.hp.models.network.PrinterListModel;
import com.hp.utilities.Logger;
import com.hp.utilities.PrinterUtils;
import com.hp.utilities.StringUtils;
import com.hp.utilities.TypefaceApplication;
import com.hp.views.TypefaceTextView;

/**
 * The type Printer list adapter.
 */
public class PrinterListAdapter extends BaseAdapter {

    /**
     * The constant WARNING.
     */
    public static final String WARNING = "warning";
    /**
     * The constant ERROR.
     */
    public static final String ERROR = "error";
    public static final String TAG = "PrinterListAdapter";
    /**
     * Its getContext() supplies the strings and colors during binding.
     */
    private LayoutInflater mInflater = null;
    private Context mContext = null;
    /**
     * Applied once per inflated row; recycled rows keep it.
     */
    private Typeface mHpSimplifiedRegular;

    /**
     * Instantiates a new Printer list adapter.
     *
     * @param context the context
     */
    public PrinterListAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        mContext = context;
        mHpSimplifiedRegular = TypefaceApplication.getHpSimpleifiedRegular();
    }

    @Override
    public int getCount() {
        int count = 0;
        // A null list and an empty list both give a count of 0 and log a debug message.
        if (PrinterListManager.getInstance().getPrinterListModel() != null && !PrinterListManager.getInstance().getPrinterListModel().isEmpty()) {
            count = PrinterListManager.getInstance().getPrinterListModel().size();
        } else {
            Logger.log(TAG, "Printer list null", "DEBUG");
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        // Expects a non-null list and a position in range; getCount returning 0 prevents calls
        // otherwise.
        return PrinterListManager.getInstance().getPrinterListModel().get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        ViewHolder viewHolder;
        // reuse views
        if (rowView == null) {
            viewHolder = new ViewHolder();
            // attachToRoot is false because the ListView attaches the row itself.
            rowView = mInflater.inflate(R.layout.row_printer, parent, false);
            viewHolder.mPrinterName = (TypefaceTextView) rowView.findViewById(R.id.printer_text);
            viewHolder.mPrinterStatus = (TypefaceTextView) rowView.findViewById(R.id.printer_status_text);
            viewHolder.mPrinterName.setTypeface(mHpSimplifiedRegular);
            viewHolder.mPrinterRowIcon = (ImageView) rowView.findViewById(R.id.printer_row_icon);
            viewHolder.mPrinterStateDot = (ImageView) rowView.findViewById(R.id.status_dot);
            viewHolder.mStatusPrinterParent = (RelativeLayout) rowView.findViewById(R.id.status_printer_parent);
            rowView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) rowView.getTag();
        }
        // set data in views.
        setDataInView(viewHolder, position);

        return rowView;
    }

    /**
     * Binds only when DashBoardActivity.sCurrentIndex is within 0 to size-1; otherwise a recycled
     * row keeps its earlier content.
     */
    private void setDataInView(ViewHolder viewHolder, int position) {

        boolean validIndex = (DashBoardActivity.sCurrentIndex >= 0)
                && DashBoardActivity.sCurrentIndex < PrinterListManager.getInstance().getPrinterListModel().size();
        if (validIndex) {
            PrinterListModel printerListModel = (PrinterListModel) getItem(position);
            if (printerListModel != null) {
                String printerStatus, Status;
                viewHolder.mPrinterName.setText(printerListModel.getName());
                // Starts from PrinterUtils' text for the raw status. When
                // StringUtils.checkNullString accepts that status, the unknown string is used
                // instead, whatever the connection state.
                Status = PrinterUtils.getPrinterStatusString(mContext, printerListModel.getStatus());
                printerStatus = Status;

                if (StringUtils.checkNullString(printerListModel.getStatus())) {
                    printerStatus = mInflater.getContext().getResources().getString(R.string.unknown);
                }
                viewHolder.mPrinterStatus.setText(printerStatus);

                String n = printerListModel.getName();
                viewHolder.mPrinterName.setText(n);

                // Warning is checked before error. A null status, or any other value, hides the
                // dot but keeps its space, since INVISIBLE still takes up layout.
                if (WARNING.equalsIgnoreCase(printerListModel.getStatus())) {
                    viewHolder.mPrinterStateDot.setVisibility(View.VISIBLE);
                    viewHolder.mPrinterStateDot.setBackgroundResource(R.drawable.warning);

                } else if (ERROR.equalsIgnoreCase(printerListModel.getStatus())) {
                    viewHolder.mPrinterStateDot.setVisibility(View.VISIBLE);
                    viewHolder.mPrinterStateDot.setBackgroundResource(R.drawable.cancelled);
                } else {
                    viewHolder.mPrinterStateDot.setVisibility(View.INVISIBLE);
                }

                // Checking for current printer
                if (DashBoardActivity.sCurrentIndex == position) {
                    viewHolder.mPrinterName.setTextColor(ContextCompat.getColor(mInflater.getContext(), android.R.color.black));
                    viewHolder.mStatusPrinterParent.setBackgroundColor(ContextCompat.getColor(mInflater.getContext(), R.color.seperator_color));
                    viewHolder.mPrinterRowIcon.setBackgroundResource(R.drawable.printer_disabled);
                } else {
                    viewHolder.mPrinterName.setTextColor(ContextCompat.getColor(mInflater.getContext(), R.color.black));
                    viewHolder.mStatusPrinterParent.setBackgroundColor(ContextCompat.getColor(mInflater.getContext(), R.color.white));
                    viewHolder.mPrinterRowIcon.setBackgroundResource(R.drawable.printer_active);
                }
            }
        }
    }

    /**
     * Caches the row's child views, looked up once at inflation.
     */
    private static class ViewHolder {
        TypefaceTextView mPrinterName;
        ImageView mPrinterRowIcon;
        ImageView mPrinterStateDot;
        TypefaceTextView mPrinterStatus;
        RelativeLayout mStatusPrinterParent;
    }
}
