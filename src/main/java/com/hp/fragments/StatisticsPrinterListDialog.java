/*
 * Shows a dialog listing printers through StatisticsPrinterListAdapter and, when OK is tapped,
 * reports to the hosting activity the ids of the printers whose models are checked. The host must
 * implement StatisticsListener: onAttach casts the activity to it and onDetach clears it. The
 * checked state is read from the model list held by the PrinterListManager singleton, not from the
 * list view's rows.
 */
package com.hp.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.hp.adapters.StatisticsPrinterListAdapter;
import com.hp.latextogo.R;
import com.hp.latextogo.dashboard.PrinterListManager;
import com.hp.models.network.PrinterListModel;

import java.util.ArrayList;

public class StatisticsPrinterListDialog extends BaseDialogFragment implements StatisticsPrinterListAdapter.CheckBoxListener {

    /**
     * Host activity callback, set in onAttach and cleared in onDetach, so it is only usable while
     * the dialog is attached.
     */
    private StatisticsListener mListener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // A host that does not implement the interface fails here at attach time, with a
            // message naming the required interface.
            mListener = (StatisticsListener)activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement " + StatisticsListener.class.getSimpleName());
        }
    }

    @Override
    public void checkboxChecked() {
    }


    /**
     * Receives the ids of the checked printers when OK is tapped; the list is empty if nothing is
     * checked.
     */
    public interface StatisticsListener {
        void onFilterClicked(ArrayList<String> ids);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.statistics_printer_list, container);
        initView(root);
        return root;
    }

    private void initView(View root) {
        ListView listView = (ListView) root.findViewById(R.id.printerListView);
        root.findViewById(R.id.backArrow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        root.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If the singleton or its list is null, the listener is not called, but the dialog
                // is still dismissed below.
                if(PrinterListManager.getInstance() != null && PrinterListManager.getInstance().getPrinterListModel() != null) {
                    ArrayList<PrinterListModel> mPrinterListModel = PrinterListManager.getInstance().getPrinterListModel();
                    ArrayList<String> ids = new ArrayList<>();
                    // Keeps list order, e.g. models A (checked), B (unchecked), C (checked) yield
                    // ids [A, C].
                    for(PrinterListModel model : mPrinterListModel) {
                        if (model.isChecked()) {
                            ids.add(model.getId());
                        }
                    }
                    mListener.onFilterClicked(ids);
                }
                dismiss();
            }
        });

        // The dialog itself is passed as the adapter's CheckBoxListener.
        listView.setAdapter(new StatisticsPrinterListAdapter(getActivity().getBaseContext(), this));
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the reference keeps the dialog from holding the activity after detach.
        mListener = null;
    }

}
