/*
 * RelativeLayout subclass that adds no behavior to its base.
 */
package jp.syvomex.eq.view;

import android.content.Context;
import android.widget.RelativeLayout;

public class LoginView extends RelativeLayout{

	public LoginView(Context context) {
		super(context);
	}
	
}
