/*
 * Shows the details of one print job from a PrinterHistoryModel passed under the "job_info" key,
 * either in the launching intent or in saved state. onCreate binds the views and sets their
 * typefaces, then reads the model. onResume calls LocaleUtility.setUnitSystem and then updateUi,
 * so the text is rebuilt each time the screen comes back to the front. updateUi fills each field,
 * putting the unknown string in place of missing values and converting size, ink and substrate
 * figures through MathUtils and StringUtils. The area unit beside the substrate figure comes from
 * getUnit, which uses the stored language preference when it is set and the device locale
 * otherwise.
 */
package com.hp.latextogo;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import com.hp.helper.PreferenceHelper;
import com.hp.models.PrinterHistoryModel;
import com.hp.utilities.DateUtils;
import com.hp.utilities.LocaleUtility;
import com.hp.utilities.LoggerGeneral;
import com.hp.utilities.MathUtils;
import com.hp.utilities.StringUtils;
import com.hp.utilities.TypefaceApplication;

import java.util.Locale;

/**
 * Screen that lists the fields of a single job record; it holds no state beyond its views and that
 * record.
 */
public class DocumentActivity extends BaseActivity {

    /**
     * Label views hold fixed captions, while the matching value views receive the job data in
     * updateUi.
     */
    private TextView mPrinterModeLabel;
    private TextView mJobStatusLabel;
    private TextView mPrinterTimeLabel;
    private TextView mSubstrateNamelabel;
    private TextView mTotalInkConsumptionLabel;
    private TextView mTotalSubstrateConsumptionLabel;
    private TextView mPrinterMode;
    private TextView mJobDefaultName;
    private TextView mPrinterTime;
    private TextView mSubstrateName;
    private TextView mSize;
    private TextView mTotalInkConsumption;
    private TextView mTotalSubstrateConsumption;
    private TextView mJobStatusDescription;
    private TextView mSimpleHeaderText;
    private TextView mMeterSquare;
    /**
     * The job record that updateUi reads every value from; it is set in onCreate before onResume
     * runs updateUi, and is written back under "job_info" when state is saved.
     */
    private PrinterHistoryModel mHistoryModel;
    /**
     * Tag for the debug log lines written while the substrate figure and its unit are worked out.
     */
    private static final String TAG=DocumentActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_document);
        // init must run after setContentView, because findViewById only finds views once the
        // layout is inflated.
        init();
        readIntent();
        // The saved bundle is read after the intent, so on recreation the value stored by
        // onSaveInstanceState replaces the model taken from the intent.
        if(savedInstanceState!=null) {
            mHistoryModel = (PrinterHistoryModel) savedInstanceState.get("job_info");
        }
    }

    private void readIntent() {
        // Reads the model only when the intent carries extras; otherwise mHistoryModel is left as
        // it was.
        if (getIntent().getExtras() != null) {
            mHistoryModel = (PrinterHistoryModel) getIntent().getSerializableExtra("job_info");
        }
    }

    /**
     * Takes the clicked View, as layout click handlers do; finishing closes this screen and
     * returns to the activity that started it.
     */
    public void cancel(View v) {
        finish();
    }

    private void init() {
        mSimpleHeaderText = (TextView) findViewById(R.id.simple_header_text);
        // met is used only for the header and the job name; metLight is applied to every other
        // label and value.
        Typeface met = TypefaceApplication.getmHpSimplifiedBold();
        Typeface metLight = TypefaceApplication.getmHpSimpleifiedRegular();

        mJobStatusLabel = (TextView) findViewById(R.id.job_status_label);
        mPrinterTimeLabel = (TextView) findViewById(R.id.printer_time_label);
        mSubstrateNamelabel = (TextView) findViewById(R.id.substrate_name_label);
        // Kept local because its text is never changed after this point.
        TextView mSizeLabel = (TextView) findViewById(R.id.size_label);
        mTotalInkConsumptionLabel = (TextView) findViewById(R.id.total_ink_consumption_label);
        mTotalSubstrateConsumptionLabel = (TextView) findViewById(R.id.total_substrate_consumption_label);

        mJobDefaultName = (TextView) findViewById(R.id.job_default_name);
        mPrinterTime = (TextView) findViewById(R.id.printer_time);
        mSubstrateName = (TextView) findViewById(R.id.substrate_name);
        mSize = (TextView) findViewById(R.id.size);
        mTotalInkConsumption = (TextView) findViewById(R.id.total_ink_consumption);
        mTotalSubstrateConsumption = (TextView) findViewById(R.id.total_substrate_consumption);
        mJobStatusDescription = (TextView) findViewById(R.id.job_status_description);
        mPrinterModeLabel = (TextView) findViewById(R.id.printer_mode_label);
        mPrinterMode = (TextView) findViewById(R.id.printer_mode);
        mMeterSquare = (TextView) findViewById(R.id.meter_square_text);
        mPrinterModeLabel.setTypeface(metLight);
        mPrinterMode.setTypeface(metLight);
        mJobStatusLabel.setTypeface(metLight);
        mPrinterTimeLabel.setTypeface(metLight);
        mSubstrateNamelabel.setTypeface(metLight);
        mSizeLabel.setTypeface(metLight);
        mTotalInkConsumptionLabel.setTypeface(metLight);
        mTotalSubstrateConsumptionLabel.setTypeface(metLight);
        mMeterSquare.setTypeface(metLight);
        mPrinterTime.setTypeface(metLight);
        mSubstrateName.setTypeface(metLight);
        mSize.setTypeface(metLight);
        mTotalInkConsumption.setTypeface(metLight);
        mJobStatusDescription.setTypeface(metLight);
        mTotalSubstrateConsumption.setTypeface(metLight);
        mSimpleHeaderText.setTypeface(met);
        mJobDefaultName.setTypeface(met);
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Uses the same key that onCreate reads, so the model survives recreation such as a
        // rotation.
        outState.putSerializable("job_info",mHistoryModel);
    }

    /**
     * Opens SettingsActivity on top; when the user comes back, onResume runs again and picks up a
     * changed unit or language preference.
     */
    public void settings(View v) {
        Intent i = new Intent(getApplicationContext(), SettingsActivity.class);
        startActivity(i);
    }

    private void updateUi() {
        // Captions are reset from string resources on each call, alongside the values.
        mJobDefaultName.setText(getString(R.string.jobs_info));
        mJobStatusLabel.setText(getString(R.string.status));
        mPrinterTimeLabel.setText(getString(R.string.printing_time));
        mPrinterModeLabel.setText(getString(R.string.print_mode));
        mSubstrateNamelabel.setText(getString(R.string.substrate_name));
        mTotalInkConsumptionLabel.setText(getString(R.string.total_ink_consumption));
        mTotalSubstrateConsumptionLabel.setText(getString(R.string.total_substrate_consumption));
        // Each value starts as the literal Unknown and is replaced by the model's field when that
        // field is not null. It is then passed to StringUtils.checkNullString, and when that
        // returns true the localized unknown string is used instead.
        String mState = "Unknown";
        String mTimeStamp = "Unknown";
        String mSubstrate = "Unknown";
        String mInkConsumption = "Unknown";
        String mSubstrateCounsumption = "Unknown";
        String mJobName = "Unknown";
        String mPrintMode = "Unknown";
        if (mHistoryModel.getEndState() != null) {
            mState = mHistoryModel.getEndState();
        }
        if (StringUtils.checkNullString(mState))
            mState = getString(R.string.unknown);

        // StringUtils.getDocumentPrintingState turns the stored end state into the status text.
        mJobStatusDescription.setText(StringUtils.getDocumentPrintingState(this, mState));


        if (mHistoryModel.getCompletionTime() != null) {
            mTimeStamp = mHistoryModel.getCompletionTime();

        }
        if (StringUtils.checkNullString(mTimeStamp)) {
            mTimeStamp = getString(R.string.unknown);
        } else {
            // Only a present timestamp goes through DateUtils.getJobHistoryLocalizedDate; the
            // unknown string is shown unchanged.
            mTimeStamp = DateUtils.getJobHistoryLocalizedDate(mTimeStamp);
        }

        mPrinterTime.setText(mTimeStamp);

        if (mHistoryModel.getSubstrateName() != null) {
            mSubstrate = mHistoryModel.getSubstrateName();

        }
        if (StringUtils.checkNullString(mSubstrate)) {
            mSubstrate = getString(R.string.unknown);
        }

        mSubstrateName.setText(mSubstrate);

        // Size needs both dimensions. Each is parsed with getDoubleValue, converted by
        // getInchValue and rounded by getRoundOffValue, then the two are joined as width X length
        // plus the inches string. For example, rounded results of 12 and 18 give "12 X 18 "
        // followed by that string.
        if ((mHistoryModel.getWidth() != null) && (mHistoryModel.getLength() != null)) {

            if (StringUtils.checkNullString(mHistoryModel.getWidth()) || StringUtils.checkNullString(mHistoryModel.getLength())) {
                mSize.setText(getString(R.string.unknown));
            } else {
                mSize.setText((MathUtils.getRoundOffValue(MathUtils.getInchValue(MathUtils.getDoubleValue(mHistoryModel.getWidth())))) + " X "
                        + (MathUtils.getRoundOffValue(MathUtils.getInchValue(MathUtils.getDoubleValue(mHistoryModel.getLength())))) + " " + getString(R.string.inches));
            }

        } else {
            // A null dimension shows the literal Unknown here, not the string resource used when
            // checkNullString returns true.
            mSize.setText("Unknown");

        }

        if (mHistoryModel.getInkConsumption() != null) {
            mInkConsumption = mHistoryModel.getInkConsumption();

        }

        if (StringUtils.checkNullString(mInkConsumption)) {
            mTotalInkConsumption.setText(getString(R.string.unknown));
        } else {

            // Ink is parsed, converted with getMlValue, rounded, and followed by the ml string.
            mTotalInkConsumption.setText(MathUtils.getRoundOffValue(MathUtils.getMlValue(MathUtils.getDoubleValue(mInkConsumption))) + " " + getString(R.string.ml));

        }

        if (mHistoryModel.getSubstrateConsumption() != null) {
        	mSubstrateCounsumption = mHistoryModel.getSubstrateConsumption();

        }
    	// When the figure is missing, mMeterSquare is not set and keeps whatever text it had
    	// before.
    	if (StringUtils.checkNullString(mSubstrateCounsumption)) {
            mTotalSubstrateConsumption.setText(getString(R.string.unknown));
        } else {
            String msubstrateValue;
            // The unit preference picks the branch. true is passed to getSubStrateConsumtion along
            // with the record's own consumption unit, and false takes the other branch; both
            // branches log their inputs before converting.
            if(PreferenceHelper.getUnitPreference()){
                LoggerGeneral.showLogger(TAG,"I am in imperial unit is " +mHistoryModel.getSubstrateConsumptionUnit()+ "SubstrateConsumption is "+MathUtils.getDoubleValue(mSubstrateCounsumption),"DEBUG");   
                msubstrateValue= StringUtils.getSubStrateConsumtion(true, mHistoryModel.getSubstrateConsumptionUnit(), MathUtils.getDoubleValue(mSubstrateCounsumption));
            }            
            else {
            	LoggerGeneral.showLogger(TAG,"I am in metric unit is " +mHistoryModel.getSubstrateConsumptionUnit()+ "SubstrateConsumption is "+MathUtils.getDoubleValue(mSubstrateCounsumption),"DEBUG");   
                msubstrateValue = StringUtils.getSubStrateConsumtion(false, mHistoryModel.getSubstrateConsumptionUnit(), MathUtils.getDoubleValue(mSubstrateCounsumption));    
                
            }
            LoggerGeneral.showLogger(TAG,"Substrate Value is [" +msubstrateValue+ "]","DEBUG");   
            mTotalSubstrateConsumption.setText(msubstrateValue);
            // The unit label is chosen from the same preference as the figure, so the number and
            // its unit follow one unit system.
            mMeterSquare.setText(getUnit(PreferenceHelper.getUnitPreference()));
        }


        if (mHistoryModel.getFileName() != null) {
            mJobName = mHistoryModel.getFileName();

        }
        if (StringUtils.checkNullString(mJobName)) {
            mJobDefaultName.setText(getString(R.string.unknown));
        } else {
            // A present file name is shown with the info string appended, replacing the jobs_info
            // caption set at the top of this method.
            mJobDefaultName.setText(mJobName+ " " + getString(R.string.info));

        }

        if (mHistoryModel.getPrintMode() != null) {
            mPrintMode = mHistoryModel.getPrintMode();

        }

        if (StringUtils.checkNullString(mPrintMode))
            mPrintMode = getString(R.string.unknown);

        // Trimmed so leading or trailing spaces in the stored mode are not shown.
        mPrinterMode.setText(mPrintMode.trim());

    }

    @Override
    protected void onResume() {
        super.onResume();
        // setUnitSystem runs first, so any change it makes is in place when updateUi reads
        // PreferenceHelper.getUnitPreference.
        LocaleUtility.setUnitSystem();
        updateUi();
    }


    /**
     * A non-empty stored language takes priority over the device locale. For example, a preference
     * of fr_FR with isImperial true gives p with a superscript 2, and no preference with a device
     * locale of en_US gives ft with a superscript 2.
     */
    private Spanned getUnit(boolean isImperial) {

    	Spanned unit;
        if (!(PreferenceHelper.getLanguage().isEmpty())) {
            String preferanceLang=PreferenceHelper.getLanguage();

            LoggerGeneral.showLogger(TAG, "Preference language set is "+preferanceLang,"DEBUG");
            if(isImperial)
            	unit=getImperialUnitsFromPreference(preferanceLang);
            else
            	unit=getMetricFromPreference(preferanceLang);
        } else {
        	
        	if (isImperial) {
				unit = getImperialUnitsFromLocale();    
				
			}else {
				unit = getMetricsUnitFromLocale();
			}
        }
        return unit;
	}

	/**
	 * Only a default locale starting with zh_CN gets the Chinese unit text. Every other locale
	 * gets m with a small superscript 2, which Html.fromHtml builds from the sup and small tags.
	 */
	private Spanned getMetricsUnitFromLocale() {
		Spanned metricUnit;
		if (Locale.getDefault().toString().startsWith("zh_CN")) {
			metricUnit = Html.fromHtml("平方米"); 

		}else {
			metricUnit = Html.fromHtml("m<sup><small>2</small></sup>");
		}
		return metricUnit;
	}

	
	
	
	/**
	 * Compares the whole preference value and ignores case, so zh_cn matches but zh_CN_#Hans does
	 * not; everything else gets m with a superscript 2.
	 */
	private Spanned getMetricFromPreference(String preferanceLang) {

		Spanned metricUnit;
		if (preferanceLang.equalsIgnoreCase("zh_CN")) {
			metricUnit = Html.fromHtml("平方米"); 

		}else {
			metricUnit = Html.fromHtml("m<sup><small>2</small></sup>");
		}
		return metricUnit;

	}

	private Spanned getImperialUnitsFromLocale() {
	      // Branches are tested in order and the first matching prefix wins. zh_TW and zh_HK map
	      // to f with a superscript 2, while any other zh locale, such as zh_SG, falls through to
	      // the default.
	      Spanned imperialUnit=Html.fromHtml("ft<sup><small>2</small></sup>");
	      // Locale.toString() gives language_COUNTRY with an optional tail, so "en_US" matches
	      // "en" and "zh_CN_#Hans" still matches "zh_CN". When no prefix matches, this returns
	      // ft with a superscript 2.
	      if(Locale.getDefault().toString().startsWith("en")) {
	        	imperialUnit = Html.fromHtml("ft<sup><small>2</small></sup>");
	      
	       }
	      else if(Locale.getDefault().toString().startsWith("fr")) {
	          	// fr_CA also lands here, since only the language prefix is checked.
	          	imperialUnit = Html.fromHtml("p<sup><small>2</small></sup>");
	      }
	       else if(Locale.getDefault().toString().startsWith("it")) {
	          	imperialUnit = Html.fromHtml("f<sup><small>2</small></sup>");
	      }
	       
	       else if(Locale.getDefault().toString().startsWith("de")) {
	          	imperialUnit = Html.fromHtml("f<sup><small>2</small></sup>");
	      }
	       else if(Locale.getDefault().toString().startsWith("es")) {
	          	imperialUnit = Html.fromHtml("p<sup><small>2</small></sup>");
         }
	       else if(Locale.getDefault().toString().startsWith("pt")) {
	          	imperialUnit = Html.fromHtml("f<sup><small>2</small></sup>");
	      }
	      else if(Locale.getDefault().toString().startsWith("ca")) {
	          	imperialUnit = Html.fromHtml("p<sup><small>2</small></sup>");
        }
	      else if(Locale.getDefault().toString().startsWith("ru")) {
	          	imperialUnit = Html.fromHtml("ф<sup><small>2</small></sup>");
       }
	      else if(Locale.getDefault().toString().startsWith("ja")) {
	          	imperialUnit = Html.fromHtml("f<sup><small>2</small></sup>");
       }
	      
	      else if(Locale.getDefault().toString().startsWith("ko")) {
	          	imperialUnit = Html.fromHtml("f<sup><small>2</small></sup>");
       }
	      

	      else if(Locale.getDefault().toString().startsWith("zh_CN")) {
	          	// Plain text with no superscript markup, unlike the other branches.
	          	imperialUnit = Html.fromHtml("平方英尺"); 
             	 	
        }
	      else if(Locale.getDefault().toString().startsWith("zh_TW")||Locale.getDefault().toString().startsWith("zh_HK"))
	        {
	        	imperialUnit = Html.fromHtml("f<sup><small>2</small></sup>");
	        }
	      
		return imperialUnit; 
	}

	private Spanned getImperialUnitsFromPreference(String preferanceLang) {
      // Example: a stored ca_CA matches the ca_Ca test because case is ignored, which gives p with
      // a superscript 2. en_US is not listed, so it keeps the default.
      Spanned imperialUnit=Html.fromHtml("ft<sup><small>2</small></sup>");
      // Preference values are compared whole, ignoring case, so only these exact tags resolve. Any
      // other stored value returns ft with a superscript 2.
      if(preferanceLang.equalsIgnoreCase("en_EN")) {
        	imperialUnit = Html.fromHtml("ft<sup><small>2</small></sup>");
      
       }
      else if(preferanceLang.equalsIgnoreCase("fr_FR")) {
          	imperialUnit = Html.fromHtml("p<sup><small>2</small></sup>");
      }
       else if(preferanceLang.equalsIgnoreCase("it_IT")) {
          	imperialUnit = Html.fromHtml("f<sup><small>2</small></sup>");
      }
       
       else if(preferanceLang.equalsIgnoreCase("de_DE")) {
          	imperialUnit = Html.fromHtml("f<sup><small>2</small></sup>");
      }
       else if(preferanceLang.equalsIgnoreCase("es_ES")) {
          	imperialUnit = Html.fromHtml("p<sup><small>2</small></sup>");
     }
       else if(preferanceLang.equalsIgnoreCase("pt_PT")) {
          	imperialUnit = Html.fromHtml("f<sup><small>2</small></sup>");
      }
      else if(preferanceLang.equalsIgnoreCase("ca_Ca")) {
          	imperialUnit = Html.fromHtml("p<sup><small>2</small></sup>");
    }
      else if(preferanceLang.equalsIgnoreCase("ru_RU")) {
          	imperialUnit = Html.fromHtml("ф<sup><small>2</small></sup>");
   }
      else if(preferanceLang.equalsIgnoreCase("ja_JA")) {
          	imperialUnit = Html.fromHtml("f<sup><small>2</small></sup>");
   }
      
      else if(preferanceLang.equalsIgnoreCase("ko_KO")) {
          	imperialUnit = Html.fromHtml("f<sup><small>2</small></sup>");
   }
      

      else if(preferanceLang.equalsIgnoreCase("zh_CN")) {
          	// Plain text with no superscript markup, matching the zh_CN result of
          	// getImperialUnitsFromLocale.
          	imperialUnit = Html.fromHtml("平方英尺"); 
         	 	
    }
      else if(preferanceLang.equalsIgnoreCase("zh_TW")||preferanceLang.equalsIgnoreCase("zh_HK"))
        {
        	// Either of the two tags gives the same f with a superscript 2.
        	imperialUnit = Html.fromHtml("f<sup><small>2</small></sup>");
        }
      
	return imperialUnit;
   
		
	}

}
