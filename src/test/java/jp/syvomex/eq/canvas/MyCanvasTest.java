package jp.syvomex.eq.canvas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyCanvasTest {

	@Test
	public void controllerIconsArePaintedInsideTheirBoxOnly() {
		Bitmap bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		new MyCanvas().drawIconPause(canvas, 100, 100, 100, 0, false, true);

		assertEquals(Color.TRANSPARENT, bitmap.getPixel(50, 50));
		assertNotEquals(Color.TRANSPARENT, bitmap.getPixel(150, 50));
	}

	@Test
	public void digitPathsFillTheirBoxAtItsOffset() {
		MyCanvas myCanvas = new MyCanvas();
		for (int digit = 0; digit <= 10; digit++) {
			RectF bounds = new RectF();
			myCanvas.getNumberPath(digit, 40, 60, 10, 20).computeBounds(bounds, true);
			assertTrue("digit " + digit + " " + bounds, bounds.left >= 10 && bounds.top >= 20
					&& bounds.right <= 50.01f && bounds.bottom <= 80.01f && bounds.height() > 30);
		}
	}
}
