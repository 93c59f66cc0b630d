/*
 * Shows five plain coloured pages in a swipeable ViewPager on a background colour taken from
 * resources. The page views are created once in setView and kept in layouts. The inner adapter
 * hands out those same instances, adding each to the pager when it is requested and removing it
 * when it is paged away, and it records in pageNum the page last made primary.
 */
package jp.syvomex.eq.view;

import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import jp.syvomex.eq.R;

public class TutorialView extends LinearLayout {

	private Context context;
	private Resources res;
	private final int WRAP= ViewGroup.LayoutParams.WRAP_CONTENT;
	private final int FILL= ViewGroup.LayoutParams.FILL_PARENT;
	private final LinearLayout.LayoutParams wrapWrapParams= new LinearLayout.LayoutParams(WRAP, WRAP);
	private final LinearLayout.LayoutParams fillWrapParams= new LinearLayout.LayoutParams(FILL, WRAP);
	private final LinearLayout.LayoutParams fillFillParams= new LinearLayout.LayoutParams(FILL, FILL);
	private ViewPager viewPager;
	private int pageNum=0;
	private LinearLayout[] layouts;
	private int pad;

	public TutorialView(Context context) {
		super(context);
		// Five slots; getCount returns this length, so the page count follows the array size, and
		// every slot must be filled before the pager asks for items.
		layouts= new LinearLayout[5];
		this.context=context;
		res=context.getResources();
		setView();
	}

	private void setView(){
		setBackgroundColor(res.getColor(R.color.eq_navigation_back));
		setGravity(Gravity.CENTER);
		addView(new RelativeLayout(context){{
			// Returning true consumes the touch events that reach this container, so touches the
			// pager does not take stop here instead of passing to views underneath.
			setOnTouchListener(new OnTouchListener(){
				@Override
				public boolean onTouch(View p1, MotionEvent p2){
					return true;
				}
			});
			layouts[0]=new LinearLayout(context){{
				setOrientation(LinearLayout.VERTICAL);
				setBackgroundColor(0xFFCCCCCC);
			}};
			layouts[1]=new LinearLayout(context){{
				setOrientation(LinearLayout.VERTICAL);
				setBackgroundColor(0xFFFFFF00);
				setLayoutParams(fillFillParams);
			}};
			layouts[2]=new LinearLayout(context){{
				setOrientation(LinearLayout.VERTICAL);
				setBackgroundColor(0xFF00FFFF);
			}};
			layouts[3]=new LinearLayout(context){{
				setOrientation(LinearLayout.VERTICAL);
				setBackgroundColor(0xFF00FF00);
			}};
			layouts[4]=new LinearLayout(context){{
				setOrientation(LinearLayout.VERTICAL);
				setBackgroundColor(0xFFFF00FF);
			}};

			// The pages are filled above, before the pager and its adapter are created here, so
			// instantiateItem never sees an empty slot.
			addView(new LinearLayout(context){{
				addView(new RelativeLayout(context){{
					setPadding(0, pad*2, 0, pad*2);
					addView(
						viewPager=new ViewPager(context){{
							setPadding(0, pad*2, 0, pad*2);
							setAdapter(new NaviPageAdapter());
						}},
						new LinearLayout.LayoutParams(FILL, FILL)
					);
				}}, new LayoutParams(FILL, FILL));
			}}, fillFillParams);
		}}, new LayoutParams(FILL, FILL));
	}

	class NaviPageAdapter extends PagerAdapter{
		@Override
		public Object instantiateItem(ViewGroup container, int position){
			// The prebuilt view itself serves as the page key; because destroyItem removes it, the
			// same instance can be added again when the user pages back.
			container.addView(layouts[position]);
			return layouts[position];
		}
		@Override
		public void setPrimaryItem(ViewGroup container, int position, Object object){
			if (pageNum!=position){
				pageNum=position;
			}
			super.setPrimaryItem(container, position, object);
		}
		@Override
		public void destroyItem(ViewGroup container, int position, Object object){
			container.removeView((View)object);
		}
		@Override
		public int getCount(){
			return layouts.length;
		}
		@Override
		public boolean isViewFromObject(View view, Object object){
			return view.equals((LinearLayout)object);
		}
	}
}
