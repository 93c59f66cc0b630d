/*
 * Displays the notice_login layout; onCreate only sets that content view. The class also keeps
 * layout-parameter and padding fields. Its getSizes method reads the display through WindowSize
 * and stores the width, the height, and the shorter and longer sides for later sizing.
 */
package jp.syvomex.eq.activity;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import jp.syvomex.eq.R;
import jp.syvomex.eq.tool.WindowSize;

public class NoticeLoginActivity extends Activity {

    Context context;
    Resources res;
    Activity act;

    private RelativeLayout backLayout;

    private int wrapSize = LinearLayout.LayoutParams.WRAP_CONTENT;
    private int fillSize = LinearLayout.LayoutParams.FILL_PARENT;
    /**
     * Built once at construction: full width with wrapped height, and full size in both
     * directions.
     */
    private ViewGroup.LayoutParams fillWrapParams = new LinearLayout.LayoutParams(fillSize, wrapSize);
    private ViewGroup.LayoutParams fillFillParams = new LinearLayout.LayoutParams(fillSize, fillSize);
    private int padding;
    private int halfPadding;
    private int doublePadding;
    private ScrollView scrollView;

    private int dispWidth   = 0;
    private int dispHeight  = 0;
    private int displayMinSize = 0;
    private int displayMaxSize = 0;

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.notice_login);
    }

    public void getSizes() {
        WindowSize displaySize = new WindowSize(context);
        dispWidth      = displaySize.getWidth();
        dispHeight     = displaySize.getHeight();
        // For a 1080 by 1920 display this gives a minimum of 1080 and a maximum of 1920, whatever
        // the orientation.
        displayMinSize = dispWidth < dispHeight ? dispWidth : dispHeight;
        displayMaxSize = dispWidth > dispHeight ? dispWidth : dispHeight;
    }

    private void addLoginButton(LinearLayout layout, int dispHeight) {
    }

}
