/*
 * Shows one printer's summary: name, last update and status, the current job, seven ink levels,
 * the loaded substrate, the monocassette level and an alert count. updateUI fills all of it from a
 * MainPrinterMenuModel. onCreateView inflates a layout chosen by screen density, and init binds
 * the views, fonts and one GestureDetector per section. Once a model is drawn the sections become
 * clickable, so their gestures are delivered. Taps clear the current printer's push-notification
 * flag in DashBoardActivity's static state and open a detail activity with the model. Alert counts
 * compare the model's alerts with a per-printer alert JSON kept through PreferenceHelper.
 */
package com.hp.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hp.helper.PreferenceHelper;
import com.hp.latextogo.DashBoardActivity;
import com.hp.latextogo.InksInfoActivity;
import com.hp.latextogo.MaintenanceCartridgeInfoActivity;
import com.hp.latextogo.NotificationInfoActivity;
import com.hp.latextogo.PrinterJobInfoActivity;
import com.hp.latextogo.PrinterMoreInfoActivity;
import com.hp.latextogo.R;
import com.hp.latextogo.SubstrateInfoActivity;
import com.hp.models.InkModel;
import com.hp.models.MainPrinterMenuModel;
import com.hp.models.NotificationDeviceModel;
import com.hp.models.PushNotificationModel;
import com.hp.utilities.DateUtils;
import com.hp.utilities.LocaleUtility;
import com.hp.utilities.LoggerGeneral;
import com.hp.utilities.MathUtils;
import com.hp.utilities.StringUtils;
import com.hp.utilities.TypefaceApplication;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Main Screen Printer Detail Fragment
 */
@SuppressLint("ClickableViewAccessibility")
public class PrinterDetailFragment extends Fragment {
    /**
     * Latest model drawn by updateUI. It is replaced only when updateUI gets a non-null model
     * while the views are bound. onSaveInstanceState stores it under "printer_info" and
     * onActivityCreated reads it back. Every tap handler passes it to the opened activity as the
     * "printer_details" extra.
     */
    private MainPrinterMenuModel mMenuModel;
    private static final String TAG = PrinterDetailFragment.class.getSimpleName();
    /**
     * Each ink has a name label (mMagenta, mMk, and so on) and a number view (the matching
     * Percentage field). The number is the raw level divided by ten, while the bar shows a
     * percentage of capacity. mAlertCount is the badge on the notification section and starts
     * hidden.
     */
    private TextView mPrinterName, mPrinterLastConnection, mJobDescription, mJobCount,
            mSubstrateType, mSubstrateSpecification, mMonocassettePercentage, mJobLabel, mInkLabel,
            mMonocassetteLabel, mSubstrateLabel, mMagenta, mYellow, mMk, mC, mOp, mLm, mLc,
            mMagentaPercentage, mYellowPercentage, mMkPercentage, mCPercentage, mOpPercentage,
            mLmPercentage, mLcPercentage, mNotificationLabel,
            mMonocassettePercentageLabel, mPrinterDetailInkStatusText, mPrinterLastUpdateLabel,
            mInkPercentageLabel, mAlertCount, mNotificationAlertLabel;
    /**
     * Six tappable sections. Each gets a touch listener and a GestureDetector in init. They start
     * non-clickable, and updateUI makes them clickable once a model is drawn, which is what lets a
     * whole tap gesture reach the detectors.
     */
    private RelativeLayout mPrinterDetailContainer, mJobContainer, mInksContainer,
            mSubstrateContainer, mMonocassetteContainer, mNotificationContainer;
    /**
     * Each ink has a warning icon that inkColor shows only for quantity states other than ok,
     * Unknown and missing. Arrows and section icons switch between default drawables in onDown and
     * selector drawables in onShowPress and onSingleTapUp, giving the pressed look.
     */
    private ImageView mMagentaWarning, mYellowWarning, mMkWarning, mCWarning, mOpWarning, mLmWarning,
            mLcWarning, mInkArrow, mNotificationArrow, mMonocassetteArrow, mSubstrateArrow,
            mJobArrow, mPrinterIcon, mJobImage, mSubstrateImage, mMonocassetteImage, mInkImage,
            mPrinterStatusArrow, mNotificationImage;
    /**
     * Ink bars take the rounded percentage from calculatePercentage. Their progress drawables
     * alternate between plain and selector versions. The ink listener installs the selectors on
     * press, and the ACTION_UP handler in init and onResume put the plain ones back.
     */
    private ProgressBar mMagentaColorProgress, mYellowColorProgress, mMkColorProgress,
            mCColorProgress, mOpColorProgress, mLmColorProgress, mLcColorProgress,
            mPrinterJobProgress;
    /**
     * Root of the inflated layout. init looks up every view in it, so init must only run after
     * onCreateView has inflated it.
     */
    private View mRootView;
    private Typeface mHpSimplifiedBold, mHpSimplifiedRegular;
    /**
     * Host activity, cast to Callback in onAttach. onActivityResult calls it to ask for a refresh.
     */
    private Callback mCallBack;
    /**
     * True when no substrate is loaded, and also when updateUI gets no model. The substrate
     * listener reads it to keep the alert icon, hide the arrow and skip opening
     * SubstrateInfoActivity.
     */
    private boolean substrateAlert = false;
    /**
     * Alerts parsed by parseAlertList from the shared alert JSON. Each parse replaces the list,
     * and compareAlerts both prunes it and counts against it, so its content depends on which of
     * the two ran last.
     */
    private ArrayList<NotificationDeviceModel> mParsedNotificationDeviceModel;
    /**
     * One detector per section, each wrapping its own listener class. The touch listeners set in
     * init forward every event to the matching detector.
     */
    GestureDetector mNotificationContainerDetector, mPrinterNameContainerDetector, mJobContainerDetector, mInkContainerDetector, mSubstrateContainerDetector, mMonocassetteContainerDetector;

    /**
     * Retains the fragment instance across configuration changes
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LoggerGeneral.showLogger(TAG, "onCreate called", "INFO");
        // Keeps this object, and so fields such as mMenuModel and substrateAlert, across
        // configuration changes. onCreateView still runs again for the new configuration, so the
        // views are re-inflated and init rebinds every view field.
        setRetainInstance(true);
    }

    /**
     * Inflates the layout matching the screen density
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Low and medium density screens get the small layout. Any other density value, high or
        // unrecognised, falls to the default branch and the regular layout. Both layouts must
        // contain every id that init looks up.
        switch (getResources().getDisplayMetrics().densityDpi) {
            case DisplayMetrics.DENSITY_LOW:
                mRootView = inflater.inflate(R.layout.printer_detail_fragment_small, container, false);
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
                mRootView = inflater.inflate(R.layout.printer_detail_fragment_small, container, false);
                break;
            default:
                mRootView = inflater.inflate(R.layout.printer_detail_fragment, container, false);
        }
        // init reads mRootView, so it has to run after the inflate above and before the view is
        // returned.
        init();
        return mRootView;
    }

    /**
     * Returns round(100 × initial / max). With max "775" and initial "388" that is 38.8 / 77.5 ×
     * 100 = 50.06, so 50. A null input returns 0. A non-numeric string throws
     * NumberFormatException from Float.valueOf.
     */
    private int calculatePercentage(String maxCapacity, String initialCapacity) {
        int percentage = 0;
        if (maxCapacity != null && initialCapacity != null) {
            // Both values are divided by ten, which cancels out in the ratio below, so only their
            // proportion matters.
            float initialCap = Float.valueOf(initialCapacity) / 10;
            float maxCap = Float.valueOf(maxCapacity) / 10;
            // With max "0" the float division does not throw. Initial "0" gives NaN, which
            // Math.round turns into 0. A positive initial gives infinity, which Math.round turns
            // into Integer.MAX_VALUE.
            float percentageFloat = (100 * initialCap) / maxCap;
            // Math.round rounds halves upward, so 49.5 becomes 50 and 49.49 becomes 49.
            percentage = Math.round(percentageFloat);
        }
        return percentage;
    }

    /**
     * method for initialization of view and controls
     */
    private void init() {
        // Initializing Hp Simplified Font
        mHpSimplifiedBold = TypefaceApplication.getmHpSimplifiedBold();
        mHpSimplifiedRegular = TypefaceApplication.getmHpSimpleifiedRegular();
        mPrinterName = (TextView) mRootView.findViewById(R.id.printer_name);
        mPrinterJobProgress = (ProgressBar) mRootView.findViewById(R.id.printer_detail_fragment_job_progress);
        mMagentaColorProgress = (ProgressBar) mRootView.findViewById(R.id.magenta_color_progress);
        mYellowColorProgress = (ProgressBar) mRootView.findViewById(R.id.yellow_color_progress);
        mMkColorProgress = (ProgressBar) mRootView.findViewById(R.id.mk_color_progress);
        mCColorProgress = (ProgressBar) mRootView.findViewById(R.id.c_color_progress);
        mOpColorProgress = (ProgressBar) mRootView.findViewById(R.id.op_color_progress);
        mLmColorProgress = (ProgressBar) mRootView.findViewById(R.id.lm_color_progress);
        mLcColorProgress = (ProgressBar) mRootView.findViewById(R.id.lc_color_progress);
        mMagentaPercentage = (TextView) mRootView.findViewById(R.id.magenta_percentage);
        mYellowPercentage = (TextView) mRootView.findViewById(R.id.yellow_percentage);
        mJobCount = (TextView) mRootView.findViewById(R.id.job_count);
        mMkPercentage = (TextView) mRootView.findViewById(R.id.mk_percentage);
        mCPercentage = (TextView) mRootView.findViewById(R.id.c_percentage);
        mOpPercentage = (TextView) mRootView.findViewById(R.id.op_percentage);
        mLmPercentage = (TextView) mRootView.findViewById(R.id.lm_percentage);
        mLcPercentage = (TextView) mRootView.findViewById(R.id.lc_percentage);
        mPrinterLastConnection = (TextView) mRootView.findViewById(R.id.printer_last_connection);
        mJobDescription = (TextView) mRootView.findViewById(R.id.printer_detail_fragment_document_description);
        mPrinterDetailInkStatusText = (TextView) mRootView.findViewById(R.id.printer_detail_ink_status_text);
        mSubstrateType = (TextView) mRootView.findViewById(R.id.printer_detail_fragment_substrate_type);
        mSubstrateSpecification = (TextView) mRootView.findViewById(R.id.printer_detail_fragment_substrate_specification);
        mMonocassettePercentage = (TextView) mRootView.findViewById(R.id.printer_detail_fragment_monocassette_percentage);
        mPrinterLastUpdateLabel = (TextView) mRootView.findViewById(R.id.printer_last_update_label);
        mMagentaWarning = (ImageView) mRootView.findViewById(R.id.magenta_warning);
        mYellowWarning = (ImageView) mRootView.findViewById(R.id.yellow_warning);
        mMkWarning = (ImageView) mRootView.findViewById(R.id.mk_warning);
        mCWarning = (ImageView) mRootView.findViewById(R.id.c_warning);
        mOpWarning = (ImageView) mRootView.findViewById(R.id.op_warning);
        mLmWarning = (ImageView) mRootView.findViewById(R.id.lm_warning);
        mLcWarning = (ImageView) mRootView.findViewById(R.id.lc_warning);
        mPrinterDetailContainer = (RelativeLayout) mRootView.findViewById(R.id.printer_detail_name_container);
        mJobContainer = (RelativeLayout) mRootView.findViewById(R.id.printer_detail_job_container);
        mInksContainer = (RelativeLayout) mRootView.findViewById(R.id.printer_inks_detail_container);
        mSubstrateContainer = (RelativeLayout) mRootView.findViewById(R.id.printer_detail_substrate_container);
        mMonocassetteContainer = (RelativeLayout) mRootView.findViewById(R.id.printer_detail_monocassette_container);
        mNotificationContainer = (RelativeLayout) mRootView.findViewById(R.id.notification_detail_monocassette_container);
        mJobLabel = (TextView) mRootView.findViewById(R.id.printer_detail_fragment_job_label);
        // Detectors take the hosting activity as context, so init relies on the fragment being
        // attached, which holds while onCreateView runs.
        mPrinterNameContainerDetector = new GestureDetector(getActivity(), new NameContainerGestureListener());
        mInkLabel = (TextView) mRootView.findViewById(R.id.printer_detail_fragment_ink_label);

        mMonocassetteLabel = (TextView) mRootView.findViewById(R.id.printer_detail_fragment_monocassette_label);
        mSubstrateLabel = (TextView) mRootView.findViewById(R.id.printer_detail_fragment_substrate_label);
        mNotificationLabel = (TextView) mRootView.findViewById(R.id.printer_detail_fragment_notification_label);
        mInkPercentageLabel = (TextView) mRootView.findViewById(R.id.printer_detail_ink_percentage_label);
        mMonocassettePercentageLabel = (TextView) mRootView.findViewById(R.id.printer_detail_monocassette_percentage_label);
        mNotificationAlertLabel = (TextView) mRootView.findViewById(R.id.printer_detail_fragment_notification_alert_label);
        mMagenta = (TextView) mRootView.findViewById(R.id.magenta);
        mYellow = (TextView) mRootView.findViewById(R.id.yellow);
        mMk = (TextView) mRootView.findViewById(R.id.mk);
        mC = (TextView) mRootView.findViewById(R.id.c);
        mOp = (TextView) mRootView.findViewById(R.id.op);
        mLm = (TextView) mRootView.findViewById(R.id.lm);
        mLc = (TextView) mRootView.findViewById(R.id.lc);

        // The alert badge stays hidden until updateUI counts at least one alert.
        mAlertCount = (TextView) mRootView.findViewById(R.id.alert_count);
        mAlertCount.setTypeface(mHpSimplifiedRegular);
        mAlertCount.setVisibility(View.GONE);

        mInkArrow = (ImageView) mRootView.findViewById(R.id.ink_arrow);
        mInkImage = (ImageView) mRootView.findViewById(R.id.printer_ink_image);
        mNotificationArrow = (ImageView) mRootView.findViewById(R.id.notification_arrow);
        mMonocassetteArrow = (ImageView) mRootView.findViewById(R.id.monocassette_arrow);
        mSubstrateArrow = (ImageView) mRootView.findViewById(R.id.substrate_arrow);
        mJobArrow = (ImageView) mRootView.findViewById(R.id.job_arrow);
        mNotificationImage = (ImageView) mRootView.findViewById(R.id.notification_image);
        mMonocassetteImage = (ImageView) mRootView.findViewById(R.id.printer_monocassette_image);
        mSubstrateImage = (ImageView) mRootView.findViewById(R.id.printer_substrate_image);
        mJobImage = (ImageView) mRootView.findViewById(R.id.printer_job_image);
        mPrinterIcon = (ImageView) mRootView.findViewById(R.id.printer_icon);
        mPrinterStatusArrow = (ImageView) mRootView.findViewById(R.id.status_arrow);

        // The listener returns whatever the detector returns, and each listener's onDown gives
        // false, so the container's own onTouchEvent then runs. Only a clickable container
        // consumes ACTION_DOWN that way. Only then do the later move and up events reach this
        // listener, so that onShowPress and onSingleTapUp can fire.
        mPrinterDetailContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mPrinterNameContainerDetector.onTouchEvent(event);

            }
        });

        mJobContainerDetector = new GestureDetector(getActivity(), new JobContainerGestureListener());
        mJobContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mJobContainerDetector.onTouchEvent(event);
            }
        });

        mInkContainerDetector = new GestureDetector(getActivity(), new InkContainerGestureListener());
        mInksContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // On finger lift the plain progress drawables go back before the event reaches the
                // detector. If the lift completes a tap, onSingleTapUp reinstalls the selector
                // drawables during the same call, so after a tap the selectors stay until onResume
                // resets them. A lift that ends a scroll or long press leaves the plain drawables.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    mMagentaColorProgress.setProgressDrawable(getResources().getDrawable(R.drawable.magenta_progress_bar));

                    mYellowColorProgress.setProgressDrawable(getResources().getDrawable(R.drawable.yellow_progress_bar));

                    mMkColorProgress.setProgressDrawable(getResources().getDrawable(R.drawable.mk_progress_bar));

                    mCColorProgress.setProgressDrawable(getResources().getDrawable(R.drawable.c_progress_bar));
                    mOpColorProgress.setProgressDrawable(getResources().getDrawable(R.drawable.op_progress_bar));
                    mLmColorProgress.setProgressDrawable(getResources().getDrawable(R.drawable.lm_progress_bar));
                    mLcColorProgress.setProgressDrawable(getResources().getDrawable(R.drawable.lc_progress_bar));
                }
                return mInkContainerDetector.onTouchEvent(event);
            }
        });

        mSubstrateContainerDetector = new GestureDetector(getActivity(), new SubstrateContainerGestureListener());
        mSubstrateContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mSubstrateContainerDetector.onTouchEvent(event);
            }
        });

        mMonocassetteContainerDetector = new GestureDetector(getActivity(), new MonocassetteContainerGestureListener());
        mMonocassetteContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mMonocassetteContainerDetector.onTouchEvent(event);
            }
        });

        mNotificationContainerDetector = new GestureDetector(getActivity(), new NotificationContainerGestureListener());
        mNotificationContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mNotificationContainerDetector.onTouchEvent(event);
            }
        });

        // Changing Hp Simplified Font for Bold Labels on Main Screen
        mPrinterName.setTypeface(mHpSimplifiedBold);
        mInkPercentageLabel.setTypeface(mHpSimplifiedBold);
        mJobLabel.setTypeface(mHpSimplifiedBold);
        mInkLabel.setTypeface(mHpSimplifiedBold);
        mSubstrateLabel.setTypeface(mHpSimplifiedBold);
        mMonocassetteLabel.setTypeface(mHpSimplifiedBold);
        mNotificationLabel.setTypeface(mHpSimplifiedBold);

        // Changing Hp Simplified Font for Regular Labels on Main Screen
        mPrinterLastConnection.setTypeface(mHpSimplifiedRegular);
        mPrinterLastUpdateLabel.setTypeface(mHpSimplifiedRegular);
        mJobDescription.setTypeface(mHpSimplifiedRegular);
        mPrinterDetailInkStatusText.setTypeface(mHpSimplifiedRegular);
        mSubstrateType.setTypeface(mHpSimplifiedRegular);
        mNotificationAlertLabel.setTypeface(mHpSimplifiedRegular);
        mSubstrateSpecification.setTypeface(mHpSimplifiedRegular);
        mMagenta.setTypeface(mHpSimplifiedRegular);
        mYellow.setTypeface(mHpSimplifiedRegular);
        mMk.setTypeface(mHpSimplifiedRegular);
        mC.setTypeface(mHpSimplifiedRegular);
        mOp.setTypeface(mHpSimplifiedRegular);
        mLm.setTypeface(mHpSimplifiedRegular);
        mLc.setTypeface(mHpSimplifiedRegular);
        mMonocassettePercentageLabel.setTypeface(mHpSimplifiedBold);
        mPrinterLastUpdateLabel.setTypeface(mHpSimplifiedRegular);

        // Changin Percentages font
        mMagentaPercentage.setTypeface(mHpSimplifiedRegular);
        mYellowPercentage.setTypeface(mHpSimplifiedRegular);
        mMkPercentage.setTypeface(mHpSimplifiedRegular);
        mCPercentage.setTypeface(mHpSimplifiedRegular);
        mOpPercentage.setTypeface(mHpSimplifiedRegular);
        mLmPercentage.setTypeface(mHpSimplifiedRegular);
        mLcPercentage.setTypeface(mHpSimplifiedRegular);
        mJobCount.setTypeface(mHpSimplifiedRegular);
        mMonocassettePercentage.setTypeface(mHpSimplifiedRegular);

        // By default on main screen layouts being not clickable
        mPrinterDetailContainer.setClickable(false);
        mJobContainer.setClickable(false);
        mInksContainer.setClickable(false);
        mSubstrateContainer.setClickable(false);
        mMonocassetteContainer.setClickable(false);
        mNotificationContainer.setClickable(false);
    }

    /**
     * @param consumableLabelCode Ink Code
     * @param maxCapacity         Max Capacity
     * @param level               Level
     * @param quantityState       Measured quantity state
     */
    private void inkColor(String consumableLabelCode, String maxCapacity, String level,
                          String quantityState) {
        // Does nothing when the code, capacity or level is null. quantityState is not checked and
        // must be non-null. Both callers in this class ensure that: the loop in updateUI starts it
        // at "ok" and only replaces it with non-null values, and the fallback passes "Unknown".
        if (consumableLabelCode != null && maxCapacity != null && level != null) {
            // Strings flagged by StringUtils.checkNullString are replaced. The code becomes "0",
            // which matches no branch below, so nothing is drawn. The capacity becomes "1" and the
            // level "0", so any bar that would be drawn ends at 0.
            if (StringUtils.checkNullString(consumableLabelCode)) {
                consumableLabelCode = "0";
            }
            if (StringUtils.checkNullString(maxCapacity)) {
                maxCapacity = "1";

            }
            if (StringUtils.checkNullString(level)) {
                level = "0";
            }
            // ProgressBar.setProgress clamps values outside the bar's range, so a level above
            // capacity shows a full bar rather than failing.
            int percentage = calculatePercentage(maxCapacity, level);
            // The number shown beside the bar is the raw level divided by 10 and truncated, so
            // "388" shows "38", "388.8" shows "38" and "9" shows "0".
            String calculatedLevel = String.valueOf((int) (Float.valueOf(level) / 10));
            // Each code is compared case-insensitively and as a whole string, so "m" and "M" both
            // drive magenta, while LM, LC and OP only match their own branches. A code that
            // matches none of the seven leaves every ink view as it was.
            if (consumableLabelCode.equalsIgnoreCase("M")) {
                mMagentaColorProgress.setProgress(percentage);
                mMagentaPercentage.setText(calculatedLevel);
                // Warning rule shared by all seven inks: a state of ok, Unknown or missing, in any
                // letter case, hides the icon, and every other state shows it.
                if (quantityState.equalsIgnoreCase("ok")) {
                    mMagentaWarning.setVisibility(View.GONE);
                } else if (quantityState.equalsIgnoreCase("Unknown") || quantityState.equalsIgnoreCase("missing")) {
                    mMagentaWarning.setVisibility(View.GONE);
                } else {
                    mMagentaWarning.setVisibility(View.VISIBLE);
                }
            }
            if (consumableLabelCode.equalsIgnoreCase("Y")) {
                mYellowColorProgress.setProgress(percentage);
                mYellowPercentage.setText(calculatedLevel);
                if (quantityState.equalsIgnoreCase("ok")) {
                    mYellowWarning.setVisibility(View.GONE);
                } else if (quantityState.equalsIgnoreCase("Unknown") || quantityState.equalsIgnoreCase("missing")) {
                    mYellowWarning.setVisibility(View.GONE);
                } else {
                    mYellowWarning.setVisibility(View.VISIBLE);
                }
            }
            // The K code drives the views named mMk.
            if (consumableLabelCode.equalsIgnoreCase("K")) {
                mMkColorProgress.setProgress(percentage);
                mMkPercentage.setText(calculatedLevel);
                if (quantityState.equalsIgnoreCase("ok")) {
                    mMkWarning.setVisibility(View.GONE);
                } else if (quantityState.equalsIgnoreCase("Unknown") || quantityState.equalsIgnoreCase("missing")) {
                    mMkWarning.setVisibility(View.GONE);
                } else {
                    mMkWarning.setVisibility(View.VISIBLE);
                }
            }
            if (consumableLabelCode.equalsIgnoreCase("C")) {
                mCColorProgress.setProgress(percentage);
                mCPercentage.setText(calculatedLevel);
                if (quantityState.equalsIgnoreCase("ok")) {
                    mCWarning.setVisibility(View.GONE);
                } else if (quantityState.equalsIgnoreCase("Unknown") || quantityState.equalsIgnoreCase("missing")) {
                    mCWarning.setVisibility(View.GONE);
                } else {
                    mCWarning.setVisibility(View.VISIBLE);
                }
            }
            if (consumableLabelCode.equalsIgnoreCase("OP")) {
                mOpColorProgress.setProgress(percentage);
                mOpPercentage.setText(calculatedLevel);
                if (quantityState.equalsIgnoreCase("ok")) {
                    mOpWarning.setVisibility(View.GONE);
                } else if (quantityState.equalsIgnoreCase("Unknown") || quantityState.equalsIgnoreCase("missing")) {
                    mOpWarning.setVisibility(View.GONE);
                } else {
                    mOpWarning.setVisibility(View.VISIBLE);
                }
            }
            if (consumableLabelCode.equalsIgnoreCase("LM")) {
                mLmColorProgress.setProgress(percentage);
                mLmPercentage.setText(calculatedLevel);
                if (quantityState.equalsIgnoreCase("ok")) {
                    mLmWarning.setVisibility(View.GONE);
                } else if (quantityState.equalsIgnoreCase("Unknown") || quantityState.equalsIgnoreCase("missing")) {
                    mLmWarning.setVisibility(View.GONE);
                } else {
                    mLmWarning.setVisibility(View.VISIBLE);
                }
            }
            if (consumableLabelCode.equalsIgnoreCase("LC")) {
                mLcColorProgress.setProgress(percentage);
                mLcPercentage.setText(calculatedLevel);
                if (quantityState.equalsIgnoreCase("ok")) {
                    mLcWarning.setVisibility(View.GONE);
                } else if (quantityState.equalsIgnoreCase("Unknown") || quantityState.equalsIgnoreCase("missing")) {
                    mLcWarning.setVisibility(View.GONE);
                } else {
                    mLcWarning.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * after activity create it updates the UI
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // After re-creation the model comes back from the "printer_info" entry written by
        // onSaveInstanceState. Without a saved state the current field value is used; it is null
        // for a fresh instance, so updateUI shows its default texts. Both paths pass false, so the
        // last-update line starts in the regular style.
        if (savedInstanceState != null) {
            LoggerGeneral.showLogger(TAG, "M in saved instance", "DEBUG");
            mMenuModel = (MainPrinterMenuModel) savedInstanceState
                    .getSerializable("printer_info");
            updateUI(mMenuModel, false);
        } else {
            updateUI(mMenuModel, false);
        }

    }

    /**
     * Asks the host to refresh when the started activity reports a result
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an Intent with a true "result" extra triggers a refresh, and the request code is
        // not checked. Of the activities opened here, only PrinterMoreInfoActivity is started for
        // a result (code 1111); the others use startActivity.
        if (null != data && data.getBooleanExtra("result", false)) {
            LoggerGeneral.showLogger(TAG, "Activity result outpiut is " + data.getBooleanExtra("result", false), "INFO");
            mCallBack.doRefresh(true);
        }
    }

    /**
     * On Attach given to interact with the host activity
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement Callback, otherwise this cast throws ClassCastException
        // when the fragment attaches.
        mCallBack = (Callback) activity;
    }

    /**
     * On Resume resets the progress drawables and updates the UI
     */
    @Override
    public void onResume() {
        super.onResume();
        // Plain progress drawables are restored on every resume. This clears any selector
        // drawables the ink listener left behind after a tap.
        mMagentaColorProgress.setProgressDrawable(getResources().getDrawable(R.drawable.magenta_progress_bar));
        mYellowColorProgress.setProgressDrawable(getResources().getDrawable(R.drawable.yellow_progress_bar));
        mMkColorProgress.setProgressDrawable(getResources().getDrawable(R.drawable.mk_progress_bar));
        mCColorProgress.setProgressDrawable(getResources().getDrawable(R.drawable.c_progress_bar));
        mOpColorProgress.setProgressDrawable(getResources().getDrawable(R.drawable.op_progress_bar));
        mLmColorProgress.setProgressDrawable(getResources().getDrawable(R.drawable.lm_progress_bar));
        mLcColorProgress.setProgressDrawable(getResources().getDrawable(R.drawable.lc_progress_bar));

        PushNotificationModel pushNotificationModel = null;
        // Looks up the current printer's push-notification entry through DashBoardActivity's
        // static printer list, index and map. If the list is null or empty, the index is past its
        // end, or the map has no entry, the last-update line is drawn in the regular style.
        if (DashBoardActivity.sPrinterModelArray != null && DashBoardActivity.sPrinterModelArray.size() > 0) {
            if (DashBoardActivity.sPrinterModelArray != null
                    && DashBoardActivity.sCurrentIndex < DashBoardActivity.sPrinterModelArray.size()) {
                if (DashBoardActivity.sNotificationHashMap.containsKey(DashBoardActivity.sPrinterModelArray
                        .get(DashBoardActivity.sCurrentIndex).getNotificationId())) {
                    pushNotificationModel = DashBoardActivity.sNotificationHashMap
                            .get(DashBoardActivity.sPrinterModelArray.get(DashBoardActivity.sCurrentIndex).getNotificationId());
                }

            }
        }
        LocaleUtility.setUnitSystem();
        // A stored push notification whose obtained flag is true makes updateUI draw the
        // last-update line bold and dark. The tap handlers clear that flag before opening a detail
        // screen, so coming back resumes with the regular style.
        if (pushNotificationModel != null) {
            updateUI(mMenuModel, pushNotificationModel.isNotificationObtained());
        } else {
            updateUI(mMenuModel, false);
        }

    }

    /**
     * Saves the current printer model
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the last drawn model so that onActivityCreated can redraw it after re-creation.
        // putSerializable needs MainPrinterMenuModel to be Serializable.
        outState.putSerializable("printer_info", mMenuModel);
    }

    /**
     * updates the  UI
     */
    public void updateUI(MainPrinterMenuModel printerMenuModel, boolean notificationReceived) {
        // Fills every section from printerMenuModel; notificationReceived only changes the style
        // of the last-update line. The whole body runs in one try block. An exception in any step,
        // such as a non-numeric job percentage, skips the remaining steps: later sections, the
        // clickable flags and the alert count keep their previous state, and the stack trace is
        // only printed.
        String date = null;
        String substrateName = null;
        // Starts as "Unknown" and keeps that value when there is no detail model. The front-panel
        // comparison further down uses it as the status to compare against.
        String consumableStatus = "Unknown";
        String substrateWidthWithUnit = "";
        String monocassettePercentage = null;
        try {
            // A null model goes to the final else branch, which writes default texts instead of
            // model data.
            if (printerMenuModel != null && mPrinterName != null) {
                mJobLabel.setText(getString(R.string.jobs));
                mNotificationLabel.setText(getString(R.string.notifications));
                mInkLabel.setText(getString(R.string.inks_ml));
                mSubstrateLabel.setText(getString(R.string.substrate));
                mMonocassetteLabel.setText(getString(R.string.monocassette));
                // Default that stays unless the substrate model has a media name. The same string
                // is the marker compared below to decide the substrate alert state.
                substrateName = getString(R.string.no_loaded_substrate);
                // The field is updated only here, so a later tap or save uses the model that was
                // just drawn.
                this.mMenuModel = printerMenuModel;
                if (printerMenuModel.getmPrinterDetailModel() != null) {
                    if (printerMenuModel.getmPrinterDetailModel().getPrinterName() != null) {
                        // date is reused: it first holds the printer name and is then overwritten
                        // with the last-update value. A null name becomes the literal "Unknown". A
                        // value flagged by StringUtils.checkNullString becomes the localized
                        // unknown string.
                        date = printerMenuModel.getmPrinterDetailModel().getPrinterName();
                    } else {
                        date = "Unknown";
                    }

                    if (StringUtils.checkNullString(date)) {
                        date = getString(R.string.unknown);
                    }
                    mPrinterName.setText(date);
                    if (printerMenuModel.getmPrinterDetailModel().getLastUpdate() != null) {
                        date = printerMenuModel.getmPrinterDetailModel().getLastUpdate();
                    } else {
                        date = "Unknown";
                    }
                    if (StringUtils.checkNullString(date)) {
                        date = getString(R.string.unknown);
                        mPrinterLastConnection.setText(
                                getString(R.string.last_update) + " "
                                        + date);
                    }

                    // Whichever branch above ran, this line sets the final last-update text from
                    // DateUtils.getPrinterLastUpdateLocalizedDate applied to the chosen value.
                    mPrinterLastConnection.setText(
                            getString(R.string.last_update) + " "
                                    + DateUtils.getPrinterLastUpdateLocalizedDate(date));
                    // Bold dark grey marks a push notification that has not been opened yet;
                    // otherwise the line uses the regular table colour. The printer section's
                    // onDown later resets the colour to table_label_detail but leaves the
                    // typeface.
                    if (notificationReceived) {
                        mPrinterLastConnection.setTextColor(getResources().getColor(R.color.dark_grey));
                        mPrinterLastConnection.setTypeface(mHpSimplifiedBold);
                    } else {
                        mPrinterLastConnection.setTextColor(getResources().getColor(R.color.table_label_detail));
                        mPrinterLastConnection.setTypeface(mHpSimplifiedRegular);
                    }

                    if (printerMenuModel.getmPrinterDetailModel().getStatus() != null) {
                        consumableStatus = printerMenuModel.getmPrinterDetailModel().getStatus();
                    }
                    if (StringUtils.checkNullString(consumableStatus)) {
                        consumableStatus = getString(R.string.unknown);
                    }
                    // The status shown goes through StringUtils.getPrinterStatusString with the
                    // activity as context. The raw value stays in consumableStatus for the
                    // front-panel check.
                    mPrinterLastUpdateLabel.setText(getString(R.string.status) + " "
                            + StringUtils.getPrinterStatusString(getActivity(), consumableStatus));
                } else {
                    // Without a detail model, the name, last update and status all show the
                    // localized unknown text, and consumableStatus stays "Unknown".
                    mPrinterName.setText(getString(R.string.unknown));
                    mPrinterLastConnection.setText(
                            getString(R.string.last_update) + " "
                                    + getString(R.string.unknown));
                    mPrinterLastUpdateLabel.setText(getString(R.string.status) + " "
                            + getString(R.string.unknown));
                }

                // Media name and width are taken only when present. An empty name goes back to the
                // no-substrate text, and a null width keeps the empty string.
                if (printerMenuModel.getmSubstrateModel() != null) {
                    if (printerMenuModel.getmSubstrateModel().getMediaName() != null) {
                        substrateName = printerMenuModel.getmSubstrateModel().getMediaName();
                        if (StringUtils.checkNullString(substrateName)) {
                            substrateName = getString(R.string.no_loaded_substrate);
                        }
                    }
                    if (printerMenuModel.getmSubstrateModel().getMediaWidth() != null) {
                        substrateWidthWithUnit = printerMenuModel.getmSubstrateModel().getMediaWidth();
                    }
                }
                // No substrate is detected by comparing the name with the no_loaded_substrate
                // string, ignoring case, so a media name equal to that text also counts. In that
                // case the arrow is hidden, the alert icon is shown and substrateAlert is set,
                // which stops the substrate tap from opening its detail screen.
                if (substrateName.equalsIgnoreCase(getString(R.string.no_loaded_substrate))) {
                    mSubstrateArrow.setVisibility(View.GONE);
                    substrateAlert = true;
                    mSubstrateImage.setBackgroundResource(R.drawable.substrate_default_alert);
                } else {
                    substrateAlert = false;
                    mSubstrateArrow.setVisibility(View.VISIBLE);
                    mSubstrateImage.setBackgroundResource(R.drawable.substrate_default);
                }
                mSubstrateType.setText(substrateName);
                // An empty width clears the specification line. Otherwise
                // StringUtils.getSubStrateWidth formats the number parsed by
                // MathUtils.getDoubleValue with the model's unit. The two branches differ only in
                // the first argument, which carries the value of
                // PreferenceHelper.getUnitPreference().
                if (StringUtils.checkNullString(substrateWidthWithUnit)) {
                    substrateWidthWithUnit = "";
                } else {
                    LoggerGeneral.showLogger(TAG, "Substrate width is " + printerMenuModel.getmSubstrateModel().getMediaWidth(), "DEBUG");
                    if (PreferenceHelper.getUnitPreference()) {
                        LoggerGeneral.showLogger(TAG, "I am in imperial unit is " + printerMenuModel.getmSubstrateModel().getUnit() + "Width is " + MathUtils.getDoubleValue(substrateWidthWithUnit), "DEBUG");
                        substrateWidthWithUnit = StringUtils.getSubStrateWidth(true, printerMenuModel.getmSubstrateModel().getUnit(), MathUtils.getDoubleValue(substrateWidthWithUnit), true, getActivity());
                    } else {
                        LoggerGeneral.showLogger(TAG, "I am in metric", "DEBUG");
                        substrateWidthWithUnit = StringUtils.getSubStrateWidth(false, printerMenuModel.getmSubstrateModel().getUnit(), MathUtils.getDoubleValue(substrateWidthWithUnit), true, getActivity());

                    }

                }

                mSubstrateSpecification.setText(substrateWidthWithUnit);
                // The monocassette line is the raw level text followed by the percentage_available
                // string. A missing model or level becomes the literal "Unknown" before the
                // StringUtils.checkNullString test chooses between the localized unknown text and
                // that suffixed form.
                if (printerMenuModel.getmMonocassetteModel() != null) {
                    if (printerMenuModel.getmMonocassetteModel().getLevel() != null) {
                        monocassettePercentage = printerMenuModel
                                .getmMonocassetteModel().getLevel();
                    } else {
                        monocassettePercentage = "Unknown";
                    }
                } else {
                    monocassettePercentage = "Unknown";
                }

                if (StringUtils.checkNullString(monocassettePercentage)) {
                    mMonocassettePercentage.setText(getString(R.string.unknown));
                } else {
                    mMonocassettePercentage.setText(monocassettePercentage
                            + getString(R.string.percentage_available));
                }
                // Inks are set in one of two ways. A non-empty ink list is applied entry by entry.
                // A missing ink model, a missing list or an empty list sets all seven inks to 0
                // with hidden warnings through the fallback loop over the seven codes.
                if (printerMenuModel.getmPrinterInkModel() != null) {
                    LoggerGeneral.showLogger(TAG, "printerMenuModel.getmPrinterInkModel() != null", "DEBUG");
                    if (printerMenuModel.getmPrinterInkModel().getInkModelList() != null) {
                        LoggerGeneral.showLogger(TAG, "printerMenuModel.getmPrinterInkModel().getInkModelList() != null", "DEBUG");

                        ArrayList<InkModel> inkModelArrayList = printerMenuModel.getmPrinterInkModel().getInkModelList();
                        // These defaults are declared outside the loop, so an entry with a null
                        // capacity, level or state reuses the previous entry's value. Only the
                        // first entry falls back to "1", "0" and "ok".
                        String maxCapacity = "1";
                        String level = "0";
                        String measuredQntityState = "ok";
                        // All seven inks are zeroed and their warnings hidden first, so a colour
                        // absent from the list shows 0 rather than a value left over from an
                        // earlier update.
                        mMagentaColorProgress.setProgress(0);
                        mMagentaPercentage.setText("0");
                        mMagentaWarning.setVisibility(View.GONE);

                        mLmColorProgress.setProgress(0);
                        mLmPercentage.setText("0");
                        mLmWarning.setVisibility(View.GONE);

                        mLcColorProgress.setProgress(0);
                        mLcPercentage.setText("0");
                        mLcWarning.setVisibility(View.GONE);

                        mCColorProgress.setProgress(0);
                        mCPercentage.setText("0");
                        mCWarning.setVisibility(View.GONE);

                        mOpColorProgress.setProgress(0);
                        mOpPercentage.setText("0");
                        mOpWarning.setVisibility(View.GONE);

                        mYellowColorProgress.setProgress(0);
                        mYellowPercentage.setText("0");
                        mYellowWarning.setVisibility(View.GONE);

                        mMkColorProgress.setProgress(0);
                        mMkPercentage.setText("0");
                        mMkWarning.setVisibility(View.GONE);


                        if (inkModelArrayList != null && inkModelArrayList.size() > 0) {

                            for (int i = 0; i < inkModelArrayList.size(); i++) {
                                LoggerGeneral.showLogger(TAG, "In for loop", "DEBUG");
                                if (inkModelArrayList.get(i).getMaxCapacity() != null) {
                                    maxCapacity = inkModelArrayList.get(i)
                                            .getMaxCapacity();
                                }
                                if (inkModelArrayList.get(i).getLevel() != null) {
                                    level = inkModelArrayList.get(i).getLevel();
                                }

                                if (inkModelArrayList.get(i).getMeasuredQuantityState() != null) {
                                    measuredQntityState = inkModelArrayList.get(i).getMeasuredQuantityState();
                                }
                                // Entries without a label code are not drawn, but their non-null
                                // fields still replace the carried-over values used by the next
                                // entry.
                                if (inkModelArrayList.get(i).getConsumableLabelCode() != null) {
                                    this.inkColor(inkModelArrayList.get(i)
                                            .getConsumableLabelCode(), maxCapacity, level, measuredQntityState);
                                }
                            }
                        } else {
                            // Fallback: each of the seven codes gets capacity "1", level "0" and
                            // state "Unknown", which gives a 0 bar, a "0" number and a hidden
                            // warning.
                            String[] inkCode = new String[7];
                            inkCode[0] = "M";
                            inkCode[1] = "LM";
                            inkCode[2] = "LC";
                            inkCode[3] = "C";
                            inkCode[4] = "OP";
                            inkCode[5] = "Y";
                            inkCode[6] = "K";
                            for (int i = 0; i < 7; i++) {
                                this.inkColor(inkCode[i], "1", "0", "Unknown");
                            }
                        }
                    } else {
                        // A missing ink list falls back to the same seven-code zero display as an
                        // empty one.
                        LoggerGeneral.showLogger(TAG, "printerMenuModel.getmPrinterInkModel().getInkModelList() == null", "DEBUG");

                        String[] inkCode = new String[7];
                        inkCode[0] = "M";
                        inkCode[1] = "LM";
                        inkCode[2] = "LC";
                        inkCode[3] = "C";
                        inkCode[4] = "OP";
                        inkCode[5] = "Y";
                        inkCode[6] = "K";
                        for (int i = 0; i < 7; i++) {
                            this.inkColor(inkCode[i], "1", "0", "Unknown");
                        }
                    }
                } else {
                    // A missing ink model also uses the seven-code zero display.
                    LoggerGeneral.showLogger(TAG, "printerMenuModel.getmPrinterInkModel() == null", "DEBUG");

                    String[] inkCode = new String[7];
                    inkCode[0] = "M";
                    inkCode[1] = "LM";
                    inkCode[2] = "LC";
                    inkCode[3] = "C";
                    inkCode[4] = "OP";
                    inkCode[5] = "Y";
                    inkCode[6] = "K";
                    for (int i = 0; i < 7; i++) {
                        this.inkColor(inkCode[i], "1", "0", "Unknown");
                    }
                }
                // Job section: a current job with a file name shows the name, the copy counts and
                // the progress. A missing job model, current job or file name shows
                // no_current_job_printing, clears the count and hides the bar.
                if (printerMenuModel.getMpPrinterJobModel() != null) {
                    if (printerMenuModel.getMpPrinterJobModel().getCurrentJobModel() != null) {
                        if (printerMenuModel.getMpPrinterJobModel().getCurrentJobModel().getFileName() != null) {
                            String jobDescription = "";
                            jobDescription = printerMenuModel.getMpPrinterJobModel()
                                    .getCurrentJobModel().getFileName();
                            mJobDescription.setText(jobDescription);

                            String jobDesc = mJobDescription.getText()
                                    .toString();
                            // Long names are cut using the job_name_text integer N. A name of N or
                            // more characters keeps its first N − 4 characters plus "...", ending
                            // at N − 1 characters; with N = 20 a 25-character name becomes 16
                            // characters and "...". The length is read back from the view after
                            // setText.
                            if (jobDesc.length() >= getResources().getInteger(R.integer.job_name_text)) {
                                StringBuilder jobdesc = new StringBuilder();
                                jobdesc.append(jobDesc.substring(0, getResources()
                                        .getInteger(R.integer.job_name_text) - 4));
                                jobdesc.append("...");
                                mJobDescription.setText(jobdesc.toString());
                            }

                            // The text "null" marks a missing count, so a count whose string is
                            // "null" in any letter case is also treated as missing.
                            String copiesFinished = "null";
                            String totalCopies = "null";

                            if (printerMenuModel.getMpPrinterJobModel()
                                    .getCurrentJobModel().getFinsihedCopies() != null) {
                                copiesFinished = printerMenuModel
                                        .getMpPrinterJobModel()
                                        .getCurrentJobModel()
                                        .getFinsihedCopies();
                            }
                            if (printerMenuModel.getMpPrinterJobModel()
                                    .getCurrentJobModel().getTotalCopies() != null) {
                                totalCopies = printerMenuModel
                                        .getMpPrinterJobModel()
                                        .getCurrentJobModel()
                                        .getTotalCopies();
                            }
                            // The copies line is written when at least one of the two counts is
                            // known, and a missing count is shown as the unknown text. When
                            // neither is known, mJobCount keeps whatever text it had.
                            if (!copiesFinished.equalsIgnoreCase("null")
                                    || !totalCopies.equalsIgnoreCase("null")) {
                                mJobCount.setText(" | "
                                        + (copiesFinished.equalsIgnoreCase("null") ? getString(R.string.unknown) : copiesFinished) + " "
                                        + getString(R.string.of) + " "
                                        + (totalCopies.equalsIgnoreCase("null") ? getString(R.string.unknown) : totalCopies));
                            }

                            // Progress uses the same "null" marker. A present percentage is parsed
                            // with Integer.valueOf, so a value such as "45.5" throws
                            // NumberFormatException; the outer catch absorbs it and the rest of
                            // updateUI is skipped.
                            String jobCompletionPercentage = "null";
                            if (printerMenuModel.getMpPrinterJobModel()
                                    .getCurrentJobModel().getPercentage() != null) {
                                jobCompletionPercentage = printerMenuModel
                                        .getMpPrinterJobModel()
                                        .getCurrentJobModel().getPercentage();
                            }
                            if (!jobCompletionPercentage.equalsIgnoreCase("null")) {
                                mPrinterJobProgress.setVisibility(View.VISIBLE);
                                mPrinterJobProgress.setProgress(Integer.valueOf(jobCompletionPercentage));
                            } else {
                                mPrinterJobProgress.setVisibility(View.GONE);
                            }

                            // A file name that is non-null but flagged by
                            // StringUtils.checkNullString still ends up showing the no-job text,
                            // after the count and bar have already been set from the job.
                            if (StringUtils.checkNullString(printerMenuModel.getMpPrinterJobModel().getCurrentJobModel().getFileName())) {
                                mJobDescription.setText(R.string.no_current_job_printing);
                            }
                        } else {
                            mJobDescription.setText(R.string.no_current_job_printing);
                            mJobCount.setText("");
                            mPrinterJobProgress.setVisibility(View.GONE);
                        }

                    } else {
                        mJobDescription.setText(R.string.no_current_job_printing);
                        mJobCount.setText("");
                        mPrinterJobProgress.setVisibility(View.GONE);
                    }
                } else {
                    mJobDescription.setText(R.string.no_current_job_printing);
                    mJobCount.setText("");
                    mPrinterJobProgress.setVisibility(View.GONE);

                }
                // Sections become clickable only once a model has been drawn. Because each
                // listener's onDown returns false, the container's own View.onTouchEvent decides
                // whether ACTION_DOWN is consumed, and only a clickable view consumes it. Without
                // that, the following events never reach the detector, so there is no pressed look
                // and no tap navigation.
                mPrinterDetailContainer.setClickable(true);
                mJobContainer.setClickable(true);
                mInksContainer.setClickable(true);
                mSubstrateContainer.setClickable(true);
                mMonocassetteContainer.setClickable(true);
                mNotificationContainer.setClickable(true);

                // Notification section: a front-panel message may extend the status line, and the
                // notification list decides between an alert count and the no-alerts text.
                if (printerMenuModel.getmNotificationModel() != null) {

                    if (printerMenuModel.getmNotificationModel().getFrontPanelMessage() != null) {

                        String frontPanelMessage = printerMenuModel.getmNotificationModel().getFrontPanelMessage().trim();
                        String printerStatus = consumableStatus.trim();
                        // Compare without whitespace so only differing messages are appended
                        String compactFrontPanelMessage = frontPanelMessage.replaceAll("\\s+", "");
                        String compactPrinterStatus = printerStatus.replaceAll("\\s+", "");
                        // For example, status "Ready" and message "ready" compare equal, and the
                        // status line stays as set above. A message "Load paper" differs, so the
                        // line becomes the mapped status, " - " and the trimmed message. A message
                        // that is empty after trimming leaves the line unchanged.
                        if (compactFrontPanelMessage != null && !compactFrontPanelMessage.isEmpty() && !compactFrontPanelMessage.equalsIgnoreCase(compactPrinterStatus)) {
                            mPrinterLastUpdateLabel.setText(getString(R.string.status) + " " + StringUtils.getPrinterStatusString(getActivity(), printerStatus) + " " + "-" + " " + frontPanelMessage);
                        }

                    }


                    // A non-empty list leads to an alert count. An empty or null list shows
                    // there_are_no_alerts without an arrow or badge.
                    if (printerMenuModel.getmNotificationModel().getNotificationArrayList() != null) {
                        if (printerMenuModel.getmNotificationModel().getNotificationArrayList().size() > 0) {
                            int alertCount = 0;

                            // If PreferenceHelper.getAlertsHashMap() holds an alert JSON under the
                            // current printer id, compareAlerts counts against the parsed alerts.
                            // Otherwise filterFrontPanelMessage counts the model's alerts minus
                            // front-panel duplicates. An index past the list's end leaves the
                            // count at 0.
                            if (DashBoardActivity.sPrinterModelArray != null
                                    && DashBoardActivity.sCurrentIndex < DashBoardActivity.sPrinterModelArray.size()) {
                                if (PreferenceHelper.getAlertsHashMap().get(DashBoardActivity
                                        .sPrinterModelArray.get(DashBoardActivity.sCurrentIndex)
                                        .getPrinterId()) != null) {
                                    LoggerGeneral.showLogger(TAG, "hashmap of current index not null", "DEBUG");
                                    alertCount = compareAlerts();
                                } else {
                                    alertCount = filterFrontPanelMessage(printerMenuModel.getmNotificationModel().getNotificationArrayList());
                                }

                            }
                            // Both branches show the same check_list_of_alerts label and arrow;
                            // the count only controls the badge.
                            if (alertCount == 0) {
                                mAlertCount.setVisibility(View.GONE);
                                mNotificationAlertLabel.setText(R.string.check_list_of_alerts);
                                mNotificationArrow.setVisibility(View.VISIBLE);
                            } else {
                                mNotificationAlertLabel.setText(R.string.check_list_of_alerts);
                                mNotificationArrow.setVisibility(View.VISIBLE);
                                mAlertCount.setVisibility(View.VISIBLE);
                                mAlertCount.setText(alertCount + "");
                            }

                            LoggerGeneral.showLogger(TAG, "Update UI alert count is  " + alertCount, "DEBUG");


                        } else {
                            // With an empty alert list, the shared
                            // DashBoardActivity.sAlertResponse is still parsed without marking
                            // anything seen. This refreshes mParsedNotificationDeviceModel and may
                            // store the JSON for this printer.
                            parseAlertList(DashBoardActivity.sAlertResponse, false);
                            mNotificationAlertLabel.setText(R.string.there_are_no_alerts);
                            mNotificationArrow.setVisibility(View.GONE);
                            mAlertCount.setVisibility(View.GONE);
                        }

                    } else {
                        mNotificationAlertLabel.setText(R.string.there_are_no_alerts);
                        mNotificationArrow.setVisibility(View.GONE);
                        mAlertCount.setVisibility(View.GONE);
                    }
                } else {
                    mNotificationAlertLabel.setText(R.string.there_are_no_alerts);
                    mNotificationArrow.setVisibility(View.GONE);
                    mAlertCount.setVisibility(View.GONE);
                }
            } else {
                // No model: every section gets its default text, and substrateAlert is set so the
                // substrate tap opens nothing. The clickable flags are not touched, so sections
                // stay non-clickable if no model has been drawn before.
                substrateAlert = true;
                mPrinterName.setText(getString(R.string.unknown));
                mPrinterLastConnection.setText(
                        getString(R.string.last_update) + " "
                                + getString(R.string.unknown));
                mPrinterLastUpdateLabel.setText(getString(R.string.status) + " "
                        + getString(R.string.unknown));
                mSubstrateType.setText(R.string.no_loaded_substrate);
                mSubstrateImage.setBackgroundResource(R.drawable.substrate_default_alert);
                mSubstrateSpecification.setText("");
                mMonocassettePercentage.setText(getString(R.string.unknown));
                mJobDescription.setText(R.string.no_current_job_printing);
                mJobCount.setText("");
                mPrinterJobProgress.setVisibility(View.GONE);
                mNotificationAlertLabel.setText(R.string.there_are_no_alerts);
                mNotificationArrow.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /*
     * gesture listener for the printer name container
     */
    private class NameContainerGestureListener implements GestureDetector.OnGestureListener {

        /**
         * onDown restores the printer section's resting look: transparent background, plain arrow
         * and icon, and fixed text colours. It returns false so that the container's own touch
         * handling decides whether the gesture continues.
         */
        @Override
        public boolean onDown(MotionEvent event) {
            LoggerGeneral.showLogger(TAG, "onDown", "DEBUG");
            mPrinterDetailContainer.setBackgroundColor(getResources()
                    .getColor(android.R.color.transparent));
            mPrinterStatusArrow.setBackgroundResource(R.drawable.arrow);
            mPrinterIcon
                    .setBackgroundResource(R.drawable.printer_default);
            mPrinterName.setTextColor(getResources()
                    .getColor(R.color.bold));
            mPrinterLastUpdateLabel.setTextColor(getResources()
                    .getColor(R.color.table_label_detail));
            mPrinterLastConnection.setTextColor(getResources()
                    .getColor(R.color.table_label_detail));
            return false;
        }

        /**
         * GestureDetector reports either a fling or a single tap on finger lift, never both, so a
         * fling here opens nothing.
         */
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {

            return false;
        }

        /**
         * Long press does nothing here. GestureDetector does not report onSingleTapUp after a long
         * press, so holding the finger down leaves the pressed look from onShowPress without
         * opening PrinterMoreInfoActivity.
         */
        @Override
        public void onLongPress(MotionEvent event) {

        }

        /**
         * Once the finger moves beyond the tap region, no onSingleTapUp follows for this gesture.
         */
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2,
                                float distanceX, float distanceY) {

            return false;
        }

        /**
         * Called when the finger stays down briefly. It swaps in the selector drawables and colour
         * state lists for the section's icon, arrow, background and texts.
         */
        @Override
        public void onShowPress(MotionEvent event) {
            LoggerGeneral.showLogger(TAG, "onShowPress", "DEBUG");
            mPrinterDetailContainer
                    .setBackgroundResource(R.drawable.printer_slide_layout_selector);
            mPrinterStatusArrow.setBackgroundResource(R.drawable.arrow_selector);
            mPrinterIcon
                    .setBackgroundResource(R.drawable.printer_icon_selector);
            mPrinterName.setTextColor(getResources()
                    .getColorStateList(R.color.black_text_selector));
            mPrinterLastUpdateLabel.setTextColor(getResources()
                    .getColorStateList(R.color.grey_text_selector));
            mPrinterLastConnection.setTextColor(getResources()
                    .getColorStateList(R.color.grey_text_selector));
        }

        /**
         * A quick tap can finish before onShowPress fires, so the same selector setup is applied
         * here before navigating.
         */
        @Override
        public boolean onSingleTapUp(MotionEvent event) {
            LoggerGeneral.showLogger(TAG, "onSingleTapUp", "DEBUG");

            mPrinterDetailContainer
                    .setBackgroundResource(R.drawable.printer_slide_layout_selector);
            mPrinterStatusArrow.setBackgroundResource(R.drawable.arrow_selector);
            mPrinterIcon
                    .setBackgroundResource(R.drawable.printer_icon_selector);
            mPrinterName.setTextColor(getResources()
                    .getColorStateList(R.color.black_text_selector));
            mPrinterLastUpdateLabel.setTextColor(getResources()
                    .getColorStateList(R.color.grey_text_selector));
            mPrinterLastConnection.setTextColor(getResources()
                    .getColorStateList(R.color.grey_text_selector));
            // Navigation needs a model with a detail model. The current printer's push
            // notification, if there is one, has its obtained flag cleared and is put back under
            // the id it reports itself. The next onResume therefore draws the last-update line in
            // the regular style.
            if (mMenuModel != null) {
                if (mMenuModel.getmPrinterDetailModel() != null) {
                    PushNotificationModel pushNotificationModel = null;
                    if (DashBoardActivity.sPrinterModelArray != null
                            && DashBoardActivity.sCurrentIndex < DashBoardActivity.sPrinterModelArray.size()) {
                        if (DashBoardActivity.sNotificationHashMap.containsKey(DashBoardActivity.sPrinterModelArray
                                .get(DashBoardActivity.sCurrentIndex).getNotificationId())) {
                            pushNotificationModel = DashBoardActivity.sNotificationHashMap
                                    .get(DashBoardActivity.sPrinterModelArray.get(DashBoardActivity.sCurrentIndex)
                                            .getNotificationId());
                        }

                    }
                    if (pushNotificationModel != null) {
                        String printerId = pushNotificationModel.getNotificationId();
                        pushNotificationModel.setNotificationObtained(false);
                        DashBoardActivity.sNotificationHashMap.put(printerId, pushNotificationModel);
                    }
                    Intent printerMoreInfoIntent = new Intent(
                            getActivity(), PrinterMoreInfoActivity.class);
                    printerMoreInfoIntent.putExtra("printer_details", mMenuModel);
                    // Started for a result with request code 1111. A returned Intent with "result"
                    // true makes onActivityResult ask the host to refresh.
                    startActivityForResult(printerMoreInfoIntent, 1111);
                }
            }
            return false;
        }

    }

    /**
     * Job section gestures: the same press handling as the printer section, and every tap opens
     * PrinterJobInfoActivity with mMenuModel after clearing the push flag.
     */
    private class JobContainerGestureListener implements GestureDetector.OnGestureListener {

        @Override
        public boolean onDown(MotionEvent event) {

            mJobContainer.setBackgroundColor(getResources().getColor(
                    android.R.color.transparent));
            mJobArrow.setBackgroundResource(R.drawable.arrow);
            mJobImage.setBackgroundResource(R.drawable.jobs_default);
            mJobLabel.setTextColor(getResources().getColor(R.color.bold));
            mJobDescription.setTextColor(getResources().getColor(
                    R.color.table_label_detail));
            mJobCount.setTextColor(getResources().getColor(
                    R.color.table_label_detail));

            return false;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {

            return false;
        }

        @Override
        public void onLongPress(MotionEvent event) {

        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2,
                                float distanceX, float distanceY) {

            return false;
        }

        /**
         * The pressed look for the job section uses the same selector drawables and colour state
         * lists as onSingleTapUp below.
         */
        @Override
        public void onShowPress(MotionEvent event) {
            mJobContainer
                    .setBackgroundResource(R.drawable.printer_slide_layout_selector);
            mJobArrow.setBackgroundResource(R.drawable.arrow_selector);
            mJobImage.setBackgroundResource(R.drawable.job_icon_selector);
            mJobLabel.setTextColor(getResources().getColorStateList(
                    R.color.black_text_selector));
            mJobDescription.setTextColor(getResources().getColorStateList(
                    R.color.grey_text_selector));
            mJobCount.setTextColor(getResources().getColorStateList(
                    R.color.grey_text_selector));

        }

        @Override
        public boolean onSingleTapUp(MotionEvent event) {
            mJobContainer
                    .setBackgroundResource(R.drawable.printer_slide_layout_selector);
            mJobArrow.setBackgroundResource(R.drawable.arrow_selector);
            mJobImage.setBackgroundResource(R.drawable.job_icon_selector);
            mJobLabel.setTextColor(getResources().getColorStateList(
                    R.color.black_text_selector));
            mJobDescription.setTextColor(getResources().getColorStateList(
                    R.color.grey_text_selector));
            mJobCount.setTextColor(getResources().getColorStateList(
                    R.color.grey_text_selector));

            // The push flag is cleared before startActivity, so it is already false when onResume
            // runs on return.
            PushNotificationModel pushNotificationModel = null;
            if (DashBoardActivity.sPrinterModelArray != null
                    && DashBoardActivity.sCurrentIndex < DashBoardActivity.sPrinterModelArray.size()) {
                if (DashBoardActivity.sNotificationHashMap.containsKey(DashBoardActivity.sPrinterModelArray
                        .get(DashBoardActivity.sCurrentIndex).getNotificationId())) {
                    pushNotificationModel = DashBoardActivity.sNotificationHashMap
                            .get(DashBoardActivity.sPrinterModelArray.get(DashBoardActivity.sCurrentIndex).getNotificationId());
                }

            }
            if (pushNotificationModel != null) {
                String printerId = pushNotificationModel.getNotificationId();
                pushNotificationModel.setNotificationObtained(false);
                DashBoardActivity.sNotificationHashMap.put(printerId, pushNotificationModel);
            }
            Intent printerjobInfoIntent = new Intent(
                    getActivity(), PrinterJobInfoActivity.class);
            printerjobInfoIntent.putExtra("printer_details", mMenuModel);
            startActivity(printerjobInfoIntent);
            return false;
        }

    }

    /**
     * Ink section gestures. Besides the text colours and icons, the pressed look also swaps all
     * seven progress drawables to selector versions.
     */
    private class InkContainerGestureListener implements GestureDetector.OnGestureListener {

        @Override
        public boolean onDown(MotionEvent event) {

            // Resets the texts, icon and arrow to the resting look. Progress drawables are left to
            // the ACTION_UP reset in init and to onResume.
            mInksContainer.setBackgroundColor(getResources().getColor(
                    android.R.color.transparent));
            mInkArrow.setBackgroundResource(R.drawable.arrow);
            mInkImage.setBackgroundResource(R.drawable.inks_default);
            mInkLabel.setTextColor(getResources().getColor(R.color.bold));
            mInkPercentageLabel.setTextColor(getResources().getColor(R.color.bold));
            mMagenta.setTextColor(getResources().getColor(R.color.table_label_detail));
            mYellow.setTextColor(getResources().getColor(R.color.table_label_detail));
            mMk.setTextColor(getResources().getColor(R.color.table_label_detail));
            mC.setTextColor(getResources().getColor(R.color.table_label_detail));
            mOp.setTextColor(getResources().getColor(R.color.table_label_detail));
            mLm.setTextColor(getResources().getColor(R.color.table_label_detail));
            mLc.setTextColor(getResources().getColor(R.color.table_label_detail));

            mMagentaPercentage.setTextColor(getResources().getColor(R.color.table_label_detail));
            mYellowPercentage.setTextColor(getResources().getColor(R.color.table_label_detail));
            mCPercentage.setTextColor(getResources().getColor(R.color.table_label_detail));
            mOpPercentage.setTextColor(getResources().getColor(R.color.table_label_detail));
            mLmPercentage.setTextColor(getResources().getColor(R.color.table_label_detail));
            mLcPercentage.setTextColor(getResources().getColor(R.color.table_label_detail));
            mMkPercentage.setTextColor(getResources().getColor(R.color.table_label_detail));
            return false;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {

            return false;
        }

        @Override
        public void onLongPress(MotionEvent event) {

        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2,
                                float distanceX, float distanceY) {

            return false;
        }

        /**
         * On press the seven bars switch to selector progress drawables along with the text colour
         * state lists. The plain drawables come back on finger lift through the touch listener in
         * init, or on onResume.
         */
        @Override
        public void onShowPress(MotionEvent event) {

            mMagentaColorProgress.setProgressDrawable(getResources().getDrawable(R.drawable.magenta_progress_bar_selector));
            mYellowColorProgress.setProgressDrawable(getResources().getDrawable(R.drawable.yellow_progress_bar_selector));
            mMkColorProgress.setProgressDrawable(getResources().getDrawable(R.drawable.mk_progress_bar_selector));
            mCColorProgress.setProgressDrawable(getResources().getDrawable(R.drawable.c_progress_bar_selector));
            mOpColorProgress.setProgressDrawable(getResources().getDrawable(R.drawable.op_progress_bar_selector));
            mLmColorProgress.setProgressDrawable(getResources().getDrawable(R.drawable.lm_progress_bar_selector));
            mLcColorProgress.setProgressDrawable(getResources().getDrawable(R.drawable.lc_progress_bar_selector));

            mInksContainer
                    .setBackgroundResource(R.drawable.printer_slide_layout_selector);
            mInkArrow.setBackgroundResource(R.drawable.arrow_selector);
            mInkImage.setBackgroundResource(R.drawable.ink_icon_selector);
            mInkLabel.setTextColor(getResources().getColorStateList(
                    R.color.black_text_selector));
            mInkPercentageLabel.setTextColor(getResources().getColorStateList(
                    R.color.black_text_selector));
            mMagenta.setTextColor(getResources().getColorStateList(R.color.grey_text_selector));
            mYellow.setTextColor(getResources().getColorStateList(R.color.grey_text_selector));
            mMk.setTextColor(getResources().getColorStateList(R.color.grey_text_selector));
            mC.setTextColor(getResources().getColorStateList(R.color.grey_text_selector));
            mOp.setTextColor(getResources().getColorStateList(R.color.grey_text_selector));
            mLm.setTextColor(getResources().getColorStateList(R.color.grey_text_selector));
            mLc.setTextColor(getResources().getColorStateList(R.color.grey_text_selector));

            mMagentaPercentage.setTextColor(getResources().getColorStateList(R.color.grey_text_selector));
            mYellowPercentage.setTextColor(getResources().getColorStateList(R.color.grey_text_selector));
            mCPercentage.setTextColor(getResources().getColorStateList(R.color.grey_text_selector));
            mOpPercentage.setTextColor(getResources().getColorStateList(R.color.grey_text_selector));
            mLmPercentage.setTextColor(getResources().getColorStateList(R.color.grey_text_selector));
            mLcPercentage.setTextColor(getResources().getColorStateList(R.color.grey_text_selector));
            mMkPercentage.setTextColor(getResources().getColorStateList(R.color.grey_text_selector));
        }

        @Override
        public boolean onSingleTapUp(MotionEvent event) {

            // A quick tap can end before onShowPress, so the selectors are set again here. They
            // outlast the ACTION_UP reset in init because that reset runs before the detector
            // calls this method.
            mMagentaColorProgress.setProgressDrawable(getResources().getDrawable(R.drawable.magenta_progress_bar_selector));
            mYellowColorProgress.setProgressDrawable(getResources().getDrawable(R.drawable.yellow_progress_bar_selector));
            mMkColorProgress.setProgressDrawable(getResources().getDrawable(R.drawable.mk_progress_bar_selector));
            mCColorProgress.setProgressDrawable(getResources().getDrawable(R.drawable.c_progress_bar_selector));
            mOpColorProgress.setProgressDrawable(getResources().getDrawable(R.drawable.op_progress_bar_selector));
            mLmColorProgress.setProgressDrawable(getResources().getDrawable(R.drawable.lm_progress_bar_selector));
            mLcColorProgress.setProgressDrawable(getResources().getDrawable(R.drawable.lc_progress_bar_selector));

            mInksContainer
                    .setBackgroundResource(R.drawable.printer_slide_layout_selector);
            mInkArrow.setBackgroundResource(R.drawable.arrow_selector);
            mInkImage.setBackgroundResource(R.drawable.ink_icon_selector);
            mInkLabel.setTextColor(getResources().getColorStateList(
                    R.color.black_text_selector));
            mInkPercentageLabel.setTextColor(getResources().getColorStateList(
                    R.color.black_text_selector));
            mMagenta.setTextColor(getResources().getColorStateList(R.color.grey_text_selector));
            mYellow.setTextColor(getResources().getColorStateList(R.color.grey_text_selector));
            mMk.setTextColor(getResources().getColorStateList(R.color.grey_text_selector));
            mC.setTextColor(getResources().getColorStateList(R.color.grey_text_selector));
            mOp.setTextColor(getResources().getColorStateList(R.color.grey_text_selector));
            mLm.setTextColor(getResources().getColorStateList(R.color.grey_text_selector));
            mLc.setTextColor(getResources().getColorStateList(R.color.grey_text_selector));

            mMagentaPercentage.setTextColor(getResources().getColorStateList(R.color.grey_text_selector));
            mYellowPercentage.setTextColor(getResources().getColorStateList(R.color.grey_text_selector));
            mCPercentage.setTextColor(getResources().getColorStateList(R.color.grey_text_selector));
            mOpPercentage.setTextColor(getResources().getColorStateList(R.color.grey_text_selector));
            mLmPercentage.setTextColor(getResources().getColorStateList(R.color.grey_text_selector));
            mLcPercentage.setTextColor(getResources().getColorStateList(R.color.grey_text_selector));
            mMkPercentage.setTextColor(getResources().getColorStateList(R.color.grey_text_selector));

            PushNotificationModel pushNotificationModel = null;
            if (DashBoardActivity.sPrinterModelArray != null
                    && DashBoardActivity.sCurrentIndex < DashBoardActivity.sPrinterModelArray.size()) {

                // The entry is read with get directly, without the containsKey check used by the
                // other listeners. A null result skips the flag clearing.
                pushNotificationModel = DashBoardActivity.sNotificationHashMap
                        .get(DashBoardActivity.sPrinterModelArray.get(DashBoardActivity.sCurrentIndex).getNotificationId());
            }

            if (pushNotificationModel != null) {
                String printerId = pushNotificationModel.getNotificationId();
                pushNotificationModel.setNotificationObtained(false);
                DashBoardActivity.sNotificationHashMap.put(printerId, pushNotificationModel);
            }
            Intent inkInfoActicity = new Intent(getActivity(),
                    InksInfoActivity.class);
            inkInfoActicity.putExtra("printer_details", mMenuModel);
            // InksInfoActivity opens on every tap, with the model as the "printer_details" extra.
            startActivity(inkInfoActicity);
            return false;
        }

    }

    /**
     * Substrate section gestures depend on substrateAlert. With no substrate loaded, the section
     * keeps the alert icon, hides the arrow on press and does not navigate.
     */
    private class SubstrateContainerGestureListener implements GestureDetector.OnGestureListener {

        @Override
        public boolean onDown(MotionEvent event) {
            // With the alert set only the icon is reset; the background, arrow and text colours
            // are left as they are.
            if (substrateAlert) {
                mSubstrateImage.setBackgroundResource(R.drawable.substrate_default_alert);
            } else {
                mSubstrateImage.setBackgroundResource(R.drawable.substrate_default);
                mSubstrateContainer.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                mSubstrateArrow.setBackgroundResource(R.drawable.arrow);
                mSubstrateLabel.setTextColor(getResources().getColor(R.color.bold));
                mSubstrateType.setTextColor(getResources().getColor(
                        R.color.table_label_detail));
                mSubstrateSpecification.setTextColor(getResources().getColor(
                        R.color.table_label_detail));
            }
            return false;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {

            return false;
        }

        @Override
        public void onLongPress(MotionEvent event) {

        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2,
                                float distanceX, float distanceY) {

            return false;
        }

        /**
         * With no substrate loaded, the press only hides the arrow and keeps the alert icon, so
         * the section shows no pressed highlight.
         */
        @Override
        public void onShowPress(MotionEvent event) {
            if (substrateAlert) {
                mSubstrateArrow.setVisibility(View.GONE);
                mSubstrateImage.setBackgroundResource(R.drawable.substrate_default_alert);
            } else {
                mSubstrateImage
                        .setBackgroundResource(R.drawable.substrate_icon_selector);
                mSubstrateContainer
                        .setBackgroundResource(R.drawable.printer_slide_layout_selector);
                mSubstrateArrow.setBackgroundResource(R.drawable.arrow_selector);

                mSubstrateLabel.setTextColor(getResources().getColorStateList(
                        R.color.black_text_selector));
                mSubstrateType.setTextColor(getResources().getColorStateList(
                        R.color.grey_text_selector));
                mSubstrateSpecification.setTextColor(getResources()
                        .getColorStateList(R.color.grey_text_selector));
            }
        }

        @Override
        public boolean onSingleTapUp(MotionEvent event) {
            if (substrateAlert) {
                mSubstrateArrow.setVisibility(View.GONE);
                mSubstrateImage.setBackgroundResource(R.drawable.substrate_default_alert);
            } else {
                mSubstrateContainer
                        .setBackgroundResource(R.drawable.printer_slide_layout_selector);
                mSubstrateArrow.setBackgroundResource(R.drawable.arrow_selector);
                mSubstrateImage
                        .setBackgroundResource(R.drawable.substrate_icon_selector);

                mSubstrateLabel.setTextColor(getResources().getColorStateList(
                        R.color.black_text_selector));
                mSubstrateType.setTextColor(getResources().getColorStateList(
                        R.color.grey_text_selector));
                mSubstrateSpecification.setTextColor(getResources()
                        .getColorStateList(R.color.grey_text_selector));
            }
            // The push flag is cleared on every tap, even when no screen opens because
            // substrateAlert is set.
            PushNotificationModel pushNotificationModel = null;
            if (DashBoardActivity.sPrinterModelArray != null
                    && DashBoardActivity.sCurrentIndex < DashBoardActivity.sPrinterModelArray.size()) {
                if (DashBoardActivity.sNotificationHashMap.containsKey(DashBoardActivity.sPrinterModelArray
                        .get(DashBoardActivity.sCurrentIndex).getNotificationId())) {
                    pushNotificationModel = DashBoardActivity.sNotificationHashMap
                            .get(DashBoardActivity.sPrinterModelArray.get(DashBoardActivity.sCurrentIndex).getNotificationId());
                }

            }
            if (pushNotificationModel != null) {
                String printerId = pushNotificationModel.getNotificationId();
                pushNotificationModel.setNotificationObtained(false);
                DashBoardActivity.sNotificationHashMap.put(printerId, pushNotificationModel);
            }
            // SubstrateInfoActivity opens only when a substrate is loaded, as decided by the last
            // updateUI call.
            if (!substrateAlert) {
                Intent substrateInfoIntent = new Intent(getActivity(),
                        SubstrateInfoActivity.class);
                substrateInfoIntent.putExtra("printer_details", mMenuModel);
                startActivity(substrateInfoIntent);
            }
            return false;
        }
    }

    /**
     * Monocassette section gestures: the pressed look covers the icon, arrow and texts, and every
     * tap opens MaintenanceCartridgeInfoActivity after clearing the push flag.
     */
    private class MonocassetteContainerGestureListener implements
            GestureDetector.OnGestureListener {

        @Override
        public boolean onDown(MotionEvent event) {

            mMonocassetteContainer.setBackgroundColor(getResources().getColor(
                    android.R.color.transparent));
            mMonocassetteArrow.setBackgroundResource(R.drawable.arrow);
            mMonocassetteImage
                    .setBackgroundResource(R.drawable.maintance_default);
            mMonocassetteLabel.setTextColor(getResources().getColor(
                    R.color.bold));
            mMonocassettePercentageLabel.setTextColor(getResources().getColor(
                    R.color.bold));
            mMonocassettePercentage.setTextColor(getResources().getColor(
                    R.color.table_label_detail));
            return false;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {

            return false;
        }

        @Override
        public void onLongPress(MotionEvent event) {

        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2,
                                float distanceX, float distanceY) {

            return false;
        }

        @Override
        public void onShowPress(MotionEvent event) {

            mMonocassetteContainer
                    .setBackgroundResource(R.drawable.printer_slide_layout_selector);
            mMonocassetteArrow.setBackgroundResource(R.drawable.arrow_selector);
            mMonocassetteImage
                    .setBackgroundResource(R.drawable.monocassette_icon_selector);

            mMonocassetteLabel.setTextColor(getResources().getColorStateList(
                    R.color.black_text_selector));
            mMonocassettePercentageLabel.setTextColor(getResources()
                    .getColorStateList(R.color.black_text_selector));
            mMonocassettePercentage.setTextColor(getResources()
                    .getColorStateList(R.color.grey_text_selector));

        }

        @Override
        public boolean onSingleTapUp(MotionEvent event) {
            mMonocassetteContainer
                    .setBackgroundResource(R.drawable.printer_slide_layout_selector);
            mMonocassetteArrow.setBackgroundResource(R.drawable.arrow_selector);
            mMonocassetteImage
                    .setBackgroundResource(R.drawable.monocassette_icon_selector);

            mMonocassetteLabel.setTextColor(getResources().getColorStateList(
                    R.color.black_text_selector));
            mMonocassettePercentageLabel.setTextColor(getResources()
                    .getColorStateList(R.color.black_text_selector));
            mMonocassettePercentage.setTextColor(getResources()
                    .getColorStateList(R.color.grey_text_selector));

            PushNotificationModel pushNotificationModel = null;
            if (DashBoardActivity.sPrinterModelArray != null
                    && DashBoardActivity.sCurrentIndex < DashBoardActivity.sPrinterModelArray.size()) {
                if (DashBoardActivity.sNotificationHashMap.containsKey(DashBoardActivity.sPrinterModelArray
                        .get(DashBoardActivity.sCurrentIndex).getNotificationId())) {
                    pushNotificationModel = DashBoardActivity.sNotificationHashMap
                            .get(DashBoardActivity.sPrinterModelArray.get(DashBoardActivity.sCurrentIndex).getNotificationId());
                }

            }
            if (pushNotificationModel != null) {
                String printerId = pushNotificationModel.getNotificationId();
                pushNotificationModel.setNotificationObtained(false);
                DashBoardActivity.sNotificationHashMap.put(printerId, pushNotificationModel);
            }
            Intent maintenancecartInfoIntent = new Intent(getActivity(),
                    MaintenanceCartridgeInfoActivity.class);
            maintenancecartInfoIntent.putExtra("printer_details", mMenuModel);
            startActivity(maintenancecartInfoIntent);
            return false;
        }

    }

    /**
     * Notification section gestures. The pressed look and navigation both need a model whose
     * notification list is non-empty. With no alerts the section neither highlights nor opens
     * anything, though a tap still clears the push flag.
     */
    private class NotificationContainerGestureListener implements
            GestureDetector.OnGestureListener {

        @Override
        public boolean onDown(MotionEvent event) {
            // The resting look is applied on every press, even when the section will not highlight
            // because there are no notifications.
            mNotificationContainer.setBackgroundColor(getResources().getColor(
                    android.R.color.transparent));
            mNotificationAlertLabel.setTextColor(getResources().getColor(
                    R.color.table_label_detail));
            mNotificationLabel.setTextColor(getResources().getColor(
                    R.color.bold));
            mNotificationImage.setBackgroundResource(R.drawable.notifications_default);
            mNotificationArrow.setBackgroundResource(R.drawable.arrow);

            return false;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {

            return false;
        }

        @Override
        public void onLongPress(MotionEvent event) {

        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2,
                                float distanceX, float distanceY) {

            return false;
        }

        /**
         * The pressed look appears only when the model has at least one notification. Otherwise
         * onShowPress changes nothing and the look set by onDown stays.
         */
        @Override
        public void onShowPress(MotionEvent event) {
            LoggerGeneral.showLogger(TAG, "onShowPress", "INFO");
            if (mMenuModel != null) {
                if (mMenuModel.getmNotificationModel() != null) {
                    if (mMenuModel.getmNotificationModel().getNotificationArrayList() != null) {
                        if (mMenuModel.getmNotificationModel().getNotificationArrayList().size() > 0) {
                            mNotificationContainer
                                    .setBackgroundResource(R.drawable.printer_slide_layout_selector);
                            mNotificationAlertLabel.setTextColor(getResources()
                                    .getColorStateList(R.color.grey_text_selector));
                            mNotificationLabel.setTextColor(getResources().getColorStateList(
                                    R.color.black_text_selector));
                            mNotificationImage
                                    .setBackgroundResource(R.drawable.notification_icon_selector);
                            mNotificationArrow.setBackgroundResource(R.drawable.arrow_selector);
                        }
                    }
                }
            }
        }

        @Override
        public boolean onSingleTapUp(MotionEvent event) {
            // The tap look uses the same non-empty-list condition as onShowPress.
            if (mMenuModel != null) {
                if (mMenuModel.getmNotificationModel() != null) {
                    if (mMenuModel.getmNotificationModel().getNotificationArrayList() != null) {
                        if (mMenuModel.getmNotificationModel().getNotificationArrayList().size() > 0) {
                            mNotificationContainer
                                    .setBackgroundResource(R.drawable.printer_slide_layout_selector);
                            mNotificationAlertLabel.setTextColor(getResources()
                                    .getColorStateList(R.color.grey_text_selector));
                            mNotificationLabel.setTextColor(getResources().getColorStateList(
                                    R.color.black_text_selector));
                            mNotificationImage
                                    .setBackgroundResource(R.drawable.notification_icon_selector);
                            mNotificationArrow.setBackgroundResource(R.drawable.arrow_selector);
                        }
                    }
                }
            }
            // Flag clearing runs whether or not there are notifications to open.
            PushNotificationModel pushNotificationModel = null;
            if (DashBoardActivity.sPrinterModelArray != null
                    && DashBoardActivity.sCurrentIndex < DashBoardActivity.sPrinterModelArray.size()) {
                if (DashBoardActivity.sNotificationHashMap.containsKey(DashBoardActivity.sPrinterModelArray
                        .get(DashBoardActivity.sCurrentIndex).getNotificationId())) {
                    pushNotificationModel = DashBoardActivity.sNotificationHashMap
                            .get(DashBoardActivity.sPrinterModelArray.get(DashBoardActivity.sCurrentIndex).getNotificationId());
                }

            }
            if (pushNotificationModel != null) {
                String printerId = pushNotificationModel.getNotificationId();
                pushNotificationModel.setNotificationObtained(false);
                DashBoardActivity.sNotificationHashMap.put(printerId, pushNotificationModel);
            }

            if (pushNotificationModel != null) {
                String printerId = pushNotificationModel.getNotificationId();
                pushNotificationModel.setNotificationObtained(false);
                DashBoardActivity.sNotificationHashMap.put(printerId, pushNotificationModel);
            }

            if (mMenuModel != null) {
                if (mMenuModel.getmNotificationModel() != null) {
                    if (mMenuModel.getmNotificationModel().getNotificationArrayList() != null) {
                        if (mMenuModel.getmNotificationModel().getNotificationArrayList().size() > 0) {
                            // Before NotificationInfoActivity opens, the shared alert JSON is
                            // parsed with the seen flag. Every entry in
                            // mParsedNotificationDeviceModel is marked seen, and the JSON stored
                            // for this printer carries "alert_seen": true. If the index is past
                            // the list's end this step is skipped, but the activity still opens.
                            if (DashBoardActivity.sPrinterModelArray != null
                                    && DashBoardActivity.sCurrentIndex < DashBoardActivity.sPrinterModelArray.size()) {
                                parseAlertList(DashBoardActivity
                                        .sAlertResponse, true);
                            }


                            Intent printerNotificationInfo = new Intent(
                                    getActivity(), NotificationInfoActivity.class);
                            printerNotificationInfo.putExtra("printer_details",
                                    mMenuModel);
                            startActivity(printerNotificationInfo);
                        }

                    }
                }
            }
            return false;

        }

    }

    /**
     * Implemented by the host activity, which onAttach casts to this type. doRefresh is called
     * with true when a started activity returns a true "result" extra.
     */
    public interface Callback {
        void doRefresh(boolean cancelExpand);
    }

    /*
     *this function is used to filter the frontpanel message from the
     * notification list
     */
    private int filterFrontPanelMessage(ArrayList<NotificationDeviceModel> alertArray) {
        // Removals happen on a new list filled with addAll, so the model's own list keeps all its
        // entries.
        ArrayList<NotificationDeviceModel> originalNotificationArrayList = new ArrayList<>();

        int alertCount = 0;

        originalNotificationArrayList.addAll(alertArray);

        if (originalNotificationArrayList != null) {
            // Entries whose description equals DashBoardActivity.sFrontPanelMessage, ignoring
            // case, are removed in a forward index walk, and the remaining size is returned. For
            // alerts A and B where only B matches the front-panel text, i=0 keeps A, i=1 removes
            // B, and the result is 1.
            for (int i = 0; i < originalNotificationArrayList.size(); i++) {
                if (originalNotificationArrayList.get(i).getDescription().equalsIgnoreCase(DashBoardActivity.sFrontPanelMessage)) {
                    originalNotificationArrayList.remove(i);
                }
            }
            alertCount = originalNotificationArrayList.size();

        }
        LoggerGeneral.showLogger(TAG, "filterFrontPanelMessage alert count is " + alertCount, "DEBUG");
        return alertCount;

    }

    /*
     * this method parses the alert list into mParsedNotificationDeviceModel and
     * stores the alert json for the current printer
     */
    private NotificationDeviceModel parseAlertList(String alertList, boolean comingFromNotificationClick) {
        NotificationDeviceModel notificationDeviceModel = new NotificationDeviceModel();
        JSONObject alertObject;
        // The field is replaced before parsing. If the JSON fails to parse or has no "list" key,
        // it ends up empty or holds only the entries parsed before the failure.
        mParsedNotificationDeviceModel = new ArrayList<>();
        try {
            LoggerGeneral.showLogger(TAG, "Alert Json string is " + alertList, "DEBUG");
            alertObject = new JSONObject(alertList);
            // Expected input is a JSON object with a "list" object whose values are arrays of
            // alert objects. Each alert object becomes one NotificationDeviceModel with whichever
            // of description, category, time_stamp, severity, alert_id and sequence_number are
            // present.
            if (alertObject.has("list")) {
                JSONObject listObject = alertObject.getJSONObject("list");

                // Entries from every key under "list" go into one flat list, in the order the JSON
                // library's key iterator gives.
                Iterator<?> keys = listObject.keys();
                JSONArray deviceConsumableArray = null;
                while (keys.hasNext()) {

                    NotificationDeviceModel deviceConsumableModel = null;
                    String mIterator = (String) keys.next();
                    // getJSONArray throws JSONException when a value under "list" is not an array.
                    // That ends parsing with whatever has been collected so far.
                    deviceConsumableArray = listObject.getJSONArray(mIterator);
                    if (deviceConsumableArray != null) {
                        if (deviceConsumableArray.length() > 0) {
                            for (int i = 0; i < deviceConsumableArray.length(); i++) {
                                deviceConsumableModel = new NotificationDeviceModel();
                                JSONObject deviceConsumableObject = deviceConsumableArray.getJSONObject(i);
                                if (deviceConsumableObject != null) {
                                    // With comingFromNotificationClick, every model is marked seen
                                    // and "alert_seen": true is written into the JSON object
                                    // itself, so alertObject.toString() below stores the flag. The
                                    // flag is not read back from the JSON here, so a later call
                                    // with false gives unseen models again.
                                    if (comingFromNotificationClick) {
                                        deviceConsumableModel.setAlertSeen(true);
                                        deviceConsumableObject.put("alert_seen", deviceConsumableModel.isAlertSeen());
                                    }
                                    if (deviceConsumableObject.has("description")) {
                                        deviceConsumableModel.setDescription(deviceConsumableObject.getString("description"));
                                    }
                                    if (deviceConsumableObject.has("category")) {
                                        deviceConsumableModel.setCategory(deviceConsumableObject.getString("category"));
                                    }
                                    if (deviceConsumableObject.has("description")) {
                                        deviceConsumableModel.setDescription(deviceConsumableObject.getString("description"));
                                    }
                                    if (deviceConsumableObject.has("time_stamp")) {
                                        deviceConsumableModel.setTimeStamp(deviceConsumableObject.getString("time_stamp"));
                                    }
                                    if (deviceConsumableObject.has("severity")) {
                                        deviceConsumableModel.setSeverity(deviceConsumableObject.getString("severity"));
                                    }
                                    if (deviceConsumableObject.has("alert_id")) {
                                        deviceConsumableModel.setAlertId(deviceConsumableObject.getString("alert_id"));
                                    }
                                    if (deviceConsumableObject.has("sequence_number")) {
                                        deviceConsumableModel.setSequenceNumber(deviceConsumableObject.getString("sequence_number"));
                                    }

                                    // Every array element that is an object is added, even one
                                    // with none of the known keys; its fields then stay unset.
                                    mParsedNotificationDeviceModel.add(deviceConsumableModel);

                                }
                            }
                        }

                    }
                }
                // The JSON is stored under the current printer id in DashBoardActivity.sAlertArray
                // and persisted with PreferenceHelper.setAlertHashMap. This happens only when at
                // least one alert was parsed and the index is within the printer list.
                if (mParsedNotificationDeviceModel.size() > 0) {
                    if (DashBoardActivity.sPrinterModelArray != null
                            && DashBoardActivity.sCurrentIndex < DashBoardActivity.sPrinterModelArray.size()) {
                        DashBoardActivity.sAlertArray.put(DashBoardActivity.sPrinterModelArray.get(DashBoardActivity.sCurrentIndex).getPrinterId(), alertObject.toString());
                        PreferenceHelper.setAlertHashMap(DashBoardActivity.sAlertArray);

                    }
                }
            }


        } catch (JSONException e) {
            // A malformed string or a wrongly typed value ends parsing here. The exception is only
            // printed, and nothing is stored for the printer.
            e.printStackTrace();
        }

        return notificationDeviceModel;
    }


    /**
     * this method is used to compare the alerts which are seen by the screen based on timestamp
     */
    private int compareAlerts() {
        // Counts alerts for the badge by matching the model's alerts against
        // mParsedNotificationDeviceModel by time stamp, then adds any surplus of model alerts.
        LoggerGeneral.showLogger(TAG, "compareAlerts called", "DEBUG");
        int alertCount = 0;
        ArrayList<NotificationDeviceModel> originalNotificationArrayList = new ArrayList<>();

        LoggerGeneral.showLogger(TAG, "In orignial alert list is" + mMenuModel.getmNotificationModel().getNotificationArrayList().toString(), "DEBUG");
        int originalAlertArraySize = 0;
        int parsedAlertArraySize = 0;
        if (mMenuModel != null) {
            if (mMenuModel.getmNotificationModel() != null) {
                if (mMenuModel.getmNotificationModel().getNotificationArrayList() != null) {
                    originalNotificationArrayList.addAll(mMenuModel.getmNotificationModel().getNotificationArrayList());
                    // Front-panel duplicates are dropped from a copy of the model's list, in the
                    // same forward walk that filterFrontPanelMessage uses.
                    for (int i = 0; i < originalNotificationArrayList.size(); i++) {
                        if (originalNotificationArrayList.get(i).getDescription().equalsIgnoreCase(DashBoardActivity.sFrontPanelMessage)) {
                            originalNotificationArrayList.remove(i);
                        }
                    }
                    // If parseAlertList has not filled the parsed list in this instance, both
                    // sizes stay 0 and the method returns 0.
                    if (mParsedNotificationDeviceModel != null) {
                        LoggerGeneral.showLogger(TAG, "Parsed list counter is " + mParsedNotificationDeviceModel.toString(), "DEBUG");
                        originalAlertArraySize = originalNotificationArrayList.size();
                        // Front-panel entries are removed from the shared parsed list itself, so
                        // the field stays pruned for later calls.
                        for (int i = 0; i < mParsedNotificationDeviceModel.size(); i++) {
                            if (mParsedNotificationDeviceModel.get(i)
                                    .getDescription()
                                    .equalsIgnoreCase(
                                            DashBoardActivity.sFrontPanelMessage)) {
                                mParsedNotificationDeviceModel.remove(i);
                            }
                        }
                        for (int i = 0; i < originalAlertArraySize; i++) {
                            LoggerGeneral.showLogger(TAG, "In orignial alert list counter [" + originalNotificationArrayList.get(i).getTimeStamp() + "]", "DEBUG");
                            LoggerGeneral.showLogger(TAG, "Original array counter is " + i + "Size is " + originalAlertArraySize, "DEBUG");
                            // The parsed size is taken inside the outer loop, so with no model
                            // alerts it stays 0 for the surplus check below.
                            parsedAlertArraySize = mParsedNotificationDeviceModel.size();
                            for (int j = 0; j < parsedAlertArraySize; j++) {
                                LoggerGeneral.showLogger(TAG, "In parsedArrayListCounter list counter timestamo is [" + mParsedNotificationDeviceModel.get(j).getTimeStamp() + "]", "DEBUG");

                                NotificationDeviceModel originalNotification = originalNotificationArrayList.get(i);
                                NotificationDeviceModel parsedNotification = mParsedNotificationDeviceModel.get(j);
                                // Each pair of a model alert and a parsed alert counts once when
                                // their time stamps differ, ignoring case, and the parsed alert is
                                // not seen. With model alerts T1, T2 and unseen parsed alerts T1,
                                // T2, the pairs (T1,T2) and (T2,T1) count, giving 2. Once the
                                // notification screen has marked every parsed alert seen, this
                                // loop adds 0.
                                if (!originalNotification.getTimeStamp().equalsIgnoreCase(parsedNotification.getTimeStamp())
                                        && parsedNotification.isAlertSeen() == false) {
                                    LoggerGeneral.showLogger(TAG, "alertCount++", "DEBUG");
                                    alertCount++;
                                } else {
                                    LoggerGeneral.showLogger(TAG, "No match", "DEBUG");
                                }

                            }
                        }
                    }


                }
            }
        }
        // Any surplus of model alerts over parsed alerts is added on top: 3 model alerts against 1
        // parsed alert adds 2 to the pair count.
        if (originalAlertArraySize > parsedAlertArraySize) {
            int differnce = originalAlertArraySize - parsedAlertArraySize;
            alertCount += differnce;
        }
        return alertCount;
    }


}
