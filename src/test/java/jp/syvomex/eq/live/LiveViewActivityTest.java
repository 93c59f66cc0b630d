package jp.syvomex.eq.live;

import static jp.syvomex.eq.live.LiveServer.find;
import static jp.syvomex.eq.live.LiveServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import jp.syvomex.eq.R;
import jp.syvomex.eq.activity.LiveViewActivity;
import jp.syvomex.eq.tool.ServerUrl;
import jp.syvomex.eq.util.ConvertInteger;
import server.Accounts;
import server.LiveEndpoints;

/** Watching a live from the live list's intent: which playlist plays when, the overlays and the server calls. */
@RunWith(RobolectricTestRunner.class)
public class LiveViewActivityTest {

	@Rule
	public LiveServer rule = new LiveServer();

	@Test
	public void aRunningLivePlaysItsStreamUnderTheHostAndJoinsItsViewers() throws Exception {
		Accounts.Live live = rule.openLive("Morning walk");
		ActivityController<LiveViewActivity> controller = rule.open(live, 1, "Ken");
		LiveViewActivity act = controller.get();
		LiveServer.surfaceCreated(act);

		ShadowMediaPlayer player = rule.players.get(rule.players.size() - 1);
		assertEquals(DataSource.toDataSource(ServerUrl.getLiveMovieUrl(live.key, true)), player.getDataSource());
		assertTrue(ServerUrl.getLiveMovieUrl(live.key, true).startsWith(System.getProperty("eq.server") + "/live.video-service.example/"));
		assertTrue(rule.watching(live, rule.viewer));
		View root = act.getWindow().getDecorView();
		assertNotNull(find(root, TextView.class, "Hana"));
		assertNotNull(find(root, TextView.class, "Morning walk"));

		find(root, TextView.class, act.getString(R.string.live_fan)).performClick();
		waitFor(() -> rule.viewer.fanOf.contains(rule.host.id));

		controller.pause().stop().destroy();
		waitFor(() -> !rule.watching(live, rule.viewer));
	}

	@Test
	public void anEndedLivePlaysItsRecordingThenShowsItsEnd() throws Exception {
		Accounts.Live live = rule.openLive("Yesterday");
		live.on = false;
		rule.live.movies.put(ConvertInteger.convert36((int) live.key) + "/index.m3u8",
				new LiveEndpoints.Stored("application/vnd.apple.mpegurl", "#EXTM3U\n#EXT-X-ENDLIST\n".getBytes()));
		LiveViewActivity act = rule.open(live, -1, "Ken").get();
		LiveServer.surfaceCreated(act);

		ShadowMediaPlayer player = rule.players.get(rule.players.size() - 1);
		assertEquals(DataSource.toDataSource(ServerUrl.getLiveMovieUrl(live.key, false)), player.getDataSource());
		assertEquals(act.getString(R.string.no_more_live), ShadowToast.getTextOfLatestToast());

		View root = act.getWindow().getDecorView();
		assertFalse(find(root, TextView.class, act.getString(R.string.live_end)) != null);
		player.invokeCompletionListener();
		assertNotNull(find(root, TextView.class, act.getString(R.string.live_end)));
	}

	@Test
	public void aLiveWhoseStreamRunsOutEndsOnlyOnceTheServerSaysSo() throws Exception {
		Accounts.Live live = rule.openLive("Evening");
		LiveViewActivity act = rule.open(live, 1, "Ken").get();
		LiveServer.surfaceCreated(act);
		int made = rule.players.size();
		String end = act.getString(R.string.live_end);

		rule.players.get(made - 1).invokeCompletionListener();
		waitFor(() -> rule.players.size() > made);
		assertEquals(DataSource.toDataSource(ServerUrl.getLiveMovieUrl(live.key, true)), rule.players.get(made).getDataSource());
		assertFalse(find(act.getWindow().getDecorView(), TextView.class, end) != null);

		live.on = false;
		rule.players.get(made).invokeCompletionListener();
		waitFor(() -> find(act.getWindow().getDecorView(), TextView.class, end) != null);
	}
}
