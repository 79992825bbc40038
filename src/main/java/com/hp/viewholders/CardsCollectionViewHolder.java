/*
 * Binds the child views of one list row to typed fields, using an integer view type to decide
 * which set of views to look up. The constructor switches on that type and calls one init method,
 * which creates the matching nested holder and fills it with findViewById results cast to their
 * widget classes. The nested holders are plain public field containers with no logic, so binding
 * code must read the one holder that matches the row's type. The lookups run once, at
 * construction, and a recycled holder keeps the same view references for every item bound to it
 * later.
 */
package com.hp.viewholders;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.hp.latextogo.R;
import com.hp.views.TypefaceTextView;

/**
 * Represents a Card View holder for each card view in a cardview listing
 */

public class CardsCollectionViewHolder extends RecyclerView.ViewHolder
{
    /**
     * Of these seven holder fields, the constructor sets only the one that matches its viewType.
     * The others stay null for the life of the row, so binding code that reads a holder for the
     * wrong type gets a NullPointerException.
     */
    public StatusCardViewHolder mStatusCardViewHolder;
    public JobCardViewHolder mJobCardViewHolder;
    public InkCardViewHolder mInkCardViewHolder;
    public SubstrateCardViewHolder mSubstrateCardViewHolder;
    public MaintenanceCardViewHolder mMaintenanceCardViewHolder;
    public PrinterModelFirmwareViewHolder mPrinterModelFirmwareViewHolder;
    public RemovePrinterViewHolder mRemovePrinterViewHolder;

    /**
     * viewType must describe the layout that itemView was inflated from. If an expected id is
     * missing, findViewById returns null and the field stays null. If an id names a view of
     * another class, the cast throws ClassCastException here, at construction, rather than later
     * during binding.
     */
    public CardsCollectionViewHolder(View itemView, int viewType)
    {
        super(itemView) ;
        // Each case label must be a compile-time constant; the ViewType interface fields qualify
        // because interface fields are implicitly static final. A value outside 0 to 6 matches no
        // case, so no holder is created and all seven fields stay null.
        switch (viewType)
        {
            case ViewType.STATUS_CARD:
                initStatusCardViews(itemView);
                break;
            case ViewType.JOB_CARD:
                initJobCardViews(itemView);
                break;
            case ViewType.INK_CARD:
                initInkCardViews(itemView);
                break;
            case ViewType.SUBSTRATE_CARD:
                initSubstrateCardViews(itemView);
                break;
            case ViewType.MAINTENANCE_CARD:
                initMaintenanceCardViews(itemView);
                break;
            case ViewType.PRINTER_INFO:
                initPrinterModelFirmwareSerialNumber(itemView);
                break;
            // This is the last case, so it needs no break. A case added after it would need one,
            // or DELETE_PRINTER would fall through into it.
            case ViewType.DELETE_PRINTER:
                initRemovePrinter(itemView);
        }
    }

    /**
     * Fills only the holder used for the row with the remove-printer action: the clickable
     * container and its label. Any click listener has to be attached by other code to
     * mRemovePrinterLayout.
     */
    private void initRemovePrinter(View itemView)
    {
        mRemovePrinterViewHolder = new RemovePrinterViewHolder();
        // The id remove_printer_button must be a RelativeLayout in the row's layout, since the
        // cast is to RelativeLayout and not to a button class.
        mRemovePrinterViewHolder.mRemovePrinterLayout = (RelativeLayout) itemView.findViewById(R.id.remove_printer_button);
        mRemovePrinterViewHolder.mRemovePrinterText = (TypefaceTextView) itemView.findViewById(R.id.remove_printer_text);
    }

    /**
     * Looks up three value views and their three labels. This holder has no CardView parent field,
     * unlike the status, job, ink, substrate and maintenance holders.
     */
    private void initPrinterModelFirmwareSerialNumber(View itemView)
    {
        mPrinterModelFirmwareViewHolder = new PrinterModelFirmwareViewHolder();
        mPrinterModelFirmwareViewHolder.mModelValue = (TypefaceTextView)itemView.findViewById(R.id.modelValue);
        mPrinterModelFirmwareViewHolder.mFirmwareValue = (TypefaceTextView)itemView.findViewById(R.id.firmwareValue);
        mPrinterModelFirmwareViewHolder.mSerialValue = (TypefaceTextView)itemView.findViewById(R.id.serialValue);

        // The labels are fetched alongside the values so binding code can restyle or re-text them;
        // the values alone would leave the labels unreachable from the holder.
        mPrinterModelFirmwareViewHolder.mModelLabel = (TypefaceTextView)itemView.findViewById(R.id.modelLabel);
        mPrinterModelFirmwareViewHolder.mSerialLabel = (TypefaceTextView)itemView.findViewById(R.id.serialLabel);
        mPrinterModelFirmwareViewHolder.mFirmwareLabel = (TypefaceTextView)itemView.findViewById(R.id.firmwareLabel);
    }

    /**
     * Holds the card root, a status value, a level value and three label views for the maintenance
     * row.
     */
    private void initMaintenanceCardViews(View itemView)
    {
        mMaintenanceCardViewHolder = new MaintenanceCardViewHolder();
        // The field keeps its spelling mMaintenaceCardParent; code that reads it must use that
        // exact name.
        mMaintenanceCardViewHolder.mMaintenaceCardParent = (CardView)itemView.findViewById(R.id.maintenance_card_parent);
        mMaintenanceCardViewHolder.mStatusValue = (TypefaceTextView)itemView.findViewById(R.id.status_value);
        mMaintenanceCardViewHolder.mLevelValue = (TypefaceTextView)itemView.findViewById(R.id.level_value);
        // This field uses the name maintenance_label, not the m-prefixed form the other fields
        // use, and is assigned from the id of the same name.
        mMaintenanceCardViewHolder.maintenance_label = (TypefaceTextView)itemView.findViewById(R.id.maintenance_label);

        mMaintenanceCardViewHolder.mStatusLabel = (TypefaceTextView)itemView.findViewById(R.id.status_label);
        mMaintenanceCardViewHolder.mLevelLabel = (TypefaceTextView)itemView.findViewById(R.id.level_label);

    }


    /**
     * Binds two parallel sets of roll views, each with label and value text for the roll, its
     * width and its length left, plus mSubstrateLabel for the card heading.
     */
    private void initSubstrateCardViews(View itemView)
    {
        mSubstrateCardViewHolder = new SubstrateCardViewHolder();
        mSubstrateCardViewHolder.mSubstrateCardParent = (CardView) itemView.findViewById(R.id.substrate_card_parent);
        // Roll 1 label, heading, width label, roll value and width value are fetched in that
        // order. Order does not matter, since each assignment is an independent lookup.
        mSubstrateCardViewHolder.mRoll1Label = (TypefaceTextView) itemView.findViewById(R.id.roll1_label);
        mSubstrateCardViewHolder.mSubstrateLabel = (TypefaceTextView) itemView.findViewById(R.id.substrate_label);
        mSubstrateCardViewHolder.mRoll1WidthLabel = (TypefaceTextView)itemView.findViewById(R.id.roll1_width);
        mSubstrateCardViewHolder.mRoll1Value = (TypefaceTextView) itemView.findViewById(R.id.roll1);
        mSubstrateCardViewHolder.mRoll1WidthValue = (TypefaceTextView)itemView.findViewById(R.id.roll1_width_value);
        mSubstrateCardViewHolder.mRoll2Label = (TypefaceTextView) itemView.findViewById(R.id.roll2_label);
        mSubstrateCardViewHolder.mRoll2WidthLabel = (TypefaceTextView)itemView.findViewById(R.id.roll2_width);
        mSubstrateCardViewHolder.mRoll2Value = (TypefaceTextView) itemView.findViewById(R.id.roll2);
        mSubstrateCardViewHolder.mRoll2WidthValue= (TypefaceTextView)itemView.findViewById(R.id.roll2_width_value);
        // The length-left views are fetched after both rolls' width views. They still follow the
        // same pattern: a label and a value per roll.
        mSubstrateCardViewHolder.mRoll1LengthLeftLabel = (TypefaceTextView) itemView.findViewById(R.id.roll1_length_left);
        mSubstrateCardViewHolder.mRoll2LengthLeftLabel = (TypefaceTextView) itemView.findViewById(R.id.roll2_length_left);
        mSubstrateCardViewHolder.mRoll1LengthLeftValue = (TypefaceTextView) itemView.findViewById(R.id.roll1_length_left_value);
        mSubstrateCardViewHolder.mRoll2LengthLeftValue = (TypefaceTextView) itemView.findViewById(R.id.roll2_length_left_value);
        // Only roll 2 has a container field, so binding code can hide the second roll as one block
        // by changing this layout's visibility. Roll 1 has no such handle.
        mSubstrateCardViewHolder.mRoll2Container= (RelativeLayout) itemView.findViewById(R.id.roll2_container);

    }

    /**
     * Fills the largest holder. For each of seven ink columns it looks up a progress bar, border,
     * container, warning icon, NonHp icon and percentage text. It then repeats the progress bar,
     * border, warning, NonHp icon and percentage text for an intermediate-tank row, and finally
     * fetches the card-level name, warning text, warning icon and intermediate layout.
     */
    private void initInkCardViews(View itemView)
    {
        mInkCardViewHolder = new InkCardViewHolder();
        mInkCardViewHolder.mInkCardParent = (CardView) itemView.findViewById(R.id.ink_card_parent);
        // mInkName is bound to the ink_liters id, so the view it refers to is whatever that id
        // holds in the layout, whatever the field's name suggests.
        mInkCardViewHolder.mInkName = (TypefaceTextView) itemView.findViewById(R.id.ink_liters);
        mInkCardViewHolder.mInkNameWarning = (TypefaceTextView) itemView.findViewById(R.id.ink_warning);
        // The seven main progress bars are fetched in the column order magenta, Lm, Lc, C, Op, Y,
        // Mk. The borders and containers below use a different order, but every assignment is
        // independent.
        mInkCardViewHolder.mMagentaProgressBar = (ProgressBar) itemView.findViewById(R.id.magenta_color_progress);
        mInkCardViewHolder.mLmProgressBar = (ProgressBar) itemView.findViewById(R.id.lm_color_progress);
        mInkCardViewHolder.mLcProgressBar = (ProgressBar) itemView.findViewById(R.id.lc_color_progress);
        mInkCardViewHolder.mCProgressBar = (ProgressBar) itemView.findViewById(R.id.c_color_progress);
        mInkCardViewHolder.mOpProgressBar = (ProgressBar) itemView.findViewById(R.id.op_color_progress);
        mInkCardViewHolder.mYProgressBar = (ProgressBar) itemView.findViewById(R.id.y_color_progress);
        // mMkProgressBar, mMkBorder, mMkProgressContainer and mMkIntermediate* use ids with the k_
        // prefix, like the mK* fields. These are therefore the same column even though the field
        // prefixes differ.
        mInkCardViewHolder.mMkProgressBar = (ProgressBar) itemView.findViewById(R.id.k_color_progress);
        mInkCardViewHolder.mMagentaBorder = (RelativeLayout) itemView.findViewById(R.id.magentaBorder);
        mInkCardViewHolder.mLmBorder     = (RelativeLayout) itemView.findViewById(R.id.lmBorder);
        mInkCardViewHolder.mLcBorder     = (RelativeLayout) itemView.findViewById(R.id.lcBorder);
        mInkCardViewHolder.mCBorder      = (RelativeLayout) itemView.findViewById(R.id.cBorder);
        mInkCardViewHolder.mOpBorder     = (RelativeLayout) itemView.findViewById(R.id.opBorder);
        mInkCardViewHolder.mMkBorder     = (RelativeLayout) itemView.findViewById(R.id.kBorder);
        mInkCardViewHolder.mYBorder      = (RelativeLayout) itemView.findViewById(R.id.yBorder);

        // The FrameLayout containers wrap each column's main bar. Binding code can show or hide a
        // whole column through them instead of toggling each child separately.
        mInkCardViewHolder.mMagentaProgressContainer = (FrameLayout)itemView.findViewById(R.id.magenta_frame);
        mInkCardViewHolder.mLmProgressContainer = (FrameLayout)itemView.findViewById(R.id.lm_frame);
        mInkCardViewHolder.mLcProgressContainer = (FrameLayout)itemView.findViewById(R.id.lc_frame);
        mInkCardViewHolder.mCProgressContainer  = (FrameLayout)itemView.findViewById(R.id.c_frame);
        mInkCardViewHolder.mOpProgressContainer = (FrameLayout)itemView.findViewById(R.id.op_frame);
        mInkCardViewHolder.mMkProgressContainer = (FrameLayout)itemView.findViewById(R.id.k_frame);
        mInkCardViewHolder.mYProgressContainer  = (FrameLayout)itemView.findViewById(R.id.y_frame);

        // Intermediate progress
        mInkCardViewHolder.mMagentaIntermediateProgressBar = (ProgressBar) itemView.findViewById(R.id.magenta_intermediate_progress);
        // The intermediate set mirrors the main set column for column. Its ids carry an
        // _intermediate_ infix, or an i_ prefix for the NonHp icons, so a new column needs
        // matching entries in both groups.
        mInkCardViewHolder.mLmIntermediateProgressBar = (ProgressBar) itemView.findViewById(R.id.lm_intermediate_progress);
        mInkCardViewHolder.mLcIntermediateProgressBar = (ProgressBar) itemView.findViewById(R.id.lc_intermediate_progress);
        mInkCardViewHolder.mCIntermediateProgressBar = (ProgressBar) itemView.findViewById(R.id.c_intermediate_progress);
        mInkCardViewHolder.mOpIntermediateProgressBar = (ProgressBar) itemView.findViewById(R.id.op_intermediate_progress);
        mInkCardViewHolder.mYIntermediateProgressBar = (ProgressBar) itemView.findViewById(R.id.y_intermediate_progress);
        mInkCardViewHolder.mMkIntermediateProgressBar = (ProgressBar) itemView.findViewById(R.id.k_intermediate_progress);
        // The intermediate borders are RelativeLayouts like the main borders, so code that styles
        // a border can treat both rows the same way.
        mInkCardViewHolder.mMagentaIntermediateBorder = (RelativeLayout) itemView.findViewById(R.id.magenta_intermediate_border);
        mInkCardViewHolder.mLmIntermediateBorder     = (RelativeLayout) itemView.findViewById(R.id.lm_intermediate_border);
        mInkCardViewHolder.mLcIntermediateBorder     = (RelativeLayout) itemView.findViewById(R.id.lc_intermediate_border);
        mInkCardViewHolder.mCIntermediateBorder      = (RelativeLayout) itemView.findViewById(R.id.c_intermediate_border);
        mInkCardViewHolder.mOpIntermediateBorder     = (RelativeLayout) itemView.findViewById(R.id.op_intermediate_border);
        mInkCardViewHolder.mMkIntermediateBorder     = (RelativeLayout) itemView.findViewById(R.id.k_intermediate_border);
        mInkCardViewHolder.mYIntermediateBorder      = (RelativeLayout) itemView.findViewById(R.id.y_intermediate_border);

        // Each column has two warning icons, one for the main row and one for the intermediate
        // row. The main-row warnings come next, so both can be switched per column.
        mInkCardViewHolder.mMagentaIntermediateWarning = (ImageView) itemView.findViewById(R.id.magenta_intermediate_warning);
        mInkCardViewHolder.mLmIntermediateWarning = (ImageView) itemView.findViewById(R.id.lm_intermediate_warning);
        mInkCardViewHolder.mLcIntermediateWarning = (ImageView) itemView.findViewById(R.id.lc_intermediate_warning);
        mInkCardViewHolder.mCIntermediateWarning = (ImageView) itemView.findViewById(R.id.c_intermediate_warning);
        mInkCardViewHolder.mOpIntermediateWarning = (ImageView) itemView.findViewById(R.id.op_intermediate_warning);
        mInkCardViewHolder.mYIntermediateWarning = (ImageView) itemView.findViewById(R.id.y_intermediate_warning);
        mInkCardViewHolder.mKIntermediateWarning = (ImageView) itemView.findViewById(R.id.k_intermediate_warning);

        mInkCardViewHolder.mMagentaWarning = (ImageView)itemView.findViewById(R.id.magenta_warning);
        mInkCardViewHolder.mLmWarning      = (ImageView)itemView.findViewById(R.id.lm_warning);
        mInkCardViewHolder.mLcWarning      = (ImageView)itemView.findViewById(R.id.lc_warning);
        mInkCardViewHolder.mCWarning       = (ImageView)itemView.findViewById(R.id.c_warning);
        mInkCardViewHolder.mOpWarning      = (ImageView)itemView.findViewById(R.id.op_warning);
        mInkCardViewHolder.mYWarning       = (ImageView)itemView.findViewById(R.id.y_warning);
        mInkCardViewHolder.mKWarning       = (ImageView)itemView.findViewById(R.id.k_warning);

        // The NonHp icons are ImageViews looked up by ids ending in non_hp_icon. The intermediate
        // versions follow with an i_ prefix on the same id pattern.
        mInkCardViewHolder.mMagentaNonHp = (ImageView) itemView.findViewById(R.id.magenta_non_hp_icon);
        mInkCardViewHolder.mLmNonHp = (ImageView) itemView.findViewById(R.id.lm_non_hp_icon);
        mInkCardViewHolder.mLcNonHp = (ImageView) itemView.findViewById(R.id.lc_non_hp_icon);
        mInkCardViewHolder.mCNonHp = (ImageView) itemView.findViewById(R.id.c_non_hp_icon);
        mInkCardViewHolder.mOpNonHp = (ImageView) itemView.findViewById(R.id.op_non_hp_icon);
        mInkCardViewHolder.mYNonHp = (ImageView) itemView.findViewById(R.id.y_non_hp_icon);
        mInkCardViewHolder.mKNonHp  = (ImageView) itemView.findViewById(R.id.k_non_hp_icon);

        // Intermediate images
        mInkCardViewHolder.mMagentaNonHpIntermediate = (ImageView) itemView.findViewById(R.id.i_magenta_non_hp_icon);
        // These are the intermediate-row NonHp icons for the remaining six columns, in the same
        // Lm, Lc, C, Op, Y, K order as the main row.
        mInkCardViewHolder.mLmNonHpIntermediate = (ImageView) itemView.findViewById(R.id.i_lm_non_hp_icon);
        mInkCardViewHolder.mLcNonHpIntermediate = (ImageView) itemView.findViewById(R.id.i_lc_non_hp_icon);
        mInkCardViewHolder.mCNonHpIntermediate = (ImageView) itemView.findViewById(R.id.i_c_non_hp_icon);
        mInkCardViewHolder.mOpNonHpIntermediate = (ImageView) itemView.findViewById(R.id.i_op_non_hp_icon);
        mInkCardViewHolder.mYNonHpIntermediate = (ImageView) itemView.findViewById(R.id.i_y_non_hp_icon);
        mInkCardViewHolder.mKNonHpIntermediate  = (ImageView) itemView.findViewById(R.id.i_k_non_hp_icon);


        // The percentage text views sit beside the progress bars. Binding code has to set a bar's
        // progress and its text separately, because nothing here links the two.
        mInkCardViewHolder.mMagentaDisplayTextView = (TypefaceTextView) itemView.findViewById(R.id.magenta_percentage);
        mInkCardViewHolder.mLmDisplayTextView = (TypefaceTextView) itemView.findViewById(R.id.lm_percentage);
        mInkCardViewHolder.mLcDisplayTextView = (TypefaceTextView) itemView.findViewById(R.id.lc_percentage);
        mInkCardViewHolder.mCDisplayTextView = (TypefaceTextView) itemView.findViewById(R.id.c_percentage);
        mInkCardViewHolder.mOpDisplayTextView = (TypefaceTextView) itemView.findViewById(R.id.op_percentage);
        mInkCardViewHolder.mYDisplayTextView = (TypefaceTextView) itemView.findViewById(R.id.y_percentage);
        mInkCardViewHolder.mKDisplayTextView = (TypefaceTextView) itemView.findViewById(R.id.k_percentage);

        // Intermediate text
        mInkCardViewHolder.mMagentaIntermediateDisplayTextView = (TypefaceTextView) itemView.findViewById(R.id.magenta_intermediate_percentage);
        // These are the intermediate-row percentage texts for the remaining six columns. They
        // follow the same _intermediate_ id pattern as the bars and borders.
        mInkCardViewHolder.mLmIntermediateDisplayTextView = (TypefaceTextView) itemView.findViewById(R.id.lm_intermediate_percentage);
        mInkCardViewHolder.mLcIntermediateDisplayTextView = (TypefaceTextView) itemView.findViewById(R.id.lc_intermediate_percentage);
        mInkCardViewHolder.mCIntermediateDisplayTextView = (TypefaceTextView) itemView.findViewById(R.id.c_intermediate_percentage);
        mInkCardViewHolder.mOpIntermediateDisplayTextView = (TypefaceTextView) itemView.findViewById(R.id.op_intermediate_percentage);
        mInkCardViewHolder.mYIntermediateDisplayTextView = (TypefaceTextView) itemView.findViewById(R.id.y_intermediate_percentage);
        mInkCardViewHolder.mKIntermediateDisplayTextView = (TypefaceTextView) itemView.findViewById(R.id.k_intermediate_percentage);

        // mWarningIcon is a single card-level icon, separate from the fourteen per-column warning
        // icons above.
        mInkCardViewHolder.mWarningIcon = (ImageView)itemView.findViewById(R.id.warningIcon);
        // mIntermediateTankLayout is a LinearLayout that holds the intermediate row. Changing its
        // visibility hides or shows the entire intermediate set at once.
        mInkCardViewHolder.mIntermediateTankLayout = (LinearLayout) itemView.findViewById(R.id.intermediate_tanks_layout);

    }

    /**
     * Looks up the job card root, a status text, a progress bar, an arrow image and a heading
     * label. The progress bar comes from the id job_progres, spelled as it is declared.
     */
    private void initJobCardViews(View itemView)
    {
        mJobCardViewHolder = new JobCardViewHolder();
        mJobCardViewHolder.mJobCardParent = (CardView) itemView.findViewById(R.id.job_card_parent);
        mJobCardViewHolder.mJobStatus = (TypefaceTextView) itemView.findViewById(R.id.job_status);
        mJobCardViewHolder.mJobProgress = (ProgressBar) itemView.findViewById(R.id.job_progres);
        mJobCardViewHolder.mArrow = (ImageView) itemView.findViewById(R.id.arrow);
        mJobCardViewHolder.mJobsLabel = (TypefaceTextView)itemView.findViewById(R.id.jobs_label);
    }

    /**
     * This is the smallest card: its root plus two text views, one for the status and one for the
     * last update.
     */
    private void initStatusCardViews(View itemView)
    {
        mStatusCardViewHolder = new StatusCardViewHolder();
        mStatusCardViewHolder.mStatusCardParent = (CardView) itemView.findViewById(R.id.status_card_parent);
        mStatusCardViewHolder.mStatusText = (TypefaceTextView) itemView.findViewById(R.id.status_textview);
        mStatusCardViewHolder.mLastUpdate = (TypefaceTextView) itemView.findViewById(R.id.last_update_textview);
    }

    /**
     * The constants run from 0 to 6 and are all distinct, which the switch above relies on. A new
     * card type needs a new unused value, a new case, an init method and a holder field.
     */
    public interface ViewType
    {
        /**
         * Each value is the integer passed to the constructor. It must be the same value used to
         * pick the row's layout, or the lookups run against the wrong view tree.
         */
        int STATUS_CARD = 0;
        int JOB_CARD = 1;
        int INK_CARD = 2;
        int SUBSTRATE_CARD = 3;
        int MAINTENANCE_CARD = 4;
        int PRINTER_INFO = 5;
        int DELETE_PRINTER = 6;
    }


    /**
     * The nested holders are static, so they carry no reference to the outer holder. They can be
     * created and passed around on their own, and every field is null until an init method assigns
     * it.
     */
    public static class StatusCardViewHolder
    {
        public CardView mStatusCardParent;
        public TypefaceTextView mStatusText;
        public TypefaceTextView mLastUpdate;
    }

    /**
     * Each field is filled by initJobCardViews. mArrow is an ImageView, so any direction or
     * rotation change on it is up to binding code.
     */
    public static class JobCardViewHolder
    {
        public CardView mJobCardParent;
        public TypefaceTextView mJobStatus;
        public ProgressBar mJobProgress;
        public ImageView mArrow;
        public TypefaceTextView mJobsLabel;
    }

    /**
     * Fields are grouped by role, each group holding the same seven columns. Keeping the groups
     * parallel matters: binding code that handles one column usually touches the matching field in
     * every group.
     */
    public static class InkCardViewHolder
    {
        public CardView mInkCardParent;
        public TypefaceTextView mInkName;
        public ImageView mWarningIcon;

        /**
         * These are the main-row level bars. A ProgressBar's value is clamped to its max, so
         * out-of-range levels do not throw.
         */
        public ProgressBar mMagentaProgressBar;
        public ProgressBar mLmProgressBar;
        public ProgressBar mLcProgressBar;
        public ProgressBar mCProgressBar;
        public ProgressBar mOpProgressBar;
        public ProgressBar mYProgressBar;
        public ProgressBar mMkProgressBar;

        public RelativeLayout mMagentaBorder;
        public RelativeLayout mLmBorder;
        public RelativeLayout mLcBorder;
        public RelativeLayout mCBorder;
        public RelativeLayout mOpBorder;
        public RelativeLayout mMkBorder;
        public RelativeLayout mYBorder;


        /**
         * These FrameLayout containers are kept separately from the bars they wrap, giving a
         * handle to the whole column.
         */
        public FrameLayout mMagentaProgressContainer;
        public FrameLayout mLmProgressContainer;
        public FrameLayout mLcProgressContainer;
        public FrameLayout mCProgressContainer;
        public FrameLayout mOpProgressContainer;
        public FrameLayout mMkProgressContainer;
        public FrameLayout mYProgressContainer;

        /**
         * These are the intermediate-row bars, set in parallel with the main bars above.
         */
        public ProgressBar mMagentaIntermediateProgressBar;
        public ProgressBar mLmIntermediateProgressBar;
        public ProgressBar mLcIntermediateProgressBar;
        public ProgressBar mCIntermediateProgressBar;
        public ProgressBar mOpIntermediateProgressBar;
        public ProgressBar mYIntermediateProgressBar;
        public ProgressBar mMkIntermediateProgressBar;

        public RelativeLayout mMagentaIntermediateBorder;
        public RelativeLayout mLmIntermediateBorder;
        public RelativeLayout mLcIntermediateBorder;
        public RelativeLayout mCIntermediateBorder;
        public RelativeLayout mOpIntermediateBorder;
        public RelativeLayout mMkIntermediateBorder;
        public RelativeLayout mYIntermediateBorder;

        /**
         * The main-row warning icons use the mK name for the last column, while the bars and
         * borders use mMk.
         */
        public ImageView mMagentaWarning;
        public ImageView mLmWarning;
        public ImageView mLcWarning;
        public ImageView mCWarning;
        public ImageView mOpWarning;
        public ImageView mYWarning;
        public ImageView mKWarning;

        public ImageView mMagentaIntermediateWarning;
        public ImageView mLmIntermediateWarning;
        public ImageView mLcIntermediateWarning;
        public ImageView mCIntermediateWarning;
        public ImageView mOpIntermediateWarning;
        public ImageView mYIntermediateWarning;
        public ImageView mKIntermediateWarning;

        /**
         * One NonHp icon per column on the main row, matched by the mNonHpIntermediate set below.
         */
        public ImageView mMagentaNonHp;
        public ImageView mLmNonHp;
        public ImageView mLcNonHp;
        public ImageView mCNonHp;
        public ImageView mOpNonHp;
        public ImageView mYNonHp;
        public ImageView mKNonHp;

        public ImageView mMagentaNonHpIntermediate;
        public ImageView mLmNonHpIntermediate;
        public ImageView mLcNonHpIntermediate;
        public ImageView mCNonHpIntermediate;
        public ImageView mOpNonHpIntermediate;
        public ImageView mYNonHpIntermediate;
        public ImageView mKNonHpIntermediate;


        /**
         * The percentage texts for the main row, one per column, set independently of the bars'
         * progress values.
         */
        public TypefaceTextView mMagentaDisplayTextView;
        public TypefaceTextView mLmDisplayTextView;
        public TypefaceTextView mLcDisplayTextView;
        public TypefaceTextView mCDisplayTextView;
        public TypefaceTextView mOpDisplayTextView;
        public TypefaceTextView mYDisplayTextView;
        public TypefaceTextView mKDisplayTextView;

        public TypefaceTextView mMagentaIntermediateDisplayTextView;
        public TypefaceTextView mLmIntermediateDisplayTextView;
        public TypefaceTextView mLcIntermediateDisplayTextView;
        public TypefaceTextView mCIntermediateDisplayTextView;
        public TypefaceTextView mOpIntermediateDisplayTextView;
        public TypefaceTextView mYIntermediateDisplayTextView;
        public TypefaceTextView mKIntermediateDisplayTextView;
        /**
         * mInkNameWarning comes from the ink_warning id and is a text view, separate from the
         * image-based warning icons.
         */
        public TypefaceTextView mInkNameWarning;
        /**
         * mIntermediateTankLayout wraps the intermediate row so the whole row can be hidden at
         * once.
         */
        public LinearLayout mIntermediateTankLayout;

    }

    /**
     * Roll 1 and roll 2 have matching label and value fields for the roll, its width and its
     * length left. Only roll 2 has a container.
     */
    public static class SubstrateCardViewHolder
    {
        public CardView mSubstrateCardParent;

        public TypefaceTextView mRoll1Label;
        public TypefaceTextView mSubstrateLabel;
        public TypefaceTextView mRoll1WidthLabel;
        public TypefaceTextView mRoll1Value;
        public TypefaceTextView mRoll1WidthValue;

        public TypefaceTextView mRoll2Label;
        public TypefaceTextView mRoll2WidthLabel;
        public TypefaceTextView mRoll2Value;
        public TypefaceTextView mRoll2WidthValue;


        /**
         * The length-left fields are declared after both rolls' width fields, in the same order in
         * which initSubstrateCardViews assigns them.
         */
        public TypefaceTextView mRoll1LengthLeftLabel;
        public TypefaceTextView mRoll2LengthLeftLabel;
        public TypefaceTextView mRoll1LengthLeftValue;
        public TypefaceTextView mRoll2LengthLeftValue;

        /**
         * mRoll2Container is the only roll-level container, used to hide the second roll as a
         * whole.
         */
        public RelativeLayout mRoll2Container;
    }

    /**
     * The status, level and heading texts are filled by initMaintenanceCardViews, together with
     * the card root.
     */
    public static class MaintenanceCardViewHolder
    {
        /**
         * This field name is spelled mMaintenaceCardParent, and any code that reads it has to use
         * that spelling.
         */
        public CardView mMaintenaceCardParent;
        public TypefaceTextView mStatusValue;
        public TypefaceTextView mLevelValue;
        /**
         * maintenance_label keeps the id's underscore name rather than the m-prefixed style of the
         * other fields.
         */
        public TypefaceTextView maintenance_label;
        public TypefaceTextView mStatusLabel;
        public TypefaceTextView mLevelLabel;

    }

    /**
     * This holder holds three value/label pairs and, unlike the other card holders, no CardView
     * root.
     */
    public static class PrinterModelFirmwareViewHolder
    {
        public TypefaceTextView mModelValue;
        public TypefaceTextView mFirmwareValue;
        public TypefaceTextView mSerialValue;
        public TypefaceTextView mModelLabel;
        public TypefaceTextView mSerialLabel;
        public TypefaceTextView mFirmwareLabel;
    }

    /**
     * The container and its text for the remove-printer row, the only type that uses
     * RemovePrinterViewHolder.
     */
    public static class RemovePrinterViewHolder
    {
        public RelativeLayout mRemovePrinterLayout;
        public TypefaceTextView mRemovePrinterText;
    }

}
