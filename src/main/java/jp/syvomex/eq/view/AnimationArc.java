/*
 * Animates a CountDownArc's sweep from the angle it holds at construction to a target angle. Each
 * frame it stores the negated interpolated value and requests layout.
 */
package jp.syvomex.eq.view;

import android.view.animation.Animation;
import android.view.animation.Transformation;

public class AnimationArc extends Animation {

	private float oldAngle;
	private float newAngle;
	private CountDownArc arc;

	public AnimationArc(CountDownArc arc, int angle) {
		this.oldAngle = arc.getAngle();
		this.newAngle = angle;
		this.arc = arc;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		// Linear blend; for example, old 360, new 180 at time 0.5 gives 270.
		final float angle = oldAngle + ((newAngle - oldAngle) * interpolatedTime);
		arc.setAngle(angle * -1);
		arc.requestLayout();
	}
}
