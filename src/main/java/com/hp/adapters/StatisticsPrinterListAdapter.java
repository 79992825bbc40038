/*
 * Shows the printer list held by PrinterListManager as rows with a name, a status and a check box,
 * and reads that list afresh on every count and item call instead of keeping its own copy. getView
 * reuses rows through a ViewHolder kept in each row's tag, attaches a new check listener and then
 * lets setDataInView fill the row. Ticking a box writes the checked flag back to the model entry
 * and calls the CheckBoxListener; unticking only writes the flag.
 */
package com.hp.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import com.hp.latextogo.R;
import com.hp.latextogo.dashboard.PrinterListManager;
import com.hp.models.network.PrinterListModel;
import com.hp.utilities.Logger;
import com.hp.utilities.PrinterUtils;
import com.hp.utilities.StringUtils;
import com.hp.utilities.TypefaceApplication;
import com.hp.views.TypefaceTextView;

/**
 * Adapter class for the printer list with selectable check boxes.
 *
 */
public class StatisticsPrinterListAdapter extends BaseAdapter {

    /* Tag for getting the current class name*/
    private final String TAG = StatisticsPrinterListAdapter.class.getSimpleName() ;

    /**
     * Inner class for holding each item view data
     */
    private static class ViewHolder {
        /**
         * Child views looked up once when a row is inflated and reused for as long as the row is
         * recycled.
         */
        TypefaceTextView mPrinterName;
        TypefaceTextView mPrinterStatus;
        RelativeLayout mRowParent;
        CheckBox mCheckBox;
    }

    /**
     * Inflater object
     */
    private LayoutInflater mInflater = null;

    /*Context*/
    private Context mContext = null;

    /* Typeface object for setting Hpsimplified font*/
    private Typeface mHpSimplifiedRegular;

    /* Notified when a printer check box gets checked */
    public interface CheckBoxListener{
        public void checkboxChecked();
    }

    /**
     * Called only when a box becomes checked, and dereferenced without a null check, so the
     * constructor must be given a listener.
     */
    private CheckBoxListener mCheckBoxListener;

    /**
     * Constructor
     *
     * @param context
     */
    public StatisticsPrinterListAdapter(Context context, CheckBoxListener checkBoxListener) {

        this.mCheckBoxListener = checkBoxListener;
        mInflater = LayoutInflater.from(context);
        mContext = context;

        mHpSimplifiedRegular = TypefaceApplication
                .getHpSimpleifiedRegular();
    }

    @Override
    public int getCount() {
        // A null list and an empty list both give zero rows, so the list shows nothing instead of
        // failing.
        if (PrinterListManager.getInstance().getPrinterListModel() == null
                || PrinterListManager.getInstance().getPrinterListModel().isEmpty()) {
            Logger.log(TAG, "Null printers list", "DEBUG");
            return 0;
        } else {
            return PrinterListManager.getInstance().getPrinterListModel().size();
        }
    }

    @Override
    public PrinterListModel getItem(int position) {
        // There is no bounds or null check here, so callers must pass a position below getCount.
        return PrinterListManager.getInstance().getPrinterListModel().get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so item ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int index, View convertView, ViewGroup parent) {
        final ViewHolder holder;

        // Only new rows are inflated and have their child views looked up; recycled rows get their
        // holder back from the view tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.statistics_row_printer, parent,
                    false);
            holder.mPrinterName = (com.hp.views.TypefaceTextView) convertView
                    .findViewById(R.id.printer_text);
            holder.mCheckBox = (CheckBox) convertView.findViewById(R.id.checkBox);
            holder.mPrinterStatus = (TypefaceTextView) convertView
                    .findViewById(R.id.printer_status_text);
            holder.mPrinterName
                    .setTypeface(mHpSimplifiedRegular);

            holder.mRowParent = (RelativeLayout) convertView.findViewById(R.id.row_parent);
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();

        // Keep the checked state of the printer in sync with its check box
        holder.mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                // The listener is replaced on each getView call, so a recycled check box writes to
                // the entry at the index it shows now, not the one it showed before.
                getItem(index).setIsChecked(checked);
                if(PrinterListManager.getInstance().getPrinterListModel()!=null)
                    PrinterListManager.getInstance().getPrinterListModel().get(index)
                        .setIsChecked(checked);
                if(checked)
                    mCheckBoxListener.checkboxChecked();
            }
        });

        // The listener is attached before the row is filled, so when setChecked in setDataInView
        // changes the box it runs this listener; binding a checked entry into a box that showed
        // unchecked therefore also calls checkboxChecked.
        setDataInView(holder, index);

        return convertView;
    }

    /**
     * Sets data in the views of a row.
     *
     * @param holder ViewHolder Object for each View.
     * @param index  Index used when getting the corresponding entry from the model.
     */
    private void setDataInView(final ViewHolder holder, final int index) {
        PrinterListModel mPrinterListEntry = (PrinterListModel) getItem(index);
        if (mPrinterListEntry != null) {
            holder.mPrinterName.setText(mPrinterListEntry.getName());
            // The formatted status is used only when StringUtils.checkNullString returns false for
            // the raw status; otherwise the row shows the unknown string resource.
            String status = PrinterUtils.getPrinterStatusString(mContext,
                    mPrinterListEntry.getStatus());
            holder.mPrinterStatus
                    .setText(!StringUtils.checkNullString(mPrinterListEntry
                            .getStatus()) ? status : mInflater.getContext()
                            .getResources().getString(R.string.unknown));

            String printerName = mPrinterListEntry.getName();
            holder.mPrinterName.setText(printerName);


            // The box is set both ways so that a recycled row never keeps the previous printer's
            // checked state.
            if(mPrinterListEntry.isChecked())
                holder.mCheckBox.setChecked(true);
            else
                holder.mCheckBox.setChecked(false);



            // The text colour is set to black on every bind, so a recycled row always shows the
            // name in black.
            holder.mPrinterName.setTextColor(ContextCompat.getColor(mInflater.getContext(),R.color.black));
        }

    }

}
