/*
 * A horizontally scrolling row of tab titles tied to a ViewPager. setViewPager clears the strip,
 * installs an internal page listener and builds one tab per adapter page in the LinearLayout held
 * in ll. The click listener, the scrolling code and the strip's drawing all index that row by page
 * position. As pages scroll, the listener moves the strip's indicator, recolours the titles and
 * scrolls to keep the current tab in view, then forwards each event to any listener set through
 * setOnPageChangeListener. Sizes come from the screen's shorter side, so they scale with
 * resolution.
 */
package jp.syvomex.eq.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import jp.syvomex.eq.R;
import jp.syvomex.eq.tool.WindowSize;

public class SlidingTabLayout extends HorizontalScrollView {

	/**
	 * Allows complete control over the colors drawn in the tab layout.
	 */
	public interface TabColorizer {

		/**
		 * @return return the color of the indicator used when {@code position}
		 * is selected.
		 */
		int getIndicatorColor(int position);

		/**
		 * @return return the color of the divider drawn to the right of {@code
		 * position}.
		 */
		int getDividerColor(int position);

	}

// 変数
	private final SlidingTabStrip mTabStrip;

	/**
	 * Space left before the selected tab when scrolling to it, set to a third of the screen's
	 * shorter side.
	 */
	private int mTitleOffset;

	/**
	 * While the layout id is 0, populateTabStrip creates default text tabs instead of inflating a
	 * layout.
	 */
	private int mTabViewLayoutId;
	private int mTabViewTextViewId;

	private ViewPager mViewPager;
	private ViewPager.OnPageChangeListener mViewPagerPageChangeListener;

	private int displayMinSize;

	LinearLayout ll;

// コンストラクタ
	public SlidingTabLayout(Context cntx){
		this(cntx, null);
	}

	public SlidingTabLayout(Context cntx, AttributeSet attrs){
		this(cntx, attrs, 0);
	}

	public SlidingTabLayout(Context cntx, AttributeSet attrs, int defStyle){
		super(cntx, attrs, defStyle);

		setHorizontalScrollBarEnabled(false);
		setFillViewport(true);


		/* min value of screen (to resoluse) */
		WindowSize ws = new WindowSize(cntx);
		int x = ws.getWidth();
		int y = ws.getHeight();

		// The shorter screen side: a 1080x1920 screen gives 1080, which makes mTitleOffset 360.
		displayMinSize = x > y ? y : x;

		mTitleOffset = displayMinSize / 3;

		mTabStrip = new SlidingTabStrip(cntx, displayMinSize);
		addView(mTabStrip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

	}

// イベント
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener loc){
		mViewPagerPageChangeListener = loc;
	}

	/**
	 * Clears the old tabs first so repeated calls do not pile up tabs. With a null pager no tabs
	 * are rebuilt.
	 */
	public void setViewPager(ViewPager vp){
		mTabStrip.removeAllViews();
		mViewPager = vp;
		if(vp != null){
			vp.setOnPageChangeListener(new InternalViewPagerListener());
			populateTabStrip();
		}
	}

	protected TextView createDefaultTabView(Context cntx){
		TextView tv = new TextView(cntx);
		tv.setGravity(Gravity.CENTER);
		// For a shorter side of 1080, the text is 41 px, the padding is 32 px above and below, and
		// 64 px left and right.
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, 38 * displayMinSize / 1000);

		Resources res = cntx.getResources();
		tv.setTextColor(res.getColor(R.color.myp_tab_text));

		tv.setBackgroundResource(R.drawable.tab);

		int baseTopMargin    = 30 * displayMinSize / 1000;
		int baseSideMargin = baseTopMargin * 2;

		tv.setPadding(baseSideMargin, baseTopMargin, baseSideMargin, baseTopMargin);

		return tv;
	}


// 処理
	private class TabClickListener implements OnClickListener {
		@Override
		public void onClick(View v){
			// A tab's index in the row equals its page index, so the clicked view is found by
			// identity and that page is selected.
			for(int i = 0; i < ll.getChildCount(); ++i){
				if(v == ll.getChildAt(i)){
					mViewPager.setCurrentItem(i);
					return;
				}
			}

		}

	}

	private void populateTabStrip(){

		final PagerAdapter adapter = mViewPager.getAdapter();
		final TabClickListener tabClickListener = new TabClickListener();

		// Each call adds a fresh row and points ll at it, so all later lookups use the newest
		// tabs.
		mTabStrip.addView(ll = new LinearLayout(getContext()));

		for(int i = 0; i < adapter.getCount(); i++){
			View tabView = null;
			TextView tabTitleView = null;


			if(mTabViewLayoutId != 0){
				// If there is a custom tab view layout id set, try and inflate it
				tabView = LayoutInflater.from(getContext()).inflate(mTabViewLayoutId, mTabStrip, false);
				tabTitleView = (TextView)tabView.findViewById(mTabViewTextViewId);
			}

			if(tabView == null){
				tabView = createDefaultTabView(getContext());
			}

			// The default tab is itself the TextView, so it serves as its own title.
			if(tabTitleView == null && TextView.class.isInstance(tabView)){
				tabTitleView = (TextView)tabView;
			}

			tabTitleView.setText(adapter.getPageTitle(i));
			tabView.setOnClickListener(tabClickListener);

			ll.addView(tabView);
		}
	}

	@Override
	protected void onAttachedToWindow(){
		super.onAttachedToWindow();

		if(mViewPager != null){
			// Scrolls to the pager's current page once the view is attached.
			scrollToTab(mViewPager.getCurrentItem(), 0);
		}
	}

	private void scrollToTab(int tabIndex, int positionOffset){

		// Out-of-range indices are ignored, which also covers a row with no tabs.
		final int tabStripChildCount = ll.getChildCount();
		if(tabStripChildCount == 0 || tabIndex < 0
			|| tabIndex >= tabStripChildCount){
			return;
		}

		View selectedChild = ll.getChildAt(tabIndex);
		if(selectedChild != null){
			// With an offset of 360, tab 2 at left 500 with no page offset scrolls to 140. The
			// first tab at rest scrolls to its own left edge.
			int targetScrollX = selectedChild.getLeft() + positionOffset;

			if(tabIndex >  0 || positionOffset > 0){
				// If we're not at the first child and are mid-scroll, make sure we obey the offset
				targetScrollX -= mTitleOffset;
			}

			scrollTo(targetScrollX, 0);
		}
	}

	private class InternalViewPagerListener implements ViewPager.OnPageChangeListener {
		/**
		 * Last scroll state. onPageSelected moves the indicator itself only when the pager is
		 * idle, because during a drag or settle onPageScrolled already does so.
		 */
		private int mScrollState;

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels){

			final int tabStripChildCount = ll.getChildCount();
			if((tabStripChildCount == 0) || (position < 0) || (position >= tabStripChildCount)){
				return;
			}

			mTabStrip.onViewPagerPageChanged(position, positionOffset);

			TextView selectedTitle = null;

			int childCount = ll.getChildCount();
			for(int i = 0; i < childCount; i++){
				// Every child is cast to TextView. The current page's tab gets the active colour
				// and every other tab gets the normal tab colour.
				TextView view = (TextView )ll.getChildAt(i);
				if(i == position){
					view.setTextColor(getContext().getResources().getColor(R.color.tab_active));
					selectedTitle = view;
				}else{
					view.setTextColor(getContext().getResources().getColor(R.color.myp_tab_text));
				}
			}

			// The fraction scrolled toward the next page times the current tab's width: an offset
			// of 0.5 on a 200 px tab adds 100 px.
			int extraOffset = (selectedTitle != null)
				? (int)(positionOffset * selectedTitle.getWidth())
				: 0;

			scrollToTab(position, extraOffset);

			if(mViewPagerPageChangeListener != null){
				mViewPagerPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
			}
		}

		@Override
		public void onPageScrollStateChanged(int state){
			mScrollState = state;

			if(mViewPagerPageChangeListener != null){
				mViewPagerPageChangeListener.onPageScrollStateChanged(state);
			}
		}

		@Override
		public void onPageSelected(int position){
			if(mScrollState == ViewPager.SCROLL_STATE_IDLE){
				mTabStrip.onViewPagerPageChanged(position, 0f);
				scrollToTab(position, 0);
			}
			if(mViewPagerPageChangeListener != null){
				mViewPagerPageChangeListener.onPageSelected(position);
			}
		}
	}
}
