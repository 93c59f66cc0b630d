package com.zalsavo.faar;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.zalsavo.faar.protocol.User;
import com.zalsavo.faar.service.sensor.SensorService;
import com.zalsavo.faar.service.user.account.UserCache;

import org.junit.rules.ExternalResource;
import org.robolectric.shadows.ShadowAlarmManager;

import server.Accounts;
import server.ContextEndpoints;
import server.ReplacementServer;

/**
 * The replacement server with one registered context user, and the SDK's services built
 * afresh against it.
 */
public class ContextServerRule extends ExternalResource {

    public ReplacementServer server;
    public ContextEndpoints backend;
    public Accounts.User account;
    public Context context;

    @Override
    protected void before() throws Exception {
        context = RuntimeEnvironment.getApplication();
        server = new ReplacementServer();
        server.start(0);
        backend = ContextEndpoints.of(server);
        account = server.accounts.create();
        account.mail = "user" + account.id + "@usercontext.example";
        account.password = "secret";
        User user = new User();
        user.setId(account.id);
        user.setEmail(account.mail);
        user.setPassword(account.password);
        new UserCache(context).getStore().put("com.zalsavo.faar.User", user, 0);
        SensorService.reset();
    }

    @Override
    protected void after() {
        server.stop();
        SensorService.reset();
    }

    public SensorService services() {
        return new SensorService(context);
    }

    /** Waits until the condition holds, at most 10 s. */
    public static void until(java.util.function.BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    /** Fires the alarm of the scheduled job of this name. */
    public static void fire(Context context, String job) throws Exception {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            if (job.equals(shadowOf(alarm.operation).getSavedIntent().getStringExtra("DEST"))) {
                alarm.operation.send();
                return;
            }
        }
        throw new AssertionError("no alarm for " + job);
    }
}
