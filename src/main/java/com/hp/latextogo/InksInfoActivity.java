/*
 * Shows a printer's ink cartridges: one small bar, level text and warning icon per cartridge, plus
 * a detail panel for one selected cartridge with a large bar and a marker pin above its block.
 * onCreate loads a MainPrinterMenuModel from the launching intent or from saved state. It then
 * fills every small bar from the model's ink list, fills the detail panel for the selected label
 * code, and moves the pin once the first layout pass ends. Tapping a block repeats the detail and
 * pin steps for that code. The selected code, a language-neutral status key and the last
 * expiration date live in fields, so onSaveInstanceState can restore the selection and onResume
 * can relabel after a locale change.
 */
package com.hp.latextogo;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hp.helper.LocaleHelper;
import com.hp.models.InkModel;
import com.hp.models.MainPrinterMenuModel;
import com.hp.utilities.DateUtils;
import com.hp.utilities.LocaleUtility;
import com.hp.utilities.LoggerGeneral;
import com.hp.utilities.StringUtils;
import com.hp.utilities.TypefaceApplication;
import com.hp.views.ProgressBarAnimation;

import java.util.ArrayList;
import java.util.HashMap;

public class InksInfoActivity extends BaseActivity implements View.OnClickListener{
	
	private static final String TAG = InksInfoActivity.class.getSimpleName();
	
	/**
	 * Printer data for the whole screen, read from the intent or from restored state and
	 * serialized again in onSaveInstanceState.
	 */
	private MainPrinterMenuModel mMainPrinterModel;
	
	/**
	 * Large bar of the detail panel, shared by all seven colors; displayCurrentInkDetails swaps
	 * its drawable for each one.
	 */
	private ProgressBar mInkColorProgress;
	private ProgressBar mMagentaColorBlockProgress;
	private ProgressBar mYellowColorBlockProgress;
	private ProgressBar mMkColorBlockProgress;
	private ProgressBar mCColorBlockProgress;
	private ProgressBar mOpColorBlockProgress;
	private ProgressBar mLmColorBlockProgress;
	private ProgressBar mLcColorBlockProgress;
	
	private TextView mInkProductNumber;
	private TextView mInkVolume;
	private TextView mMagentaBlock;
	private TextView mYellowBlock;
	private TextView mMkBlock;
	private TextView mCBlock;
	private TextView mOpBlock;
	private TextView mLmBlock;
	private TextView mLcBlock;
	private TextView mInkCatridgeStatus;
	private TextView mInkStatusLabel;
	private TextView mInkProductNumberLabel;
	private TextView mInkVolumeLabel;
	private TextView mInkProductName;
	private TextView mInkExpirationDate;
	private ImageView mInkWarning;
	private RelativeLayout mMagentaBlockContainer;
	private RelativeLayout mYellowBlockContainer;
	private RelativeLayout mMkBlockContainer;
	private RelativeLayout mCBlockContainer;
	private RelativeLayout mOpBlockContainer;
	private RelativeLayout mLmBlockContainer;
	private RelativeLayout mLcBlockContainer;
	private TextView mInkPercentage;
	/**
	 * Label code of the selected cartridge, one of M, Y, K, C, OP, LM or LC. It starts at magenta
	 * to match the default selection on a fresh start.
	 */
	private String mCurrentColor = "M";
	private TextView mInkCatridgeColor;
	private TextView mInkCatridgeLabel;
	private ImageView mMagentaWarning;
	private ImageView mYellowWarning;
	private ImageView mMkWarning;
	private ImageView mCWarning;
	private ImageView mOpWarning;
	private ImageView mLmWarning;
	private ImageView mLcWarning;
	private TextView mInkProductNameLabel;
	private RelativeLayout mParent;
	/**
	 * Marker that animatePin slides horizontally over the selected block.
	 */
	private View mPin;
	/**
	 * Locale helper captured in init and replaced in onResume, used to detect a language change.
	 */
	private LocaleHelper mLocaleHelper;
	private TextView mInkExpirationLabel;
	/**
	 * Raw expiration date of the last cartridge that getInkDetails matched, kept so updateLabels
	 * can format it again.
	 */
	private String mExpirationDate;
	private TextView mInkInfoLabel;
	/**
	 * Language-neutral status key (ok, Unknown, out_of_ink, missing or low_on_ink), set by
	 * updateCurrentInkState and turned into text by updateLabels.
	 */
	private String mInkStatus;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ink_info);
		// init must run first, because every later step writes to the views it looks up.
		init();
		readIntent();
		// The saved model, when present, replaces the one read from the intent, so a recreated
		// activity shows the data it had when saved.
		if(savedInstanceState!=null){
			mMainPrinterModel = (MainPrinterMenuModel) savedInstanceState.getSerializable("printer_details");
		}
		// This step and the ones after it dereference mMainPrinterModel without a null check, so
		// the intent or the saved state must have supplied it.
		initializeInkBars();
		displayCurrentSelectedInkInfo(savedInstanceState);
		adjustPinPosition(savedInstanceState);
	}

	/**
	 * Defers the pin move until the view tree has been laid out, because before that getWidth
	 * returns 0 and screen locations are not final, so animatePin would compute a meaningless
	 * target. The listener removes itself on its first call, so this placement happens once per
	 * creation; later moves come from onClick.
	 */
	private void adjustPinPosition( final Bundle savedInstanceState) {
		ViewTreeObserver viewTreeObserver = mParent.getViewTreeObserver();
		viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			
			@Override
			public void onGlobalLayout() {
				mParent.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				if(savedInstanceState!=null){
					// The key is written by onSaveInstanceState from mCurrentColor, which is only
					// ever assigned one of the seven codes, so the receiver here is not null. A
					// code matching no branch leaves the pin where it is.
					mCurrentColor = savedInstanceState.getString("current_color_progress");
					if(mCurrentColor.equalsIgnoreCase("M")){
						animatePin(mMagentaBlockContainer);
					}else if(mCurrentColor.equalsIgnoreCase("Y")){
						animatePin(mYellowBlockContainer);
					}else if(mCurrentColor.equalsIgnoreCase("K")){
						animatePin(mMkBlockContainer);
					}else if(mCurrentColor.equalsIgnoreCase("C")){
						animatePin(mCBlockContainer);
					}else if(mCurrentColor.equalsIgnoreCase("OP")){
						animatePin(mOpBlockContainer);
					}
					else if(mCurrentColor.equalsIgnoreCase("LM")){
						animatePin(mLmBlockContainer);
					}
					else if(mCurrentColor.equalsIgnoreCase("LC")){
						animatePin(mLcBlockContainer);
					}
				}else{
					// A fresh start selects magenta, matching the default of mCurrentColor.
					animatePin(mMagentaBlockContainer);
				}
			}
		});
	}

	/**
	 * Maps the selected label code to the index that displayCurrentInkDetails takes: M 0, Y 1, K
	 * 2, C 3, OP 4, LM 5, LC 6. The same code list appears in adjustPinPosition, onClick and
	 * updateLabels, so a new cartridge needs an entry in each.
	 */
	private void displayCurrentSelectedInkInfo(Bundle savedInstanceState) {
		if(savedInstanceState!=null){
			mCurrentColor = savedInstanceState.getString("current_color_progress");
			// The restored status is overwritten once displayCurrentInkDetails reaches
			// updateCurrentInkState, which sets mInkStatus on both of its paths for any of the
			// seven codes.
			mInkStatus = savedInstanceState.getString("current_ink_status");
			if(mCurrentColor.equalsIgnoreCase("M")){
				displayCurrentInkDetails(0);
			}else if(mCurrentColor.equalsIgnoreCase("Y")){
				displayCurrentInkDetails(1);
			}else if(mCurrentColor.equalsIgnoreCase("K")){
				displayCurrentInkDetails(2);
			}else if(mCurrentColor.equalsIgnoreCase("C")){
				displayCurrentInkDetails(3);
			}else if(mCurrentColor.equalsIgnoreCase("OP")){
				displayCurrentInkDetails(4);
			}else if(mCurrentColor.equalsIgnoreCase("LM")){
				displayCurrentInkDetails(5);
			}else if(mCurrentColor.equalsIgnoreCase("LC")){
				displayCurrentInkDetails(6);
			}
		}else{
			displayCurrentInkDetails(0);
		}
	}

	/**
	 * Fills the small bars in one pass over the ink list. A missing max capacity, level or state
	 * falls back to "1", "0" and "Unknown", which gives 0% and a hidden warning. An entry without
	 * a label code is skipped, so its block keeps what the layout gave it.
	 */
	private void initializeInkBars() {
		if(mMainPrinterModel.getmPrinterInkModel()!=null &&
				mMainPrinterModel.getmPrinterInkModel().getInkModelList()!=null){
			ArrayList<InkModel> inkModelList = mMainPrinterModel.getmPrinterInkModel().getInkModelList();
			// When two entries carry the same label code, the later one overwrites the earlier on
			// the small bars, while getInkDetails uses the first match for the detail panel.
			for (int inkCounter = 0; inkCounter < inkModelList.size(); inkCounter++) {
				String maxCapacity = "1";
				String initialCapacity = "0";
				String measuredState = "Unknown";
				if(inkModelList.get(inkCounter).getMaxCapacity()!=null){
					maxCapacity = inkModelList.get(inkCounter).getMaxCapacity();
				}
				if(inkModelList.get(inkCounter).getLevel()!=null){
					initialCapacity = inkModelList.get(inkCounter).getLevel();
				}
				if(inkModelList.get(inkCounter).getMeasuredQuantityState()!=null){
					measuredState = inkModelList.get(inkCounter).getMeasuredQuantityState();
				}
				if(inkModelList.get(inkCounter).getConsumableLabelCode()!=null){
					displayBottomInkProgressColor(inkModelList.get(inkCounter).getConsumableLabelCode(), maxCapacity, initialCapacity,measuredState);
				}
			}
		}
	}

	private void readIntent() {
		// Without extras, mMainPrinterModel stays null unless saved state supplies it afterwards.
		if(getIntent().getExtras()!=null){
			mMainPrinterModel = (MainPrinterMenuModel) getIntent().getSerializableExtra("printer_details");
		}
	}

	/**
	 * Slides the pin horizontally toward the given block, using screen coordinates from
	 * findCordinates. The target is the block's left screen edge minus half the block width, minus
	 * half the pin width, minus a fixed 5 px. For a block at x 300 that is 100 wide and a pin 20
	 * wide: 300 - 50 - 10 - 5 = 235. translationX is animated from the pin's current screen x to
	 * that target over 1 ms, so the move looks instant.
	 */
	private void animatePin(RelativeLayout progressBackgroundBlock) {  
		int defaultOffset = 5;
		int[] progressBarCordinates = findCordinates(progressBackgroundBlock);
		int backgroundBlockWidth = progressBackgroundBlock.getWidth()/2;
		int[] pincordinates = findCordinates(mPin);
		int x = progressBarCordinates[0] - backgroundBlockWidth - (mPin.getWidth()/2);
		x = x - defaultOffset;
		ObjectAnimator transAnimation = ObjectAnimator.ofFloat(mPin, "translationX", new  float[]{pincordinates[0],x});
		transAnimation.setDuration(1);
		transAnimation.start();
	}  
	
	/**
	 * Runs the project's ProgressBarAnimation on the bar for 1000 ms from oldRating to newRating.
	 * updateCurrentInkState always passes 0 as the start, so each selection refills the large bar
	 * from empty.
	 */
	private void animateProgressBar(ProgressBar progressBar, int oldRating, int newRating) {
		ProgressBarAnimation anim = new ProgressBarAnimation(progressBar, oldRating, newRating);
		anim.setDuration(1000L);
		progressBar.startAnimation(anim);
	}

	/**
	 * Returns the level as a whole percent of the max capacity, rounded to nearest. Both values
	 * are divided by ten first, which cancels out in the ratio: level "455" over max "1000" gives
	 * 100 * 45.5 / 100 = 45.5, rounded to 46. Callers must pass strings that Float.valueOf can
	 * parse. A null argument returns 0, and a max of "0" raises no exception, since float division
	 * by zero gives infinity or NaN before Math.round.
	 */
	private int calculatePercentage(String maxCapacity,String initialCapacity) {
		int percentage = 0;
		if(maxCapacity!=null && initialCapacity!=null){
			float cap = Float.valueOf(initialCapacity);
			cap = cap/10.0F;
			float maxCap = Float.valueOf(maxCapacity);
			maxCap = maxCap/10.0F;
			float result = 100.0F * cap;
			result = result/maxCap;
			percentage= Math.round(result);
		}
		return percentage;
	}
	
	/**
	 * Closes the screen; the unused View parameter gives it the signature android:onClick handlers
	 * need.
	 */
	public void cancel(View view) {
		finish();
	}
	
	/**
	 * Sets one small bar, its level text and its warning icon for the cartridge whose label code
	 * is Color; a code matching none of the seven leaves every block untouched. The bar gets the
	 * rounded percent while the text gets the level divided by ten and truncated, so level "455"
	 * of max "1000" shows a bar at 46 beside the text "45". The warning shows only for a state
	 * other than ok, Unknown or missing, so a missing cartridge is not flagged here, though the
	 * detail panel flags it.
	 */
	private void displayBottomInkProgressColor(String Color, String maximumCapacity, String initialCapacity, String measuredQuantityState){
		LoggerGeneral.showLogger(InksInfoActivity.class.getSimpleName(), "Color is ["+Color+"] Max capacity is ["
							+maximumCapacity+"]initial capacity is ["+initialCapacity+"]", "DEBUG");

		int percentage = 0;
		if(Color!=null && maximumCapacity!=null && initialCapacity!=null){
			// Values flagged by StringUtils.checkNullString get the same fallbacks
			// initializeInkBars uses for nulls; the code "0" matches no branch below, so such an
			// entry changes nothing.
			if(StringUtils.checkNullString(Color)){
				Color = "0";
			}
			if(StringUtils.checkNullString(maximumCapacity)){
				maximumCapacity = "1";
			}
			if(StringUtils.checkNullString(initialCapacity)){
				initialCapacity = "0";
			}
			percentage = calculatePercentage(maximumCapacity, initialCapacity);
			// Divided by ten and truncated, so a level of "455" shows as "45", and so does "455.5".
			String displayCapacity = String.valueOf((int) (Float.valueOf(initialCapacity)/10));
			if(Color.equalsIgnoreCase("M")){
				mMagentaColorBlockProgress.setProgress(percentage);
				mMagentaBlock.setText(displayCapacity);
				// measuredQuantityState is dereferenced directly; initializeInkBars passes
				// "Unknown" in place of null.
				if(measuredQuantityState.equalsIgnoreCase("ok")){
					mMagentaWarning.setVisibility(View.GONE);
				}else if(measuredQuantityState.equalsIgnoreCase("Unknown") || measuredQuantityState.equalsIgnoreCase("missing")){
					mMagentaWarning.setVisibility(View.GONE);
				}else{
					mMagentaWarning.setVisibility(View.VISIBLE);
				}
			}
			// These are separate ifs rather than else-if, but the seven codes are distinct, so at
			// most one block runs for a given code.
			if (Color.equalsIgnoreCase("Y")) {
				mYellowColorBlockProgress.setProgress(percentage);
				mYellowBlock.setText(displayCapacity);
				if(measuredQuantityState.equalsIgnoreCase("ok")){
					mYellowWarning.setVisibility(View.GONE);
				}else if(measuredQuantityState.equalsIgnoreCase("Unknown") || measuredQuantityState.equalsIgnoreCase("missing")){
					mYellowWarning.setVisibility(View.GONE);
				}else{
					mYellowWarning.setVisibility(View.VISIBLE);
				}
			}
			if (Color.equalsIgnoreCase("K")) {
				mMkColorBlockProgress.setProgress(percentage);
				mMkBlock.setText(displayCapacity);
				if(measuredQuantityState.equalsIgnoreCase("ok")){
					mMkWarning.setVisibility(View.GONE);
				}else if(measuredQuantityState.equalsIgnoreCase("Unknown") || measuredQuantityState.equalsIgnoreCase("missing")){
					mMkWarning.setVisibility(View.GONE);
				}else{
					mMkWarning.setVisibility(View.VISIBLE);
				}
			}
			if (Color.equalsIgnoreCase("C")) {
				mCColorBlockProgress.setProgress(percentage);
				mCBlock.setText(displayCapacity);
				if(measuredQuantityState.equalsIgnoreCase("ok")){
					mCWarning.setVisibility(View.GONE);
				}else if(measuredQuantityState.equalsIgnoreCase("Unknown") || measuredQuantityState.equalsIgnoreCase("missing")){
					mCWarning.setVisibility(View.GONE);
				}else{
					mCWarning.setVisibility(View.VISIBLE);
				}
			}
			if (Color.equalsIgnoreCase("OP")) {
				mOpColorBlockProgress.setProgress(percentage);
				mOpBlock.setText(displayCapacity);
				if(measuredQuantityState.equalsIgnoreCase("ok")){
					mOpWarning.setVisibility(View.GONE);
				}else if(measuredQuantityState.equalsIgnoreCase("Unknown") || measuredQuantityState.equalsIgnoreCase("missing")){
					mOpWarning.setVisibility(View.GONE);
				}else{
					mOpWarning.setVisibility(View.VISIBLE);
				}
			}
			if (Color.equalsIgnoreCase("LM")) {
				mLmColorBlockProgress.setProgress(percentage);
				mLmBlock.setText(displayCapacity);
				if(measuredQuantityState.equalsIgnoreCase("ok")){
					mLmWarning.setVisibility(View.GONE);
				}else if(measuredQuantityState.equalsIgnoreCase("Unknown") || measuredQuantityState.equalsIgnoreCase("missing")){
					mLmWarning.setVisibility(View.GONE);
				}else{
					mLmWarning.setVisibility(View.VISIBLE);
				}
			}
			if (Color.equalsIgnoreCase("LC")) {
				mLcColorBlockProgress.setProgress(percentage);
				mLcBlock.setText(displayCapacity);
				if(measuredQuantityState.equalsIgnoreCase("ok")){
					mLcWarning.setVisibility(View.GONE);
				}else if(measuredQuantityState.equalsIgnoreCase("Unknown") || measuredQuantityState.equalsIgnoreCase("missing")){
					mLcWarning.setVisibility(View.GONE);
				}else{
					mLcWarning.setVisibility(View.VISIBLE);
				}
			}
			
		}
	}
	
	/**
	 * Points the large bar at the index's color by swapping its progress drawable, then looks up
	 * that cartridge with getInkDetails and passes the result to updateCurrentInkState. An index
	 * outside 0 to 6 changes nothing except making the bar visible.
	 */
	private void displayCurrentInkDetails(int colorIndex) {
		mInkColorProgress.setVisibility(View.VISIBLE);
		HashMap<String, String> inkHashMap = null;
		switch (colorIndex) {
		case 0://Magenta
			mInkColorProgress.setProgressDrawable(getResources().getDrawable(R.drawable.magenta_progress_bar));
			inkHashMap = getInkDetails("M");
			updateCurrentInkState(inkHashMap,mInkColorProgress);
			break;
		case 1: //Yellow
			mInkColorProgress.setProgressDrawable(getResources().getDrawable(R.drawable.yellow_progress_bar));
			inkHashMap = getInkDetails("Y");
			updateCurrentInkState(inkHashMap,mInkColorProgress);
			break;
		case 2: //Black
			mInkColorProgress.setProgressDrawable(getResources().getDrawable(R.drawable.mk_progress_bar));
			inkHashMap = getInkDetails("K");
			updateCurrentInkState(inkHashMap,mInkColorProgress);
			break;
		case 3://Cyan
			mInkColorProgress.setProgressDrawable(getResources().getDrawable(R.drawable.c_progress_bar));
			inkHashMap = getInkDetails("C");
			updateCurrentInkState(inkHashMap,mInkColorProgress);
			break;
		case 4://Latex Optimizer
			mInkColorProgress.setProgressDrawable(getResources().getDrawable(R.drawable.op_progress_bar));
			inkHashMap = getInkDetails("OP");
			updateCurrentInkState(inkHashMap,mInkColorProgress);
			break;
		case 5://Light Magenta
			mInkColorProgress.setProgressDrawable(getResources().getDrawable(R.drawable.lm_progress_bar));
			inkHashMap = getInkDetails("LM");
			updateCurrentInkState(inkHashMap,mInkColorProgress);
			break;
		case 6://Light Cyan
			mInkColorProgress.setProgressDrawable(getResources().getDrawable(R.drawable.lc_progress_bar));
			inkHashMap = getInkDetails("LC");
			updateCurrentInkState(inkHashMap,mInkColorProgress);
			break;

		default:
			break;
		}
	}
	
	/**
	 * Fills a two-element array with the view's left and top on screen in pixels; animatePin uses
	 * only the x value.
	 */
	private int[] findCordinates(View view){
		int[] posXY = new int[2];
		view.getLocationOnScreen(posXY);
		return posXY;
	}
	
	/**
	 * Finds the first ink entry whose label code equals inkLabelCode, ignoring case, and returns
	 * its details as strings under nine keys, each defaulting to "Unknown", "0" or a computed
	 * value. With no matching entry or no ink list the map comes back empty, and
	 * updateCurrentInkState then shows its own fallbacks. A match also stores the expiration date
	 * in mExpirationDate, which updateLabels reads after a locale change.
	 */
	private HashMap<String,String> getInkDetails(String inkLabelCode) {
		HashMap<String,String> inkHashMap = new HashMap<String,String>();
		String expirationDateFinal = "Unknown";
		String productNameFinal = "Unknown";
		String colorLabelFinal = "Unknown";
		String productNumberFinal = "Unknown";
		String inkVolumeFinal = "Unknown";
		String initialCapacityFinal = "Unknown";
		String displayCapacityFinal = "0";
		String measuredQunatitiyStateFinal = "Unknown";
		int percentageFinal = 0;
		if(mMainPrinterModel.getmPrinterInkModel()!=null && 
				mMainPrinterModel.getmPrinterInkModel().getInkModelList()!=null){
			ArrayList<InkModel>inkModelList = mMainPrinterModel.getmPrinterInkModel().getInkModelList();
			for (int inkCounter = 0; inkCounter < inkModelList.size(); inkCounter++) {
				if(mMainPrinterModel.getmPrinterInkModel().getInkModelList().get(inkCounter).getConsumableLabelCode()!=null && 
						mMainPrinterModel.getmPrinterInkModel().getInkModelList().get(inkCounter).getConsumableLabelCode().equalsIgnoreCase(inkLabelCode)){
					// The localized name comes from the requested code, not from the market color
					// value. That value only has to be non-null for a name to be set; otherwise
					// the label stays "Unknown".
					if(inkModelList.get(inkCounter).getMarketColor()!=null){
						if(inkLabelCode.equalsIgnoreCase("M")){
							colorLabelFinal = getString(R.string.magenta);
						}
						if(inkLabelCode.equalsIgnoreCase("LM")){
							colorLabelFinal = getString(R.string.light_magenta);
						}
						if(inkLabelCode.equalsIgnoreCase("LC")){
							colorLabelFinal = getString(R.string.light_cyan);
						}
						if(inkLabelCode.equalsIgnoreCase("C")){
							colorLabelFinal = getString(R.string.cyan);
						}
						if(inkLabelCode.equalsIgnoreCase("OP")){
							colorLabelFinal = getString(R.string.latex_optimizer);
						}
						if(inkLabelCode.equalsIgnoreCase("Y")){
							colorLabelFinal = getString(R.string.yellow);
						}
						if(inkLabelCode.equalsIgnoreCase("K")){
							colorLabelFinal = getString(R.string.black);
						}
					}
					if(inkModelList.get(inkCounter).getMeasuredQuantityState()!=null){
						measuredQunatitiyStateFinal = inkModelList.get(inkCounter).getMeasuredQuantityState();
					}
					if(inkModelList.get(inkCounter).getProductNumber()!=null){
						productNumberFinal = inkModelList.get(inkCounter).getProductNumber();
					}
					// The volume starts as the raw max capacity. When that parses as an integer it
					// becomes the value divided by ten plus the ml string, so "1000" becomes "100"
					// followed by the ml text. A value such as "1000.5" fails Integer.valueOf and
					// is shown raw, without a unit.
					if(inkModelList.get(inkCounter).getMaxCapacity()!=null){
						inkVolumeFinal = inkModelList.get(inkCounter).getMaxCapacity();
						try{
							inkVolumeFinal = String.valueOf(Integer.valueOf(inkModelList.get(inkCounter).getMaxCapacity())/10)+" "+getString(R.string.ml);
						}catch(Exception e){
							e.printStackTrace();
						}
					}
					if(inkModelList.get(inkCounter).getLevel()!=null){
						initialCapacityFinal = inkModelList.get(inkCounter).getLevel();
					}
					if(inkModelList.get(inkCounter).getExpiratrionDate()!=null){
						expirationDateFinal = inkModelList.get(inkCounter).getExpiratrionDate();
					}
					if(inkModelList.get(inkCounter).getProductName()!=null){
						productNameFinal = inkModelList.get(inkCounter).getProductName();
					}
					// The percent is computed only when both raw values exist and neither is
					// flagged by StringUtils.checkNullString; otherwise it stays 0.
					if(inkModelList.get(inkCounter).getMaxCapacity()!=null && inkModelList.get(inkCounter).getLevel()!=null){
						if(!StringUtils.checkNullString(inkModelList.get(inkCounter).getMaxCapacity()) && 
								!StringUtils.checkNullString(inkModelList.get(inkCounter).getLevel())){
							percentageFinal = calculatePercentage(inkModelList.get(inkCounter).getMaxCapacity(), 
									inkModelList.get(inkCounter).getLevel());
						}
					}
					try{
						// A level of "Unknown" or any non-number fails to parse and gives "0";
						// otherwise divided by ten and truncated as in displayBottomInkProgressColor.
						displayCapacityFinal = String.valueOf((int) (Float.valueOf(initialCapacityFinal)/10));
					}catch(Exception e){
						displayCapacityFinal = "0";
						e.printStackTrace();
					}
					// Values flagged by StringUtils.checkNullString are replaced, so flagged
					// values leave the map as "0" or "Unknown".
					if(StringUtils.checkNullString(displayCapacityFinal)){
						displayCapacityFinal = "0";
					}
					if(StringUtils.checkNullString(colorLabelFinal)){
						colorLabelFinal = "Unknown";
					}
					if(StringUtils.checkNullString(initialCapacityFinal)){
						initialCapacityFinal = "Unknown";
					}
					if(StringUtils.checkNullString(measuredQunatitiyStateFinal)){
						measuredQunatitiyStateFinal = "Unknown";
					}
					if(StringUtils.checkNullString(inkVolumeFinal)){
						inkVolumeFinal = "Unknown";
					}
					if(StringUtils.checkNullString(productNumberFinal)){
						productNumberFinal = "Unknown";
					}
					if(StringUtils.checkNullString(expirationDateFinal)){
						expirationDateFinal = "Unknown";
					}
					if(StringUtils.checkNullString(productNameFinal)){
						productNameFinal = "Unknown";
					}
					inkHashMap.put("expiration_date", expirationDateFinal);
					mExpirationDate  = expirationDateFinal;
					inkHashMap.put("product_name", productNameFinal);
					inkHashMap.put("color_label", colorLabelFinal);
					inkHashMap.put("product_number", productNumberFinal);
					inkHashMap.put("ink_volume", inkVolumeFinal);
					inkHashMap.put("initial_capacity", initialCapacityFinal);
					inkHashMap.put("display_capacity", displayCapacityFinal);
					// updateCurrentInkState reads this exact key spelling, so both must change
					// together.
					inkHashMap.put("measured_qunatity_state", measuredQunatitiyStateFinal);
					inkHashMap.put("percentage", String.valueOf(percentageFinal));
					// Returning on the first match means any later entry with the same label code
					// is ignored here.
					return inkHashMap;
				}
			}
		}
		return inkHashMap;
	}

	/**
	 * Looks up every view, applies the two typefaces from TypefaceApplication, and routes taps on
	 * the seven block containers to onClick. It also captures the locale helper that onResume
	 * checks first.
	 */
	private void init() {
		mLocaleHelper = LocaleUtility.getCurrentLocaleHelperInstance();
		mPin = findViewById(R.id.pin);
		mParent =(RelativeLayout) findViewById(R.id.parent);
		TextView simpleHeaderText = (TextView)findViewById(R.id.simple_header_text);
		Typeface mHpSimplifiedBold = TypefaceApplication.getmHpSimplifiedBold();
		Typeface mHpSimplifiedRegular = TypefaceApplication.getmHpSimpleifiedRegular();
		mInkProductNumber = (TextView)findViewById(R.id.ink_product_number);
		mInkVolume = (TextView)findViewById(R.id.ink_volume);
		mMagentaBlock = (TextView)findViewById(R.id.magenta_block);
		mYellowBlock = (TextView)findViewById(R.id.yellow_block);
		mMkBlock = (TextView)findViewById(R.id.mk_block);
		mCBlock = (TextView)findViewById(R.id.c_block);
		mOpBlock = (TextView)findViewById(R.id.op_block);
		mLmBlock = (TextView)findViewById(R.id.lm_block);
		mLcBlock = (TextView)findViewById(R.id.lc_block);
		mInkCatridgeStatus = (TextView)findViewById(R.id.ink_catridge_status);
		mInkStatusLabel = (TextView)findViewById(R.id.ink_status_label);
		mInkProductNumberLabel = (TextView)findViewById(R.id.ink_product_number_label);
		mInkVolumeLabel = (TextView)findViewById(R.id.ink_volume_label);
		mInkProductName = (TextView)findViewById(R.id.ink_product_name);
		mInkExpirationLabel = (TextView)findViewById(R.id.ink_expiration_date_label);
		mInkExpirationDate = (TextView)findViewById(R.id.ink_expiration_date);
		mInkWarning = (ImageView)findViewById(R.id.ink_warning);
		mMagentaBlockContainer =(RelativeLayout)findViewById(R.id.magenta_block_container);
		mYellowBlockContainer =(RelativeLayout)findViewById(R.id.yellow_block_container);
		mMkBlockContainer =(RelativeLayout)findViewById(R.id.mk_block_container);
		mCBlockContainer =(RelativeLayout)findViewById(R.id.c_block_container);
		mOpBlockContainer =(RelativeLayout)findViewById(R.id.op_block_container);
		mLmBlockContainer =(RelativeLayout)findViewById(R.id.lm_block_container);
		mLcBlockContainer =(RelativeLayout)findViewById(R.id.lc_block_container);
		mInkPercentage = (TextView)findViewById(R.id.ink_percentage);
		// The large detail bar is the magenta_color_progress view for every color; only its
		// drawable changes per selection.
		mInkColorProgress = (ProgressBar)findViewById(R.id.magenta_color_progress);
		mMagentaColorBlockProgress = (ProgressBar)findViewById(R.id.magenta_color_block_progress);
		mYellowColorBlockProgress = (ProgressBar)findViewById(R.id.yellow_color_block_progress);
		mMkColorBlockProgress = (ProgressBar)findViewById(R.id.mk_color_block_progress);
		mCColorBlockProgress = (ProgressBar)findViewById(R.id.c_color_block_progress);
		mOpColorBlockProgress = (ProgressBar)findViewById(R.id.op_color_block_progress);
		mLmColorBlockProgress = (ProgressBar)findViewById(R.id.lm_color_block_progress);
		mLcColorBlockProgress = (ProgressBar)findViewById(R.id.lc_color_block_progress);
		mInkCatridgeColor  = (TextView)findViewById(R.id.ink_catridge_color);
		mInkCatridgeLabel = (TextView)findViewById(R.id.ink_catridge_label);
		TextView magentaLabel = (TextView)findViewById(R.id.magenta_label);
		TextView yellowLabel = (TextView)findViewById(R.id.yellow_label);
		TextView mkLabel = (TextView)findViewById(R.id.mk_label);
		TextView cLabel = (TextView)findViewById(R.id.c_label);
		TextView opLabel = (TextView)findViewById(R.id.op_label);
		TextView lmLabel = (TextView)findViewById(R.id.lm_label);
		TextView lcLabel = (TextView)findViewById(R.id.lc_label);
		mMagentaWarning = (ImageView)findViewById(R.id.magenta_warning);
		mYellowWarning = (ImageView)findViewById(R.id.yellow_warning);
		mMkWarning = (ImageView)findViewById(R.id.mk_warning);
		mCWarning = (ImageView)findViewById(R.id.c_warning);
		mOpWarning = (ImageView)findViewById(R.id.op_warning);
		mLmWarning = (ImageView)findViewById(R.id.lm_warning);
		mLcWarning = (ImageView)findViewById(R.id.lc_warning);
		mInkProductNameLabel = (TextView)findViewById(R.id.ink_product_name_label);
		mInkProductNameLabel.setTypeface(mHpSimplifiedRegular);
		
		mInkInfoLabel = (TextView)findViewById(R.id.ink_info_label);
		mInkInfoLabel.setTypeface(mHpSimplifiedBold);
		
		mInkCatridgeLabel.setTypeface(mHpSimplifiedRegular);
		mInkCatridgeColor.setTypeface(mHpSimplifiedRegular);
		mInkStatusLabel.setTypeface(mHpSimplifiedRegular);
		mInkProductNumberLabel.setTypeface(mHpSimplifiedRegular);
		mInkProductNumber.setTypeface(mHpSimplifiedRegular);
		mInkVolumeLabel.setTypeface(mHpSimplifiedRegular);
		mInkVolume.setTypeface(mHpSimplifiedRegular);
		magentaLabel.setTypeface(mHpSimplifiedRegular);
		yellowLabel.setTypeface(mHpSimplifiedRegular);
		mkLabel.setTypeface(mHpSimplifiedRegular);
		cLabel.setTypeface(mHpSimplifiedRegular);
		opLabel.setTypeface(mHpSimplifiedRegular);
		mInkCatridgeStatus.setTypeface(mHpSimplifiedRegular);
		lmLabel.setTypeface(mHpSimplifiedRegular);
		lcLabel.setTypeface(mHpSimplifiedRegular);
		mMagentaBlock.setTypeface(mHpSimplifiedRegular);
		mYellowBlock.setTypeface(mHpSimplifiedRegular);
		mMkBlock.setTypeface(mHpSimplifiedRegular);
		mCBlock.setTypeface(mHpSimplifiedRegular);
		mOpBlock.setTypeface(mHpSimplifiedRegular);
		mLmBlock.setTypeface(mHpSimplifiedRegular);
		mLcBlock.setTypeface(mHpSimplifiedRegular);
		mInkExpirationLabel.setTypeface(mHpSimplifiedRegular);
		mInkExpirationDate.setTypeface(mHpSimplifiedRegular);
		mInkProductName.setTypeface(mHpSimplifiedRegular);
		mInkPercentage.setTypeface(mHpSimplifiedRegular);

		simpleHeaderText.setTypeface(mHpSimplifiedBold);
		
		// onClick tells the containers apart by view id, so every container that should react
		// needs this listener.
		mMagentaBlockContainer.setOnClickListener(this);
		mYellowBlockContainer.setOnClickListener(this);
		mMkBlockContainer.setOnClickListener(this);
		mMagentaBlockContainer.setOnClickListener(this);
		mCBlockContainer.setOnClickListener(this);
		mOpBlockContainer.setOnClickListener(this);
		mLmBlockContainer.setOnClickListener(this);
		mLcBlockContainer.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.magenta_block_container:
			if(!mCurrentColor.equalsIgnoreCase("M")){
				animatePin(mMagentaBlockContainer);
				displayCurrentInkDetails(0);
				mCurrentColor  = "M";
			}
			break;
		case R.id.lm_block_container:
			if(!mCurrentColor.equalsIgnoreCase("LM")){
				animatePin(mLmBlockContainer);
				displayCurrentInkDetails(5);
				mCurrentColor  = "LM";
			}
			break;
		case R.id.lc_block_container:
			if(!mCurrentColor.equalsIgnoreCase("LC")){
				animatePin(mLcBlockContainer);
				displayCurrentInkDetails(6);
				mCurrentColor  = "LC";
			}
			break;
		case R.id.c_block_container:
			if(!mCurrentColor.equalsIgnoreCase("C")){
				animatePin(mCBlockContainer);
				displayCurrentInkDetails(3);
				mCurrentColor  = "C";
			}
			break;
		case R.id.op_block_container:
			if(!mCurrentColor.equalsIgnoreCase("OP")){
				animatePin(mOpBlockContainer);
				displayCurrentInkDetails(4);
				mCurrentColor  = "OP";
			}
			break;
		case R.id.yellow_block_container:
			if(!mCurrentColor.equalsIgnoreCase("Y")){
				animatePin(mYellowBlockContainer);
				displayCurrentInkDetails(1);
				mCurrentColor  = "Y";
			}
			break;
		case R.id.mk_block_container:
			if(!mCurrentColor.equalsIgnoreCase("K")){
				animatePin(mMkBlockContainer);
				displayCurrentInkDetails(2);
				mCurrentColor  = "K";
			}
			break;

		default:
			break;
		}
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("printer_details", mMainPrinterModel);
		outState.putString("current_color_progress", mCurrentColor);
		outState.putString("current_ink_status", mInkStatus);
	}
	
	/**
	 * Opens SettingsActivity; the View parameter is unused.
	 */
	public void settings(View v){
		Intent settingsIntent = new Intent(getApplicationContext(), SettingsActivity.class);
		startActivity(settingsIntent);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if(mLocaleHelper.isRefreshNecessary()){
			updateLabels();
		}
		mLocaleHelper = LocaleUtility.getCurrentLocaleHelperInstance();
	}

	/**
	 * Writes a getInkDetails map into the detail panel and animates the large bar from 0 to the
	 * map's percent. A key missing from the map falls back to the localized unknown text, to "0"
	 * or to "Unknown". Without an ink list, the panel shows unknown everywhere and the bar is not
	 * animated.
	 */
	private void updateCurrentInkState(HashMap<String,String>inkHashMap,final ProgressBar progressBar) {
		String expirationDate = "Unknown";
		String productName = "Unknown";
		String colorLabel = "Unknown";
		String productNumber = "Unknown";
		String inkVolume = "Unknown";
		String displayCapacity = "0";
		String measuredQuantity = "Unknown";
		String percentage = null;
		int intPercentage;
		
		if (mMainPrinterModel.getmPrinterInkModel() != null
				&& mMainPrinterModel.getmPrinterInkModel().getInkModelList() != null) {
			if(inkHashMap!=null){
				expirationDate = inkHashMap.get("expiration_date");
				productName = inkHashMap.get("product_name");
				colorLabel = inkHashMap.get("color_label");
				productNumber = inkHashMap.get("product_number");
				inkVolume = inkHashMap.get("ink_volume");
				displayCapacity = inkHashMap.get("display_capacity");
				measuredQuantity = inkHashMap.get("measured_qunatity_state");
				percentage = inkHashMap.get("percentage");
			}
			if(expirationDate == null){
				expirationDate = getString(R.string.unknown);
			}
			if(productName == null){
				productName = getString(R.string.unknown);
			}
			if(colorLabel == null){
				colorLabel = getString(R.string.unknown);
			}
			if(productNumber == null){
				productNumber = getString(R.string.unknown);
			}
			if(inkVolume == null){
				inkVolume = getString(R.string.unknown);
			}
			if(displayCapacity==null){
				displayCapacity = "0";
			}
			if (measuredQuantity==null) {
				measuredQuantity = "Unknown";
			}
			// The measured state becomes a language-neutral key in mInkStatus, which updateLabels
			// turns back into text. ok and Unknown hide the warning, out and missing show it, and
			// any other state is reported as low on ink with the warning shown.
			if (measuredQuantity.equalsIgnoreCase("ok")) {
				mInkStatus = "ok";
				mInkCatridgeStatus.setText(getString(R.string.ok));
				mInkWarning.setVisibility(View.GONE);
			}  else if (measuredQuantity.equalsIgnoreCase("Unknown")) {
				mInkStatus = "Unknown";
				mInkCatridgeStatus.setText(getString(R.string.unknown));
				mInkWarning.setVisibility(View.GONE);
			}
			else if (measuredQuantity.equalsIgnoreCase("out")) {
				mInkStatus = "out_of_ink";
				mInkCatridgeStatus.setText(getString(R.string.out_of_ink));
				mInkWarning.setVisibility(View.VISIBLE);
			} else if (measuredQuantity.equalsIgnoreCase("missing")) {
				mInkStatus = "missing";
				mInkCatridgeStatus.setText(getString(R.string.missing));
				mInkWarning.setVisibility(View.VISIBLE);
			}
			else {
				mInkStatus = "low_on_ink";
				mInkCatridgeStatus.setText(getString(R.string.low_on_ink));
				mInkWarning.setVisibility(View.VISIBLE);
			}
			mInkPercentage.setText(displayCapacity+"");
			mInkCatridgeColor.setText(colorLabel);
			mInkVolume.setText(inkVolume+"");
			mInkProductNumber.setText(productNumber + "");
			// The raw expiration string, including the "Unknown" default, goes through
			// DateUtils.getInkLocalisedExpirationDate for display.
			mInkExpirationDate.setText(DateUtils.getInkLocalisedExpirationDate(expirationDate));
			mInkProductName.setText(productName);
			try{
				// percentage is null when the map was empty, and Integer.parseInt(null) throws
				// NumberFormatException, which the catch turns into 0.
				intPercentage = Integer.parseInt(percentage);
			}catch(Exception e){
				intPercentage = 0;
				e.printStackTrace();
			}
			animateProgressBar(progressBar, 0, intPercentage);
		} else {
			// Reached when the printer has no ink list; displayCapacity is still its initial "0".
			LoggerGeneral.showLogger(TAG, "Else part", "DEBUG");
			mInkPercentage.setText(displayCapacity+"");
			mInkCatridgeColor.setText(getString(R.string.unknown));
			mInkVolume.setText(getString(R.string.unknown)+"");
			mInkProductNumber.setText(getString(R.string.unknown) + "");
			mInkExpirationDate.setText(getString(R.string.unknown));
			mInkProductName.setText(getString(R.string.unknown));
			mInkCatridgeStatus.setText(getString(R.string.unknown));
			mInkStatus = "Unknown";
		}
	}
	
	/**
	 * Re-reads every fixed label from resources after a locale change. It also rebuilds the three
	 * values that came from localized strings: the expiration date from mExpirationDate, the color
	 * name from mCurrentColor and the status from mInkStatus.
	 */
	private void updateLabels() {
		mInkCatridgeLabel.setText(getString(R.string.ink_catridge));
		mInkStatusLabel.setText(getString(R.string.status));
		mInkVolumeLabel.setText(getString(R.string.ink_volume));
		mInkProductNameLabel.setText(getString(R.string.product_name));
		mInkProductNumberLabel.setText(getString(R.string.product_number));
		mInkExpirationLabel.setText(getString(R.string.expiration_date));
		// mExpirationDate is null until getInkDetails first finds a match, and afterwards holds
		// the last match's date.
		if(mExpirationDate!=null && !mExpirationDate.isEmpty()){
			mInkExpirationDate.setText(DateUtils.getInkLocalisedExpirationDate(mExpirationDate));
		}else{
			mInkExpirationDate.setText(getString(R.string.unknown));
		}
		if(mCurrentColor.equalsIgnoreCase("M")){
			mInkCatridgeColor.setText(getString(R.string.magenta));
		}else if(mCurrentColor.equalsIgnoreCase("Y")){
			mInkCatridgeColor.setText(getString(R.string.yellow));
		}else if(mCurrentColor.equalsIgnoreCase("K")){
			mInkCatridgeColor.setText(getString(R.string.black));
		}else if(mCurrentColor.equalsIgnoreCase("C")){
			mInkCatridgeColor.setText(getString(R.string.cyan));
		}else if(mCurrentColor.equalsIgnoreCase("OP")){
			mInkCatridgeColor.setText(getString(R.string.latex_optimizer));
		}else if(mCurrentColor.equalsIgnoreCase("LM")){
			mInkCatridgeColor.setText(getString(R.string.light_magenta));
		}else if(mCurrentColor.equalsIgnoreCase("LC")){
			mInkCatridgeColor.setText(getString(R.string.light_cyan));
		}
		
		mInkInfoLabel.setText(getString(R.string.inks_info));
		// A null status leaves the current status text in place.
		if(mInkStatus!=null){
			if(mInkStatus.equalsIgnoreCase("Unknown")){
				mInkCatridgeStatus.setText(getString(R.string.unknown));
			}else if(mInkStatus.equalsIgnoreCase("low_on_ink")){
				mInkCatridgeStatus.setText(getString(R.string.low_on_ink));
			}else if(mInkStatus.equalsIgnoreCase("ok")){
				mInkCatridgeStatus.setText(getString(R.string.ok));
			}else if(mInkStatus.equalsIgnoreCase("out_of_ink")){
				mInkCatridgeStatus.setText(getString(R.string.out_of_ink));
			}else if(mInkStatus.equalsIgnoreCase("missing")){
				mInkCatridgeStatus.setText(getString(R.string.missing));
			}
		}
	}
}
