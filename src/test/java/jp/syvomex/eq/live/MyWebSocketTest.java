package jp.syvomex.eq.live;

import static jp.syvomex.eq.live.LiveServer.find;
import static jp.syvomex.eq.live.LiveServer.waitFor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.syvomex.eq.R;
import jp.syvomex.eq.activity.LiveViewActivity;
import server.Accounts;

/** The live chat over the web socket: two viewers of one live, through the chat server's relay. */
@RunWith(RobolectricTestRunner.class)
public class MyWebSocketTest {

	@Rule
	public LiveServer rule = new LiveServer();

	private static void say(LiveViewActivity act, String text) {
		View root = act.getWindow().getDecorView();
		find(root, EditText.class, null).setText(text);
		find(root, TextView.class, act.getString(R.string.live_send)).performClick();
	}

	private static boolean shows(LiveViewActivity act, String line) {
		return find(act.getWindow().getDecorView(), TextView.class, line) != null;
	}

	@Test
	public void viewersOfOneLiveSeeEachOthersMessagesAndNotThoseOfAnother() throws Exception {
		Accounts.Live live = rule.openLive("Talk");
		LiveViewActivity ken = rule.open(live, 1, "Ken").get();
		Accounts.User second = rule.viewer;
		rule.viewer = rule.server.accounts.create();
		LiveViewActivity mia = rule.open(live, 1, "Mia").get();
		rule.viewer = second;
		LiveViewActivity elsewhere = rule.open(rule.openLive("Other"), 1, "Bo").get();

		say(ken, "hello");
		waitFor(() -> shows(mia, "Ken: hello"));
		say(mia, "hi Ken");
		waitFor(() -> shows(ken, "Mia: hi Ken"));
		assertFalse(shows(elsewhere, "Ken: hello"));

		// a present moves points to the host and is told to the others
		View root = ken.getWindow().getDecorView();
		find(root, TextView.class, ken.getString(R.string.live_present)).performClick();
		String told = "Ken: " + ken.getString(R.string.live_present) + " 10" + ken.getString(R.string.pt);
		waitFor(() -> shows(mia, told));
		assertEquals(490, rule.viewer.points);
		assertEquals(10, rule.host.points);
	}

	@Test
	public void aDroppedSocketReconnectsAndTheChatGoesOn() throws Exception {
		Accounts.Live live = rule.openLive("Talk");
		LiveViewActivity ken = rule.open(live, 1, "Ken").get();
		LiveServer.surfaceCreated(ken);
		LiveViewActivity mia = rule.open(live, 1, "Mia").get();
		int players = rule.players.size();

		rule.live.chat.dropAll();
		// after its reconnect, the live still running, the player is made again
		waitFor(() -> rule.players.size() > players);
		say(ken, "back");
		waitFor(() -> shows(mia, "Ken: back"));
	}
}
