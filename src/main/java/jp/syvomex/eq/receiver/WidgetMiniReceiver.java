/*
 * App widget provider for the small widget. Each broadcast it receives is forwarded to
 * WidgetService with the same action, FIRST_TIME 0 and WIDGETSIZE 1. onUpdate sends action
 * "service2" with FIRST_TIME 1. Removing the widget deletes the WidgetMiniSet preference that
 * WidgetService sets on first placement.
 */
package jp.syvomex.eq.receiver;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import jp.syvomex.eq.service.WidgetService;
import jp.syvomex.eq.util.MyPreferenceManager;
import jp.syvomex.eq.util.MyStrictMode;

public class WidgetMiniReceiver extends AppWidgetProvider {
	public static final String ACTION_UPDATE = "widgetUpdate1";
	public static final String ACTION_UPDATE_POINT = "updatePoint1";
	public static final String CATE_GAME_CLICK = "CATE_GAME_CLICK";
	public static final String CATE_APP_CLICK = "CATE_APP_CLICK";
	public static final String FAVO_CLICK = "FAVO_CLICK";

	@Override
    public void onReceive(final Context context, final Intent intent) {
		// The base onReceive dispatches update and delete broadcasts to onUpdate and onDeleted. An
		// update broadcast therefore starts the service twice: first with FIRST_TIME 1 from
		// onUpdate, then with 0 from here.
		super.onReceive(context, intent);
		try{
			MyStrictMode.off();
			Intent it = new Intent();
            it.setClass(context, WidgetService.class);
            it.setAction(intent.getAction());
            it.putExtra("FIRST_TIME", 0);
            // Size 1 makes WidgetService pick the mini layout and the WidgetMiniReceiver
            // component.
            it.putExtra("WIDGETSIZE", 1);

            context.startService(it);
		} catch(Exception e){
			Log.e("EQneo", e.toString());
		}
	}

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
    	try{
            Intent it = new Intent(context, WidgetService.class);
            it.setAction("service2");
            it.putExtra("FIRST_TIME", 1);
            it.putExtra("WIDGETSIZE", 1);

            context.startService(it);
        } catch(Exception e){
			Log.e("EQneo", e.toString());
		}
    }

	@Override
    public void onDeleted(Context context, int[] appWidgetIds) {
		super.onDeleted(context, appWidgetIds);
		MyPreferenceManager manager = new MyPreferenceManager();
		manager.delete("WidgetMiniSet", context);
    }

}
