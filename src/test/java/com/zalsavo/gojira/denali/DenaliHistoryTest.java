package com.zalsavo.gojira.denali;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.fenrirel.context.applicationhistory.AppInfo;
import com.fenrirel.context.phonehistory.PhoneCallInfo;
import com.fenrirel.context.phonehistory.PhoneSMSInfo;
import com.fenrirel.locations.RecurringLocation;
import com.fenrirel.profile.Profile;
import com.fenrirel.util.GeoFencePolygon;
import com.qualcomm.denali.contextEngineService.DBUtil;
import com.qualcomm.denali.contextEngineService.DBUtil.Column;
import com.qualcomm.denali.contextEngineService.DenaliContextEngineConstants;
import com.qualcomm.denali.contextEngineService.DenaliContextEngineService;
import com.qualcomm.denali.contextEngineService.DenaliDBAdapter;
import com.zalsavo.faar.ContextServerRule;
import com.zalsavo.faar.service.ContextManager;
import com.zalsavo.gojira.location.RecurringLocationWatcherImpl;
import com.zalsavo.gojira.profile.AppWatcherImpl;
import com.zalsavo.gojira.profile.PhoneWatcherImpl;
import com.zalsavo.gojira.profile.SerranoRuleRunner;
import com.zalsavo.gojira.rulesengine.RuleEngineConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Iterator;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/**
 * The watchers and the rule runner read the Denali engine they are bound to through
 * DenaliServiceWrapper.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DenaliHistoryTest {

    @Rule
    public ContextServerRule env = new ContextServerRule();

    private Application app;
    private DenaliContextEngineService engine;
    private DenaliServiceWrapper wrapper;

    @Before
    public void bindEngine() throws Exception {
        app = RuntimeEnvironment.getApplication();
        engine = Robolectric.setupService(DenaliContextEngineService.class);
        Intent intent = new Intent(app, DenaliContextEngineService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DenaliContextEngineService.class),
                engine.onBind(intent));
        wrapper = new DenaliServiceWrapper(app);
        wrapper.connectToDenaliServiceX();
        shadowOf(Looper.getMainLooper()).idle();
        CountDownLatch started = new CountDownLatch(1);
        wrapper.getDenaliService().runOnDenaliThread(started::countDown);
        assertTrue(started.await(20, TimeUnit.SECONDS));
    }

    @After
    public void unbindEngine() {
        wrapper.unbindFromDenaliService();
        engine.onDestroy();
        DenaliServiceWrapper.denaliService = null;
    }

    /** Adds a row as the engine's processing would, to a table it creates on its first run. */
    private void insert(String table, Column[] schema, Object... columnsAndValues) {
        DenaliDBAdapter db = new DenaliDBAdapter(app, name -> { }).open();
        DBUtil.create(db._database, table, schema);
        ContentValues values = new ContentValues();
        for (int i = 0; i < columnsAndValues.length; i += 2) {
            Object value = columnsAndValues[i + 1];
            if (value instanceof Double) {
                values.put((String) columnsAndValues[i], (Double) value);
            } else if (value instanceof String) {
                values.put((String) columnsAndValues[i], (String) value);
            } else {
                values.put((String) columnsAndValues[i], ((Number) value).longValue());
            }
        }
        db._database.insertOrThrow(table, null, values);
        db.close();
    }

    private void used(String app, long resumed, long paused) {
        UsageStatsManager usage = (UsageStatsManager) this.app.getSystemService(Context.USAGE_STATS_SERVICE);
        shadowOf(usage).addEvent(app, resumed, UsageEvents.Event.ACTIVITY_RESUMED);
        shadowOf(usage).addEvent(app, paused, UsageEvents.Event.ACTIVITY_PAUSED);
    }

    /** Rules for golf and air travel. */
    private static final String RULES = "{\"rules\": [{\"attribute\": \"sports\", \"category\": \"golf\", \"regEx\": \"golf\","
            + " \"likelihood\": 0.8}, {\"attribute\": \"travel\", \"category\": \"air\", \"regEx\": \"airline\"}]}";

    /** A device that used a golf app. */
    private void golfer() {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5e1f0c2a9b7d3e41");
        long t = System.currentTimeMillis() - 3600_000L;
        used("jp.example.golf", t, t + 60_000);
    }

    /** The rules, written to a file, on a device that used a golf app. */
    private RuleEngineConfig golferWithRules() throws Exception {
        File rules = new File(app.getFilesDir(), "externalrule");
        try (FileOutputStream out = new FileOutputStream(rules)) {
            out.write(RULES.getBytes("UTF-8"));
        }
        golfer();
        RuleEngineConfig config = new RuleEngineConfig(app);
        config.setExternalRuleFile(rules.getPath());
        return config;
    }

    @Test
    public void recurringPlacesComeFromTheEnginesPointsOfInterestWithTheirVisits() {
        insert("VUInferenceEngineClusters", DenaliContextEngineConstants.VU_INFERENCE_ENGINE_CLUSTERS_TABLE_SCHEMA,
                "clusterId", 7, "lat", 35.5, "long", 139.5, "N", 12,
                "top", 36.0, "left", 139.0, "bottom", 35.0, "right", 140.0, "chargeTime", 0);
        insert("VUInferenceEngineDurations", DenaliContextEngineConstants.VU_INFERENCE_ENGINE_DURATIONS_TABLE_SCHEMA,
                "clusterId", 7, "startTime", 1000, "startTimeOffset", 0,
                "startTimeTOW", 3600, "endTime", 4660, "endTimeOffset", 0, "endTimeTOW", 7260);
        insert("VUInferenceEngineDurations", DenaliContextEngineConstants.VU_INFERENCE_ENGINE_DURATIONS_TABLE_SCHEMA,
                "clusterId", 7, "startTime", 9000, "startTimeOffset", 0,
                "startTimeTOW", 603000, "endTime", 14400, "endTimeOffset", 0, "endTimeTOW", 3600);

        RecurringLocationWatcherImpl watcher = new RecurringLocationWatcherImpl(wrapper);
        Iterator<RecurringLocation> places = watcher.getRecurringLocations();
        RecurringLocation place = places.next();
        assertFalse(places.hasNext());
        assertEquals("7", place.getId());
        assertEquals(12, place.getVisitCount());
        assertEquals(5, ((GeoFencePolygon) place.getGeoFence()).getPoints().size());
        assertEquals(60, place.getVisits().get(0).getStartMinuteIntoWeek());
        assertEquals(61, place.getVisits().get(0).getDurationMinutes());
        assertEquals(90, place.getVisits().get(1).getDurationMinutes());
        assertEquals("7", watcher.getRecurringLocation("7").getId());
        assertNull(watcher.getRecurringLocation("8"));
    }

    @Test
    public void callsAndMessagesComeApartFromTheEnginesInteractions() {
        long now = System.currentTimeMillis() / 1000;
        for (int type : new int[] { 1, 2, 8 }) {
            insert("ContactsInteractionsTable", DenaliContextEngineConstants.ContactsInteractionsTableSchema,
                    "contactId", 3, "lookupKey", "k3", "number", "0311112222",
                    "type", type, "timestamp", now, "normalizedTime", 0);
        }
        insert("ContactsInteractionsTable", DenaliContextEngineConstants.ContactsInteractionsTableSchema,
                    "contactId", 4, "lookupKey", "k4", "number", "0900001111",
                "type", 16, "timestamp", now, "normalizedTime", 0);

        PhoneWatcherImpl watcher = new PhoneWatcherImpl(wrapper);
        PhoneCallInfo call = watcher.getPhoneCalls().next();
        assertEquals("0311112222", call.getNumber());
        assertEquals(2, call.getInteractions());
        Iterator<PhoneSMSInfo> messages = watcher.getPhoneSMSs();
        int numbers = 0;
        while (messages.hasNext()) {
            messages.next();
            numbers++;
        }
        assertEquals(2, numbers);
    }

    @Test
    public void appHistoryCountsLaunchesAndForegroundTime() {
        long t = System.currentTimeMillis() - 3600_000L;
        used("jp.example.golf", t, t + 90_000);
        used("jp.example.golf", t + 100_000, t + 130_000);

        AppInfo app = new AppWatcherImpl(wrapper).getApps().next();
        assertEquals("jp.example.golf", app.getProcessName());
        assertEquals(2, app.getLaunches());
        assertEquals(120, app.getSecondsUsed());
    }

    @Test
    public void aCallerWaitingForTheEngineGetsItAsSoonAsItConnects() throws Exception {
        wrapper.unbindFromDenaliService();
        DenaliServiceWrapper.denaliService = null;
        FutureTask<DenaliContextEngineService> waiting = new FutureTask<>(wrapper::getDenaliService);
        Thread caller = new Thread(waiting);
        caller.start();
        while (caller.getState() != Thread.State.TIMED_WAITING) {
            Thread.sleep(1);
        }
        new DenaliConnection(wrapper).onServiceConnected(null, engine.onBind(new Intent(app, DenaliContextEngineService.class)));
        assertEquals(engine, waiting.get(2, TimeUnit.SECONDS));
    }

    @Test
    public void profileFromTheRulesIsStoredReadBackAndDeleted() throws Exception {
        RuleEngineConfig config = golferWithRules();
        int[] updates = new int[1];
        SerranoRuleRunner runner = new SerranoRuleRunner(app, config, wrapper);
        runner.setListener(r -> updates[0]++);

        runner.setBatteryStatusProvider(() -> false);
        runner.updateProfile(false);
        assertNull(runner.getProfile());

        runner.updateProfile(true);
        Profile stored = new SerranoRuleRunner(app, new RuleEngineConfig(app), wrapper).getProfile();
        assertEquals(0.8, stored.getAttribute("sports").getCategory("golf").getLikelihood(), 1e-9);
        assertNull(stored.getAttribute("travel"));
        assertEquals(1, updates[0]);

        runner.deleteProfile();
        assertNull(new SerranoRuleRunner(app, new RuleEngineConfig(app), wrapper).getProfile());
        assertEquals(2, updates[0]);
    }

    @Test(timeout = 60000)
    public void theProfileJobDownloadsTheRulesAndSendsTheProfileTheyGive() throws Exception {
        golfer();
        env.backend.setRules("v1", RULES);
        ContextManager manager = ContextManager.getInstance(app);
        try {
            env.services().getProfileService().generateProfile(false);
            ContextServerRule.until(() -> env.backend.profiles.containsKey(env.account.id));
        } finally {
            manager.shutdown();
        }
        assertTrue(env.backend.profiles.get(env.account.id).toString().contains("golf"));
    }
}
