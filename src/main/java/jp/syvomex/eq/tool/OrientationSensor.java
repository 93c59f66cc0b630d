/*
 * Turns orientation-sensor readings into portrait or landscape. Only when that result changes does
 * it write it into the current Configuration and pass that to the activity's
 * onConfigurationChanged, so the context must be an Activity.
 */
package jp.syvomex.eq.tool;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

/**
 * 端末の向きのセンサーイベントの処理を行う<br>
 *
 */
public class OrientationSensor implements SensorEventListener {
	private int lastOrientation = 0;
	private Context context;
	
	public OrientationSensor(Context context){
		this.context = context;
	}
	
	@Override
    public void onSensorChanged(SensorEvent event) {
        if(event.sensor.getType() == Sensor.TYPE_ORIENTATION) {
            // values[2] is roll and values[1] is pitch in degrees, rounded by adding 0.5 before
            // truncation.
            int roll  = (int)(event.values[2] + 0.5F);
            int pitch = (int)(event.values[1] + 0.5F);

            int orientation = lastOrientation; 
            
            // Roll of at least 15 with pitch of at most -15 keeps the previous result. Example:
            // roll 60 and pitch -10 give landscape; roll 0 and pitch -70 give portrait.
            if      ( (roll  >=  15  && 	 pitch <= -15 	    ) ) {
                // 現在の向きを維持
            }else if( !( (roll  >  -20  && 	 roll  <  20 ) ||
            		  ( (pitch < -45 || pitch > 45) && pitch < 135 && pitch > -135 ) ) ){   // landscape
                orientation = Configuration.ORIENTATION_LANDSCAPE;
            }else if( ( -45  <= roll && roll <= 45 	  ) &&  pitch <= -20) {       // portrait
                orientation = Configuration.ORIENTATION_PORTRAIT;
            }
            
            if (orientation != lastOrientation) {
	        	Configuration config = context.getResources().getConfiguration();
	        	
	        	lastOrientation = orientation;
	        	
	        	lastOrientation = orientation;
	        	config.orientation = orientation;
	
	        	config.keyboard = 12345; // 任意の値
	        	((Activity)context).onConfigurationChanged(config);
            }
        }
    }

	/**
	 * Lets the caller seed the current orientation so the first matching reading does not trigger
	 * a change.
	 */
	public void setLastOrientation(int orientation){
		lastOrientation = orientation;
	}
	
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

}
