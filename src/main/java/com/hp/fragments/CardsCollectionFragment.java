/*
 * Shows the dashboard cards list and, while a printer is not connected, a "please wait..." loader
 * whose three trailing dots are animated by recolouring them. initViews sets up the list with a
 * layout manager chosen by device and orientation, wires the remove-printer button and builds the
 * SpannableString that the loader recolours. showLoader and hideLoader swap the list for the
 * loading layout and start or stop a one-second Timer that posts each tick to the UI thread. On
 * tablets the fragment also shows the model, serial number and firmware from
 * DashboardStatusManager. On phones those views are never bound, and the code that fills them
 * returns early.
 */
package com.hp.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.hp.adapters.CardsCollectionAdapter;
import com.hp.latextogo.R;
import com.hp.latextogo.ViewTouchListenerCallBack;
import com.hp.latextogo.dashboard.DashBoardActivity;
import com.hp.latextogo.dashboard.DashboardStatusManager;
import com.hp.latextogo.dashboard.DashboardView;
import com.hp.models.network.DashboardStatus;
import com.hp.models.network.PrinterListModel;
import com.hp.models.network.Substrate;
import com.hp.utilities.DeviceUtils;
import com.hp.utilities.KeyboardUtils;
import com.hp.utilities.StringUtils;
import com.hp.views.TypefaceTextView;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class CardsCollectionFragment extends Fragment implements ViewTouchListenerCallBack {
    private TypefaceTextView mDotLoaderText;
    private RecyclerView mCardsRecyclerView;
    /**
     * Dot phase, cycling 1, 2, 3, 0 with each timer tick.
     */
    private int mDotsCount;
    /**
     * Non-null only while the dot animation runs; showLoader also uses it as the "loader already
     * showing" flag.
     */
    private Timer mTimer;
    /**
     * Loader text. Colour spans are added to it in place and never removed; it is rebuilt only in
     * initViews and updateLabel.
     */
    private SpannableString mSpannableString;
    private TypefaceTextView mSerialNumber;
    private TypefaceTextView mFirmawareValue;
    private TypefaceTextView mModelName;
    private TypefaceTextView mModelLabel;
    private TypefaceTextView mSerialLabel;
    private TypefaceTextView mFirmwareLabel;
    private TypefaceTextView mRemovePrinterText;

    public static CardsCollectionFragment getInstance() {
        return new CardsCollectionFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cards_collection, container, false);
        mDotLoaderText = (TypefaceTextView) view.findViewById(R.id.connect_printer_txt);
        initViews(view);
        // Fills the tablet-only printer details; returns at once on phones.
        updatePrinterModelFirwareSerialNumber();
        return view;
    }

    /**
     * Reloads the texts from resources and replaces the loader string with a fresh, unstyled copy.
     * Does nothing before the view exists.
     */
    private void updateLabel(){

        if (getView() != null) {
            TypefaceTextView textView = (TypefaceTextView) getView().findViewById(R.id.msg);
            textView.setText(getString(R.string.qr_code_success_msg));
            String baseString =  getString(R.string.connect_please_wait) + "...";
            mSpannableString = new SpannableString(baseString);
            mDotLoaderText.setText(mSpannableString);
            if (mRemovePrinterText != null) {
                        mRemovePrinterText.setText(R.string.REMOVE_PRINTER);
            }

        }
    }

    public void showLoader(PrinterListModel printerListModel){
        // Returns while a timer runs, so repeated calls never stack timers or add more spans.
        if(getView() == null || mTimer != null){
            return;
        }
        hideBottomViewsForTablet();
        showRemoveButtonForPhone();
        // The side views change even for a connected printer; only a disconnected printer replaces
        // the list with the loader. A null model changes nothing else.
        if(printerListModel != null && !printerListModel.getConnectionStatus()){
            mCardsRecyclerView.setVisibility(View.INVISIBLE);
            getView().findViewById(R.id.loading_view_lyt).setVisibility(View.VISIBLE);
            String baseString =  getString(R.string.connect_please_wait) + "...";
            // Index of the first of the three dots. For example, "Wait..." has length 7, giving 4,
            // so indices 4 to 7 are coloured white before the animation starts.
            int length = baseString.length() - 3;
            mSpannableString.setSpan(new ForegroundColorSpan(Color.WHITE), length, mSpannableString.length(), 0);
            showLoaderWithTimer();
        }
    }
    public void hideLoader(){
        if(getView() == null){
            return;
        }
        // Reverses showLoader and always stops the timer, so a later showLoader can start a new
        // one.
        showBottomViewsForTablet();
        hideRemoveButtonForPhone();
        dismissLoaderTimer();
        mCardsRecyclerView.setVisibility(View.VISIBLE);
        getView().findViewById(R.id.loading_view_lyt).setVisibility(View.GONE);
    }

    private void showRemoveButtonForPhone(){
        // The remove-printer bar is a phone-only view; tablets skip it.
        if(getView()==null || DeviceUtils.isTablet(getContext())){
            return;
        }
        getView().findViewById(R.id.frag_remove_printer_lyt).setVisibility(View.VISIBLE);
    }

    private void hideRemoveButtonForPhone(){
        if(getView()==null || DeviceUtils.isTablet(getContext())){
            return;
        }
        getView().findViewById(R.id.frag_remove_printer_lyt).setVisibility(View.GONE);
    }

    private void showBottomViewsForTablet(){
        // The bottom description block exists only on tablets; phones skip it.
        if(getView()==null || !DeviceUtils.isTablet(getContext())){
            return;
        }
        getView().findViewById(R.id.bottom_desc_lyt).setVisibility(View.VISIBLE);
    }
    private void hideBottomViewsForTablet(){
        if(getView()==null || !DeviceUtils.isTablet(getContext())){
            return;
        }
        getView().findViewById(R.id.bottom_desc_lyt).setVisibility(View.GONE);
    }

    private void showLoadingWithDotAnimation() {

        // Runs on the UI thread for each timer tick and returns once the fragment is detached.
        if (getActivity() == null) {
            return;
        }
        mDotsCount++;
        mDotsCount = mDotsCount % 4;
        // With "Wait..." (length 7), phase 1 colours index 4 black, phase 2 index 5 and phase 3
        // index 6. Phase 0 colours 4 to 7 white again, so the dots appear one by one and then
        // vanish.
        if(mDotsCount==0){
            int length = mSpannableString.length() - 3;
            mSpannableString.setSpan(new ForegroundColorSpan(Color.WHITE), length, mSpannableString.length(), 0);
        } else {
            int length = (mSpannableString.length()) - (4 - mDotsCount);
            mSpannableString.setSpan(new ForegroundColorSpan(Color.BLACK), length, length + 1, 0);
        }
        mDotLoaderText.setText(mSpannableString);
    }

    private void showLoaderWithTimer() {
        if (mTimer != null) {
            return;
        }
        mTimer = new Timer();
        // The Timer runs on its own thread: the first tick comes after 1000 ms and then every 1000
        // ms. Each tick hops to the UI thread because views may only be touched there, and ticks
        // are skipped once the activity is gone.
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if(getActivity()!=null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showLoadingWithDotAnimation();
                        }
                    });
                }
            }
        }, 1000L, 1000L);

    }

    private void initViews(View view) {
        initRemovePrinterButton(view);
        mCardsRecyclerView = (RecyclerView) view.findViewById(R.id.cards_recycler_view);
        mCardsRecyclerView.setLayoutManager(getLayoutManager());
        mCardsRecyclerView.setAdapter(new CardsCollectionAdapter(getActivity(),this));
        initPrinterModelFirwareSerialNumber(view);
        String baseString = getString(R.string.connect_please_wait) + "...";
        // Must exist before showLoader or a timer tick recolours it.
        mSpannableString = new SpannableString(baseString);
        // Passes this fragment as the callback, so onTouch runs for the touches the helper
        // reports.
        KeyboardUtils.registerTouchListenerForKeyboardDismissal(view, getActivity(), this);
    }
    private void initRemovePrinterButton(View view) {
        mRemovePrinterText = (TypefaceTextView) view.findViewById(R.id.remove_printer_text);
        RelativeLayout removeButton = (RelativeLayout) view.findViewById(R.id.frag_remove_printer_lyt);
        if (removeButton != null) {
            removeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deletes the printer at the dashboard's current index, read at click time;
                    // with any other host the click does nothing.
                    if (getActivity() instanceof DashBoardActivity) {
                            ((DashBoardActivity) getActivity()).
                                    deletePrinter(DashBoardActivity.sCurrentIndex);
                    }
                }
            });
        }
    }
    private void initPrinterModelFirwareSerialNumber(View view){
        // Phones never bind these views, leaving the six fields null.
        // updatePrinterModelFirwareSerialNumber relies on its own tablet check to avoid them.
        if(!DeviceUtils.isTablet(getActivity())){
            return ;
        }

        mSerialNumber = (TypefaceTextView) view.findViewById(R.id.serialValue);
        mFirmawareValue = (TypefaceTextView) view.findViewById(R.id.firmwareValue);
        mModelName = (TypefaceTextView) view.findViewById(R.id.modelValue);
        mModelLabel = (TypefaceTextView)view.findViewById(R.id.modelLabel);
        mSerialLabel= (TypefaceTextView)view.findViewById(R.id.serialLabel);
        mFirmwareLabel= (TypefaceTextView)view.findViewById(R.id.firmwareLabel);
        updatePrinterModelFirwareSerialNumber();
    }

    public void notifyDatSetChanged(){
        // Ignored when the fragment is not attached; otherwise the labels are reloaded before the
        // adapter is told to refresh.
        if(!isAdded()){
            return;
        }
        updateLabel();
        CardsCollectionAdapter adapter = (CardsCollectionAdapter) mCardsRecyclerView.getAdapter();
        if(adapter != null){
            adapter.notifyDataSet();
        }
    }

    private RecyclerView.LayoutManager getLayoutManager() {
        boolean isTablet = DeviceUtils.isTablet(getActivity());
        if (isTablet) {
            boolean isPotrait = getResources().getBoolean(R.bool.isPotrait);
            // Landscape tablets get a two-column grid; phones and portrait tablets get a
            // single-column list.
            if (!isPotrait) {
                GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
                layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        // Positions 0, 1 and 4 take one column. Position 3 takes both columns only
                        // when the dashboard data holds more than one substrate, and every other
                        // position takes both. For example, with 3 substrates, 0 and 1 share a
                        // row, 2 and 3 each fill a row, and 4 starts a new row.
                        if(position == 0 || position == 1 ||position == 4){
                            return 1;
                        } else if(position == 3){
                                // Evaluated on each layout pass, so the width follows the current
                                // dashboard data. Missing data or an empty substrate list falls
                                // back to one column.
                                if(DashboardStatusManager.getInstance()!=null && DashboardStatusManager.getInstance().getDashboardStatusData()!=null){
                                    DashboardStatus dashboardStatusData = DashboardStatusManager.getInstance().getDashboardStatusData();
                                    if(dashboardStatusData.getSubstrates()!=null){
                                        ArrayList<Substrate> substrates = (ArrayList<Substrate>) dashboardStatusData.getSubstrates();
                                        if(substrates!=null && substrates.size()==1){
                                            return 1;
                                        }else if(substrates.size()>1){
                                            return 2;
                                        }else {
                                            return 1;
                                        }
                                    }else{
                                        return 1;
                                    }
                                }else{
                                    return 1;
                                }

                        }

                        return 2;
                    }
                });
                return layoutManager;
            }
        }
        return new LinearLayoutManager(getActivity());
    }

    public void updatePrinterModelFirwareSerialNumber(){

        // Returns when detached or on phones, where the label and value fields were never bound.
        if(!isAdded()){
            return;
        }

        if(!DeviceUtils.isTablet(getActivity())){
            return ;
        }

        mModelLabel.setText(getActivity().getString(R.string.model));
        mFirmwareLabel.setText(getActivity().getString(R.string.firmware_version));
        mSerialLabel.setText(getActivity().getString(R.string.serial_number));

            if (mRemovePrinterText != null) {
                mRemovePrinterText.setText(R.string.REMOVE_PRINTER);
            }

        // Values come from the shared DashboardStatusManager; with no data or no printer, the
        // views keep their previous text.
        if(DashboardStatusManager.getInstance().getDashboardStatusData() != null) {
            DashboardStatus dashboardStatus = DashboardStatusManager.getInstance().getDashboardStatusData();
            if (dashboardStatus.getPrinter() != null) {
                String modelName = dashboardStatus.getPrinter().getModel();
                String serialNumber = dashboardStatus.getPrinter().getSerialNumber();
                String firmwareNumber = dashboardStatus.getPrinter().getFirmwareVersion();
                // Any value that StringUtils.checkNullString flags is shown as the "unknown"
                // string instead.
                if (StringUtils.checkNullString(modelName)) {
                    modelName = getString(R.string.unknown);
                }
                mModelName.setText(modelName);
                if (StringUtils.checkNullString(serialNumber)) {
                    serialNumber = getString(R.string.unknown);
                }
                mSerialNumber.setText(serialNumber);

                if (StringUtils.checkNullString(firmwareNumber)) {
                    firmwareNumber = getString(R.string.unknown);
                }

                mFirmawareValue.setText(firmwareNumber);
            }
        }
    }

    @Override
    public void onTouch() {
        // The host must implement DashboardView, or this cast throws ClassCastException.
        if(getActivity()!=null){
            ((DashboardView)getActivity()).resetFocusOfPrinterListItem();
        }
    }

    @Override
    public void onDestroyView() {
        // Stops the timer before the view is torn down, so no tick touches views that are gone.
        dismissLoaderTimer();
        super.onDestroyView();
    }

    private void dismissLoaderTimer() {
        if (mTimer != null) {
            // cancel stops future ticks and purge drops cancelled tasks from the queue. Clearing
            // the field then lets showLoader start a new timer later.
            mTimer.cancel();
            mTimer.purge();
            mTimer = null;
        }
    }
}
