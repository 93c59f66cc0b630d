/*
 * Draws the selection bar and a bottom border for the tab row that SlidingTabLayout places as its
 * first child. The layout reports the page position and scroll fraction through
 * onViewPagerPageChanged, which stores them and requests a redraw. onDraw then places the bar
 * between the current tab and the next one. Thicknesses scale from the screen's shorter side.
 */
package jp.syvomex.eq.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import jp.syvomex.eq.R;

public class SlidingTabStrip extends HorizontalScrollView {

	private final int mBottomBorderThickness;
	private final Paint mBottomBorderPaint;

	private final int mSelectedIndicatorThickness;
	private final Paint mSelectedIndicatorPaint;

	private int mSelectedPosition;
	private float mSelectionOffset;

	SlidingTabStrip(Context cntx, int minSize){
		this(cntx, null, minSize);
	}

	SlidingTabStrip(Context cntx, AttributeSet attrs, int minSize){
		super(cntx, attrs);
		setWillNotDraw(false);

		TypedValue outValue = new TypedValue();
		cntx.getTheme().resolveAttribute(android.R.attr.colorForeground, outValue, true);

		// Bottom border
		mBottomBorderThickness = 3 * minSize / 1000;
		// The border is 3 and the bar 16 thousandths of minSize, which is 3 px and 17 px for a
		// minSize of 1080.
		mBottomBorderPaint = new Paint();
		mBottomBorderPaint.setColor(0xFFD2D2D2);

		// Selected indicator (the line that goes under the selected tab)
		mSelectedIndicatorThickness = 16 * minSize / 1000;
		mSelectedIndicatorPaint = new Paint();
	}

	void onViewPagerPageChanged(int position, float positionOffset){
		mSelectedPosition = position;
		mSelectionOffset = positionOffset;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas){
		final int height = getHeight();
		// Child 0 must be the LinearLayout of tabs, because the tab count and the tab edges are
		// read from it.
		final int tabCount = ((LinearLayout)getChildAt(0)).getChildCount();

		if(tabCount > 0){
			View selectedTitle = ((LinearLayout)getChildAt(0)).getChildAt(mSelectedPosition);
			int left = selectedTitle.getLeft();
			int right = selectedTitle.getRight();

			// Halfway through a swipe (offset 0.5) from a tab spanning 0-200 to one spanning
			// 200-350, the bar spans 100 to 275. On the last tab there is no next tab, so the bar
			// stays put.
			if(mSelectionOffset > 0f && mSelectedPosition < (tabCount - 1)){
				// Draw the selection partway between the tabs
				View nextTitle = ((LinearLayout)getChildAt(0)).getChildAt(mSelectedPosition + 1);
				left = (int)(mSelectionOffset * nextTitle.getLeft() +
					(1.0f - mSelectionOffset) * left);
				right = (int)(mSelectionOffset * nextTitle.getRight() +
					(1.0f - mSelectionOffset) * right);
			}

			mSelectedIndicatorPaint.setColor(getContext().getResources().getColor(R.color.tab_active));

			canvas.drawRect(left, height - mSelectedIndicatorThickness,
					right, height,
					mSelectedIndicatorPaint);
		}

		// Thin underline along the entire bottom edge
		canvas.drawRect(getScrollX(), height - mBottomBorderThickness, getScrollX() + getWidth(), height, mBottomBorderPaint);

	}
}
