/*
 * Redraws one of the two home widgets on each start. WIDGETSIZE picks the provider and layout: 1
 * gives the mini widget, anything else the large one. The service then writes the current points,
 * attaches click intents for the play and home icons and pushes the views to every widget of that
 * provider. On a first placement it records a flag and sends one analytics event, then stops
 * itself.
 */
package jp.syvomex.eq.service;

import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;
import android.widget.RemoteViews;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;

import java.util.Locale;

import jp.syvomex.eq.R;
import jp.syvomex.eq.helper.movie.SetDownloadConfigHelper;
import jp.syvomex.eq.point.CMPoint;
import jp.syvomex.eq.receiver.WidgetMiniReceiver;
import jp.syvomex.eq.receiver.WidgetReceiver;
import jp.syvomex.eq.tool.MyGoogleAnalyticsTracker;
import jp.syvomex.eq.util.MyPreferenceManager;
import jp.syvomex.eq.util.MyStrictMode;
import jp.syvomex.eq.widget.WidgetClickIntent;
import jp.syvomex.eq.widget.WidgetHelper;

public class WidgetService extends Service {
	/**
	 * The tracker is only created on a first placement.
	 */
	private GoogleAnalyticsTracker gaTracker;

    private static final String THISPACK = "jp.syvomex.eq";

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @Override
    public void onCreate(){
    	MyStrictMode.off();
    	super.onCreate();
    }

    @Override
    public void onStart(final Intent intent, final int startId) {
            final Context con = getApplicationContext();
            final CMPoint point = new CMPoint(con);
            final WidgetHelper helper = new WidgetHelper();
            final WidgetClickIntent wcIntent = new WidgetClickIntent(con);
            MyPreferenceManager manager = new MyPreferenceManager();
	        int WidgetSize = 0;
	        RemoteViews views = null;
	        ComponentName wc = null;
    		long now = System.currentTimeMillis();
	        // now is in seconds and goes into each click event's first argument. Updates made in
	        // different seconds therefore pass different names.
	        now /= 1000;

    		// attach an on-click listener to the icon
            try{
				// A missing extra defaults to 2, so the large widget is drawn.
				WidgetSize = intent.getIntExtra("WIDGETSIZE", 2);
                String setWidget = "";
                if(WidgetSize == 1){
                    wc = new ComponentName( this, WidgetMiniReceiver.class );
                    views = new RemoteViews(THISPACK, R.layout.widget_mini);
                    setWidget = "WidgetMiniSet";
                }else{
                    wc = new ComponentName( this, WidgetReceiver.class );
                    views = new RemoteViews(THISPACK, R.layout.widget);
                    setWidget = "WidgetSet";
                }
                final ComponentName wcF = wc;
                final RemoteViews viewsF = views;
                final AppWidgetManager wm = AppWidgetManager.getInstance(this);

	            int point10 = point.getNowPoint();
	            //記録が存在するかチェック
	            String interphans = "-";
	            // A negative point value stays "-". Otherwise the number gets grouping separators
	            // and a minimum width of 3: 1234 gives "1,234" in an English locale, and 5 gives "
	            // 5".
	            if(point10 >= 0) interphans = String.format("%1$,3d", point10);
	    		// The label, icon and click ids all come from WidgetHelper by size, because the
	    		// two layouts use different views.
	    		views.setTextViewText(helper.getPointLabelId(WidgetSize), interphans);

	    		SetDownloadConfigHelper ddh = new SetDownloadConfigHelper(con);
	    		ddh.getAutoDownConfig();
	    		int downloading = (int)manager.get("DOWNLOADING",con, 3);

	    		long time = (long)manager.get("WIDGET_TIMER",con, 4);
	    		long lime = System.currentTimeMillis()/1000/60/60 - time/60/60;

	    		int del = 0;
	    		if(lime<23){
	    			del = -1;
	    		} else{
	    			del = 1;
	    			if(lime==23){
	    				del = 0;
	    			}
	    		}

	    		String country = Locale.getDefault().toString();

	    		int playIcon = helper.getPlayIconId(WidgetSize);

	            // The WidgetSize prefix keeps the mini and large widgets' click events apart.
	            views.setOnClickPendingIntent(
	            		playIcon,
	            		wcIntent.setClickEvent(WidgetSize+"CMPLAY"+now, "jp.syvomex.eq", "jp.syvomex.eq.activity.MovieActivity", null, true, true));

	            views.setOnClickPendingIntent(
	            		helper.getHomeIconId(WidgetSize),
	            		wcIntent.setClickEvent(WidgetSize+"CMHOME"+now, "jp.syvomex.eq", "jp.syvomex.eq.activity.CMActivity", null, true, true));

	            // The widget is pushed before first-time tracking, so a tracking error cannot
	            // block the display.
	            // By the ids of this provider's widgets: the same as by its ComponentName, and what
	            // Robolectric's AppWidgetManager applies.
	            wm.updateAppWidget(wm.getAppWidgetIds(wcF), viewsF);


	            //----はじめての起動か調べる、
	            if(intent.getIntExtra("FIRST_TIME", -1) == 1){
	            	// -1 means the widget's first placement has not been recorded. Storing 1 keeps
	            	// the event from being sent again until the receiver's onDeleted deletes the
	            	// key.
	            	if((int)manager.get(setWidget,con, 3) == -1){
	            		manager.set(setWidget, 1, con, 3);

	            		gaTracker  =  MyGoogleAnalyticsTracker.startTracker(con, getClass());
						if(WidgetSize == 1){
							// The mini widget is reported as "4x2" and the large one as "4x4".
							gaTracker.trackEvent("widget", "widget_set", "4x2",1);
						}else{
							gaTracker.trackEvent("widget", "widget_set", "4x4",1);
						}
	            	}
	            }
	        }catch(Exception e){
	        	// Any failure above is only logged, and the service still stops below.
	        	Log.e("EQneo", "Error! at WidgetService: " + e.toString());
	        }
            // stopSelf with no start id stops the service after every start, so each start is a
            // single redraw.
            stopSelf();
    }
}
