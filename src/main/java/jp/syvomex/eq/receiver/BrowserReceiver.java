package jp.syvomex.eq.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Accepts broadcasts and does nothing with them, because onReceive is empty.
 */
public class BrowserReceiver extends BroadcastReceiver {
    
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
