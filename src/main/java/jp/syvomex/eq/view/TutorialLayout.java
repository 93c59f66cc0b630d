/*
 * Builds a vertical tutorial panel sized from a window width passed in: a centred heading text, a
 * thin divider image, then a content image, each in its own centred row. Callers fill in the
 * heading and picture afterwards through setTitle and setImage, which return this so the calls can
 * be chained.
 */
package jp.syvomex.eq.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import jp.syvomex.eq.R;

public class TutorialLayout extends LinearLayout {

	private Activity act;
	private Context context;
	private Resources res;
	private final static int WRAP= ViewGroup.LayoutParams.WRAP_CONTENT;
	private final static int FILL= ViewGroup.LayoutParams.FILL_PARENT;
	private int w;
	private TextView midashiText;
	private ImageView image;

	public TutorialLayout(Context context) {
		super(context);
	}

	/**
	 * Only this constructor builds the child views. After the Context constructor, midashiText and
	 * image stay null, so setTitle and setImage would throw.
	 */
	public TutorialLayout(Activity ac, int windowWidth) {
		super(ac.getApplicationContext());
		act=ac;
		context=act.getApplicationContext();
		res=context.getResources();
		w=windowWidth;
		ini();
	}

	private void ini(){
		setLayoutParams(new LayoutParams(w, WRAP));
		setOrientation(LinearLayout.VERTICAL);
		// Vertical padding is 4% of the width, so w=1080 gives 43 px. For the same width, the
		// heading text size is 6% (64 px) and the divider height w*10/540 comes to 20 px.
		final int pad=w*4/100;
		addView(new LinearLayout(context){{
			setPadding(0, pad, 0, pad);
			setGravity(Gravity.CENTER);
			addView(
				midashiText=new TextView(context){{
					setGravity(Gravity.CENTER);
					setTextColor(res.getColor(R.color.eq_activity_text));
					setTextSize(TypedValue.COMPLEX_UNIT_PX, w*60/1000);
				}},
				new LayoutParams(WRAP, WRAP)
			);
		}}, new LayoutParams(FILL, WRAP));
		addView(new LinearLayout(context){{
			setPadding(0, 0, 0, pad);
			setGravity(Gravity.CENTER);
			addView(
				new ImageView(context){{
					setScaleType(ScaleType.FIT_XY);
					setImageResource(R.drawable.help_line);
				}},
				new LayoutParams(w, w*10/540)
			);
		}}, new LayoutParams(FILL, WRAP));
		addView(new LinearLayout(context){{
			setPadding(0, 0, 0, pad);
			setGravity(Gravity.CENTER);
			addView(
				image=new ImageView(context){{
					setScaleType(ScaleType.FIT_XY);
				}},
				new LayoutParams(w, WRAP)
			);
		}}, new LayoutParams(FILL, WRAP));
	}

	public TutorialLayout setTitle(int resid){
		midashiText.setText(resid);
		return this;
	}

	public TutorialLayout setImage(int resid, int imageW, int imageH){
		image.setImageResource(resid);
		// The picture is 90% of w wide, and its height keeps the resource's aspect ratio, computed
		// left to right in integers: w=1080 with a 600x400 image gives 972 by 648. An imageW of
		// zero throws ArithmeticException.
		image.setLayoutParams(new LayoutParams(w*9/10, w*9/10*imageH/imageW));
		return this;
	}

}
