package jp.syvomex.eq.live.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The square crop frame that ImageTrim lays over the shown image: a drag inside the frame moves
 * it, a drag near its lower right corner resizes it. getTrimData gives it as x, y, width, height
 * in the shown image's pixels.
 */
public class TrimView extends View {

	private final ImageTrim parent;
	private final int pageNum;
	private final Paint shade = new Paint();
	private final Paint frame = new Paint(Paint.ANTI_ALIAS_FLAG);

	private int viewW;
	private int viewH;
	private int x;
	private int y;
	private int side;
	private float lastX;
	private float lastY;
	private boolean resizing;

	public TrimView(Context context, ImageTrim parent, int pageNum) {
		super(context);
		this.parent = parent;
		this.pageNum = pageNum;
		shade.setColor(Color.argb(0x99, 0, 0, 0));
		frame.setColor(Color.WHITE);
		frame.setStyle(Paint.Style.STROKE);
		frame.setStrokeWidth(3);
	}

	/** The size of the shown image; the frame starts centred at 80% of its shorter side. */
	public void sizeSet(int w, int h) {
		viewW = w;
		viewH = h;
		side = Math.min(w, h) * 8 / 10;
		x = (w - side) / 2;
		y = (h - side) / 2;
		invalidate();
	}

	public List<Integer> getTrimData() {
		List<Integer> data = new ArrayList<Integer>();
		data.add(x);
		data.add(y);
		data.add(side);
		data.add(side);
		return data;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float ex = event.getX();
		float ey = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			int grip = Math.max(side / 5, 24);
			resizing = ex > x + side - grip && ey > y + side - grip;
			break;
		case MotionEvent.ACTION_MOVE:
			int dx = (int) (ex - lastX);
			int dy = (int) (ey - lastY);
			if (resizing) {
				int max = Math.min(viewW - x, viewH - y);
				side = Math.max(Math.min(side + Math.max(dx, dy), max), Math.min(viewW, viewH) / 10);
			} else {
				x = Math.max(0, Math.min(x + dx, viewW - side));
				y = Math.max(0, Math.min(y + dy, viewH - side));
			}
			invalidate();
			break;
		}
		lastX = ex;
		lastY = ey;
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth();
		int h = getHeight();
		canvas.drawRect(0, 0, w, y, shade);
		canvas.drawRect(0, y + side, w, h, shade);
		canvas.drawRect(0, y, x, y + side, shade);
		canvas.drawRect(x + side, y, w, y + side, shade);
		canvas.drawRect(x, y, x + side, y + side, frame);
	}
}
