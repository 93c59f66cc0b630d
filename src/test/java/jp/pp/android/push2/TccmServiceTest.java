package jp.pp.android.push2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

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
import org.robolectric.android.controller.ServiceController;

import jp.pp.android.SdkReset;
import jp.pp.android.obfuscated.database.ContextCatchingStatusUtil;
import jp.pp.android.obfuscated.handler.DeleteAppTriggerTask;
import jp.pp.android.obfuscated.handler.SetAppTriggerTask;
import jp.pp.android.plugins.profile.SearchKeywordCountUtil;
import jp.pp.android.plugins.profile.SearchKeywordMonthRecord;
import jp.pp.android.sdk.PPSdkManager;
import jp.pp.android.sdk.listener.RegisterCallback;
import jp.pp.android.sdk.listener.SetPresetCallback;
import jp.pp.android.sdk.entity.Preset;
import jp.pp.android.sdk.entity.Trigger;
import jp.pp.android.sdk.entity.TriggerType;

/** PPSdkManager's calls through the bound TCCMService and its RequestHandler. */
@RunWith(RobolectricTestRunner.class)
public class TccmServiceTest {

    private Application app;
    private IBinder binder;

    @Before
    public void setUp() throws Exception {
        SdkReset.all();
        app = RuntimeEnvironment.getApplication();
        ServiceController<TCCMService> service = Robolectric.buildService(TCCMService.class).create();
        binder = service.get().onBind(new Intent(app, TCCMService.class));
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, TCCMService.class), binder);
    }

    @After
    public void tearDown() throws Exception {
        SdkReset.all();
    }

    private static void await(List<?> results) throws InterruptedException {
        for (int i = 0; i < 500 && results.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void registerAndSetPresetAnswerBadAuthKeyAsTheCheckStands() throws Exception {
        final List<Integer> results = new ArrayList<Integer>();
        PPSdkManager.register(app, "some-key", true, new RegisterCallback() {
            @Override
            public void onRegisterComplete(int result) {
                results.add(result);
            }
        });
        await(results);
        assertEquals("[12]", results.toString());

        final List<Integer> presetResults = new ArrayList<Integer>();
        PPSdkManager.setPreset(app, "", new Preset("gps_config", "gps_config", "1", null), new SetPresetCallback() {
            @Override
            public void onSetPresetComplete(int result) {
                presetResults.add(result);
            }
        });
        await(presetResults);
        assertEquals("[12]", presetResults.toString());
    }

    @Test
    public void anUnknownActionAnswers7() throws Exception {
        final List<Message> replies = new ArrayList<Message>();
        Message request = Message.obtain(null, 16);
        request.setData(new Bundle());
        request.replyTo = SdkReset.replies(replies);
        new Messenger(binder).send(request);
        await(replies);
        assertEquals(7, replies.get(0).getData().getInt("result"));
    }

    @Test
    public void setAndDeleteAppTriggerRequestsRunTheTasksRequestHandlerRunsForTheirCodes() throws Exception {
        // past RequestHandler's auth check, which stays in force: the task its switch runs for the code
        Messenger behindTheCheck = new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message m) {
                Bundle p = m.getData();
                Message reply = Message.obtain(null, m.what);
                String pkg = p.getString("package_name");
                TaskManager.instance.runFrontTask(m.what == 10 ? new SetAppTriggerTask(app, p, reply, pkg, m.replyTo)
                        : new DeleteAppTriggerTask(app, p, reply, pkg, m.replyTo));
            }
        });
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, TCCMService.class), behindTheCheck.getBinder());

        List<Integer> results = new ArrayList<Integer>();
        Trigger trigger = new Trigger(TriggerType.TIME);
        trigger.setDateArea(new Date(), new Date(System.currentTimeMillis() + 3600000L));
        String id = PPSdkManager.setAppTrigger(app, "some-key", trigger, results::add);
        await(results);
        assertEquals(1, ContextCatchingStatusUtil.getAppTriggersByPdaId(app, app.getPackageName(), null).size());

        List<Integer> deleted = new ArrayList<Integer>();
        PPSdkManager.deleteAppTrigger(app, "some-key", id, deleted::add);
        await(deleted);
        assertEquals("[1][1]", results.toString() + deleted);
        assertEquals(0, ContextCatchingStatusUtil.getAppTriggersByPdaId(app, app.getPackageName(), null).size());
    }

    @Test
    public void theMonthKeywordProfileRatesTheSearchedPaths() {
        for (int i = 0; i < 2; i++) {
            SearchKeywordMonthRecord search = new SearchKeywordMonthRecord();
            search.path = "/Profile/CustomProfile/Sports/Soccer/Rate";
            search.keyword = "cup" + i;
            SearchKeywordCountUtil.insertSearchKeywordMonth(app, search);
        }
        assertEquals("{Sports={Soccer=2}}", PPSdkManager.getMonthProfile(app).toString());
    }
}
