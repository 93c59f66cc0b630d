/*
 * Builds one heart view from a drawable picked at random by name. For three of the picks, it also
 * adds four star images that keep growing from nothing to full size, each at a position given by
 * the caller.
 */
package jp.syvomex.eq.live.view;

import android.content.Context;
import android.content.res.Resources;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.Random;

import jp.syvomex.eq.R;

public class LiveHeartView extends RelativeLayout {

	private static final int NUM = 12;

	public LiveHeartView(Context context, int w, LayoutParams p1,
			LayoutParams p2, LayoutParams p3, LayoutParams p4) {
		super(context);

		Random r = new Random();
		// nextInt(12) gives 0 to 11, and the drawable is looked up by name, so resources heart0 to
		// heart11 are expected.
		int num = r.nextInt(NUM);

		ImageView heart = new ImageView(context);

		Resources res = context.getResources();

		String str = "heart" + num;
		int identifier = res.getIdentifier(str, "drawable",
				context.getPackageName());

		heart.setImageResource(identifier);
		heart.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

		this.addView(heart);

		// Only hearts 3, 6 and 8 get stars. Each star has its own layout params and a duration
		// from 700 to 1200 ms, so they pulse out of step.
		if (num == 3 || num == 6 || num == 8) {

			this.addView(new StarImageView(context, p1, 1000));
			this.addView(new StarImageView(context, p2, 800));
			this.addView(new StarImageView(context, p3, 1200));
			this.addView(new StarImageView(context, p4, 700));
		}

	}

	class StarImageView extends ImageView {

		StarImageView(Context context, LayoutParams params, int duration) {
			super(context);
			setImageResource(R.drawable.heartstar);
			setScaleType(ScaleType.CENTER_INSIDE);

			setLayoutParams(params);

			// Scales from zero to full size around the star's own center.
			final ScaleAnimation star = new ScaleAnimation(0f, 1f, 0f, 1f,

			Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

			star.setDuration(duration);
			star.setFillAfter(true);// animationを終了されずにおく
			// Restarting in onAnimationEnd makes each star grow again from zero, over and over.
			star.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationEnd(Animation animation) {
					star.start();
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationStart(Animation animation) {
				}
			});

			this.startAnimation(star);

		}

	}
}
