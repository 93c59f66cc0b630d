package jp.pp.android.push2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.pp.android.SdkReset;
import jp.pp.android.obfuscated.database.ContentStatusManager;
import jp.pp.android.obfuscated.database.FeedbackDao;
import jp.pp.android.obfuscated.database.FeedbackRepository;
import jp.pp.android.obfuscated.database.TccmStatusDao;
import jp.pp.android.obfuscated.handler.BootTask;
import jp.pp.android.obfuscated.handler.SetAppTriggerTask;
import jp.pp.android.obfuscated.model.AdContent;
import jp.pp.android.obfuscated.model.AppConfig;
import jp.pp.android.obfuscated.plugin.PluginBase;
import jp.pp.android.obfuscated.plugin.PluginRegistry;
import jp.pp.android.obfuscated.plugin.PluginUsageTracker;
import jp.pp.android.obfuscated.settings.DeviceIdentity;
import jp.pp.android.obfuscated.task.AreaMonitorTask;
import jp.pp.android.obfuscated.task.FeedbackBatchTask;
import jp.pp.android.obfuscated.task.QualityConfigTask;
import jp.pp.android.sdk.entity.AreaCondition;
import jp.pp.android.sdk.entity.AreaConditionKind;
import jp.pp.android.sdk.entity.Trigger;
import jp.pp.android.sdk.entity.TriggerType;
import server.PushEndpoints;
import server.ReplacementServer;

/** The background jobs: the persistent queue and its alarm, the batches, retries and area checks. */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {

    private Application app;
    private ReplacementServer server;

    @Before
    public void setUp() throws Exception {
        SdkReset.all();
        app = RuntimeEnvironment.getApplication();
        Robolectric.buildService(TCCMService.class).create();
        server = new ReplacementServer();
        server.start(0);
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        SdkReset.all();
    }

    private static void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500 && !done.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void theQueueAlarmRunsTheHourlyConfigBatchWhichStopsTheSdkOnTheServersWord() throws Exception {
        server.push.setConfig(app.getPackageName(), "sdk_stop_flag", 1);
        TccmManager.start3(app);
        assertTrue(TccmManager.getInstance(app).isStarted());

        new PPReceiver().onReceive(app, new Intent("jp.pp.android.schedulemanager.update.time"));
        waitFor(() -> !TccmManager.getInstance(app).isStarted());
        assertFalse(TccmManager.getInstance(app).isStarted());
        assertTrue(app.getSharedPreferences("batch.pref", 0).contains("batch.get.config"));
        // the stopped SDK keeps neither the area check nor the config sync queued
        for (jp.pp.android.obfuscated.task.Task job : JobManager.getInstance(app).getDueJobs(new Date(System.currentTimeMillis() + 20000))) {
            assertFalse(job.getName(), job instanceof AreaMonitorTask || job instanceof QualityConfigTask);
        }
    }

    @Test
    public void aPluginInUseIsStartedAgainInTheRegistryBuiltAfterADestroy() throws Exception {
        PluginUsageTracker.getInstance().addUser(app, PluginBase.profileName, "app");
        PluginRegistry.destroy();
        PluginUsageTracker.getInstance().addUser(app, PluginBase.profileName, "app");
        List<jp.pp.android.obfuscated.task.Task> due = JobManager.getInstance(app).getDueJobs(new Date(System.currentTimeMillis() + 1000));
        assertTrue(due.toString(), due.size() == 1 && due.get(0) instanceof QualityConfigTask);
    }

    @Test
    public void theFeedbackBatchSendsStoredBeaconsAndDropsThem() throws Exception {
        FeedbackDao.saveFeedback(app, null, "https://" + PushEndpoints.BEACON_HOST + "/click/c1", 1);
        assertEquals(1, FeedbackRepository.loadFeedbackUrls(app).size());

        assertEquals(0, new FeedbackBatchTask().execute(app));
        assertEquals(Integer.valueOf(1), server.push.beacons.get("/click/c1"));
        assertEquals(0, FeedbackRepository.loadFeedbackUrls(app).size());
    }

    @Test
    public void aFailedUserUpdateIsRetriedOnTheNextRegistration() throws Exception {
        Intent registration = new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("registration_id", "g1");
        new PPReceiver().onReceive(app, registration);
        List<jp.pp.android.obfuscated.task.Task> due = JobManager.getInstance(app).getDueJobs(new Date(System.currentTimeMillis() + 20000));
        assertEquals(1, due.size());
        // no back end is configured yet: the job fails and leaves the retry flag
        assertEquals(-1, due.get(0).execute(app));
        assertEquals("1", app.getSharedPreferences("service_preferences", 0).getString("user_update_retry_flag", null));

        SdkReset.configureBackEnd(app);
        new PPReceiver().onReceive(app, registration);
        assertEquals("0", app.getSharedPreferences("service_preferences", 0).getString("user_update_retry_flag", null));
        due = JobManager.getInstance(app).getDueJobs(new Date(System.currentTimeMillis() + 20000));
        assertEquals(1, due.size());
        assertEquals(0, due.get(0).execute(app));
        String uuid = DeviceIdentity.getInstance(app).getUuid();
        assertEquals("g1", server.push.received.get("user:" + uuid).get("gcm_id"));
    }

    @Test
    public void anAreaTriggerIsEnteredAndLeftByTheQueuedCheck() throws Exception {
        List<Message> replies = new ArrayList<Message>();
        Bundle boot = new Bundle();
        boot.putString("pc_id", "pink");
        SdkReset.run(app, new BootTask(app, boot, Message.obtain(null, 1), app.getPackageName(), SdkReset.replies(replies)), replies);

        long now = System.currentTimeMillis();
        Trigger trigger = new Trigger(TriggerType.AREA);
        trigger.setTriggerId("a1");
        trigger.setDateArea(new Date(now - 3600000L), new Date(now + 3600000L));
        AreaCondition circle = new AreaCondition(AreaConditionKind.CIRCLE);
        circle.setCircleData(35.681, 139.767, 500);
        trigger.addAreaCondition(circle);
        Bundle set = new Bundle();
        set.putString("trigger", JsonUtils.toJsonString(trigger));
        SdkReset.run(app, new SetAppTriggerTask(app, set, Message.obtain(null, 10), app.getPackageName(),
                SdkReset.replies(replies)), replies);
        jp.pp.android.obfuscated.time.TimeEngine.getInstance(app).updateCurrentDate(new Date(now + 60000));

        moveTo(35.6812, 139.7671);
        runQueuedAreaChecks(System.currentTimeMillis() + 20000L);
        assertEquals(1, broadcasts("SATISFY_APP_TRIGGER_CONDITION"));
        // no task run by hand: the check queued itself again
        moveTo(35.70, 139.70);
        runQueuedAreaChecks(System.currentTimeMillis() + 6 * 60000L);
        assertEquals(1, broadcasts("UNSATISFY_APP_TRIGGER_CONDITION"));
    }

    /** Runs the area checks that the queue holds as due at the given time, as runPendingJobs runs them. */
    private void runQueuedAreaChecks(long at) {
        for (jp.pp.android.obfuscated.task.Task job : JobManager.getInstance(app).getDueJobs(new Date(at))) {
            if (job instanceof AreaMonitorTask) {
                job.execute(app);
            }
        }
    }

    private void moveTo(double lat, double lng) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setTime(System.currentTimeMillis());
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
    }

    private int broadcasts(String kind) {
        int n = 0;
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if (kind.equals(i.getStringExtra("intent_kind"))) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void aPushedContentIsFetchedStoredAndDroppedWhenItsTriggerMessageComes() throws Exception {
        SdkReset.configureBackEnd(app);
        server.push.ads.put("c5", "<ad id=\"c5\"><creative><creative><title>Sale</title><text1>Today only</text1>"
                + "<push_setting>0</push_setting></creative><click_action><kind>1</kind><argment>https://shop.example/c5</argment>"
                + "</click_action><ad_info><publish_start>2020/01/01 00:00</publish_start>"
                + "<publish_end>2099/01/01 00:00</publish_end></ad_info></creative><campaign><campaign_id>k1</campaign_id>"
                + "</campaign><content_model><trigger><inner_id>i1</inner_id><max_catch_count>1</max_catch_count>"
                + "<start_date>2020/01/01 00:00</start_date><end_date>2099/01/01 00:00</end_date>"
                + "<axis_kind>1</axis_kind></trigger></content_model></ad>");
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("code", "200").putExtra("message", "c5");
        new PPReceiver().onReceive(app, push);
        List<jp.pp.android.obfuscated.task.Task> due = JobManager.getInstance(app).getDueJobs(new Date(System.currentTimeMillis() + 5000));
        assertEquals(1, due.size());
        assertEquals(0, due.get(0).execute(app));
        AdContent stored = ContentStatusManager.getContent("cx_c5", app);
        assertEquals("Sale", stored.title);
        assertEquals("https://shop.example/c5", stored.afterClickArgument);

        // the engine reports the content's campaign condition as satisfied: the app hears of the content
        jp.pp.android.obfuscated.settings.SendRecordStore.recordStatus(app, "pink", app.getPackageName(), "1.00.000");
        List<jp.pp.android.obfuscated.contextengine.ConditionGroup> groups = new ArrayList<jp.pp.android.obfuscated.contextengine.ConditionGroup>();
        groups.add(new jp.pp.android.obfuscated.contextengine.ConditionGroup("CT_pink@cx_c5@i1", true));
        new ContextTriggerProcessor(app).onTriggersChanged(groups, true);
        Intent satisfied = null;
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if ("SATISFY_CONTENT_TRIGGER_CONDITION".equals(i.getStringExtra("intent_kind"))) {
                satisfied = i;
            }
        }
        assertEquals(app.getPackageName(), satisfied.getPackage());
        assertTrue(satisfied.getStringExtra("content_list").contains("cx_c5"));

        new PPReceiver().onReceive(app, new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("code", "201").putExtra("message", "c5"));
        assertNull(ContentStatusManager.getContent("cx_c5", app));
    }

    @Test
    public void aContentWhoseFirstTriggerHasNoInnerIdKeepsItsOtherTriggers() throws Exception {
        AdContent content = jp.pp.android.obfuscated.xml.XmlContentFinder.findContent("<ad id=\"c6\"><creative><content><contentLine>"
                + "<pp_content><content_model><trigger><axis_kind>1</axis_kind></trigger><trigger><inner_id>i2</inner_id>"
                + "</trigger></content_model></pp_content></contentLine></content></creative></ad>",
                "pink", app.getPackageName(), "cx_", "2025/01/01 00:00:00");
        assertEquals(2, content.campaigns.size());
        assertEquals("i2", content.campaigns.get(1).innerId);
    }

    @Test
    public void aGcmRegistrationTheServiceCouldNotTakeIsRetriedWithAGrowingBackOff() throws Exception {
        app.getSharedPreferences("service_preferences", 0).edit()
                .putString("latest_regist_action", "com.google.android.c2dm.intent.REGISTER").commit();
        Intent failed = new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("error", "SERVICE_NOT_AVAILABLE");
        new GCMReceiver().onReceive(app, failed);
        new GCMReceiver().onReceive(app, failed);
        assertEquals("2", app.getSharedPreferences("gcm", 0).getString("gcm_back_off", null));
        List<jp.pp.android.obfuscated.task.Task> due = JobManager.getInstance(app).getDueJobs(new Date(System.currentTimeMillis() + 3000));
        assertEquals(1, due.size());
        assertTrue(due.get(0) instanceof jp.pp.android.obfuscated.task.GcmRegistrationTask);
    }

    @Test
    public void theQualityConfigJobAsksTheConfigServerForTheProfilePluginsFiles() throws Exception {
        SdkReset.configureBackEnd(app);
        assertEquals(0, new jp.pp.android.obfuscated.task.QualityConfigTask().execute(app));
        String keys = server.push.received.keySet().toString();
        assertTrue(keys, keys.contains("config:" + app.getPackageName() + "-cfg-"));
    }

    @Test
    public void theQualityConfigJobEndsWhenNoRequestLengthIsStored() throws Exception {
        SdkReset.configureBackEnd(app);
        AppConfig config = TccmStatusDao.getTccmStatus(app);
        config.configUrl = "https://" + PushEndpoints.API_HOST + "/sdk?v=1";
        config.cfgVersion = "cfg-default-1";
        TccmStatusDao.saveTccmStatus(app, config);
        Thread job = new Thread(() -> new jp.pp.android.obfuscated.task.QualityConfigTask().execute(app));
        job.setDaemon(true);
        job.start();
        job.join(10000);
        assertFalse(job.isAlive());
    }

    @Test
    public void theDailyBatchDeletesContentsWhosePeriodEnded() throws Exception {
        jp.pp.android.obfuscated.settings.SendRecordStore.recordStatus(app, "pink", app.getPackageName(), "1.00.000");
        for (String[] c : new String[][] {{"old", "2020/01/01 00:00"}, {"live", "2099/01/01 00:00"}}) {
            AdContent content = new AdContent();
            content.contentId = c[0];
            content.pcId = "pink";
            content.endDate = c[1];
            assertTrue(ContentStatusManager.saveContent(app, content, false));
        }
        assertEquals(0, new jp.pp.android.obfuscated.task.BatchDateTask().execute(app));
        assertNull(ContentStatusManager.getContent("old", app));
        assertEquals("live", ContentStatusManager.getContent("live", app).contentId);
    }
}
