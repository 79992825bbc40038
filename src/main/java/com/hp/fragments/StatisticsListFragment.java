/*
 * Shows a printer list for statistics with an apply-filter control. A click on that control reads
 * the checked states from the shared PrinterListManager model, collects the ids of checked
 * printers and passes them to the host activity's StatisticsListener; onAttach throws if the host
 * does not implement it. The adapter is created only when setAdapter is called, and
 * notifyDatasetChanged refreshes it. The adapter's checkbox callback tints the filter background,
 * and setDefaultApplyTextBackground sets it back to white.
 */
package com.hp.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.hp.adapters.StatisticsPrinterListAdapter;
import com.hp.latextogo.R;
import com.hp.latextogo.dashboard.PrinterListManager;
import com.hp.models.network.PrinterListModel;
import com.hp.views.TypefaceTextView;

import java.util.ArrayList;

public class StatisticsListFragment extends Fragment implements StatisticsPrinterListAdapter.CheckBoxListener {
    private ListView mPrinterList;
    private RelativeLayout mApplyFilter;
    private RelativeLayout mApplyFilterBackground;
    private StatisticsListFragment.StatisticsListener mListener;
    private TypefaceTextView mApplyFilterText;

    public static StatisticsListFragment newInstance() {
        return new StatisticsListFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A wrong host fails at attach time with a ClassCastException naming the host and the
            // interface it needs.
            mListener = (StatisticsListFragment.StatisticsListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement " + StatisticsListFragment.StatisticsListener.class.getSimpleName());
        }
    }

    public void onResume() {
        super.onResume();
        // The label is set back to the apply-filter text on every resume.
        mApplyFilterText.setText(getString(R.string.apply_filter));
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.statistics_list_layout, container, false);

        mApplyFilterBackground = (RelativeLayout) view.findViewById(R.id.applyFilterBackground);
        mPrinterList = (ListView) view.findViewById(R.id.printerListView);
        mApplyFilter = (RelativeLayout) view.findViewById(R.id.applyFilterButtonContainer);
        mApplyFilterText = (TypefaceTextView) view.findViewById(R.id.applyFilterButton);
        mApplyFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is sent when the manager or its list is null, but an empty list is sent
                // when no item is checked. Example: with three printers and the first and third
                // checked, the list holds those two ids in list order.
                if (PrinterListManager.getInstance() != null && PrinterListManager.getInstance().getPrinterListModel() != null) {
                    ArrayList<String> printerList = new ArrayList<String>();
                    for (PrinterListModel item : PrinterListManager.getInstance().getPrinterListModel()) {
                        if (item.isChecked()) {
                            printerList.add(item.getId());
                        }
                    }
                    mListener.onFilterClicked(printerList);
                }
            }
        });
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach so the fragment no longer refers to the activity.
        mListener = null;
    }

    public void notifyDatasetChanged() {
        // The refresh is skipped until setAdapter has run, and while the fragment is not added.
        if (mPrinterList != null && mPrinterList.getAdapter() != null && isAdded()) {
            StatisticsPrinterListAdapter adapter = (StatisticsPrinterListAdapter) mPrinterList.getAdapter();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        } else {
            return;
        }
    }

    public void setAdapter() {
        if (!isAdded()) {
            return;
        }
        // The adapter receives this fragment as its CheckBoxListener, which is how checkboxChecked
        // below gets called.
        mPrinterList.setAdapter(new StatisticsPrinterListAdapter(getActivity(), this));
    }

    @Override
    public void checkboxChecked() {
        // Switches the filter background to the c23 color; it stays that way until
        // setDefaultApplyTextBackground sets it back to white.
        mApplyFilterBackground.setBackgroundColor(ContextCompat.getColor(getActivity() , R.color.c23));
    }

    public void setDefaultApplyTextBackground() {
        mApplyFilterBackground.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
    }

    public interface StatisticsListener {

        /**
         * Receives the ids of the checked printers, and the list may be empty.
         */
        void onFilterClicked(ArrayList<String> printerArray);

    }
}
