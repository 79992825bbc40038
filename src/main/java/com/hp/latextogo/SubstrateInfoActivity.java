/*
 * Shows the substrate (media) details of one printer: media name, width and remaining length. The
 * printer snapshot arrives as a Serializable "printer_details" intent extra, and is restored from
 * the saved-state bundle under the same key when one exists. onSaveInstanceState writes it back
 * under that key. onCreate only finds and styles the views. onResume sets the unit system and then
 * rebuilds every text through updateUI, so the unit preference is read again each time the screen
 * returns to the front.
 */
package com.hp.latextogo;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.hp.helper.PreferenceHelper;
import com.hp.models.MainPrinterMenuModel;
import com.hp.models.SubstrateModel;
import com.hp.utilities.LocaleUtility;
import com.hp.utilities.LoggerGeneral;
import com.hp.utilities.MathUtils;
import com.hp.utilities.NotificationBadgeUtils;
import com.hp.utilities.StringUtils;
import com.hp.utilities.TypefaceApplication;

/**
 * <p>
 * SubstrateInfoActivity handles the details about substrate.
 * </p>
 * 
 */
public class SubstrateInfoActivity extends BaseActivity {

	private static final String TAG = SubstrateInfoActivity.class
			.getSimpleName();
	private TextView mSubstrateMediaName;
	private TextView mSubstrateMediaFormatSpec1;
	private TextView mSubstrateMediaFormatSpec2;
	private TextView mLengthLeft;
	private TextView mSubstrateInfoHeader;
	private TextView mSubstrateMediaNameLabel;
	private TextView mLengthLeftLabel;
	/**
	 * Despite its name, this field holds the width label view (substrate_media_format_label),
	 * while mSubstrateMediaFormatSpec1 shows the width value itself.
	 */
	private TextView mSubstrateMediaWidth;

	/**
	 * Printer snapshot shown on this screen; it stays null when neither the intent nor saved state
	 * supplies one, and updateUI then shows unknown for name, width and length.
	 */
	private MainPrinterMenuModel mModel = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_substrate_info);
		init();
		this.readIntent();
		// The saved bundle is read after the intent, so on recreation the restored model replaces
		// the intent's copy.
		if (savedInstanceState != null) {
			mModel = (MainPrinterMenuModel) savedInstanceState
					.getSerializable("printer_details");
		}

	}

	/**
	 * reads the data from intent
	 */
	private void readIntent() {
		// Without extras mModel keeps its previous value, null on first creation.
		if (getIntent().getExtras() != null) {
			this.mModel = (MainPrinterMenuModel) getIntent().getExtras().get(
					"printer_details");
		}

	}

	/**
	 * cancel the current activity
	 * 
	 * @param view
	 */
	public void cancel(final View view) {
		this.finish();
	}

	/**
	 * Inits all the Views
	 */
	private void init() {
		// The status, media type and simple header views are kept as locals because only their
		// typeface is set here; the fields are the views updateUI later writes text into.
		final Typeface mHpSimplifiedBold = TypefaceApplication
				.getmHpSimplifiedBold();
		final Typeface mHpSimplifiedRegular = TypefaceApplication
				.getmHpSimpleifiedRegular();
		final TextView mSubstrateStatus = (TextView) this
				.findViewById(R.id.substrate_status);
		mSubstrateMediaName = (TextView) this
				.findViewById(R.id.substrate_media_name);
		final TextView mSubstrateMediaType = (TextView) this
				.findViewById(R.id.substrate_media_type);
		mSubstrateMediaFormatSpec1 = (TextView) this
				.findViewById(R.id.substrate_media_format_spec_1);
		mSubstrateMediaFormatSpec2 = (TextView) this
				.findViewById(R.id.substrate_media_format_spec_2);
		mSubstrateInfoHeader = (TextView) this
				.findViewById(R.id.substrate_info_header);
		final TextView mSimpleHeaderText = (TextView) this
				.findViewById(R.id.simple_header_text);
		mLengthLeftLabel = (TextView) findViewById(R.id.length_left_label);
		mLengthLeft = (TextView) this.findViewById(R.id.length_left);
		mSubstrateMediaNameLabel = (TextView) this
				.findViewById(R.id.substrate_media_name_label);
		mSubstrateMediaWidth = (TextView) this
				.findViewById(R.id.substrate_media_format_label);
		mSubstrateStatus.setTypeface(mHpSimplifiedRegular);
		mLengthLeft.setTypeface(mHpSimplifiedRegular);
		mLengthLeftLabel.setTypeface(mHpSimplifiedRegular);
		mSubstrateMediaName.setTypeface(mHpSimplifiedRegular);
		mSubstrateMediaType.setTypeface(mHpSimplifiedRegular);
		mSubstrateMediaFormatSpec1.setTypeface(mHpSimplifiedRegular);
		mSubstrateMediaFormatSpec2.setTypeface(mHpSimplifiedRegular);
		mSubstrateInfoHeader.setTypeface(mHpSimplifiedBold);
		mSubstrateMediaNameLabel.setTypeface(mHpSimplifiedRegular);
		mSubstrateMediaWidth.setTypeface(mHpSimplifiedRegular);
		mSimpleHeaderText.setTypeface(mHpSimplifiedBold);

	}

	@Override
	protected void onSaveInstanceState(final Bundle outState) {
		super.onSaveInstanceState(outState);
		// Uses the same key readIntent reads, so onCreate can restore the model after the activity
		// is recreated.
		outState.putSerializable("printer_details", this.mModel);

	}

	/**
	 * Launches Settings Activity
	 * 
	 * @param view
	 */
	public void settings(final View view) {
		// The settings screen is started from the application context; this activity stays on the
		// back stack.
		final Intent settingsIntent = new Intent(this.getApplicationContext(),
				SettingsActivity.class);
		this.startActivity(settingsIntent);
	}

	/**
	 * Updated the UI according to the attributes of Model.
	 * 
	 * @param menuModel
	 */
	private void updateUI(final MainPrinterMenuModel menuModel) {
		// Literal fallbacks used when the model's field is null; checkNullString below may replace
		// them with the localized unknown string.
		String mediaName = "Unknown";
		String substrateWidth = "Unknown";

		// Labels are set on every call, so they always come from the string resources.
		this.mSubstrateInfoHeader.setText(this.getString(R.string.substrate_info));
		this.mSubstrateMediaNameLabel.setText(this.getString(R.string.media_name));
		this.mLengthLeftLabel.setText(this.getString(R.string.length_left));
		this.mSubstrateMediaWidth.setText(this.getString(R.string.width));

		// Only when both the model and its substrate exist are the fields formatted; otherwise the
		// else branch shows unknown for name, width and length.
		if ((menuModel != null) && (menuModel.getmSubstrateModel() != null)) {
			final SubstrateModel substrateModel = menuModel.getmSubstrateModel();

			if (substrateModel.getMediaName() != null) {

				mediaName = substrateModel.getMediaName();
			}
            if(StringUtils.checkNullString(mediaName)){
                mediaName = this.getString(R.string.unknown);
            }
            this.mSubstrateMediaName.setText(mediaName);

			if (substrateModel.getMediaWidth() != null) {
				substrateWidth = substrateModel.getMediaWidth();
			}

            // An empty width shows the localized unknown. Otherwise the text is parsed with
            // MathUtils.getDoubleValue and formatted by StringUtils.getSubStrateWidth together
            // with the substrate's own unit. The first argument is true when the unit preference
            // is set (logged as imperial) and false otherwise (logged as metric).
            if(StringUtils.checkNullString(substrateWidth)){
                substrateWidth = this.getString(R.string.unknown);
                this.mSubstrateMediaFormatSpec1.setText(substrateWidth);
            } else {
                if (PreferenceHelper.getUnitPreference()) {
                    LoggerGeneral.showLogger(
                            TAG,
                            "I am in imperial unit is " + substrateModel.getUnit()
                                    + "Width is "
                                    + MathUtils.getDoubleValue(substrateWidth), "DEBUG");
                    substrateWidth = StringUtils.getSubStrateWidth(true,
                            substrateModel.getUnit(),
                            MathUtils.getDoubleValue(substrateWidth), false, this);
                } else {
                    LoggerGeneral.showLogger(TAG, "I am in metric", "DEBUG");
                    substrateWidth = StringUtils.getSubStrateWidth(false,
                            substrateModel.getUnit(),
                            MathUtils.getDoubleValue(substrateWidth), false, this);

                }
                this.mSubstrateMediaFormatSpec1.setText(substrateWidth);
            }


			// Length left depends on the status. A null status shows unknown, "Low" shows the low
			// string, and any other status shows unknown. Only "ok", compared case-insensitively,
			// formats a number: for example status "OK" with length "12.5" calls getLengthLeft
			// with the unit flag, the remaining-media unit and 12.5.
			if (substrateModel.getSubstarteStatus() != null) {
				if (substrateModel.getSubstarteStatus().equalsIgnoreCase("ok")) {
                    if(substrateModel.getRemainingMediaLength()!=null){
                        LoggerGeneral.showLogger(TAG,"Length left is " + substrateModel.getRemainingMediaLength(),"DEBUG");
                        // A null length, the literal text Unknown (any case) and an empty string
                        // all show the localized unknown instead of being parsed as a number.
                        if (substrateModel.getRemainingMediaLength().equalsIgnoreCase("Unknown")) {
                            mLengthLeft.setText(this.getString(R.string.unknown));
                        } else if (StringUtils.checkNullString(substrateModel.getRemainingMediaLength())) {
                            mLengthLeft.setText(this.getString(R.string.unknown));
                        } else {
                            String lengthLeft;
                            if (PreferenceHelper.getUnitPreference()) {
                                lengthLeft = StringUtils.getLengthLeft(true, substrateModel.getRemainingMediaUnit(), MathUtils.getDoubleValue(substrateModel.getRemainingMediaLength()), this);
                            } else {
                                lengthLeft = StringUtils.getLengthLeft(false, substrateModel.getRemainingMediaUnit(), MathUtils.getDoubleValue(substrateModel.getRemainingMediaLength()), this);
                            }

                            mLengthLeft.setText(lengthLeft);
                        }
                    }
                    else {
                        mLengthLeft.setText(this.getString(R.string.unknown));
                    }
				} else if (substrateModel.getSubstarteStatus().equalsIgnoreCase(
						"Low")) {
					this.mLengthLeft.setText(this.getString(R.string.low));
				} else {
					this.mLengthLeft.setText(this.getString(R.string.unknown));
				}
			} else {
				this.mLengthLeft.setText(this.getString(R.string.unknown));
			}

		} else {
			this.mSubstrateMediaName.setText(this.getString(R.string.unknown));
			this.mSubstrateMediaFormatSpec1.setText(this
					.getString(R.string.unknown));
			this.mLengthLeft.setText(this.getString(R.string.unknown));
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
        LocaleUtility.setUnitSystem();
		// The unit system is set first because updateUI reads the unit preference while formatting
		// the width and length.
		this.updateUI(this.mModel);
        // Status bar notifications are cleared each time the screen comes to the front.
        NotificationBadgeUtils.clearAllStatusBarNotification(this);
	}
}
