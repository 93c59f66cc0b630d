package jp.syvomex.eq.helper.movie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import jp.syvomex.eq.tool.QuizUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MovieHelpersTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void quizSavedThroughTheHelpersIsReadBackForItsMovie() throws Exception {
		QuizUtil quiz = new QuizUtil(context);
		JSONObject json = new JSONObject("{eid:'q1',q:'Which colour?',lim:10,ch:[{eid:'c1',nam:'Red'},{eid:'c2',nam:'Blue'}]}");

		assertFalse(quiz.saveQuizInfo(json, "null"));
		assertNull(quiz.getQuizInfo("m7"));
		quiz.saveQuizInfo(json, "m7");

		Map<String, Object> info = quiz.getQuizInfo("m7");
		assertEquals("q1", info.get("qid"));
		assertEquals("Which colour?", info.get("q"));
		assertEquals(10, info.get("lim"));
		@SuppressWarnings("unchecked")
		List<Map<String, Object>> choices = (List<Map<String, Object>>) info.get("ch");
		assertEquals(2, choices.size());
		assertEquals("Red", choices.get(0).get("nam"));
		assertEquals("c2", choices.get(1).get("eid"));
	}

	@Test
	public void sessionLivesUntilItHasBeenIdleLongerThanItsTime() {
		SessionHelper session = new SessionHelper(context);
		assertNull(session.getSessionId());

		session.insert("s-1", 600);
		assertEquals("s-1", session.getSessionId());

		session.updateNewSession("s-2", 600);
		assertEquals("s-2", session.getSessionId());

		session.execSQL("UPDATE session SET time_last_access=time_last_access-601");
		assertNull(session.getSessionId());
	}

	@Test
	public void movieConfigWrittenOnceIsWhatThePlayerReads() {
		SetMovieConfigHelper config = new SetMovieConfigHelper(context);
		assertNull(config.getAllConfig());
		assertEquals(0, config.getAutoPlay());

		config.insert(0, 0, 1, 10);
		config.update(1, 1, 1, 30);

		assertEquals(1, config.getAutoPlay());
		org.junit.Assert.assertArrayEquals(new int[] {1, 1, 1, 30}, config.getAllConfig());
	}
}
