package com.hp.views.swipelistview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The row view of a SwipeMenuListView. It holds the adapter's row view and, just outside one
 * edge, a strip of menu buttons. The offset, 0 when closed and the menu width when open, shifts
 * both sideways so the menu slides into view.
 */
class SwipeMenuLayout extends ViewGroup {

	private static final int ANIMATION_DURATION = 200;

	private final SwipeMenuListView mListView;
	private final SwipeMenu mMenu;
	private final LinearLayout mMenuView;
	private View mContentView;
	private int mPosition;
	private int mOffset;
	private boolean mOpen;
	private ValueAnimator mAnimator;

	SwipeMenuLayout(Context context, View contentView, SwipeMenu menu, SwipeMenuListView listView) {
		super(context);
		mListView = listView;
		mMenu = menu;
		mMenuView = createMenuView(context);
		mContentView = contentView;
		addView(mContentView);
		addView(mMenuView);
	}

	/**
	 * One vertical button per menu item, in menu order, so a button's child index is its item
	 * index.
	 */
	private LinearLayout createMenuView(Context context) {
		LinearLayout menuView = new LinearLayout(context);
		menuView.setOrientation(LinearLayout.HORIZONTAL);
		for (int i = 0; i < mMenu.getMenuItems().size(); i++) {
			SwipeMenuItem item = mMenu.getMenuItems().get(i);
			LinearLayout button = new LinearLayout(context);
			button.setOrientation(LinearLayout.VERTICAL);
			button.setGravity(Gravity.CENTER);
			button.setBackground(item.getBackground());
			button.setMinimumWidth(item.getMinimumWidth());
			ImageView icon = new ImageView(context);
			icon.setImageDrawable(item.getIcon());
			button.addView(icon, new LinearLayout.LayoutParams(item.getIconWidth(), item.getIconHeight()));
			TextView title = new TextView(context);
			title.setText(item.getTitle());
			title.setGravity(Gravity.CENTER);
			title.setTextColor(item.getTitleColor());
			title.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			params.topMargin = item.getTitleMarginTop();
			params.bottomMargin = item.getTitleMarginBottom();
			button.addView(title, params);
			final int index = i;
			button.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mListView.onMenuItemClick(SwipeMenuLayout.this, index);
				}
			});
			// A clickable view may take focus by default. The list lets rows take focus, and a
			// hidden button must not.
			button.setFocusable(false);
			menuView.addView(button, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.MATCH_PARENT));
		}
		return menuView;
	}

	View getContentView() {
		return mContentView;
	}

	/**
	 * Swaps in the row view the adapter returned when it did not reuse the previous one.
	 */
	void setContentView(View contentView) {
		if (contentView != mContentView) {
			removeView(mContentView);
			mContentView = contentView;
			addView(mContentView, 0);
		}
	}

	SwipeMenu getMenu() {
		return mMenu;
	}

	int getPosition() {
		return mPosition;
	}

	void setPosition(int position) {
		mPosition = position;
	}

	boolean isOpen() {
		return mOpen;
	}

	int getMenuWidth() {
		return mMenuView.getWidth();
	}

	int getOffset() {
		return mOffset;
	}

	/**
	 * Follows the finger. The offset is kept between closed and fully open.
	 */
	void setOffset(int offset) {
		if (mAnimator != null) {
			mAnimator.cancel();
		}
		moveTo(offset);
	}

	private void moveTo(int offset) {
		mOffset = Math.max(0, Math.min(offset, getMenuWidth()));
		// With the menu on the right (direction 1) the row moves left, otherwise right.
		float translation = -mOffset * mListView.getSwipeDirection();
		mContentView.setTranslationX(translation);
		mMenuView.setTranslationX(translation);
	}

	void smoothOpen() {
		animateTo(getMenuWidth());
		setOpen(true);
	}

	void smoothClose() {
		animateTo(0);
		setOpen(false);
	}

	/**
	 * Closes at once, for a row view that is about to show another row.
	 */
	void closeNow() {
		setOffset(0);
		setOpen(false);
	}

	/**
	 * Tells the list only when the state changes.
	 */
	private void setOpen(boolean open) {
		if (open == mOpen) {
			return;
		}
		mOpen = open;
		if (open) {
			mListView.onMenuOpened(this);
		} else {
			mListView.onMenuClosed(this);
		}
	}

	private void animateTo(int offset) {
		if (mAnimator != null) {
			mAnimator.cancel();
		}
		mAnimator = ValueAnimator.ofInt(mOffset, offset);
		mAnimator.setDuration(ANIMATION_DURATION);
		mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				moveTo((Integer) animation.getAnimatedValue());
			}
		});
		mAnimator.start();
	}

	/**
	 * The row is as large as its content. A fixed height in the content's layout params is kept,
	 * because ListView measures this view, not the content, against the row's params.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthSpec = widthMeasureSpec;
		if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
			widthSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY);
		}
		int heightSpec = heightMeasureSpec;
		ViewGroup.LayoutParams params = mContentView.getLayoutParams();
		if (params != null && params.height >= 0) {
			heightSpec = MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY);
		}
		mContentView.measure(widthSpec, heightSpec);
		int height = mContentView.getMeasuredHeight();
		mMenuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		setMeasuredDimension(mContentView.getMeasuredWidth(), height);
	}

	/**
	 * The content fills the row and the menu sits just past the right edge (direction 1) or the
	 * left edge, out of sight until the offset moves it in.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		int height = b - t;
		int menuWidth = mMenuView.getMeasuredWidth();
		mContentView.layout(0, 0, width, height);
		if (mListView.getSwipeDirection() == SwipeMenuListView.DIRECTION_LEFT) {
			mMenuView.layout(width, 0, width + menuWidth, height);
		} else {
			mMenuView.layout(-menuWidth, 0, 0, height);
		}
		moveTo(mOffset);
	}
}
