package jp.syvomex.eq.receiver;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import jp.syvomex.eq.service.WidgetService;
import jp.syvomex.eq.util.MyPreferenceManager;
import jp.syvomex.eq.util.MyStrictMode;

/**
 * App widget provider for the large widget, WIDGETSIZE 2. Every broadcast is passed on to
 * WidgetService with FIRST_TIME 0 and a BOOTTIMER flag. onUpdate sends action "service" with
 * FIRST_TIME 1, and removal deletes the WidgetSet preference.
 */
public class WidgetReceiver extends AppWidgetProvider {
	public static final String ACTION_UPDATE = "widgetUpdate2";
	public static final String ACTION_UPDATE_POINT = "updatePoint2";
	public static final String CATE_GAME_CLICK = "CATE_GAME_CLICK";
	public static final String CATE_APP_CLICK = "CATE_APP_CLICK";
	public static final String FAVO_CLICK = "FAVO_CLICK";

	@Override
    public void onReceive(final Context context, final Intent intent) {
		// The base class routes update and delete broadcasts to onUpdate and onDeleted before the
		// forwarding below, so an update starts the service twice.
		super.onReceive(context, intent);
		try{
			MyStrictMode.off();
			String action = intent.getAction();
			// Unlike the mini receiver, the forwarded intent here carries no action.
			Intent it = new Intent();
            it.setClass(context, WidgetService.class);
            it.putExtra("FIRST_TIME", 0);
            it.putExtra("WIDGETSIZE", 2);
            // BOOTTIMER is copied from the incoming broadcast. It is true when the sender did not
            // set it.
            it.putExtra("BOOTTIMER", intent.getBooleanExtra("BOOTTIMER", true));

            context.startService(it);
		} catch(Exception e){
			Log.e("EQneo", e.toString());
		}
	}

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
    	try{
    		Intent it = new Intent();
            it.setClass(context, WidgetService.class);
            it.setAction("service");
            it.putExtra("FIRST_TIME", 1);
            // Size 2, and any size other than 1, selects the full widget layout in WidgetService.
            it.putExtra("WIDGETSIZE", 2);

            context.startService(it);
        } catch(Exception e){
			Log.e("EQneo", e.toString());
		}
    }

	@Override
    public void onDeleted(Context context, int[] appWidgetIds) {
		super.onDeleted(context, appWidgetIds);
		MyPreferenceManager manager = new MyPreferenceManager();
		manager.delete("WidgetSet", context);
    }

}
