/*
 * Binds to and starts the app's own local service for a given intent action. The connection goes
 * through a GimbalServiceConnection that reports to the supplied listener. unbind acts only once
 * that connection reports itself bound, so it does nothing before a bind has completed.
 */
package com.dorrizo.usercontext.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.zalsavo.faar.service.location.schedule.ErrorLoggerFactory;
import com.zalsavo.faar.service.location.sensors.impl.LoggerFactory;
import jp.pp.android.obfuscated.logwrap.PrefixedLogger;
import jp.pp.android.obfuscated.logwrap.TaggedLogger;

public class LocalServiceConnector {
    private static final TaggedLogger debugLogger = LoggerFactory.getLogger(LocalServiceConnector.class.getName());

    private static final PrefixedLogger errorLogger = ErrorLoggerFactory.getLogger(LocalServiceConnector.class.getName());

    private final Context context;
    private final GimbalServiceConnection connection;
    private final String serviceAction;

    public LocalServiceConnector(Context context, LocalServiceListener listener, String serviceAction) {
        this.context = context;
        this.serviceAction = serviceAction;
        connection = new GimbalServiceConnection(listener);
    }

    /**
     * setPackage limits the intent to this app's package, so only a service declared here can
     * answer the action. After a successful bind with BIND_AUTO_CREATE the service is also
     * started, so it does not depend on the binding alone. A failed bind skips the start and logs
     * the action.
     */
    public final void bind() {
        debugLogger.logError("binding to LocalService");
        final Intent bindIntent = new Intent(serviceAction);
        bindIntent.setPackage(context.getPackageName());

        if (context.bindService(bindIntent, connection, Context.BIND_AUTO_CREATE)) {
            final ComponentName compName = context.startService(bindIntent);
            errorLogger.logInfo("Local Service was started by " + compName.getPackageName() + " application");
        } else {
            errorLogger.logEvent("Local Service binding failed: " + serviceAction);
        }
    }

    /**
     * unbindService is reached only when the connection reports bound, since the platform throws
     * IllegalArgumentException for a connection it does not hold.
     */
    public final void unbind() {
        if (connection.isBound()) {
            debugLogger.logError("unbinding from LocalService");
            context.unbindService(connection);
        }
    }
}
