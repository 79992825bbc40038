package com.hp.views.swipelistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

/**
 * A ListView whose rows can be swiped sideways to uncover a menu of buttons. The menu for each row
 * view comes from the SwipeMenuCreator. At most one menu is open; a touch anywhere outside the open
 * menu closes it. A plain tap on a row still reaches the OnItemClickListener.
 */
public class SwipeMenuListView extends ListView {

	/**
	 * The menu sits on the right and a swipe to the left opens it. -1 puts it on the left, opened by
	 * a swipe to the right.
	 */
	static final int DIRECTION_LEFT = 1;

	private static final int STATE_IDLE = 0;
	private static final int STATE_DOWN = 1;
	private static final int STATE_SCROLL = 2;
	private static final int STATE_SWIPE = 3;
	/**
	 * The gesture only closed an open menu, so it is not passed on.
	 */
	private static final int STATE_SWALLOW = 4;

	private final int mTouchSlop;
	private SwipeMenuCreator mMenuCreator;
	private OnMenuItemClickListener mOnMenuItemClickListener;
	private OnMenuStateChangeListener mOnMenuStateChangeListener;
	private int mSwipeDirection = DIRECTION_LEFT;
	private SwipeMenuLayout mOpenLayout;
	private SwipeMenuLayout mTouchLayout;
	private int mTouchState = STATE_IDLE;
	private float mDownX;
	private float mDownY;
	private int mStartOffset;

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/**
	 * Set it before the adapter; row views already built keep their menus.
	 */
	public void setMenuCreator(SwipeMenuCreator menuCreator) {
		mMenuCreator = menuCreator;
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		mOnMenuItemClickListener = listener;
	}

	public void setOnMenuStateChangeListener(OnMenuStateChangeListener listener) {
		mOnMenuStateChangeListener = listener;
	}

	/**
	 * 1 opens the menus with a swipe to the left, -1 with a swipe to the right. Set it before the
	 * adapter.
	 */
	public void setSwipeDirection(int direction) {
		mSwipeDirection = direction;
	}

	int getSwipeDirection() {
		return mSwipeDirection;
	}

	/**
	 * Each row the adapter returns is wrapped in a row view that also holds the menu. A menu open
	 * in the old rows is dropped without a close callback.
	 */
	@Override
	public void setAdapter(ListAdapter adapter) {
		mOpenLayout = null;
		mTouchLayout = null;
		super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
	}

	void onMenuOpened(SwipeMenuLayout layout) {
		if (mOpenLayout != null && mOpenLayout != layout) {
			mOpenLayout.smoothClose();
		}
		mOpenLayout = layout;
		if (mOnMenuStateChangeListener != null) {
			mOnMenuStateChangeListener.onMenuOpen(layout.getPosition());
		}
	}

	void onMenuClosed(SwipeMenuLayout layout) {
		if (mOpenLayout == layout) {
			mOpenLayout = null;
		}
		if (mOnMenuStateChangeListener != null) {
			mOnMenuStateChangeListener.onMenuClose(layout.getPosition());
		}
	}

	/**
	 * The menu closes unless the listener returns true.
	 */
	void onMenuItemClick(SwipeMenuLayout layout, int index) {
		boolean keepOpen = false;
		if (mOnMenuItemClickListener != null) {
			keepOpen = mOnMenuItemClickListener.onMenuItemClick(layout.getPosition(), layout.getMenu(), index);
		}
		if (!keepOpen) {
			layout.smoothClose();
		}
	}

	/**
	 * A down is always seen here first. A sideways move is taken from the row's own views here, so
	 * it also works when the row consumed the down.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			startGesture(ev);
			if (mTouchState == STATE_SWALLOW) {
				return true;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (startSwipeIfSideways(ev)) {
				return true;
			}
			break;
		default:
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			if (mTouchState == STATE_SWALLOW) {
				return true;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			startSwipeIfSideways(ev);
			if (mTouchState == STATE_SWIPE) {
				int offset = mStartOffset - Math.round((ev.getX() - mDownX) * mSwipeDirection);
				mTouchLayout.setOffset(offset);
				return true;
			}
			if (mTouchState == STATE_SWALLOW) {
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			int state = mTouchState;
			mTouchState = STATE_IDLE;
			if (state == STATE_SWIPE) {
				// Past half of the menu width the menu opens, otherwise it closes.
				if (mTouchLayout.getOffset() > mTouchLayout.getMenuWidth() / 2) {
					mTouchLayout.smoothOpen();
				} else {
					mTouchLayout.smoothClose();
				}
				return true;
			}
			if (state == STATE_SWALLOW) {
				return true;
			}
			break;
		default:
			break;
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * Finds the row under the finger. With a menu open elsewhere, or a touch on the open row
	 * outside its menu, the menu is closed and the rest of the gesture is swallowed.
	 */
	private void startGesture(MotionEvent ev) {
		mDownX = ev.getX();
		mDownY = ev.getY();
		mTouchLayout = null;
		mTouchState = STATE_DOWN;
		int position = pointToPosition((int) mDownX, (int) mDownY);
		View child = getChildAt(position - getFirstVisiblePosition());
		if (position != INVALID_POSITION && child instanceof SwipeMenuLayout) {
			mTouchLayout = (SwipeMenuLayout) child;
		}
		if (mOpenLayout != null) {
			float x = mDownX - mOpenLayout.getLeft();
			boolean onOpenMenu = mOpenLayout == mTouchLayout
					&& (mSwipeDirection == DIRECTION_LEFT
							? x >= mOpenLayout.getWidth() - mOpenLayout.getMenuWidth()
							: x <= mOpenLayout.getMenuWidth());
			if (!onOpenMenu) {
				mOpenLayout.smoothClose();
				mTouchState = STATE_SWALLOW;
			}
		}
	}

	/**
	 * Starts a swipe once the finger has moved past the touch slop more sideways than up or down:
	 * toward opening on a row with a menu, or either way on the open row. The list's own press or
	 * tap handling is cancelled.
	 */
	private boolean startSwipeIfSideways(MotionEvent ev) {
		if (mTouchState != STATE_DOWN || mTouchLayout == null || mTouchLayout.getMenuWidth() == 0) {
			return false;
		}
		float dx = ev.getX() - mDownX;
		float dy = ev.getY() - mDownY;
		if (Math.abs(dy) > mTouchSlop && Math.abs(dy) >= Math.abs(dx)) {
			mTouchState = STATE_SCROLL;
			return false;
		}
		if (Math.abs(dx) > mTouchSlop && (dx * mSwipeDirection < 0 || mTouchLayout.isOpen())) {
			mTouchState = STATE_SWIPE;
			mDownX = ev.getX();
			mStartOffset = mTouchLayout.getOffset();
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			MotionEvent cancel = MotionEvent.obtain(ev);
			cancel.setAction(MotionEvent.ACTION_CANCEL);
			super.onTouchEvent(cancel);
			cancel.recycle();
			return true;
		}
		return false;
	}

	/**
	 * Called with the row position, the row's menu and the item's index in that menu.
	 */
	public interface OnMenuItemClickListener {
		/**
		 * @return true to keep the menu open, false to close it
		 */
		boolean onMenuItemClick(int position, SwipeMenu menu, int index);
	}

	public interface OnMenuStateChangeListener {
		void onMenuOpen(int position);

		void onMenuClose(int position);
	}

	/**
	 * Passes everything to the app's adapter and wraps each row it returns. A reused row view hands
	 * its old content back to the app's adapter as the convert view.
	 */
	private class MenuAdapter implements WrapperListAdapter {
		private final ListAdapter mAdapter;

		MenuAdapter(ListAdapter adapter) {
			mAdapter = adapter;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			SwipeMenuLayout layout;
			if (convertView instanceof SwipeMenuLayout) {
				layout = (SwipeMenuLayout) convertView;
				// A row view that now shows another row must not carry the old row's open menu.
				if (layout.getPosition() != position) {
					layout.closeNow();
				}
				layout.setContentView(mAdapter.getView(position, layout.getContentView(), parent));
			} else {
				View content = mAdapter.getView(position, null, parent);
				SwipeMenu menu = new SwipeMenu();
				if (mMenuCreator != null) {
					mMenuCreator.create(menu);
				}
				layout = new SwipeMenuLayout(getContext(), content, menu, SwipeMenuListView.this);
			}
			layout.setPosition(position);
			return layout;
		}

		@Override
		public ListAdapter getWrappedAdapter() {
			return mAdapter;
		}

		@Override
		public boolean areAllItemsEnabled() {
			return mAdapter.areAllItemsEnabled();
		}

		@Override
		public boolean isEnabled(int position) {
			return mAdapter.isEnabled(position);
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			mAdapter.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			mAdapter.unregisterDataSetObserver(observer);
		}

		@Override
		public int getCount() {
			return mAdapter.getCount();
		}

		@Override
		public Object getItem(int position) {
			return mAdapter.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return mAdapter.getItemId(position);
		}

		@Override
		public boolean hasStableIds() {
			return mAdapter.hasStableIds();
		}

		@Override
		public int getItemViewType(int position) {
			return mAdapter.getItemViewType(position);
		}

		@Override
		public int getViewTypeCount() {
			return mAdapter.getViewTypeCount();
		}

		@Override
		public boolean isEmpty() {
			return mAdapter.isEmpty();
		}
	}
}
