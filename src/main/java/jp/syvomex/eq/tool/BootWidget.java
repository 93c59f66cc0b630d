/*
 * Sends refresh broadcasts to the two home-screen widget receivers, each only when its stored flag
 * (WidgetSet or WidgetMiniSet) equals 1, passing b as the BOOTTIMER extra. updatePoint sends the
 * same broadcasts with point-update actions, then always broadcasts EQ_UPDATE_POINT carrying the
 * score values to any registered receiver.
 */
package jp.syvomex.eq.tool;

import android.content.Context;
import android.content.Intent;

import jp.syvomex.eq.receiver.WidgetMiniReceiver;
import jp.syvomex.eq.receiver.WidgetReceiver;
import jp.syvomex.eq.util.MyPreferenceManager;

public class BootWidget {
	public void boot(Context context,boolean b){
		
		MyPreferenceManager mpm = new MyPreferenceManager();
		// Read as Integer and unboxed; any value other than 1 leaves that widget untouched.
		int widgetSet = (Integer)mpm.get("WidgetSet",context,3);
		int widgetMiniSet = (Integer)mpm.get("WidgetMiniSet",context,3);
		
		if(widgetSet==1){
			Intent intent = new Intent(context, WidgetReceiver.class);
			intent.setAction("widgetUpdate2");
			intent.putExtra("BOOTTIMER", b);
			context.sendBroadcast(intent);
		}
		
		if(widgetMiniSet==1){
			Intent intent = new Intent(context, WidgetMiniReceiver.class);
			intent.setAction("widgetUpdate1");
			intent.putExtra("BOOTTIMER", b);
			context.sendBroadcast(intent);
		}
	}
	
	public void updatePoint(final Context context,boolean b,final int point,final int correct,final String rank,final String history,final String historyCursor){
		
		MyPreferenceManager mpm = new MyPreferenceManager();
		int widgetSet = (Integer)mpm.get("WidgetSet",context,3);
		int widgetMiniSet = (Integer)mpm.get("WidgetMiniSet",context,3);
		
		if(widgetSet==1){
			Intent intent = new Intent(context, WidgetReceiver.class);
			intent.setAction("updatePoint2");
			intent.putExtra("BOOTTIMER", b);
			context.sendBroadcast(intent);
		}
		
		if(widgetMiniSet==1){
			Intent intent = new Intent(context, WidgetMiniReceiver.class);
			intent.setAction("updatePoint1");
			intent.putExtra("BOOTTIMER", b);
			context.sendBroadcast(intent);
		}
		
		// An implicit broadcast with no target component, built with an anonymous Intent
		// initializer; it is sent even when neither widget is enabled.
		context.sendBroadcast(new Intent(){{
			setAction("EQ_UPDATE_POINT");
			putExtra("point", point);
			putExtra("correct", correct);
			putExtra("rank", rank);
			putExtra("history", history);
			putExtra("historyCursor", historyCursor);
		}});
	}
}
