/*
 * Shows a bar chart and one detail card per ink for a map of ink details passed as JSON in the
 * launching intent. onCreate parses that extra into an ordered map, sets up the toolbar, and looks
 * up the chart and card container. It then hands the same map both to the chart helper and to the
 * card builder. readIntent and initViews therefore have to run before updateBarChart and
 * addDetailViews. Because it extends LocationActivity, that class's location permission flow also
 * runs on resume.
 */
package com.hp.latextogo;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hp.helper.BarChartHelper;
import com.hp.latextogo.statistics.graph.BarChartDatasetRenderer;
import com.hp.models.InkConsumption;
import com.hp.models.InkDetail;
import com.hp.utilities.PrinterUtils;
import com.hp.views.TypefaceTextView;

import java.util.LinkedHashMap;
import java.util.Map;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

/**
 * InksActivity is used to Set the Bar Chart and ink details of printer
 */

public class InksActivity extends LocationActivity {

    private RelativeLayout mBarChart;
    private LinearLayout mInkDetailContainer;
    /**
     * Keyed map of ink details parsed from the intent extra. It stays null when the extra is
     * absent; in that case the chart helper receives a null map and addDetailViews adds no cards.
     */
    private LinkedHashMap<String, InkDetail> mInkIdDetailsHashMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inks);

        // The order matters: both updateBarChart and addDetailViews read the map filled here, and
        // they also use the views that initViews looks up.
        readIntent();
        initializeToolbar();
        initViews();
        updateBarChart();
        addDetailViews();
    }

    private void initializeToolbar() {
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        TypefaceTextView toolbarTitle = (TypefaceTextView) mToolbar.findViewById(R.id.toolbarTitle);
        toolbarTitle.setText(getString(R.string.total_ink_consumption));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    private void initViews() {
        mBarChart = (RelativeLayout) findViewById(R.id.barChart);
        mInkDetailContainer = (LinearLayout) findViewById(R.id.inkDetailContainer);
    }

    private void readIntent() {
        if (getIntent() != null && getIntent().hasExtra("ink_consumption_id_details")) {
            String inkIdDetails = getIntent().getStringExtra("ink_consumption_id_details");
            // Parsing into a LinkedHashMap through a TypeToken keeps the entry order of the JSON
            // object, so cards are added in the same order as the entries in the extra.
            mInkIdDetailsHashMap = new Gson().fromJson(inkIdDetails, new TypeToken<LinkedHashMap<String, InkDetail>>() {
            }.getType());
        }
    }

    private void updateBarChart() {
        // The dataset and renderer come from static factories. BarChartHelper draws the chart into
        // mBarChart from them plus an InkConsumption that wraps the parsed map.
        XYMultipleSeriesDataset dataset = BarChartDatasetRenderer.getBarChartSeriesDataset();
        XYMultipleSeriesRenderer renderer = BarChartDatasetRenderer.getBarChartRenderer(this);
        InkConsumption inkConsumption = new InkConsumption();
        inkConsumption.setIndividualInkConsumptionDetails(mInkIdDetailsHashMap);
        BarChartHelper barChartHelper = new BarChartHelper();
        barChartHelper.drawBarChart(mBarChart, inkConsumption, this, renderer, dataset);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // presses the back button in the action bar
        switch (item.getItemId()) {
            // The home arrow enabled in initializeToolbar behaves like the system back button.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * This method is used to Add the Details views.
     * */

    private void addDetailViews() {
        // Clearing first means a repeated call rebuilds the list rather than appending duplicate
        // cards.
        mInkDetailContainer.removeAllViews();
        if (mInkIdDetailsHashMap != null) {
            LayoutInflater inflater = LayoutInflater.from(this);
            for (Map.Entry<String, InkDetail> entry : mInkIdDetailsHashMap.entrySet()) {
                InkDetail item = entry.getValue();
                LinearLayout.LayoutParams params = null;
                // The card is inflated without a parent, so it gets explicit layout params: full
                // width, wrap height, and 5 pixel margins above and below.
                View view = inflater.inflate(R.layout.ink_statistics_items_card, null);
                params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, 5, 0, 5);
                view.setLayoutParams(params);
                ImageView substrateDot = (ImageView) view.findViewById(R.id.substrateDot);
                TypefaceTextView substrateName = (TypefaceTextView) view.findViewById(R.id.substrateName);
                TypefaceTextView substrateLength = (TypefaceTextView) view.findViewById(R.id.substrateLength);
                // The ink name alone picks the dot drawable and label. A name that matches none of
                // the seven codes below, such as "W", gives a card that is inflated and filled but
                // never added to the container.
                String key = item.getInkName();
                if (key != null && key != null) {
                    // The consumption text is set before any code matches. The value is converted
                    // by PrinterUtils using this context, and a trailing space is appended.
                    substrateLength.setText(PrinterUtils.getConvertedInkValue(item.getConsumption(), this) + " ");
                    // The codes are compared case-insensitively, so "op" and "Op" also match. Each
                    // check stands alone, but since the seven codes differ, at most one matches
                    // and each card is added at most once.
                    if (key.equalsIgnoreCase("OP")) {
                        substrateDot.setBackgroundResource(R.drawable.optimiser_ink_dot);
                        substrateName.setText(R.string.latex_optimizer);
                        mInkDetailContainer.addView(view);
                    }
                    if (key.equalsIgnoreCase("K")) {
                        substrateDot.setBackgroundResource(R.drawable.blac_ink_dot);
                        substrateName.setText(R.string.black);
                        mInkDetailContainer.addView(view);
                    }

                    if (key.equalsIgnoreCase("Y")) {
                        substrateDot.setBackgroundResource(R.drawable.yellow_ink_dot);
                        substrateName.setText(R.string.yellow);
                        mInkDetailContainer.addView(view);
                    }
                    if (key.equalsIgnoreCase("M")) {
                        substrateDot.setBackgroundResource(R.drawable.magenta_ink_dot);
                        substrateName.setText(R.string.magenta);
                        mInkDetailContainer.addView(view);
                    }
                    if (key.equalsIgnoreCase("C")) {
                        substrateDot.setBackgroundResource(R.drawable.cyan_ink_dot);
                        substrateName.setText(R.string.cyan);
                        mInkDetailContainer.addView(view);
                    }
                    if (key.equalsIgnoreCase("LM")) {
                        substrateDot.setBackgroundResource(R.drawable.light_magenta_ink_dot);
                        substrateName.setText(R.string.light_magenta);
                        mInkDetailContainer.addView(view);
                    }
                    if (key.equalsIgnoreCase("LC")) {
                        substrateDot.setBackgroundResource(R.drawable.light_cyan_ink_dot);
                        substrateName.setText(R.string.light_cyan);
                        mInkDetailContainer.addView(view);
                    }
                }
            }
        }
    }
}
