/*
 * A full-screen black panel with a caption row, a frame that shows the bitmap scaled and turned
 * upright under a TrimView selection overlay, and an OK button. The frame's size change calls
 * adjustTrimSize. On the first call that sees a nonzero size, it fits the bitmap into the frame,
 * shows the scaled and rotated copy, sizes the TrimView to match, and wires the button. On OK, the
 * selection is mapped back to source pixels, cropped upright, narrowed to at most 512 px wide, and
 * passed to setTrimedImage. The Activity must therefore be a LiveViewActivity.
 */
package jp.syvomex.eq.live.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import jp.syvomex.eq.R;
import jp.syvomex.eq.activity.LiveViewActivity;
import jp.syvomex.eq.view.WhiteTextView;

public class ImageTrim extends LinearLayout {
	private static final String TAG = "ImageTrim";

	private final int wrapSize = LayoutParams.WRAP_CONTENT;
	private final int fillSize = LayoutParams.MATCH_PARENT;

	private Activity act;
	private Context context;
	private int pad;
	private FrameLayout frameLayout;
	private LinearLayout trimViewContaigner;
	private ImageView originalImage;
	private int pageNum;
	private TrimView trimView;
	private TextView button;
	private int orient;
	private boolean created = false;

	Bitmap originalBmp;


	public ImageTrim(Activity act, int w, Bitmap originalBmp, int orient, int pageNum) {
		super(act.getApplicationContext());
		this.act = act;
		context = act.getApplicationContext();

		this.originalBmp = originalBmp;

		pad = 18 * w / 1000;

		this.orient = orient;
		this.pageNum = pageNum;
		ini();
	}

	/**
	 * Only a bitmap set before the frame first gets a size is measured, because adjustTrimSize
	 * fixes orgnW and orgnH on its single run.
	 */
	public void setOriginalBitmap(Bitmap originalBmp){
		this.originalBmp = originalBmp;
	}

	private void ini() {
		setLayoutParams(new LayoutParams(fillSize, fillSize));
		setOrientation(VERTICAL);
		setBackgroundColor(Color.BLACK);
		// An empty listener makes the panel clickable, so taps on it are consumed and don't reach
		// the views beneath.
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		addView(new LinearLayout(context) {
			{
				setPadding(pad, pad * 3, pad, pad * 3);
				addView(new WhiteTextView(context) {
					{
						setText(R.string.regist_info_thumb_trim);
						setTextSize(TypedValue.COMPLEX_UNIT_PX, pad * 2);
					}
				});
			}
		}, new LayoutParams(fillSize, wrapSize));

		// The image and the TrimView container both fill the frame and are centered, so the
		// overlay lines up with the image at the same size. Weight 1 gives the frame all the
		// height left over by the caption and button rows.
		addView(frameLayout = new FrameLayout(context) {
			{
				setClipChildren(false);
				setClipToPadding(false);
				addView(new LinearLayout(context) {
					{
						setGravity(Gravity.CENTER);
						addView(originalImage = new ImageView(context));
					}
				}, new FrameLayout.LayoutParams(fillSize, fillSize));
				addView(trimViewContaigner = new LinearLayout(context) {
					{
						setGravity(Gravity.CENTER);
						setOrientation(VERTICAL);
					}
				}, new FrameLayout.LayoutParams(fillSize, fillSize));

			}

			@Override
			protected void onSizeChanged(int w, int h, int oldw, int oldh) {
				// Runs before super, so the trim view is built as soon as the frame has a real
				// size.
				adjustTrimSize();
				super.onSizeChanged(w, h, oldw, oldh);
			}

		}, new LayoutParams(fillSize, wrapSize, 1));

		addView(new LinearLayout(context) {
			{
				setPadding(pad, pad, pad, pad);
				setGravity(Gravity.RIGHT);
				addView(button = new WhiteTextView(context) {
					{
						setPadding(pad * 3, pad, pad * 3, pad);
						setText(R.string.ok);
						setTextSize(TypedValue.COMPLEX_UNIT_PX, pad * 3);
						setBackgroundResource(R.drawable.next_button);

					}
				});
			}
		}, new LayoutParams(fillSize, wrapSize));
	}

	public void adjustTrimSize() {

		// Before the first layout the frame measures 0 and no scale can be worked out. The created
		// flag then limits the build to one run, so later size changes keep the first layout.
		if (frameLayout.getWidth() == 0 || frameLayout.getHeight() == 0) {
			return;
		}

		if(created){
			return;
		}

		created = true;

		int fw = frameLayout.getWidth();
		int fh = frameLayout.getHeight();

		final int orgnW;
		final int orgnH;

		orgnW = originalBmp.getWidth();
		orgnH = originalBmp.getHeight();

		Matrix matrix;

		float sRWidht; // 横の倍率
		float sRHeight; // 縦の倍率

		float scale;

		// For orient values above 4, the bitmap's height is fitted to the frame width and its
		// width to the frame height.
		if (orient <= 4) {
			sRWidht = fw / (float) orgnW;
			sRHeight = fh / (float) orgnH;
		} else {
			sRWidht = fw / (float) orgnH;
			sRHeight = fh / (float) orgnW;
		}

		// The smaller ratio fits the whole image, capped at 2×. Frame 1000×1200 with bitmap
		// 4000×3000: orient 1 gives ratios 0.25 and 0.4, so scale 0.25 and a 1000×750 image;
		// orient 6 gives 0.333 and 0.3, so scale 0.3 and 900×1200.
		scale = (sRWidht > sRHeight ? sRHeight : sRWidht);

		if (scale > 2f) {
			scale = 2f;
		}
		final float finalScale = scale;

		matrix = new Matrix();

		matrix.postScale(scale, scale);

		matrix.postRotate(getDegree());

		int imgW;
		int imgH;

		if (orient <= 4) {
			imgW = (int) (orgnW * scale);
			imgH = (int) (orgnH * scale);
		} else {
			imgW = (int) (orgnH * scale);
			imgH = (int) (orgnW * scale);
		}

		// The TrimView gets exactly the displayed image size, so its coordinates are in displayed
		// pixels.
		trimViewContaigner.addView(trimView = new TrimView(context, this,
				pageNum), new LinearLayout.LayoutParams(imgW, imgH));

		// 画像を回転
		Bitmap newOrigin = Bitmap.createBitmap(originalBmp, 0, 0, orgnW,
				orgnH, matrix, true);

		originalImage.setImageBitmap(newOrigin);

		button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The entries are read as left, top and then two extents, in displayed pixels.
				// Dividing by the scale turns them into source pixels; for example, 250 px at
				// scale 0.25 becomes 1000.
				List<Integer> trimRect = trimView.getTrimData();

				int top = (int) (trimRect.get(1) / finalScale);
				int left = (int) (trimRect.get(0) / finalScale);
				int right = (int) (trimRect.get(2) / finalScale);
				int bottom = (int) (trimRect.get(3) / finalScale);

				if (top < 0) {
					top = 0;
				}
				if (left < 0) {
					left = 0;
				}

				int[] point = getTrimPoint(orgnW, orgnH, left, top, right,
						bottom);

				int le = point[0];
				int to = point[1];

				if (le < 0) {
					le = 0;
				}
				if (to < 0) {
					to = 0;
				}

				int w;
				int h;
				// Extents are shrunk so the crop ends inside the bitmap. For orient values above
				// 4, the vertical extent runs along the bitmap's width, so the two extents swap
				// roles.
				if (orient <= 4) {
					if (le + right >= orgnW) {
						right = (orgnW - le);
					}
					if (to + bottom >= orgnH) {
						bottom = (orgnH - to);
					}
					w = right;
					h = bottom;
				} else {
					if (le + bottom >= orgnW) {
						bottom = (orgnW - le);
					}
					if (to + right >= orgnH) {
						right = (orgnH - to);
					}
					w = bottom;
					h = right;
				}

				Matrix matrix = new Matrix();
				matrix.postRotate(getDegree());

				// Cropping with the rotation matrix gives the selection upright, as it looked on
				// screen.
				Bitmap resBit = Bitmap.createBitmap(originalBmp, le, to, w,
						h, matrix, true);

				// 切り抜いたサイズ
				int width = resBit.getWidth();
				int height = resBit.getHeight();

				float scale;

				// Only the width is capped: a 1600×1200 crop gets scale 0.32 and becomes 512×384,
				// while a 400×2000 crop stays as it is.
				if (width > 512) {
					scale = 512f / width;
					matrix = new Matrix();
					matrix.postScale(scale, scale);
					resBit = Bitmap.createBitmap(resBit, 0, 0, width,
							height, matrix, true);
				}

				((LiveViewActivity) act).setTrimedImage(resBit);
				// The source bitmap is recycled and dropped once the cropped copy has been handed
				// to the Activity.
				originalBmp.recycle();
				originalBmp = null;
			}
		});
		trimView.sizeSet(imgW, imgH);
	}

	/**
	 * Maps orient 6, 3 and 8 to 90, 180 and 270 degrees; any other value means no rotation.
	 */
	private int getDegree() {
		int res = 0;
		switch (orient) {
		case 6:
			res = 90;
			break;
		case 3:
			res = 180;
			break;
		case 8:
			res = 270;
			break;
		}
		return res;
	}

	/**
	 * The parameter named top receives the x offset and left receives the y offset; each case
	 * undoes the rotation for the crop's origin. For orient 6, orgnH 3000, x 100, y 200, extent
	 * 500: the result is {200, 3000 - 100 - 500} = {200, 2400}.
	 */
	private int[] getTrimPoint(int orgnW, int orgnH, int top, int left,
			int right, int bottom) {
		int[] point = null;
		switch (orient) {
		case 6:
			point = new int[] { left, orgnH - top - right };
			break;
		case 3:
			point = new int[] { orgnW - top - right, orgnH - left - bottom };
			break;
		case 8:
			point = new int[] { orgnW - left - bottom, top };
			break;
		default:
			point = new int[] { top, left };
			break;
		}
		return point;
	}

}
