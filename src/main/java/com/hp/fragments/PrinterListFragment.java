/*
 * Shows the shared PrinterListManager printer list in a swipeable list whose rows each open a
 * delete and an edit action. Taps, renames and the add-printer button are passed to the hosting
 * activity through the DashboardView cast in onAttach, and onDetach clears that reference again.
 * Outside refreshes go through updateAdapter or notifyDatasetChanged, and both are skipped while
 * the adapter reports a focused row. Touches outside the rows, pausing and the keyboard callbacks
 * clear that focus. The adapter's update timer is paused while a swipe menu is open and cancelled
 * when the view is destroyed.
 */
package com.hp.fragments;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;

import com.hp.adapters.PrinterEditorListAdapter;
import com.hp.latextogo.R;
import com.hp.latextogo.ViewTouchListenerCallBack;
import com.hp.latextogo.dashboard.DashBoardActivity;
import com.hp.latextogo.dashboard.DashboardView;
import com.hp.latextogo.dashboard.PrinterListManager;
import com.hp.models.network.PrinterListModel;
import com.hp.utilities.DeviceUtils;
import com.hp.utilities.KeyboardUtils;
import com.hp.views.TypefaceEditText;
import com.hp.views.TypefaceTextView;
import com.hp.views.swipelistview.SwipeMenu;
import com.hp.views.swipelistview.SwipeMenuCreator;
import com.hp.views.swipelistview.SwipeMenuItem;
import com.hp.views.swipelistview.SwipeMenuListView;

import java.util.HashMap;

public class PrinterListFragment extends Fragment implements PrinterEditorListAdapter.OnPrinterRenamed, ViewTouchListenerCallBack {
    private TypefaceTextView mAddPrinter;
    /**
     * Host activity cast in onAttach; it is null after onDetach, which is why the item click and
     * rename handlers check it first.
     */
    private DashboardView mListener;
    private SwipeMenuListView mPrinterList;
    private PrinterEditorListAdapter mAdapter;
    private TypefaceTextView mBottomHintTxt;
    /**
     * Used only to tell whether a renamed printer is the one currently selected on the dashboard.
     */
    private PrinterListPresenterImpl mPresenter;


    /**
     * Indexes of the swipe menu buttons; they must match the order in which initAdapter adds the
     * items, delete first and edit second.
     */
    private static final int DELETE = 0;
    private static final int EDIT = 1;
    private static final String PRINTER_EDIOTR_DIALOG_TAG = "printer_editor_dialog";

    public PrinterListFragment() {
    }

    public static PrinterListFragment newInstance() {
        return new PrinterListFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            mListener = (DashboardView) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement OnPrinterItemSelected");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The views are looked up before initPreseter and inittializeAdapter because the adapter
        // setup configures mPrinterList directly.
        View view = inflater.inflate(R.layout.printer_list_layout, container, false);
        mAddPrinter = (TypefaceTextView) view.findViewById(R.id.add_printer);
        mPrinterList = (SwipeMenuListView) view.findViewById(R.id.printerListView);
        mPrinterList.setItemsCanFocus(true);
        mBottomHintTxt = (TypefaceTextView) view.findViewById(R.id.hint);
        initPreseter();
        inittializeAdapter();
        // Touches on the layout are routed to onTouch, which drops any focused row and then hides
        // the keyboard.
        KeyboardUtils.registerTouchListenerForKeyboardDismissal(view, getActivity(), this);
        return view;
    }

    private void inittializeAdapter() {
        initAdapter();
        setSwipeListener();
    }

    private void setSwipeListener() {
        // Stops the adapter's update timer while a row's swipe menu is open and starts it again
        // when the menu closes.
        mPrinterList.setOnMenuStateChangeListener(new SwipeMenuListView.OnMenuStateChangeListener() {
            @Override
            public void onMenuOpen(int position) {
                if (mAdapter != null) {
                    mAdapter.cancelTimer();
                }
            }

            @Override
            public void onMenuClose(int position) {
                if (mAdapter != null) {
                    mAdapter.startUpdateTimer();
                }
            }
        });


    }

    private void initPreseter() {
        mPresenter = new PrinterListPresenterImpl();
    }

    public void initAdapter() {
        // The creator builds each row's menu, and the addMenuItem order defines the index later
        // passed to onMenuItemClick. That makes delete 0 and edit 1, as DELETE and EDIT expect.
        // Sizes are given in dp and converted to pixels, so 70 dp is the minimum button width on
        // any screen density.
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getActivity());
                deleteItem.setBackground(R.color.gray3);
                int width = DeviceUtils.dp2Px(70, getContext());
                deleteItem.setMininmumWidth(width);
                deleteItem.setTitle(getString(R.string.delete));
                deleteItem.setTitleSize(17);
                deleteItem.setTitleColor(Color.WHITE);
                deleteItem.setIcon(ContextCompat.getDrawable(getContext(), R.drawable.delete));
                deleteItem.setIconWidth(DeviceUtils.dp2Px(20, getContext()));
                deleteItem.setIconHeight(DeviceUtils.dp2Px(20, getContext()));
                deleteItem.setTitleMarginTop(DeviceUtils.dp2Px(5, getContext()));
                deleteItem.setTitletMarginBottom(DeviceUtils.dp2Px(5, getContext()));

                // add to menu
                menu.addMenuItem(deleteItem);

                SwipeMenuItem editItem = new SwipeMenuItem(
                        getActivity());
                editItem.setBackground(R.color.c02);
                width = DeviceUtils.dp2Px(70, getContext());
                editItem.setMininmumWidth(width);
                editItem.setTitle(getString(R.string.edit));
                editItem.setTitleSize(17);
                editItem.setTitleColor(Color.WHITE);
                editItem.setIcon(ContextCompat.getDrawable(getContext(), R.drawable.edit_item));
                editItem.setIconWidth(DeviceUtils.dp2Px(30, getContext()));
                editItem.setIconHeight(DeviceUtils.dp2Px(30, getContext()));
                editItem.setTitletMarginBottom(DeviceUtils.dp2Px(5, getContext()));
                // add to menu
                menu.addMenuItem(editItem);
            }
        };


        // set creator
        mPrinterList.setMenuCreator(creator);

        // listener item click event
        mPrinterList.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
                // index is the button's place within the row menu, while position is the list row
                // the menu belongs to.
                switch (index) {
                    case DELETE:
                        Animation slideOut = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_out);

                        slideOut.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                            }

                            // When the slide-out ends, the row is removed from the shared model
                            // list and the adapter is refreshed, so the rows match the model.
                            @Override
                            public void onAnimationEnd(Animation animation) {
                                PrinterListManager.getInstance().getPrinterListModel().remove(position);
                                mAdapter.notifyDataSetChanged();
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });

                        // Deleting is handed to DashBoardActivity only when that is the actual
                        // host; with any other host this branch changes nothing.
                        if (getActivity() instanceof DashBoardActivity) {
                            ((DashBoardActivity) getActivity()).deletePrinter(position);

                        }
                        break;
                    case EDIT:
                        launchPrinterEditorDialog(position);
                        break;
                    default:
                        break;
                }
                // false : close the menu; true : not close the menu
                return false;
            }
        });
        mPrinterList.setSwipeDirection(1);

        // A new adapter is created on every call, with this fragment as its rename callback;
        // onResume relies on this to rebuild the list.
        mAdapter = new PrinterEditorListAdapter(getActivity().getBaseContext(), this);
        mPrinterList.setAdapter(mAdapter);
    }

    private void launchPrinterEditorDialog(int position) {
        // Reads the row's model from the shared list by list position, so position must be a valid
        // index into it; a null entry opens no dialog.
        PrinterListModel model = PrinterListManager.getInstance().getPrinterListModel().get(position);
        if (model != null) {
            PrinterEdiotrDialogFragment printerEdiotrDialogFragment = PrinterEdiotrDialogFragment.getInstance(model);
            // Shown through the child fragment manager, so the dialog belongs to this fragment
            // rather than to the activity.
            printerEdiotrDialogFragment.show(getChildFragmentManager(), PRINTER_EDIOTR_DIALOG_TAG);
        }
    }

    public void updateAdapter() {
      // A refresh rebinds the rows, so it is skipped while the adapter reports a focused row;
      // before the adapter exists it does nothing.
      if (mAdapter != null && mAdapter.isFocused()) {
            return;

        }

        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();

        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.add_printer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.launchPrinterActivationActivity();
            }
        });
        mPrinterList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View arg1, int position, long arg3) {
                // On phones the list is dismissed after a printer is picked; on tablets it stays
                // open.
                if (mListener != null) {
                    mListener.onPrinterListItemSelected(position, true);
                    if (!DeviceUtils.isTablet(getContext())) {
                        mListener.dismissPrinterListFragment();
                    }
                }
            }
        });

        // The back arrow exists only in some layouts, so its listener is set only when the view is
        // found.
        if (view.findViewById(R.id.backArrow) != null) {
            view.findViewById(R.id.backArrow).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getActivity() != null) {
                        getActivity().onBackPressed();
                    }
                }
            });

        }
    }

    /**
     * A printer counts as waiting when its connection status is false; this expects a non-null
     * entry at position in the shared list.
     */
    public boolean isWaitingStatePrinter(int position) {
        PrinterListModel printerListModel = PrinterListManager.getInstance().getPrinterListModel().get(position);
        if (!printerListModel.getConnectionStatus()) {
            return true;
        }
        return false;
    }


    /**
     * Animates the rows that remain after a removal. It records each visible row's top by item id,
     * refreshes the adapter, and on the next pre-draw slides every row from its old offset back to zero
     * over MOVE_DURATION ms.
     */
    public void animateRemoval(final int position) {
        // Children are indexed relative to the first visible row, so the removed row's child is
        // position minus firstVisiblePosition; for example, position 7 with row 5 first gives
        // child 2.
        int firstVisiblePosition = mPrinterList.getFirstVisiblePosition();
        View viewToRemove = mPrinterList.getChildAt(position - firstVisiblePosition);
        // Tops are keyed by adapter item id so each row can be matched again after the data change
        // moves it to another child index.
        final HashMap<Long, Integer> mItemIdTopMap = new HashMap<Long, Integer>();
        for (int i = 0; i < mPrinterList.getChildCount(); ++i) {
            View child = mPrinterList.getChildAt(i);
            if (child != viewToRemove) {
                int itemId = firstVisiblePosition + i;
                long intId = mAdapter.getItemId(itemId);
                mItemIdTopMap.put(intId, child.getTop());
            }
        }
        mAdapter.notifyDataSetChanged();
        final ViewTreeObserver observer = mPrinterList.getViewTreeObserver();
        observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

            public boolean onPreDraw() {
                // Removing itself makes this a one-shot pass that runs for the next frame only.
                observer.removeOnPreDrawListener(this);
                int firstVisiblePosition = mPrinterList.getFirstVisiblePosition();
                boolean firstAnimation = true;
                for (int i = 0; i < mPrinterList.getChildCount(); ++i) {
                    final View child = mPrinterList.getChildAt(i);
                    int position = firstVisiblePosition + i;
                    long itemId = mAdapter.getItemId(position);
                    Integer startTop = mItemIdTopMap.get(itemId);
                    int top = child.getTop();
                    // A row that was seen before starts at its old top and slides back; for
                    // example, a recorded top of 240 and a new top of 160 give a translationY of
                    // 80 that animates to 0 over MOVE_DURATION ms.
                    if (startTop != null) {
                        if (startTop != top) {
                            int delta = startTop - top;
                            child.setTranslationY(delta);
                            child.animate().setDuration(MOVE_DURATION).translationY(0);
                            // Only the first animated row gets the end action that re-enables the
                            // list, so it runs once per removal.
                            if (firstAnimation) {
                                child.animate().withEndAction(new Runnable() {
                                    public void run() {
                                        mPrinterList.setEnabled(true);
                                    }
                                });
                                firstAnimation = false;
                            }
                        }
                    } else {
                        // A row that was not visible before has no recorded top, so it starts one
                        // row height plus divider away: below its new place for i > 0, above it
                        // for the top child. For example, a height of 96 and a divider of 2 give
                        // an offset of 98.
                        int childHeight = child.getHeight() + mPrinterList.getDividerHeight();
                        startTop = top + (i > 0 ? childHeight : -childHeight);
                        int delta = startTop - top;
                        child.setTranslationY(delta);
                        child.animate().setDuration(MOVE_DURATION).translationY(0);
                        if (firstAnimation) {
                            child.animate().withEndAction(new Runnable() {
                                public void run() {
                                    mPrinterList.setEnabled(true);
                                }
                            });
                            firstAnimation = false;
                        }
                    }
                }
                // The recorded tops are needed only for this single pass.
                mItemIdTopMap.clear();
                // Returning true lets the frame draw with the new translations already applied.
                return true;
            }
        });
    }

    /**
     * Duration in milliseconds of each row slide in animateRemoval.
     */
    static final long MOVE_DURATION = 150;

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that no callback reaches an activity that is no longer attached.
        mListener = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen drops any row focus and hides the keyboard if a row was focused.
        setItemFocus(-1);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Texts are read from resources again on each resume, so they pick up the current
        // resources.
        mAddPrinter.setText(getString(R.string.add_new_printer));
        mBottomHintTxt.setText(getString(R.string.swipe_left_txt));
        if (getView().findViewById(R.id.printer_dialog_label) != null) {
            ((TypefaceTextView) getView().findViewById(R.id.printer_dialog_label)).setText(getString(R.string.printer));
        }
        // Rebuilds the menu creator, the click listener and a fresh adapter each time the fragment
        // resumes, on top of the ones made in onCreateView.
        inittializeAdapter();
    }

    public void notifyDatasetChanged() {
        // Apart from the focus check, this acts only when the fragment is added and the list has
        // an adapter. It then checks and scrolls to the dashboard's current index.
        if ((mAdapter != null && mAdapter.isFocused())) {
            return;
        }
        if (mPrinterList != null && mPrinterList.getAdapter() != null && isAdded()) {
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
            mPrinterList.setItemChecked(DashBoardActivity.sCurrentIndex, true);
            mPrinterList.smoothScrollToPosition(DashBoardActivity.sCurrentIndex);
        }
    }

    @Override
    public void onPrinterRename(PrinterListModel model, String newName) {
        if (mPresenter != null && mListener != null) {
            // Whether the renamed printer is the dashboard's selected one is passed along with the
            // new name, so the host can handle that case separately.
            boolean selected = mPresenter.isCurrentlySelectedPrintter(model.getId());

            mListener.initiatePrinterRename(model.getId(), newName, selected);
        }
    }

    @Override
    public void showKeyboard(TypefaceEditText editText) {
        KeyboardUtils.showKeyboard(editText, getContext());
    }

    @Override
    public void hideKeyboard() {
        KeyboardUtils.hideSoftKeyboard(getActivity());
    }

    @Override
    public void onTouch() {
        // Called from the touch listener registered in onCreateView; -1 clears the focused row.
        setItemFocus(-1);
    }

    public void setItemFocus(int currentIndex) {
        // Does nothing unless a row is focused. mAdapter must already exist, so this must not run
        // before onCreateView.
        if (mAdapter.isFocused()) {
            mAdapter.setFocus(currentIndex);
            hideKeyboard();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mAdapter != null) {
            // Stops the adapter's timer together with the view, so it does not keep firing after
            // the list is gone.
            mAdapter.cancelTimer();
        }
    }
}
