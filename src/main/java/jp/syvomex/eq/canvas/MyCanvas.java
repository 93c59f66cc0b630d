package jp.syvomex.eq.canvas;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.Shader;

public class MyCanvas{

	/**
	 * Eleven entries, indexes 0 to 10. The last is exactly 1.0 and every other entry is below it.
	 */
	public static float[] numberWidths = {
		0.75843F,
		0.41173F,
		0.75817F,
		0.75984F,
		0.75984F,
		0.75984F,
		0.75817F,
		0.67066F,
		0.75839F,
		0.75838F,
		1.0F
	};

	/**
	 * Draws the round button filling the width × height box whose top-left corner is (left, top).
	 * Every point is a fraction of the box plus that offset, and gradient endpoints are absolute
	 * canvas coordinates, so they include top as well. The blocks below paint five layers in
	 * order, each over the one before, so reordering them changes which one shows.
	 */
	public void drawControllerButton(
			final Canvas canvas,
			final int width,
			final int height,
			final float left,
			final float top,
			final boolean buttonDown,
			final boolean enabled
	) {
		//シルエット
		{
			final Path path = new Path();
			
			path.moveTo(
					1.0F * width + left,
					0.5F * height + top
			);
			// Control points sit 0.276 of the box from each end point toward the corner (0.5 + 0.5
			// × 0.552 ≈ 0.776), the usual cubic approximation of an elliptical quarter. The
			// outline fills the box and is a circle only when width equals height.
			path.cubicTo(
					1.0F * width + left,
					0.776F * height + top,
					0.776F * width + left,
					1.0F * height + top,
					0.5F * width + left,
					1.0F * height + top
			);
			path.cubicTo(
					0.224F * width + left,
					1.0F * height + top,
					0.0F * width + left,
					0.776F * height + top,
					0.0F * width + left,
					0.5F * height + top
			);
			path.cubicTo(
					0.0F * width + left,
					0.224F * height + top,
					0.224F * width + left,
					0.0F * height + top,
					0.5F * width + left,
					0.0F * height + top
			);
			path.cubicTo(
					0.776F * width + left,
					0.0F * height + top,
					1.0F * width + left,
					0.224F * height + top,
					1.0F * width + left,
					0.5F * height + top
			);
			path.close();
			
			final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			// Both x values are 0, so the gradient runs straight down from the top of the box to
			// its bottom. CLAMP holds the end colours outside that span.
			paint.setShader(
					new LinearGradient(
							0.0F,
							top,
							0.0F,
							height + top,
							new int[]{ 0xFFD1D1D1, 0xFFFFFFFF },
							new float[] { 0.0F, 1.0F },
							Shader.TileMode.CLAMP
					)
			);
			canvas.drawPath(path, paint);
			
			// Same outline again, darkened toward the centre
			final Paint radialPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			// Opaque black covers the middle out to 75% of the radius, then fades to fully
			// transparent at the rim, so the light fill above survives only as a thin edge ring.
			// The radius comes from height alone. When width exceeds height, the left and right
			// ends lie past the radius, and CLAMP keeps them transparent.
			radialPaint.setShader(
					new RadialGradient(
							width / 2.0F + left,
							height / 2.0F + top,
							height / 2.0F,
							new int[]{ 0xFF000000, 0xFF000000, 0x00D1D1D1 },
							new float[] { 0.0F, 0.75F, 1.0F },
							Shader.TileMode.CLAMP
					)
			);
			canvas.drawPath(path, radialPaint);
		}
		
		//ツヤ下
		{
			final Path path = new Path();
			
			path.moveTo(
					0.93F * width + left,
					0.5F * height + top
			);
			// This is the same ellipse inset by about 0.07 on every side, which keeps the dark rim
			// visible around it. Its control points follow the same rule: 0.5 + 0.43 × 0.552 ≈
			// 0.738.
			path.cubicTo(
					0.93F * width + left,
					0.738F * height + top,
					0.738F * width + left,
					0.931F * height + top,
					0.5F * width + left,
					0.931F * height + top
			);
			path.cubicTo(
					0.262F * width + left,
					0.931F * height + top,
					0.069F * width + left,
					0.738F * height + top,
					0.069F * width + left,
					0.5F * height + top
			);
			path.cubicTo(
					0.069F * width + left,
					0.262F * height + top,
					0.262F * width + left,
					0.069F * height + top,
					0.5F * width + left,
					0.069F * height + top
			);
			path.cubicTo(
					0.738F * width + left,
					0.069F * height + top,
					0.93F * width + left,
					0.262F * height + top,
					0.93F * width + left,
					0.5F * height + top
			);
			path.close();
			
			final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			// Colours and positions are chosen by the same flag, so their lengths always match:
			// three each when disabled, two when enabled. LinearGradient rejects arrays of unequal
			// length.
			paint.setShader(
					new LinearGradient(
							0.0F,
							0.079F * height + top,
							0.0F,
							0.97F * height + top,
							enabled ? new int[]{ 0xFFF4AC3C, 0xFFFF7600 } : new int[]{0xFFF9F9F9, 0xFFD9D9D9, 0xFFBDBDBD },
							enabled ? new float[] { 0.0F, 1.0F } : new float[]{0.0F, 0.8F, 1.0F},
							Shader.TileMode.CLAMP
					)
			);
			canvas.drawPath(path, paint);
		}
		
		//ツヤ中
		{
			final Path path = new Path();
			
			// This is a crescent over the top half. The outer edge retraces the inset ellipse from
			// the right end through the top to the left end, and the inner edge is a flatter arc
			// starting at 0.098. Two short curves join them at 0.514, just below the middle line.
			path.moveTo(
					0.5F * width + left,
					0.098F * height + top
			);
			path.cubicTo(
					0.733F * width + left,
					0.098F * height + top,
					0.923F * width + left,
					0.283F * height + top,
					0.93F * width + left,
					0.514F * height + top
			);
			path.cubicTo(
					0.93F * width + left,
					0.51F * height + top,
					0.93F * width + left,
					0.505F * height + top,
					0.93F * width + left,
					0.5F * height + top
			);
			path.cubicTo(
					0.93F * width + left,
					0.262F * height + top,
					0.738F * width + left,
					0.069F * height + top,
					0.5F * width + left,
					0.069F * height + top
			);
			path.cubicTo(
					0.262F * width + left,
					0.069F * height + top,
					0.069F * width + left,
					0.262F * height + top,
					0.069F * width + left,
					0.5F * height + top
			);
			path.cubicTo(
					0.069F * width + left,
					0.505F * height + top,
					0.07F * width + left,
					0.51F * height + top,
					0.07F * width + left,
					0.514F * height + top
			);
			path.cubicTo(
					0.077F * width + left,
					0.283F * height + top,
					0.267F * width + left,
					0.098F * height + top,
					0.5F * width + left,
					0.098F * height + top
			);
			
			path.close();
			
			final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			// The disabled colours carry alpha 0xE6 (about 90%), so the lower gloss shows faintly
			// through.
			paint.setShader(
					new LinearGradient(
							0.0F,
							0.103F * height + top,
							0.0F,
							0.506F * height + top,
							enabled ? new int[]{ 0xFFF6B54B, 0xFFF8A329 } : new int[]{0xE6FFFFFF, 0xE6DEDEDE, 0xE6BDBDBD},
							enabled ? new float[] { 0.0F, 1.0F } : new float[]{0.0F, 0.21F, 1.0F},
							Shader.TileMode.CLAMP
					)
			);
			canvas.drawPath(path, paint);
		}
		
		//ツヤ中（下側）
		{
			final Path path = new Path();
			
			// This mirrors the band above about the middle line, with each y becoming 1 − y (0.098
			// → 0.902, 0.514 → 0.486). The two bands therefore overlap between 0.486 and 0.514.
			path.moveTo(
					0.5F * width + left,
					0.902F * height + top
			);
			path.cubicTo(
					0.733F * width + left,
					0.902F * height + top,
					0.923F * width + left,
					0.717F * height + top,
					0.93F * width + left,
					0.486F * height + top
			);
			path.cubicTo(
					0.93F * width + left,
					0.49F * height + top,
					0.93F * width + left,
					0.495F * height + top,
					0.93F * width + left,
					0.5F * height + top
			);
			path.cubicTo(
					0.93F * width + left,
					0.738F * height + top,
					0.738F * width + left,
					0.931F * height + top,
					0.5F * width + left,
					0.931F * height + top
			);
			path.cubicTo(
					0.262F * width + left,
					0.931F * height + top,
					0.069F * width + left,
					0.738F * height + top,
					0.069F * width + left,
					0.5F * height + top
			);
			path.cubicTo(
					0.069F * width + left,
					0.495F * height + top,
					0.07F * width + left,
					0.49F * height + top,
					0.07F * width + left,
					0.486F * height + top
			);
			path.cubicTo(
					0.077F * width + left,
					0.717F * height + top,
					0.267F * width + left,
					0.902F * height + top,
					0.5F * width + left,
					0.902F * height + top
			);
			path.close();
			
			final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			// One positions array serves both colour sets because each has two entries. Adding a
			// stop to either set needs a positions array chosen by the flag, as in the layers
			// above.
			paint.setShader(
					new LinearGradient(
							0.0F,
							0.486F * height + top,
							0.0F,
							0.933F * height + top,
							enabled ? new int[]{ 0xFFF89A28, 0xFFFF6800 } : new int[]{0xFFE2E2E2, 0xFFB7B7B7},
							new float[] { 0.0F, 1.0F },
							Shader.TileMode.CLAMP
					)
			);
			canvas.drawPath(path, paint);
		}
		
		//ツヤ上
		{
			final Path path = new Path();
			
			// The highlight spans x 0.156–0.844 and y 0.125–0.485. It rises 0.223 above its widest
			// line at 0.348 but falls only 0.137 below it, so it is flatter underneath.
			path.moveTo(
					0.844F * width + left,
					0.348F * height + top
			);
			path.cubicTo(
					0.844F * width + left,
					0.434F * height + top,
					0.69F * width + left,
					0.485F * height + top,
					0.5F * width + left,
					0.485F * height + top
			);
			path.cubicTo(
					0.31F * width + left,
					0.485F * height + top,
					0.156F * width + left,
					0.434F * height + top,
					0.156F * width + left,
					0.348F * height + top
			);
			path.cubicTo(
					0.156F * width + left,
					0.262F * height + top,
					0.31F * width + left,
					0.125F * height + top,
					0.5F * width + left,
					0.125F * height + top
			);
			path.cubicTo(
					0.69F * width + left,
					0.125F * height + top,
					0.844F * width + left,
					0.262F * height + top,
					0.844F * width + left,
					0.348F * height + top
			);
			path.close();
			
			final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setShader(
					new LinearGradient(
							0.0F,
							0.218F * height + top,
							0.0F,
							0.446F * height + top,
							enabled ? new int[]{ 0xFFFAD85C, 0xFFF9B235 } : new int[]{0xFFFFFFFF, 0xFFEFEFEF},
							new float[] { 0.0F, 1.0F },
							Shader.TileMode.CLAMP
					)
			);
			canvas.drawPath(path, paint);
		}
	}

	/**
	 * The button is drawn first so the glyph lands on top of it. Both bars go into one Path and
	 * share one paint: x 0.302–0.431 and 0.569–0.698, y 0.27–0.73, with corners rounded by about
	 * 0.03 of the box.
	 */
	public void drawIconPause(
			final Canvas canvas,
			final int width,
			final int height,
			final float left,
			final float top,
			final boolean buttonDown,
			final boolean enabled
	){
		drawControllerButton(canvas, width, height, left, top, buttonDown, enabled);

		{
            final Path path = new Path();

            path.moveTo(0.431F * width + left, 0.7F * height + top);
            path.cubicTo(0.431F * width + left, 0.717F * height + top,
                    0.417F * width + left, 0.73F * height + top,
                    0.401F * width + left, 0.73F * height + top);
            path.lineTo(0.332F * width + left, 0.73F * height + top);
            path.cubicTo(0.316F * width + left, 0.73F * height + top,
                    0.302F * width + left, 0.717F * height + top,
                    0.302F * width + left, 0.7F * height + top);
            path.lineTo(0.302F * width + left, 0.3F * height + top);
            path.cubicTo(0.302F * width + left, 0.284F * height + top,
                    0.316F * width + left, 0.27F * height + top,
                    0.332F * width + left, 0.27F * height + top);
            path.lineTo(0.401F * width + left, 0.27F * height + top);
            path.cubicTo(0.417F * width + left, 0.27F * height + top,
                    0.431F * width + left, 0.284F * height + top,
                    0.431F * width + left, 0.3F * height + top);
            path.lineTo(0.431F * width + left, 0.7F * height + top);
            path.close();

            path.moveTo(0.698F * width + left, 0.3F * height + top);
            path.cubicTo(0.698F * width + left, 0.284F * height + top,
                    0.684F * width + left, 0.27F * height + top,
                    0.668F * width + left, 0.27F * height + top);
            path.lineTo(0.599F * width + left, 0.27F * height + top);
            path.cubicTo(0.582F * width + left, 0.27F * height + top,
                    0.569F * width + left, 0.284F * height + top,
                    0.569F * width + left, 0.3F * height + top);
            path.lineTo(0.569F * width + left, 0.7F * height + top);
            path.cubicTo(0.569F * width + left, 0.717F * height + top,
                    0.582F * width + left, 0.73F * height + top,
                    0.599F * width + left, 0.73F * height + top);
            path.lineTo(0.668F * width + left, 0.73F * height + top);
            path.cubicTo(0.684F * width + left, 0.73F * height + top,
                    0.698F * width + left, 0.717F * height + top,
                    0.698F * width + left, 0.7F * height + top);
            path.lineTo(0.698F * width + left, 0.3F * height + top);
            path.close();

            final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            if(enabled) {
                paint.setColor(0xFFFFFFFF);
                // Zero offsets turn the shadow into a glow on every side. Its blur radius scales
                // with width alone, so in a box that is not square it does not follow height.
                paint.setShadowLayer(
                        0.025F * width,
                        0.0F,
                        0.0F,
                        0xAAFFFFFF
                );
            }
            else {
                // The gradient runs from 0.36 to 0.612 while the bars span 0.27 to 0.73. CLAMP
                // keeps the top 0.09 and bottom 0.118 of the bars at the flat end colours.
                paint.setShader(
                        new LinearGradient(
                                0.0F,
                                0.36F * height + top,
                                0.0F,
                                0.612F * height + top,
                                new int[]{0xFFABABAB, 0xFF757575},
                                new float[]{0.0F, 1.0F},
                                Shader.TileMode.CLAMP
                        )
                );
            }
            canvas.drawPath(path, paint);
		}
	}

	/**
	 * Draws a right-pointing triangle with rounded corners, x 0.434 to about 0.67, y about 0.26 to
	 * 0.745, over the button. It follows the same paint rules as the pause glyph.
	 */
	public void drawIconStart(
			final Canvas canvas,
			final int width,
			final int height,
			final float left,
			final float top,
			final boolean buttonDown,
			final boolean enabled
	) {
		drawControllerButton(canvas, width, height, left, top, buttonDown, enabled);

		{
            final Path path = new Path();

            path.moveTo(0.434F * width + left,
                    0.296F * height + top);
            path.cubicTo(0.434F * width + left,
                    0.269F * height + top,
                    0.449F * width + left,
                    0.262F * height + top,
                    0.468F * width + left,
                    0.281F * height + top);
            path.lineTo(0.656F * width + left,
                    0.469F * height + top);
            path.cubicTo(0.675F * width + left,
                    0.488F * height + top,
                    0.675F * width + left,
                    0.519F * height + top,
                    0.656F * width + left,
                    0.538F * height + top);
            path.lineTo(0.468F * width + left,
                    0.726F * height + top);
            path.cubicTo(0.449F * width + left,
                    0.745F * height + top,
                    0.434F * width + left,
                    0.738F * height + top,
                    0.434F * width + left,
                    0.712F * height + top);
            path.lineTo(0.434F * width + left,
                    0.296F * height + top);
            path.close();

            final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            if(enabled) {
                paint.setColor(0xFFFFFFFF);
                paint.setShadowLayer(
                        0.025F * width,
                        0.0F,
                        0.0F,
                        0xAAFFFFFF
                );
            }
            else {
                paint.setShader(
                        new LinearGradient(
                                0.0F,
                                0.36F * height + top,
                                0.0F,
                                0.612F * height + top,
                                new int[]{0xFFABABAB, 0xFF757575},
                                new float[]{0.0F, 1.0F},
                                Shader.TileMode.CLAMP
                        )
                );
            }
            canvas.drawPath(path, paint);
		}
	}
	
	/**
	 * Three subpaths share one Path: a small rounded rectangle (x 0.22–0.308), a trapezoid
	 * widening to the right (x 0.344–0.582), and a twelve-segment cross centred on (0.744, 0.5).
	 * They do not overlap, so the fill rule never cancels any of them.
	 */
	public void drawIconMuteOff(
			final Canvas canvas,
			final int width,
			final int height,
			final float left,
			final float top,
			final boolean buttonDown,
			final boolean enabled
	) {
		drawControllerButton(canvas, width, height, left, top, buttonDown, enabled);
		
		{
			final Path path = new Path();
			
			path.moveTo(0.308F * width + left, 0.555F * height + top);
			path.cubicTo(0.308F * width + left, 0.567F * height + top,
					0.299F * width + left, 0.576F * height + top,
					0.288F * width + left, 0.576F * height + top);
			path.lineTo(0.24F * width + left, 0.576F * height + top);
			path.cubicTo(0.229F * width + left, 0.576F * height + top,
					0.22F * width + left, 0.567F * height + top,
					0.22F * width + left, 0.555F * height + top);
			path.lineTo(0.22F * width + left, 0.442F * height + top);
			path.cubicTo(0.22F * width + left, 0.431F * height + top,
					0.229F * width + left, 0.422F * height + top,
					0.24F * width + left, 0.422F * height + top);
			path.lineTo(0.288F * width + left, 0.422F * height + top);
			path.cubicTo(0.299F * width + left, 0.422F * height + top,
					0.308F * width + left, 0.431F * height + top,
					0.308F * width + left, 0.442F * height + top);
			path.lineTo(0.308F * width + left, 0.555F * height + top);
			path.close();
			path.moveTo(0.582F * width + left, 0.297F * height + top);
			path.cubicTo(0.582F * width + left, 0.286F * height + top,
					0.574F * width + left, 0.281F * height + top,
					0.564F * width + left, 0.287F * height + top);
			path.lineTo(0.362F * width + left, 0.411F * height + top);
			path.cubicTo(0.352F * width + left, 0.417F * height + top,
					0.344F * width + left, 0.431F * height + top,
					0.344F * width + left, 0.442F * height + top);
			path.lineTo(0.344F * width + left, 0.57F * height + top);
			path.cubicTo(0.344F * width + left, 0.581F * height + top,
					0.352F * width + left, 0.595F * height + top,
					0.362F * width + left, 0.601F * height + top);
			path.lineTo(0.564F * width + left, 0.713F * height + top);
			path.cubicTo(0.574F * width + left, 0.719F * height + top,
					0.582F * width + left, 0.714F * height + top,
					0.582F * width + left, 0.703F * height + top);
			path.lineTo(0.582F * width + left, 0.297F * height + top);
			path.close();
			// The cross outline alternates outer arm corners with inner notches about 0.039 from
			// the centre, for example (0.744, 0.462) and (0.705, 0.5).
			path.moveTo(0.849F * width + left, 0.433F * height + top);
			path.lineTo(0.811F * width + left, 0.395F * height + top);
			path.lineTo(0.744F * width + left, 0.462F * height + top);
			path.lineTo(0.677F * width + left, 0.395F * height + top);
			path.lineTo(0.638F * width + left, 0.433F * height + top);
			path.lineTo(0.705F * width + left, 0.5F * height + top);
			path.lineTo(0.638F * width + left, 0.567F * height + top);
			path.lineTo(0.677F * width + left, 0.606F * height + top);
			path.lineTo(0.744F * width + left, 0.539F * height + top);
			path.lineTo(0.811F * width + left, 0.606F * height + top);
			path.lineTo(0.849F * width + left, 0.567F * height + top);
			path.lineTo(0.782F * width + left, 0.5F * height + top);
			path.lineTo(0.849F * width + left, 0.433F * height + top);
			path.close();
			
			final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			if(enabled) {
				paint.setColor(0xFFFFFFFF);
				paint.setShadowLayer(
						0.025F * width,
						0.0F,
						0.0F,
						0xAAFFFFFF
				);
			}
			else {
				paint.setShader(
						new LinearGradient(
								0.0F,
								0.36F * height + top,
								0.0F,
								0.612F * height + top,
								new int[]{0xFFABABAB, 0xFF757575},
								new float[]{0.0F, 1.0F},
								Shader.TileMode.CLAMP
						)
				);
			}
			canvas.drawPath(path, paint);
		}
	}
}
