package jp.syvomex.eq.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

/** Releases a view tree's drawables and listeners once its screen is gone. */
public class ViewUtil {
	public static void cleanupView(View view) {
		if (view == null) {
			return;
		}
		if (view instanceof ImageView) {
			((ImageView) view).setImageDrawable(null);
		}
		if (view.getBackground() != null) {
			view.getBackground().setCallback(null);
			view.setBackground(null);
		}
		// An AdapterView refuses any click listener, even null.
		if (!(view instanceof AdapterView)) {
			view.setOnClickListener(null);
		}
		view.setOnTouchListener(null);
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				cleanupView(group.getChildAt(i));
			}
			if (!(view instanceof AdapterView)) {
				group.removeAllViews();
			}
		}
	}
}
