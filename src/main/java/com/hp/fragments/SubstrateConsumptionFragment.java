/*
 * Shows one level of a substrate consumption breakdown: a pie chart plus one card per substrate in
 * the selected group. It rebuilds a SubstrateConsumption from a JSON string in its arguments, asks
 * PieChartHelper to split it into an ordered list of groups, and uses a position argument to pick
 * which group to chart and list. Tapping the Others card pushes a new instance of this fragment
 * onto the back stack with the same JSON and the next position, so each drill-down step shows the
 * following group.
 */
package com.hp.fragments;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hp.helper.FragmentHelper;
import com.hp.helper.PieChartHelper;
import com.hp.helper.PreferenceHelper;
import com.hp.latextogo.R;
import com.hp.models.SubstrateConsumption;
import com.hp.models.SubstrateIdDetails;
import com.hp.utilities.LocaleUtility;
import com.hp.utilities.MathUtils;
import com.hp.views.TypefaceTextView;

import java.lang.reflect.Type;
import java.util.List;

public class SubstrateConsumptionFragment extends Fragment {

    /**
     * The raw JSON is kept so it can be passed unchanged to the drill-down fragment.
     */
    private String mSubstrateJsonString;
    private RelativeLayout mPieChart;
    private PieChartHelper mPieChartHelper;
    private LinearLayout mPieChartDetailContainer;
    private SubstrateConsumption mConsumption;
    /**
     * Groups from PieChartHelper, in order; the index of a group is its drill-down level.
     */
    private List<List<SubstrateIdDetails>> mConsumptionList;
    /**
     * Index into mConsumptionList of the group shown here; Bundle.getInt returns 0 when the
     * argument is absent, so the first group is the default.
     */
    private int mSubstrateListReferencePosition;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate so it exists before onCreateView reads the arguments and draws.
        mPieChartHelper = new PieChartHelper(getContext());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mRootView = inflater.inflate(R.layout.substrate_fragment, container, false);
        initViews(mRootView);
        // Runs after initViews because the chart and the cards are drawn into the views that
        // initViews looks up.
        readArguments();
        return mRootView;
    }

    private void readArguments() {
        // Without arguments nothing is parsed or drawn, and the layout stays empty.
        if (getArguments() == null) return;

        if (getArguments() != null && getArguments().get("substrate_id_details") != null) {
            mSubstrateJsonString = getArguments().getString("substrate_id_details");
            Gson gson = new Gson();
            // The TypeToken gives Gson the runtime type to deserialize into.
            Type substrateConsumptionType = new TypeToken<SubstrateConsumption>() {
            }.getType();
            mConsumption = gson.fromJson(mSubstrateJsonString, substrateConsumptionType);
        }

        // The key must match the one the Others click handler writes below, spelling included.
        mSubstrateListReferencePosition = getArguments().getInt("substrtate_list_reference_position");
        initPieChart();
        // Order matters: initPieChart fills mConsumptionList, which initDetailViews reads.
        initDetailViews();
    }

    private void initPieChart() {
        mConsumptionList = mPieChartHelper.getConsumptionList(mConsumption);
        // With no groups the pie chart is skipped.
        if (mConsumptionList == null || mConsumptionList.isEmpty()) return;
        mPieChartHelper.displayPieCharts(mConsumptionList, mSubstrateListReferencePosition, mPieChart);
    }


    private void initDetailViews() {
        // Picks the group at the reference position, e.g. position 1 lists the second group's
        // substrates.
        List<SubstrateIdDetails> mOnlyTopIdDetails = mConsumptionList.get(mSubstrateListReferencePosition);

        // true selects square feet and false square metres, as the branches below show.
        boolean measuremetUnit = PreferenceHelper.getUnitPreference();
        for (SubstrateIdDetails details : mOnlyTopIdDetails) {
            // Each card is inflated with no parent, so its layout params are set explicitly
            // further down.
            View mConsumptionCard = LayoutInflater.from(getActivity()).inflate(R.layout.substrate_consumption_card, null);

            ImageView mPieChartDot = (ImageView) mConsumptionCard.findViewById(R.id.substrateDot);
            TypefaceTextView mSubstrateName = (TypefaceTextView) mConsumptionCard.findViewById(R.id.substrateName);
            TypefaceTextView mSubstrateLength = (TypefaceTextView) mConsumptionCard.findViewById(R.id.substrateLength);
            ImageView mNextArrow = (ImageView) mConsumptionCard.findViewById(R.id.otherArrow);

            boolean isOthers = false;

            Drawable background = mPieChartDot.getBackground();
            // An Others row gets the fixed label, no length and a visible arrow, marking it as the
            // way to the next level.
            if (details.isOther()) {
                isOthers = true;
                mSubstrateLength.setVisibility(View.GONE);
                mSubstrateName.setText(getString(R.string.others));
                mNextArrow.setVisibility(View.VISIBLE);
            } else {
                mNextArrow.setVisibility(View.GONE);
            }

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Adds 5 px of space above and below each card.
            params.setMargins(0, 5, 0, 5);
            mConsumptionCard.setLayoutParams(params);

            if (details != null) {

                if (!isOthers && details.getSubstrateName() != null) {
                    mSubstrateName.setText(details.getSubstrateName());
                } else if (!isOthers) {
                    mSubstrateName.setText(getContext().getString(R.string.unknown));
                }

                if (measuremetUnit) {
                    // Consumption is turned into a string, parsed back to a double, converted to
                    // square feet, rounded, and followed by the unit text parsed from HTML.
                    Double mConumptionInFeet = MathUtils.getFeetSquareValue(Double.valueOf(MathUtils.getDoubleValue(String.valueOf(details.getConsumption()))));
                    mSubstrateLength.setText(MathUtils.getRoundOffValue(mConumptionInFeet) + " " + Html.fromHtml(LocaleUtility.getUnit(measuremetUnit)));
                } else {
                    Double mConsumptionInMeter = MathUtils.getMeterSquareValue(Double.valueOf(MathUtils.getDoubleValue(String.valueOf(details.getConsumption()))));
                    mSubstrateLength.setText(MathUtils.getRoundOffValue(mConsumptionInMeter) + " " + Html.fromHtml(LocaleUtility.getUnit(measuremetUnit)));
                }


                // Tints the dot to the substrate's chart colour; both ShapeDrawable and
                // GradientDrawable backgrounds are handled.
                if (background instanceof ShapeDrawable) {
                    ((ShapeDrawable) background).getPaint().setColor(details.getColour());
                } else if (background instanceof GradientDrawable) {
                    ((GradientDrawable) background).setColor(details.getColour());
                }
            }

            if (isOthers) {
                    mConsumptionCard.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The field is incremented before the bundle is built, so the new
                            // fragment receives the next index; e.g. tapping Others at position 0
                            // opens position 1.
                            mSubstrateListReferencePosition += 1;
                            SubstrateConsumptionFragment mFragment = new SubstrateConsumptionFragment();
                            Bundle mBundle = new Bundle();
                            mBundle.putString("substrate_id_details", mSubstrateJsonString);
                            mBundle.putInt("substrtate_list_reference_position", SubstrateConsumptionFragment.this.mSubstrateListReferencePosition);
                            mFragment.setArguments(mBundle);
                            // Added to the back stack, so Back returns to this level.
                            FragmentHelper.replaceCurrentFragmentAndAddToBackStack(mFragment, getActivity().getSupportFragmentManager(), R.id.fragment_placeholder);
                        }
                    });
                }

                mPieChartDetailContainer.addView(mConsumptionCard);
        }
    }

    private void initViews(View mRootView) {
        mPieChart = (RelativeLayout) mRootView.findViewById(R.id.pieChart);
        mPieChartDetailContainer = (LinearLayout) mRootView.findViewById(R.id.pieChartDetailContainer);
    }
}
