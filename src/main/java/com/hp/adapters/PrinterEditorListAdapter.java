/*
 * Backs an editable list of printers read from PrinterListManager's shared list, letting the user
 * rename a printer inline. getView recycles rows through ViewHolders and also records each new
 * holder in mViewHolderList. A Timer started in the constructor posts mRunnable to a main-thread
 * Handler every second, and each tick cycles "please wait" dots on rows whose printer is not
 * connected. mFocusIndex and isFocused decide which row shows its EditText instead of its static
 * label; setFocus triggers a re-bind to apply that. Renames and keyboard requests go out through
 * OnPrinterRenamed, and cancelTimer stops the ticks.
 */
package com.hp.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hp.latextogo.R;
import com.hp.latextogo.dashboard.DashBoardActivity;
import com.hp.latextogo.dashboard.PrinterListManager;
import com.hp.models.network.PrinterListModel;
import com.hp.utilities.Logger;
import com.hp.utilities.PrinterUtils;
import com.hp.utilities.StringUtils;
import com.hp.utilities.TypefaceApplication;
import com.hp.views.TypefaceEditText;
import com.hp.views.TypefaceTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The type Printer editor list adapter.
 */
public class PrinterEditorListAdapter extends BaseAdapter {

    /**
     * The constant REPEAT_TIMER_DELAY.
     */
    public static final int REPEAT_TIMER_DELAY = 1000;
    /**
     * The constant WAITING_STATE_PRINTER.
     */
    public static final int WAITING_STATE_PRINTER = 1;
    /**
     * The constant WARNING.
     */
    public static final String WARNING = "warning";
    /**
     * The constant ERROR.
     */
    public static final String ERROR = "error";
    public static final String TAG = "PrinterEditorListAdapter";
    /**
     * True while a row is in edit mode; setFocus keeps it in step with mFocusIndex, and the IME
     * Done handler clears both.
     */
    private boolean isFocused;
    private LayoutInflater mInflater = null;
    private Context mContext = null;
    /**
     * When true, the current printer's row keeps its white background instead of the separator
     * color; see setDataInView.
     */
    private boolean mIsSwipeOpened;
    /**
     * Position of the row being edited, or -1 for none; it is compared with the tag_index stored
     * on each row's EditText.
     */
    private int mFocusIndex = -1;
    /**
     * Set to null by cancelTimer; startUpdateTimer replaces it with a fresh Timer on each call.
     */
    private Timer mTimer;
    /**
     * Created in the constructor, so it posts to the constructing thread's Looper; the timer
     * thread goes through it so that view updates run on that thread.
     */
    private Handler mHandler;

    /**
     * Runs once per tick on the Handler's thread. It holds the mViewHolderList lock so getView
     * cannot add a holder while the list is being iterated.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            synchronized (mViewHolderList) {
                for (ViewHolder viewHolder : mViewHolderList) {
                    animateDotView(viewHolder);
                }
            }
        }
    };

    /**
     * The M view holder list.
     */
    private List<ViewHolder> mViewHolderList;
    /**
     * Applied once to each inflated name EditText; recycled rows keep it.
     */
    private Typeface mHpSimplifiedRegular;

    /**
     * Receives finished renames and the requests to show or hide the keyboard.
     */
    private final OnPrinterRenamed mCallBack;

    /**
     * Instantiates a new Printer editor list adapter.
     *
     * @param context  the context
     * @param callback the callback
     */
    public PrinterEditorListAdapter(Context context, OnPrinterRenamed callback) {
        mInflater = LayoutInflater.from(context);
        mContext = context;
        mCallBack = callback;
        mViewHolderList = new ArrayList<>();
        mHandler = new Handler();
        mHpSimplifiedRegular = TypefaceApplication.getHpSimpleifiedRegular();
        // The timer starts as soon as the adapter exists. Its first tick comes REPEAT_TIMER_DELAY
        // (1000 ms) later.
        startUpdateTimer();
    }

    /**
     * Start update timer.
     */
    public void startUpdateTimer() {
        // schedule(task, delay, period) runs the task on the Timer's own background thread, first
        // after 1000 ms and then every 1000 ms. That is why it only posts mRunnable and never
        // touches views itself.
        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                mHandler.post(mRunnable);
            }
        }, REPEAT_TIMER_DELAY, REPEAT_TIMER_DELAY);
    }

    /**
     * Cancel timer.
     */
    public void cancelTimer() {
        // The null check means a second call after a cancel does nothing.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    /**
     * Only disconnected printers animate. The row shows the connect_please_wait text plus
     * mDotsCount dots, and the count cycles 0 to 3. For example, a count of 3 becomes 4 after the
     * increment, then 0 after % 4, so the text drops back to no dots.
     */
    private void animateDotView(ViewHolder viewHolder) {
        PrinterListModel printerListModel = viewHolder.mPrinterListModel;
        if (!printerListModel.getConnectionStatus()) {
            StringBuilder dots = new StringBuilder();
            dots.append(mContext.getString(R.string.connect_please_wait));
            viewHolder.mDotsCount++;
            viewHolder.mDotsCount %= 4;
            for (int i = 0; i < viewHolder.mDotsCount; i++) {
                dots.append(".");
            }
            viewHolder.mPrinterStatus.setText(dots.toString());
        }
    }

    /**
     * Sets focus.
     *
     * @param focus the focus
     */
    public void setFocus(int focus) {
        // Passing -1 leaves edit mode. Any other value marks that position as the one being
        // edited, and notifyDataSetChanged re-binds the visible rows so the EditText and label
        // swap takes effect.
        isFocused = (focus != -1);
        mFocusIndex = focus;
        notifyDataSetChanged();
    }

    /**
     * Sets swipe opened.
     *
     * @param opened the opened
     */
    public void setSwipeOpened(boolean opened) {
        // Re-binds so the current printer's background is chosen again for the new swipe state.
        mIsSwipeOpened = opened;
        notifyDataSetChanged();
    }

    /**
     * Is focused boolean.
     *
     * @return the boolean
     */
    public boolean isFocused() {
        return isFocused;
    }

    /**
     * Gets focus.
     *
     * @return the focus
     */
    public int getFocus() {
        return mFocusIndex;
    }

    @Override
    public int getCount() {
        int count = 0;
        // A null list and an empty list both give a count of 0 and log a debug message.
        if (PrinterListManager.getInstance().getPrinterListModel() != null && !PrinterListManager.getInstance().getPrinterListModel().isEmpty()) {
            count = PrinterListManager.getInstance().getPrinterListModel().size();
        } else {
            Logger.log(TAG, "Printer list null", "DEBUG");
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        // Expects the manager's list to be non-null and position to be in range. getCount returns
        // 0 otherwise, so the list asks for no items.
        return PrinterListManager.getInstance().getPrinterListModel().get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell items apart.
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        // There are two view types, 0 for connected printers and 1 for disconnected ones. ListView
        // keeps a separate recycle pool for each, so a row is reused only for a printer with the
        // same connection state.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // A null list falls back to type 0.
        int viewType = 0;
        ArrayList<PrinterListModel> printerListModels = PrinterListManager.getInstance().getPrinterListModel();
        if (printerListModels != null) {
            PrinterListModel printerListModel = printerListModels.get(position);
            if (!printerListModel.getConnectionStatus()) {
                viewType = 1;
            }
        }
        return viewType;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        ViewHolder viewHolder;
        if (rowView == null) {
            viewHolder = new ViewHolder();
            // attachToRoot is false because the ListView attaches the row; parent only supplies
            // layout params.
            rowView = mInflater.inflate(R.layout.row_edit_printer, parent, false);
            viewHolder.mPrinterName = (TypefaceEditText) rowView.findViewById(R.id.printer_text);
            viewHolder.mPrinterStatus = (TypefaceTextView) rowView.findViewById(R.id.printer_status_text);
            viewHolder.mPrinterName.setTypeface(mHpSimplifiedRegular);
            viewHolder.mPrinterRowIcon = (ImageView) rowView.findViewById(R.id.printer_row_icon);
            viewHolder.mPrinterStateDot = (ImageView) rowView.findViewById(R.id.status_dot);
            viewHolder.mStatusPrinterParent = (RelativeLayout) rowView.findViewById(R.id.status_printer_parent);
            viewHolder.mWrapperPrinterText = (TypefaceTextView) rowView.findViewById(R.id.wrapper_printer_text);
            rowView.setTag(viewHolder);

            // Each holder is registered once, when its row is inflated, so the timer reaches every
            // row ever created, including recycled ones. Holders are never removed from the list.
            synchronized (mViewHolderList) {
                mViewHolderList.add(viewHolder);
            }
        } else {
            viewHolder = (ViewHolder) rowView.getTag();
        }
        // Sets the holder's model before binding, so the model the timer reads for the dots
        // matches the row's current item.
        PrinterListModel printerListModel = (PrinterListModel) getItem(position);
        viewHolder.setData(printerListModel);
        // set data in views.
        setDataInView(viewHolder, position);

        return rowView;
    }

    /**
     * Binds the item and re-attaches every listener. The whole body is skipped when
     * DashBoardActivity.sCurrentIndex is outside 0 to size-1, and a recycled row then keeps its
     * earlier content.
     */
    private void setDataInView(final ViewHolder viewHolder, final int position) {

        boolean validIndex = (DashBoardActivity.sCurrentIndex >= 0)
                && DashBoardActivity.sCurrentIndex < PrinterListManager.getInstance().getPrinterListModel().size();
        if (validIndex) {
            PrinterListModel printerListModel = (PrinterListModel) getItem(position);
            if (printerListModel != null) {
                String Status;
                viewHolder.mPrinterName.setText(printerListModel.getName());
                viewHolder.mWrapperPrinterText.setText(printerListModel.getName());
                // These defaults are reset on every bind because the disconnected branch below
                // disables and greys the row, and a recycled row would otherwise keep that look.
                viewHolder.mStatusPrinterParent.setEnabled(true);
                viewHolder.mPrinterStatus.setTextColor(ContextCompat.getColor(mContext, R.color.c25));
                viewHolder.mWrapperPrinterText.setTextColor(ContextCompat.getColor(mContext, R.color.c30));
                Status = PrinterUtils.getPrinterStatusString(mContext, printerListModel.getStatus());
                viewHolder.mStatusPrinterParent.setBackgroundColor(ContextCompat.getColor(mInflater.getContext(), R.color.white));
                // When StringUtils.checkNullString accepts the raw status and the printer is
                // disconnected, the unknown string replaces the text from PrinterUtils.
                if (StringUtils.checkNullString(printerListModel.getStatus()) && !printerListModel.getConnectionStatus()) {
                    Status = mInflater.getContext().getResources().getString(R.string.unknown);
                }
                viewHolder.mPrinterStatus.setText(Status);
                // Checks run in order: warning first, then error, then disconnected.
                // equalsIgnoreCase also matches "WARNING", and a null status matches neither
                // string.
                if (WARNING.equalsIgnoreCase(printerListModel.getStatus())) {
                    viewHolder.mPrinterStateDot.setVisibility(View.VISIBLE);
                    viewHolder.mPrinterStateDot.setBackgroundResource(R.drawable.warning);
                } else if (ERROR.equalsIgnoreCase(printerListModel.getStatus())) {
                    viewHolder.mPrinterStateDot.setVisibility(View.VISIBLE);
                    viewHolder.mPrinterStateDot.setBackgroundResource(R.drawable.cancelled);
                } else if (!printerListModel.getConnectionStatus()) {
                    // Disconnected printers without a warning or error get a disabled, grey row,
                    // and the selected one keeps its name in black. The status dot is hidden in
                    // this branch.
                    viewHolder.mPrinterStateDot.setVisibility(View.INVISIBLE);
                    viewHolder.mStatusPrinterParent.setEnabled(false);
                    viewHolder.mPrinterStatus.setTextColor(ContextCompat.getColor(mContext, R.color.gray3));
                    if (DashBoardActivity.sCurrentIndex == position) {
                        viewHolder.mWrapperPrinterText.setTextColor(ContextCompat.getColor(mContext, R.color.black));
                    } else {
                        viewHolder.mWrapperPrinterText.setTextColor(ContextCompat.getColor(mContext, R.color.gray3));
                    }
                } else {
                    viewHolder.mPrinterStateDot.setVisibility(View.INVISIBLE);
                }

                // Checking for current printer
                if (DashBoardActivity.sCurrentIndex == position) {
                    viewHolder.mPrinterName.setTextColor(ContextCompat.getColor(mInflater.getContext(), android.R.color.black));
                    if (!mIsSwipeOpened) {
                        viewHolder.mStatusPrinterParent.setBackgroundColor(ContextCompat.getColor(mInflater.getContext(), R.color.seperator_color));
                    }
                    viewHolder.mPrinterRowIcon.setBackgroundResource(R.drawable.printer_disabled);

                } else {
                    viewHolder.mPrinterName.setTextColor(ContextCompat.getColor(mInflater.getContext(), R.color.black));
                    viewHolder.mStatusPrinterParent.setBackgroundColor(ContextCompat.getColor(mInflater.getContext(), R.color.white));
                    viewHolder.mPrinterRowIcon.setBackgroundResource(R.drawable.printer_active);
                }
            }

            // Listeners are set again on every bind because rows are recycled. Pressing back from
            // the keyboard ends edit mode for the whole list.
            viewHolder.mPrinterName.setOnEditTextImeBackListener(new TypefaceEditText.EditTextImeBackListener() {

                @Override
                public void onImeBack(EditText ctrl) {
                    setFocus(-1);
                }
            });
            // The tag is overwritten on each bind, so the listeners below read the row's current
            // position when an event fires.
            viewHolder.mPrinterName.setTag(R.string.tag_index, position);

            // In edit mode the EditText is shown over the hidden label and the cursor goes to the
            // end of the name. The keyboard request is posted to run 100 ms later.
            if (mFocusIndex != -1 && mFocusIndex == position) {
                viewHolder.mPrinterName.setVisibility(View.VISIBLE);
                viewHolder.mWrapperPrinterText.setVisibility(View.INVISIBLE);
                viewHolder.mPrinterName.requestFocus();
                viewHolder.mPrinterName.setSelection(viewHolder.mPrinterName.getText().toString().length());
                viewHolder.mPrinterName.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mCallBack.showKeyboard(viewHolder.mPrinterName);

                    }
                }, 100);
            } else {
                // Outside edit mode the EditText loses focus and the static label shows the name
                // instead.
                viewHolder.mPrinterName.clearFocus();
                viewHolder.mPrinterName.setVisibility(View.INVISIBLE);
                viewHolder.mWrapperPrinterText.setVisibility(View.VISIBLE);
                viewHolder.mWrapperPrinterText.setText(printerListModel.getName());
            }
            // On IME Done it finds the printer through the tag position and clears the focus
            // fields directly, without a re-bind. It then passes the typed text to
            // onPrinterRename. Returning false lets the default Done handling continue.
            viewHolder.mPrinterName.setOnEditorActionListener(new TextView.OnEditorActionListener() {

                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        int tag = (int) v.getTag(R.string.tag_index);
                        PrinterListModel printer = (PrinterListModel) getItem(tag);
                        mFocusIndex = -1;
                        isFocused = false;
                        String name = v.getText().toString();
                        mCallBack.onPrinterRename(printer, name);
                    }
                    return false;
                }
            });
            viewHolder.mPrinterName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(final View v, boolean hasFocus) {
                    if (hasFocus) {
                        // After 100 ms it checks whether this row is still the one being edited.
                        // If so, it keeps focus and shows the keyboard; if not, it resets
                        // mFocusIndex to -1.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                int tag = (int) v.getTag(R.string.tag_index);

                                if (mFocusIndex == tag) {
                                    ((EditText) v).requestFocus();
                                    mCallBack.showKeyboard((TypefaceEditText) v);

                                } else {
                                    mFocusIndex = -1;
                                }
                            }
                        }, 100);
                    }
                }
            });
            // Touching any row while a row is being edited ends edit mode and hides the keyboard.
            // Returning false lets the touch carry on to other handlers.
            viewHolder.mStatusPrinterParent.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {

                    if (isFocused()) {
                        setFocus(-1);
                        mCallBack.hideKeyboard();
                    }
                    return false;
                }
            });

        }
    }

    /**
     * The interface On printer renamed.
     */
    public interface OnPrinterRenamed {
        /**
         * On printer rename.
         *
         * @param printerModel the printer model
         * @param name         the name
         */
        void onPrinterRename(PrinterListModel printerModel, String name);

        /**
         * Show keyboard.
         *
         * @param editText the edit text
         */
        void showKeyboard(TypefaceEditText editText);

        /**
         * Hide keyboard.
         */
        void hideKeyboard();
    }

    /**
     * Caches a row's views, the model it was last bound to, and its dot state.
     */
    private static class ViewHolder {
        TypefaceEditText mPrinterName;
        ImageView mPrinterRowIcon;
        ImageView mPrinterStateDot;
        TypefaceTextView mPrinterStatus;
        RelativeLayout mStatusPrinterParent;
        TypefaceTextView mWrapperPrinterText;
        PrinterListModel mPrinterListModel;
        /**
         * Persists across ticks and drives the dot cycle in animateDotView.
         */
        int mDotsCount = 0;
        int mTotalDotsCount = 7;

        public void setData(PrinterListModel printerListModel) {
            mPrinterListModel = printerListModel;
        }
    }
}
