/*
 * Base receiver that turns a jp.profilepassport.android.USER_EVENT_ACTION broadcast into a call to
 * onReceiveConfigEventChanged with the event id and flag; the base ignores every other action.
 */
package jp.pp.android.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import jp.pp.android.tccm.logging.Log;

public abstract class PPEventAbstractReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(final Context context, final Intent intent) {
        final String BR_ACTION = intent.getAction();
        Log.d("PPEventAbstractReceiver#onReceive:" + BR_ACTION);
        if ("jp.profilepassport.android.USER_EVENT_ACTION".equals(BR_ACTION)) {
            try {
                final String eventId = intent.getStringExtra("config_event_id");
                // A missing flag reads as false; exceptions thrown by the subclass callback are
                // logged, not rethrown.
                final boolean status = intent.getBooleanExtra("config_event_flag", false);
                onReceiveConfigEventChanged(context, eventId, status);
            } catch (Exception e) {
                Log.e("Exception_EventTrigger:" + e);
            }
        }
    }

    public abstract void onReceiveConfigEventChanged(Context context, String eventId, boolean status);

}
