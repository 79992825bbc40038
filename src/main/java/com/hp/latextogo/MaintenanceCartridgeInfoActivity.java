/*
 * Shows the status, fill level and product number of a cartridge taken from a printer model passed
 * in the "printer_details" extra. The model is also saved under the same key and wins over the
 * extra on recreation. updateUI fills every label and falls back to the unknown string for any
 * missing piece. onResume redraws when the locale helper reports a refresh, so text follows a
 * language change made in settings.
 */
package com.hp.latextogo;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hp.helper.LocaleHelper;
import com.hp.models.MainPrinterMenuModel;
import com.hp.models.MonocassetteModel;
import com.hp.utilities.LocaleUtility;
import com.hp.utilities.StringUtils;
import com.hp.utilities.TypefaceApplication;

public class MaintenanceCartridgeInfoActivity extends BaseActivity {

    private TextView mMonocassetteStatus;
    private TextView mMonocassetteLevel;
    private TextView mMonocassetteProductNumber;
    private TextView mMonocassetteHeaderText;
    private TextView mMonocasetteStatusLabel;
    private TextView mMoncassetteLevelLabel;
    private TextView mMoncassetteProductLabel;
    private ImageView mMonocasseteStatusIcon;
    private MainPrinterMenuModel mModel;
    private LocaleHelper mLocaleHelper;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_monocasette_info);
        init();
        if (getIntent().getExtras() != null) {
            mModel = (MainPrinterMenuModel) getIntent().getExtras().get("printer_details");
        }
        // On recreation the saved model replaces the one read from the intent.
        if (savedInstanceState != null) {
            mModel = (MainPrinterMenuModel) savedInstanceState.getSerializable("printer_details");
        }

        // mModel is null when neither source supplied it; updateUI then shows unknown in every
        // field.
        updateUI(mModel);
    }

    /**
     * Finish the activity
     */
    public void cancel(View v) {
        finish();
    }

    private void init() {
        // Captured at creation so onResume can ask whether the locale changed since then.
        mLocaleHelper = LocaleUtility.getCurrentLocaleHelperInstance();
        Typeface hpSimplifiedBold = TypefaceApplication.getmHpSimplifiedBold();
        Typeface hpSimplifiedRegular = TypefaceApplication.getmHpSimpleifiedRegular();

        TextView simpleHeaderText = (TextView) findViewById(R.id.simple_header_text);

        mMonocassetteStatus = (TextView) findViewById(R.id.monocassette_status);
        mMonocassetteLevel = (TextView) findViewById(R.id.monocassette_level);
        mMonocassetteProductNumber = (TextView) findViewById(R.id.monocassette_product_number);
        mMonocasseteStatusIcon = (ImageView) findViewById(R.id.monocassete_status_icon);
        mMonocassetteHeaderText = (TextView) findViewById(R.id.monocassette_header_label);
        mMonocasetteStatusLabel = (TextView) findViewById(R.id.monocassette_status_label);
        mMoncassetteLevelLabel = (TextView) findViewById(R.id.monocassette_level_label);
        mMoncassetteProductLabel = (TextView) findViewById(R.id.monocassette_product_number_label);

        mMonocassetteHeaderText.setTypeface(hpSimplifiedBold);
        simpleHeaderText.setTypeface(hpSimplifiedBold);
        mMonocassetteStatus.setTypeface(hpSimplifiedRegular);
        mMonocassetteLevel.setTypeface(hpSimplifiedRegular);
        mMonocassetteProductNumber.setTypeface(hpSimplifiedRegular);
        mMonocasetteStatusLabel.setTypeface(hpSimplifiedRegular);
        mMoncassetteLevelLabel.setTypeface(hpSimplifiedRegular);
        mMoncassetteProductLabel.setTypeface(hpSimplifiedRegular);
    }

    @Override protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("printer_details", mModel);
    }

    /**
     * Start Settings Activity
     */
    public void settings(View v) {
        Intent settingsIntent = new Intent(getApplicationContext(), SettingsActivity.class);
        startActivity(settingsIntent);
    }

    @Override protected void onResume() {
        super.onResume();
        // Asks the old helper first, then swaps in the current one, so the next resume compares
        // against the locale now in use.
        if (mLocaleHelper.isRefreshNecessary()) {
            updateUI(mModel);
        }
        mLocaleHelper = LocaleUtility.getCurrentLocaleHelperInstance();
    }

    private void updateUI(final MainPrinterMenuModel menuModel) {
        // Labels are reset from resources on every call so a locale refresh re-translates them.
        mMonocassetteHeaderText.setText(getString(R.string.monocassette_info));
        mMonocasetteStatusLabel.setText(getString(R.string.status));
        mMoncassetteLevelLabel.setText(getString(R.string.level));
        mMoncassetteProductLabel.setText(getString(R.string.product_number));
        String detailPercentage = "Unknown";
        String productNumber = "Unknown";
        if (menuModel != null && menuModel.getmMonocassetteModel() != null) {
            MonocassetteModel detailModel = menuModel.getmMonocassetteModel();
            if (detailModel.getLevel() != null) {
                detailPercentage = detailModel.getLevel();
            }
            // A null level, or one flagged by StringUtils.checkNullString, shows unknown;
            // otherwise a level "45" shows "45 " plus the percentage-available text.
            if (detailModel.getLevel() == null || StringUtils.checkNullString(detailPercentage)) {
                mMonocassetteLevel.setText(getString(R.string.unknown));
            } else {
                mMonocassetteLevel.setText(detailPercentage + " " + getString(R.string.percentage_available));
            }

            if (detailModel.getProductNumber() != null) {

                productNumber = detailModel.getProductNumber();
            }
            // A product number flagged by StringUtils.checkNullString, including the "Unknown"
            // default, is replaced by the localised unknown string.
            if (StringUtils.checkNullString(productNumber)) {

                productNumber = getString(R.string.unknown);
            }

            mMonocassetteProductNumber.setText(productNumber);

            // A flagged state hides the icon and shows unknown. "ok" in any case shows the ok
            // icon, and any other value shows the cancelled icon. Those two branches change only
            // the icon and leave the status text as it was.
            if (detailModel.getConsumableState() != null) {
                if (StringUtils.checkNullString(detailModel.getConsumableState())) {
                    mMonocasseteStatusIcon.setVisibility(View.GONE);
                    mMonocassetteStatus.setText(getString(R.string.unknown));
                } else if (detailModel.getConsumableState().equalsIgnoreCase("ok")) {
                    mMonocasseteStatusIcon.setBackgroundResource(R.drawable.status_ok_icon);
                } else {
                    mMonocasseteStatusIcon.setBackgroundResource(R.drawable.cancelled);
                }
            } else {
                mMonocasseteStatusIcon.setVisibility(View.GONE);
                mMonocassetteStatus.setText(getString(R.string.unknown));
            }
        } else {
            mMonocasseteStatusIcon.setVisibility(View.GONE);
            mMonocassetteStatus.setText(getString(R.string.unknown));
            mMonocassetteLevel.setText(getString(R.string.unknown));
            mMonocassetteProductNumber.setText(getString(R.string.unknown));
        }
    }

}
