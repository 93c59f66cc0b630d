package jp.pp.android.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import jp.pp.android.SdkReset;
import jp.pp.android.obfuscated.database.ContentStatusManager;
import jp.pp.android.obfuscated.model.AdCampaign;
import jp.pp.android.obfuscated.model.AdContent;
import jp.pp.android.obfuscated.settings.DeviceIdentity;
import jp.pp.android.obfuscated.settings.SendRecordStore;
import jp.pp.android.obfuscated.settings.SettingsCache;
import jp.pp.android.obfuscated.task.Task;
import jp.pp.android.push2.JobManager;
import jp.pp.android.push2.JsonUtils;
import jp.pp.android.push2.TCCMService;
import jp.pp.android.sdk.entity.CreativeContent;
import server.ReplacementServer;

/** The notification layer: start, opt-in, the notification policy, clicks and history. */
@RunWith(RobolectricTestRunner.class)
public class PushLayerTest {

    private static final int ICON = android.R.drawable.ic_dialog_info;

    private Application app;
    private ReplacementServer server;

    @Before
    public void setUp() throws Exception {
        SdkReset.all();
        app = RuntimeEnvironment.getApplication();
        TCCMService service = Robolectric.buildService(TCCMService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, TCCMService.class),
                service.onBind(new Intent(app, TCCMService.class)));
        SendRecordStore.recordStatus(app, "pink", app.getPackageName(), "1.00.000");
        server = new ReplacementServer();
        server.start(0);
    }

    @After
    public void tearDown() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();
        SdkReset.all();
    }

    /** PPPushManager.start, as the app calls it; returns the activity it started, if any. */
    private Intent start() throws Exception {
        PPPushManager.start(app, ICON, "auth-key");
        Intent next = null;
        for (int i = 0; i < 500 && next == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(app).getNextStartedActivity();
            if (next == null && NoticeStore.loadConfig(app) != null && i > 100) {
                break;
            }
        }
        return next;
    }

    private void trigger(String id, int pushSetting, String title, String text, String link) {
        CreativeContent content = new CreativeContent(id, null, text, null);
        content.setText(4, title);
        content.setPushSetting(pushSetting);
        content.setAfterClickArgument(link);
        content.setClientParameter("p-" + id);
        List<CreativeContent> list = new ArrayList<CreativeContent>();
        list.add(content);
        Intent intent = new Intent("jp.pp.android.PPSDK_ACTION")
                .putExtra("intent_kind", "SATISFY_CONTENT_TRIGGER_CONDITION")
                .putExtra("content_list", JsonUtils.objectListToJsonString(list));
        new PPPushBroadcastReceiver().onReceive(app, intent);
    }

    /** A content as the content ingest stores it, with one campaign; ends in the given minutes. */
    private void storeContent(String id, String link, int endsInMinutes) {
        Calendar end = Calendar.getInstance();
        end.add(Calendar.MINUTE, endsInMinutes);
        AdContent content = new AdContent();
        content.contentId = id;
        content.pcId = "pink";
        content.title = "Sale";
        content.displayText1 = "Today only";
        content.afterClickArgument = link;
        content.endDate = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.ENGLISH).format(end.getTime());
        AdCampaign campaign = new AdCampaign();
        campaign.contentId = id;
        campaign.pcId = "pink";
        campaign.innerId = "i1";
        campaign.kind = "1";
        content.campaigns.add(campaign);
        assertTrue(ContentStatusManager.saveContent(app, content, false));
    }

    private void click(String id, String link) {
        Intent click = new Intent(app, PPPushService.class).putExtra("content_id", id).putExtra("content_link", link);
        Robolectric.buildService(PPPushService.class, click).create().startCommand(0, 1);
    }

    private int notifications() {
        NotificationManager nm = (NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE);
        return shadowOf(nm).getAllNotifications().size();
    }

    @Test
    public void startReadsThePushConfigFromTheServerAndAsksForOptIn() throws Exception {
        server.push.setConfig(app.getPackageName(), "max_notice_count", 7);
        Intent dialog = start();
        assertNotNull(dialog);
        assertEquals(PPPushRegistDialog.class.getName(), dialog.getComponent().getClassName());
        assertEquals("auth-key", dialog.getStringExtra("auth_key"));
        PinkConfig config = NoticeStore.loadConfig(app);
        assertEquals(7, config.noticeMaxCount);
        assertEquals(ICON, config.iconResourceId);
    }

    @Test
    public void theOptInAnsweredYesOrNoIsStoredAndToldToTheApp() throws Exception {
        Intent dialog = start();
        Robolectric.buildActivity(PPPushRegistDialog.class, dialog).setup();
        AlertDialog alert = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        alert.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("0", app.getSharedPreferences("preset", 0).getString("push_config", null));

        Robolectric.buildActivity(PPPushRegistDialog.class, dialog).setup();
        alert = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1", app.getSharedPreferences("preset", 0).getString("push_config", null));
        Intent event = null;
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if ("jp.profilepassport.android.USER_EVENT_ACTION".equals(i.getAction())) {
                event = i;
            }
        }
        assertEquals("start_push_config", event.getStringExtra("config_event_id"));
        assertTrue(event.getBooleanExtra("config_event_flag", false));
    }

    @Test
    public void aSatisfiedContentIsNotifiedListedAndItsClickOpensTheLinkAndIsCounted() throws Exception {
        start();
        storeContent("c1", "https://shop.example/c1", 60);
        trigger("c1", 0, "Sale", "Today only", "https://shop.example/c1");
        assertEquals(1, notifications());
        List<PPPushedContent> history = PPPushManager.getPushContentList(app);
        assertEquals(1, history.size());
        assertEquals("Sale", history.get(0).title);
        assertEquals("https://shop.example/c1", history.get(0).link);

        click("c1", "https://shop.example/c1");
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://shop.example/c1", opened.getDataString());
        assertEquals(1, NotifiedContentsStore.findNotified(app, "c1").clickCount);

        PPPushManager.showPushContentList(app, ICON);
        PPPushContentListActivity list = Robolectric.buildActivity(PPPushContentListActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        ListView rows = (ListView) list.findViewById(ResourceHelper.getResourceId("jp.pp.android.push", "id",
                "jp_pp_android_push_content_list_lv"));
        assertEquals(2, rows.getAdapter().getCount());
    }

    @Test
    public void pushSettingOneAlsoPopsUpAndTwoGoesToTheApp() throws Exception {
        start();
        shadowOf(app).clearNextStartedActivities();
        trigger("c1", 1, "Popup", "Shown on top", "https://shop.example/c1");
        assertEquals(1, notifications());
        Intent popup = shadowOf(app).getNextStartedActivity();
        assertEquals(DialogActivity.class.getName(), popup.getComponent().getClassName());
        DialogActivity shown = Robolectric.buildActivity(DialogActivity.class, popup).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        int titleId = ResourceHelper.getResourceId("jp.pp.android.push", "id", "jp_pp_android_push_custom_dialog_title");
        assertEquals("Popup", ((TextView) dialog.findViewById(titleId)).getText().toString());
        dialog.findViewById(ResourceHelper.getResourceId("jp.pp.android.push", "id",
                "jp_pp_android_push_custom_dialog_cancel")).performClick();
        assertTrue(shown.isFinishing());

        trigger("c2", 2, "To app", "Param", "https://shop.example/c2");
        assertEquals(1, notifications());
        Intent toApp = null;
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if (("android.intent.action." + app.getPackageName() + ".profilepassport").equals(i.getAction())) {
                toApp = i;
            }
        }
        assertEquals("p-c2", toApp.getStringExtra("ppsdk_data"));
    }

    @Test
    public void aBroadcastContentReachesTheAppBeforeThePushConfigIsFetched() throws Exception {
        List<CreativeContent> list = new ArrayList<CreativeContent>();
        list.add(new CreativeContent("c1", null, "Shown", null));
        CreativeContent toApp = new CreativeContent("c2", null, "Param", null);
        toApp.setPushSetting(2);
        toApp.setClientParameter("p-c2");
        list.add(toApp);
        new PPPushBroadcastReceiver().onReceive(app, new Intent("jp.pp.android.PPSDK_ACTION")
                .putExtra("intent_kind", "SATISFY_CONTENT_TRIGGER_CONDITION")
                .putExtra("content_list", JsonUtils.objectListToJsonString(list)));
        String sent = null;
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if (("android.intent.action." + app.getPackageName() + ".profilepassport").equals(i.getAction())) {
                sent = i.getStringExtra("ppsdk_data");
            }
        }
        assertEquals("p-c2", sent);
    }

    @Test
    public void theDailyMaximumAndTheNgHoursRefuseNotifications() throws Exception {
        server.push.setConfig(app.getPackageName(), "max_notice_count", 1);
        start();
        trigger("c1", 0, "First", "one", null);
        trigger("c2", 0, "Second", "two", null);
        assertEquals(1, notifications());

        Calendar from = Calendar.getInstance();
        from.add(Calendar.HOUR_OF_DAY, -1);
        Calendar to = Calendar.getInstance();
        to.add(Calendar.HOUR_OF_DAY, 1);
        server.push.setConfig(app.getPackageName(), "max_notice_count", 10);
        server.push.setConfig(app.getPackageName(), "ng_start_time", String.format(Locale.ENGLISH, "%02d:00", from.get(Calendar.HOUR_OF_DAY)));
        server.push.setConfig(app.getPackageName(), "ng_end_time", String.format(Locale.ENGLISH, "%02d:59", to.get(Calendar.HOUR_OF_DAY)));
        new PushBatchDateTask().execute(app);
        trigger("c3", 0, "Third", "three", null);
        assertEquals(1, notifications());
    }

    @Test
    public void aClickOnAnExpiredContentOnlyOpensItsLink() throws Exception {
        start();
        storeContent("c9", "https://shop.example/c9", -10);
        trigger("c9", 0, "Old", "expired", "https://shop.example/c9");
        shadowOf(app).clearNextStartedActivities();
        click("c9", "https://shop.example/list");
        assertEquals("https://shop.example/list", shadowOf(app).getNextStartedActivity().getDataString());
        assertEquals(0, NotifiedContentsStore.findNotified(app, "c9").clickCount);
    }

    @Test
    public void presetsAndTheAppValueAreKeptAndSyncedToTheBackEnd() throws Exception {
        SdkReset.configureBackEnd(app);
        PPPushManager.setUserPresetValue(app, "color", "red");
        PPPushManager.setAppValue(app, "v1");
        SettingsCache.clearCache();
        assertEquals("red", PPPushManager.getUserPresetValue(app, "color"));

        for (Task job : JobManager.getInstance(app).getDueJobs(new Date(System.currentTimeMillis() + 20000))) {
            assertEquals(Task.RESULT_OK, job.execute(app));
        }
        String uuid = DeviceIdentity.getInstance(app).getUuid();
        assertEquals("red", server.push.received.get("preset:" + uuid).get("color"));
        assertEquals("v1", server.push.received.get("app_value:" + uuid).get("app_value"));
        try {
            PPPushManager.setUserPresetValue(app, "much-too-long", "x");
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void theSettingsScreenTurnsPushOffAndOn() throws Exception {
        app.getSharedPreferences("preset", 0).edit().putString("push_config", "1").commit();
        PPPushManager.showSetting(app, "auth-key");
        Intent screen = shadowOf(app).getNextStartedActivity();
        assertEquals(PPPushAdminPushActivity.class.getName(), screen.getComponent().getClassName());
        PPPushAdminPushActivity activity = Robolectric.buildActivity(PPPushAdminPushActivity.class, screen).setup().get();
        ListView list = (ListView) activity.findViewById(ResourceHelper.getResourceId("jp.pp.android.push", "id",
                "jp_pp_android_push_admin_push_listview"));

        list.performItemClick(null, 1, 1);
        assertEquals("0", app.getSharedPreferences("preset", 0).getString("push_config", null));
        list.performItemClick(null, 1, 1);
        assertEquals("1", app.getSharedPreferences("preset", 0).getString("push_config", null));
        assertEquals("1", app.getSharedPreferences("preset", 0).getString("optin_flag_key", null));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void thePrivacyScreenShowsTheStoredPresetAndSendsItsChange() throws Exception {
        app.getSharedPreferences("preset", 0).edit().putString("quality_config", "1").commit();
        Intent screen = new Intent(app, PPPushAdminActivity.class).putExtra("auth_key", "auth-key");
        PPPushAdminActivity activity = Robolectric.buildActivity(PPPushAdminActivity.class, screen).setup().get();
        ListView list = (ListView) activity.findViewById(ResourceHelper.getResourceId("jp.pp.android.push", "id",
                "jp_pp_android_push_admin_listview"));
        assertEquals(2, list.getAdapter().getCount());

        list.performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        Intent event = null;
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if ("jp.profilepassport.android.USER_EVENT_ACTION".equals(i.getAction())) {
                event = i;
            }
        }
        assertEquals("setting_quality_config", event.getStringExtra("config_event_id"));
        assertEquals(false, event.getBooleanExtra("config_event_flag", true));
    }

    @Test
    public void aTestPushLinkShowsATestNotification() throws Exception {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(
                "jp.syvomex.eq.ppsdk://testpush?title=Hello&msg=Test&pushsetting=0&url=https://shop.example/t"));
        Robolectric.buildActivity(PPPushTestPushActivity.class, view).setup();
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(PPPushTestService.class.getName(), service.getComponent().getClassName());
        assertEquals("Hello", service.getStringExtra("title"));
        Robolectric.buildService(PPPushTestService.class, service).create().startCommand(0, 1);
        assertEquals(1, notifications());
    }

    @Test
    public void aConfigEventReachesTheAppsReceiver() {
        final List<String> events = new ArrayList<String>();
        new PPEventAbstractReceiver() {
            @Override
            public void onReceiveConfigEventChanged(android.content.Context context, String eventId, boolean status) {
                events.add(eventId + "=" + status);
            }
        }.onReceive(app, new Intent("jp.profilepassport.android.USER_EVENT_ACTION")
                .putExtra("config_event_id", "setting_gps_config").putExtra("config_event_flag", true));
        assertEquals("[setting_gps_config=true]", events.toString());
    }

    @Test
    public void theConfigDialogSendsTheChosenPrivacySettings() throws Exception {
        Intent intent = new Intent(app, PPPushConfigDialog.class).putExtra("auth_key", "auth-key");
        Robolectric.buildActivity(PPPushConfigDialog.class, intent).setup();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((CheckBox) dialog.findViewById(ResourceHelper.getResourceId("jp.pp.android.push", "id",
                "jp_pp_android_push_ppp_confirm_dialog_qup_checkbox"))).setChecked(true);
        dialog.findViewById(ResourceHelper.getResourceId("jp.pp.android.push", "id",
                "jp_pp_android_push_ppp_confirm_dialog_ok_btn")).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<String> events = new ArrayList<String>();
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if ("jp.profilepassport.android.USER_EVENT_ACTION".equals(i.getAction())) {
                events.add(i.getStringExtra("config_event_id") + "=" + i.getBooleanExtra("config_event_flag", false));
            }
        }
        assertEquals("[start_gps_config=false, start_quality_config=true]", events.toString());
    }
}
