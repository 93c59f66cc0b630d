/*
 * Maps a widget layout type to the view id of its home icon, play icon or point label: type 1
 * picks the mini widget's view and type 2 the regular widget's, while any other value yields 0.
 */
package jp.syvomex.eq.widget;

import jp.syvomex.eq.R;

public class WidgetHelper {

    // viewType: 1 = ミニウィジェット, 2 = 通常ウィジェット

    public int getHomeIconId(int viewType) {
        switch (viewType) {
            case 1:
                return R.id.mini_widget_home;
            case 2:
                return R.id.widget_home;
        }
        return 0;
    }

    public int getPlayIconId(int viewType) {
        switch (viewType) {
            case 1:
                return R.id.mini_widget_cm_play;
            case 2:
                return R.id.widget_cm_play;
        }
        return 0;
    }

    public int getPointLabelId(int viewType) {
        switch (viewType) {
            case 1:
                return R.id.mini_widget_point;
            case 2:
                return R.id.widget_point;
        }
        return 0;
    }

}
