package jp.syvomex.eq.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyPreferenceManagerTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void absentKeysReadAsMinusOneOrNullAndDeleteMakesAKeyAbsent() {
		MyPreferenceManager pref = new MyPreferenceManager();
		assertEquals(-1, (int) (Integer) pref.get("WidgetSet", context, 3));
		assertEquals(-1L, (long) (Long) pref.get("WIDGET_TIMER", context, 4));
		assertNull(pref.get("MAIL_ADDRESS", context, 5));

		pref.set("WidgetSet", 1, context, 3);
		pref.set("MAIL_ADDRESS", "a@b.example", context, 5);
		assertEquals(1, (int) (Integer) pref.get("WidgetSet", context, 3));
		assertEquals("a@b.example", pref.get("MAIL_ADDRESS", context, 5));

		pref.delete("WidgetSet", context);
		assertEquals(-1, (int) (Integer) pref.get("WidgetSet", context, 3));
	}
}
