package com.hp.adapters;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hp.helper.PreferenceHelper;
import com.hp.latextogo.R;
import com.hp.latextogo.ViewTouchListenerCallBack;
import com.hp.latextogo.dashboard.DashBoardActivity;
import com.hp.latextogo.dashboard.DashboardStatusManager;
import com.hp.latextogo.dashboard.OnPrinterDeleteClickListener;
import com.hp.models.network.BigTankInfo;
import com.hp.models.network.CurrentJob;
import com.hp.models.network.DashboardStatus;
import com.hp.models.network.IntermediateTankInfo;
import com.hp.models.network.Notifications;
import com.hp.models.network.RemaininMedia;
import com.hp.models.network.Substrate;
import com.hp.utilities.DateUtils;
import com.hp.utilities.DeviceUtils;
import com.hp.utilities.KeyboardUtils;
import com.hp.utilities.MathUtils;
import com.hp.utilities.PrinterUtils;
import com.hp.utilities.StringUtils;
import com.hp.viewholders.CardsCollectionViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Implements View.OnClickListener itself, so every clickable part wired up during binding reports
 * to the single onClick below, which tells the parts apart by view id and by the holder stored as
 * the view's tag.
 */
public class CardsCollectionAdapter extends RecyclerView.Adapter<CardsCollectionViewHolder> implements
        View.OnClickListener {
    /**
     * Keys of the map that getInkDetails builds for one tapped tank. updateCurrentInkState reads
     * PERCENTAGE, COLOR_LABEL, INK_STATUS_CODE, MEASURED_QUNATITY_STATE and EXPIRATION_DATE from
     * it, so renaming a key here changes both the writer and the reader.
     */
    public static final String DISPLAY_CAPACITY = "display_capacity";
    public static final String PERCENTAGE = "percentage";
    public static final String COLOR_LABEL = "color_label";
    public static final String PRODUCT_NUMBER = "product_number";
    public static final String INK_VOLUME = "ink_volume";
    public static final String INITIAL_CAPACITY = "initial_capacity";
    public static final String PRODUCT_NAME = "product_name";
    public static final String MEASURED_QUNATITY_STATE = "measured_qunatity_state";
    public static final String INK_STATUS_CODE = "ink_status_code";
    public static final String EXPIRATION_DATE = "expiration_date";
    public static final String TAG = "CardsCollectionAdapter";
    /**
     * Passed to KeyboardUtils for every inflated card, so that touching a card can dismiss the
     * soft keyboard.
     */
    private final ViewTouchListenerCallBack mTouchCallBack;
    /**
     * Cast from the constructor's context, which must therefore implement
     * OnPrinterDeleteClickListener; onClick hands it the remove-printer request.
     */
    private final OnPrinterDeleteClickListener mPrinterDeleteClickListener;
    private LayoutInflater mInflater;
    /**
     * Cast from the constructor's context as well; onClick calls performOperation with "job_card"
     * when the job card parent is tapped.
     */
    private CardsCollectionListener mClickListener;
    /**
     * Height in pixels of the magenta big-tank container, captured once in
     * displayBottomInkProgressColor the first time that container reports a positive height. It is
     * shared by all holders and is the full-height reference that every ink container is restored
     * to or scaled from.
     */
    private int mInitialProgressBarFrameHeight;
    /**
     * Snapshot of the dashboard data. It is replaced only in the constructor and in notifyDataSet,
     * so the cards reflect the data as of the last notifyDataSet call, not the manager's latest
     * state.
     */
    private DashboardStatus mDashboardStatus;
    /**
     * Stays false until mInitialProgressBarFrameHeight holds a measured height. While it is false,
     * resetAllInkBars does not restore container heights and displayAllInkDetails does not resize
     * them.
     */
    private boolean mIsInitialProgressBarHeightTaken;
    /**
     * Height factor used when a tank's capacity is still "0" after the fallback to the largest
     * capacity. A factor of 1 keeps the container at the full reference height.
     */
    public static final int MAX_HEIGHT = 1;
    /**
     * EMPTY and ZERO are both the string "0". Capacity and level strings are compared against them
     * with equals; they are never parsed.
     */
    public static final String EMPTY = "0";
    public static final String ZERO = "0";
    public static final String INITIAL_MAX_CAPACITY = ZERO;

    /**
     * Implemented by the context passed to the constructor; the cast there throws
     * ClassCastException if that context does not implement it.
     */
    public interface CardsCollectionListener {
        /**
         * Called when a card click has to be handled outside the adapter
         *
         * @param operation String
         */
        void performOperation(String operation);
    }

    /*
     * Constructor for CardsCollectionAdapter
     */
    public CardsCollectionAdapter(Context context, ViewTouchListenerCallBack touchCallBack) {
        // The inflater's context is cast to Activity in onCreateViewHolder and is used for all
        // string lookups. The context given here must therefore be an Activity that also
        // implements both listener interfaces cast on the following lines.
        this.mInflater = LayoutInflater.from(context);
        this.mClickListener = (CardsCollectionListener) context;
        this.mTouchCallBack = touchCallBack;
        mPrinterDeleteClickListener = (OnPrinterDeleteClickListener) context;
        // If the manager instance is null, the snapshot stays null. The bind methods that read the
        // snapshot test it for null and show their "unknown" texts.
        if (DashboardStatusManager.getInstance() != null) {
            mDashboardStatus = DashboardStatusManager.getInstance().getDashboardStatusData();
        }
    }
    /*
    ------------------------------- RecyclerView Related Methods ---------------------------
     */

    /**
     * Instantiating the view of the particular row
     *
     * @param viewGroup ViewGroup
     * @param viewType  int
     * @return new object of CardsCollectionViewHolder
     */
    @Override
    public CardsCollectionViewHolder onCreateViewHolder(ViewGroup viewGroup,
                                                        int viewType) {
        View view;
        // View types 0 to 6 map in order to the status, job, ink, substrate, maintenance, printer
        // info and remove-printer layouts. getItemViewType only returns values in that range, so
        // its types never reach the default branch.
        switch (viewType) {
            case 0:
                view = mInflater.inflate(R.layout.status_card, viewGroup, false);
                break;
            case 1:
                view = mInflater.inflate(R.layout.job_card, viewGroup, false);
                break;
            case 2:
                view = mInflater.inflate(R.layout.ink_card, viewGroup, false);
                break;

            case 3:
                view = mInflater.inflate(R.layout.substrate_card, viewGroup, false);
                break;
            case 4:
                view = mInflater.inflate(R.layout.maintenance_card, viewGroup, false);
                break;

            case 5:
                view = mInflater.inflate(R.layout.printer_info, viewGroup, false);
                break;

            case 6:
                view = mInflater.inflate(R.layout.remove_printer_button, viewGroup, false);
                break;

            default:
                view = null;

        }

        // Runs for every card type, so a touch anywhere on any card can dismiss the keyboard. The
        // cast requires the inflater's context to be an Activity.
        KeyboardUtils.registerTouchListenerForKeyboardDismissal(
                view, (Activity) mInflater.getContext(), mTouchCallBack);
        return new CardsCollectionViewHolder(view, viewType);
    }

    /**
     * This method sets the item type of the particular row
     *
     * @param position int
     * @return int item type that was set
     */
    @Override
    public int getItemViewType(int position) {
        // Position and type are the same except on phones showing six cards, which happens when
        // isPrinter3xxxSeries holds for the snapshot. There the maintenance card is skipped, and
        // positions 4 and 5 take type 5 (printer info) and type 6 (remove button). Tablets get
        // only 4 or 5 cards, so positions 5 and 6 never occur on them.
        switch (position) {
            case 0:
                return 0;
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 3;
            case 4:
                // Example on a phone: 3xxx data gives 6 items, so position 4 becomes type 5 and
                // the maintenance card is not shown. Other printers give 7 items, so position 4
                // stays type 4.
                if (!DeviceUtils.isTablet(mInflater.getContext())) {
                    return getItemCount() == 6 ? 5 : 4;
                }
                return 4;
            case 5:
                if (!DeviceUtils.isTablet(mInflater.getContext())) {
                    return getItemCount() == 6 ? 6 : 5;
                }
                return 5;
            case 6:
                return 6;
            default:
                return 0;
        }
    }

    /**
     * This method sets the values to the member components inside CardsCollectionViewHolder
     *
     * @param collectionViewHolder CardsCollectionViewHolder
     * @param position             int
     */
    @Override
    public void onBindViewHolder(CardsCollectionViewHolder collectionViewHolder, final int position) {
        // The type is recomputed from the position, not taken from the holder. Both come from
        // getItemViewType for the same position, so they agree as long as the item count has not
        // changed since the holder was created.
        int viewType = getItemViewType(position);
        switch (viewType) {
            case 0:
                setStatusCardDetail(collectionViewHolder);
                break;
            case 1:
                setJobCardDetail(collectionViewHolder);
                break;
            case 2:
                setInkCardDetail(collectionViewHolder);
                break;
            case 3:
                setSubstrateCardDetail(collectionViewHolder);
                break;
            case 4:
                setMaintenanceCardDetail(collectionViewHolder);
                break;

            case 5:
                setPrinterModelFirmware(collectionViewHolder);
                break;

            case 6:
                setRemovePrinterButton(collectionViewHolder);
                break;
            default:
                break;

        }
    }

    /**
     * This method sets the remove printer button text
     *
     * @param collectionViewHolder CardsCollectionViewHolder
     */
    private void setRemovePrinterButton(CardsCollectionViewHolder collectionViewHolder) {
        // The layout gets this adapter as its click listener but no tag. onClick handles it in its
        // first switch and then returns at the null-tag check.
        collectionViewHolder.mRemovePrinterViewHolder.mRemovePrinterText
                .setText(collectionViewHolder.mRemovePrinterViewHolder.mRemovePrinterText
                        .getContext().getString(R.string.REMOVE_PRINTER));
        collectionViewHolder.mRemovePrinterViewHolder.mRemovePrinterLayout
                .setOnClickListener(this);
    }


    /**
     * This method sets the modal, serial number and firmware version
     *
     * @param collectionViewHolder CardsCollectionViewHolder
     */
    private void setPrinterModelFirmware(CardsCollectionViewHolder collectionViewHolder) {
        String mModel, mFirmware, mSerialNumber;
        // Only string resources are loaded here, so the application context is enough.
        Context context = mInflater.getContext().getApplicationContext();

        // Reads the manager directly instead of mDashboardStatus, so this card can show data newer
        // than the snapshot used by the other cards. The three labels are set whenever data
        // exists, but the three values are set only when a printer object is present.
        if (DashboardStatusManager.getInstance().getDashboardStatusData() != null) {
            DashboardStatus dashboardStatus = DashboardStatusManager.getInstance().getDashboardStatusData();
            if (null != dashboardStatus.getPrinter()) {
                mModel = dashboardStatus.getPrinter().getModel();
                mSerialNumber = dashboardStatus.getPrinter().getSerialNumber();
                mFirmware = dashboardStatus.getPrinter().getFirmwareVersion();
                // StringUtils.checkNullString serves as the null-or-empty test throughout this
                // adapter. Each missing model, serial number or firmware value is shown as the
                // localized "unknown" string.
                mModel = StringUtils.checkNullString(mModel) ? context.getString(R.string.unknown) : mModel;
                collectionViewHolder.mPrinterModelFirmwareViewHolder.mModelValue.setText(mModel);
                mSerialNumber = StringUtils.checkNullString(mSerialNumber) ? context.getString(R.string.unknown) : mSerialNumber;
                collectionViewHolder.mPrinterModelFirmwareViewHolder.mSerialValue.setText(mSerialNumber);
                mFirmware = StringUtils.checkNullString(mFirmware) ? context.getString(R.string.unknown) : mFirmware;
                collectionViewHolder.mPrinterModelFirmwareViewHolder.mFirmwareValue.setText(mFirmware);
            }
            collectionViewHolder.mPrinterModelFirmwareViewHolder.mModelLabel.setText(context.getString(R.string.model));
            collectionViewHolder.mPrinterModelFirmwareViewHolder.mFirmwareLabel.setText(context.getString(R.string.firmware_version));
            collectionViewHolder.mPrinterModelFirmwareViewHolder.mSerialLabel.setText(context.getString(R.string.serial_number));

        }
    }

    /**
     * This method sets the values of the maintenance card
     *
     * @param collectionViewHolder CardsCollectionViewHolder
     */
    private void setMaintenanceCardDetail(
            CardsCollectionViewHolder collectionViewHolder) {
        Context context = mInflater.getContext().getApplicationContext();
        // Like every card parent, this one carries its sub-holder as tag. That tag is not an
        // InkCardViewHolder, so the ink-tank part of onClick ignores taps on this card.
        collectionViewHolder.mMaintenanceCardViewHolder.mMaintenaceCardParent
                .setTag(collectionViewHolder.mMaintenanceCardViewHolder);
        collectionViewHolder.mMaintenanceCardViewHolder.mMaintenaceCardParent
                .setOnClickListener(this);
        collectionViewHolder.mMaintenanceCardViewHolder.maintenance_label
                .setText(context.getString(R.string.monocassette));
        collectionViewHolder.mMaintenanceCardViewHolder.mStatusLabel.setText(context.getString(R.string.status_in_uppercase));
        collectionViewHolder.mMaintenanceCardViewHolder.mLevelLabel.setText(context.getString(R.string.level_in_uppercase));
        String maintenanceState = null;
        String maintenanceLevel = null;
        // Level and state stay null unless the snapshot has a monocassette that reports them. A
        // null value falls through to the "unknown" texts below.
        if (mDashboardStatus != null && mDashboardStatus.getMonocassette() != null) {
            if (mDashboardStatus.getMonocassette().getLevel() != null) {
                maintenanceLevel = mDashboardStatus.getMonocassette().getLevel();
            }
            if (mDashboardStatus.getMonocassette().getConsumableState() != null) {
                // PrinterUtils.getInkStatus translates the raw consumable state into display text.
                // The last argument is true here, while the ink card passes false for the same
                // call.
                maintenanceState = PrinterUtils.getInkStatus(
                        mDashboardStatus.getMonocassette().getConsumableState(),
                        mInflater.getContext(), true);
            }
        }
        // If level is not empty,it shows <level> % otherwise "Unknown"
        if (StringUtils.checkNullString(maintenanceLevel)) {
            collectionViewHolder.mMaintenanceCardViewHolder.mLevelValue.setText(context.getString(R.string.unknown));
        } else {
            // The level string is parsed to a double and formatted for the locale before "%" is
            // appended. For example, "87.5" is shown as the locale form of 87.5 followed by "%".
            maintenanceLevel = MathUtils.getLocaleDouble(MathUtils.getDoubleValue(maintenanceLevel)) + "%";
            collectionViewHolder.mMaintenanceCardViewHolder.mLevelValue.setText(maintenanceLevel);
        }
        // If state is not empty,it shows <state> otherwise "Unknown"
        maintenanceState =
                StringUtils.checkNullString(maintenanceState) ? context.getString(R.string.unknown)
                        : maintenanceState;
        collectionViewHolder.mMaintenanceCardViewHolder.mStatusValue.setText(maintenanceState);

    }

    /**
     * This method sets the values of the substrate card
     *
     * @param collectionViewHolder CardsCollectionViewHolder
     */
    private void setSubstrateCardDetail(
            CardsCollectionViewHolder collectionViewHolder) {

        String rollName;
        String rollWidth;
        String widthUnit;
        RemaininMedia remaining;
        String rollLengthLeft;
        String rollLengthLeftUnit;
        List<Substrate> mSubstrates;

        collectionViewHolder.mSubstrateCardViewHolder.mSubstrateCardParent
                .setTag(collectionViewHolder.mSubstrateCardViewHolder);
        collectionViewHolder.mSubstrateCardViewHolder.mSubstrateCardParent.setOnClickListener(this);
        Context context = mInflater.getContext().getApplicationContext();
        String substrateLabel = context.getString(R.string.substrate);
        collectionViewHolder.mSubstrateCardViewHolder.mSubstrateLabel.setText(substrateLabel);
        // The second roll's container is hidden on every bind, before the loop runs. Without this,
        // a recycled holder that last showed two rolls would keep the second row when the new data
        // has only one roll or none.
        collectionViewHolder.mSubstrateCardViewHolder.mRoll2Container.setVisibility(View.GONE);
        String unknownLabel = context.getString(R.string.unknown);
        // Only a non-empty substrate list takes the per-roll path. A null snapshot, a null list or
        // an empty list goes to the else branch, which fills the first row with "unknown" values.
        if (mDashboardStatus != null && mDashboardStatus.getSubstrates() != null
                && !mDashboardStatus.getSubstrates().isEmpty()) {
            rollName = null;
            rollWidth = null;
            widthUnit = null;
            remaining = null;
            rollLengthLeft = null;
            rollLengthLeftUnit = null;
            mSubstrates = mDashboardStatus.getSubstrates();
            int rollCount = mSubstrates.size();
            // At most the first two substrates are shown, because the loop stops after index 1
            // even when more rolls are reported. Example: three substrates give rollCount 3, and
            // indices 0 and 1 fill the roll 1 and roll 2 rows.
            for (int rollIterator = 0; (rollIterator < rollCount && rollIterator <= 1); rollIterator++) {
                Substrate mSubstrate = mSubstrates.get(rollIterator);
                if (mSubstrate != null) {
                    rollName = mSubstrate.getMediaName();
                    rollWidth = mSubstrate.getMediaWidth();
                    widthUnit = mSubstrate.getUnit();
                    remaining = mSubstrate.getRemaininMedia();
                }
                // Width and length left are formatted with the user's unit preference before they
                // go on the card. The rules for missing values are in getSubstrateRollWidth and
                // getSubstrateLengthLeft.
                rollWidth = getSubstrateRollWidth(context, rollWidth, widthUnit);
                rollName = StringUtils.checkNullString(rollName) ? unknownLabel : rollName;
                if (remaining != null) {
                    rollLengthLeft = remaining.getValue();
                    rollLengthLeftUnit = remaining.getUnit();
                }
                rollLengthLeft = getSubstrateLengthLeft(context, rollLengthLeft, rollLengthLeftUnit);
                // With two or more rolls, the first row gets the roll label followed by "1". With
                // exactly one roll it gets the plain roll label with no number.
                if (rollIterator == 0 && rollCount > 1) {
                    String rollNumber = String.valueOf(rollIterator + 1);
                    //Updates the roll label,name,width and length left
                    setRollLabelTextView(context, collectionViewHolder.mSubstrateCardViewHolder.mRoll1Label, rollNumber);
                    setRollNameTextView(collectionViewHolder.mSubstrateCardViewHolder.mRoll1Value, rollName);
                    setWidthValueTextView(collectionViewHolder.mSubstrateCardViewHolder.mRoll1WidthValue, rollWidth);
                    setWidthLabelTextView(context, collectionViewHolder.mSubstrateCardViewHolder.mRoll1WidthLabel);
                    setLengthLeftLabelTextView(context, collectionViewHolder.mSubstrateCardViewHolder.mRoll1LengthLeftLabel);
                    setLengthLeftValueTextView(collectionViewHolder.mSubstrateCardViewHolder.mRoll1LengthLeftValue, rollLengthLeft);
                } else if (rollIterator == 0 && (rollCount == 1)) {
                    //Updates roll label to just "Roll" if only one roll exists and the same is set for other card components
                    setRollLabelTextView(context, collectionViewHolder.mSubstrateCardViewHolder.mRoll1Label, null);
                    setRollNameTextView(collectionViewHolder.mSubstrateCardViewHolder.mRoll1Value, rollName);
                    setWidthValueTextView(collectionViewHolder.mSubstrateCardViewHolder.mRoll1WidthValue, rollWidth);
                    setWidthLabelTextView(context, collectionViewHolder.mSubstrateCardViewHolder.mRoll1WidthLabel);
                    setLengthLeftLabelTextView(context, collectionViewHolder.mSubstrateCardViewHolder.mRoll1LengthLeftLabel);
                    setLengthLeftValueTextView(collectionViewHolder.mSubstrateCardViewHolder.mRoll1LengthLeftValue, rollLengthLeft);
                } else if (rollIterator == 1) {
                    //When a second roll exists, shows the second roll container with its labels and values
                    String rollNumber = String.valueOf(rollIterator + 1);
                    // The second row's container is made visible only when a second roll exists,
                    // which undoes the hide done before the loop.
                    collectionViewHolder.mSubstrateCardViewHolder.mRoll2Container.setVisibility(View.VISIBLE);
                    setRollLabelTextView(context, collectionViewHolder.mSubstrateCardViewHolder.mRoll2Label, rollNumber);
                    setRollNameTextView(collectionViewHolder.mSubstrateCardViewHolder.mRoll2Value, rollName);
                    setWidthValueTextView(collectionViewHolder.mSubstrateCardViewHolder.mRoll2WidthValue, rollWidth);
                    setWidthLabelTextView(context, collectionViewHolder.mSubstrateCardViewHolder.mRoll2WidthLabel);
                    setLengthLeftLabelTextView(context, collectionViewHolder.mSubstrateCardViewHolder.mRoll2LengthLeftLabel);
                    setLengthLeftValueTextView(collectionViewHolder.mSubstrateCardViewHolder.mRoll2LengthLeftValue, rollLengthLeft);
                }
            }
        } else {
            //When no substrate is loaded or available, the card updates with unknown rollname and corresponding labels and values
            setRollLabelTextView(context, collectionViewHolder.mSubstrateCardViewHolder.mRoll1Label, null);
            setRollNameTextView(collectionViewHolder.mSubstrateCardViewHolder.mRoll1Value, unknownLabel);
            setWidthValueTextView(collectionViewHolder.mSubstrateCardViewHolder.mRoll1WidthValue, unknownLabel);
            setWidthLabelTextView(context, collectionViewHolder.mSubstrateCardViewHolder.mRoll1WidthLabel);
            setLengthLeftLabelTextView(context,
                    collectionViewHolder.mSubstrateCardViewHolder.mRoll1LengthLeftLabel);
            setLengthLeftValueTextView(collectionViewHolder.mSubstrateCardViewHolder.mRoll1LengthLeftValue,
                    unknownLabel);
        }
    }

    /**
     * This method sets the length left value of the roll in text view
     *
     * @param rollLengthLeftValue     TextView
     * @param rollLengthLeftWithUnits String
     */
    private void setLengthLeftValueTextView(TextView rollLengthLeftValue,
                                            String rollLengthLeftWithUnits) {
        rollLengthLeftValue.setText(rollLengthLeftWithUnits);
    }

    /**
     * This method sets the roll length left label in text view
     *
     * @param context              Context
     * @param rollLengthLeftLabel: TextView
     */
    private void setLengthLeftLabelTextView(Context context, TextView rollLengthLeftLabel) {
        // The same row is labelled as a substrate counter when isPrinter3xxxSeries holds for the
        // snapshot, and as length left otherwise.
        if (PrinterUtils.isPrinter3xxxSeries(mDashboardStatus)) {
            rollLengthLeftLabel.setText(context.getString(R.string.substrate_counter));
        } else {
            rollLengthLeftLabel.setText(context.getString(R.string.length_left));
        }
    }

    /**
     * Sets the width label in the Text view
     *
     * @param context         Context
     * @param rollWidthLabel: TextView
     */
    private void setWidthLabelTextView(Context context, TextView rollWidthLabel) {
        rollWidthLabel.setText(context.getString(R.string.width_in_uppercase));
    }

    /**
     * Sets the value of roll width to the text view
     *
     * @param rollWidthValue:   TextView
     * @param rollWidthWithUnit String
     */
    private void setWidthValueTextView(TextView rollWidthValue,
                                       String rollWidthWithUnit) {
        rollWidthValue.setText(rollWidthWithUnit);
    }

    /**
     * Sets the name of roll to the text view
     *
     * @param rollNameValue: TextView
     * @param rollName       String
     */
    private void setRollNameTextView(TextView rollNameValue, String rollName) {
        rollNameValue.setText(rollName);
    }

    /**
     * Sets the roll label, followed by the roll number when one is given
     *
     * @param context:   Context
     * @param rollLabel: TextView
     * @param rollNumber String
     */
    private void setRollLabelTextView(Context context, TextView rollLabel,
                                      String rollNumber) {
        // Example: rollNumber "2" gives the roll_in_uppercase string, a space and 2. A null
        // rollNumber gives the string alone, as used when there is one roll or none.
        if (null != rollNumber)
            rollLabel.setText(context.getString(R.string.roll_in_uppercase) + " "
                    + rollNumber);
        else
            rollLabel.setText(context.getString(R.string.roll_in_uppercase));
    }

    /**
     * Formats the length left of the roll according to the unit preference
     *
     * @param context: Context
     * @param rollLengthLeft:  String
     * @param rollLengthLeftUnit:    String
     * @return the formatted length left, or "unknown" when it is missing
     */
    private String getSubstrateLengthLeft(Context context, String rollLengthLeft, String rollLengthLeftUnit) {
        // Only a value that has a unit is converted, through PrinterUtils.getLengthLeft with the
        // stored unit preference as the flag. A null or empty value becomes "unknown". A value
        // whose unit is null is returned as given, without conversion.
        if (rollLengthLeft != null && rollLengthLeftUnit != null) {
            if (PreferenceHelper.getUnitPreference()) {
                rollLengthLeft = PrinterUtils.getLengthLeft(true, rollLengthLeftUnit, rollLengthLeft, context);
            } else {
                rollLengthLeft = PrinterUtils.getLengthLeft(false, rollLengthLeftUnit, rollLengthLeft, context);
            }
        } else {
            if (StringUtils.checkNullString(rollLengthLeft)) {
                rollLengthLeft = context.getString(R.string.unknown);
            }
        }
        return rollLengthLeft;
    }

    /**
     * Formats the roll width according to the unit preference
     *
     * @param context:  Context
     * @param rollWidth:  String
     * @param rollWidthUnit:    String
     * @return the formatted roll width, or "unknown" when it is missing
     */
    private String getSubstrateRollWidth(Context context, String rollWidth, String rollWidthUnit) {
        // Same rule as for length left: a value with a unit is converted according to the unit
        // preference, a missing value becomes "unknown", and a value with a null unit is returned
        // unchanged. The fourth argument to getSubStrateWidth is false in both calls.
        if (rollWidth != null && rollWidthUnit != null) {
            if (PreferenceHelper.getUnitPreference()) {
                rollWidth = PrinterUtils.getSubStrateWidth(true, rollWidthUnit, rollWidth, false, context);
            } else {
                rollWidth = PrinterUtils.getSubStrateWidth(false, rollWidthUnit, rollWidth, false, context);
            }
        } else {
            if (StringUtils.checkNullString(rollWidth)) {
                rollWidth = context.getString(R.string.unknown);
            }
        }
        return rollWidth;
    }

    /**
     * This method sets the values of the ink card
     *
     * @param collectionViewHolder CardsCollectionViewHolder
     */
    private void setInkCardDetail(
            CardsCollectionViewHolder collectionViewHolder) {
        // Every big-tank and intermediate-tank border gets this adapter as listener and the whole
        // InkCardViewHolder as tag. onClick needs that tag both to enter its ink-tank branch and
        // to reset and redraw all bars from whichever border was tapped.
        collectionViewHolder.mInkCardViewHolder.mInkCardParent
                .setTag(collectionViewHolder.mInkCardViewHolder);
        collectionViewHolder.mInkCardViewHolder.mInkCardParent.setOnClickListener(this);

        collectionViewHolder.mInkCardViewHolder.mMagentaBorder.setOnClickListener(this);
        collectionViewHolder.mInkCardViewHolder.mLmBorder.setOnClickListener(this);
        collectionViewHolder.mInkCardViewHolder.mLcBorder.setOnClickListener(this);
        collectionViewHolder.mInkCardViewHolder.mCBorder.setOnClickListener(this);
        collectionViewHolder.mInkCardViewHolder.mOpBorder.setOnClickListener(this);
        collectionViewHolder.mInkCardViewHolder.mYBorder.setOnClickListener(this);
        collectionViewHolder.mInkCardViewHolder.mMkBorder.setOnClickListener(this);

        collectionViewHolder.mInkCardViewHolder.mMagentaBorder
                .setTag(collectionViewHolder.mInkCardViewHolder);
        collectionViewHolder.mInkCardViewHolder.mLmBorder
                .setTag(collectionViewHolder.mInkCardViewHolder);
        collectionViewHolder.mInkCardViewHolder.mLcBorder
                .setTag(collectionViewHolder.mInkCardViewHolder);
        collectionViewHolder.mInkCardViewHolder.mCBorder
                .setTag(collectionViewHolder.mInkCardViewHolder);
        collectionViewHolder.mInkCardViewHolder.mOpBorder
                .setTag(collectionViewHolder.mInkCardViewHolder);
        collectionViewHolder.mInkCardViewHolder.mYBorder
                .setTag(collectionViewHolder.mInkCardViewHolder);
        collectionViewHolder.mInkCardViewHolder.mMkBorder
                .setTag(collectionViewHolder.mInkCardViewHolder);
        collectionViewHolder.mInkCardViewHolder.mMagentaIntermediateBorder.setOnClickListener(this);
        collectionViewHolder.mInkCardViewHolder.mLmIntermediateBorder.setOnClickListener(this);
        collectionViewHolder.mInkCardViewHolder.mLcIntermediateBorder.setOnClickListener(this);
        collectionViewHolder.mInkCardViewHolder.mCIntermediateBorder.setOnClickListener(this);
        collectionViewHolder.mInkCardViewHolder.mOpIntermediateBorder.setOnClickListener(this);
        collectionViewHolder.mInkCardViewHolder.mYIntermediateBorder.setOnClickListener(this);
        collectionViewHolder.mInkCardViewHolder.mMkIntermediateBorder.setOnClickListener(this);

        collectionViewHolder.mInkCardViewHolder.mMagentaIntermediateBorder
                .setTag(collectionViewHolder.mInkCardViewHolder);
        collectionViewHolder.mInkCardViewHolder.mLmIntermediateBorder
                .setTag(collectionViewHolder.mInkCardViewHolder);
        collectionViewHolder.mInkCardViewHolder.mLcIntermediateBorder
                .setTag(collectionViewHolder.mInkCardViewHolder);
        collectionViewHolder.mInkCardViewHolder.mCIntermediateBorder
                .setTag(collectionViewHolder.mInkCardViewHolder);
        collectionViewHolder.mInkCardViewHolder.mOpIntermediateBorder
                .setTag(collectionViewHolder.mInkCardViewHolder);
        collectionViewHolder.mInkCardViewHolder.mYIntermediateBorder
                .setTag(collectionViewHolder.mInkCardViewHolder);
        collectionViewHolder.mInkCardViewHolder.mMkIntermediateBorder
                .setTag(collectionViewHolder.mInkCardViewHolder);
        // The reset must run before initializeInkBars. That method only draws bars for colours
        // present in the data, so bars of absent colours keep the zeroed reset state instead of
        // values left over from a recycled holder.
        resetAllInkBars(collectionViewHolder.mInkCardViewHolder);
        initializeInkBars(collectionViewHolder.mInkCardViewHolder);

    }

    /**
     * This method sets the values of the job card
     *
     * @param collectionViewHolder CardsCollectionViewHolder
     */
    private void setJobCardDetail(
            CardsCollectionViewHolder collectionViewHolder) {
        // The jobs label, the tag and the click listener are set on every bind. The progress bar
        // and status text below depend on the current job data.
        Context context = mInflater.getContext().getApplicationContext();
        collectionViewHolder.mJobCardViewHolder.mJobsLabel.setText(context.getString(R.string.jobs));
        collectionViewHolder.mJobCardViewHolder.mJobCardParent
                .setTag(collectionViewHolder.mJobCardViewHolder);
        collectionViewHolder.mJobCardViewHolder.mJobCardParent.setOnClickListener(this);
        // Only the first current job is shown. The branch runs when the snapshot has a job object
        // with a non-empty current job list; otherwise the card shows the no-current-job text and
        // hides the progress bar.
        if (mDashboardStatus != null && null != mDashboardStatus.getJob() &&
                null != mDashboardStatus.getJob().getCurrentJobs() &&
                !mDashboardStatus.getJob().getCurrentJobs().isEmpty()) {
            CurrentJob currentJob = mDashboardStatus.getJob().getCurrentJobs().get(0);
            // If any of processing time, time till completion or creation time is missing,
            // progress comes from the job's own progress value. Only when all three are present is
            // progress computed from elapsed and remaining time.
            if (StringUtils.checkNullString(currentJob.getProcessingTime()) ||
                    StringUtils.checkNullString(currentJob.getTimeTillCompletionInSeconds())
                    || StringUtils.checkNullString(currentJob.getCreationTime())) {
                String progress = currentJob.getProgress();
                if (!StringUtils.checkNullString(progress)) {
                    collectionViewHolder.mJobCardViewHolder.mJobProgress.setVisibility(View.VISIBLE);
                    // The progress string is parsed as a double and rounded, so "42.6" gives 43.
                    // The string must be numeric, since Double.valueOf throws
                    // NumberFormatException otherwise.
                    collectionViewHolder.mJobCardViewHolder.mJobProgress.setProgress((int) Math.round(Double.valueOf(progress)));
                } else {
                    collectionViewHolder.mJobCardViewHolder.mJobProgress.setVisibility(View.GONE);
                }

            } else {
                /* for 3xx */
                collectionViewHolder.mJobCardViewHolder.mJobProgress.setVisibility(View.VISIBLE);
                // Elapsed time runs from the job's processing time to the printer's last-update
                // time, not to the device clock. If the manager's data has no printer, a null end
                // date is passed to DateUtils.
                DashboardStatus dashboardStatus = DashboardStatusManager.getInstance().getDashboardStatusData();
                Date printerLastUpdateAsDate = null;
                if (null != dashboardStatus && null != dashboardStatus.getPrinter()) {
                    String printerLastUpdateString = dashboardStatus.getPrinter().getLastUpdate();
                    long printerLastUpdate = DateUtils.getLastUpdateTimeInMilliseconds(printerLastUpdateString);
                    printerLastUpdateAsDate = new Date(printerLastUpdate);
                }
                int timeElapsedFromCreationInSeconds = DateUtils.differenceBetweenDatesInSeconds(
                        DateUtils.getDate(currentJob.getProcessingTime()), printerLastUpdateAsDate);
                collectionViewHolder.mJobCardViewHolder.mJobProgress.
                        setProgress(getProgressFor3xx(currentJob, timeElapsedFromCreationInSeconds));
            }

            if (mDashboardStatus.getJob().getCurrentJobs() != null &&
                    !mDashboardStatus.getJob().getCurrentJobs().isEmpty()) {
                // The status line is the translated job state, " : " and the file name. For
                // example, a job for a.pdf shows the translated state followed by " : a.pdf".
                String jobStatus = PrinterUtils.getTranslatedJobState(context, currentJob.getJobState());
                collectionViewHolder.mJobCardViewHolder.mJobStatus.setText(
                        jobStatus + " : " + currentJob.getFileName());
            } else {
                collectionViewHolder.mJobCardViewHolder.mJobStatus
                        .setText(context.getString(R.string.no_current_job_printing));
                collectionViewHolder.mJobCardViewHolder.mJobProgress
                        .setVisibility(View.GONE);
            }

            // The arrow shows whenever PrinterUtils holds a non-empty job list, whether or not a
            // current job exists; both branches apply the same rule.
            if (PrinterUtils.getJobsList() != null && !PrinterUtils.getJobsList().isEmpty()) {
                collectionViewHolder.mJobCardViewHolder.mArrow.setVisibility(View.VISIBLE);
            } else {
                collectionViewHolder.mJobCardViewHolder.mArrow.setVisibility(View.GONE);
            }
        } else {
            collectionViewHolder.mJobCardViewHolder.mJobStatus
                    .setText(context.getString(R.string.no_current_job_printing));
            collectionViewHolder.mJobCardViewHolder.mJobProgress
                    .setVisibility(View.GONE);
            if (PrinterUtils.getJobsList() != null && !PrinterUtils.getJobsList().isEmpty()) {
                collectionViewHolder.mJobCardViewHolder.mArrow.setVisibility(View.VISIBLE);
            } else {
                collectionViewHolder.mJobCardViewHolder.mArrow.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Measures the job progress in percentage
     *
     * @param currentJob                       CurrentJob
     * @param timeElapsedFromCreationInSeconds int
     * @return progress in percent
     */
    private int getProgressFor3xx(CurrentJob currentJob,
                                  int timeElapsedFromCreationInSeconds) {
        // Example: 300 s elapsed and 900 s remaining give 300 × 100 / 1200 = 25. The integer
        // division truncates, so 299 s and 901 s give 24, not 24.9. The time till completion must
        // parse as a number. When elapsed plus remaining is zero, the progress is 0.
        int timeRemaining;
        timeRemaining = (int) Math.round(Double.valueOf(currentJob.getTimeTillCompletionInSeconds()));
        int totalTime = timeElapsedFromCreationInSeconds + timeRemaining;
        return totalTime == 0 ? 0 : (timeElapsedFromCreationInSeconds * 100) / totalTime;
    }

    /**
     * This method sets the values of the status card
     *
     * @param collectionViewHolder CardsCollectionViewHolder
     */
    private void setStatusCardDetail(
            CardsCollectionViewHolder collectionViewHolder) {
        collectionViewHolder.mStatusCardViewHolder.mStatusCardParent
                .setTag(collectionViewHolder.mStatusCardViewHolder);
        collectionViewHolder.mStatusCardViewHolder.mStatusCardParent
                .setOnClickListener(this);

        Context context = mInflater.getContext().getApplicationContext();

        // Without a snapshot or a printer, both the status line and the last-update line show
        // "unknown", in the else branch.
        if (mDashboardStatus != null && null != mDashboardStatus.getPrinter()) {
            String lastUpdate = mDashboardStatus.getPrinter().getLastUpdate();
            if (StringUtils.checkNullString(lastUpdate)) {
                lastUpdate = context.getString(R.string.unknown);
                collectionViewHolder.mStatusCardViewHolder.mLastUpdate.setText(context.getString(R.string.last_update)
                        + " " + lastUpdate);
            }
            // The last-update string is localized with the isPrinter3xxxSeries flag from the
            // snapshot, so date handling depends on the printer series.
            lastUpdate = DateUtils.getPrinterLastUpdateLocalizedDate(
                    lastUpdate, PrinterUtils.isPrinter3xxxSeries(mDashboardStatus));
            collectionViewHolder.mStatusCardViewHolder.mLastUpdate.setText(context.getString(R.string.last_update)
                    + " " + lastUpdate);
            String printerStatusCodeMainMessage;
            // The status is trimmed, and a null or empty status becomes the "unknown" string
            // before PrinterUtils translates it.
            if (null != mDashboardStatus.getPrinter().getStatus()) {
                printerStatusCodeMainMessage = mDashboardStatus.getPrinter().getStatus().trim();
            } else {
                printerStatusCodeMainMessage = null;
            }
            if (StringUtils.checkNullString(printerStatusCodeMainMessage)) {
                printerStatusCodeMainMessage = context.getString(R.string.unknown);
            }
            String mState = PrinterUtils.getPrinterStatusString(context,
                    printerStatusCodeMainMessage);

            collectionViewHolder.mStatusCardViewHolder.mStatusText.setText(context.getString(R.string.status) + " " + mState);

            Notifications notifications = mDashboardStatus.getNotifications();
            String printerMessageFromNotification;
            // The front panel message is trimmed, and only a non-empty message can be appended to
            // the status line.
            if (null != notifications && null != notifications.getFrontPanelMessage()) {
                printerMessageFromNotification = notifications.getFrontPanelMessage().trim();
            } else {
                printerMessageFromNotification = null;
            }

            if (printerMessageFromNotification != null && !printerMessageFromNotification.isEmpty()) {
                if (StringUtils.checkNullString(printerMessageFromNotification)) {
                    printerMessageFromNotification = context.getString(R.string.unknown);
                }

                /*
                 * The front panel message is appended to the status text only when it
                 * differs from the printer status.
                 */
                if (!StringUtils.convertCamelCaseToHumanReadableFormat(printerStatusCodeMainMessage)
                        .equalsIgnoreCase(StringUtils.convertCamelCaseToHumanReadableFormat(printerMessageFromNotification))) {
                    collectionViewHolder.mStatusCardViewHolder.mStatusText.setText(
                            context.getString(R.string.status) + " " + mState + " - " + printerMessageFromNotification);
                }
            }
        } else {
            collectionViewHolder.mStatusCardViewHolder.mStatusText.setText(context.getString(R.string.status) + " "
                    + context.getString(R.string.unknown));

            collectionViewHolder.mStatusCardViewHolder.mLastUpdate.setText(context.getString(R.string.last_update)
                    + " "
                    + context.getString(R.string.unknown));

        }
    }

    /**
     * @return the number of cards: 4 or 6 for 3xxx series printers, 5 or 7 otherwise,
     * the smaller count on tablets
     */
    @Override
    public int getItemCount() {
        // The model type must be non-null before isPrinter3xxxSeries is consulted. A missing
        // printer or model type falls through to the larger counts used for other printers.
        if (mDashboardStatus != null && null != mDashboardStatus.getPrinter()
                && mDashboardStatus.getPrinter().getModelType() != null
                && PrinterUtils.isPrinter3xxxSeries(mDashboardStatus)) {
            if (!DeviceUtils.isTablet(mInflater.getContext())) {
                return 6;
            } else {
                return 4;
            }
        }
        if (!DeviceUtils.isTablet(mInflater.getContext())) {
            return 7;
        } else {
            return 5;
        }
    }

    /**
     * Handles clicks on the cards and on the ink tanks.
     */
    @Override
    public void onClick(View view) {
        // The first switch handles the remove button, the job card, and a tap on the ink card
        // background, which redraws all bars and clears any highlighted tank. After that switch,
        // any view tagged with an InkCardViewHolder goes through the border switch below.
        Context context = mInflater.getContext().getApplicationContext();
        Object object = view.getTag();

        switch (view.getId()) {
            case R.id.remove_printer_button:

                if (null != mPrinterDeleteClickListener) {
                    // The static index from DashBoardActivity is passed unchanged to the delete
                    // listener.
                    mPrinterDeleteClickListener.deletePrinter(DashBoardActivity.sCurrentIndex);

                }

                break;

            case R.id.job_card_parent:
                mClickListener.performOperation("job_card");
                break;

            case R.id.ink_card_parent:
                CardsCollectionViewHolder.InkCardViewHolder inkCardViewHolder = (CardsCollectionViewHolder.InkCardViewHolder) object;
                resetAllInkBars(inkCardViewHolder);
                initializeInkBars(inkCardViewHolder);
                break;
        }

        // Views without a tag, such as the remove-printer layout, stop here. Views tagged with
        // other holder types fail the instanceof test below and do nothing more.
        if (view.getTag() == null) {
            return;
        }

        if (view.getTag() instanceof CardsCollectionViewHolder.InkCardViewHolder) {
            CardsCollectionViewHolder.InkCardViewHolder cardViewHolder = (CardsCollectionViewHolder.InkCardViewHolder) view.getTag();

            // Every border case runs the same steps in the same order: reset and re-initialize all
            // bars, give the tapped border the queued_job_border background, then write that
            // tank's details into the card header. The order matters because resetAllInkBars
            // clears every border background and rewrites the header, so running it later would
            // undo the highlight and the details.
            switch (view.getId()) {
                // Big-tank borders pass false, so the details come from the main tank and the
                // header's second line includes the expiration date.
                case R.id.magentaBorder:
                    resetAllInkBars(cardViewHolder);
                    initializeInkBars(cardViewHolder);
                    view.setBackground(ContextCompat.getDrawable(
                            context, R.drawable.queued_job_border));
                    displayCurrentInkDetails("M",
                            (CardsCollectionViewHolder.InkCardViewHolder) object, false);
                    break;

                case R.id.lmBorder:
                    resetAllInkBars(cardViewHolder);
                    initializeInkBars(cardViewHolder);
                    view.setBackground(ContextCompat.getDrawable(
                            context, R.drawable.queued_job_border));
                    displayCurrentInkDetails("LM",
                            (CardsCollectionViewHolder.InkCardViewHolder) object, false);
                    break;

                case R.id.lcBorder:
                    resetAllInkBars(cardViewHolder);
                    initializeInkBars(cardViewHolder);
                    view.setBackground(ContextCompat.getDrawable(
                            context, R.drawable.queued_job_border));
                    displayCurrentInkDetails("LC",
                            (CardsCollectionViewHolder.InkCardViewHolder) object, false);
                    break;

                case R.id.cBorder:
                    resetAllInkBars(cardViewHolder);
                    initializeInkBars(cardViewHolder);
                    view.setBackground(ContextCompat.getDrawable(
                            context, R.drawable.queued_job_border));
                    displayCurrentInkDetails("C",
                            (CardsCollectionViewHolder.InkCardViewHolder) object, false);
                    break;

                case R.id.opBorder:
                    resetAllInkBars(cardViewHolder);
                    initializeInkBars(cardViewHolder);
                    view.setBackground(ContextCompat.getDrawable(
                            context, R.drawable.queued_job_border));
                    displayCurrentInkDetails("OP",
                            (CardsCollectionViewHolder.InkCardViewHolder) object, false);
                    break;

                case R.id.yBorder:
                    resetAllInkBars(cardViewHolder);
                    initializeInkBars(cardViewHolder);
                    view.setBackground(ContextCompat.getDrawable(
                            context, R.drawable.queued_job_border));
                    displayCurrentInkDetails("Y",
                            (CardsCollectionViewHolder.InkCardViewHolder) object, false);
                    break;

                case R.id.kBorder:
                    resetAllInkBars(cardViewHolder);
                    initializeInkBars(cardViewHolder);
                    view.setBackground(ContextCompat.getDrawable(
                            context, R.drawable.queued_job_border));
                    displayCurrentInkDetails("K",
                            (CardsCollectionViewHolder.InkCardViewHolder) object, false);
                    break;

                // Intermediate borders pass true, so the details come from the tank's intermediate
                // info and the header's second line shows only the status.
                case R.id.magenta_intermediate_border:
                    resetAllInkBars(cardViewHolder);
                    initializeInkBars(cardViewHolder);
                    view.setBackground(ContextCompat.getDrawable(
                            context, R.drawable.queued_job_border));
                    displayCurrentInkDetails("M",
                            (CardsCollectionViewHolder.InkCardViewHolder) object, true);
                    break;

                case R.id.lm_intermediate_border:
                    resetAllInkBars(cardViewHolder);
                    initializeInkBars(cardViewHolder);
                    view.setBackground(ContextCompat.getDrawable(
                            context, R.drawable.queued_job_border));
                    displayCurrentInkDetails("LM",
                            (CardsCollectionViewHolder.InkCardViewHolder) object, true);
                    break;

                case R.id.lc_intermediate_border:
                    resetAllInkBars(cardViewHolder);
                    initializeInkBars(cardViewHolder);
                    view.setBackground(ContextCompat.getDrawable(
                            context, R.drawable.queued_job_border));
                    displayCurrentInkDetails("LC",
                            (CardsCollectionViewHolder.InkCardViewHolder) object, true);
                    break;

                case R.id.c_intermediate_border:
                    resetAllInkBars(cardViewHolder);
                    initializeInkBars(cardViewHolder);
                    view.setBackground(ContextCompat.getDrawable(
                            context, R.drawable.queued_job_border));
                    displayCurrentInkDetails("C",
                            (CardsCollectionViewHolder.InkCardViewHolder) object, true);
                    break;

                case R.id.op_intermediate_border:
                    resetAllInkBars(cardViewHolder);
                    initializeInkBars(cardViewHolder);
                    view.setBackground(ContextCompat.getDrawable(
                            context, R.drawable.queued_job_border));
                    displayCurrentInkDetails("OP",
                            (CardsCollectionViewHolder.InkCardViewHolder) object, true);
                    break;

                case R.id.y_intermediate_border:
                    resetAllInkBars(cardViewHolder);
                    initializeInkBars(cardViewHolder);
                    view.setBackground(ContextCompat.getDrawable(
                            context, R.drawable.queued_job_border));
                    displayCurrentInkDetails("Y",
                            (CardsCollectionViewHolder.InkCardViewHolder) object, true);
                    break;

                case R.id.k_intermediate_border:
                    resetAllInkBars(cardViewHolder);
                    initializeInkBars(cardViewHolder);
                    view.setBackground(ContextCompat.getDrawable(
                            context, R.drawable.queued_job_border));
                    displayCurrentInkDetails("K",
                            (CardsCollectionViewHolder.InkCardViewHolder) object, true);
                    break;

                default:
                    break;
            }

        }
    }

    /**
     * Resets the ink bars
     *
     * @param holder CardsCollectionViewHolder.InkCardViewHolder
     */
    private void resetAllInkBars(CardsCollectionViewHolder.InkCardViewHolder holder) {
        // The header goes back to the plain ink title: the form without ml on 3xxx data, the ml
        // form otherwise. The status line under it is hidden again.
        Context context = mInflater.getContext().getApplicationContext();
        if (PrinterUtils.isPrinter3xxxSeries(mDashboardStatus)) {
            holder.mInkName.setText(context.getString(R.string.inks));
        } else {
            holder.mInkName.setText(context.getString(R.string.inks_ml));
        }

        holder.mInkNameWarning.setVisibility(View.INVISIBLE);
        holder.mWarningIcon.setVisibility(View.GONE);

        //Restore the initial heights of the ink containers.

        if (mIsInitialProgressBarHeightTaken) {
            holder.mMagentaProgressContainer.getLayoutParams().height = mInitialProgressBarFrameHeight;
            holder.mLmProgressContainer.getLayoutParams().height = mInitialProgressBarFrameHeight;
            holder.mLcProgressContainer.getLayoutParams().height = mInitialProgressBarFrameHeight;
            holder.mCProgressContainer.getLayoutParams().height = mInitialProgressBarFrameHeight;
            holder.mMkProgressContainer.getLayoutParams().height = mInitialProgressBarFrameHeight;
            holder.mYProgressContainer.getLayoutParams().height = mInitialProgressBarFrameHeight;
            holder.mOpProgressContainer.getLayoutParams().height = mInitialProgressBarFrameHeight;
        }
        // Background resource 0 removes any highlight drawable that onClick placed on a big-tank
        // border.
        holder.mYBorder.setBackgroundResource(0);
        holder.mLmBorder.setBackgroundResource(0);
        holder.mLcBorder.setBackgroundResource(0);
        holder.mCBorder.setBackgroundResource(0);
        holder.mMagentaBorder.setBackgroundResource(0);
        holder.mOpBorder.setBackgroundResource(0);
        holder.mMkBorder.setBackgroundResource(0);

        // Every level is set to zero, so a colour missing from new data shows an empty bar instead
        // of a stale one.
        holder.mMagentaProgressBar.setProgress(0);
        holder.mLmProgressBar.setProgress(0);
        holder.mLcProgressBar.setProgress(0);
        holder.mCProgressBar.setProgress(0);
        holder.mOpProgressBar.setProgress(0);
        holder.mYProgressBar.setProgress(0);
        holder.mMkProgressBar.setProgress(0);

        holder.mYIntermediateBorder.setBackgroundResource(0);
        holder.mLmIntermediateBorder.setBackgroundResource(0);
        holder.mLcIntermediateBorder.setBackgroundResource(0);
        holder.mCIntermediateBorder.setBackgroundResource(0);
        holder.mMagentaIntermediateBorder.setBackgroundResource(0);
        holder.mOpIntermediateBorder.setBackgroundResource(0);
        holder.mMkIntermediateBorder.setBackgroundResource(0);

        holder.mMagentaIntermediateProgressBar.setProgress(0);
        holder.mLmIntermediateProgressBar.setProgress(0);
        holder.mLcIntermediateProgressBar.setProgress(0);
        holder.mCIntermediateProgressBar.setProgress(0);
        holder.mOpIntermediateProgressBar.setProgress(0);
        holder.mYIntermediateProgressBar.setProgress(0);
        holder.mMkIntermediateProgressBar.setProgress(0);

        holder.mMagentaWarning.setVisibility(View.INVISIBLE);
        holder.mLmWarning.setVisibility(View.INVISIBLE);
        holder.mLcWarning.setVisibility(View.INVISIBLE);
        holder.mCWarning.setVisibility(View.INVISIBLE);
        holder.mOpWarning.setVisibility(View.INVISIBLE);
        holder.mYWarning.setVisibility(View.INVISIBLE);
        holder.mKWarning.setVisibility(View.INVISIBLE);

        holder.mMagentaIntermediateWarning.setVisibility(View.INVISIBLE);
        holder.mLmIntermediateWarning.setVisibility(View.INVISIBLE);
        holder.mLcIntermediateWarning.setVisibility(View.INVISIBLE);
        holder.mCIntermediateWarning.setVisibility(View.INVISIBLE);
        holder.mOpIntermediateWarning.setVisibility(View.INVISIBLE);
        holder.mYIntermediateWarning.setVisibility(View.INVISIBLE);
        holder.mKIntermediateWarning.setVisibility(View.INVISIBLE);
        // The intermediate row starts hidden, and initializeInkBars shows it again only when
        // intermediate tanks are supported.
        holder.mIntermediateTankLayout.setVisibility(View.GONE);
    }

    /**
     * This method displays the detais of the particular ink container
     *  @param inkType:        String
     * @param progress:       int
     * @param consumableStateExpiredMessage             String
     * @param mInkContainer:  FrameLayout
     * @param warningImage    ImageView
     * @param progressBar:    ProgressBar
     * @param colorLabel:     TextView
     * @param nonHpIcon:      ImageView
     * @param progressHeight: double
     */
    private void displayAllInkDetails(String inkType, int progress, String consumableStateExpiredMessage,
                                      FrameLayout mInkContainer, ImageView warningImage,
                                      ProgressBar progressBar, TextView colorLabel, ImageView nonHpIcon,
                                      double progressHeight) {
        // inkType is the tank's state string chosen in setTankInfo, not a colour. A null state
        // leaves the bar as the reset left it. nonHpIcon is hidden first, so setWarningView only
        // ever has to make it visible.
        if (inkType == null) {
            return;
        }
        nonHpIcon.setVisibility(View.GONE);
        /*
         * Empty and failed tanks are shown with a zero ink level.
         */
        if (inkType.equalsIgnoreCase("empty") || inkType.equalsIgnoreCase("failed")) {
            consumableStateExpiredMessage = "0";
            progress = 0;
        }
        setWarningView(inkType, warningImage, nonHpIcon);
        // The container is resized only on 3xxx data and only after a reference height has been
        // captured. Example: a tank holding half the largest capacity with a 200 px reference
        // arrives as progressHeight 100 and gets a 100 px container.
        if (PrinterUtils.isPrinter3xxxSeries(mDashboardStatus) && mIsInitialProgressBarHeightTaken) {
            mInkContainer.getLayoutParams().height = (int) progressHeight;
        }
        progressBar.setProgress(progress);
        colorLabel.setVisibility(View.VISIBLE);
        // The label text is set here, but hideOrShowBottomInkLabel may hide it again, for 3xxx
        // data or for a failed tank.
        colorLabel.setText(consumableStateExpiredMessage);
        hideOrShowBottomInkLabel(consumableStateExpiredMessage, colorLabel, mDashboardStatus, inkType);
    }

    /**
     * This method sets the correct image from the drawable if the inkType is predefined
     *
     * @param inkType:     String
     * @param warningImage: ImageView
     * @param nonHpIcon    ImageView
     */
    private void setWarningView(String inkType, ImageView warningImage, ImageView nonHpIcon) {
        // The warning drawable is the default background; the "missing" and "1" cases swap it for
        // the cancelled drawable.
        warningImage.setBackground(ContextCompat.getDrawable(
                warningImage.getContext(), R.drawable.warning));
        // States are matched ignoring case, in this order. "ok", "Unknown", "failed", "0", "32",
        // "8192" and "16384" hide the warning. "altered", "1024", "2048", "nonhp" and "non hp"
        // hide it and show nonHpIcon. Every other string, listed or not, shows the warning.
        if (inkType.equalsIgnoreCase("ok")) {
            warningImage.setVisibility(View.GONE);
        } else if (inkType.equalsIgnoreCase("Unknown")) {
            warningImage.setVisibility(View.GONE);
        } else if (inkType.equalsIgnoreCase("failed")) {
            warningImage.setVisibility(View.GONE);
        } else if (inkType.equalsIgnoreCase("missing")) {
            warningImage.setBackground(ContextCompat.getDrawable(
                    warningImage.getContext(), R.drawable.cancelled));
            warningImage.setVisibility(View.VISIBLE);
        } else if (inkType.equalsIgnoreCase("empty")) {
            warningImage.setVisibility(View.VISIBLE);
        } else if (inkType.equalsIgnoreCase("0")) {
            warningImage.setVisibility(View.GONE);
        } else if (inkType.equalsIgnoreCase("1")) {
            warningImage.setBackground(ContextCompat.getDrawable(
                    warningImage.getContext(), R.drawable.cancelled));
            warningImage.setVisibility(View.VISIBLE);
        } else if (inkType.equalsIgnoreCase("2")) {
            warningImage.setVisibility(View.VISIBLE);
        } else if (inkType.equalsIgnoreCase("4")) {
            warningImage.setVisibility(View.VISIBLE);
        } else if (inkType.equalsIgnoreCase("8")) {
            warningImage.setVisibility(View.VISIBLE);
        } else if (inkType.equalsIgnoreCase("16")) {
            warningImage.setVisibility(View.VISIBLE);
        } else if (inkType.equalsIgnoreCase("32")) {
            warningImage.setVisibility(View.GONE);
        } else if (inkType.equalsIgnoreCase("64")) {
            warningImage.setVisibility(View.VISIBLE);
        } else if (inkType.equalsIgnoreCase("128")) {
            warningImage.setVisibility(View.VISIBLE);
        } else if (inkType.equalsIgnoreCase("256")) {
            warningImage.setVisibility(View.VISIBLE);
        } else if (inkType.equalsIgnoreCase("512")) {
            warningImage.setVisibility(View.VISIBLE);
        } else if (inkType.equalsIgnoreCase("1024")) {
            warningImage.setVisibility(View.GONE);
            nonHpIcon.setVisibility(View.VISIBLE);
        } else if (inkType.equalsIgnoreCase("2048")) {
            warningImage.setVisibility(View.GONE);
            nonHpIcon.setVisibility(View.VISIBLE);
        } else if (inkType.equalsIgnoreCase("altered")) {
            warningImage.setVisibility(View.GONE);
            nonHpIcon.setVisibility(View.VISIBLE);
        } else if (inkType.equalsIgnoreCase("4096")) {
            warningImage.setVisibility(View.VISIBLE);
        } else if (inkType.equalsIgnoreCase("8192")) {
            warningImage.setVisibility(View.GONE);
        } else if (inkType.equalsIgnoreCase("16384")) {
            warningImage.setVisibility(View.GONE);
        } else if (inkType.equalsIgnoreCase("low")) {
            warningImage.setVisibility(View.VISIBLE);
        } else if (inkType.equalsIgnoreCase("out")) {
            warningImage.setVisibility(View.VISIBLE);
        } else if (inkType.equalsIgnoreCase("warning")) {
            warningImage.setVisibility(View.VISIBLE);
        } else if (inkType.equalsIgnoreCase("nonhp")) {
            warningImage.setVisibility(View.GONE);
            nonHpIcon.setVisibility(View.VISIBLE);
        } else if (inkType.equalsIgnoreCase("non hp")) {
            warningImage.setVisibility(View.GONE);
            nonHpIcon.setVisibility(View.VISIBLE);
        } else {
            warningImage.setVisibility(View.VISIBLE);
        }

    }

    /**
     * This method hides the bottom label of the particular ink bar for 3xxx series.
     *
     * @param progressInMlForDisplay String
     * @param colorLabel             TextView
     * @param dashboardStatus        DashBoardStatus
     * @param inkType                String
     */
    private void hideOrShowBottomInkLabel(String progressInMlForDisplay, TextView colorLabel,
                                          DashboardStatus dashboardStatus, String inkType) {
        // On 3xxx data every bottom label is hidden. Otherwise only a failed tank hides its label,
        // and any other state shows the given text.
        if (PrinterUtils.isPrinter3xxxSeries(dashboardStatus) || inkType.equalsIgnoreCase("failed")) {
            colorLabel.setVisibility(View.GONE);
        } else {
            colorLabel.setVisibility(View.VISIBLE);
            colorLabel.setText(progressInMlForDisplay);
        }
    }

    /**
     * Initializes the ink bars with appropriate status and values
     *
     * @param mInkCardViewHolder: InkCardViewHolder
     */
    private void initializeInkBars(
            CardsCollectionViewHolder.InkCardViewHolder mInkCardViewHolder) {
        if (mDashboardStatus != null && mDashboardStatus.getInk() != null) {

            List<BigTankInfo> mBigTanks = mDashboardStatus.getInk();
            List<Integer> maxCapacityList = new ArrayList<>();
            // First pass over the tanks: collect each capacity as an int so the largest can serve
            // as the common scale and as the fallback capacity.
            for (int c = 0, sizeOfInk = mBigTanks.size(); c < sizeOfInk; ++c) {
                int maxCapacityInt = 0;
                try {
                    String maxCapacity = mBigTanks.get(c).getMaxCapacity();
                    // A tank whose capacity is empty or "0" has its level set to "0" in the shared
                    // model. Later reads of that tank, including getInkDetails after a tap, see a
                    // zero level.
                    if (TextUtils.isEmpty(maxCapacity) || maxCapacity.equals(ZERO)) {
                        mBigTanks.get(c).setLevel(ZERO);
                    }
                    // A capacity that does not parse as an int is caught and counted as 0; an
                    // empty string ends up the same way. Example: capacities "775", "0" and "abc"
                    // give the list 775, 0, 0.
                    maxCapacityInt = maxCapacity != null ? Integer.valueOf(maxCapacity) : 0;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                maxCapacityList.add(maxCapacityInt);
            }
            // Collections.max needs a non-empty list, so this path expects at least one tank. With
            // the example above, the largest capacity is 775, passed on as the string "775".
            int maxValue = Collections.max(maxCapacityList);
            String maxOfMaxCapacities = String.valueOf(maxValue);
            // Bottom labels start at "0", or hidden on 3xxx data, so colours without a tank in the
            // data still show a defined label.
            setInitialBottomLabel(mInkCardViewHolder);

            for (int c = 0, sizeOfInk = mBigTanks.size(); c < sizeOfInk; ++c) {
                String intermediateTankMaxCapacity;
                BigTankInfo inkData = mBigTanks.get(c);
                // Three layouts are possible. With intermediate tanks, each colour draws its main
                // tank at its own capacity and then its intermediate tank. On 3xxx data only the
                // main tank is drawn, at its own capacity. Otherwise every main tank is measured
                // against the largest capacity, so all bars share one scale.
                if (PrinterUtils.isIntermediateTankSupported(mDashboardStatus)) {
                    String mainTankMaxCapacity = inkData.getMaxCapacity();
                    mInkCardViewHolder.mIntermediateTankLayout.setVisibility(View.VISIBLE);
                    setTankInfo(mInkCardViewHolder, mainTankMaxCapacity, inkData, false, maxOfMaxCapacities);
                    // When intermediate tanks are supported, every tank is expected to carry
                    // intermediate info, because it is dereferenced here without a null test.
                    intermediateTankMaxCapacity = inkData.getIntermediateTankInfo().getMaxCapacity();
                    setTankInfo(mInkCardViewHolder, intermediateTankMaxCapacity, inkData, true, maxOfMaxCapacities);
                } else if (PrinterUtils.isPrinter3xxxSeries(mDashboardStatus)) {
                    String mainTankMaxCapacity = inkData.getMaxCapacity();
                    mInkCardViewHolder.mIntermediateTankLayout.setVisibility(View.GONE);
                    setTankInfo(mInkCardViewHolder, mainTankMaxCapacity, inkData, false, maxOfMaxCapacities);
                } else {
                    mInkCardViewHolder.mIntermediateTankLayout.setVisibility(View.GONE);
                    setTankInfo(mInkCardViewHolder, maxOfMaxCapacities, inkData, false, maxOfMaxCapacities);
                }
            }
        }
    }

    /**
     * Sets the tank information.
     *
     * @param mInkCardViewHolder  CardsCollectionViewHolder.InkCardViewHolder
     * @param maxCapacity         String
     * @param mBigTank            BigTankInfo
     * @param isInnerMostTank     boolean
     * @param maxOfMaxCapacities: String
     */
    private void setTankInfo(CardsCollectionViewHolder.InkCardViewHolder mInkCardViewHolder, String maxCapacity, BigTankInfo mBigTank, boolean isInnerMostTank, String maxOfMaxCapacities) {
        // These defaults remain when the tank is null, or has no intermediate info on an
        // intermediate request. The label code "Unknown" then matches no colour downstream, so no
        // bar is drawn for that tank.
        String level = ZERO;
        String measuredQuantityState = "Unknown";
        String inkUnit = "Unknown";
        String labelCode = "Unknown";
        if (mBigTank != null) {
            if (isInnerMostTank) {
                IntermediateTankInfo intermediateTankInfo = mBigTank.getIntermediateTankInfo();
                if (intermediateTankInfo != null) {
                    level = intermediateTankInfo.getLevel();
                    measuredQuantityState = intermediateTankInfo.getConsumableState();
                    // The consumable state is kept when it is altered, 2048, failed, 128 or
                    // expired, in any case; otherwise the measured quantity state is used.
                    // Example: "EXPIRED" is kept as is, while "ok" is replaced by the measured
                    // quantity state.
                    if ((measuredQuantityState != null && (measuredQuantityState.equalsIgnoreCase("altered") ||
                            measuredQuantityState.equalsIgnoreCase("2048")
                            || measuredQuantityState.equalsIgnoreCase("failed")
                            || measuredQuantityState.equalsIgnoreCase("128")
                            || measuredQuantityState.equalsIgnoreCase("expired")))) {

                    } else {
                        measuredQuantityState = intermediateTankInfo.getMeasuredQuantityState();
                    }
                    inkUnit = intermediateTankInfo.getUnit();
                    labelCode = intermediateTankInfo.getConsumableLabelCode();
                }
            } else {
                level = mBigTank.getLevel();
                if (PrinterUtils.isPrinter3xxxSeries(mDashboardStatus)) {
                    // On 3xxx data the main tank's state is its status id, and the
                    // consumable-state rule is not applied.
                    measuredQuantityState = mBigTank.getStatusId();
                } else {
                    measuredQuantityState = mBigTank.getConsumableState();
                    if ((measuredQuantityState != null && (measuredQuantityState.equalsIgnoreCase("altered") ||
                            measuredQuantityState.equalsIgnoreCase("2048")
                            || measuredQuantityState.equalsIgnoreCase("failed")
                            || measuredQuantityState.equalsIgnoreCase("128")
                            || measuredQuantityState.equalsIgnoreCase("expired")))) {

                    } else {
                        measuredQuantityState = mBigTank.getMeasuredQuantityState();
                    }
                }
                inkUnit = mBigTank.getUnit();
                labelCode = mBigTank.getConsumableLabelCode();
            }
        }

        // The capacity passed here differs by layout, as chosen in initializeInkBars. The tank
        // itself is passed on so that the intermediate display can read the main tank's level.
        displayBottomInkProgressColor
                (labelCode, maxCapacity, level, measuredQuantityState, inkUnit, mInkCardViewHolder, isInnerMostTank, mBigTank, maxOfMaxCapacities);
    }

    /**
     * This method the initial bottom values set to the ink progress bars
     *
     * @param mInkCardViewHolder CardsCollectionViewHolder.InkCardViewHolder
     **/
    private void setInitialBottomLabel(CardsCollectionViewHolder.InkCardViewHolder mInkCardViewHolder) {

        List<TextView> mBottomInkProgressTextViews = new ArrayList<>();
        mBottomInkProgressTextViews.add(mInkCardViewHolder.mMagentaDisplayTextView);
        mBottomInkProgressTextViews.add(mInkCardViewHolder.mLmDisplayTextView);
        mBottomInkProgressTextViews.add(mInkCardViewHolder.mLcDisplayTextView);
        mBottomInkProgressTextViews.add(mInkCardViewHolder.mCDisplayTextView);
        mBottomInkProgressTextViews.add(mInkCardViewHolder.mOpDisplayTextView);
        mBottomInkProgressTextViews.add(mInkCardViewHolder.mYDisplayTextView);
        mBottomInkProgressTextViews.add(mInkCardViewHolder.mKDisplayTextView);

        for (TextView mFillerLabelIterator : mBottomInkProgressTextViews) {
            hideOrShowBottomInkLabel(ZERO, mFillerLabelIterator, mDashboardStatus, ZERO);
        }

    }

    /**
     * This method displays the color labels below the corresponding ink progress bars
     *
     * @param labelCode                          String
     * @param maxCapacity                        String
     * @param currentInkLevelInPercentage        String
     * @param measuredQuantityStateFor3xxx       String
     * @param inkUnit                            String
     * @param mInkCardViewHolder                 CardsCollectionViewHolder.InkCardViewHolder
     * @param isInnerMostTank                    boolean
     * @param mBigTank                           BigTankInfo
     * @param maxOfMaxCapacitiesFrom3XxStandBy   String
     */
    private void displayBottomInkProgressColor(String labelCode,
                                               String maxCapacity, String currentInkLevelInPercentage,
                                               String measuredQuantityStateFor3xxx, String inkUnit,
                                               CardsCollectionViewHolder.InkCardViewHolder mInkCardViewHolder, boolean isInnerMostTank, BigTankInfo mBigTank,
                                               String maxOfMaxCapacitiesFrom3XxStandBy) {

        int percentage;

        // Every missing input is given a value before use: label, state and unit become "Unknown",
        // the level becomes "0", and the capacity falls back to the largest capacity of all tanks.
        labelCode = StringUtils.checkNullString(labelCode) ? "Unknown" : labelCode;

        maxCapacity = StringUtils.checkNullString(maxCapacity) ?
                maxOfMaxCapacitiesFrom3XxStandBy : maxCapacity;

        // A max capacity of 0 falls back to the largest capacity of all tanks.
        maxCapacity = maxCapacity.equals(ZERO) ?
                maxOfMaxCapacitiesFrom3XxStandBy : maxCapacity;

        currentInkLevelInPercentage = StringUtils.checkNullString(currentInkLevelInPercentage) ?
                ZERO : currentInkLevelInPercentage;

        measuredQuantityStateFor3xxx = StringUtils.checkNullString(measuredQuantityStateFor3xxx) ?
                "Unknown" : measuredQuantityStateFor3xxx;

        inkUnit = StringUtils.checkNullString(inkUnit) ?
                "Unknown" : inkUnit;

        // MathUtils.calculatePercentage turns capacity, level and unit into the bar's percentage.
        // The ml text under the bar comes from the level and unit alone.
        percentage = calculatePercentage(maxCapacity, currentInkLevelInPercentage, inkUnit);

        String progressInMlForDisplay = "0";

        if (!TextUtils.isEmpty(maxCapacity) || maxCapacity.equals(ZERO)) {
            progressInMlForDisplay = MathUtils.getInkMlValue(currentInkLevelInPercentage, inkUnit);
        }

        if (isInnerMostTank) {
            displayIntermediateInkDetails(labelCode, measuredQuantityStateFor3xxx, mInkCardViewHolder,
                    percentage, progressInMlForDisplay, mBigTank);
        } else {

            // The first bind often runs before layout, when getHeight returns 0. The reference
            // height is captured on the first bind after the magenta container has been measured,
            // and is then kept for every later bind.
            final int normalProgressHeight = mInkCardViewHolder.mMagentaProgressContainer.getHeight();
            if (!mIsInitialProgressBarHeightTaken && normalProgressHeight > 0) {
                mInitialProgressBarFrameHeight = normalProgressHeight;
                mIsInitialProgressBarHeightTaken = true;
            }
            // Outside 3xxx data the reference height is passed unchanged; displayAllInkDetails
            // applies heights only on 3xxx data anyway.
            double heightForSet = mInitialProgressBarFrameHeight;

            if (PrinterUtils.isPrinter3xxxSeries(mDashboardStatus)) {
                // Container height is scaled by the tank capacity relative to the largest one
                double changedHeight = MathUtils.getDoubleValue(maxCapacity)
                        / MathUtils.getDoubleValue(maxOfMaxCapacitiesFrom3XxStandBy);
                // If every capacity was "0", maxCapacity is still "0" here and the full height is
                // used instead of dividing 0 by 0. Example: capacity 500 against a largest
                // capacity of 1000 with a 200 px reference gives 0.5 × 200 = 100 px.
                heightForSet = (maxCapacity.equals(EMPTY) ? MAX_HEIGHT : changedHeight)
                        * mInitialProgressBarFrameHeight;
            }
            displayBigTankInkDetails(labelCode, measuredQuantityStateFor3xxx, mInkCardViewHolder, percentage,
                    progressInMlForDisplay, heightForSet);
        }
    }

    /**
     * This method displays the big tank
     *
     *  @param labelCode                         String
     * @param measuredQuantityStateFor3xxx       String
     * @param mInkCardViewHolder                 CardsCollectionViewHolder.InkCardViewHolder
     * @param percentage                         int
     * @param progressInMlForDisplay             String
     * @param progressHeight                     double
     */

    private void displayBigTankInkDetails(String labelCode,
                                          String measuredQuantityStateFor3xxx, CardsCollectionViewHolder.InkCardViewHolder mInkCardViewHolder, int percentage,
                                          String progressInMlForDisplay, double progressHeight) {
        // The label code selects that colour's main-tank views, ignoring case. A code matching
        // none of the seven colours, such as the "Unknown" default, draws nothing.
        if (labelCode.equalsIgnoreCase("M")) {
            displayAllInkDetails(measuredQuantityStateFor3xxx, percentage,
                    progressInMlForDisplay, mInkCardViewHolder.mMagentaProgressContainer,
                    mInkCardViewHolder.mMagentaWarning, mInkCardViewHolder.mMagentaProgressBar,
                    mInkCardViewHolder.mMagentaDisplayTextView, mInkCardViewHolder.mMagentaNonHp, progressHeight);
        } else if (labelCode.equalsIgnoreCase("Y")) {
            displayAllInkDetails(
                    measuredQuantityStateFor3xxx, percentage,
                    progressInMlForDisplay, mInkCardViewHolder.mYProgressContainer,
                    mInkCardViewHolder.mYWarning, mInkCardViewHolder.mYProgressBar,
                    mInkCardViewHolder.mYDisplayTextView, mInkCardViewHolder.mYNonHp, progressHeight);
        } else if (labelCode.equalsIgnoreCase("K")) {
            displayAllInkDetails(
                    measuredQuantityStateFor3xxx, percentage,
                    progressInMlForDisplay, mInkCardViewHolder.mMkProgressContainer,
                    mInkCardViewHolder.mKWarning, mInkCardViewHolder.mMkProgressBar,
                    mInkCardViewHolder.mKDisplayTextView, mInkCardViewHolder.mKNonHp, progressHeight);
        } else if (labelCode.equalsIgnoreCase("C")) {
            displayAllInkDetails(
                    measuredQuantityStateFor3xxx, percentage,
                    progressInMlForDisplay, mInkCardViewHolder.mCProgressContainer,
                    mInkCardViewHolder.mCWarning, mInkCardViewHolder.mCProgressBar,
                    mInkCardViewHolder.mCDisplayTextView, mInkCardViewHolder.mCNonHp, progressHeight);
        } else if (labelCode.equalsIgnoreCase("OP")) {
            displayAllInkDetails(
                    measuredQuantityStateFor3xxx, percentage,
                    progressInMlForDisplay, mInkCardViewHolder.mOpProgressContainer,
                    mInkCardViewHolder.mOpWarning, mInkCardViewHolder.mOpProgressBar,
                    mInkCardViewHolder.mOpDisplayTextView, mInkCardViewHolder.mOpNonHp, progressHeight);
        } else if (labelCode.equalsIgnoreCase("LM")) {
            displayAllInkDetails(
                    measuredQuantityStateFor3xxx, percentage,
                    progressInMlForDisplay, mInkCardViewHolder.mLmProgressContainer,
                    mInkCardViewHolder.mLmWarning, mInkCardViewHolder.mLmProgressBar,
                    mInkCardViewHolder.mLmDisplayTextView, mInkCardViewHolder.mLmNonHp, progressHeight);
        } else if (labelCode.equalsIgnoreCase("LC")) {
            displayAllInkDetails(
                    measuredQuantityStateFor3xxx, percentage,
                    progressInMlForDisplay, mInkCardViewHolder.mLcProgressContainer,
                    mInkCardViewHolder.mLcWarning, mInkCardViewHolder.mLcProgressBar,
                    mInkCardViewHolder.mLcDisplayTextView, mInkCardViewHolder.mLcNonHp, progressHeight);
        }
    }


    /**
     * This method displays the intermediate tank of the given colour.
     *  @param labelCode:                         String
     * @param measuredQuantityStateFor3xxxSeries String
     * @param mInkCardViewHolder:                CardsCollectionViewHolder.InkCardViewHolder
     * @param percentage:                        int
     * @param progressInMlForDisplay             String
     * @param mBigTank                           BigTankInfo
     */
    private void displayIntermediateInkDetails(String labelCode, String measuredQuantityStateFor3xxxSeries,
                                               CardsCollectionViewHolder.InkCardViewHolder mInkCardViewHolder,
                                               int percentage, String progressInMlForDisplay, BigTankInfo mBigTank) {
        // The drawable choice uses the main tank's level, not the intermediate one: a missing or
        // "0" main level gives the intermediate bar the plain colour drawable, and any other level
        // gives it the intermediate drawable.
        String intermediateInkPercentage = mBigTank.getLevel();
        // The height is read from the cyan intermediate bar and passed for every colour. It
        // resizes the colour's main container only on 3xxx data once a reference height exists.
        int progressBarHeight = mInkCardViewHolder.mCIntermediateProgressBar.getHeight();

        if (labelCode.equalsIgnoreCase("M")) {
            setProgressBarColor(intermediateInkPercentage,
                    mInkCardViewHolder.mMagentaIntermediateProgressBar,
                    R.drawable.magenta_progress_bar,
                    R.drawable.intermediate_magenta_progress_bar);
            displayAllInkDetails(
                    measuredQuantityStateFor3xxxSeries, percentage,
                    progressInMlForDisplay, mInkCardViewHolder.mMagentaProgressContainer,
                    mInkCardViewHolder.mMagentaIntermediateWarning,
                    mInkCardViewHolder.mMagentaIntermediateProgressBar,
                    mInkCardViewHolder.mMagentaIntermediateDisplayTextView,
                    mInkCardViewHolder.mMagentaNonHpIntermediate,
                    progressBarHeight);
        } else if (labelCode.equalsIgnoreCase("Y")) {
            setProgressBarColor(intermediateInkPercentage,
                    mInkCardViewHolder.mYIntermediateProgressBar,
                    R.drawable.yellow_progress_bar,
                    R.drawable.intermediate_y_progress_bar);
            displayAllInkDetails(
                    measuredQuantityStateFor3xxxSeries, percentage,
                    progressInMlForDisplay, mInkCardViewHolder.mYProgressContainer,
                    mInkCardViewHolder.mYIntermediateWarning,
                    mInkCardViewHolder.mYIntermediateProgressBar,
                    mInkCardViewHolder.mYIntermediateDisplayTextView,
                    mInkCardViewHolder.mYNonHpIntermediate,
                    progressBarHeight);
        } else if (labelCode.equalsIgnoreCase("K")) {
            setProgressBarColor(intermediateInkPercentage,
                    mInkCardViewHolder.mMkIntermediateProgressBar,
                    R.drawable.mk_progress_bar,
                    R.drawable.intermediate_mk_progress_bar);
            displayAllInkDetails(
                    measuredQuantityStateFor3xxxSeries, percentage,
                    progressInMlForDisplay, mInkCardViewHolder.mMkProgressContainer,
                    mInkCardViewHolder.mKIntermediateWarning,
                    mInkCardViewHolder.mMkIntermediateProgressBar,
                    mInkCardViewHolder.mKIntermediateDisplayTextView,
                    mInkCardViewHolder.mKNonHpIntermediate,
                    progressBarHeight);
        } else if (labelCode.equalsIgnoreCase("C")) {
            setProgressBarColor(intermediateInkPercentage,
                    mInkCardViewHolder.mCIntermediateProgressBar,
                    R.drawable.c_progress_bar,
                    R.drawable.intermediate_c_progress_bar);
            displayAllInkDetails(
                    measuredQuantityStateFor3xxxSeries, percentage,
                    progressInMlForDisplay, mInkCardViewHolder.mCProgressContainer,
                    mInkCardViewHolder.mCIntermediateWarning,
                    mInkCardViewHolder.mCIntermediateProgressBar,
                    mInkCardViewHolder.mCIntermediateDisplayTextView,
                    mInkCardViewHolder.mCNonHpIntermediate,
                    progressBarHeight);
        } else if (labelCode.equalsIgnoreCase("OP")) {
            setProgressBarColor(intermediateInkPercentage,
                    mInkCardViewHolder.mOpIntermediateProgressBar,
                    R.drawable.op_progress_bar_solid,
                    R.drawable.intermediate_op_progress_bar);
            displayAllInkDetails(
                    measuredQuantityStateFor3xxxSeries, percentage,
                    progressInMlForDisplay, mInkCardViewHolder.mOpProgressContainer,
                    mInkCardViewHolder.mOpIntermediateWarning,
                    mInkCardViewHolder.mOpIntermediateProgressBar,
                    mInkCardViewHolder.mOpIntermediateDisplayTextView,
                    mInkCardViewHolder.mOpNonHpIntermediate,
                    progressBarHeight);
        } else if (labelCode.equalsIgnoreCase("LM")) {
            setProgressBarColor(intermediateInkPercentage,
                    mInkCardViewHolder.mLmIntermediateProgressBar,
                    R.drawable.lm_progress_bar,
                    R.drawable.intermediate_lm_progress_bar);
            displayAllInkDetails(
                    measuredQuantityStateFor3xxxSeries, percentage,
                    progressInMlForDisplay, mInkCardViewHolder.mLmProgressContainer,
                    mInkCardViewHolder.mLmIntermediateWarning,
                    mInkCardViewHolder.mLmIntermediateProgressBar,
                    mInkCardViewHolder.mLmIntermediateDisplayTextView,
                    mInkCardViewHolder.mLmNonHpIntermediate,
                    progressBarHeight);
        } else if (labelCode.equalsIgnoreCase("LC")) {
            setProgressBarColor(intermediateInkPercentage,
                    mInkCardViewHolder.mLcIntermediateProgressBar,
                    R.drawable.lc_progress_bar,
                    R.drawable.intermediate_lc_progress_bar);
            displayAllInkDetails(
                    measuredQuantityStateFor3xxxSeries, percentage,
                    progressInMlForDisplay, mInkCardViewHolder.mLcProgressContainer,
                    mInkCardViewHolder.mLcIntermediateWarning,
                    mInkCardViewHolder.mLcIntermediateProgressBar,
                    mInkCardViewHolder.mLcIntermediateDisplayTextView,
                    mInkCardViewHolder.mLcNonHpIntermediate,
                    progressBarHeight);
        }
    }

    /**
     * Sets the progress bar color to selected/unselected.
     *
     * @param intermediateInkPercentage String
     * @param progressToBeFilled         ProgressBar
     * @param unSelectedColor            int
     * @param selectedColor              int
     */
    private void setProgressBarColor(String intermediateInkPercentage,
                                     ProgressBar progressToBeFilled, int unSelectedColor,
                                     int selectedColor) {
        boolean selected;
        // A null, empty or "0" level sets selected to true, which applies unSelectedColor; any
        // other level applies selectedColor. Example: level "35" gives the selectedColor drawable.
        if (StringUtils.checkNullString(intermediateInkPercentage) || intermediateInkPercentage.equals(ZERO)) {
            selected = true;
        } else {
            selected = false;
        }
        if (!selected) {
            progressToBeFilled.setProgressDrawable(ContextCompat.getDrawable(
                    mInflater.getContext(),
                    selectedColor));
        } else {
            progressToBeFilled.setProgressDrawable(ContextCompat.getDrawable(
                    mInflater.getContext(),
                    unSelectedColor));
        }

    }

    /**
     * Calculate the percentage.
     *
     * @param maxCapacity               String
     * @param currentInkLevelInFraction String
     * @param inkUnit                   String
     * @return percentage int
     */
    private int calculatePercentage(String maxCapacity,
                                    String currentInkLevelInFraction, String inkUnit) {
        // Delegates unchanged to MathUtils, so the bars and the tapped-tank header use the same
        // ratio.
        return MathUtils.calculatePercentage(maxCapacity, currentInkLevelInFraction, inkUnit);
    }

    /**
     * Provides details about the ink which is being currently displayed. It will be called when the
     * user clicks on an ink tank.
     *
     * @param colorType              String
     * @param mInkCardViewHolderData CardsCollectionViewHolder.InkCardViewHolder
     * @param isIntermediate         boolean
     */
    private void displayCurrentInkDetails(String colorType,
                                          CardsCollectionViewHolder.InkCardViewHolder mInkCardViewHolderData, boolean isIntermediate) {

        // The capacity passed to getInkDetails depends on the layout. Without intermediate tanks
        // it is the largest capacity of all tanks, the same shared scale that initializeInkBars
        // uses for other printers. With intermediate tanks it is the tapped colour's own main or
        // intermediate capacity.
        int maxCapacityValue = 0;
        if (mDashboardStatus != null && mDashboardStatus.getInk() != null) {
            // The cast requires getInk to return an ArrayList; any other List type throws
            // ClassCastException. Unlike initializeInkBars, this loop does not rewrite any tank's
            // level.
            ArrayList<BigTankInfo> InkInfo = (ArrayList<BigTankInfo>) mDashboardStatus.getInk();
            List<Integer> maxCapacityList = new ArrayList<>();
            int sizeOfInk = InkInfo.size();
            for (int c = 0; c < sizeOfInk; ++c) {
                int maxCapacityInt = 0;
                try {
                    maxCapacityInt = InkInfo.get(c).getMaxCapacity() != null ?
                            Integer.valueOf(InkInfo.get(c).getMaxCapacity()) : 0;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                maxCapacityList.add(maxCapacityInt);
            }

            if (!PrinterUtils.isIntermediateTankSupported(mDashboardStatus)) {
                maxCapacityValue = Collections.max(maxCapacityList);
            } else {
                maxCapacityValue = getIndividualMaxCapacityValue(colorType, sizeOfInk, InkInfo,
                        isIntermediate);
            }
        }
        // Each listed colour makes the same call with its own code. A colour code outside these
        // seven leaves the header as resetAllInkBars set it.
        switch (colorType) {

            case "M":

                updateCurrentInkState(getInkDetails(
                        "M", maxCapacityValue, isIntermediate),
                        mInkCardViewHolderData, isIntermediate);
                break;

            case "Y":

                updateCurrentInkState(getInkDetails(
                        "Y", maxCapacityValue, isIntermediate),
                        mInkCardViewHolderData, isIntermediate);
                break;

            case "K":

                updateCurrentInkState(getInkDetails(
                        "K", maxCapacityValue, isIntermediate),
                        mInkCardViewHolderData, isIntermediate);
                break;

            case "C":

                updateCurrentInkState(getInkDetails(
                        "C", maxCapacityValue, isIntermediate),
                        mInkCardViewHolderData, isIntermediate);
                break;

            case "LM":

                updateCurrentInkState(getInkDetails(
                        "LM", maxCapacityValue, isIntermediate),
                        mInkCardViewHolderData, isIntermediate);
                break;

            case "LC":

                updateCurrentInkState(getInkDetails(
                        "LC", maxCapacityValue, isIntermediate),
                        mInkCardViewHolderData, isIntermediate);
                break;
            case "OP":

                updateCurrentInkState(getInkDetails(
                        "OP", maxCapacityValue, isIntermediate),
                        mInkCardViewHolderData, isIntermediate);
                break;

            default:
                break;
        }
    }

    /**
     * This method gets the max capacity of the tank with the given colour
     *
     * @param colorType                   String
     * @param sizeOfInk                   int
     * @param InkInfo                     ArrayList
     * @param isIntermediate              boolean
     * @return maxCapacityValue           int value
     */
    private int getIndividualMaxCapacityValue(String colorType,
                                              int sizeOfInk, ArrayList<BigTankInfo> InkInfo, boolean isIntermediate) {
        // Returns the capacity of the first tank whose label code equals colorType exactly, with
        // case counting, unlike the equalsIgnoreCase matches elsewhere. When isIntermediate is
        // true it reads the intermediate tank instead. A null or unparseable capacity gives 0, and
        // so does finding no match. Every tank checked must have a non-null label code, and
        // non-null intermediate info when isIntermediate is true.
        int maxCapacityValue = 0;
        if (InkInfo.isEmpty()) return 0;
        for (int c = 0; c < sizeOfInk; ++c) {
            String InkInfoMaxCapacity;
            boolean consumablelabelCodeInk;
            BigTankInfo BigTankInfoData = InkInfo.get(c);
            if (isIntermediate) {
                IntermediateTankInfo intermediateTankInfo = BigTankInfoData.getIntermediateTankInfo();
                consumablelabelCodeInk = intermediateTankInfo.getConsumableLabelCode().equals(colorType);
                InkInfoMaxCapacity = intermediateTankInfo.getMaxCapacity();
            } else {
                consumablelabelCodeInk = BigTankInfoData.getConsumableLabelCode().equals(colorType);
                InkInfoMaxCapacity = BigTankInfoData.getMaxCapacity();
            }
            if (consumablelabelCodeInk) {
                if (null != InkInfoMaxCapacity) {
                    try {
                        maxCapacityValue = Integer.valueOf(InkInfoMaxCapacity);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return maxCapacityValue;
            }
        }
        return maxCapacityValue;
    }

    /**
     * Updates the ink name and status texts for the selected tank
     *
     * @param mInk:                 HashMap<String, String>
     * @param mInkCardViewHolder:   CardsCollectionViewHolder.InkCardViewHolder
     * @param mIsIntermediateInkBar boolean
     */
    private void updateCurrentInkState(HashMap<String, String> mInk,
                                       CardsCollectionViewHolder.InkCardViewHolder mInkCardViewHolder, boolean mIsIntermediateInkBar) {
        Context context = mInflater.getContext().getApplicationContext();

        // The map is empty when getInkDetails found no tank with the tapped colour. Progress and
        // colour are then null, and the header name keeps the text the reset gave it.
        String progress = mInk.get(PERCENTAGE);

        String color = mInk.get(COLOR_LABEL);

        int maxCapacityInt;

        String inkStatus;

        // maxCapacityInt only records the series. It is 1 for 3xxx data, which reads the status
        // code and shows no percentage, and 0 otherwise, which reads the measured quantity state.
        if (PrinterUtils.isPrinter3xxxSeries(mDashboardStatus)) {
            maxCapacityInt = 1;
            inkStatus = mInk.get(INK_STATUS_CODE);
        } else {
            maxCapacityInt = 0;
            inkStatus = mInk.get(MEASURED_QUNATITY_STATE);
        }

        if (!StringUtils.checkNullString(progress) && !StringUtils.checkNullString(color)) {
            mInkCardViewHolder.mInkName.setVisibility(View.VISIBLE);

            if (maxCapacityInt != 0) {
                String mColor = context.getString(R.string.inks) + " - " + color;
                mInkCardViewHolder.mInkName.setText(mColor);
            } else {
                if (inkStatus.equalsIgnoreCase("failed")) {
                    String mColor = context.getString(R.string.inks_ml) + " - " + color;
                    mInkCardViewHolder.mInkName.setText(mColor);
                } else {
                    // Example: Magenta at 40 percent gives the inks_ml string followed by " -
                    // Magenta 40%". A failed tank shows the colour without the percentage.
                    String mColor = context.getString(R.string.inks_ml) + " - " + color + " "
                            + progress + "%";
                    mInkCardViewHolder.mInkName.setText(mColor);
                }
            }
        }

        // For a main tank the warning line is the translated status, " - ", the expiration_date
        // string and the localized date, or the unknown string when the localized date comes back
        // as "Unknown". For an intermediate tank it is the translated status alone.
        if (!mIsIntermediateInkBar) {
            mInkCardViewHolder.mInkNameWarning.setVisibility(View.VISIBLE);

            String expirationDate = DateUtils.getInkLocalisedExpirationDate(mInk.get(EXPIRATION_DATE));

            // The warning icon stays hidden in both cases; only the text line is made visible.
            mInkCardViewHolder.mWarningIcon.setVisibility(View.GONE);

            if (!expirationDate.equalsIgnoreCase("Unknown")) {
                String text = PrinterUtils.getInkStatus(inkStatus, context, false)
                        + " - " + context.getString(R.string.expiration_date) + " " + expirationDate;
                mInkCardViewHolder.mInkNameWarning.setText(text);
            } else {
                String text = PrinterUtils.getInkStatus(inkStatus, context, false)
                        + " - " + context.getString(R.string.expiration_date) +
                        " " + context.getString(R.string.unknown);
                mInkCardViewHolder.mInkNameWarning.setText(text);
            }
        } else {
            mInkCardViewHolder.mInkNameWarning.setVisibility(View.VISIBLE);

            String text = PrinterUtils.getInkStatus(inkStatus, context, false);
            mInkCardViewHolder.mInkNameWarning.setText(text);
        }
    }

    /**
     * Returns the Ink Details
     *
     * @param colorType   String
     * @param maxCapacity int
     * @param isIntermdiateReq boolean
     * @return inkDetails HashMap<String, String>
     */
    private HashMap<String, String> getInkDetails(String colorType, int maxCapacity, boolean isIntermdiateReq) {
        // Fills the map from the first tank, in list order, whose label code equals colorType
        // ignoring case, then stops. If no tank matches, or there is no ink list, the map comes
        // back empty.
        Context context = mInflater.getContext();
        HashMap<String, String> inkDetails = new HashMap<>();

        // Values are kept across iterations, so a tank without data reuses the previous one
        String consumablelabelCodeInk = "Unknown";
        String productNumber = "Unknown";
        String inkLevel = "Unknown";
        String measuredQuantityState = "Unknown";
        String inkUnit = "Unknown";

        DashboardStatus dashboardStatus = mDashboardStatus;

        if (dashboardStatus != null && dashboardStatus.getInk() != null) {
            ArrayList<BigTankInfo> mInk = (ArrayList<BigTankInfo>) dashboardStatus.getInk();

            String inkStatusCode = "Unknown";
            String productName = "Unknown";
            String expirationDate = "Unknown";

            for (int i = 0, sizeOfInk = mInk.size(); i < sizeOfInk; ++i) {
                BigTankInfo BigTankInfoData = mInk.get(i);

                if (BigTankInfoData != null) {

                    IntermediateTankInfo intermediateTankInfo = BigTankInfoData.getIntermediateTankInfo();

                    // Intermediate info supplies no product number, expiration date or status
                    // code, so those stay "Unknown" in the map for intermediate taps.
                    if (isIntermdiateReq) {
                        if (intermediateTankInfo != null) {
                            consumablelabelCodeInk = intermediateTankInfo.getConsumableLabelCode();

                            String actualInkState = intermediateTankInfo.getConsumableState();

                            // Same state rule as setTankInfo: the consumable state is kept for the
                            // five listed values, and otherwise the measured quantity state is
                            // used.
                            if (actualInkState != null && (actualInkState.equalsIgnoreCase("altered") ||
                                    actualInkState.equalsIgnoreCase("2048") ||
                                    actualInkState.equalsIgnoreCase("failed") ||
                                    actualInkState.equalsIgnoreCase("128") ||
                                    actualInkState.equalsIgnoreCase("expired"))) {
                                measuredQuantityState = actualInkState;
                            } else {
                                measuredQuantityState = intermediateTankInfo.getMeasuredQuantityState();
                            }

                            inkUnit = intermediateTankInfo.getUnit();
                            inkLevel = intermediateTankInfo.getLevel();
                            productName = intermediateTankInfo.getProductName();
                        }

                    } else {
                        consumablelabelCodeInk = BigTankInfoData.getConsumableLabelCode();
                        String actualInkState = BigTankInfoData.getConsumableState();

                        if (actualInkState != null && (actualInkState.equalsIgnoreCase("altered") ||
                                actualInkState.equalsIgnoreCase("2048") ||
                                actualInkState.equalsIgnoreCase("failed") ||
                                actualInkState.equalsIgnoreCase("128") ||
                                actualInkState.equalsIgnoreCase("expired"))) {
                            measuredQuantityState = actualInkState;
                        } else {
                            measuredQuantityState = BigTankInfoData.getMeasuredQuantityState();
                        }

                        inkUnit = BigTankInfoData.getUnit();
                        inkLevel = BigTankInfoData.getLevel();
                        inkStatusCode = BigTankInfoData.getStatusId();
                        productName = BigTankInfoData.getProductName();
                        expirationDate = BigTankInfoData.getExpirationDate();
                        productNumber = BigTankInfoData.getProductNumber();
                    }

                    if (null == consumablelabelCodeInk) {
                        continue;
                    }
                    if (consumablelabelCodeInk.equalsIgnoreCase(colorType)) {
                        String color = getColorLabel(colorType, context);

                        // The volume is derived from the capacity passed in, not from this tank's
                        // own capacity. Without intermediate tanks that capacity is the largest of
                        // all tanks, so the volume shown can be the largest tank's.
                        String maxCapacityInEnglish = String.valueOf(maxCapacity);

                        String inkVolumeInMl = MathUtils.getInkMlValue(maxCapacityInEnglish, inkUnit)
                                + " " + context.getString(R.string.ml);

                        String progressInMl = MathUtils.getInkMlValue(inkLevel, inkUnit);

                        int actualInkPercentage = 0;
                        // The percentage is computed only for a non-empty level; otherwise it
                        // stays 0 and is stored as "0".
                        if (!StringUtils.checkNullString(inkLevel)) {
                            actualInkPercentage = calculatePercentage(maxCapacityInEnglish,
                                    inkLevel, inkUnit);
                        }

                        // Every display value falls back to "Unknown" except the ml level, which
                        // falls back to "0".
                        String progressInMlForDisplay = StringUtils
                                .checkNullString(progressInMl) ?
                                "0" : progressInMl;

                        String colorLabelForDisplay = StringUtils
                                .checkNullString(color) ?
                                "Unknown" : color;

                        String initialCapacity = StringUtils
                                .checkNullString(inkLevel) ?
                                "Unknown" : inkLevel;

                        String measuredQuantityStateForDisplay = StringUtils
                                .checkNullString(
                                        measuredQuantityState) ?
                                "Unknown" :
                                measuredQuantityState;

                        inkVolumeInMl = StringUtils
                                .checkNullString(inkVolumeInMl) ?
                                "Unknown" :
                                inkVolumeInMl;

                        String prodNum = StringUtils
                                .checkNullString(productNumber) ?
                                "Unknown" :
                                productNumber;

                        expirationDate = StringUtils
                                .checkNullString(expirationDate) ?
                                "Unknown" :
                                expirationDate;

                        productName = StringUtils
                                .checkNullString(productName) ?
                                "Unknown" :
                                productName;

                        inkDetails.put(EXPIRATION_DATE, expirationDate);
                        inkDetails.put(PRODUCT_NAME, productName);

                        inkDetails.put(COLOR_LABEL, colorLabelForDisplay);
                        inkDetails.put(PRODUCT_NUMBER, prodNum);
                        inkDetails.put(INK_VOLUME, inkVolumeInMl);
                        inkDetails.put(INITIAL_CAPACITY, initialCapacity);
                        inkDetails.put(DISPLAY_CAPACITY, progressInMlForDisplay);
                        inkDetails.put(MEASURED_QUNATITY_STATE,
                                measuredQuantityStateForDisplay);
                        inkDetails.put(INK_STATUS_CODE, inkStatusCode);
                        inkDetails.put(PERCENTAGE, String.valueOf(actualInkPercentage));

                        // Only the first matching tank is used; later tanks with the same label
                        // code are ignored.
                        break;
                    }
                }
            }
            return inkDetails;
        }
        return inkDetails;
    }

    /**
     * Returns the color label
     *
     * @param colorType String
     * @param context   Context
     * @return colorLabel String
     */

    private String getColorLabel(String colorType, Context context) {
        // The checks are independent and ignore case. A code outside the seven returns the literal
        // "Unknown", not a localized string.
        String colorLabel = "Unknown";

        if (colorType.equalsIgnoreCase("M")) {
            colorLabel = context.getString(R.string.magenta);
        }

        if (colorType.equalsIgnoreCase("LM")) {
            colorLabel = context
                    .getString(R.string.light_magenta);
        }

        if (colorType.equalsIgnoreCase("LC")) {
            colorLabel = context.getString(R.string.light_cyan);
        }

        if (colorType.equalsIgnoreCase("C")) {
            colorLabel = context.getString(R.string.cyan);
        }

        if (colorType.equalsIgnoreCase("OP")) {
            colorLabel = context.getString(R.string.latex_optimizer);
        }

        if (colorType.equalsIgnoreCase("Y")) {
            colorLabel = context.getString(R.string.yellow);
        }

        if (colorType.equalsIgnoreCase("K")) {
            colorLabel = context.getString(R.string.black);
        }

        return colorLabel;
    }

    /**
     * Reloads the dashboard status and refreshes all cards.
     */
    public void notifyDataSet() {
        // Re-reads the snapshot before notifying, so getItemCount, getItemViewType and every bind
        // see the new data. The card count can change at this point, for example from 7 to 6 on a
        // phone when the new data satisfies isPrinter3xxxSeries.
        mDashboardStatus = DashboardStatusManager.getInstance().getDashboardStatusData();
        notifyDataSetChanged();
    }

}
