/*
 * Holds a printer list and a dashboard menu model in a fragment kept alive across activity
 * recreation, so a host can store data through the setters and read it back after a configuration
 * change instead of reloading it.
 */
package com.hp.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.hp.models.MainPrinterMenuModel;
import com.hp.models.PrinterModel;

import java.util.ArrayList;

public class DashBoardDataFragment extends Fragment {

    private ArrayList<PrinterModel> mPrinterModelArrayList;
    private MainPrinterMenuModel mDashBoardModel;

    /**
     * The public no-argument constructor lets the framework recreate the fragment.
     */
    public DashBoardDataFragment(){

    }

    public MainPrinterMenuModel getDashBaordData() {
        return mDashBoardModel;
    }

    public ArrayList<PrinterModel> getData() {
        return mPrinterModelArrayList;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps both fields when the activity is destroyed and recreated,
        // as on rotation.
        setRetainInstance(true);
    }

    public void setDashBoardData(MainPrinterMenuModel printerMenuModel) {
        mDashBoardModel = printerMenuModel;
    }

    public void setData(ArrayList<PrinterModel> data) {
        mPrinterModelArrayList = data;
    }
}
