/*
 * Draws button faces, icons, glyph outlines and backgrounds onto an Android Canvas. Most shapes
 * are Paths whose points are fractions of a given box size plus an optional offset. They are
 * filled with solid colours, vertical LinearGradients or, once, a RadialGradient. The round icon
 * methods first call drawControllerButton with the same box and then fill one Path on top: white
 * with a soft glow when their colour flag is set, a gray gradient otherwise. drawIconRepeat and
 * drawIconPlayNext do the same over drawNextPlayButton, while getNumberPath, getNumber3DPath and
 * getTextBonusPointPath only build and return Paths for the caller to paint. Each call creates its
 * own Path, Paint and shader objects, so the only state shared between calls is the public
 * numberWidths array and three private static constants.
 */
package jp.syvomex.eq.canvas;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;

/**
 * Has no instance fields, so one instance can serve any number of canvases and callers. Each
 * drawing method reads only its own arguments, numberWidths and the private static constants.
 */
public class MyCanvas{

	/**
	 * Eleven factors, one for each value 0 to 10, which is the same range of values that
	 * getNumberPath and getNumber3DPath turn into shapes. Index 1 holds the smallest entry and
	 * index 10 holds exactly 1.0. The array is public, static and not final, so any code in the
	 * process can overwrite entries or replace the whole array, and every later reader sees that
	 * change.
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
	 * Paints a round button face in five layers inside the box from (left, top) to (left + width,
	 * top + height): an outline with a vertical gradient, a radial shade over it, a lower gloss
	 * ellipse, thin crescents along the top and bottom of that ellipse, and an upper highlight
	 * oval. Every colour choice below is made by enabled: orange tones when true, grays when
	 * false. Layers are drawn in this order, so later ones cover earlier ones, and the icon
	 * methods call this first so that their icon lands on top.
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
			// Four cubics meet at the midpoints of the box edges. Each control point sits 0.276 of
			// the box (0.5 − 0.224) from its end point, which is about 0.552 of the half-size and
			// keeps each quarter close to an elliptic arc. With width 100, height 80 and offset
			// (0, 0), the curve passes through (100, 40), (50, 80), (0, 40) and (50, 0).
			final Path path = new Path();
			
			// Starts at the right-edge midpoint and goes down to the bottom first, which is
			// clockwise on screen because y grows downward. Every contour in this method is a
			// single closed shape, so direction does not change the fill.
			path.moveTo(
					1.0F * width + left,
					0.5F * height + top
			);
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
			
			// Anti-aliasing smooths the curved rim; without it the ellipse edge shows stair steps
			// at small button sizes.
			final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			// Both x values are 0, so the colour depends only on y. The y range is in canvas
			// coordinates, which is why top is added: with top 300 and height 100 the gradient
			// starts at y 300 in the first gray and reaches white at y 400. CLAMP holds the end
			// colours outside that range.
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
			// The radius is height / 2 on both axes, so on a non-square box the shade is a circle
			// while the outline is an ellipse. The stops give opaque black from the centre out to
			// 0.75 of the radius, then a fade to a fully transparent colour at the edge. With
			// height 100 the solid black reaches 37.5 px, the lower gloss drawn next spans about
			// 43 px from the centre and hides it, and only the fading ring from about 43 to 50 px
			// stays visible.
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
			// Filling the same outline confines the shade to the button. Because the outer stops
			// are translucent, the shade blends over the gray gradient instead of replacing it.
			canvas.drawPath(path, radialPaint);
		}
		
		//ツヤ下
		{
			// The same four-curve shape is shrunk into the band 0.069 to 0.93 of the box, about 7%
			// in from each side, so a rim of the outer layers stays visible. Its control points
			// lie 0.238 from each end point, nearly the same ratio to this smaller half-size
			// (0.431) as the outline uses.
			final Path path = new Path();
			
			path.moveTo(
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
			// Enabled gives two orange stops; disabled gives three gray stops with the middle one
			// at 0.8. The colours and positions are chosen by the same flag, so their lengths
			// always match (2 with 2, or 3 with 3); LinearGradient throws IllegalArgumentException
			// when they differ. The gradient runs from 0.079 to 0.97 of the height, a little
			// inside and below the ellipse's own 0.069 to 0.931.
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
			// All later layers lie inside this ellipse, so the outer gradient rim and the shade
			// ring around it stay visible at any size.
			canvas.drawPath(path, paint);
		}
		
		//ツヤ中
		{
			// Upper crescent: a thin band along the top of the lower gloss ellipse. It is 0.029 of
			// the height thick at the top centre (0.069 down to 0.098) and narrows to a point near
			// y 0.5 on each side.
			final Path path = new Path();
			
			path.moveTo(
					0.5F * width + left,
					0.098F * height + top
			);
			// This is the inner edge of the band, running from the top centre at y 0.098 round to
			// (0.93, 0.514) on the right. It sits inside the ellipse and meets the ellipse's side
			// just below its widest point.
			path.cubicTo(
					0.733F * width + left,
					0.098F * height + top,
					0.923F * width + left,
					0.283F * height + top,
					0.93F * width + left,
					0.514F * height + top
			);
			// All points share x 0.93, so this cubic is a straight 0.014 step from the inner
			// edge's end up to the ellipse point (0.93, 0.5).
			path.cubicTo(
					0.93F * width + left,
					0.51F * height + top,
					0.93F * width + left,
					0.505F * height + top,
					0.93F * width + left,
					0.5F * height + top
			);
			// The outer edge reuses the upper-right and upper-left quarters of the lower gloss
			// ellipse exactly, so the band sits flush against that layer.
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
			// This is the matching step on the left side, from the ellipse at (0.069, 0.5) to
			// (0.07, 0.514). The inner edge then runs back to the start point, closing the band.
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
			// The gradient spans 0.103 to 0.506, close to the band's vertical extent. The disabled
			// colours carry alpha 0xE6, about 90% opacity, so a little of the gray gloss
			// underneath shows through; the enabled colours are opaque.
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
			// This is the upper crescent mirrored about y = 0.5 (0.098 becomes 0.902 and 0.514
			// becomes 0.486), giving a matching band along the bottom of the lower gloss ellipse.
			final Path path = new Path();
			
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
			// Only the colours depend on enabled here. Both colour choices have two entries, so a
			// single two-stop positions array fits either one.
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
			// Upper highlight: an oval from x 0.156 to 0.844 and y 0.125 to 0.485, widest at y
			// 0.348. Its upper half is 0.223 of the height tall and its lower half only 0.137, so
			// it is flatter at the bottom.
			final Path path = new Path();
			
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
			// The gradient spans 0.218 to 0.446, inside the oval's 0.125 to 0.485. CLAMP paints
			// the first colour above 0.218 and the second below 0.446.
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
	 * Draws the button face and then two upright rounded bars at x 0.302–0.431 and 0.569–0.698,
	 * both from y 0.27 to 0.73, placed symmetrically about the centre. The same enabled value
	 * reaches both calls, so face and icon always agree: an orange face with white glowing bars,
	 * or a gray face with gray bars.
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
            // Both bars go into one Path as separate closed contours, so one drawPath paints them
            // with one Paint and one glow.
            final Path path = new Path();

            // Each bar is a rectangle with corners rounded by cubics of about 0.03 of the box.
            // This one starts at the lower end of its right edge.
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

            // The second bar starts at the top of its right edge and runs the other way round.
            // Because the two contours do not overlap, direction does not change what is filled.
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

            // Two paint styles. Enabled gives a solid white fill plus a shadow layer with zero
            // offset, which appears as a white halo of radius 0.025 × width (5 px at width 200)
            // and alpha 0xAA. Otherwise the shader set below supplies the gray colours, so no
            // setColor is needed.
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
                // The gradient spans 0.36 to 0.612 of the height in canvas coordinates. CLAMP
                // keeps 0xFFABABAB above 0.36 and 0xFF757575 below 0.612, so the bar ends at 0.27
                // and 0.73 are flat colours.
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
            // Drawn after the face call, so the icon sits over every highlight layer.
            canvas.drawPath(path, paint);
		}
	}

	/**
	 * Draws the button face and a right-pointing triangle with rounded corners. Its flat side lies
	 * on x 0.434 from y about 0.27 to 0.74, and its tip is near (0.67, 0.5).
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

            // Starts just below the upper corner of the flat side, rounds that corner, runs
            // diagonally down to the tip, rounds the tip, then returns along the lower diagonal
            // and up the flat side.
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

            // Uses the same paint rule as drawIconPause. The gradient band stays fixed at
            // 0.36–0.612 of the box rather than following the triangle's own extent.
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
	 * Draws the button face and three contours in one Path. The contours are a small rounded box
	 * at x 0.22–0.308, a wedge starting at x 0.344 that widens rightward to 0.582 with slanted top
	 * and bottom edges, and an X shape centred at (0.744, 0.5).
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
			
			// The box spans y 0.422 to 0.576 with corners rounded by about 0.02 of the box.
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
			// The wedge's left edge runs from y 0.442 to 0.57 at x 0.344. Its right edge runs from
			// 0.297 to 0.703 at x 0.582, so it is a little more than three times taller on the
			// right.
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
			// The X is a single 12-corner polygon of straight lines. Its outer corners lie at x
			// 0.638/0.849 and y 0.395/0.606, and its inner notches at (0.744, 0.462), (0.705,
			// 0.5), (0.744, 0.539) and (0.782, 0.5). Each arm is about 0.054 of the box across,
			// measured diagonally.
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
			
			// Paint setup matches the other controller icons. All three contours share this Paint,
			// so the glow surrounds each of them.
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
     * new Paint(int) reads this as a flag set. The value 1 is the bit of Paint.ANTI_ALIAS_FLAG, so
     * paints built from it are anti-aliased like the rest of this class.
     */
    final private static int PAINT_FILL = 1;
    /**
     * As signed 32-bit ARGB ints these are 0xFFABABAB and 0xFF757575, the same light and dark gray
     * that other icons here write in hex. For example, 2^32 − 5526613 = 0xFFABABAB.
     */
    final private static int[] PAINT_GRADIENT_COLOR = new int[] { -5526613, -9079435 };
    /**
     * Two stops at the ends, one per colour above. The two arrays must stay the same length or
     * LinearGradient throws.
     */
    final private static float[] PAINT_GRADIENT_POS = new float[] { 0, 1 };

    /**
     * The arguments come in the same order as the other controller icons under different names.
     * x_offset and y_offset are the box's left and top, isActive picks colours for face and icon,
     * and isPushed fills the face's buttonDown slot. Draws the small box and wedge of
     * drawIconMuteOff (the box reaching 0.557 instead of 0.555) plus two rounded bars to the right
     * of the wedge.
     */
    public void drawIconMuteOn(final Canvas c, final int w, final int h, float x_offset, float y_offset, boolean isPushed, boolean isActive) {
        drawControllerButton(c, w, h, x_offset, y_offset, isPushed, isActive);

        final Path p = new Path();
        p.moveTo(w * 0.308f + x_offset, h * 0.557f + y_offset);
        p.cubicTo(w * 0.308f + x_offset, h * 0.568f + y_offset, w * 0.299f + x_offset, h * 0.577f + y_offset, w * 0.288f + x_offset, h * 0.577f + y_offset);
        p.lineTo(w * 0.24f + x_offset, h * 0.577f + y_offset);
        p.cubicTo(w * 0.229f + x_offset, h * 0.577f + y_offset, w * 0.22f + x_offset, h * 0.568f + y_offset, w * 0.22f + x_offset, h * 0.557f + y_offset);
        p.lineTo(w * 0.22f + x_offset, h * 0.443f + y_offset);
        p.cubicTo(w * 0.22f + x_offset, h * 0.432f + y_offset, w * 0.229f + x_offset, h * 0.423f + y_offset, w * 0.24f + x_offset, h * 0.423f + y_offset);
        p.lineTo(w * 0.288f + x_offset, h * 0.423f + y_offset);
        p.cubicTo(w * 0.299f + x_offset, h * 0.423f + y_offset, w * 0.308f + x_offset, h * 0.432f + y_offset, w * 0.308f + x_offset, h * 0.443f + y_offset);
        p.lineTo(w * 0.308f + x_offset, h * 0.557f + y_offset);
        p.close();

        // First bar: x 0.613 to 0.66, y 0.39 to 0.619, with corners rounded by about 0.02.
        p.moveTo(w * 0.66f + x_offset, h * 0.598f + y_offset);
        p.cubicTo(w * 0.66f + x_offset, h * 0.61f + y_offset, w * 0.651f + x_offset, h * 0.619f + y_offset, w * 0.64f + x_offset, h * 0.619f + y_offset);
        p.lineTo(w * 0.633f + x_offset, h * 0.619f + y_offset);
        p.cubicTo(w * 0.622f + x_offset, h * 0.619f + y_offset, w * 0.613f + x_offset, h * 0.61f + y_offset, w * 0.613f + x_offset, h * 0.598f + y_offset);
        p.lineTo(w * 0.613f + x_offset, h * 0.411f + y_offset);
        p.cubicTo(w * 0.613f + x_offset, h * 0.4f + y_offset, w * 0.622f + x_offset, h * 0.39f + y_offset, w * 0.633f + x_offset, h * 0.39f + y_offset);
        p.lineTo(w * 0.64f + x_offset, h * 0.39f + y_offset);
        p.cubicTo(w * 0.651f + x_offset, h * 0.39f + y_offset, w * 0.66f + x_offset, h * 0.4f + y_offset, w * 0.66f + x_offset, h * 0.411f + y_offset);
        p.lineTo(w * 0.66f + x_offset, h * 0.598f + y_offset);
        p.close();

        // Second bar: x 0.684 to 0.732, y 0.342 to 0.66. It is taller than the first and centred a
        // little higher.
        p.moveTo(w * 0.732f + x_offset, h * 0.64f + y_offset);
        p.cubicTo(w * 0.732f + x_offset, h * 0.651f + y_offset, w * 0.723f + x_offset, h * 0.66f + y_offset, w * 0.711f + x_offset, h * 0.66f + y_offset);
        p.lineTo(w * 0.705f + x_offset, h * 0.66f + y_offset);
        p.cubicTo(w * 0.693f + x_offset, h * 0.66f + y_offset, w * 0.684f + x_offset, h * 0.651f + y_offset, w * 0.684f + x_offset, h * 0.64f + y_offset);
        p.lineTo(w * 0.684f + x_offset, h * 0.363f + y_offset);
        p.cubicTo(w * 0.684f + x_offset, h * 0.351f + y_offset, w * 0.693f + x_offset, h * 0.342f + y_offset, w * 0.705f + x_offset, h * 0.342f + y_offset);
        p.lineTo(w * 0.711f + x_offset, h * 0.342f + y_offset);
        p.cubicTo(w * 0.723f + x_offset, h * 0.342f + y_offset, w * 0.732f + x_offset, h * 0.351f + y_offset, w * 0.732f + x_offset, h * 0.363f + y_offset);
        p.lineTo(w * 0.732f + x_offset, h * 0.64f + y_offset);
        p.close();

        // The wedge comes last here. Order among these non-overlapping contours does not affect
        // the result.
        p.moveTo(w * 0.582f + x_offset, h * 0.297f + y_offset);
        p.cubicTo(w * 0.582f + x_offset, h * 0.286f + y_offset, w * 0.574f + x_offset, h * 0.281f + y_offset, w * 0.564f + x_offset, h * 0.287f + y_offset);
        p.lineTo(w * 0.362f + x_offset, h * 0.411f + y_offset);
        p.cubicTo(w * 0.352f + x_offset, h * 0.417f + y_offset, w * 0.344f + x_offset, h * 0.431f + y_offset, w * 0.344f + x_offset, h * 0.442f + y_offset);
        p.lineTo(w * 0.344f + x_offset, h * 0.57f + y_offset);
        p.cubicTo(w * 0.344f + x_offset, h * 0.582f + y_offset, w * 0.352f + x_offset, h * 0.595f + y_offset, w * 0.362f + x_offset, h * 0.601f + y_offset);
        p.lineTo(w * 0.564f + x_offset, h * 0.713f + y_offset);
        p.cubicTo(w * 0.574f + x_offset, h * 0.719f + y_offset, w * 0.582f + x_offset, h * 0.714f + y_offset, w * 0.582f + x_offset, h * 0.703f + y_offset);
        p.lineTo(w * 0.582f + x_offset, h * 0.297f + y_offset);
        p.close();

        // Same paint rule as the other icons. The gradient takes the shared static colour and
        // position arrays rather than fresh literals.
        final Paint paint = new Paint(PAINT_FILL);
        if (isActive) {
            paint.setColor(0xFFFFFFFF);
            paint.setShadowLayer(w * 0.025f, 0, 0, 0xAAFFFFFF);
        } else {
            paint.setShader(new LinearGradient(
                    0, h * 0.36f + y_offset,
                    0, h * 0.612f + y_offset,
                    PAINT_GRADIENT_COLOR, PAINT_GRADIENT_POS, Shader.TileMode.CLAMP
            ));
        }
        c.drawPath(p, paint);
    }

    /**
     * Draws the button face, then a ring of rounded bumps around (0.5, 0.5), reaching about x
     * 0.246–0.757 and y 0.246–0.752. Three near-circular contours at the centre follow. Arguments
     * follow the same order and meaning as drawIconMuteOn.
     */
    public void drawIconConfig(final Canvas c, final int w, final int h, float x_offset, float y_offset, boolean isPushed, boolean isActive) {
        drawControllerButton(c, w, h, x_offset, y_offset, isPushed, isActive);

        final Path p = new Path();
        // The outline starts on the right side and runs up over the top, down the left and back
        // along the bottom, which is counter-clockwise on screen. Short straight lines form the
        // sides of each bump, and cubics round the bump tops and the dips between bumps.
        p.moveTo(w * 0.753f + x_offset, h * 0.455f + y_offset);

        p.lineTo(w * 0.735f + x_offset, h * 0.394f + y_offset);
        p.cubicTo(w * 0.731f + x_offset, h * 0.381f + y_offset, w * 0.724f + x_offset, h * 0.378f + y_offset, w * 0.71f + x_offset, h * 0.38f + y_offset);
        p.lineTo(w * 0.661f + x_offset, h * 0.387f + y_offset);
        p.cubicTo(w * 0.651f + x_offset, h * 0.373f + y_offset, w * 0.639f + x_offset, h * 0.36f + y_offset, w * 0.626f + x_offset, h * 0.349f + y_offset);
        p.lineTo(w * 0.637f + x_offset, h * 0.3f + y_offset);
        p.cubicTo(w * 0.64f + x_offset, h * 0.287f + y_offset, w * 0.638f + x_offset, h * 0.279f + y_offset, w * 0.626f + x_offset, h * 0.274f + y_offset);
        p.lineTo(w * 0.566f + x_offset, h * 0.25f + y_offset);
        p.cubicTo(w * 0.554f + x_offset, h * 0.246f + y_offset, w * 0.547f + x_offset, h * 0.249f + y_offset, w * 0.54f + x_offset, h * 0.261f + y_offset);
        p.lineTo(w * 0.515f + x_offset, h * 0.304f + y_offset);
        p.cubicTo(w * 0.497f + x_offset, h * 0.302f + y_offset, w * 0.48f + x_offset, h * 0.304f + y_offset, w * 0.463f + x_offset, h * 0.307f + y_offset);
        p.lineTo(w * 0.432f + x_offset, h * 0.268f + y_offset);
        p.cubicTo(w * 0.423f + x_offset, h * 0.257f + y_offset, w * 0.416f + x_offset, h * 0.255f + y_offset, w * 0.405f + x_offset, h * 0.261f + y_offset);
        p.lineTo(w * 0.349f + x_offset, h * 0.292f + y_offset);
        p.cubicTo(w * 0.337f + x_offset, h * 0.299f + y_offset, w * 0.336f + x_offset, h * 0.307f + y_offset, w * 0.341f + x_offset, h * 0.32f + y_offset);
        p.lineTo(w * 0.358f + x_offset, h * 0.366f + y_offset);
        p.cubicTo(w * 0.347f + x_offset, h * 0.378f + y_offset, w * 0.337f + x_offset, h * 0.393f + y_offset, w * 0.329f + x_offset, h * 0.409f + y_offset);
        p.lineTo(w * 0.279f + x_offset, h * 0.408f + y_offset);
        p.cubicTo(w * 0.265f + x_offset, h * 0.408f + y_offset, w * 0.259f + x_offset, h * 0.412f + y_offset, w * 0.256f + x_offset, h * 0.425f + y_offset);
        p.lineTo(w * 0.246f + x_offset, h * 0.488f + y_offset);
        p.cubicTo(w * 0.244f + x_offset, h * 0.502f + y_offset, w * 0.249f + x_offset, h * 0.507f + y_offset, w * 0.263f + x_offset, h * 0.512f + y_offset);
        p.lineTo(w * 0.31f + x_offset, h * 0.527f + y_offset);
        p.cubicTo(w * 0.312f + x_offset, h * 0.544f + y_offset, w * 0.317f + x_offset, h * 0.561f + y_offset, w * 0.325f + x_offset, h * 0.577f + y_offset);
        p.lineTo(w * 0.293f + x_offset, h * 0.615f + y_offset);
        p.cubicTo(w * 0.284f + x_offset, h * 0.626f + y_offset, w * 0.284f + x_offset, h * 0.634f + y_offset, w * 0.293f + x_offset, h * 0.644f + y_offset);
        p.lineTo(w * 0.336f + x_offset, h * 0.691f + y_offset);
        p.cubicTo(w * 0.345f + x_offset, h * 0.701f + y_offset, w * 0.352f + x_offset, h * 0.701f + y_offset, w * 0.364f + x_offset, h * 0.693f + y_offset);
        p.lineTo(w * 0.405f + x_offset, h * 0.666f + y_offset);
        p.cubicTo(w * 0.413f + x_offset, h * 0.67f + y_offset, w * 0.42f + x_offset, h * 0.674f + y_offset, w * 0.429f + x_offset, h * 0.677f + y_offset);
        p.cubicTo(w * 0.437f + x_offset, h * 0.68f + y_offset, w * 0.445f + x_offset, h * 0.683f + y_offset, w * 0.454f + x_offset, h * 0.685f + y_offset);
        p.lineTo(w * 0.464f + x_offset, h * 0.733f + y_offset);
        p.cubicTo(w * 0.467f + x_offset, h * 0.747f + y_offset, w * 0.472f + x_offset, h * 0.752f + y_offset, w * 0.486f + x_offset, h * 0.752f + y_offset);
        p.lineTo(w * 0.55f + x_offset, h * 0.748f + y_offset);
        p.cubicTo(w * 0.563f + x_offset, h * 0.747f + y_offset, w * 0.567f + x_offset, h * 0.74f + y_offset, w * 0.569f + x_offset, h * 0.727f + y_offset);
        p.lineTo(w * 0.573f + x_offset, h * 0.677f + y_offset);
        p.cubicTo(w * 0.589f + x_offset, h * 0.671f + y_offset, w * 0.604f + x_offset, h * 0.662f + y_offset, w * 0.618f + x_offset, h * 0.652f + y_offset);
        p.lineTo(w * 0.663f + x_offset, h * 0.673f + y_offset);
        p.cubicTo(w * 0.675f + x_offset, h * 0.68f + y_offset, w * 0.683f + x_offset, h * 0.679f + y_offset, w * 0.691f + x_offset, h * 0.668f + y_offset);
        p.lineTo(w * 0.727f + x_offset, h * 0.615f + y_offset);
        p.cubicTo(w * 0.735f + x_offset, h * 0.605f + y_offset, w * 0.733f + x_offset, h * 0.597f + y_offset, w * 0.723f + x_offset, h * 0.587f + y_offset);
        p.lineTo(w * 0.687f + x_offset, h * 0.553f + y_offset);
        p.cubicTo(w * 0.692f + x_offset, h * 0.536f + y_offset, w * 0.695f + x_offset, h * 0.519f + y_offset, w * 0.695f + x_offset, h * 0.502f + y_offset);
        p.lineTo(w * 0.74f + x_offset, h * 0.481f + y_offset);
        p.cubicTo(w * 0.753f + x_offset, h * 0.475f + y_offset, w * 0.757f + x_offset, h * 0.468f + y_offset, w * 0.753f + x_offset, h * 0.455f + y_offset);
        p.close();

        // The centre contours rely on the default winding fill rule of a new Path. This first
        // circle, of radius about 0.096, runs clockwise, opposite to the bump outline. Inside it
        // the winding count drops to zero, which opens a hole unless a later contour adds winding
        // back.
        p.moveTo(w * 0.588f + x_offset, h * 0.532f + y_offset);
        p.cubicTo(w * 0.568f + x_offset, h * 0.58f + y_offset, w * 0.514f + x_offset, h * 0.603f + y_offset, w * 0.467f + x_offset, h * 0.584f + y_offset);
        p.cubicTo(w * 0.418f + x_offset, h * 0.564f + y_offset, w * 0.395f + x_offset, h * 0.51f + y_offset, w * 0.415f + x_offset, h * 0.462f + y_offset);
        p.cubicTo(w * 0.434f + x_offset, h * 0.414f + y_offset, w * 0.488f + x_offset, h * 0.391f + y_offset, w * 0.537f + x_offset, h * 0.411f + y_offset);
        p.cubicTo(w * 0.584f + x_offset, h * 0.43f + y_offset, w * 0.607f + x_offset, h * 0.484f + y_offset, w * 0.588f + x_offset, h * 0.532f + y_offset);
        p.close();

        // This second circle, of radius about 0.091, runs counter-clockwise, like the outer
        // outline. That restores a nonzero count inside it, leaving only a thin open ring between
        // the first two circles.
        p.moveTo(w * 0.534f + x_offset, h * 0.416f + y_offset);
        p.cubicTo(w * 0.489f + x_offset, h * 0.397f + y_offset, w * 0.438f + x_offset, h * 0.419f + y_offset, w * 0.42f + x_offset, h * 0.464f + y_offset);
        p.cubicTo(w * 0.402f + x_offset, h * 0.509f + y_offset, w * 0.423f + x_offset, h * 0.56f + y_offset, w * 0.469f + x_offset, h * 0.579f + y_offset);
        p.cubicTo(w * 0.513f + x_offset, h * 0.597f + y_offset, w * 0.564f + x_offset, h * 0.575f + y_offset, w * 0.583f + x_offset, h * 0.53f + y_offset);
        p.cubicTo(w * 0.601f + x_offset, h * 0.485f + y_offset, w * 0.579f + x_offset, h * 0.434f + y_offset, w * 0.534f + x_offset, h * 0.416f + y_offset);
        p.close();

        // This third circle, of radius about 0.07, runs clockwise again, so its inside returns to
        // zero. The net result is an open thin ring, then a filled ring, then an open centre.
        p.moveTo(w * 0.565f + x_offset, h * 0.523f + y_offset);
        p.cubicTo(w * 0.55f + x_offset, h * 0.558f + y_offset, w * 0.511f + x_offset, h * 0.575f + y_offset, w * 0.476f + x_offset, h * 0.561f + y_offset);
        p.cubicTo(w * 0.441f + x_offset, h * 0.546f + y_offset, w * 0.424f + x_offset, h * 0.506f + y_offset, w * 0.438f + x_offset, h * 0.472f + y_offset);
        p.cubicTo(w * 0.452f + x_offset, h * 0.436f + y_offset, w * 0.492f + x_offset, h * 0.42f + y_offset, w * 0.527f + x_offset, h * 0.434f + y_offset);
        p.cubicTo(w * 0.562f + x_offset, h * 0.448f + y_offset, w * 0.579f + x_offset, h * 0.488f + y_offset, w * 0.565f + x_offset, h * 0.523f + y_offset);
        p.close();

        final Paint paint = new Paint(PAINT_FILL);
        if (isActive) {
            paint.setColor(0xFFFFFFFF);
            paint.setShadowLayer(w * 0.025f, 0, 0, 0xAAFFFFFF);
        } else {
            paint.setShader(new LinearGradient(
                    0, h * 0.36f + y_offset,
                    0, h * 0.612f + y_offset,
                    PAINT_GRADIENT_COLOR, PAINT_GRADIENT_POS, Shader.TileMode.CLAMP
            ));
        }
        // One drawPath paints all four contours with a single glow, so the halo also follows the
        // inner ring's edges.
        c.drawPath(p, paint);
    }



    // アイコン：ホーム
    public void drawIconHome(Canvas baseCanvas, final int operationWidthPx, final int operationHeightPx, final float operationLeftPx, final float operationTopPx, final boolean supportsHiResolution, final boolean supportsMonochrome) {
        // ボタン描画
        drawControllerButton(baseCanvas, operationWidthPx, operationHeightPx, operationLeftPx, operationTopPx, supportsHiResolution, supportsMonochrome);

        // アイコン描画（行程１）
        final Path iconPathPart1_1stStep = new Path();
        // Parameters follow the other controller icons' order under other names. operationWidthPx
        // and operationHeightPx size the box, and operationLeftPx and operationTopPx place it.
        // supportsHiResolution fills the face's buttonDown slot, and supportsMonochrome its
        // enabled slot, so supportsMonochrome picks both the orange or gray face and, below, the
        // white or gray icon.
        iconPathPart1_1stStep.moveTo(operationLeftPx + operationWidthPx * .697F, operationTopPx + operationHeightPx * .516F); iconPathPart1_1stStep.cubicTo(operationLeftPx + operationWidthPx * .697F, operationTopPx + operationHeightPx * .516F, operationLeftPx + operationWidthPx * .697F, operationTopPx + operationHeightPx * .525F, operationLeftPx + operationWidthPx * .697F, operationTopPx + operationHeightPx * .535F);
        // The first contour is a body from x 0.303 to 0.697 with a peaked top at y 0.364 and a
        // bottom at y 0.733. A notch from x 0.443 to 0.557 is cut up to y 0.561, leaving two legs,
        // and each corner is rounded by a cubic of about 0.02.
        iconPathPart1_1stStep.lineTo(operationLeftPx + operationWidthPx * .697F, operationTopPx + operationHeightPx * .714F); iconPathPart1_1stStep.cubicTo(operationLeftPx + operationWidthPx * .697F, operationTopPx + operationHeightPx * .724F, operationLeftPx + operationWidthPx * .689F, operationTopPx + operationHeightPx * .733F, operationLeftPx + operationWidthPx * .679F, operationTopPx + operationHeightPx * .733F);
        iconPathPart1_1stStep.lineTo(operationLeftPx + operationWidthPx * .576F, operationTopPx + operationHeightPx * .733F); iconPathPart1_1stStep.cubicTo(operationLeftPx + operationWidthPx * .565F, operationTopPx + operationHeightPx * .733F, operationLeftPx + operationWidthPx * .557F, operationTopPx + operationHeightPx * .724F, operationLeftPx + operationWidthPx * .557F, operationTopPx + operationHeightPx * .714F);
        iconPathPart1_1stStep.lineTo(operationLeftPx + operationWidthPx * .557F, operationTopPx + operationHeightPx * .58F); iconPathPart1_1stStep.cubicTo(operationLeftPx + operationWidthPx * .557F, operationTopPx + operationHeightPx * .57F, operationLeftPx + operationWidthPx * .549F, operationTopPx + operationHeightPx * .561F, operationLeftPx + operationWidthPx * .539F, operationTopPx + operationHeightPx * .561F);
        iconPathPart1_1stStep.lineTo(operationLeftPx + operationWidthPx * .461F, operationTopPx + operationHeightPx * .561F); iconPathPart1_1stStep.cubicTo(operationLeftPx + operationWidthPx * .451F, operationTopPx + operationHeightPx * .561F, operationLeftPx + operationWidthPx * .443F, operationTopPx + operationHeightPx * .57F, operationLeftPx + operationWidthPx * .443F, operationTopPx + operationHeightPx * .58F);
        iconPathPart1_1stStep.lineTo(operationLeftPx + operationWidthPx * .443F, operationTopPx + operationHeightPx * .714F); iconPathPart1_1stStep.cubicTo(operationLeftPx + operationWidthPx * .443F, operationTopPx + operationHeightPx * .724F, operationLeftPx + operationWidthPx * .435F, operationTopPx + operationHeightPx * .733F, operationLeftPx + operationWidthPx * .424F, operationTopPx + operationHeightPx * .733F);
        iconPathPart1_1stStep.lineTo(operationLeftPx + operationWidthPx * .321F, operationTopPx + operationHeightPx * .733F); iconPathPart1_1stStep.cubicTo(operationLeftPx + operationWidthPx * .311F, operationTopPx + operationHeightPx * .733F, operationLeftPx + operationWidthPx * .303F, operationTopPx + operationHeightPx * .724F, operationLeftPx + operationWidthPx * .303F, operationTopPx + operationHeightPx * .714F);
        iconPathPart1_1stStep.lineTo(operationLeftPx + operationWidthPx * .303F, operationTopPx + operationHeightPx * .535F); iconPathPart1_1stStep.cubicTo(operationLeftPx + operationWidthPx * .303F, operationTopPx + operationHeightPx * .525F, operationLeftPx + operationWidthPx * .303F, operationTopPx + operationHeightPx * .516F, operationLeftPx + operationWidthPx * .302F, operationTopPx + operationHeightPx * .516F);
        // These cubics keep all their points within 0.001 of (0.302–0.303, 0.516). They only shape
        // the left eave corner and add almost no length to the outline.
        iconPathPart1_1stStep.cubicTo(operationLeftPx + operationWidthPx * .302F, operationTopPx + operationHeightPx * .516F, operationLeftPx + operationWidthPx * .302F, operationTopPx + operationHeightPx * .516F, operationLeftPx + operationWidthPx * .302F, operationTopPx + operationHeightPx * .516F); iconPathPart1_1stStep.cubicTo(operationLeftPx + operationWidthPx * .303F, operationTopPx + operationHeightPx * .516F, operationLeftPx + operationWidthPx * .303F, operationTopPx + operationHeightPx * .516F, operationLeftPx + operationWidthPx * .303F, operationTopPx + operationHeightPx * .516F); iconPathPart1_1stStep.cubicTo(operationLeftPx + operationWidthPx * .303F, operationTopPx + operationHeightPx * .516F, operationLeftPx + operationWidthPx * .303F, operationTopPx + operationHeightPx * .516F, operationLeftPx + operationWidthPx * .303F, operationTopPx + operationHeightPx * .516F);
        iconPathPart1_1stStep.cubicTo(operationLeftPx + operationWidthPx * .303F, operationTopPx + operationHeightPx * .516F, operationLeftPx + operationWidthPx * .309F, operationTopPx + operationHeightPx * .511F, operationLeftPx + operationWidthPx * .317F, operationTopPx + operationHeightPx * .505F);
        iconPathPart1_1stStep.lineTo(operationLeftPx + operationWidthPx * .486F, operationTopPx + operationHeightPx * .37F); iconPathPart1_1stStep.cubicTo(operationLeftPx + operationWidthPx * .494F, operationTopPx + operationHeightPx * .364F, operationLeftPx + operationWidthPx * .506F, operationTopPx + operationHeightPx * .364F, operationLeftPx + operationWidthPx * .514F, operationTopPx + operationHeightPx * .37F);
        iconPathPart1_1stStep.lineTo(operationLeftPx + operationWidthPx * .683F, operationTopPx + operationHeightPx * .505F); iconPathPart1_1stStep.cubicTo(operationLeftPx + operationWidthPx * .691F, operationTopPx + operationHeightPx * .511F, operationLeftPx + operationWidthPx * .697F, operationTopPx + operationHeightPx * .516F, operationLeftPx + operationWidthPx * .697F, operationTopPx + operationHeightPx * .516F);
        iconPathPart1_1stStep.cubicTo(operationLeftPx + operationWidthPx * .697F, operationTopPx + operationHeightPx * .516F, operationLeftPx + operationWidthPx * .697F, operationTopPx + operationHeightPx * .516F, operationLeftPx + operationWidthPx * .697F, operationTopPx + operationHeightPx * .516F); iconPathPart1_1stStep.cubicTo(operationLeftPx + operationWidthPx * .697F, operationTopPx + operationHeightPx * .516F, operationLeftPx + operationWidthPx * .697F, operationTopPx + operationHeightPx * .516F, operationLeftPx + operationWidthPx * .697F, operationTopPx + operationHeightPx * .516F); iconPathPart1_1stStep.cubicTo(operationLeftPx + operationWidthPx * .698F, operationTopPx + operationHeightPx * .516F, operationLeftPx + operationWidthPx * .698F, operationTopPx + operationHeightPx * .516F, operationLeftPx + operationWidthPx * .697F, operationTopPx + operationHeightPx * .516F);
        iconPathPart1_1stStep.close();
        // The second contour is a chevron band above the body, about 0.06 thick. It rises from
        // (0.263, 0.468) to a rounded peak at (0.5, 0.272) and falls to (0.737, 0.468), with
        // rounded ends.
        iconPathPart1_1stStep.moveTo(operationLeftPx + operationWidthPx * .514F, operationTopPx + operationHeightPx * .272F); iconPathPart1_1stStep.cubicTo(operationLeftPx + operationWidthPx * .506F, operationTopPx + operationHeightPx * .266F, operationLeftPx + operationWidthPx * .494F, operationTopPx + operationHeightPx * .266F, operationLeftPx + operationWidthPx * .486F, operationTopPx + operationHeightPx * .272F);
        iconPathPart1_1stStep.lineTo(operationLeftPx + operationWidthPx * .277F, operationTopPx + operationHeightPx * .438F); iconPathPart1_1stStep.cubicTo(operationLeftPx + operationWidthPx * .269F, operationTopPx + operationHeightPx * .444F, operationLeftPx + operationWidthPx * .263F, operationTopPx + operationHeightPx * .458F, operationLeftPx + operationWidthPx * .263F, operationTopPx + operationHeightPx * .468F);
        iconPathPart1_1stStep.lineTo(operationLeftPx + operationWidthPx * .263F, operationTopPx + operationHeightPx * .492F); iconPathPart1_1stStep.cubicTo(operationLeftPx + operationWidthPx * .263F, operationTopPx + operationHeightPx * .502F, operationLeftPx + operationWidthPx * .269F, operationTopPx + operationHeightPx * .505F, operationLeftPx + operationWidthPx * .277F, operationTopPx + operationHeightPx * .499F);
        iconPathPart1_1stStep.lineTo(operationLeftPx + operationWidthPx * .486F, operationTopPx + operationHeightPx * .333F); iconPathPart1_1stStep.cubicTo(operationLeftPx + operationWidthPx * .494F, operationTopPx + operationHeightPx * .327F, operationLeftPx + operationWidthPx * .506F, operationTopPx + operationHeightPx * .327F, operationLeftPx + operationWidthPx * .514F, operationTopPx + operationHeightPx * .333F);
        iconPathPart1_1stStep.lineTo(operationLeftPx + operationWidthPx * .723F, operationTopPx + operationHeightPx * .499F); iconPathPart1_1stStep.cubicTo(operationLeftPx + operationWidthPx * .731F, operationTopPx + operationHeightPx * .505F, operationLeftPx + operationWidthPx * .737F, operationTopPx + operationHeightPx * .502F, operationLeftPx + operationWidthPx * .737F, operationTopPx + operationHeightPx * .492F);
        iconPathPart1_1stStep.lineTo(operationLeftPx + operationWidthPx * .737F, operationTopPx + operationHeightPx * .468F); iconPathPart1_1stStep.cubicTo(operationLeftPx + operationWidthPx * .737F, operationTopPx + operationHeightPx * .458F, operationLeftPx + operationWidthPx * .731F, operationTopPx + operationHeightPx * .444F, operationLeftPx + operationWidthPx * .723F, operationTopPx + operationHeightPx * .438F);
        iconPathPart1_1stStep.lineTo(operationLeftPx + operationWidthPx * .514F, operationTopPx + operationHeightPx * .272F);
        iconPathPart1_1stStep.close();

        // アイコン描画（行程２）
        final Paint iconPaintPart1_2ndStep = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Same two paint styles as the other icons: white with a glow of radius 0.025 × width, or
        // the gray gradient below.
        if (supportsMonochrome) {
            iconPaintPart1_2ndStep.setColor(0xFFFFFFFF);
            iconPaintPart1_2ndStep.setShadowLayer(operationWidthPx * .025F, 0F, 0F, 0xAAFFFFFF);
        } else {
            // The gradient spans 0.36 to 0.612 of the box height. CLAMP gives the chevron the
            // light gray and the lower body the dark gray.
            iconPaintPart1_2ndStep.setShader(new LinearGradient(0F, operationTopPx + operationHeightPx * .36F, 0F, operationTopPx + operationHeightPx * .612F, new int[]{0xFFABABAB, 0xFF757575}, new float[]{0.0F, 1.0F}, Shader.TileMode.CLAMP));
        }
        // Both contours go in one draw, so the glow encloses the chevron and the body together.
        baseCanvas.drawPath(iconPathPart1_1stStep, iconPaintPart1_2ndStep);
    }

    // ボタン：ホーム
    public void drawButtonHome(Canvas baseCanvas, final int buttonWidthPx, final int buttonHeightPx, final boolean isPressed) {
        // ボタン描画（行程１）
        final Path buttonPathPart1_1stStep = new Path();
        // Has no offset parameters, so every point and gradient is laid out from the canvas
        // origin. The outline matches drawControllerButton's, but the layers differ: the outline,
        // a solid inner ellipse with a dark shadow, a gradient over that ellipse, the top
        // highlight, the bottom and top crescents, and the two icon contours of drawIconHome.
        // isPressed switches every gradient and the icon colour to a paler set.
        buttonPathPart1_1stStep.moveTo(1.0F * buttonWidthPx, 0.5F * buttonHeightPx); buttonPathPart1_1stStep.cubicTo(1.0F * buttonWidthPx, 0.776F * buttonHeightPx, 0.776F * buttonWidthPx, 1.0F * buttonHeightPx, 0.5F * buttonWidthPx, 1.0F * buttonHeightPx);
        buttonPathPart1_1stStep.cubicTo(0.224F * buttonWidthPx, 1.0F * buttonHeightPx, 0.0F * buttonWidthPx, 0.776F * buttonHeightPx, 0.0F * buttonWidthPx, 0.5F * buttonHeightPx);
        buttonPathPart1_1stStep.cubicTo(0.0F * buttonWidthPx, 0.224F * buttonHeightPx, 0.224F * buttonWidthPx, 0.0F * buttonHeightPx, 0.5F * buttonWidthPx, 0.0F * buttonHeightPx);
        buttonPathPart1_1stStep.cubicTo(0.776F * buttonWidthPx, 0.0F * buttonHeightPx, 1.0F * buttonWidthPx, 0.224F * buttonHeightPx, 1.0F * buttonWidthPx, 0.5F * buttonHeightPx);
        buttonPathPart1_1stStep.close();

        // ボタン描画（行程２）
        final Paint buttonPaintPart1_2ndStep = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The gradient runs from y 0 to buttonHeightPx. It lines up with the outline only because
        // both start at the origin, so placing the button elsewhere depends on the canvas's
        // current transform.
        buttonPaintPart1_2ndStep.setShader(new LinearGradient(0.0F, 0.0F, 0.0F, buttonHeightPx, new int[]{0xFFD2D2D2, 0xFFFFFFFA}, new float[]{0.0F, 1.0F}, Shader.TileMode.CLAMP));
        baseCanvas.drawPath(buttonPathPart1_1stStep, buttonPaintPart1_2ndStep);

        // ボタン描画（行程３）
        final Path buttonPathPart2_1stStep = new Path();
        // Inner ellipse covering 0.069 to 0.93 of the box, the same shape as
        // drawControllerButton's lower gloss layer.
        buttonPathPart2_1stStep.moveTo(0.93F * buttonWidthPx, 0.5F * buttonHeightPx); buttonPathPart2_1stStep.cubicTo(0.93F * buttonWidthPx, 0.738F * buttonHeightPx, 0.738F * buttonWidthPx, 0.931F * buttonHeightPx, 0.5F * buttonWidthPx, 0.931F * buttonHeightPx);
        buttonPathPart2_1stStep.cubicTo(0.262F * buttonWidthPx, 0.931F * buttonHeightPx, 0.069F * buttonWidthPx, 0.738F * buttonHeightPx, 0.069F * buttonWidthPx, 0.5F * buttonHeightPx);
        buttonPathPart2_1stStep.cubicTo(0.069F * buttonWidthPx, 0.262F * buttonHeightPx, 0.262F * buttonWidthPx, 0.069F * buttonHeightPx, 0.5F * buttonWidthPx, 0.069F * buttonHeightPx);
        buttonPathPart2_1stStep.cubicTo(0.738F * buttonWidthPx, 0.069F * buttonHeightPx, 0.93F * buttonWidthPx, 0.262F * buttonHeightPx, 0.93F * buttonWidthPx, 0.5F * buttonHeightPx);
        buttonPathPart2_1stStep.close();

        // ボタン描画（行程４）
        final Paint buttonPaintPart2_2ndStep = new Paint(Paint.ANTI_ALIAS_FLAG);
        // A solid 0xFFF4D43C fill with a shadow of blur radius 0.069 × height, no offset and alpha
        // 0x99 black. This darkens a rim around the ellipse over the outline; at height 100 the
        // blur radius is 6.9 px.
        buttonPaintPart2_2ndStep.setColor(0xFFF4D43C);
        buttonPaintPart2_2ndStep.setShadowLayer(0.069F * buttonHeightPx, 0F, 0F, 0x99000000);
        baseCanvas.drawPath(buttonPathPart2_1stStep, buttonPaintPart2_2ndStep);

        // ボタン描画（行程５）
        final Paint buttonPaintPart3_2ndStep = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The same ellipse is filled again with a gradient and no shadow. The dark rim from the
        // previous pass survives around it while the gradient replaces the flat colour inside.
        buttonPaintPart3_2ndStep.setShader(new LinearGradient(0.0F, 0.071F * buttonHeightPx, 0.0F, 0.929F * buttonHeightPx, new int[]{isPressed ? 0xFFF4FFDC : 0xFFF4D43C, isPressed ? 0xFFFFFF77 : 0xFFFF4100}, new float[]{0.0F, 1.0F}, Shader.TileMode.CLAMP));
        baseCanvas.drawPath(buttonPathPart2_1stStep, buttonPaintPart3_2ndStep);

        // ボタン描画（行程６）
        final Path buttonPathPart3_1stStep = new Path();
        // Upper highlight oval, with the same coordinates as in drawControllerButton. Here it is
        // drawn before the crescents instead of after them.
        buttonPathPart3_1stStep.moveTo(0.844F * buttonWidthPx, 0.348F * buttonHeightPx); buttonPathPart3_1stStep.cubicTo(0.844F * buttonWidthPx, 0.434F * buttonHeightPx, 0.69F * buttonWidthPx, 0.485F * buttonHeightPx, 0.5F * buttonWidthPx, 0.485F * buttonHeightPx);
        buttonPathPart3_1stStep.cubicTo(0.31F * buttonWidthPx, 0.485F * buttonHeightPx, 0.156F * buttonWidthPx, 0.434F * buttonHeightPx, 0.156F * buttonWidthPx, 0.348F * buttonHeightPx);
        buttonPathPart3_1stStep.cubicTo(0.156F * buttonWidthPx, 0.262F * buttonHeightPx, 0.31F * buttonWidthPx, 0.125F * buttonHeightPx, 0.5F * buttonWidthPx, 0.125F * buttonHeightPx);
        buttonPathPart3_1stStep.cubicTo(0.69F * buttonWidthPx, 0.125F * buttonHeightPx, 0.844F * buttonWidthPx, 0.262F * buttonHeightPx, 0.844F * buttonWidthPx, 0.348F * buttonHeightPx);
        buttonPathPart3_1stStep.close();

        // ボタン描画（行程７）
        final Paint buttonPaintPart4_2ndStep = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The gradient range 0.125 to 0.485 equals the oval's exact vertical extent, so each end
        // colour sits right at the oval's top and bottom.
        buttonPaintPart4_2ndStep.setShader(new LinearGradient(0.0F, 0.125F * buttonHeightPx, 0.0F, 0.485F * buttonHeightPx, new int[]{isPressed ? 0xFFFAFFEF : 0xFFF8DE4D, isPressed ? 0xFFF9FFCE : 0xFFFAA225}, new float[]{0.0F, 1.0F}, Shader.TileMode.CLAMP));
        baseCanvas.drawPath(buttonPathPart3_1stStep, buttonPaintPart4_2ndStep);

        // ボタン描画（行程８）
        final Path buttonPathPart4_1stStep = new Path();
        // Lower crescent band, as in drawControllerButton.
        buttonPathPart4_1stStep.moveTo(0.5F * buttonWidthPx, 0.902F * buttonHeightPx); buttonPathPart4_1stStep.cubicTo(0.733F * buttonWidthPx, 0.902F * buttonHeightPx, 0.923F * buttonWidthPx, 0.717F * buttonHeightPx, 0.93F * buttonWidthPx, 0.486F * buttonHeightPx);
        buttonPathPart4_1stStep.cubicTo(0.93F * buttonWidthPx, 0.49F * buttonHeightPx, 0.93F * buttonWidthPx, 0.495F * buttonHeightPx, 0.93F * buttonWidthPx, 0.5F * buttonHeightPx);
        buttonPathPart4_1stStep.cubicTo(0.93F * buttonWidthPx, 0.738F * buttonHeightPx, 0.738F * buttonWidthPx, 0.931F * buttonHeightPx, 0.5F * buttonWidthPx, 0.931F * buttonHeightPx);
        buttonPathPart4_1stStep.cubicTo(0.262F * buttonWidthPx, 0.931F * buttonHeightPx, 0.069F * buttonWidthPx, 0.738F * buttonHeightPx, 0.069F * buttonWidthPx, 0.5F * buttonHeightPx);
        buttonPathPart4_1stStep.cubicTo(0.069F * buttonWidthPx, 0.495F * buttonHeightPx, 0.07F * buttonWidthPx, 0.49F * buttonHeightPx, 0.07F * buttonWidthPx, 0.486F * buttonHeightPx);
        buttonPathPart4_1stStep.cubicTo(0.077F * buttonWidthPx, 0.717F * buttonHeightPx, 0.267F * buttonWidthPx, 0.902F * buttonHeightPx, 0.5F * buttonWidthPx, 0.902F * buttonHeightPx);
        buttonPathPart4_1stStep.close();

        // ボタン描画（行程９）
        final Paint buttonPaintPart5_2ndStep = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The gradient starts at 0.485, just above the band's side points at 0.486, and ends at
        // 0.931, the bottom of the inner ellipse.
        buttonPaintPart5_2ndStep.setShader(new LinearGradient(0.0F, 0.485F * buttonHeightPx, 0.0F, 0.931F * buttonHeightPx, new int[]{isPressed ? 0xFFF7FFBE : 0xFFF98D20, isPressed ? 0xFFFFE74E : 0xFFFE4002}, new float[]{0.0F, 1.0F}, Shader.TileMode.CLAMP));
        baseCanvas.drawPath(buttonPathPart4_1stStep, buttonPaintPart5_2ndStep);

        // ボタン描画（行程１０）
        final Path buttonPathPart5_1stStep = new Path();
        // Upper crescent band, as in drawControllerButton. The leading zero is dropped in .098 but
        // the value is the same.
        buttonPathPart5_1stStep.moveTo(0.5F * buttonWidthPx, .098F * buttonHeightPx); buttonPathPart5_1stStep.cubicTo(0.733F * buttonWidthPx, .098F * buttonHeightPx, 0.923F * buttonWidthPx, 0.283F * buttonHeightPx, 0.93F * buttonWidthPx, 0.514F * buttonHeightPx);
        buttonPathPart5_1stStep.cubicTo(0.93F * buttonWidthPx, 0.51F * buttonHeightPx, 0.93F * buttonWidthPx, 0.505F * buttonHeightPx, 0.93F * buttonWidthPx, 0.5F * buttonHeightPx);
        buttonPathPart5_1stStep.cubicTo(0.93F * buttonWidthPx, 0.262F * buttonHeightPx, 0.738F * buttonWidthPx, 0.069F * buttonHeightPx, 0.5F * buttonWidthPx, 0.069F * buttonHeightPx);
        buttonPathPart5_1stStep.cubicTo(0.262F * buttonWidthPx, 0.069F * buttonHeightPx, 0.069F * buttonWidthPx, 0.262F * buttonHeightPx, 0.069F * buttonWidthPx, 0.5F * buttonHeightPx);
        buttonPathPart5_1stStep.cubicTo(0.069F * buttonWidthPx, 0.505F * buttonHeightPx, 0.07F * buttonWidthPx, 0.51F * buttonHeightPx, 0.07F * buttonWidthPx, 0.514F * buttonHeightPx);
        buttonPathPart5_1stStep.cubicTo(0.077F * buttonWidthPx, 0.283F * buttonHeightPx, 0.267F * buttonWidthPx, .098F * buttonHeightPx, 0.5F * buttonWidthPx, .098F * buttonHeightPx);
        buttonPathPart5_1stStep.close();

        // ボタン描画（行程１１）
        final Paint buttonPaintPart6_2ndStep = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The gradient range 0.069 to 0.514 matches the band's full vertical extent.
        buttonPaintPart6_2ndStep.setShader(new LinearGradient(0.0F, 0.069F * buttonHeightPx, 0.0F, 0.514F * buttonHeightPx, new int[]{isPressed ? 0xFFFFFFC8 : 0xFFFBC717, isPressed ? 0xFFFCFF66 : 0xFFFDC671}, new float[]{0.0F, 1.0F}, Shader.TileMode.CLAMP));
        baseCanvas.drawPath(buttonPathPart5_1stStep, buttonPaintPart6_2ndStep);

        // ボタン描画（行程１２：家のアイコン）
        final Path buttonPathPart6_1stStep = new Path();
        // The same two icon contours as drawIconHome, without the offset terms. A few control
        // points differ by 0.001, which does not visibly change the shape.
        buttonPathPart6_1stStep.moveTo(0.697F * buttonWidthPx, 0.516F * buttonHeightPx); buttonPathPart6_1stStep.cubicTo(0.697F * buttonWidthPx, 0.516F * buttonHeightPx, 0.697F * buttonWidthPx, 0.525F * buttonHeightPx, 0.697F * buttonWidthPx, 0.535F * buttonHeightPx);
        buttonPathPart6_1stStep.lineTo(0.697F * buttonWidthPx, 0.714F * buttonHeightPx); buttonPathPart6_1stStep.cubicTo(0.697F * buttonWidthPx, 0.724F * buttonHeightPx, 0.689F * buttonWidthPx, 0.733F * buttonHeightPx, 0.679F * buttonWidthPx, 0.733F * buttonHeightPx);
        buttonPathPart6_1stStep.lineTo(0.576F * buttonWidthPx, 0.733F * buttonHeightPx); buttonPathPart6_1stStep.cubicTo(0.565F * buttonWidthPx, 0.733F * buttonHeightPx, 0.557F * buttonWidthPx, 0.724F * buttonHeightPx, 0.557F * buttonWidthPx, 0.714F * buttonHeightPx);
        buttonPathPart6_1stStep.lineTo(0.557F * buttonWidthPx, 0.58F * buttonHeightPx); buttonPathPart6_1stStep.cubicTo(0.557F * buttonWidthPx, 0.57F * buttonHeightPx, 0.549F * buttonWidthPx, 0.561F * buttonHeightPx, 0.539F * buttonWidthPx, 0.561F * buttonHeightPx);
        buttonPathPart6_1stStep.lineTo(0.461F * buttonWidthPx, 0.561F * buttonHeightPx); buttonPathPart6_1stStep.cubicTo(0.451F * buttonWidthPx, 0.561F * buttonHeightPx, 0.443F * buttonWidthPx, 0.57F * buttonHeightPx, 0.443F * buttonWidthPx, 0.58F * buttonHeightPx);
        buttonPathPart6_1stStep.lineTo(0.443F * buttonWidthPx, 0.714F * buttonHeightPx); buttonPathPart6_1stStep.cubicTo(0.443F * buttonWidthPx, 0.724F * buttonHeightPx, 0.434F * buttonWidthPx, 0.733F * buttonHeightPx, 0.424F * buttonWidthPx, 0.733F * buttonHeightPx);
        buttonPathPart6_1stStep.lineTo(0.321F * buttonWidthPx, 0.733F * buttonHeightPx); buttonPathPart6_1stStep.cubicTo(0.311F * buttonWidthPx, 0.733F * buttonHeightPx, 0.303F * buttonWidthPx, 0.724F * buttonHeightPx, 0.303F * buttonWidthPx, 0.714F * buttonHeightPx);
        buttonPathPart6_1stStep.lineTo(0.303F * buttonWidthPx, 0.535F * buttonHeightPx); buttonPathPart6_1stStep.cubicTo(0.303F * buttonWidthPx, 0.525F * buttonHeightPx, 0.302F * buttonWidthPx, 0.516F * buttonHeightPx, 0.302F * buttonWidthPx, 0.516F * buttonHeightPx);
        buttonPathPart6_1stStep.cubicTo(0.302F * buttonWidthPx, 0.516F * buttonHeightPx, 0.302F * buttonWidthPx, 0.516F * buttonHeightPx, 0.302F * buttonWidthPx, 0.516F * buttonHeightPx); buttonPathPart6_1stStep.cubicTo(0.302F * buttonWidthPx, 0.516F * buttonHeightPx, 0.303F * buttonWidthPx, 0.516F * buttonHeightPx, 0.303F * buttonWidthPx, 0.516F * buttonHeightPx); buttonPathPart6_1stStep.cubicTo(0.303F * buttonWidthPx, 0.516F * buttonHeightPx, 0.303F * buttonWidthPx, 0.516F * buttonHeightPx, 0.303F * buttonWidthPx, 0.516F * buttonHeightPx);
        buttonPathPart6_1stStep.cubicTo(0.303F * buttonWidthPx, 0.516F * buttonHeightPx, 0.309F * buttonWidthPx, 0.511F * buttonHeightPx, 0.317F * buttonWidthPx, 0.505F * buttonHeightPx);
        buttonPathPart6_1stStep.lineTo(0.486F * buttonWidthPx, 0.37F * buttonHeightPx); buttonPathPart6_1stStep.cubicTo(0.494F * buttonWidthPx, 0.364F * buttonHeightPx, 0.506F * buttonWidthPx, 0.364F * buttonHeightPx, 0.514F * buttonWidthPx, 0.37F * buttonHeightPx);
        buttonPathPart6_1stStep.lineTo(0.683F * buttonWidthPx, 0.505F * buttonHeightPx); buttonPathPart6_1stStep.cubicTo(0.691F * buttonWidthPx, 0.511F * buttonHeightPx, 0.697F * buttonWidthPx, 0.516F * buttonHeightPx, 0.697F * buttonWidthPx, 0.516F * buttonHeightPx);
        buttonPathPart6_1stStep.cubicTo(0.697F * buttonWidthPx, 0.516F * buttonHeightPx, 0.697F * buttonWidthPx, 0.516F * buttonHeightPx, 0.697F * buttonWidthPx, 0.516F * buttonHeightPx); buttonPathPart6_1stStep.cubicTo(0.697F * buttonWidthPx, 0.516F * buttonHeightPx, 0.697F * buttonWidthPx, 0.516F * buttonHeightPx, 0.697F * buttonWidthPx, 0.516F * buttonHeightPx); buttonPathPart6_1stStep.cubicTo(0.698F * buttonWidthPx, 0.516F * buttonHeightPx, 0.698F * buttonWidthPx, 0.516F * buttonHeightPx, 0.697F * buttonWidthPx, 0.516F * buttonHeightPx);
        buttonPathPart6_1stStep.close();
        // Chevron contour above the body, as in drawIconHome.
        buttonPathPart6_1stStep.moveTo(0.514F * buttonWidthPx, 0.272F * buttonHeightPx); buttonPathPart6_1stStep.cubicTo(0.506F * buttonWidthPx, 0.266F * buttonHeightPx, 0.494F * buttonWidthPx, 0.266F * buttonHeightPx, 0.486F * buttonWidthPx, 0.272F * buttonHeightPx);
        buttonPathPart6_1stStep.lineTo(0.277F * buttonWidthPx, 0.438F * buttonHeightPx); buttonPathPart6_1stStep.cubicTo(0.269F * buttonWidthPx, 0.444F * buttonHeightPx, 0.263F * buttonWidthPx, 0.458F * buttonHeightPx, 0.263F * buttonWidthPx, 0.468F * buttonHeightPx);
        buttonPathPart6_1stStep.lineTo(0.263F * buttonWidthPx, 0.492F * buttonHeightPx); buttonPathPart6_1stStep.cubicTo(0.263F * buttonWidthPx, 0.502F * buttonHeightPx, 0.269F * buttonWidthPx, 0.505F * buttonHeightPx, 0.277F * buttonWidthPx, 0.499F * buttonHeightPx);
        buttonPathPart6_1stStep.lineTo(0.486F * buttonWidthPx, 0.333F * buttonHeightPx); buttonPathPart6_1stStep.cubicTo(0.494F * buttonWidthPx, 0.327F * buttonHeightPx, 0.506F * buttonWidthPx, 0.327F * buttonHeightPx, 0.514F * buttonWidthPx, 0.333F * buttonHeightPx);
        buttonPathPart6_1stStep.lineTo(0.723F * buttonWidthPx, 0.499F * buttonHeightPx); buttonPathPart6_1stStep.cubicTo(0.73F * buttonWidthPx, 0.505F * buttonHeightPx, 0.737F * buttonWidthPx, 0.502F * buttonHeightPx, 0.737F * buttonWidthPx, 0.492F * buttonHeightPx);
        buttonPathPart6_1stStep.lineTo(0.737F * buttonWidthPx, 0.468F * buttonHeightPx); buttonPathPart6_1stStep.cubicTo(0.737F * buttonWidthPx, 0.458F * buttonHeightPx, 0.73F * buttonWidthPx, 0.444F * buttonHeightPx, 0.723F * buttonWidthPx, 0.438F * buttonHeightPx);
        buttonPathPart6_1stStep.lineTo(0.514F * buttonWidthPx, 0.272F * buttonHeightPx);
        buttonPathPart6_1stStep.close();

        // ボタン描画（行程１３）
        final Paint buttonPaintPart7_2ndStep = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Pressed gives an orange icon over the pale pressed face; not pressed gives a white icon.
        // No glow is set in either case.
        if (isPressed) {
            buttonPaintPart7_2ndStep.setColor(0xFFEE7D1C);
        } else {
            buttonPaintPart7_2ndStep.setColor(0xFFFFFFFF);
        }
        baseCanvas.drawPath(buttonPathPart6_1stStep, buttonPaintPart7_2ndStep);
    }





    // draws question mark
    public void drawIconHelp(Canvas canvas, int cH, int cW, float ox, float oy, boolean enabled, boolean pressed) {

        // cH goes into the face's width slot and cW into its height slot, and below cH scales
        // every x while cW scales every y. The two flags also shift: enabled fills buttonDown and
        // pressed fills enabled. So pressed chooses both the face colours and the icon paint.
        drawControllerButton(canvas, cH, cW, ox, oy, enabled, pressed);

        Path path = new Path();
        // Outer circle of radius 0.252 about the centre, traced top, left, bottom, right, which is
        // counter-clockwise on screen.
        path.moveTo(ox+0.5f*cH, oy+0.248f*cW);
        path.cubicTo( ox+0.361f*cH, oy+0.248f*cW,
                ox+0.248f*cH, oy+0.361f*cW,
                ox+0.248f*cH, oy+0.5f*cW);
        path.cubicTo(ox+0.248f*cH, oy+0.639f*cW,
                ox+0.361f*cH, oy+0.752f*cW,
                ox+0.5f*cH, oy+0.752f*cW);
        path.cubicTo(ox+0.639f*cH, oy+0.752f*cW,
                ox+0.752f*cH, oy+0.639f*cW,
                ox+0.752f*cH, oy+0.5f*cW);
        path.cubicTo(ox+0.752f*cH, oy+0.361f*cW,
                ox+0.639f*cH, oy+0.248f*cW,
                ox+0.5f*cH, oy+0.248f*cW);
        path.close();

        // Inner circle of radius 0.188, traced the other way. Under the default winding rule the
        // band between the two circles is filled and the disc inside is left open.
        path.moveTo(ox+0.5f*cH, oy+0.688f*cW);
        path.cubicTo(ox+0.396f*cH, oy+0.688f*cW,
                ox+0.312f*cH, oy+0.604f*cW,
                ox+0.312f*cH, oy+0.5f*cW);
        path.cubicTo(ox+0.312f*cH, oy+0.396f*cW,
                ox+0.396f*cH, oy+0.312f*cW,
                ox+0.5f*cH, oy+0.312f*cW);
        path.cubicTo(ox+0.604f*cH, oy+0.312f*cW,
                ox+0.688f*cH, oy+0.396f*cW,
                ox+0.688f*cH, oy+0.5f*cW);
        path.cubicTo(ox+0.688f*cH, oy+0.604f*cW,
                ox+0.604f*cH, oy+0.688f*cW,
                ox+0.5f*cH, oy+0.688f*cW);
        path.close();

        // Small dot centred at (0.5, 0.406) with radius 0.051. It adds nonzero winding inside the
        // open disc, so it is filled.
        path.moveTo(ox+0.551f*cH, oy+0.406f*cW);
        path.cubicTo(ox+0.551f*cH, oy+0.434f*cW,
                ox+0.528f*cH, oy+0.456f*cW,
                ox+0.5f*cH, oy+0.456f*cW);
        path.cubicTo(ox+0.472f*cH, oy+0.456f*cW,
                ox+0.449f*cH, oy+0.434f*cW,
                ox+0.449f*cH, oy+0.406f*cW);
        path.cubicTo(ox+0.449f*cH, oy+0.378f*cW,
                ox+0.472f*cH, oy+0.355f*cW,
                ox+0.5f*cH, oy+0.355f*cW);
        path.cubicTo(ox+0.528f*cH, oy+0.355f*cW,
                ox+0.551f*cH, oy+0.378f*cW,
                ox+0.551f*cH, oy+0.406f*cW);
        path.close();

        // A bar from x 0.452 to 0.548 and y 0.474 to 0.635. Its top edge curves down to 0.491 at
        // the middle, following below the dot. It too lands at nonzero winding inside the disc and
        // is filled.
        path.moveTo(ox+0.452f*cH, oy+0.474f*cW);
        path.lineTo(ox+0.452f*cH, oy+0.635f*cW);
        path.lineTo(ox+0.548f*cH, oy+0.635f*cW);
        path.lineTo(ox+0.548f*cH, oy+0.474f*cW);
        path.cubicTo(ox+0.535f*cH, oy+0.484f*cW,
                ox+0.518f*cH, oy+0.491f*cW,
                ox+0.5f*cH, oy+0.491f*cW);
        path.cubicTo(ox+0.482f*cH, oy+0.491f*cW,
                ox+0.465f*cH, oy+0.484f*cW,
                ox+0.452f*cH, oy+0.474f*cW);
        path.close();

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        if (pressed) {
            paint.setColor(0xFFFFFFFF);
            paint.setShadowLayer(cH*0.025f, 0f, 0f, 0xAAFFFFFF);
        } else {
            // The gradient's y range uses cW, consistent with cW scaling the y coordinates above.
            paint.setShader(new LinearGradient(0, oy + 0.36f * cW, 0, oy + 0.612f * cW, new int[]{0xFFABABAB, 0xFF757575}, new float[]{0, 1}, Shader.TileMode.CLAMP));
        }
        // One draw covers the ring, dot and bar, so the glow outlines each of them.
        canvas.drawPath(path, paint);

    }


    // draws the "full screen" icon
    public void drawIconFullScreen(Canvas canvas, int cH, int cW, float ox, float oy, boolean enabled, boolean pressed) {

        // Takes the same parameter layout as drawIconHelp: cH scales x, cW scales y, enabled fills
        // the face's buttonDown slot and pressed its enabled slot. Four arrow contours point out
        // toward the corners of the region 0.26–0.74.
        drawControllerButton(canvas, cH, cW, ox, oy, enabled, pressed);

        Path path = new Path();

        // -- left top
        path.moveTo(ox+0.429f*cH, oy+0.385f*cW);
        // Each corner contour is a right-angled triangle at the outer corner plus a stem running
        // back toward the centre, ending in a rounded cap made of two cubics. This contour starts
        // at that cap.
        path.cubicTo(ox+0.439f*cH, oy+0.395f*cW,
                ox+0.439f*cH, oy+0.41f*cW,
                ox+0.429f*cH, oy+0.42f*cW);
        path.cubicTo(ox+0.42f*cH, oy+0.429f*cW,
                ox+0.405f*cH, oy+0.429f*cW,
                ox+0.395f*cH, oy+0.42f*cW);
        // From the cap the path returns along the stem to the triangle. The triangle's legs lie
        // along x 0.269 and y 0.259, with its right angle at the corner (0.269, 0.259).
        path.lineTo(ox+0.329f*cH, oy+0.352f*cW);
        path.lineTo(ox+0.269f*cH, oy+0.413f*cW);
        path.lineTo(ox+0.269f*cH, oy+0.259f*cW);
        path.lineTo(ox+0.42f*cH, oy+0.259f*cW);
        path.lineTo(ox+0.363f*cH, oy+0.317f*cW);
        path.lineTo(ox+0.429f*cH, oy+0.385f*cW);
        path.close();

        // -- left bottom
        path.moveTo(ox+0.387f*cH, oy+0.572f*cW);
        // Lower-left arrow: the triangle's right angle is at (0.262, 0.735), and the stem's
        // rounded cap lies near (0.41, 0.58).
        path.lineTo(ox+0.32f*cH, oy+0.64f*cW);
        path.lineTo(ox+0.262f*cH, oy+0.581f*cW);
        path.lineTo(ox+0.262f*cH, oy+0.735f*cW);
        path.lineTo(ox+0.414f*cH, oy+0.735f*cW);
        path.lineTo(ox+0.354f*cH, oy+0.674f*cW);
        path.lineTo(ox+0.421f*cH, oy+0.606f*cW);
        path.cubicTo(ox+0.43f*cH, oy+0.597f*cW,
                ox+0.43f*cH, oy+0.581f*cW,
                ox+0.421f*cH, oy+0.572f*cW);
        path.cubicTo(ox+0.412f*cH, oy+0.562f*cW,
                ox+0.396f*cH, oy+0.562f*cW,
                ox+0.387f*cH, oy+0.572f*cW);
        path.close();

        // -- right bottom
        path.moveTo(ox+0.605f*cH, oy+0.58f*cW);
        // Lower-right arrow, starting at its cap near (0.58, 0.59). The triangle's right angle is
        // at (0.731, 0.741).
        path.cubicTo(ox+0.595f*cH, oy+0.571f*cW,
                ox+0.58f*cH, oy+0.571f*cW,
                ox+0.571f*cH, oy+0.58f*cW);
        path.cubicTo(ox+0.561f*cH, oy+0.59f*cW,
                ox+0.561f*cH, oy+0.605f*cW,
                ox+0.571f*cH, oy+0.615f*cW);
        path.lineTo(ox+0.638f*cH, oy+0.683f*cW);
        path.lineTo(ox+0.58f*cH, oy+0.741f*cW);
        path.lineTo(ox+0.731f*cH, oy+0.741f*cW);
        path.lineTo(ox+0.731f*cH, oy+0.587f*cW);
        path.lineTo(ox+0.672f*cH, oy+0.648f*cW);
        path.lineTo(ox+0.605f*cH, oy+0.58f*cW);
        path.close();

        // -- right top
        path.moveTo(ox+0.646f*cH, oy+0.326f*cW);
        // Upper-right arrow: the cap is near (0.59, 0.42) and the triangle's right angle is at
        // (0.738, 0.265).
        path.lineTo(ox+0.579f*cH, oy+0.394f*cW);
        path.cubicTo(ox+0.57f*cH, oy+0.403f*cW,
                ox+0.57f*cH, oy+0.419f*cW,
                ox+0.579f*cH, oy+0.428f*cW);
        path.cubicTo(ox+0.588f*cH, oy+0.438f*cW,
                ox+0.604f*cH, oy+0.438f*cW,
                ox+0.613f*cH, oy+0.428f*cW);
        path.lineTo(ox+0.68f*cH, oy+0.36f*cW);
        path.lineTo(ox+0.738f*cH, oy+0.419f*cW);
        path.lineTo(ox+0.738f*cH, oy+0.265f*cW);
        path.lineTo(ox+0.586f*cH, oy+0.265f*cW);
        path.lineTo(ox+0.646f*cH, oy+0.326f*cW);
        path.close();


        // Same paint rule as drawIconHelp. The glow radius scales with cH, the box's horizontal
        // size.
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        if (pressed) {
            paint.setColor(0xFFFFFFFF);
            paint.setShadowLayer(cH*0.025f, 0f, 0f, 0xAAFFFFFF);
        } else {
            paint.setShader(new LinearGradient(0, oy + 0.36f * cW, 0, oy + 0.612f * cW, new int[]{0xFFABABAB, 0xFF757575}, new float[]{0, 1}, Shader.TileMode.CLAMP));
        }

        canvas.drawPath(path, paint);
    }



    // draw "restore screen" icon
    public void drawIconRestoreScreen(Canvas canvas, int cH, int cW, float ox, float oy, boolean enabled, boolean pressed) {

        // Same parameter layout as drawIconFullScreen. The four arrows point inward: each
        // triangle's right angle sits near the centre and each stem's rounded cap lies at an outer
        // corner.
        drawControllerButton(canvas, cH, cW, ox, oy, enabled, pressed);

        Path path = new Path();

        // -- left top
        path.moveTo(ox+0.269f*cH, oy+0.3f*cW);
        // Upper-left arrow, starting at its cap near (0.26, 0.28). Its triangle's right angle is
        // at (0.43, 0.427), toward the centre.
        path.cubicTo(ox+0.26f*cH, oy+0.291f*cW,
                ox+0.26f*cH, oy+0.275f*cW,
                ox+0.269f*cH, oy+0.266f*cW);
        path.cubicTo(ox+0.279f*cH, oy+0.256f*cW,
                ox+0.294f*cH, oy+0.256f*cW,
                ox+0.303f*cH, oy+0.266f*cW);
        // The stem runs diagonally from the cap to the triangle, which has legs along x 0.43 and y
        // 0.427.
        path.lineTo(ox+0.37f*cH, oy+0.334f*cW);
        path.lineTo(ox+0.43f*cH, oy+0.273f*cW);
        path.lineTo(ox+0.43f*cH, oy+0.427f*cW);
        path.lineTo(ox+0.278f*cH, oy+0.427f*cW);
        path.lineTo(ox+0.336f*cH, oy+0.368f*cW);
        path.lineTo(ox+0.269f*cH, oy+0.3f*cW);
        path.close();

        // -- left bottom
        path.moveTo(ox+0.303f*cH, oy+0.734f*cW);
        // Lower-left arrow: its triangle's right angle is at (0.428, 0.571), and its cap sits at
        // the outer corner near (0.27, 0.73).
        path.lineTo(ox+0.37f*cH, oy+0.666f*cW);
        path.lineTo(ox+0.428f*cH, oy+0.725f*cW);
        path.lineTo(ox+0.428f*cH, oy+0.571f*cW);
        path.lineTo(ox+0.276f*cH, oy+0.571f*cW);
        path.lineTo(ox+0.336f*cH, oy+0.632f*cW);
        path.lineTo(ox+0.269f*cH, oy+0.7f*cW);
        path.cubicTo(ox+0.26f*cH, oy+0.709f*cW,
                ox+0.26f*cH, oy+0.725f*cW,
                ox+0.269f*cH, oy+0.734f*cW);
        path.cubicTo(ox+0.279f*cH, oy+0.744f*cW,
                ox+0.294f*cH, oy+0.744f*cW,
                ox+0.303f*cH, oy+0.734f*cW);
        path.close();

        // -- right bottom
        path.moveTo(ox+0.697f*cH, oy+0.734f*cW);
        // Lower-right arrow, starting beside its cap near (0.73, 0.73). Its triangle's right angle
        // is at (0.57, 0.573).
        path.cubicTo(ox+0.706f*cH, oy+0.744f*cW,
                ox+0.721f*cH, oy+0.744f*cW,
                ox+0.731f*cH, oy+0.734f*cW);
        path.cubicTo(ox+0.74f*cH, oy+0.725f*cW,
                ox+0.74f*cH, oy+0.709f*cW,
                ox+0.731f*cH, oy+0.7f*cW);
        path.lineTo(ox+0.664f*cH, oy+0.632f*cW);
        path.lineTo(ox+0.722f*cH, oy+0.573f*cW);
        path.lineTo(ox+0.57f*cH, oy+0.573f*cW);
        path.lineTo(ox+0.57f*cH, oy+0.727f*cW);
        path.lineTo(ox+0.63f*cH, oy+0.666f*cW);
        path.lineTo(ox+0.697f*cH, oy+0.734f*cW);
        path.close();
        // -- right top
        path.moveTo(ox+0.664f*cH, oy+0.368f*cW);
        // Upper-right arrow: the cap lies near (0.74, 0.27) and the triangle's right angle is at
        // (0.572, 0.429).
        path.lineTo(ox+0.731f*cH, oy+0.3f*cW);
        path.cubicTo(ox+0.74f*cH, oy+0.291f*cW,
                ox+0.74f*cH, oy+0.275f*cW,
                ox+0.731f*cH, oy+0.266f*cW);
        path.cubicTo(ox+0.721f*cH, oy+0.256f*cW,
                ox+0.706f*cH, oy+0.256f*cW,
                ox+0.697f*cH, oy+0.266f*cW);
        path.lineTo(ox+0.63f*cH, oy+0.334f*cW);
        path.lineTo(ox+0.572f*cH, oy+0.275f*cW);
        path.lineTo(ox+0.572f*cH, oy+0.429f*cW);
        path.lineTo(ox+0.724f*cH, oy+0.429f*cW);
        path.lineTo(ox+0.664f*cH, oy+0.368f*cW);
        path.close();

        // Same two paint styles as the other icons, and all four arrows share one draw.
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        if (pressed) {
            paint.setColor(0xFFFFFFFF);
            paint.setShadowLayer(cH*0.025f, 0f, 0f, 0xAAFFFFFF);
        } else {
            paint.setShader(new LinearGradient(0, oy + 0.36f * cW, 0, oy + 0.612f * cW, new int[]{0xFFABABAB, 0xFF757575}, new float[]{0, 1}, Shader.TileMode.CLAMP));
        }

        canvas.drawPath(path, paint);
    }



    /**
     * Fills a set of contours spanning the whole w × h box with one gradient. There is no offset
     * parameter, and px and py are fixed at 0 below, so the box always starts at the canvas
     * origin.
     */
    public void drawPointGetText(Canvas mCanvas,int w, int h) {
        // px and py are added to every coordinate but stay 0. Any nonzero value set here would
        // shift the shape without moving the gradient, which starts at y 0.
        float px = 0;
        float py = 0;
        // Outline scaled to the w x h box, filled with a vertical gradient
        Path path = new Path();
        // An upright stroke at x 0.053–0.07, running from y 0.107 to 0.974, with a crossbar at x
        // 0.001–0.123 between y 0.25 and 0.375. Each stroke end is rounded by a pair of cubics.
        path.moveTo(w*0.061f+px, h*0.974f+py);
        path.cubicTo(w*0.056f+px, h*0.974f+py, w*0.053f+px, h*0.949f+py, w*0.053f+px, h*0.908f+py);
        path.lineTo(w*0.053f+px, h*0.375f+py);
        path.lineTo(w*0.01f+px, h*0.375f+py);
        path.cubicTo(w*0.004f+px, h*0.375f+py, w*0.001f+px, h*0.351f+py, w*0.001f+px, h*0.313f+py);
        path.cubicTo(w*0.001f+px, h*0.274f+py, w*0.004f+px, h*0.25f+py, w*0.01f+px, h*0.25f+py);
        path.lineTo(w*0.053f+px, h*0.25f+py);
        path.lineTo(w*0.053f+px, h*0.173f+py);
        path.cubicTo(w*0.053f+px, h*0.132f+py, w*0.056f+px, h*0.107f+py, w*0.061f+px, h*0.107f+py);
        path.cubicTo(w*0.067f+px, h*0.107f+py, w*0.07f+px, h*0.132f+py, w*0.07f+px, h*0.173f+py);
        path.lineTo(w*0.07f+px, h*0.25f+py);
        path.lineTo(w*0.113f+px, h*0.25f+py);
        path.cubicTo(w*0.119f+px, h*0.25f+py, w*0.123f+px, h*0.274f+py, w*0.123f+px, h*0.313f+py);
        path.cubicTo(w*0.123f+px, h*0.351f+py, w*0.119f+px, h*0.375f+py, w*0.113f+px, h*0.375f+py);
        path.lineTo(w*0.07f+px, h*0.375f+py);
        path.lineTo(w*0.07f+px, h*0.908f+py);
        path.cubicTo(w*0.07f+px, h*0.949f+py, w*0.067f+px, h*0.974f+py, w*0.061f+px, h*0.974f+py);
        path.lineTo(w*0.061f+px, h*0.974f+py);
        path.close();
        // A slanted stroke below the crossbar's left end, x about 0.001–0.041 and y 0.408–0.899,
        // leaning toward the lower left.
        path.moveTo(w*0.008f+px, h*0.899f+py);
        path.cubicTo(w*0.007f+px, h*0.899f+py, w*0.006f+px, h*0.898f+py, w*0.005f+px, h*0.896f+py);
        path.lineTo(w*0.005f+px, h*0.895f+py);
        path.lineTo(w*0.004f+px, h*0.892f+py);
        path.cubicTo(w*0+px, h*0.875f+py, w*-0.001f+px, h*0.846f+py, w*0.001f+px, h*0.813f+py);
        path.lineTo(w*0.001f+px, h*0.811f+py);
        path.lineTo(w*0.001f+px, h*0.809f+py);
        path.cubicTo(w*0.01f+px, h*0.697f+py, w*0.017f+px, h*0.58f+py, w*0.021f+px, h*0.46f+py);
        path.cubicTo(w*0.023f+px, h*0.426f+py, w*0.026f+px, h*0.408f+py, w*0.03f+px, h*0.408f+py);
        path.cubicTo(w*0.031f+px, h*0.408f+py, w*0.031f+px, h*0.408f+py, w*0.032f+px, h*0.409f+py);
        path.cubicTo(w*0.038f+px, h*0.417f+py, w*0.041f+px, h*0.447f+py, w*0.039f+px, h*0.488f+py);
        path.cubicTo(w*0.034f+px, h*0.626f+py, w*0.027f+px, h*0.752f+py, w*0.017f+px, h*0.861f+py);
        path.cubicTo(w*0.014f+px, h*0.892f+py, w*0.011f+px, h*0.899f+py, w*0.008f+px, h*0.899f+py);
        path.lineTo(w*0.008f+px, h*0.899f+py);
        path.close();
        // The matching stroke below the crossbar's right end, x about 0.081–0.124 and y
        // 0.405–0.891, leaning the other way.
        path.moveTo(w*0.113f+px, h*0.891f+py);
        path.cubicTo(w*0.11f+px, h*0.891f+py, w*0.106f+px, h*0.885f+py, w*0.103f+px, h*0.842f+py);
        path.cubicTo(w*0.097f+px, h*0.703f+py, w*0.091f+px, h*0.585f+py, w*0.083f+px, h*0.489f+py);
        path.cubicTo(w*0.081f+px, h*0.455f+py, w*0.082f+px, h*0.426f+py, w*0.086f+px, h*0.412f+py);
        path.cubicTo(w*0.087f+px, h*0.407f+py, w*0.089f+px, h*0.405f+py, w*0.09f+px, h*0.405f+py);
        path.cubicTo(w*0.093f+px, h*0.405f+py, w*0.095f+px, h*0.415f+py, w*0.097f+px, h*0.433f+py);
        path.cubicTo(w*0.108f+px, h*0.535f+py, w*0.116f+px, h*0.658f+py, w*0.123f+px, h*0.8f+py);
        path.cubicTo(w*0.124f+px, h*0.845f+py, w*0.121f+px, h*0.877f+py, w*0.116f+px, h*0.889f+py);
        path.cubicTo(w*0.114f+px, h*0.89f+py, w*0.114f+px, h*0.891f+py, w*0.113f+px, h*0.891f+py);
        path.lineTo(w*0.113f+px, h*0.891f+py);
        path.close();
        // A contour at x 0.163–0.272 that combines an upright from y 0.458 to 0.978 with a curved
        // stroke rising to y 0.134.
        path.moveTo(w*0.226f+px, h*0.978f+py);
        path.cubicTo(w*0.231f+px, h*0.978f+py, w*0.235f+px, h*0.953f+py, w*0.235f+px, h*0.912f+py);
        path.lineTo(w*0.235f+px, h*0.458f+py);
        path.cubicTo(w*0.25f+px, h*0.388f+py, w*0.262f+px, h*0.315f+py, w*0.269f+px, h*0.24f+py);
        path.cubicTo(w*0.272f+px, h*0.208f+py, w*0.272f+px, h*0.175f+py, w*0.267f+px, h*0.15f+py);
        path.cubicTo(w*0.265f+px, h*0.139f+py, w*0.263f+px, h*0.134f+py, w*0.261f+px, h*0.134f+py);
        path.cubicTo(w*0.259f+px, h*0.134f+py, w*0.257f+px, h*0.138f+py, w*0.254f+px, h*0.158f+py);
        path.cubicTo(w*0.242f+px, h*0.258f+py, w*0.23f+px, h*0.335f+py, w*0.217f+px, h*0.386f+py);
        path.cubicTo(w*0.203f+px, h*0.441f+py, w*0.187f+px, h*0.483f+py, w*0.169f+px, h*0.512f+py);
        path.lineTo(w*0.169f+px, h*0.513f+py);
        path.lineTo(w*0.168f+px, h*0.514f+py);
        path.cubicTo(w*0.165f+px, h*0.527f+py, w*0.163f+px, h*0.552f+py, w*0.163f+px, h*0.582f+py);
        path.lineTo(w*0.164f+px, h*0.584f+py);
        path.lineTo(w*0.164f+px, h*0.587f+py);
        path.cubicTo(w*0.165f+px, h*0.614f+py, w*0.168f+px, h*0.629f+py, w*0.173f+px, h*0.629f+py);
        path.lineTo(w*0.173f+px, h*0.629f+py);
        path.lineTo(w*0.174f+px, h*0.628f+py);
        path.cubicTo(w*0.191f+px, h*0.599f+py, w*0.206f+px, h*0.565f+py, w*0.217f+px, h*0.526f+py);
        path.lineTo(w*0.217f+px, h*0.912f+py);
        path.cubicTo(w*0.217f+px, h*0.953f+py, w*0.22f+px, h*0.978f+py, w*0.226f+px, h*0.978f+py);
        path.lineTo(w*0.226f+px, h*0.978f+py);
        path.close();
        // A long curve from the lower left near (0.307, 0.96) up to (0.418, 0.25), about 0.017 of
        // the width thick.
        path.moveTo(w*0.317f+px, h*0.96f+py);
        path.cubicTo(w*0.311f+px, h*0.96f+py, w*0.307f+px, h*0.936f+py, w*0.307f+px, h*0.896f+py);
        path.cubicTo(w*0.307f+px, h*0.854f+py, w*0.31f+px, h*0.828f+py, w*0.316f+px, h*0.824f+py);
        path.cubicTo(w*0.341f+px, h*0.807f+py, w*0.361f+px, h*0.748f+py, w*0.375f+px, h*0.648f+py);
        path.cubicTo(w*0.387f+px, h*0.567f+py, w*0.395f+px, h*0.449f+py, w*0.401f+px, h*0.298f+py);
        path.cubicTo(w*0.402f+px, h*0.268f+py, w*0.405f+px, h*0.25f+py, w*0.409f+px, h*0.25f+py);
        path.cubicTo(w*0.41f+px, h*0.25f+py, w*0.41f+px, h*0.25f+py, w*0.411f+px, h*0.251f+py);
        path.cubicTo(w*0.417f+px, h*0.26f+py, w*0.419f+px, h*0.289f+py, w*0.418f+px, h*0.327f+py);
        path.cubicTo(w*0.412f+px, h*0.503f+py, w*0.402f+px, h*0.646f+py, w*0.387f+px, h*0.753f+py);
        path.cubicTo(w*0.371f+px, h*0.865f+py, w*0.348f+px, h*0.934f+py, w*0.318f+px, h*0.959f+py);
        path.lineTo(w*0.317f+px, h*0.96f+py);
        path.lineTo(w*0.317f+px, h*0.96f+py);
        path.close();
        // A short slanted stroke at x 0.304–0.362 and y 0.167–0.463, left of the curve above.
        path.moveTo(w*0.351f+px, h*0.463f+py);
        path.cubicTo(w*0.348f+px, h*0.463f+py, w*0.346f+px, h*0.456f+py, w*0.344f+px, h*0.442f+py);
        path.cubicTo(w*0.332f+px, h*0.378f+py, w*0.321f+px, h*0.326f+py, w*0.309f+px, h*0.288f+py);
        path.lineTo(w*0.309f+px, h*0.287f+py);
        path.lineTo(w*0.309f+px, h*0.286f+py);
        path.cubicTo(w*0.305f+px, h*0.269f+py, w*0.304f+px, h*0.242f+py, w*0.305f+px, h*0.21f+py);
        path.lineTo(w*0.305f+px, h*0.206f+py);
        path.lineTo(w*0.305f+px, h*0.202f+py);
        path.cubicTo(w*0.308f+px, h*0.173f+py, w*0.311f+px, h*0.167f+py, w*0.313f+px, h*0.167f+py);
        path.cubicTo(w*0.315f+px, h*0.167f+py, w*0.316f+px, h*0.168f+py, w*0.317f+px, h*0.171f+py);
        path.cubicTo(w*0.333f+px, h*0.217f+py, w*0.346f+px, h*0.27f+py, w*0.357f+px, h*0.331f+py);
        path.cubicTo(w*0.362f+px, h*0.361f+py, w*0.362f+px, h*0.398f+py, w*0.359f+px, h*0.432f+py);
        path.lineTo(w*0.359f+px, h*0.434f+py);
        path.lineTo(w*0.359f+px, h*0.435f+py);
        path.cubicTo(w*0.356f+px, h*0.458f+py, w*0.353f+px, h*0.463f+py, w*0.351f+px, h*0.463f+py);
        path.lineTo(w*0.351f+px, h*0.463f+py);
        path.close();
        // An upright at x 0.457–0.475, from y 0.107 to 0.982, with a stroke branching right to
        // about x 0.543 between y 0.39 and 0.65.
        path.moveTo(w*0.466f+px, h*0.982f+py);
        path.cubicTo(w*0.471f+px, h*0.982f+py, w*0.475f+px, h*0.956f+py, w*0.475f+px, h*0.915f+py);
        path.lineTo(w*0.475f+px, h*0.515f+py);
        path.cubicTo(w*0.493f+px, h*0.543f+py, w*0.511f+px, h*0.586f+py, w*0.529f+px, h*0.642f+py);
        path.cubicTo(w*0.531f+px, h*0.645f+py, w*0.532f+px, h*0.647f+py, w*0.533f+px, h*0.647f+py);
        path.cubicTo(w*0.537f+px, h*0.647f+py, w*0.54f+px, h*0.633f+py, w*0.541f+px, h*0.609f+py);
        path.lineTo(w*0.542f+px, h*0.607f+py);
        path.lineTo(w*0.542f+px, h*0.604f+py);
        path.cubicTo(w*0.543f+px, h*0.567f+py, w*0.541f+px, h*0.534f+py, w*0.536f+px, h*0.514f+py);
        path.cubicTo(w*0.529f+px, h*0.491f+py, w*0.521f+px, h*0.471f+py, w*0.512f+px, h*0.454f+py);
        path.cubicTo(w*0.502f+px, h*0.433f+py, w*0.49f+px, h*0.412f+py, w*0.475f+px, h*0.391f+py);
        path.lineTo(w*0.475f+px, h*0.173f+py);
        path.cubicTo(w*0.475f+px, h*0.132f+py, w*0.471f+px, h*0.107f+py, w*0.466f+px, h*0.107f+py);
        path.cubicTo(w*0.46f+px, h*0.107f+py, w*0.457f+px, h*0.132f+py, w*0.457f+px, h*0.173f+py);
        path.lineTo(w*0.457f+px, h*0.915f+py);
        path.cubicTo(w*0.457f+px, h*0.956f+py, w*0.46f+px, h*0.982f+py, w*0.466f+px, h*0.982f+py);
        path.lineTo(w*0.466f+px, h*0.982f+py);
        path.close();
        // A rounded open curve at x 0.576–0.686 whose right end turns inward into a short bar at y
        // 0.498–0.621. It is one closed contour that traces both sides of the stroke.
        path.moveTo(w*0.676f+px, h*0.972f+py);
        path.cubicTo(w*0.682f+px, h*0.972f+py, w*0.686f+px, h*0.944f+py, w*0.686f+px, h*0.899f+py);
        path.lineTo(w*0.686f+px, h*0.598f+py);
        path.cubicTo(w*0.686f+px, h*0.535f+py, w*0.681f+px, h*0.498f+py, w*0.672f+px, h*0.498f+py);
        path.lineTo(w*0.63f+px, h*0.498f+py);
        path.cubicTo(w*0.624f+px, h*0.498f+py, w*0.621f+px, h*0.522f+py, w*0.621f+px, h*0.56f+py);
        path.cubicTo(w*0.621f+px, h*0.598f+py, w*0.624f+px, h*0.621f+py, w*0.63f+px, h*0.621f+py);
        path.lineTo(w*0.667f+px, h*0.621f+py);
        path.lineTo(w*0.667f+px, h*0.656f+py);
        path.cubicTo(w*0.667f+px, h*0.703f+py, w*0.664f+px, h*0.746f+py, w*0.658f+px, h*0.787f+py);
        path.cubicTo(w*0.651f+px, h*0.828f+py, w*0.644f+px, h*0.849f+py, w*0.635f+px, h*0.849f+py);
        path.cubicTo(w*0.623f+px, h*0.849f+py, w*0.614f+px, h*0.821f+py, w*0.607f+px, h*0.765f+py);
        path.cubicTo(w*0.599f+px, h*0.709f+py, w*0.595f+px, h*0.638f+py, w*0.595f+px, h*0.548f+py);
        path.cubicTo(w*0.595f+px, h*0.456f+py, w*0.599f+px, h*0.386f+py, w*0.606f+px, h*0.335f+py);
        path.cubicTo(w*0.614f+px, h*0.274f+py, w*0.623f+px, h*0.244f+py, w*0.634f+px, h*0.244f+py);
        path.cubicTo(w*0.642f+px, h*0.244f+py, w*0.648f+px, h*0.254f+py, w*0.652f+px, h*0.273f+py);
        path.cubicTo(w*0.657f+px, h*0.299f+py, w*0.661f+px, h*0.329f+py, w*0.664f+px, h*0.362f+py);
        path.cubicTo(w*0.667f+px, h*0.394f+py, w*0.671f+px, h*0.401f+py, w*0.673f+px, h*0.401f+py);
        path.cubicTo(w*0.675f+px, h*0.401f+py, w*0.676f+px, h*0.397f+py, w*0.678f+px, h*0.39f+py);
        path.lineTo(w*0.678f+px, h*0.389f+py);
        path.lineTo(w*0.679f+px, h*0.386f+py);
        path.cubicTo(w*0.683f+px, h*0.359f+py, w*0.684f+px, h*0.32f+py, w*0.681f+px, h*0.282f+py);
        path.lineTo(w*0.68f+px, h*0.28f+py);
        path.lineTo(w*0.68f+px, h*0.279f+py);
        path.cubicTo(w*0.674f+px, h*0.224f+py, w*0.668f+px, h*0.183f+py, w*0.661f+px, h*0.158f+py);
        path.cubicTo(w*0.653f+px, h*0.133f+py, w*0.644f+px, h*0.121f+py, w*0.633f+px, h*0.121f+py);
        path.cubicTo(w*0.617f+px, h*0.121f+py, w*0.603f+px, h*0.163f+py, w*0.592f+px, h*0.245f+py);
        path.cubicTo(w*0.581f+px, h*0.325f+py, w*0.576f+px, h*0.427f+py, w*0.576f+px, h*0.548f+py);
        path.cubicTo(w*0.576f+px, h*0.669f+py, w*0.581f+px, h*0.771f+py, w*0.592f+px, h*0.851f+py);
        path.cubicTo(w*0.603f+px, h*0.931f+py, w*0.616f+px, h*0.972f+py, w*0.632f+px, h*0.972f+py);
        path.cubicTo(w*0.647f+px, h*0.972f+py, w*0.658f+px, h*0.943f+py, w*0.667f+px, h*0.885f+py);
        path.lineTo(w*0.667f+px, h*0.899f+py);
        path.cubicTo(w*0.667f+px, h*0.944f+py, w*0.671f+px, h*0.972f+py, w*0.676f+px, h*0.972f+py);
        path.lineTo(w*0.676f+px, h*0.972f+py);
        path.close();
        // A contour at x 0.725–0.814 with an upright on the left and three arms to the right, at
        // the top (0.121–0.244), middle (0.456–0.579) and bottom (0.849–0.972).
        path.moveTo(w*0.805f+px, h*0.972f+py);
        path.cubicTo(w*0.811f+px, h*0.972f+py, w*0.814f+px, h*0.948f+py, w*0.814f+px, h*0.91f+py);
        path.cubicTo(w*0.814f+px, h*0.873f+py, w*0.811f+px, h*0.849f+py, w*0.805f+px, h*0.849f+py);
        path.lineTo(w*0.743f+px, h*0.849f+py);
        path.lineTo(w*0.743f+px, h*0.579f+py);
        path.lineTo(w*0.797f+px, h*0.579f+py);
        path.cubicTo(w*0.802f+px, h*0.579f+py, w*0.806f+px, h*0.555f+py, w*0.806f+px, h*0.517f+py);
        path.cubicTo(w*0.806f+px, h*0.48f+py, w*0.802f+px, h*0.456f+py, w*0.797f+px, h*0.456f+py);
        path.lineTo(w*0.743f+px, h*0.456f+py);
        path.lineTo(w*0.743f+px, h*0.244f+py);
        path.lineTo(w*0.805f+px, h*0.244f+py);
        path.cubicTo(w*0.811f+px, h*0.244f+py, w*0.814f+px, h*0.22f+py, w*0.814f+px, h*0.182f+py);
        path.cubicTo(w*0.814f+px, h*0.145f+py, w*0.811f+px, h*0.121f+py, w*0.805f+px, h*0.121f+py);
        path.lineTo(w*0.738f+px, h*0.121f+py);
        path.cubicTo(w*0.73f+px, h*0.121f+py, w*0.725f+px, h*0.157f+py, w*0.725f+px, h*0.221f+py);
        path.lineTo(w*0.725f+px, h*0.872f+py);
        path.cubicTo(w*0.725f+px, h*0.935f+py, w*0.73f+px, h*0.972f+py, w*0.738f+px, h*0.972f+py);
        path.lineTo(w*0.805f+px, h*0.972f+py);
        path.close();
        // A top bar at x 0.842–0.941 over an upright at x 0.882–0.901 that runs down to y 0.972.
        path.moveTo(w*0.891f+px, h*0.972f+py);
        path.cubicTo(w*0.897f+px, h*0.972f+py, w*0.901f+px, h*0.944f+py, w*0.901f+px, h*0.899f+py);
        path.lineTo(w*0.901f+px, h*0.244f+py);
        path.lineTo(w*0.932f+px, h*0.244f+py);
        path.cubicTo(w*0.937f+px, h*0.244f+py, w*0.941f+px, h*0.22f+py, w*0.941f+px, h*0.182f+py);
        path.cubicTo(w*0.941f+px, h*0.145f+py, w*0.937f+px, h*0.121f+py, w*0.932f+px, h*0.121f+py);
        path.lineTo(w*0.851f+px, h*0.121f+py);
        path.cubicTo(w*0.845f+px, h*0.121f+py, w*0.842f+px, h*0.145f+py, w*0.842f+px, h*0.182f+py);
        path.cubicTo(w*0.842f+px, h*0.22f+py, w*0.845f+px, h*0.244f+py, w*0.851f+px, h*0.244f+py);
        path.lineTo(w*0.882f+px, h*0.244f+py);
        path.lineTo(w*0.882f+px, h*0.899f+py);
        path.cubicTo(w*0.882f+px, h*0.944f+py, w*0.886f+px, h*0.972f+py, w*0.891f+px, h*0.972f+py);
        path.lineTo(w*0.891f+px, h*0.972f+py);
        path.close();
        // A small oval at x 0.974–1.0 and y 0.808–1.0, touching the box's right and bottom edges.
        path.moveTo(w*0.987f+px, h*1.0f+py);
        path.cubicTo(w*0.983f+px, h*1.0f+py, w*0.98f+px, h*0.99f+py, w*0.978f+px, h*0.972f+py);
        path.cubicTo(w*0.975f+px, h*0.953f+py, w*0.974f+px, h*0.93f+py, w*0.974f+px, h*0.904f+py);
        path.cubicTo(w*0.974f+px, h*0.878f+py, w*0.975f+px, h*0.855f+py, w*0.978f+px, h*0.836f+py);
        path.cubicTo(w*0.98f+px, h*0.818f+py, w*0.983f+px, h*0.808f+py, w*0.987f+px, h*0.808f+py);
        path.cubicTo(w*0.99f+px, h*0.808f+py, w*0.994f+px, h*0.818f+py, w*0.996f+px, h*0.836f+py);
        path.cubicTo(w*0.999f+px, h*0.855f+py, w*1.0f+px, h*0.878f+py, w*1.0f+px, h*0.904f+py);
        path.cubicTo(w*1.0f+px, h*0.93f+py, w*0.999f+px, h*0.953f+py, w*0.996f+px, h*0.972f+py);
        path.cubicTo(w*0.994f+px, h*0.99f+py, w*0.99f+px, h*1.0f+py, w*0.987f+px, h*1.0f+py);
        path.lineTo(w*0.987f+px, h*1.0f+py);
        path.close();
        // A bar at x 0.976–0.998 from y 0.089 to 0.761, narrowing toward its bottom end, which
        // stands above the oval.
        path.moveTo(w*0.987f+px, h*0.761f+py);
        path.cubicTo(w*0.983f+px, h*0.761f+py, w*0.98f+px, h*0.741f+py, w*0.979f+px, h*0.708f+py);
        path.lineTo(w*0.978f+px, h*0.428f+py);
        path.lineTo(w*0.976f+px, h*0.175f+py);
        path.cubicTo(w*0.976f+px, h*0.12f+py, w*0.98f+px, h*0.089f+py, w*0.987f+px, h*0.089f+py);
        path.cubicTo(w*0.994f+px, h*0.089f+py, w*0.998f+px, h*0.12f+py, w*0.998f+px, h*0.173f+py);
        path.lineTo(w*0.996f+px, h*0.429f+py);
        path.lineTo(w*0.995f+px, h*0.705f+py);
        path.cubicTo(w*0.994f+px, h*0.741f+py, w*0.991f+px, h*0.761f+py, w*0.987f+px, h*0.761f+py);
        path.lineTo(w*0.987f+px, h*0.761f+py);
        path.close();
        // Outer oval of a small ring at x 0.093–0.13 and y 0–0.265, traced bottom, left, top,
        // right.
        path.moveTo(w*0.111f+px, h*0.265f+py);
        path.cubicTo(w*0.101f+px, h*0.265f+py, w*0.093f+px, h*0.205f+py, w*0.093f+px, h*0.132f+py);
        path.cubicTo(w*0.093f+px, h*0.059f+py, w*0.101f+px, h*0f+py, w*0.111f+px, h*0f+py);
        path.cubicTo(w*0.122f+px, h*0f+py, w*0.13f+px, h*0.059f+py, w*0.13f+px, h*0.132f+py);
        path.cubicTo(w*0.13f+px, h*0.205f+py, w*0.122f+px, h*0.265f+py, w*0.111f+px, h*0.265f+py);
        path.lineTo(w*0.111f+px, h*0.265f+py);
        path.close();
        // Inner oval traced top, left, bottom, right, opposite to the outer one. Under the default
        // winding rule its inside stays open and only the ring is filled.
        path.moveTo(w*0.111f+px, h*0.085f+py);
        path.cubicTo(w*0.108f+px, h*0.085f+py, w*0.105f+px, h*0.106f+py, w*0.105f+px, h*0.132f+py);
        path.cubicTo(w*0.105f+px, h*0.159f+py, w*0.108f+px, h*0.18f+py, w*0.111f+px, h*0.18f+py);
        path.cubicTo(w*0.115f+px, h*0.18f+py, w*0.118f+px, h*0.159f+py, w*0.118f+px, h*0.132f+py);
        path.cubicTo(w*0.118f+px, h*0.106f+py, w*0.115f+px, h*0.085f+py, w*0.111f+px, h*0.085f+py);
        path.lineTo(w*0.111f+px, h*0.085f+py);
        path.close();

        // Two stops for the fill, going from the first colour at the top to the second at the
        // bottom.
        final int[] mColors = {0xFFFFBB00, 0xFFFF7F00};
        final float[] mPositions = {0.0f, 1.0f};

        Paint mPaintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The range 0 to h matches the box exactly because px and py are 0. All contours stay
        // within y 0 to h, so the clamped end colours are never reached beyond it.
        mPaintFill.setShader(new LinearGradient(0, 0, 0, h, mColors, mPositions, Shader.TileMode.CLAMP));
        mCanvas.drawPath(path, mPaintFill);
    }


    /**
     * Draws a wide pill-shaped button filling w × h at the canvas origin. Layers: a gray-to-white
     * rim, an inset pill with a shadowed solid base and then a gradient, a gloss lens under its
     * top, and thin bands along its bottom and top edges. feedback swaps the four gradients drawn
     * after the base to a paler set; the rim gradient, base colour and shadow do not change.
     */
    public void drawNextPlayButton(Canvas canvas, int w, int h, boolean feedback) {
        // next/play_button
        Path border1Path = new Path();
        // Each end is built from two cubics with control x at 0.044 or 0.956 of the width. On a
        // 400 × 100 box the straight edges run from x 39.2 to 360.8, and each end bulges out to x
        // 0 or 400 at y 50.
        border1Path.moveTo(1.000f * w, 0.500f * h);
        border1Path.cubicTo(1.000f * w, 0.776f * h, 0.956f * w, 1.000f * h, 0.902f * w, 1.000f * h);
        border1Path.lineTo(0.098f * w, 1.000f * h);
        border1Path.cubicTo(0.044f * w, 1.000f * h, 0.000f * w, 0.776f * h, 0.000f * w, 0.500f * h);
        border1Path.lineTo(0.000f * w, 0.500f * h);
        border1Path.cubicTo(0.000f * w, 0.224f * h, 0.044f * w, 0.000f * h, 0.098f * w, 0.000f * h);
        border1Path.lineTo(0.902f * w, 0.000f * h);
        border1Path.cubicTo(0.956f * w, 0.000f * h, 1.000f * w, 0.224f * h, 1.000f * w, 0.500f * h);
        border1Path.lineTo(1.000f * w, 0.500f * h);
        border1Path.close();
        // A fixed two-stop gradient from the top to the bottom of the box. It is not affected by
        // feedback.
        Paint border1Paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        border1Paint.setShader(new LinearGradient(0.0f, 0.0f, 0.0f, 1.000f * h,
                new int[]{0xffd2d2d2, 0xfffffffa}, new float[]{0.0f, 1.0f}, Shader.TileMode.CLAMP));
        canvas.drawPath(border1Path, border1Paint);

        // next/play_border
        Path border2Path = new Path();
        // An inset pill at x 0.022–0.978 and y 0.071–0.929, with the same construction as the rim.
        border2Path.moveTo(0.978f * w, 0.500f * h);
        border2Path.cubicTo(0.978f * w, 0.737f * h, 0.936f * w, 0.929f * h, 0.884f * w, 0.929f * h);
        border2Path.lineTo(0.116f * w, 0.929f * h);
        border2Path.cubicTo(0.064f * w, 0.929f * h, 0.022f * w, 0.737f * h, 0.022f * w, 0.500f * h);
        border2Path.lineTo(0.022f * w, 0.500f * h);
        border2Path.cubicTo(0.022f * w, 0.263f * h, 0.064f * w, 0.071f * h, 0.116f * w, 0.071f * h);
        border2Path.lineTo(0.884f * w, 0.071f * h);
        border2Path.cubicTo(0.936f * w, 0.071f * h, 0.978f * w, 0.263f * h, 0.978f * w, 0.500f * h);
        border2Path.lineTo(0.978f * w, 0.500f * h);
        border2Path.close();
        Paint border2Paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        border2Paint.setColor(0xfff4d43c);
        // The shadow radius is 0.071 × h, equal to the inset's margin at top and bottom (7.1 px at
        // h 100). The dark blur therefore spreads across the visible rim around the inset.
        border2Paint.setShadowLayer(0.071f * h, 0, 0, 0x99000000);
        canvas.drawPath(border2Path, border2Paint);

        Paint buttonPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        buttonPaint.setShader(new LinearGradient(0.0f, 0.071f * h, 0.0f, 0.929f * h,
                feedback ? new int[]{0xfff4ffdc, 0xffffff77} :
                        new int[]{0xfff4d43c, 0xffff4100}, new float[]{0.0f, 1.0f}, Shader.TileMode.CLAMP));
        // The inset is painted again with the gradient and no shadow, so the gradient covers the
        // solid base while the shadow from the first pass remains outside it.
        canvas.drawPath(border2Path, buttonPaint);

        Path buttonPhysicsPath = new Path();
        // A lens under the inset's top edge. Its upper outline follows the inset's top and corners
        // down to y 0.121 at x 0.072 and 0.928, and its lower outline bows down to y 0.421 at the
        // centre.
        buttonPhysicsPath.moveTo(0.928f * w, 0.121f * h);
        buttonPhysicsPath.cubicTo(0.915f * w, 0.089f * h, 0.900f * w, 0.071f * h, 0.884f * w, 0.071f * h);
        buttonPhysicsPath.lineTo(0.116f * w, 0.071f * h);
        buttonPhysicsPath.cubicTo(0.100f * w, 0.071f * h, 0.085f * w, 0.089f * h, 0.072f * w, 0.121f * h);
        buttonPhysicsPath.cubicTo(0.142f * w, 0.297f * h, 0.307f * w, 0.421f * h, 0.500f * w, 0.421f * h);
        buttonPhysicsPath.cubicTo(0.693f * w, 0.421f * h, 0.858f * w, 0.297f * h, 0.928f * w, 0.121f * h);
        buttonPhysicsPath.close();

        Paint buttonPhysicsPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The gradient range 0.071 to 0.421 equals the lens's full vertical extent.
        buttonPhysicsPaint.setShader(new LinearGradient(0.0f, 0.071f * h, 0.0f, 0.421f * h,
                feedback ? new int[]{0xffffffff, 0xfffaffe0} :
                        new int[]{0xfff8e351, 0xfff9ab2b}, new float[]{0.0f, 1.0f}, Shader.TileMode.CLAMP));
        canvas.drawPath(buttonPhysicsPath, buttonPhysicsPaint);

        Path buttonPhysicsB1Path = new Path();
        // Bottom band: straight between y 0.891 and 0.929 along the middle, tapering along the
        // inset's curved ends to the sides near y 0.481–0.5.
        buttonPhysicsB1Path.moveTo(0.116f * w, 0.891f * h);
        buttonPhysicsB1Path.lineTo(0.884f * w, 0.891f * h);
        buttonPhysicsB1Path.cubicTo(0.935f * w, 0.891f * h, 0.976f * w, 0.709f * h, 0.978f * w, 0.481f * h);
        buttonPhysicsB1Path.cubicTo(0.978f * w, 0.487f * h, 0.978f * w, 0.494f * h, 0.978f * w, 0.500f * h);
        buttonPhysicsB1Path.cubicTo(0.978f * w, 0.737f * h, 0.936f * w, 0.929f * h, 0.884f * w, 0.929f * h);
        buttonPhysicsB1Path.lineTo(0.116f * w, 0.929f * h);
        buttonPhysicsB1Path.cubicTo(0.064f * w, 0.929f * h, 0.022f * w, 0.737f * h, 0.022f * w, 0.500f * h);
        buttonPhysicsB1Path.cubicTo(0.022f * w, 0.494f * h, 0.022f * w, 0.487f * h, 0.022f * w, 0.481f * h);
        buttonPhysicsB1Path.cubicTo(0.024f * w, 0.709f * h, 0.065f * w, 0.891f * h, 0.116f * w, 0.891f * h);
        buttonPhysicsB1Path.close();

        Paint buttonPhysicsB1Paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Gradient from 0.481, where the band's side tips begin, down to the inset's bottom at
        // 0.929.
        buttonPhysicsB1Paint.setShader(new LinearGradient(0.0f, 0.481f * h, 0.0f, 0.929f * h,
                feedback ? new int[]{0xfff7ffbe, 0xffffe74e} :
                        new int[]{0xfff98c1f, 0xffff2e00}, new float[]{0.0f, 1.0f}, Shader.TileMode.CLAMP));
        canvas.drawPath(buttonPhysicsB1Path, buttonPhysicsB1Paint);

        Path buttonPhysicsB2Path = new Path();
        // Top band mirrored from the bottom one (0.109 and 0.519 in place of 0.891 and 0.481). It
        // is drawn after the lens, so it covers the lens's top strip.
        buttonPhysicsB2Path.moveTo(0.116f * w, 0.109f * h);
        buttonPhysicsB2Path.lineTo(0.884f * w, 0.109f * h);
        buttonPhysicsB2Path.cubicTo(0.935f * w, 0.109f * h, 0.976f * w, 0.291f * h, 0.978f * w, 0.519f * h);
        buttonPhysicsB2Path.cubicTo(0.978f * w, 0.513f * h, 0.978f * w, 0.506f * h, 0.978f * w, 0.500f * h);
        buttonPhysicsB2Path.cubicTo(0.978f * w, 0.263f * h, 0.936f * w, 0.071f * h, 0.884f * w, 0.071f * h);
        buttonPhysicsB2Path.lineTo(0.116f * w, 0.071f * h);
        buttonPhysicsB2Path.cubicTo(0.064f * w, 0.071f * h, 0.022f * w, 0.263f * h, 0.022f * w, 0.500f * h);
        buttonPhysicsB2Path.cubicTo(0.022f * w, 0.506f * h, 0.022f * w, 0.513f * h, 0.022f * w, 0.519f * h);
        buttonPhysicsB2Path.cubicTo(0.024f * w, 0.291f * h, 0.065f * w, 0.109f * h, 0.116f * w, 0.109f * h);
        buttonPhysicsB2Path.close();

        Paint buttonPhysicsB2Paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        buttonPhysicsB2Paint.setShader(new LinearGradient(0.0f, 0.071f * h, 0.0f, 0.519f * h,
                feedback ? new int[]{0xffffffc8, 0xfffcff66} :
                        new int[]{0xfffae56a, 0xfffc9915}, new float[]{0.0f, 1.0f}, Shader.TileMode.CLAMP));
        // This is the last layer. drawIconRepeat and drawIconPlayNext paint their icons over it.
        canvas.drawPath(buttonPhysicsB2Path, buttonPhysicsB2Paint);
    }

    /**
     * Draws the pill button and, near its right end, an open oval loop about x 0.739–0.862 with an
     * arrowhead at its upper right. The loop is filled in one solid colour chosen by feedback.
     */
    public void drawIconRepeat(Canvas canvas, int w, int h, boolean feedback) {
        drawNextPlayButton(canvas, w, h, feedback);
        Path repeatPath = new Path();
        // Starts at the bottom of the loop's inner edge and runs up that edge to the top. Then it
        // forms the arrowhead, follows the outer edge back round the left side to the bottom, and
        // ends where the loop stops short near (0.86, 0.59).
        repeatPath.moveTo(0.802f * w, 0.676f * h);
        repeatPath.cubicTo(0.778f * w, 0.676f * h, 0.758f * w, 0.600f * h, 0.758f * w, 0.508f * h);
        repeatPath.cubicTo(0.758f * w, 0.415f * h, 0.778f * w, 0.340f * h, 0.802f * w, 0.340f * h);
        repeatPath.cubicTo(0.813f * w, 0.340f * h, 0.823f * w, 0.353f * h, 0.831f * w, 0.379f * h);
        // Arrowhead: a triangle with its base on y 0.449 from x 0.816 to 0.872 and its point at
        // (0.857, 0.25).
        repeatPath.lineTo(0.816f * w, 0.449f * h);
        repeatPath.lineTo(0.872f * w, 0.449f * h);
        repeatPath.lineTo(0.857f * w, 0.250f * h);
        repeatPath.lineTo(0.842f * w, 0.319f * h);
        repeatPath.cubicTo(0.831f * w, 0.285f * h, 0.817f * w, 0.265f * h, 0.802f * w, 0.265f * h);
        repeatPath.cubicTo(0.767f * w, 0.266f * h, 0.739f * w, 0.374f * h, 0.739f * w, 0.508f * h);
        repeatPath.cubicTo(0.739f * w, 0.641f * h, 0.767f * w, 0.750f * h, 0.802f * w, 0.750f * h);
        repeatPath.cubicTo(0.830f * w, 0.750f * h, 0.853f * w, 0.684f * h, 0.862f * w, 0.588f * h);
        repeatPath.lineTo(0.842f * w, 0.577f * h);
        repeatPath.cubicTo(0.835f * w, 0.637f * h, 0.820f * w, 0.676f * h, 0.802f * w, 0.676f * h);
        repeatPath.close();
        Paint repeatPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Pressed feedback gives orange, otherwise white. No glow or gradient is used here.
        repeatPaint.setColor(feedback ? 0xffee7d1c : 0xffffffff);
        canvas.drawPath(repeatPath, repeatPaint);
    }

    /**
     * Draws the pill button and, near its right end, two right-pointing triangles in a row
     * followed by a vertical bar. All three contours are filled in one solid colour.
     */
    public void drawIconPlayNext(Canvas canvas, int w, int h, boolean feedback) {
        drawNextPlayButton(canvas, w, h, feedback);
        Path playNextPath = new Path();
        // first triangle
        playNextPath.moveTo(0.747f * w, 0.325f * h);
        // First triangle: base on x 0.747 from y 0.325 to 0.675, point at (0.793, 0.5).
        playNextPath.lineTo(0.793f * w, 0.500f * h);
        playNextPath.lineTo(0.747f * w, 0.675f * h);
        playNextPath.lineTo(0.747f * w, 0.325f * h);
        playNextPath.close();
        // bar
        playNextPath.moveTo(0.872f * w, 0.329f * h);
        // The bar spans x 0.841–0.872 and y 0.329–0.671, slightly shorter than the triangles.
        playNextPath.lineTo(0.841f * w, 0.329f * h);
        playNextPath.lineTo(0.841f * w, 0.671f * h);
        playNextPath.lineTo(0.872f * w, 0.671f * h);
        playNextPath.lineTo(0.872f * w, 0.329f * h);
        playNextPath.close();
        // second triangle
        playNextPath.moveTo(0.795f * w, 0.675f * h);
        // The second triangle, x 0.795–0.841, is traced in the opposite direction to the first.
        // Since no contours overlap, direction does not change the fill, and its point touches the
        // bar's left edge at x 0.841.
        playNextPath.lineTo(0.841f * w, 0.500f * h);
        playNextPath.lineTo(0.795f * w, 0.325f * h);
        playNextPath.lineTo(0.795f * w, 0.675f * h);
        playNextPath.close();
        Paint playNextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Same colour rule as drawIconRepeat.
        playNextPaint.setColor(feedback ? 0xffee7d1c : 0xffffffff);
        canvas.drawPath(playNextPath, playNextPaint);
    }

    // Background Feedback Effects
    public void drawBackgroundFeedback(boolean FeedbackEffect, Canvas canvas,
                                       int w, int h) {
        // When the flag is set, the whole w × h rectangle gets square corners and a gradient from
        // red at the top to yellow at the bottom.
        if (FeedbackEffect == true) {
            Paint feedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            feedPaint.setShader(new LinearGradient(0.0f, 0.0f, 0.0f, 1.000f * h,
                    new int[]{0xffff0000, 0xffffff00}, new float[]{0.0f, 1.0f}, Shader.TileMode.CLAMP));
            canvas.drawRect(0.000f * w, 0.000f * h, 1.000f * w, 1.000f * h, feedPaint);
        } else {
            Paint baseSubPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // The positions 0, 0.5, 0.5, 1 put two stops at the same point, which makes a hard
            // edge. The top half blends 0xff00ff00 into 0xff0000ff, the bottom half blends
            // 0xffff00ff into 0xffffff00, and nothing blends across the middle.
            baseSubPaint.setShader(new LinearGradient(0.0f, 0.0f, 0.0f, 1.000f * h,
                    new int[]{0xff00ff00, 0xff0000ff, 0xffff00ff, 0xffffff00}, new float[]{0.000f, 0.500f, 0.500f, 1.000f},
                    Shader.TileMode.CLAMP));
            RectF baseRectSub = new RectF(0.000f * w, 0.000f * h, 1.000f * w, 1.000f * h);
            // The corner radius is h / 30, so at h 240 the corners round by 8 px.
            canvas.drawRoundRect(baseRectSub, (1.000f * h) / 30.0F, (1.000f * h) / 30.0F, baseSubPaint);
            Paint baseSubPaint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
            baseSubPaint2.setShader(new LinearGradient(0.0f, 0.0f, 0.0f, 1.000f * h,
                    new int[]{0xfffafafb, 0xffd3cbc5}, new float[]{0.0f, 1.0f},
                    Shader.TileMode.CLAMP));
            // Inset by h / 80 at top and bottom only (3 px at h 240) and full width, with the same
            // corner radius. Of the split gradient underneath, only thin bands at the top and
            // bottom stay visible, in colours close to its two end colours.
            RectF baseRect = new RectF(0.000f * w, (1.000f * h) / 80.0F, 1.000f * w, 1.000f * h - (1.000f * h / 80.0F));
            // Drawn over the first rectangle with a near-white to light-gray gradient. This is the
            // visible face of the unflagged background.
            canvas.drawRoundRect(baseRect, (1.000f * h) / 30.0F, (1.000f * h) / 30.0F, baseSubPaint2);
        }
    }

    /**
     * Draws a rounded button at the canvas origin, sized width × height, from an eight-colour
     * palette. colors[0] is the base, [1]–[2] the face gradient, [3]–[4] the gloss gradient, [5]
     * the arrow stroke and [6]–[7] the arrow fill. The array must hold at least eight entries or
     * indexing throws ArrayIndexOutOfBoundsException.
     */
    public void drawLinkButton(Canvas canvas, float width, float height, int[] colors) {
        MyPath myPath = new MyPath();
        MyDraw myDraw = new MyDraw();
        // The corner radius is a fifth of the height. With height 50 the radius is 10, which the
        // lines below turn into margin 2.5, innerHeight 45 and innerRadius 7.5.
        float radius = height / 5.0F;
        Paint basePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        basePaint.setAntiAlias(true);
        basePaint.setColor(colors[0]);
        canvas.drawRoundRect(new RectF(0.0F, 0.0F, width, height), radius, radius, basePaint);

        // margin is a twentieth of the height. It insets the face on every side, and innerRadius
        // shrinks by the same amount so the inner corners follow the outer ones.
        float margin = height / 20.0F;
        float innerHeight = height - margin * 2.0F;
        float innerRadius = radius - margin;
        Paint innerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The gradient runs from canvas y 0 to innerHeight, while the face spans margin to margin
        // + innerHeight. With the numbers above, the bottom 2.5 px of the face stays in the
        // clamped end colour.
        innerPaint.setShader(new LinearGradient(0.0F, 0.0F, 0.0F, innerHeight, colors[1], colors[2], Shader.TileMode.CLAMP));
        // width − 2·margin + margin is simply width − margin, so the face is inset by margin on
        // the right just as on the left. With width 200 and margin 2.5 it ends at x 197.5.
        float innerRight = width - margin * 2.0F + margin;
        float innerBottom = margin + innerHeight;
        canvas.drawRoundRect(new RectF(margin, margin, innerRight, innerBottom), innerRadius, innerRadius, innerPaint);

        // gloss on the upper part
        float glossHeight = innerHeight * 2.0F / 5.0F;
        // The same Paint gets a new shader. The face has already been drawn with the first shader,
        // so the change affects only the gloss drawn next.
        innerPaint.setAntiAlias(true);
        innerPaint.setShader(new LinearGradient(0.0F, 0.0F, 0.0F, glossHeight, colors[3], colors[4], Shader.TileMode.CLAMP));
        // The gloss covers the top two-fifths of the face. With innerHeight 45 it is 18 tall,
        // spanning y 2.5 to 20.5, with the same corner radius as the face.
        canvas.drawRoundRect(new RectF(margin, margin, innerRight, glossHeight + margin), innerRadius, innerRadius, innerPaint);

        // arrow icon
        float arrowSize = 5.0F * innerHeight / 8.0F;
        // The arrow is five-eighths of the inner height and its stroke is 7% of that. With
        // innerHeight 45 these are 28.125 and about 1.97.
        float arrowStroke = 0.07F * arrowSize;
        Path arrowPath = new Path();
        // arrowSize is passed twice, then innerBottom − arrowSize and margin + (innerHeight −
        // arrowSize) / 2 as the next two values (19.375 and 10.9375 in the example), then the
        // stroke width, 3.0 and two false flags. The resulting arrowPath is what MyDraw.draw
        // receives below.
        myPath.drawLinePath(arrowPath, MyPath.ARROW, arrowSize, arrowSize, innerBottom - arrowSize,
                margin + (innerHeight - arrowSize) / 2.0F, arrowStroke, 3.0F, false, false);
        Paint arrowStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        arrowStrokePaint.setColor(colors[5]);
        // A square cap is set on the stroke paint. Its colour comes from colors[5].
        arrowStrokePaint.setStrokeCap(Paint.Cap.SQUARE);
        Paint arrowFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The fill gradient spans canvas y 0 to arrowSize, measured from the canvas top rather
        // than from the arrow's own position.
        arrowFillPaint.setShader(new LinearGradient(0.0F, 0.0F, 0.0F, arrowSize, colors[6], colors[7], Shader.TileMode.CLAMP));
        // Both paints, the path and the stroke width go to MyDraw.draw, which does the final
        // drawing of the arrow.
        myDraw.draw(canvas, arrowFillPaint, arrowPath, arrowStrokePaint, arrowStroke);
    }

    /**
     * Draws a square button of side size, offset by (height − size) / 2 on both axes. It has a
     * white glowing frame, a three-stop gradient face and a white outlined icon chosen by type.
     * type must be 0, 1 or 2; any other value throws ArrayIndexOutOfBoundsException when the
     * palette row is picked, after the frame has already been drawn.
     */
    public void drawLinkButton(int type, boolean pressed, int size, Canvas canvas, float width, float height) {
        // One row of three colours per type. Each row of pressedColors is a lighter set for the
        // same type.
        int[][] normalColors = {
                {0xff3fbff0, 0xff00a1e9, 0xff008dd7},
                {0xffffeea7, 0xfffdd000, 0xfff8b300},
                {0xffeb70a6, 0xffe4007f, 0xffce0080}};
        int[][] pressedColors = {
                {0xff61e4fb, 0xff10d2f9, 0xff00bff2},
                {0xfffffad0, 0xfffff019, 0xfffddd00},
                {0xfffa9cd2, 0xfff706b2, 0xffee00b2}};
        // All sizes below are derived from size. For example, size 60 gives corner radius 10,
        // frame stroke 4, icon stroke 2.4 and icon shadow radius 5.
        float buttonSize = size;
        // Centres the square vertically in the strip and applies the same value horizontally. With
        // height 80 and size 60 the offset is 10, and the square spans 10 to 70 on both axes.
        float offset = (height - buttonSize) / 2.0F;
        float radius = buttonSize / 6.0F;

        // white frame with glow
        Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        framePaint.setColor(0xffffffff);
        // The glow radius equals the offset, so the soft white halo fills the margin around the
        // square. With height equal to size the offset is 0, and Paint treats a radius of 0 as
        // removing the shadow layer.
        framePaint.setShadowLayer(offset, 0.0F, 0.0F, 0x40ffffff);
        framePaint.setStrokeWidth(buttonSize / 15.0F);
        // FILL_AND_STROKE extends the white frame half a stroke beyond the rectangle on every
        // side. The face drawn next with the default fill covers the inside, leaving a white
        // border of half the stroke width (2 px when size is 60).
        framePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        float end = offset + buttonSize;
        canvas.drawRoundRect(new RectF(offset, offset, end, end), radius, radius, framePaint);

        // Picks the palette row by type and pressed state. Out-of-range types fail here.
        int[] buttonColors = pressed ? pressedColors[type] : normalColors[type];
        Paint buttonPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // With null positions, LinearGradient spaces the three colours evenly at 0, 0.5 and 1. The
        // range is canvas y 0 to size, so with offset 10 it runs from 0 to 60 while the face spans
        // 10 to 70.
        buttonPaint.setShader(new LinearGradient(0.0F, 0.0F, 0.0F, buttonSize, buttonColors, null, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(new RectF(offset, offset, end, end), radius, radius, buttonPaint);

        // icon size uses integer division
        float iconSize = size * 9 / 20;
        // Splits the space left around the icon evenly. With size 50, iconSize is 22 (450 / 20 in
        // int arithmetic), so iconMargin is 14.
        float iconMargin = (buttonSize - iconSize) / 2.0F;
        float iconStroke = buttonSize / 25.0F;
        Paint iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // STROKE makes each icon an outline of width size / 25. The dark shadow of radius size /
        // 12 gives it depth against the face.
        iconPaint.setStyle(Paint.Style.STROKE);
        iconPaint.setColor(0xffffffff);
        iconPaint.setStrokeWidth(iconStroke);
        iconPaint.setShadowLayer(buttonSize / 12.0F, 0.0F, 0.0F, 0x60000000);
        // Type 0 gives a triangle outline with round joins and caps. Types 1 and 2 give circles.
        if (type == 0) {
            iconPaint.setStrokeJoin(Paint.Join.ROUND);
            iconPaint.setStrokeCap(Paint.Cap.ROUND);
            Path trianglePath = new Path();
            // The triangle's box is iconSize square. Its x starts at offset + iconMargin and its y
            // at offset + size / 8, and no stroke is passed, with 0 and true/false flags as the
            // last arguments.
            new MyPath().drawLinePath(trianglePath, MyPath.TRIANGLE, iconSize, iconSize, offset + iconMargin,
                    offset + buttonSize / 8.0F, 0.0F, 0.0F, true, false);
            canvas.drawPath(trianglePath, iconPaint);
        } else if (type == 1) {
            // Type 1 is a single circle. With size 60 and offset 10: iconSize 27, radius 13.5 and
            // margin 16.5, so the centre is (40, 33.5). It is centred horizontally but sits above
            // the square's middle at 40, because cy adds the corner radius 10 instead of the
            // margin.
            float iconRadius = iconSize / 2.0F;
            canvas.drawCircle(iconMargin + offset + iconRadius, offset + radius + iconRadius, iconRadius, iconPaint);
        } else if (type == 2) {
            float iconRadius = iconSize / 2.0F;
            float cx = iconMargin + offset + iconRadius;
            float cy = offset + radius + iconRadius;
            canvas.drawCircle(cx, cy, iconRadius, iconPaint);
            // Type 2 adds a second circle of 0.3 × iconSize on the same centre, drawn with
            // three-quarters of the stroke width. Both rings share the one paint and its shadow.
            iconPaint.setStrokeWidth(iconStroke * 3.0F / 4.0F);
            canvas.drawCircle(cx, cy, iconSize * 3.0F / 10.0F, iconPaint);
        }
    }

    // Outline of the bonus point text, scaled to width x height and offset by (x, y)
    public Path getTextBonusPointPath(float width, float height, float x, float y) {
        // Only builds and returns the Path; nothing is drawn. The caller picks the paint, fill
        // rule and canvas, and x and y shift the whole shape inside the caller's canvas.
        Path path = new Path();
        // A slanted stroke at x 0–0.04 and y 0.501–0.857, leaning to the lower left.
        path.moveTo(x+0.04F*width, y+0.556F*height);
        path.cubicTo(x+0.034F*width, y+0.677F*height, x+0.027F*width, y+0.783F*height, x+0.017F*width, y+0.857F*height);
        path.lineTo(x+0.0F*width, y+0.777F*height);
        path.cubicTo(x+0.009F*width, y+0.711F*height, x+0.016F*width, y+0.619F*height, x+0.021F*width, y+0.501F*height);
        path.lineTo(x+0.04F*width, y+0.556F*height);

        path.close();
        // An upright at x 0.049–0.07 with a crossbar from x 0.008 to 0.111 between y 0.259 and
        // 0.411. The upright's foot hooks left at the bottom, near y 0.99.
        path.moveTo(x+0.07F*width, y+0.411F*height);
        path.lineTo(x+0.07F*width, y+0.812F*height);
        path.cubicTo(x+0.07F*width, y+0.887F*height, x+0.066F*width, y+0.936F*height, x+0.061F*width, y+0.961F*height);
        path.cubicTo(x+0.055F*width, y+0.99F*height, x+0.047F*width, y+0.99F*height, x+0.033F*width, y+0.989F*height);
        path.cubicTo(x+0.032F*width, y+0.948F*height, x+0.029F*width, y+0.887F*height, x+0.027F*width, y+0.843F*height);
        path.cubicTo(x+0.032F*width, y+0.845F*height, x+0.042F*width, y+0.846F*height, x+0.044F*width, y+0.846F*height);
        path.cubicTo(x+0.048F*width, y+0.846F*height, x+0.049F*width, y+0.836F*height, x+0.049F*width, y+0.814F*height);
        path.lineTo(x+0.049F*width, y+0.411F*height);
        path.lineTo(x+0.008F*width, y+0.411F*height);
        path.lineTo(x+0.008F*width, y+0.259F*height);
        path.lineTo(x+0.049F*width, y+0.259F*height);
        path.lineTo(x+0.049F*width, y+0.062F*height);
        path.lineTo(x+0.074F*width, y+0.071F*height);
        path.cubicTo(x+0.074F*width, y+0.085F*height, x+0.073F*width, y+0.096F*height, x+0.07F*width, y+0.099F*height);
        path.lineTo(x+0.07F*width, y+0.259F*height);
        path.lineTo(x+0.111F*width, y+0.259F*height);
        path.lineTo(x+0.111F*width, y+0.411F*height);
        path.lineTo(x+0.07F*width, y+0.411F*height);

        path.close();
        // A slanted stroke at x 0.077–0.119, y 0.491–0.858, leaning to the lower right.
        path.moveTo(x+0.094F*width, y+0.491F*height);
        path.cubicTo(x+0.103F*width, y+0.576F*height, x+0.113F*width, y+0.693F*height, x+0.119F*width, y+0.775F*height);
        path.lineTo(x+0.1F*width, y+0.858F*height);
        path.cubicTo(x+0.096F*width, y+0.774F*height, x+0.085F*width, y+0.628F*height, x+0.077F*width, y+0.556F*height);
        path.lineTo(x+0.094F*width, y+0.491F*height);

        path.close();
        // Two short strokes near the top, one at x 0.081–0.105 and one at x 0.102–0.126. The
        // second follows directly after this one.
        path.moveTo(x+0.09F*width, y+0.047F*height);
        path.cubicTo(x+0.095F*width, y+0.082F*height, x+0.102F*width, y+0.146F*height, x+0.105F*width, y+0.184F*height);
        path.lineTo(x+0.096F*width, y+0.24F*height);
        path.cubicTo(x+0.093F*width, y+0.203F*height, x+0.085F*width, y+0.131F*height, x+0.081F*width, y+0.099F*height);
        path.lineTo(x+0.09F*width, y+0.047F*height);

        path.close();
        path.moveTo(x+0.111F*width, y+0.0F*height);
        path.cubicTo(x+0.116F*width, y+0.038F*height, x+0.123F*width, y+0.097F*height, x+0.126F*width, y+0.135F*height);
        path.lineTo(x+0.117F*width, y+0.191F*height);
        path.cubicTo(x+0.114F*width, y+0.154F*height, x+0.106F*width, y+0.088F*height, x+0.102F*width, y+0.054F*height);
        path.lineTo(x+0.111F*width, y+0.0F*height);

        path.close();
        // A small box at x 0.14–0.253, y 0.429–0.61, with its lower left corner drawn slightly
        // lower by a short cubic.
        path.moveTo(x+0.14F*width, y+0.429F*height);
        path.lineTo(x+0.253F*width, y+0.429F*height);
        path.lineTo(x+0.253F*width, y+0.59F*height);
        path.lineTo(x+0.146F*width, y+0.59F*height);
        path.cubicTo(x+0.145F*width, y+0.6F*height, x+0.143F*width, y+0.608F*height, x+0.141F*width, y+0.61F*height);
        path.lineTo(x+0.14F*width, y+0.429F*height);

        path.close();
        // An upright at x 0.32–0.342 with a crossbar from x 0.273 to 0.387 between y 0.307 and
        // 0.461. Below the crossbar the stroke curves down and left to y 1.0.
        path.moveTo(x+0.387F*width, y+0.461F*height);
        path.lineTo(x+0.341F*width, y+0.461F*height);
        path.cubicTo(x+0.338F*width, y+0.698F*height, x+0.329F*width, y+0.863F*height, x+0.3F*width, y+1.0F*height);
        path.cubicTo(x+0.296F*width, y+0.967F*height, x+0.288F*width, y+0.92F*height, x+0.282F*width, y+0.891F*height);
        path.cubicTo(x+0.309F*width, y+0.778F*height, x+0.317F*width, y+0.654F*height, x+0.32F*width, y+0.461F*height);
        path.lineTo(x+0.273F*width, y+0.461F*height);
        path.lineTo(x+0.273F*width, y+0.307F*height);
        path.lineTo(x+0.32F*width, y+0.307F*height);
        path.lineTo(x+0.32F*width, y+0.048F*height);
        path.lineTo(x+0.347F*width, y+0.06F*height);
        path.cubicTo(x+0.347F*width, y+0.075F*height, x+0.345F*width, y+0.084F*height, x+0.342F*width, y+0.087F*height);
        path.cubicTo(x+0.342F*width, y+0.166F*height, x+0.342F*width, y+0.239F*height, x+0.342F*width, y+0.307F*height);
        path.lineTo(x+0.387F*width, y+0.307F*height);
        path.lineTo(x+0.387F*width, y+0.461F*height);

        path.close();
        // A contour at x 0.395–0.513 with a bar along the top at y 0.121–0.274 and two legs that
        // spread apart below it.
        path.moveTo(x+0.497F*width, y+0.181F*height);
        path.cubicTo(x+0.496F*width, y+0.19F*height, x+0.495F*width, y+0.198F*height, x+0.494F*width, y+0.202F*height);
        path.cubicTo(x+0.486F*width, y+0.339F*height, x+0.48F*width, y+0.428F*height, x+0.47F*width, y+0.544F*height);
        path.cubicTo(x+0.482F*width, y+0.625F*height, x+0.501F*width, y+0.758F*height, x+0.513F*width, y+0.854F*height);
        path.lineTo(x+0.495F*width, y+0.981F*height);
        path.cubicTo(x+0.485F*width, y+0.887F*height, x+0.467F*width, y+0.74F*height, x+0.456F*width, y+0.671F*height);
        path.cubicTo(x+0.443F*width, y+0.782F*height, x+0.427F*width, y+0.9F*height, x+0.411F*width, y+0.98F*height);
        path.cubicTo(x+0.407F*width, y+0.945F*height, x+0.4F*width, y+0.886F*height, x+0.395F*width, y+0.856F*height);
        path.cubicTo(x+0.427F*width, y+0.722F*height, x+0.454F*width, y+0.491F*height, x+0.466F*width, y+0.274F*height);
        path.lineTo(x+0.407F*width, y+0.274F*height);
        path.lineTo(x+0.407F*width, y+0.121F*height);
        path.lineTo(x+0.478F*width, y+0.121F*height);
        path.lineTo(x+0.481F*width, y+0.113F*height);
        path.lineTo(x+0.497F*width, y+0.181F*height);

        path.close();
        // This and the next two contours repeat the first three shifted right by 0.526 of the
        // width (0.04 → 0.566, 0.07 → 0.596, 0.094 → 0.62), so that group of strokes appears
        // twice.
        path.moveTo(x+0.566F*width, y+0.556F*height);
        path.cubicTo(x+0.56F*width, y+0.677F*height, x+0.553F*width, y+0.783F*height, x+0.543F*width, y+0.857F*height);
        path.lineTo(x+0.526F*width, y+0.777F*height);
        path.cubicTo(x+0.535F*width, y+0.711F*height, x+0.542F*width, y+0.619F*height, x+0.547F*width, y+0.501F*height);
        path.lineTo(x+0.566F*width, y+0.556F*height);

        path.close();
        path.moveTo(x+0.596F*width, y+0.411F*height);
        path.lineTo(x+0.596F*width, y+0.812F*height);
        path.cubicTo(x+0.596F*width, y+0.887F*height, x+0.592F*width, y+0.936F*height, x+0.587F*width, y+0.961F*height);
        path.cubicTo(x+0.581F*width, y+0.99F*height, x+0.573F*width, y+0.99F*height, x+0.559F*width, y+0.989F*height);
        path.cubicTo(x+0.558F*width, y+0.948F*height, x+0.555F*width, y+0.887F*height, x+0.553F*width, y+0.843F*height);
        path.cubicTo(x+0.558F*width, y+0.845F*height, x+0.568F*width, y+0.846F*height, x+0.57F*width, y+0.846F*height);
        path.cubicTo(x+0.574F*width, y+0.846F*height, x+0.575F*width, y+0.836F*height, x+0.575F*width, y+0.814F*height);
        path.lineTo(x+0.575F*width, y+0.411F*height);
        path.lineTo(x+0.534F*width, y+0.411F*height);
        path.lineTo(x+0.534F*width, y+0.259F*height);
        path.lineTo(x+0.575F*width, y+0.259F*height);
        path.lineTo(x+0.575F*width, y+0.062F*height);
        path.lineTo(x+0.6F*width, y+0.071F*height);
        path.cubicTo(x+0.6F*width, y+0.085F*height, x+0.599F*width, y+0.096F*height, x+0.596F*width, y+0.099F*height);
        path.lineTo(x+0.596F*width, y+0.259F*height);
        path.lineTo(x+0.637F*width, y+0.259F*height);
        path.lineTo(x+0.637F*width, y+0.411F*height);
        path.lineTo(x+0.596F*width, y+0.411F*height);

        path.close();
        path.moveTo(x+0.62F*width, y+0.491F*height);
        path.cubicTo(x+0.629F*width, y+0.576F*height, x+0.639F*width, y+0.693F*height, x+0.645F*width, y+0.775F*height);
        path.lineTo(x+0.626F*width, y+0.858F*height);
        path.cubicTo(x+0.622F*width, y+0.774F*height, x+0.61F*width, y+0.628F*height, x+0.603F*width, y+0.556F*height);
        path.lineTo(x+0.62F*width, y+0.491F*height);

        path.close();
        // Outer oval of a small ring at x 0.62–0.649 and y 0.003–0.229, traced top, right, bottom,
        // left.
        path.moveTo(x+0.635F*width, y+0.003F*height);
        path.cubicTo(x+0.643F*width, y+0.003F*height, x+0.649F*width, y+0.054F*height, x+0.649F*width, y+0.116F*height);
        path.cubicTo(x+0.649F*width, y+0.179F*height, x+0.643F*width, y+0.229F*height, x+0.635F*width, y+0.229F*height);
        path.cubicTo(x+0.627F*width, y+0.229F*height, x+0.62F*width, y+0.179F*height, x+0.62F*width, y+0.116F*height);
        path.cubicTo(x+0.62F*width, y+0.052F*height, x+0.627F*width, y+0.003F*height, x+0.635F*width, y+0.003F*height);

        path.close();
        // The inner oval runs right, top, left, bottom, the opposite way. Under the default
        // winding rule only the ring between the ovals is filled.
        path.moveTo(x+0.644F*width, y+0.116F*height);
        path.cubicTo(x+0.644F*width, y+0.077F*height, x+0.64F*width, y+0.045F*height, x+0.635F*width, y+0.045F*height);
        path.cubicTo(x+0.63F*width, y+0.045F*height, x+0.625F*width, y+0.077F*height, x+0.625F*width, y+0.116F*height);
        path.cubicTo(x+0.625F*width, y+0.155F*height, x+0.63F*width, y+0.187F*height, x+0.635F*width, y+0.187F*height);
        path.cubicTo(x+0.64F*width, y+0.187F*height, x+0.644F*width, y+0.153F*height, x+0.644F*width, y+0.116F*height);

        path.close();
        // An upright at x 0.712–0.734 that reaches y 0.995, with a long diagonal rising from near
        // (0.658, 0.7) to (0.753, 0.053).
        path.moveTo(x+0.712F*width, y+0.52F*height);
        path.cubicTo(x+0.701F*width, y+0.576F*height, x+0.684F*width, y+0.651F*height, x+0.67F*width, y+0.7F*height);
        path.cubicTo(x+0.668F*width, y+0.664F*height, x+0.662F*width, y+0.606F*height, x+0.658F*width, y+0.576F*height);
        path.cubicTo(x+0.693F*width, y+0.459F*height, x+0.733F*width, y+0.242F*height, x+0.753F*width, y+0.053F*height);
        path.lineTo(x+0.774F*width, y+0.169F*height);
        path.cubicTo(x+0.773F*width, y+0.178F*height, x+0.771F*width, y+0.183F*height, x+0.769F*width, y+0.182F*height);
        path.cubicTo(x+0.759F*width, y+0.261F*height, x+0.746F*width, y+0.342F*height, x+0.734F*width, y+0.415F*height);
        path.lineTo(x+0.738F*width, y+0.428F*height);
        path.cubicTo(x+0.738F*width, y+0.439F*height, x+0.737F*width, y+0.448F*height, x+0.734F*width, y+0.451F*height);
        path.lineTo(x+0.734F*width, y+0.995F*height);
        path.lineTo(x+0.712F*width, y+0.995F*height);
        path.lineTo(x+0.712F*width, y+0.52F*height);

        path.close();
        // A short slanted stroke at x 0.785–0.834, y 0.118–0.402.
        path.moveTo(x+0.795F*width, y+0.118F*height);
        path.cubicTo(x+0.808F*width, y+0.149F*height, x+0.824F*width, y+0.206F*height, x+0.834F*width, y+0.255F*height);
        path.lineTo(x+0.823F*width, y+0.402F*height);
        path.cubicTo(x+0.814F*width, y+0.352F*height, x+0.797F*width, y+0.294F*height, x+0.785F*width, y+0.258F*height);
        path.lineTo(x+0.795F*width, y+0.118F*height);

        path.close();
        // A long curve from the bottom near (0.788, 0.986) up to (0.898, 0.223).
        path.moveTo(x+0.788F*width, y+0.825F*height);
        path.cubicTo(x+0.833F*width, y+0.719F*height, x+0.864F*width, y+0.513F*height, x+0.879F*width, y+0.223F*height);
        path.cubicTo(x+0.885F*width, y+0.261F*height, x+0.892F*width, y+0.292F*height, x+0.898F*width, y+0.318F*height);
        path.cubicTo(x+0.882F*width, y+0.606F*height, x+0.85F*width, y+0.832F*height, x+0.805F*width, y+0.958F*height);
        path.cubicTo(x+0.805F*width, y+0.969F*height, x+0.804F*width, y+0.981F*height, x+0.803F*width, y+0.986F*height);
        path.lineTo(x+0.788F*width, y+0.825F*height);

        path.close();
        // An upright at x 0.927–0.949 from y 0.055 to 0.989, with a stroke leaving its middle
        // toward the right edge at x 1.0.
        path.moveTo(x+0.989F*width, y+0.664F*height);
        path.cubicTo(x+0.978F*width, y+0.616F*height, x+0.961F*width, y+0.552F*height, x+0.949F*width, y+0.512F*height);
        path.lineTo(x+0.949F*width, y+0.989F*height);
        path.lineTo(x+0.927F*width, y+0.989F*height);
        path.lineTo(x+0.927F*width, y+0.055F*height);
        path.lineTo(x+0.953F*width, y+0.066F*height);
        path.cubicTo(x+0.953F*width, y+0.078F*height, x+0.952F*width, y+0.09F*height, x+0.949F*width, y+0.094F*height);
        path.lineTo(x+0.949F*width, y+0.386F*height);
        path.lineTo(x+0.953F*width, y+0.344F*height);
        path.cubicTo(x+0.967F*width, y+0.384F*height, x+0.987F*width, y+0.451F*height, x+1.0F*width, y+0.505F*height);
        path.lineTo(x+0.989F*width, y+0.664F*height);

        path.close();
        // Each call returns a new Path, so the caller can transform or reuse it without affecting
        // later calls.
        return path;
    }



    /**
     * getNumberPath.<BR>
     * メソッド：ある数字のPathを取得する<BR>
     *
     * @param target :  数字
     * @param widtht :  横幅
     * @param height :  高さ
     * @param dotX :    横オフセット
     * @param dotY :    縦オフセット
     * @return path :   パス
     */
    public Path getNumberPath( int target, float widtht, float height, float dotX, float dotY) {
        // A new Path on every call. Values outside 0 to 10 reach the default branch and come back
        // as an empty Path, which draws nothing and throws nothing.
        Path path = new Path();


        // Each case fills the same box: widtht scales x, height scales y, and dotX, dotY shift the
        // shape. Stroke thickness is about 0.239 of the width on the sides and 0.181 of the height
        // at top and bottom, with cubic-rounded corners.
        switch (target) {
            case 0:
                // Outer outline traced right, bottom, left, top (clockwise on screen), then a
                // counter traced counter-clockwise, so the default winding fill leaves it open.
                // With widtht 30, height 50 and offset (100, 20), the outline spans x 100–130 and
                // y 20–70, and the counter spans x 107.17–122.83 and y 29.05–60.95.
                path.moveTo(dotX + widtht * 1.0f, dotY + height * 0.789f);path.cubicTo(dotX + widtht * 1.0f, dotY + height * 0.847f, dotX + widtht * 0.973f, dotY + height * 0.897f, dotX + widtht * 0.918f, dotY + height * 0.938f);path.cubicTo(dotX + widtht * 0.864f, dotY + height * 0.979f, dotX + widtht * 0.798f, dotY + height * 1.0f, dotX + widtht * 0.721f, dotY + height * 1.0f);path.lineTo(dotX + widtht * 0.279f, dotY + height * 1.0f);path.cubicTo(dotX + widtht * 0.202f, dotY + height * 1.0f, dotX + widtht * 0.136f, dotY + height * 0.979f, dotX + widtht * 0.082f, dotY + height * 0.938f);path.cubicTo(dotX + widtht * 0.027f, dotY + height * 0.897f, dotX + widtht * 0.0f, dotY + height * 0.847f, dotX + widtht * 0.0f, dotY + height * 0.789f);path.lineTo(dotX + widtht * 0.0f, dotY + height * 0.211f);path.cubicTo(dotX + widtht * 0.0f, dotY + height * 0.153f, dotX + widtht * 0.027f, dotY + height * 0.103f, dotX + widtht * 0.082f, dotY + height * 0.062f);path.cubicTo(dotX + widtht * 0.136f, dotY + height * 0.021f, dotX + widtht * 0.202f, dotY + height * 0.0f, dotX + widtht * 0.279f, dotY + height * 0.0f);path.lineTo(dotX + widtht * 0.721f, dotY + height * 0.0f);path.cubicTo(dotX + widtht * 0.798f, dotY + height * 0.0f, dotX + widtht * 0.864f, dotY + height * 0.021f, dotX + widtht * 0.918f, dotY + height * 0.062f);path.cubicTo(dotX + widtht * 0.973f, dotY + height * 0.103f, dotX + widtht * 1.0f, dotY + height * 0.153f, dotX + widtht * 1.0f, dotY + height * 0.211f);path.lineTo(dotX + widtht * 1.0f, dotY + height * 0.789f);path.close();path.moveTo(dotX + widtht * 0.761f, dotY + height * 0.789f);path.lineTo(dotX + widtht * 0.761f, dotY + height * 0.211f);path.cubicTo(dotX + widtht * 0.761f, dotY + height * 0.191f, dotX + widtht * 0.748f, dotY + height * 0.181f, dotX + widtht * 0.721f, dotY + height * 0.181f);path.lineTo(dotX + widtht * 0.279f, dotY + height * 0.181f);path.cubicTo(dotX + widtht * 0.252f, dotY + height * 0.181f, dotX + widtht * 0.239f, dotY + height * 0.191f, dotX + widtht * 0.239f, dotY + height * 0.211f);path.lineTo(dotX + widtht * 0.239f, dotY + height * 0.789f);path.cubicTo(dotX + widtht * 0.239f, dotY + height * 0.809f, dotX + widtht * 0.252f, dotY + height * 0.819f, dotX + widtht * 0.279f, dotY + height * 0.819f);path.lineTo(dotX + widtht * 0.721f, dotY + height * 0.819f);path.cubicTo(dotX + widtht * 0.748f, dotY + height * 0.819f, dotX + widtht * 0.761f, dotY + height * 0.809f, dotX + widtht * 0.761f, dotY + height * 0.789f);path.close();
                break;

            case 1:
                // A single contour: an upright from x 0.389 to 1.0 over the full height, plus a
                // wedge on its left whose lower edge curves from (0.389, 0.249) down to (0,
                // 0.295). With widtht 40 and offset (10, 5), the first point is (50, 5).
                path.moveTo(dotX + widtht * 1.0f, dotY + height * 0.0f);path.lineTo(dotX + widtht * 1.0f, dotY + height * 1.0f);path.lineTo(dotX + widtht * 0.389f, dotY + height * 1.0f);path.lineTo(dotX + widtht * 0.389f, dotY + height * 0.249f);path.cubicTo(dotX + widtht * 0.25f, dotY + height * 0.276f, dotX + widtht * 0.12f, dotY + height * 0.292f, dotX + widtht * 0.0f, dotY + height * 0.295f);path.lineTo(dotX + widtht * 0.0f, dotY + height * 0.135f);path.cubicTo(dotX + widtht * 0.275f, dotY + height * 0.124f, dotX + widtht * 0.469f, dotY + height * 0.079f, dotX + widtht * 0.581f, dotY + height * 0.0f);path.lineTo(dotX + widtht * 1.0f, dotY + height * 0.0f);path.close();
                break;

            case 2:
                // A single contour with no counter: a top bar, the right side down to 0.459, a
                // middle band from y 0.489 to 0.671 sweeping left, the left side below it, and a
                // bottom bar from y 0.819 to 1.0 across the full width. A small left tab runs down
                // to y 0.338.
                path.moveTo(dotX + widtht * 1.0f, dotY + height * 0.97f);path.cubicTo(dotX + widtht * 1.0f, dotY + height * 0.99f, dotX + widtht * 0.985f, dotY + height * 1.0f, dotX + widtht * 0.956f, dotY + height * 1.0f);path.lineTo(dotX + widtht * 0.279f, dotY + height * 1.0f);path.cubicTo(dotX + widtht * 0.202f, dotY + height * 1.0f, dotX + widtht * 0.136f, dotY + height * 0.979f, dotX + widtht * 0.082f, dotY + height * 0.938f);path.cubicTo(dotX + widtht * 0.027f, dotY + height * 0.897f, dotX + widtht * 0.0f, dotY + height * 0.847f, dotX + widtht * 0.0f, dotY + height * 0.789f);path.lineTo(dotX + widtht * 0.0f, dotY + height * 0.701f);path.cubicTo(dotX + widtht * 0.0f, dotY + height * 0.643f, dotX + widtht * 0.027f, dotY + height * 0.593f, dotX + widtht * 0.082f, dotY + height * 0.551f);path.cubicTo(dotX + widtht * 0.136f, dotY + height * 0.51f, dotX + widtht * 0.202f, dotY + height * 0.489f, dotX + widtht * 0.279f, dotY + height * 0.489f);path.lineTo(dotX + widtht * 0.721f, dotY + height * 0.489f);path.cubicTo(dotX + widtht * 0.748f, dotY + height * 0.489f, dotX + widtht * 0.761f, dotY + height * 0.479f, dotX + widtht * 0.761f, dotY + height * 0.459f);path.lineTo(dotX + widtht * 0.761f, dotY + height * 0.211f);path.cubicTo(dotX + widtht * 0.761f, dotY + height * 0.191f, dotX + widtht * 0.748f, dotY + height * 0.181f, dotX + widtht * 0.721f, dotY + height * 0.181f);path.lineTo(dotX + widtht * 0.279f, dotY + height * 0.181f);path.cubicTo(dotX + widtht * 0.252f, dotY + height * 0.181f, dotX + widtht * 0.239f, dotY + height * 0.191f, dotX + widtht * 0.239f, dotY + height * 0.211f);path.lineTo(dotX + widtht * 0.239f, dotY + height * 0.308f);path.cubicTo(dotX + widtht * 0.239f, dotY + height * 0.328f, dotX + widtht * 0.226f, dotY + height * 0.338f, dotX + widtht * 0.199f, dotY + height * 0.338f);path.lineTo(dotX + widtht * 0.04f, dotY + height * 0.338f);path.cubicTo(dotX + widtht * 0.013f, dotY + height * 0.338f, dotX + widtht * 0.0f, dotY + height * 0.328f, dotX + widtht * 0.0f, dotY + height * 0.308f);path.lineTo(dotX + widtht * 0.0f, dotY + height * 0.211f);path.cubicTo(dotX + widtht * 0.0f, dotY + height * 0.153f, dotX + widtht * 0.027f, dotY + height * 0.103f, dotX + widtht * 0.082f, dotY + height * 0.062f);path.cubicTo(dotX + widtht * 0.136f, dotY + height * 0.021f, dotX + widtht * 0.202f, dotY + height * 0.0f, dotX + widtht * 0.279f, dotY + height * 0.0f);path.lineTo(dotX + widtht * 0.721f, dotY + height * 0.0f);path.cubicTo(dotX + widtht * 0.798f, dotY + height * 0.0f, dotX + widtht * 0.864f, dotY + height * 0.021f, dotX + widtht * 0.918f, dotY + height * 0.062f);path.cubicTo(dotX + widtht * 0.973f, dotY + height * 0.103f, dotX + widtht * 1.0f, dotY + height * 0.153f, dotX + widtht * 1.0f, dotY + height * 0.211f);path.lineTo(dotX + widtht * 1.0f, dotY + height * 0.459f);path.cubicTo(dotX + widtht * 1.0f, dotY + height * 0.518f, dotX + widtht * 0.973f, dotY + height * 0.567f, dotX + widtht * 0.918f, dotY + height * 0.609f);path.cubicTo(dotX + widtht * 0.864f, dotY + height * 0.65f, dotX + widtht * 0.798f, dotY + height * 0.671f, dotX + widtht * 0.721f, dotY + height * 0.671f);path.lineTo(dotX + widtht * 0.279f, dotY + height * 0.671f);path.cubicTo(dotX + widtht * 0.252f, dotY + height * 0.671f, dotX + widtht * 0.239f, dotY + height * 0.681f, dotX + widtht * 0.239f, dotY + height * 0.701f);path.lineTo(dotX + widtht * 0.239f, dotY + height * 0.789f);path.cubicTo(dotX + widtht * 0.239f, dotY + height * 0.809f, dotX + widtht * 0.252f, dotY + height * 0.819f, dotX + widtht * 0.279f, dotY + height * 0.819f);path.lineTo(dotX + widtht * 0.96f, dotY + height * 0.819f);path.cubicTo(dotX + widtht * 0.987f, dotY + height * 0.819f, dotX + widtht * 1.0f, dotY + height * 0.829f, dotX + widtht * 1.0f, dotY + height * 0.849f);path.lineTo(dotX + widtht * 1.0f, dotY + height * 0.97f);path.close();
                break;

            case 3:
                // A single contour with three arms reaching left to x 0 or 0.002, at y 0–0.181,
                // 0.406–0.588 and 0.819–1.0. The right side is pinched inward to x 0.893 at its
                // middle (y 0.497).
                path.moveTo(dotX + widtht * 1.0f, dotY + height * 0.789f);path.cubicTo(dotX + widtht * 1.0f, dotY + height * 0.847f, dotX + widtht * 0.973f, dotY + height * 0.897f, dotX + widtht * 0.918f, dotY + height * 0.938f);path.cubicTo(dotX + widtht * 0.864f, dotY + height * 0.979f, dotX + widtht * 0.799f, dotY + height * 1.0f, dotX + widtht * 0.722f, dotY + height * 1.0f);path.lineTo(dotX + widtht * 0.042f, dotY + height * 1.0f);path.cubicTo(dotX + widtht * 0.015f, dotY + height * 1.0f, dotX + widtht * 0.002f, dotY + height * 0.99f, dotX + widtht * 0.002f, dotY + height * 0.97f);path.lineTo(dotX + widtht * 0.002f, dotY + height * 0.849f);path.cubicTo(dotX + widtht * 0.002f, dotY + height * 0.829f, dotX + widtht * 0.015f, dotY + height * 0.819f, dotX + widtht * 0.042f, dotY + height * 0.819f);path.lineTo(dotX + widtht * 0.722f, dotY + height * 0.819f);path.cubicTo(dotX + widtht * 0.748f, dotY + height * 0.819f, dotX + widtht * 0.761f, dotY + height * 0.809f, dotX + widtht * 0.761f, dotY + height * 0.789f);path.lineTo(dotX + widtht * 0.761f, dotY + height * 0.619f);path.cubicTo(dotX + widtht * 0.761f, dotY + height * 0.599f, dotX + widtht * 0.748f, dotY + height * 0.589f, dotX + widtht * 0.722f, dotY + height * 0.589f);path.lineTo(dotX + widtht * 0.04f, dotY + height * 0.588f);path.cubicTo(dotX + widtht * 0.013f, dotY + height * 0.588f, dotX + widtht * 0.0f, dotY + height * 0.578f, dotX + widtht * 0.0f, dotY + height * 0.557f);path.lineTo(dotX + widtht * 0.0f, dotY + height * 0.437f);path.cubicTo(dotX + widtht * 0.0f, dotY + height * 0.416f, dotX + widtht * 0.013f, dotY + height * 0.406f, dotX + widtht * 0.04f, dotY + height * 0.406f);path.lineTo(dotX + widtht * 0.722f, dotY + height * 0.406f);path.cubicTo(dotX + widtht * 0.748f, dotY + height * 0.406f, dotX + widtht * 0.761f, dotY + height * 0.396f, dotX + widtht * 0.761f, dotY + height * 0.376f);path.lineTo(dotX + widtht * 0.761f, dotY + height * 0.211f);path.cubicTo(dotX + widtht * 0.761f, dotY + height * 0.191f, dotX + widtht * 0.748f, dotY + height * 0.181f, dotX + widtht * 0.722f, dotY + height * 0.181f);path.lineTo(dotX + widtht * 0.042f, dotY + height * 0.181f);path.cubicTo(dotX + widtht * 0.015f, dotY + height * 0.181f, dotX + widtht * 0.002f, dotY + height * 0.171f, dotX + widtht * 0.002f, dotY + height * 0.151f);path.lineTo(dotX + widtht * 0.002f, dotY + height * 0.03f);path.cubicTo(dotX + widtht * 0.002f, dotY + height * 0.01f, dotX + widtht * 0.015f, dotY + height * 0.0f, dotX + widtht * 0.042f, dotY + height * 0.0f);path.lineTo(dotX + widtht * 0.722f, dotY + height * 0.0f);path.cubicTo(dotX + widtht * 0.799f, dotY + height * 0.0f, dotX + widtht * 0.864f, dotY + height * 0.021f, dotX + widtht * 0.918f, dotY + height * 0.062f);path.cubicTo(dotX + widtht * 0.973f, dotY + height * 0.103f, dotX + widtht * 1.0f, dotY + height * 0.153f, dotX + widtht * 1.0f, dotY + height * 0.211f);path.lineTo(dotX + widtht * 1.0f, dotY + height * 0.363f);path.cubicTo(dotX + widtht * 1.0f, dotY + height * 0.424f, dotX + widtht * 0.964f, dotY + height * 0.469f, dotX + widtht * 0.893f, dotY + height * 0.497f);path.cubicTo(dotX + widtht * 0.964f, dotY + height * 0.525f, dotX + widtht * 1.0f, dotY + height * 0.57f, dotX + widtht * 1.0f, dotY + height * 0.631f);path.lineTo(dotX + widtht * 1.0f, dotY + height * 0.789f);path.close();
                break;

            case 4:
                // A single contour: a left upright (x 0–0.239) from the top down to the crossbar
                // at y 0.637–0.819, and a right upright (x 0.759–1.0) running the full height.
                path.moveTo(dotX + widtht * 1.0f, dotY + height * 0.97f);path.cubicTo(dotX + widtht * 1.0f, dotY + height * 0.99f, dotX + widtht * 0.987f, dotY + height * 1.0f, dotX + widtht * 0.96f, dotY + height * 1.0f);path.lineTo(dotX + widtht * 0.801f, dotY + height * 1.0f);path.cubicTo(dotX + widtht * 0.775f, dotY + height * 1.0f, dotX + widtht * 0.761f, dotY + height * 0.99f, dotX + widtht * 0.761f, dotY + height * 0.97f);path.lineTo(dotX + widtht * 0.761f, dotY + height * 0.849f);path.cubicTo(dotX + widtht * 0.761f, dotY + height * 0.829f, dotX + widtht * 0.748f, dotY + height * 0.819f, dotX + widtht * 0.722f, dotY + height * 0.819f);path.lineTo(dotX + widtht * 0.278f, dotY + height * 0.819f);path.cubicTo(dotX + widtht * 0.201f, dotY + height * 0.819f, dotX + widtht * 0.136f, dotY + height * 0.798f, dotX + widtht * 0.082f, dotY + height * 0.757f);path.cubicTo(dotX + widtht * 0.027f, dotY + height * 0.716f, dotX + widtht * 0.0f, dotY + height * 0.666f, dotX + widtht * 0.0f, dotY + height * 0.607f);path.lineTo(dotX + widtht * 0.0f, dotY + height * 0.03f);path.cubicTo(dotX + widtht * 0.0f, dotY + height * 0.01f, dotX + widtht * 0.013f, dotY + height * 0.0f, dotX + widtht * 0.04f, dotY + height * 0.0f);path.lineTo(dotX + widtht * 0.199f, dotY + height * 0.0f);path.cubicTo(dotX + widtht * 0.225f, dotY + height * 0.0f, dotX + widtht * 0.239f, dotY + height * 0.01f, dotX + widtht * 0.239f, dotY + height * 0.03f);path.lineTo(dotX + widtht * 0.239f, dotY + height * 0.607f);path.cubicTo(dotX + widtht * 0.239f, dotY + height * 0.627f, dotX + widtht * 0.252f, dotY + height * 0.637f, dotX + widtht * 0.278f, dotY + height * 0.637f);path.lineTo(dotX + widtht * 0.72f, dotY + height * 0.637f);path.cubicTo(dotX + widtht * 0.746f, dotY + height * 0.637f, dotX + widtht * 0.759f, dotY + height * 0.627f, dotX + widtht * 0.759f, dotY + height * 0.607f);path.lineTo(dotX + widtht * 0.759f, dotY + height * 0.03f);path.cubicTo(dotX + widtht * 0.759f, dotY + height * 0.01f, dotX + widtht * 0.773f, dotY + height * 0.0f, dotX + widtht * 0.799f, dotY + height * 0.0f);path.lineTo(dotX + widtht * 0.96f, dotY + height * 0.0f);path.cubicTo(dotX + widtht * 0.97f, dotY + height * 0.0f, dotX + widtht * 0.977f, dotY + height * 0.004f, dotX + widtht * 0.982f, dotY + height * 0.011f);path.cubicTo(dotX + widtht * 0.991f, dotY + height * 0.022f, dotX + widtht * 0.997f, dotY + height * 0.028f, dotX + widtht * 1.0f, dotY + height * 0.03f);path.lineTo(dotX + widtht * 1.0f, dotY + height * 0.97f);path.close();
                break;

            case 5:
                // A single contour: a full-width top bar, the left side down to y 0.376, a middle
                // band from 0.406 to 0.588, the right side, a bottom bar, and a short left stub at
                // y 0.662–0.789.
                path.moveTo(dotX + widtht * 1.0f, dotY + height * 0.789f);path.cubicTo(dotX + widtht * 1.0f, dotY + height * 0.847f, dotX + widtht * 0.973f, dotY + height * 0.897f, dotX + widtht * 0.918f, dotY + height * 0.938f);path.cubicTo(dotX + widtht * 0.864f, dotY + height * 0.979f, dotX + widtht * 0.799f, dotY + height * 1.0f, dotX + widtht * 0.722f, dotY + height * 1.0f);path.lineTo(dotX + widtht * 0.278f, dotY + height * 1.0f);path.cubicTo(dotX + widtht * 0.201f, dotY + height * 1.0f, dotX + widtht * 0.136f, dotY + height * 0.979f, dotX + widtht * 0.082f, dotY + height * 0.938f);path.cubicTo(dotX + widtht * 0.027f, dotY + height * 0.897f, dotX + widtht * 0.0f, dotY + height * 0.847f, dotX + widtht * 0.0f, dotY + height * 0.789f);path.lineTo(dotX + widtht * 0.0f, dotY + height * 0.692f);path.cubicTo(dotX + widtht * 0.0f, dotY + height * 0.672f, dotX + widtht * 0.013f, dotY + height * 0.662f, dotX + widtht * 0.04f, dotY + height * 0.662f);path.lineTo(dotX + widtht * 0.199f, dotY + height * 0.662f);path.cubicTo(dotX + widtht * 0.225f, dotY + height * 0.662f, dotX + widtht * 0.239f, dotY + height * 0.672f, dotX + widtht * 0.239f, dotY + height * 0.692f);path.lineTo(dotX + widtht * 0.239f, dotY + height * 0.789f);path.cubicTo(dotX + widtht * 0.239f, dotY + height * 0.809f, dotX + widtht * 0.252f, dotY + height * 0.819f, dotX + widtht * 0.278f, dotY + height * 0.819f);path.lineTo(dotX + widtht * 0.722f, dotY + height * 0.819f);path.cubicTo(dotX + widtht * 0.748f, dotY + height * 0.819f, dotX + widtht * 0.761f, dotY + height * 0.809f, dotX + widtht * 0.761f, dotY + height * 0.789f);path.lineTo(dotX + widtht * 0.761f, dotY + height * 0.618f);path.cubicTo(dotX + widtht * 0.761f, dotY + height * 0.598f, dotX + widtht * 0.748f, dotY + height * 0.588f, dotX + widtht * 0.722f, dotY + height * 0.588f);path.lineTo(dotX + widtht * 0.278f, dotY + height * 0.588f);path.cubicTo(dotX + widtht * 0.201f, dotY + height * 0.588f, dotX + widtht * 0.136f, dotY + height * 0.567f, dotX + widtht * 0.082f, dotY + height * 0.526f);path.cubicTo(dotX + widtht * 0.027f, dotY + height * 0.484f, dotX + widtht * 0.0f, dotY + height * 0.435f, dotX + widtht * 0.0f, dotY + height * 0.376f);path.lineTo(dotX + widtht * 0.0f, dotY + height * 0.03f);path.cubicTo(dotX + widtht * 0.0f, dotY + height * 0.01f, dotX + widtht * 0.013f, dotY + height * 0.0f, dotX + widtht * 0.04f, dotY + height * 0.0f);path.lineTo(dotX + widtht * 0.956f, dotY + height * 0.0f);path.cubicTo(dotX + widtht * 0.985f, dotY + height * 0.0f, dotX + widtht * 1.0f, dotY + height * 0.01f, dotX + widtht * 1.0f, dotY + height * 0.03f);path.lineTo(dotX + widtht * 1.0f, dotY + height * 0.151f);path.cubicTo(dotX + widtht * 1.0f, dotY + height * 0.171f, dotX + widtht * 0.987f, dotY + height * 0.181f, dotX + widtht * 0.96f, dotY + height * 0.181f);path.lineTo(dotX + widtht * 0.28f, dotY + height * 0.181f);path.cubicTo(dotX + widtht * 0.254f, dotY + height * 0.181f, dotX + widtht * 0.241f, dotY + height * 0.191f, dotX + widtht * 0.241f, dotY + height * 0.211f);path.lineTo(dotX + widtht * 0.241f, dotY + height * 0.376f);path.cubicTo(dotX + widtht * 0.241f, dotY + height * 0.396f, dotX + widtht * 0.254f, dotY + height * 0.406f, dotX + widtht * 0.28f, dotY + height * 0.406f);path.lineTo(dotX + widtht * 0.722f, dotY + height * 0.406f);path.cubicTo(dotX + widtht * 0.799f, dotY + height * 0.406f, dotX + widtht * 0.864f, dotY + height * 0.427f, dotX + widtht * 0.918f, dotY + height * 0.468f);path.cubicTo(dotX + widtht * 0.973f, dotY + height * 0.51f, dotX + widtht * 1.0f, dotY + height * 0.559f, dotX + widtht * 1.0f, dotY + height * 0.618f);path.lineTo(dotX + widtht * 1.0f, dotY + height * 0.789f);path.close();
                break;


            case 6:
                // The outer outline has a top bar whose right end stops at y 0.181, and a middle
                // band starting at y 0.406. It is followed by a counter at x 0.239–0.761 and y
                // 0.588–0.819, traced opposite to the outline, so it stays open.
                path.moveTo(dotX + widtht * 1.0f, dotY + height * 0.789f);path.cubicTo(dotX + widtht * 1.0f, dotY + height * 0.847f, dotX + widtht * 0.973f, dotY + height * 0.897f, dotX + widtht * 0.918f, dotY + height * 0.938f);path.cubicTo(dotX + widtht * 0.864f, dotY + height * 0.979f, dotX + widtht * 0.798f, dotY + height * 1.0f, dotX + widtht * 0.721f, dotY + height * 1.0f);path.lineTo(dotX + widtht * 0.279f, dotY + height * 1.0f);path.cubicTo(dotX + widtht * 0.202f, dotY + height * 1.0f, dotX + widtht * 0.136f, dotY + height * 0.979f, dotX + widtht * 0.082f, dotY + height * 0.938f);path.cubicTo(dotX + widtht * 0.027f, dotY + height * 0.897f, dotX + widtht * 0.0f, dotY + height * 0.847f, dotX + widtht * 0.0f, dotY + height * 0.789f);path.lineTo(dotX + widtht * 0.0f, dotY + height * 0.211f);path.cubicTo(dotX + widtht * 0.0f, dotY + height * 0.153f, dotX + widtht * 0.027f, dotY + height * 0.103f, dotX + widtht * 0.082f, dotY + height * 0.062f);path.cubicTo(dotX + widtht * 0.136f, dotY + height * 0.021f, dotX + widtht * 0.202f, dotY + height * 0.0f, dotX + widtht * 0.279f, dotY + height * 0.0f);path.lineTo(dotX + widtht * 0.96f, dotY + height * 0.0f);path.cubicTo(dotX + widtht * 0.987f, dotY + height * 0.0f, dotX + widtht * 1.0f, dotY + height * 0.01f, dotX + widtht * 1.0f, dotY + height * 0.03f);path.lineTo(dotX + widtht * 1.0f, dotY + height * 0.151f);path.cubicTo(dotX + widtht * 1.0f, dotY + height * 0.171f, dotX + widtht * 0.987f, dotY + height * 0.181f, dotX + widtht * 0.96f, dotY + height * 0.181f);path.lineTo(dotX + widtht * 0.279f, dotY + height * 0.181f);path.cubicTo(dotX + widtht * 0.252f, dotY + height * 0.181f, dotX + widtht * 0.239f, dotY + height * 0.191f, dotX + widtht * 0.239f, dotY + height * 0.211f);path.lineTo(dotX + widtht * 0.239f, dotY + height * 0.376f);path.cubicTo(dotX + widtht * 0.239f, dotY + height * 0.396f, dotX + widtht * 0.252f, dotY + height * 0.406f, dotX + widtht * 0.279f, dotY + height * 0.406f);path.lineTo(dotX + widtht * 0.801f, dotY + height * 0.406f);path.cubicTo(dotX + widtht * 0.855f, dotY + height * 0.406f, dotX + widtht * 0.902f, dotY + height * 0.421f, dotX + widtht * 0.941f, dotY + height * 0.451f);path.cubicTo(dotX + widtht * 0.98f, dotY + height * 0.481f, dotX + widtht * 1.0f, dotY + height * 0.516f, dotX + widtht * 1.0f, dotY + height * 0.557f);path.lineTo(dotX + widtht * 1.0f, dotY + height * 0.789f);path.close();path.moveTo(dotX + widtht * 0.761f, dotY + height * 0.789f);path.lineTo(dotX + widtht * 0.761f, dotY + height * 0.618f);path.cubicTo(dotX + widtht * 0.761f, dotY + height * 0.598f, dotX + widtht * 0.748f, dotY + height * 0.588f, dotX + widtht * 0.721f, dotY + height * 0.588f);path.lineTo(dotX + widtht * 0.279f, dotY + height * 0.588f);path.cubicTo(dotX + widtht * 0.252f, dotY + height * 0.588f, dotX + widtht * 0.239f, dotY + height * 0.598f, dotX + widtht * 0.239f, dotY + height * 0.618f);path.lineTo(dotX + widtht * 0.239f, dotY + height * 0.789f);path.cubicTo(dotX + widtht * 0.239f, dotY + height * 0.809f, dotX + widtht * 0.252f, dotY + height * 0.819f, dotX + widtht * 0.279f, dotY + height * 0.819f);path.lineTo(dotX + widtht * 0.721f, dotY + height * 0.819f);path.cubicTo(dotX + widtht * 0.748f, dotY + height * 0.819f, dotX + widtht * 0.761f, dotY + height * 0.809f, dotX + widtht * 0.761f, dotY + height * 0.789f);path.close();
                break;


            case 7:
                // A single contour: a top bar from y 0 to 0.181 across the full width, and a right
                // upright at x 0.73–1.0 down to y 1.0.
                path.moveTo(dotX + widtht * 1.0f, dotY + height * 0.97f);path.cubicTo(dotX + widtht * 1.0f, dotY + height * 0.99f, dotX + widtht * 0.985f, dotY + height * 1.0f, dotX + widtht * 0.955f, dotY + height * 1.0f);path.lineTo(dotX + widtht * 0.775f, dotY + height * 1.0f);path.cubicTo(dotX + widtht * 0.745f, dotY + height * 1.0f, dotX + widtht * 0.73f, dotY + height * 0.99f, dotX + widtht * 0.73f, dotY + height * 0.97f);path.lineTo(dotX + widtht * 0.73f, dotY + height * 0.211f);path.cubicTo(dotX + widtht * 0.73f, dotY + height * 0.191f, dotX + widtht * 0.715f, dotY + height * 0.181f, dotX + widtht * 0.685f, dotY + height * 0.181f);path.lineTo(dotX + widtht * 0.045f, dotY + height * 0.181f);path.cubicTo(dotX + widtht * 0.015f, dotY + height * 0.181f, dotX + widtht * 0.0f, dotY + height * 0.171f, dotX + widtht * 0.0f, dotY + height * 0.151f);path.lineTo(dotX + widtht * 0.0f, dotY + height * 0.03f);path.cubicTo(dotX + widtht * 0.0f, dotY + height * 0.01f, dotX + widtht * 0.015f, dotY + height * 0.0f, dotX + widtht * 0.045f, dotY + height * 0.0f);path.lineTo(dotX + widtht * 0.775f, dotY + height * 0.0f);path.cubicTo(dotX + widtht * 0.836f, dotY + height * 0.0f, dotX + widtht * 0.889f, dotY + height * 0.015f, dotX + widtht * 0.934f, dotY + height * 0.045f);path.cubicTo(dotX + widtht * 0.978f, dotY + height * 0.074f, dotX + widtht * 1.0f, dotY + height * 0.11f, dotX + widtht * 1.0f, dotY + height * 0.151f);path.lineTo(dotX + widtht * 1.0f, dotY + height * 0.97f);path.close();
                break;


            case 8:
                // The outer outline is pinched inward at mid-height on both sides, at (0.133,
                // 0.497) and (0.867, 0.497). Two counters follow, both traced opposite to it and
                // so left open. The upper counter's bottom edge dips to a point at (0.5, 0.408),
                // and the lower counter's top edge rises to a point at (0.5, 0.589).
                path.moveTo(dotX + widtht * 1.0f, dotY + height * 0.789f);path.cubicTo(dotX + widtht * 1.0f, dotY + height * 0.847f, dotX + widtht * 0.973f, dotY + height * 0.897f, dotX + widtht * 0.918f, dotY + height * 0.938f);path.cubicTo(dotX + widtht * 0.864f, dotY + height * 0.979f, dotX + widtht * 0.798f, dotY + height * 1.0f, dotX + widtht * 0.721f, dotY + height * 1.0f);path.lineTo(dotX + widtht * 0.279f, dotY + height * 1.0f);path.cubicTo(dotX + widtht * 0.202f, dotY + height * 1.0f, dotX + widtht * 0.136f, dotY + height * 0.979f, dotX + widtht * 0.082f, dotY + height * 0.938f);path.cubicTo(dotX + widtht * 0.027f, dotY + height * 0.897f, dotX + widtht * 0.0f, dotY + height * 0.847f, dotX + widtht * 0.0f, dotY + height * 0.789f);path.lineTo(dotX + widtht * 0.0f, dotY + height * 0.663f);path.cubicTo(dotX + widtht * 0.0f, dotY + height * 0.594f, dotX + widtht * 0.045f, dotY + height * 0.538f, dotX + widtht * 0.133f, dotY + height * 0.497f);path.cubicTo(dotX + widtht * 0.045f, dotY + height * 0.456f, dotX + widtht * 0.0f, dotY + height * 0.4f, dotX + widtht * 0.0f, dotY + height * 0.331f);path.lineTo(dotX + widtht * 0.0f, dotY + height * 0.211f);path.cubicTo(dotX + widtht * 0.0f, dotY + height * 0.153f, dotX + widtht * 0.027f, dotY + height * 0.103f, dotX + widtht * 0.082f, dotY + height * 0.062f);path.cubicTo(dotX + widtht * 0.136f, dotY + height * 0.021f, dotX + widtht * 0.202f, dotY + height * 0.0f, dotX + widtht * 0.279f, dotY + height * 0.0f);path.lineTo(dotX + widtht * 0.721f, dotY + height * 0.0f);path.cubicTo(dotX + widtht * 0.798f, dotY + height * 0.0f, dotX + widtht * 0.864f, dotY + height * 0.021f, dotX + widtht * 0.918f, dotY + height * 0.062f);path.cubicTo(dotX + widtht * 0.973f, dotY + height * 0.103f, dotX + widtht * 1.0f, dotY + height * 0.153f, dotX + widtht * 1.0f, dotY + height * 0.211f);path.lineTo(dotX + widtht * 1.0f, dotY + height * 0.331f);path.cubicTo(dotX + widtht * 1.0f, dotY + height * 0.4f, dotX + widtht * 0.955f, dotY + height * 0.456f, dotX + widtht * 0.867f, dotY + height * 0.497f);path.cubicTo(dotX + widtht * 0.955f, dotY + height * 0.538f, dotX + widtht * 1.0f, dotY + height * 0.594f, dotX + widtht * 1.0f, dotY + height * 0.663f);path.lineTo(dotX + widtht * 1.0f, dotY + height * 0.789f);path.close();path.moveTo(dotX + widtht * 0.761f, dotY + height * 0.331f);path.lineTo(dotX + widtht * 0.761f, dotY + height * 0.211f);path.cubicTo(dotX + widtht * 0.761f, dotY + height * 0.191f, dotX + widtht * 0.748f, dotY + height * 0.181f, dotX + widtht * 0.721f, dotY + height * 0.181f);path.lineTo(dotX + widtht * 0.279f, dotY + height * 0.181f);path.cubicTo(dotX + widtht * 0.252f, dotY + height * 0.181f, dotX + widtht * 0.239f, dotY + height * 0.191f, dotX + widtht * 0.239f, dotY + height * 0.211f);path.lineTo(dotX + widtht * 0.239f, dotY + height * 0.331f);path.cubicTo(dotX + widtht * 0.239f, dotY + height * 0.345f, dotX + widtht * 0.252f, dotY + height * 0.355f, dotX + widtht * 0.279f, dotY + height * 0.361f);path.lineTo(dotX + widtht * 0.5f, dotY + height * 0.408f);path.lineTo(dotX + widtht * 0.508f, dotY + height * 0.406f);path.lineTo(dotX + widtht * 0.721f, dotY + height * 0.361f);path.cubicTo(dotX + widtht * 0.748f, dotY + height * 0.355f, dotX + widtht * 0.761f, dotY + height * 0.345f, dotX + widtht * 0.761f, dotY + height * 0.331f);path.close();path.moveTo(dotX + widtht * 0.761f, dotY + height * 0.789f);path.lineTo(dotX + widtht * 0.761f, dotY + height * 0.663f);path.cubicTo(dotX + widtht * 0.761f, dotY + height * 0.648f, dotX + widtht * 0.748f, dotY + height * 0.638f, dotX + widtht * 0.721f, dotY + height * 0.633f);path.lineTo(dotX + widtht * 0.5f, dotY + height * 0.589f);path.lineTo(dotX + widtht * 0.279f, dotY + height * 0.633f);path.cubicTo(dotX + widtht * 0.252f, dotY + height * 0.638f, dotX + widtht * 0.239f, dotY + height * 0.648f, dotX + widtht * 0.239f, dotY + height * 0.663f);path.lineTo(dotX + widtht * 0.239f, dotY + height * 0.789f);path.cubicTo(dotX + widtht * 0.239f, dotY + height * 0.809f, dotX + widtht * 0.252f, dotY + height * 0.819f, dotX + widtht * 0.279f, dotY + height * 0.819f);path.lineTo(dotX + widtht * 0.721f, dotY + height * 0.819f);path.cubicTo(dotX + widtht * 0.748f, dotY + height * 0.819f, dotX + widtht * 0.761f, dotY + height * 0.809f, dotX + widtht * 0.761f, dotY + height * 0.789f);path.close();
                break;


            case 9:
                // The outer outline's bottom arm reaches left to x 0, and a middle band's lower
                // edge lies at y 0.594. The counter at x 0.239–0.761 and y 0.181–0.412 is traced
                // opposite, so it stays open.
                path.moveTo(dotX + widtht * 1.0f, dotY + height * 0.789f);path.cubicTo(dotX + widtht * 1.0f, dotY + height * 0.847f, dotX + widtht * 0.973f, dotY + height * 0.897f, dotX + widtht * 0.918f, dotY + height * 0.938f);path.cubicTo(dotX + widtht * 0.864f, dotY + height * 0.979f, dotX + widtht * 0.798f, dotY + height * 1.0f, dotX + widtht * 0.721f, dotY + height * 1.0f);path.lineTo(dotX + widtht * 0.04f, dotY + height * 1.0f);path.cubicTo(dotX + widtht * 0.013f, dotY + height * 1.0f, dotX + widtht * 0.0f, dotY + height * 0.99f, dotX + widtht * 0.0f, dotY + height * 0.97f);path.lineTo(dotX + widtht * 0.0f, dotY + height * 0.849f);path.cubicTo(dotX + widtht * 0.0f, dotY + height * 0.829f, dotX + widtht * 0.013f, dotY + height * 0.819f, dotX + widtht * 0.04f, dotY + height * 0.819f);path.lineTo(dotX + widtht * 0.721f, dotY + height * 0.819f);path.cubicTo(dotX + widtht * 0.748f, dotY + height * 0.819f, dotX + widtht * 0.761f, dotY + height * 0.809f, dotX + widtht * 0.761f, dotY + height * 0.789f);path.lineTo(dotX + widtht * 0.761f, dotY + height * 0.624f);path.cubicTo(dotX + widtht * 0.761f, dotY + height * 0.604f, dotX + widtht * 0.748f, dotY + height * 0.594f, dotX + widtht * 0.721f, dotY + height * 0.594f);path.lineTo(dotX + widtht * 0.199f, dotY + height * 0.594f);path.cubicTo(dotX + widtht * 0.145f, dotY + height * 0.594f, dotX + widtht * 0.098f, dotY + height * 0.579f, dotX + widtht * 0.059f, dotY + height * 0.549f);path.cubicTo(dotX + widtht * 0.02f, dotY + height * 0.519f, dotX + widtht * 0.0f, dotY + height * 0.484f, dotX + widtht * 0.0f, dotY + height * 0.443f);path.lineTo(dotX + widtht * 0.0f, dotY + height * 0.211f);path.cubicTo(dotX + widtht * 0.0f, dotY + height * 0.153f, dotX + widtht * 0.027f, dotY + height * 0.103f, dotX + widtht * 0.082f, dotY + height * 0.062f);path.cubicTo(dotX + widtht * 0.136f, dotY + height * 0.021f, dotX + widtht * 0.202f, dotY + height * 0.0f, dotX + widtht * 0.279f, dotY + height * 0.0f);path.lineTo(dotX + widtht * 0.721f, dotY + height * 0.0f);path.cubicTo(dotX + widtht * 0.798f, dotY + height * 0.0f, dotX + widtht * 0.864f, dotY + height * 0.021f, dotX + widtht * 0.918f, dotY + height * 0.062f);path.cubicTo(dotX + widtht * 0.973f, dotY + height * 0.103f, dotX + widtht * 1.0f, dotY + height * 0.153f, dotX + widtht * 1.0f, dotY + height * 0.211f);path.lineTo(dotX + widtht * 1.0f, dotY + height * 0.789f);path.close();path.moveTo(dotX + widtht * 0.761f, dotY + height * 0.382f);path.lineTo(dotX + widtht * 0.761f, dotY + height * 0.211f);path.cubicTo(dotX + widtht * 0.761f, dotY + height * 0.191f, dotX + widtht * 0.748f, dotY + height * 0.181f, dotX + widtht * 0.721f, dotY + height * 0.181f);path.lineTo(dotX + widtht * 0.279f, dotY + height * 0.181f);path.cubicTo(dotX + widtht * 0.252f, dotY + height * 0.181f, dotX + widtht * 0.239f, dotY + height * 0.191f, dotX + widtht * 0.239f, dotY + height * 0.211f);path.lineTo(dotX + widtht * 0.239f, dotY + height * 0.382f);path.cubicTo(dotX + widtht * 0.239f, dotY + height * 0.402f, dotX + widtht * 0.252f, dotY + height * 0.412f, dotX + widtht * 0.279f, dotY + height * 0.412f);path.lineTo(dotX + widtht * 0.721f, dotY + height * 0.412f);path.cubicTo(dotX + widtht * 0.748f, dotY + height * 0.412f, dotX + widtht * 0.761f, dotY + height * 0.402f, dotX + widtht * 0.761f, dotY + height * 0.382f);path.close();
                break;

            case 10:
                // Two separate shapes in one path. On the left is an upright at x 0.086–0.234 with
                // a tab out to x 0 along y 0–0.181. On the right is a ring from x 0.382 to 1.0
                // whose opposite-direction counter, at x 0.53–0.852 and y 0.181–0.819, stays open.
                path.moveTo(dotX + widtht * 0.234f, dotY + height * 0.97f);path.cubicTo(dotX + widtht * 0.234f, dotY + height * 0.99f, dotX + widtht * 0.226f, dotY + height * 1.0f, dotX + widtht * 0.209f, dotY + height * 1.0f);path.lineTo(dotX + widtht * 0.111f, dotY + height * 1.0f);path.cubicTo(dotX + widtht * 0.094f, dotY + height * 1.0f, dotX + widtht * 0.086f, dotY + height * 0.99f, dotX + widtht * 0.086f, dotY + height * 0.97f);path.lineTo(dotX + widtht * 0.086f, dotY + height * 0.181f);path.lineTo(dotX + widtht * 0.025f, dotY + height * 0.181f);path.cubicTo(dotX + widtht * 0.008f, dotY + height * 0.181f, dotX + widtht * 0.0f, dotY + height * 0.171f, dotX + widtht * 0.0f, dotY + height * 0.151f);path.lineTo(dotX + widtht * 0.0f, dotY + height * 0.03f);path.cubicTo(dotX + widtht * 0.0f, dotY + height * 0.01f, dotX + widtht * 0.008f, dotY + height * 0.0f, dotX + widtht * 0.025f, dotY + height * 0.0f);path.lineTo(dotX + widtht * 0.209f, dotY + height * 0.0f);path.cubicTo(dotX + widtht * 0.226f, dotY + height * 0.0f, dotX + widtht * 0.234f, dotY + height * 0.01f, dotX + widtht * 0.234f, dotY + height * 0.03f);path.lineTo(dotX + widtht * 0.234f, dotY + height * 0.97f);path.close();path.moveTo(dotX + widtht * 1.0f, dotY + height * 0.789f);path.cubicTo(dotX + widtht * 1.0f, dotY + height * 0.847f, dotX + widtht * 0.983f, dotY + height * 0.897f, dotX + widtht * 0.95f, dotY + height * 0.938f);path.cubicTo(dotX + widtht * 0.916f, dotY + height * 0.979f, dotX + widtht * 0.875f, dotY + height * 1.0f, dotX + widtht * 0.828f, dotY + height * 1.0f);path.lineTo(dotX + widtht * 0.554f, dotY + height * 1.0f);path.cubicTo(dotX + widtht * 0.507f, dotY + height * 1.0f, dotX + widtht * 0.466f, dotY + height * 0.979f, dotX + widtht * 0.432f, dotY + height * 0.938f);path.cubicTo(dotX + widtht * 0.399f, dotY + height * 0.897f, dotX + widtht * 0.382f, dotY + height * 0.847f, dotX + widtht * 0.382f, dotY + height * 0.789f);path.lineTo(dotX + widtht * 0.382f, dotY + height * 0.211f);path.cubicTo(dotX + widtht * 0.382f, dotY + height * 0.153f, dotX + widtht * 0.399f, dotY + height * 0.103f, dotX + widtht * 0.432f, dotY + height * 0.062f);path.cubicTo(dotX + widtht * 0.466f, dotY + height * 0.021f, dotX + widtht * 0.507f, dotY + height * 0.0f, dotX + widtht * 0.554f, dotY + height * 0.0f);path.lineTo(dotX + widtht * 0.828f, dotY + height * 0.0f);path.cubicTo(dotX + widtht * 0.875f, dotY + height * 0.0f, dotX + widtht * 0.916f, dotY + height * 0.021f, dotX + widtht * 0.95f, dotY + height * 0.062f);path.cubicTo(dotX + widtht * 0.983f, dotY + height * 0.103f, dotX + widtht * 1.0f, dotY + height * 0.153f, dotX + widtht * 1.0f, dotY + height * 0.211f);path.lineTo(dotX + widtht * 1.0f, dotY + height * 0.789f);path.close();path.moveTo(dotX + widtht * 0.852f, dotY + height * 0.789f);path.lineTo(dotX + widtht * 0.852f, dotY + height * 0.211f);path.cubicTo(dotX + widtht * 0.852f, dotY + height * 0.191f, dotX + widtht * 0.844f, dotY + height * 0.181f, dotX + widtht * 0.828f, dotY + height * 0.181f);path.lineTo(dotX + widtht * 0.554f, dotY + height * 0.181f);path.cubicTo(dotX + widtht * 0.538f, dotY + height * 0.181f, dotX + widtht * 0.53f, dotY + height * 0.191f, dotX + widtht * 0.53f, dotY + height * 0.211f);path.lineTo(dotX + widtht * 0.53f, dotY + height * 0.789f);path.cubicTo(dotX + widtht * 0.53f, dotY + height * 0.809f, dotX + widtht * 0.538f, dotY + height * 0.819f, dotX + widtht * 0.554f, dotY + height * 0.819f);path.lineTo(dotX + widtht * 0.828f, dotY + height * 0.819f);path.cubicTo(dotX + widtht * 0.844f, dotY + height * 0.819f, dotX + widtht * 0.852f, dotY + height * 0.809f, dotX + widtht * 0.852f, dotY + height * 0.789f);path.close();
                break;

            // Unknown targets leave the path untouched.
            default:
                break;
        }

        // Returns the path whether or not any case matched.
        return path;
    }



    // Builds the outline of a digit (0-9) or of shape 10, scaled to w x h and offset by (startX, startY)
    public Path getNumber3DPath(final int number, final float w, final float h, final float startX, final float startY) {

        // Returns a new Path each call. Coordinates use the same scaling as getNumberPath, so with
        // equal w, h and offsets the pieces line up with that method's outline for the same
        // number.
        Path path = new Path();
        // The if chain below tests type against 0 to 10. Any other value matches nothing and an
        // empty Path is returned.
        int type = number;
        if(type == 0) //"0"
        {
            // The first contour retraces the counter that getNumberPath(0) leaves open, here
            // running counter-clockwise on screen.
            path.moveTo(0.279F*w + startX, 0.819F*h + startY);
            path.lineTo(0.721F*w + startX, 0.819F*h + startY);
            path.cubicTo(0.748F*w + startX, 0.819F*h + startY, 0.761F*w + startX, 0.809F*h + startY, 0.761F*w + startX, 0.789F*h + startY);
            path.lineTo(0.761F*w + startX, 0.211F*h + startY);
            path.cubicTo(0.761F*w + startX, 0.191F*h + startY, 0.748F*w + startX, 0.181F*h + startY, 0.721F*w + startX, 0.181F*h + startY);
            path.lineTo(0.279F*w + startX, 0.181F*h + startY);
            path.cubicTo(0.252F*w + startX, 0.181F*h + startY, 0.239F*w + startX, 0.191F*h + startY, 0.239F*w + startX, 0.211F*h + startY);
            path.lineTo(0.239F*w + startX, 0.789F*h + startY);
            path.cubicTo(0.239F*w + startX, 0.809F*h + startY, 0.252F*w + startX, 0.819F*h + startY, 0.279F*w + startX, 0.819F*h + startY);
            path.close();
            // A smaller rounded box at x 0.338–0.662 and y 0.302–0.698, traced clockwise, opposite
            // to the previous contour. Under the default winding rule the fill is the band between
            // the two, lying inside the flat glyph's counter. This same box edge reappears in most
            // of the other types.
            path.moveTo(0.338F*w + startX, 0.321F*h + startY);
            path.cubicTo(0.338F*w + startX, 0.318F*h + startY, 0.339F*w + startX, 0.315F*h + startY, 0.34F*w + startX, 0.313F*h + startY);
            path.cubicTo(0.341F*w + startX, 0.311F*h + startY, 0.342F*w + startX, 0.309F*h + startY, 0.344F*w + startX, 0.307F*h + startY);
            path.cubicTo(0.346F*w + startX, 0.305F*h + startY, 0.349F*w + startX, 0.304F*h + startY, 0.352F*w + startX, 0.304F*h + startY);
            path.cubicTo(0.355F*w + startX, 0.303F*h + startY, 0.359F*w + startX, 0.302F*h + startY, 0.363F*w + startX, 0.302F*h + startY);
            path.lineTo(0.637F*w + startX, 0.302F*h + startY);
            path.cubicTo(0.641F*w + startX, 0.302F*h + startY, 0.645F*w + startX, 0.303F*h + startY, 0.648F*w + startX, 0.304F*h + startY);
            path.cubicTo(0.651F*w + startX, 0.304F*h + startY, 0.654F*w + startX, 0.305F*h + startY, 0.656F*w + startX, 0.307F*h + startY);
            path.cubicTo(0.658F*w + startX, 0.309F*h + startY, 0.659F*w + startX, 0.311F*h + startY, 0.66F*w + startX, 0.313F*h + startY);
            path.cubicTo(0.661F*w + startX, 0.315F*h + startY, 0.662F*w + startX, 0.318F*h + startY, 0.662F*w + startX, 0.321F*h + startY);
            path.lineTo(0.662F*w + startX, 0.679F*h + startY);
            path.cubicTo(0.662F*w + startX, 0.682F*h + startY, 0.661F*w + startX, 0.685F*h + startY, 0.66F*w + startX, 0.687F*h + startY);
            path.cubicTo(0.659F*w + startX, 0.689F*h + startY, 0.658F*w + startX, 0.691F*h + startY, 0.656F*w + startX, 0.693F*h + startY);
            path.cubicTo(0.654F*w + startX, 0.695F*h + startY, 0.651F*w + startX, 0.696F*h + startY, 0.648F*w + startX, 0.696F*h + startY);
            path.cubicTo(0.645F*w + startX, 0.697F*h + startY, 0.641F*w + startX, 0.698F*h + startY, 0.637F*w + startX, 0.698F*h + startY);
            path.lineTo(0.363F*w + startX, 0.698F*h + startY);
            path.cubicTo(0.359F*w + startX, 0.698F*h + startY, 0.355F*w + startX, 0.697F*h + startY, 0.352F*w + startX, 0.696F*h + startY);
            path.cubicTo(0.349F*w + startX, 0.696F*h + startY, 0.346F*w + startX, 0.695F*h + startY, 0.344F*w + startX, 0.693F*h + startY);
            path.cubicTo(0.342F*w + startX, 0.691F*h + startY, 0.341F*w + startX, 0.689F*h + startY, 0.34F*w + startX, 0.687F*h + startY);
            path.cubicTo(0.339F*w + startX, 0.685F*h + startY, 0.338F*w + startX, 0.682F*h + startY, 0.338F*w + startX, 0.679F*h + startY);
            path.lineTo(0.338F*w + startX, 0.321F*h + startY);
            path.close();
        }
        else if(type == 1) //"1"
        {
            // A single band starting on the same curve as getNumberPath(1)'s lower wedge edge,
            // from (0.389, 0.249) to (0, 0.295), and closing along a second edge down to y
            // 0.352–0.373. It tapers to a point at x 0 and is about 0.1 of the height deep at x
            // 0.389.
            path.moveTo(0.389F*w + startX, 0.249F*h + startY);
            path.cubicTo(0.25F*w + startX, 0.276F*h + startY, 0.12F*w + startX, 0.292F*h + startY, 0.0F*w + startX, 0.295F*h + startY);
            path.lineTo(0.19F*w + startX, 0.373F*h + startY);
            path.cubicTo(0.209F*w + startX, 0.373F*h + startY, 0.227F*w + startX, 0.372F*h + startY, 0.247F*w + startX, 0.37F*h + startY);
            path.cubicTo(0.266F*w + startX, 0.369F*h + startY, 0.286F*w + startX, 0.367F*h + startY, 0.306F*w + startX, 0.364F*h + startY);
            path.cubicTo(0.326F*w + startX, 0.362F*h + startY, 0.347F*w + startX, 0.359F*h + startY, 0.368F*w + startX, 0.356F*h + startY);
            path.cubicTo(0.375F*w + startX, 0.354F*h + startY, 0.382F*w + startX, 0.353F*h + startY, 0.389F*w + startX, 0.352F*h + startY);
            path.lineTo(0.389F*w + startX, 0.249F*h + startY);
            path.close();
        }
        else if(type == 2) //"2"
        {
            // The first contour fills the lower region between the flat glyph's inner edges (x
            // 0.239, y 0.671–0.819) and the bottom of the 0.338–0.698 box. A slanted run from
            // about (0.8, 0.7) reaches out to (0.989, 0.825) on the right. The many near-zero
            // cubics only trace that corner and add no visible area.
            path.moveTo(0.989F*w + startX, 0.825F*h + startY);
            path.cubicTo(0.961F*w + startX, 0.807F*h + startY, 0.928F*w + startX, 0.785F*h + startY, 0.896F*w + startX, 0.764F*h + startY);
            path.lineTo(0.803F*w + startX, 0.702F*h + startY);
            path.cubicTo(0.803F*w + startX, 0.701F*h + startY, 0.802F*w + startX, 0.701F*h + startY, 0.802F*w + startX, 0.701F*h + startY);
            path.cubicTo(0.801F*w + startX, 0.701F*h + startY, 0.801F*w + startX, 0.7F*h + startY, 0.8F*w + startX, 0.7F*h + startY);
            path.cubicTo(0.8F*w + startX, 0.7F*h + startY, 0.8F*w + startX, 0.7F*h + startY, 0.8F*w + startX, 0.7F*h + startY);
            path.cubicTo(0.799F*w + startX, 0.7F*h + startY, 0.798F*w + startX, 0.7F*h + startY, 0.798F*w + startX, 0.699F*h + startY);
            path.cubicTo(0.797F*w + startX, 0.699F*h + startY, 0.797F*w + startX, 0.699F*h + startY, 0.796F*w + startX, 0.699F*h + startY);
            path.cubicTo(0.796F*w + startX, 0.699F*h + startY, 0.796F*w + startX, 0.699F*h + startY, 0.796F*w + startX, 0.699F*h + startY);
            path.cubicTo(0.796F*w + startX, 0.699F*h + startY, 0.796F*w + startX, 0.699F*h + startY, 0.796F*w + startX, 0.699F*h + startY);
            path.cubicTo(0.795F*w + startX, 0.698F*h + startY, 0.794F*w + startX, 0.698F*h + startY, 0.793F*w + startX, 0.698F*h + startY);
            path.cubicTo(0.792F*w + startX, 0.698F*h + startY, 0.792F*w + startX, 0.698F*h + startY, 0.791F*w + startX, 0.698F*h + startY);
            path.cubicTo(0.791F*w + startX, 0.698F*h + startY, 0.791F*w + startX, 0.698F*h + startY, 0.791F*w + startX, 0.698F*h + startY);
            path.cubicTo(0.789F*w + startX, 0.698F*h + startY, 0.787F*w + startX, 0.698F*h + startY, 0.785F*w + startX, 0.698F*h + startY);
            path.lineTo(0.363F*w + startX, 0.698F*h + startY);
            path.cubicTo(0.359F*w + startX, 0.698F*h + startY, 0.355F*w + startX, 0.697F*h + startY, 0.352F*w + startX, 0.696F*h + startY);
            path.cubicTo(0.349F*w + startX, 0.696F*h + startY, 0.346F*w + startX, 0.695F*h + startY, 0.344F*w + startX, 0.693F*h + startY);
            path.cubicTo(0.342F*w + startX, 0.691F*h + startY, 0.341F*w + startX, 0.689F*h + startY, 0.34F*w + startX, 0.687F*h + startY);
            path.cubicTo(0.339F*w + startX, 0.685F*h + startY, 0.338F*w + startX, 0.682F*h + startY, 0.338F*w + startX, 0.679F*h + startY);
            path.lineTo(0.338F*w + startX, 0.671F*h + startY);
            path.lineTo(0.279F*w + startX, 0.671F*h + startY);
            path.cubicTo(0.252F*w + startX, 0.671F*h + startY, 0.239F*w + startX, 0.681F*h + startY, 0.239F*w + startX, 0.701F*h + startY);
            path.lineTo(0.239F*w + startX, 0.789F*h + startY);
            path.cubicTo(0.239F*w + startX, 0.809F*h + startY, 0.252F*w + startX, 0.819F*h + startY, 0.279F*w + startX, 0.819F*h + startY);
            path.lineTo(0.839F*w + startX, 0.819F*h + startY);
            path.lineTo(0.957F*w + startX, 0.819F*h + startY);
            path.lineTo(0.96F*w + startX, 0.819F*h + startY);
            path.cubicTo(0.973F*w + startX, 0.819F*h + startY, 0.983F*w + startX, 0.821F*h + startY, 0.989F*w + startX, 0.826F*h + startY);
            path.cubicTo(0.989F*w + startX, 0.826F*h + startY, 0.989F*w + startX, 0.825F*h + startY, 0.989F*w + startX, 0.825F*h + startY);
            path.close();
            // The second contour fills the upper counter region around the box's top, between y
            // 0.181 and 0.489. A slanted tail runs from (0.202, 0.398) out to (0.019, 0.335) on
            // the left. Repeated lineTo points at y 0.338 add no length.
            path.moveTo(0.019F*w + startX, 0.335F*h + startY);
            path.lineTo(0.202F*w + startX, 0.398F*h + startY);
            path.cubicTo(0.202F*w + startX, 0.398F*h + startY, 0.203F*w + startX, 0.398F*h + startY, 0.203F*w + startX, 0.398F*h + startY);
            path.cubicTo(0.204F*w + startX, 0.399F*h + startY, 0.204F*w + startX, 0.399F*h + startY, 0.204F*w + startX, 0.399F*h + startY);
            path.cubicTo(0.204F*w + startX, 0.399F*h + startY, 0.204F*w + startX, 0.399F*h + startY, 0.204F*w + startX, 0.399F*h + startY);
            path.cubicTo(0.204F*w + startX, 0.399F*h + startY, 0.204F*w + startX, 0.399F*h + startY, 0.204F*w + startX, 0.399F*h + startY);
            path.cubicTo(0.205F*w + startX, 0.399F*h + startY, 0.206F*w + startX, 0.399F*h + startY, 0.208F*w + startX, 0.399F*h + startY);
            path.cubicTo(0.208F*w + startX, 0.399F*h + startY, 0.208F*w + startX, 0.399F*h + startY, 0.208F*w + startX, 0.399F*h + startY);
            path.cubicTo(0.209F*w + startX, 0.399F*h + startY, 0.209F*w + startX, 0.399F*h + startY, 0.209F*w + startX, 0.4F*h + startY);
            path.cubicTo(0.21F*w + startX, 0.4F*h + startY, 0.21F*w + startX, 0.4F*h + startY, 0.211F*w + startX, 0.4F*h + startY);
            path.cubicTo(0.212F*w + startX, 0.4F*h + startY, 0.213F*w + startX, 0.4F*h + startY, 0.215F*w + startX, 0.4F*h + startY);
            path.lineTo(0.314F*w + startX, 0.4F*h + startY);
            path.cubicTo(0.318F*w + startX, 0.4F*h + startY, 0.321F*w + startX, 0.399F*h + startY, 0.324F*w + startX, 0.399F*h + startY);
            path.cubicTo(0.327F*w + startX, 0.398F*h + startY, 0.33F*w + startX, 0.397F*h + startY, 0.332F*w + startX, 0.395F*h + startY);
            path.cubicTo(0.334F*w + startX, 0.394F*h + startY, 0.336F*w + startX, 0.392F*h + startY, 0.337F*w + startX, 0.389F*h + startY);
            path.cubicTo(0.338F*w + startX, 0.387F*h + startY, 0.338F*w + startX, 0.384F*h + startY, 0.338F*w + startX, 0.381F*h + startY);
            path.lineTo(0.338F*w + startX, 0.321F*h + startY);
            path.cubicTo(0.338F*w + startX, 0.318F*h + startY, 0.339F*w + startX, 0.315F*h + startY, 0.34F*w + startX, 0.313F*h + startY);
            path.cubicTo(0.341F*w + startX, 0.311F*h + startY, 0.342F*w + startX, 0.309F*h + startY, 0.344F*w + startX, 0.307F*h + startY);
            path.cubicTo(0.346F*w + startX, 0.305F*h + startY, 0.349F*w + startX, 0.304F*h + startY, 0.352F*w + startX, 0.304F*h + startY);
            path.cubicTo(0.355F*w + startX, 0.303F*h + startY, 0.359F*w + startX, 0.302F*h + startY, 0.363F*w + startX, 0.302F*h + startY);
            path.lineTo(0.637F*w + startX, 0.302F*h + startY);
            path.cubicTo(0.641F*w + startX, 0.302F*h + startY, 0.645F*w + startX, 0.303F*h + startY, 0.648F*w + startX, 0.304F*h + startY);
            path.cubicTo(0.651F*w + startX, 0.304F*h + startY, 0.654F*w + startX, 0.305F*h + startY, 0.656F*w + startX, 0.307F*h + startY);
            path.cubicTo(0.658F*w + startX, 0.309F*h + startY, 0.659F*w + startX, 0.311F*h + startY, 0.66F*w + startX, 0.313F*h + startY);
            path.cubicTo(0.661F*w + startX, 0.315F*h + startY, 0.662F*w + startX, 0.318F*h + startY, 0.662F*w + startX, 0.321F*h + startY);
            path.lineTo(0.662F*w + startX, 0.475F*h + startY);
            path.cubicTo(0.662F*w + startX, 0.477F*h + startY, 0.661F*w + startX, 0.48F*h + startY, 0.661F*w + startX, 0.482F*h + startY);
            path.cubicTo(0.66F*w + startX, 0.482F*h + startY, 0.66F*w + startX, 0.482F*h + startY, 0.66F*w + startX, 0.483F*h + startY);
            path.cubicTo(0.66F*w + startX, 0.485F*h + startY, 0.658F*w + startX, 0.486F*h + startY, 0.657F*w + startX, 0.488F*h + startY);
            path.cubicTo(0.656F*w + startX, 0.488F*h + startY, 0.655F*w + startX, 0.489F*h + startY, 0.654F*w + startX, 0.489F*h + startY);
            path.lineTo(0.721F*w + startX, 0.489F*h + startY);
            path.cubicTo(0.748F*w + startX, 0.489F*h + startY, 0.761F*w + startX, 0.479F*h + startY, 0.761F*w + startX, 0.459F*h + startY);
            path.lineTo(0.761F*w + startX, 0.211F*h + startY);
            path.cubicTo(0.761F*w + startX, 0.191F*h + startY, 0.748F*w + startX, 0.181F*h + startY, 0.721F*w + startX, 0.181F*h + startY);
            path.lineTo(0.279F*w + startX, 0.181F*h + startY);
            path.cubicTo(0.252F*w + startX, 0.181F*h + startY, 0.239F*w + startX, 0.191F*h + startY, 0.239F*w + startX, 0.211F*h + startY);
            path.lineTo(0.239F*w + startX, 0.308F*h + startY);
            path.cubicTo(0.239F*w + startX, 0.328F*h + startY, 0.226F*w + startX, 0.338F*h + startY, 0.199F*w + startX, 0.338F*h + startY);
            path.lineTo(0.19F*w + startX, 0.338F*h + startY);
            path.lineTo(0.19F*w + startX, 0.338F*h + startY);
            path.lineTo(0.079F*w + startX, 0.338F*h + startY);
            path.lineTo(0.079F*w + startX, 0.338F*h + startY);
            path.lineTo(0.04F*w + startX, 0.338F*h + startY);
            path.cubicTo(0.031F*w + startX, 0.338F*h + startY, 0.024F*w + startX, 0.337F*h + startY, 0.018F*w + startX, 0.335F*h + startY);
            path.cubicTo(0.018F*w + startX, 0.335F*h + startY, 0.018F*w + startX, 0.335F*h + startY, 0.019F*w + startX, 0.335F*h + startY);
            path.close();
        }
        else if(type == 3) //"3"
        {
            // The first contour fills between the lower arm's inner edges and the box's bottom,
            // and slants out to the lower-left corner at (0.013, 0.825).
            path.moveTo(0.761F*w + startX, 0.789F*h + startY);
            path.lineTo(0.761F*w + startX, 0.619F*h + startY);
            path.cubicTo(0.761F*w + startX, 0.599F*h + startY, 0.748F*w + startX, 0.589F*h + startY, 0.722F*w + startX, 0.589F*h + startY);
            path.lineTo(0.662F*w + startX, 0.589F*h + startY);
            path.lineTo(0.662F*w + startX, 0.679F*h + startY);
            path.cubicTo(0.662F*w + startX, 0.682F*h + startY, 0.662F*w + startX, 0.685F*h + startY, 0.661F*w + startX, 0.687F*h + startY);
            path.cubicTo(0.66F*w + startX, 0.689F*h + startY, 0.658F*w + startX, 0.691F*h + startY, 0.656F*w + startX, 0.693F*h + startY);
            path.cubicTo(0.654F*w + startX, 0.695F*h + startY, 0.651F*w + startX, 0.696F*h + startY, 0.648F*w + startX, 0.696F*h + startY);
            path.cubicTo(0.645F*w + startX, 0.697F*h + startY, 0.642F*w + startX, 0.698F*h + startY, 0.637F*w + startX, 0.698F*h + startY);
            path.lineTo(0.216F*w + startX, 0.698F*h + startY);
            path.cubicTo(0.214F*w + startX, 0.698F*h + startY, 0.212F*w + startX, 0.698F*h + startY, 0.21F*w + startX, 0.698F*h + startY);
            path.cubicTo(0.21F*w + startX, 0.698F*h + startY, 0.21F*w + startX, 0.698F*h + startY, 0.21F*w + startX, 0.698F*h + startY);
            path.cubicTo(0.21F*w + startX, 0.698F*h + startY, 0.209F*w + startX, 0.698F*h + startY, 0.208F*w + startX, 0.698F*h + startY);
            path.cubicTo(0.207F*w + startX, 0.698F*h + startY, 0.206F*w + startX, 0.698F*h + startY, 0.206F*w + startX, 0.699F*h + startY);
            path.cubicTo(0.206F*w + startX, 0.699F*h + startY, 0.205F*w + startX, 0.699F*h + startY, 0.205F*w + startX, 0.699F*h + startY);
            path.cubicTo(0.205F*w + startX, 0.699F*h + startY, 0.205F*w + startX, 0.699F*h + startY, 0.205F*w + startX, 0.699F*h + startY);
            path.cubicTo(0.205F*w + startX, 0.699F*h + startY, 0.204F*w + startX, 0.699F*h + startY, 0.204F*w + startX, 0.699F*h + startY);
            path.cubicTo(0.203F*w + startX, 0.7F*h + startY, 0.202F*w + startX, 0.7F*h + startY, 0.202F*w + startX, 0.7F*h + startY);
            path.cubicTo(0.201F*w + startX, 0.7F*h + startY, 0.201F*w + startX, 0.7F*h + startY, 0.201F*w + startX, 0.7F*h + startY);
            path.cubicTo(0.201F*w + startX, 0.7F*h + startY, 0.2F*w + startX, 0.701F*h + startY, 0.2F*w + startX, 0.701F*h + startY);
            path.cubicTo(0.199F*w + startX, 0.701F*h + startY, 0.199F*w + startX, 0.701F*h + startY, 0.198F*w + startX, 0.702F*h + startY);
            path.cubicTo(0.143F*w + startX, 0.739F*h + startY, 0.069F*w + startX, 0.788F*h + startY, 0.013F*w + startX, 0.825F*h + startY);
            path.cubicTo(0.013F*w + startX, 0.826F*h + startY, 0.013F*w + startX, 0.826F*h + startY, 0.013F*w + startX, 0.826F*h + startY);
            path.cubicTo(0.019F*w + startX, 0.821F*h + startY, 0.029F*w + startX, 0.819F*h + startY, 0.042F*w + startX, 0.819F*h + startY);
            path.lineTo(0.045F*w + startX, 0.819F*h + startY);
            path.lineTo(0.162F*w + startX, 0.819F*h + startY);
            path.lineTo(0.722F*w + startX, 0.819F*h + startY);
            path.cubicTo(0.748F*w + startX, 0.819F*h + startY, 0.761F*w + startX, 0.809F*h + startY, 0.761F*w + startX, 0.789F*h + startY);
            path.close();
            // The second contour mirrors that at the top. It fills from the upper arm's underside
            // at y 0.181 down to the box top at 0.302, bounded by x 0.662 and 0.761 on the right,
            // and slants out to (0.013, 0.175).
            path.moveTo(0.013F*w + startX, 0.175F*h + startY);
            path.cubicTo(0.069F*w + startX, 0.212F*h + startY, 0.143F*w + startX, 0.261F*h + startY, 0.198F*w + startX, 0.298F*h + startY);
            path.cubicTo(0.199F*w + startX, 0.299F*h + startY, 0.199F*w + startX, 0.299F*h + startY, 0.2F*w + startX, 0.299F*h + startY);
            path.cubicTo(0.2F*w + startX, 0.299F*h + startY, 0.201F*w + startX, 0.3F*h + startY, 0.201F*w + startX, 0.3F*h + startY);
            path.cubicTo(0.201F*w + startX, 0.3F*h + startY, 0.201F*w + startX, 0.3F*h + startY, 0.202F*w + startX, 0.3F*h + startY);
            path.cubicTo(0.202F*w + startX, 0.3F*h + startY, 0.203F*w + startX, 0.3F*h + startY, 0.204F*w + startX, 0.301F*h + startY);
            path.cubicTo(0.204F*w + startX, 0.301F*h + startY, 0.205F*w + startX, 0.301F*h + startY, 0.205F*w + startX, 0.301F*h + startY);
            path.cubicTo(0.205F*w + startX, 0.301F*h + startY, 0.205F*w + startX, 0.301F*h + startY, 0.205F*w + startX, 0.301F*h + startY);
            path.cubicTo(0.205F*w + startX, 0.301F*h + startY, 0.206F*w + startX, 0.301F*h + startY, 0.206F*w + startX, 0.301F*h + startY);
            path.cubicTo(0.206F*w + startX, 0.302F*h + startY, 0.207F*w + startX, 0.302F*h + startY, 0.208F*w + startX, 0.302F*h + startY);
            path.cubicTo(0.209F*w + startX, 0.302F*h + startY, 0.21F*w + startX, 0.302F*h + startY, 0.21F*w + startX, 0.302F*h + startY);
            path.cubicTo(0.21F*w + startX, 0.302F*h + startY, 0.21F*w + startX, 0.302F*h + startY, 0.21F*w + startX, 0.302F*h + startY);
            path.cubicTo(0.212F*w + startX, 0.302F*h + startY, 0.214F*w + startX, 0.302F*h + startY, 0.216F*w + startX, 0.302F*h + startY);
            path.lineTo(0.637F*w + startX, 0.302F*h + startY);
            path.cubicTo(0.642F*w + startX, 0.302F*h + startY, 0.645F*w + startX, 0.303F*h + startY, 0.648F*w + startX, 0.304F*h + startY);
            path.cubicTo(0.651F*w + startX, 0.304F*h + startY, 0.654F*w + startX, 0.305F*h + startY, 0.656F*w + startX, 0.307F*h + startY);
            path.cubicTo(0.658F*w + startX, 0.309F*h + startY, 0.66F*w + startX, 0.311F*h + startY, 0.661F*w + startX, 0.313F*h + startY);
            path.cubicTo(0.662F*w + startX, 0.315F*h + startY, 0.662F*w + startX, 0.318F*h + startY, 0.662F*w + startX, 0.321F*h + startY);
            path.lineTo(0.662F*w + startX, 0.406F*h + startY);
            path.lineTo(0.722F*w + startX, 0.406F*h + startY);
            path.cubicTo(0.748F*w + startX, 0.406F*h + startY, 0.761F*w + startX, 0.396F*h + startY, 0.761F*w + startX, 0.376F*h + startY);
            path.lineTo(0.761F*w + startX, 0.211F*h + startY);
            path.cubicTo(0.761F*w + startX, 0.191F*h + startY, 0.748F*w + startX, 0.181F*h + startY, 0.722F*w + startX, 0.181F*h + startY);
            path.lineTo(0.042F*w + startX, 0.181F*h + startY);
            path.cubicTo(0.029F*w + startX, 0.181F*h + startY, 0.019F*w + startX, 0.179F*h + startY, 0.013F*w + startX, 0.174F*h + startY);
            path.cubicTo(0.013F*w + startX, 0.174F*h + startY, 0.013F*w + startX, 0.174F*h + startY, 0.013F*w + startX, 0.175F*h + startY);
            path.close();
        }
        else if(type == 4) //"4"
        {
            // A U-shaped band in the gap between the two uprights above the crossbar. It follows x
            // 0.239, y 0.637 and x 0.759 outside and the box sides at 0.338/0.661 and bottom at
            // 0.585 inside. Slanted ends near the top reach back to y 0.014.
            path.moveTo(0.239F*w + startX, 0.03F*h + startY);
            path.lineTo(0.239F*w + startX, 0.607F*h + startY);
            path.cubicTo(0.239F*w + startX, 0.627F*h + startY, 0.252F*w + startX, 0.637F*h + startY, 0.278F*w + startX, 0.637F*h + startY);
            path.lineTo(0.72F*w + startX, 0.637F*h + startY);
            path.cubicTo(0.746F*w + startX, 0.637F*h + startY, 0.759F*w + startX, 0.627F*h + startY, 0.759F*w + startX, 0.607F*h + startY);
            path.lineTo(0.759F*w + startX, 0.03F*h + startY);
            path.cubicTo(0.759F*w + startX, 0.024F*h + startY, 0.761F*w + startX, 0.019F*h + startY, 0.763F*w + startX, 0.014F*h + startY);
            path.cubicTo(0.763F*w + startX, 0.015F*h + startY, 0.763F*w + startX, 0.015F*h + startY, 0.763F*w + startX, 0.015F*h + startY);
            path.cubicTo(0.73F*w + startX, 0.077F*h + startY, 0.696F*w + startX, 0.138F*h + startY, 0.663F*w + startX, 0.199F*h + startY);
            path.cubicTo(0.663F*w + startX, 0.2F*h + startY, 0.663F*w + startX, 0.2F*h + startY, 0.663F*w + startX, 0.2F*h + startY);
            path.cubicTo(0.663F*w + startX, 0.2F*h + startY, 0.662F*w + startX, 0.2F*h + startY, 0.662F*w + startX, 0.2F*h + startY);
            path.cubicTo(0.662F*w + startX, 0.201F*h + startY, 0.662F*w + startX, 0.201F*h + startY, 0.662F*w + startX, 0.201F*h + startY);
            path.cubicTo(0.662F*w + startX, 0.201F*h + startY, 0.662F*w + startX, 0.201F*h + startY, 0.662F*w + startX, 0.201F*h + startY);
            path.cubicTo(0.662F*w + startX, 0.202F*h + startY, 0.662F*w + startX, 0.203F*h + startY, 0.661F*w + startX, 0.204F*h + startY);
            path.cubicTo(0.661F*w + startX, 0.204F*h + startY, 0.661F*w + startX, 0.204F*h + startY, 0.661F*w + startX, 0.204F*h + startY);
            path.cubicTo(0.661F*w + startX, 0.204F*h + startY, 0.661F*w + startX, 0.205F*h + startY, 0.661F*w + startX, 0.205F*h + startY);
            path.cubicTo(0.661F*w + startX, 0.205F*h + startY, 0.661F*w + startX, 0.206F*h + startY, 0.661F*w + startX, 0.206F*h + startY);
            path.cubicTo(0.661F*w + startX, 0.207F*h + startY, 0.661F*w + startX, 0.208F*h + startY, 0.661F*w + startX, 0.209F*h + startY);
            path.lineTo(0.661F*w + startX, 0.566F*h + startY);
            path.cubicTo(0.661F*w + startX, 0.57F*h + startY, 0.66F*w + startX, 0.572F*h + startY, 0.659F*w + startX, 0.575F*h + startY);
            path.cubicTo(0.658F*w + startX, 0.577F*h + startY, 0.657F*w + startX, 0.579F*h + startY, 0.655F*w + startX, 0.581F*h + startY);
            path.cubicTo(0.653F*w + startX, 0.582F*h + startY, 0.65F*w + startX, 0.583F*h + startY, 0.647F*w + startX, 0.584F*h + startY);
            path.cubicTo(0.644F*w + startX, 0.585F*h + startY, 0.64F*w + startX, 0.585F*h + startY, 0.636F*w + startX, 0.585F*h + startY);
            path.lineTo(0.363F*w + startX, 0.585F*h + startY);
            path.cubicTo(0.358F*w + startX, 0.585F*h + startY, 0.355F*w + startX, 0.585F*h + startY, 0.352F*w + startX, 0.584F*h + startY);
            path.cubicTo(0.349F*w + startX, 0.583F*h + startY, 0.346F*w + startX, 0.582F*h + startY, 0.344F*w + startX, 0.581F*h + startY);
            path.cubicTo(0.342F*w + startX, 0.579F*h + startY, 0.34F*w + startX, 0.577F*h + startY, 0.339F*w + startX, 0.575F*h + startY);
            path.cubicTo(0.338F*w + startX, 0.572F*h + startY, 0.338F*w + startX, 0.57F*h + startY, 0.338F*w + startX, 0.566F*h + startY);
            path.lineTo(0.338F*w + startX, 0.209F*h + startY);
            path.cubicTo(0.338F*w + startX, 0.208F*h + startY, 0.338F*w + startX, 0.207F*h + startY, 0.338F*w + startX, 0.206F*h + startY);
            path.cubicTo(0.338F*w + startX, 0.206F*h + startY, 0.338F*w + startX, 0.205F*h + startY, 0.338F*w + startX, 0.205F*h + startY);
            path.cubicTo(0.338F*w + startX, 0.204F*h + startY, 0.338F*w + startX, 0.204F*h + startY, 0.337F*w + startX, 0.204F*h + startY);
            path.cubicTo(0.337F*w + startX, 0.204F*h + startY, 0.337F*w + startX, 0.204F*h + startY, 0.337F*w + startX, 0.204F*h + startY);
            path.cubicTo(0.337F*w + startX, 0.203F*h + startY, 0.337F*w + startX, 0.202F*h + startY, 0.337F*w + startX, 0.201F*h + startY);
            path.cubicTo(0.337F*w + startX, 0.201F*h + startY, 0.337F*w + startX, 0.201F*h + startY, 0.336F*w + startX, 0.201F*h + startY);
            path.cubicTo(0.336F*w + startX, 0.201F*h + startY, 0.336F*w + startX, 0.201F*h + startY, 0.336F*w + startX, 0.2F*h + startY);
            path.cubicTo(0.336F*w + startX, 0.2F*h + startY, 0.336F*w + startX, 0.2F*h + startY, 0.336F*w + startX, 0.2F*h + startY);
            path.cubicTo(0.336F*w + startX, 0.2F*h + startY, 0.336F*w + startX, 0.2F*h + startY, 0.336F*w + startX, 0.199F*h + startY);
            path.cubicTo(0.302F*w + startX, 0.138F*h + startY, 0.269F*w + startX, 0.077F*h + startY, 0.235F*w + startX, 0.015F*h + startY);
            path.cubicTo(0.235F*w + startX, 0.015F*h + startY, 0.235F*w + startX, 0.014F*h + startY, 0.234F*w + startX, 0.014F*h + startY);
            path.cubicTo(0.237F*w + startX, 0.018F*h + startY, 0.239F*w + startX, 0.024F*h + startY, 0.239F*w + startX, 0.03F*h + startY);
            path.close();
            // A small wedge under the crossbar beside the right upright. It runs from (0.761,
            // 0.97) up to y 0.819 and out along a slant to (0.765, 0.985).
            path.moveTo(0.761F*w + startX, 0.97F*h + startY);
            path.lineTo(0.761F*w + startX, 0.849F*h + startY);
            path.cubicTo(0.761F*w + startX, 0.829F*h + startY, 0.748F*w + startX, 0.819F*h + startY, 0.722F*w + startX, 0.819F*h + startY);
            path.lineTo(0.674F*w + startX, 0.819F*h + startY);
            path.cubicTo(0.675F*w + startX, 0.821F*h + startY, 0.676F*w + startX, 0.822F*h + startY, 0.677F*w + startX, 0.824F*h + startY);
            path.cubicTo(0.677F*w + startX, 0.825F*h + startY, 0.678F*w + startX, 0.825F*h + startY, 0.678F*w + startX, 0.825F*h + startY);
            path.cubicTo(0.707F*w + startX, 0.879F*h + startY, 0.736F*w + startX, 0.932F*h + startY, 0.765F*w + startX, 0.985F*h + startY);
            path.cubicTo(0.765F*w + startX, 0.985F*h + startY, 0.765F*w + startX, 0.986F*h + startY, 0.766F*w + startX, 0.986F*h + startY);
            path.cubicTo(0.763F*w + startX, 0.982F*h + startY, 0.761F*w + startX, 0.976F*h + startY, 0.761F*w + startX, 0.97F*h + startY);
            path.close();
        }
        else if(type == 5) //"5"
        {
            // The first contour fills between the lower part of the flat glyph (x 0.239–0.761, y
            // 0.588–0.819) and the box's bottom. It slants out to (0.019, 0.665) on the left.
            path.moveTo(0.722F*w + startX, 0.588F*h + startY);
            path.lineTo(0.662F*w + startX, 0.588F*h + startY);
            path.lineTo(0.662F*w + startX, 0.679F*h + startY);
            path.cubicTo(0.662F*w + startX, 0.682F*h + startY, 0.662F*w + startX, 0.685F*h + startY, 0.661F*w + startX, 0.687F*h + startY);
            path.cubicTo(0.66F*w + startX, 0.689F*h + startY, 0.658F*w + startX, 0.691F*h + startY, 0.656F*w + startX, 0.693F*h + startY);
            path.cubicTo(0.654F*w + startX, 0.695F*h + startY, 0.651F*w + startX, 0.696F*h + startY, 0.648F*w + startX, 0.696F*h + startY);
            path.cubicTo(0.645F*w + startX, 0.697F*h + startY, 0.642F*w + startX, 0.698F*h + startY, 0.637F*w + startX, 0.698F*h + startY);
            path.lineTo(0.363F*w + startX, 0.698F*h + startY);
            path.cubicTo(0.358F*w + startX, 0.698F*h + startY, 0.355F*w + startX, 0.697F*h + startY, 0.352F*w + startX, 0.696F*h + startY);
            path.cubicTo(0.349F*w + startX, 0.696F*h + startY, 0.346F*w + startX, 0.695F*h + startY, 0.344F*w + startX, 0.693F*h + startY);
            path.cubicTo(0.342F*w + startX, 0.691F*h + startY, 0.34F*w + startX, 0.689F*h + startY, 0.339F*w + startX, 0.687F*h + startY);
            path.cubicTo(0.338F*w + startX, 0.685F*h + startY, 0.338F*w + startX, 0.682F*h + startY, 0.338F*w + startX, 0.679F*h + startY);
            path.lineTo(0.338F*w + startX, 0.619F*h + startY);
            path.cubicTo(0.338F*w + startX, 0.616F*h + startY, 0.337F*w + startX, 0.613F*h + startY, 0.336F*w + startX, 0.611F*h + startY);
            path.cubicTo(0.335F*w + startX, 0.608F*h + startY, 0.334F*w + startX, 0.606F*h + startY, 0.332F*w + startX, 0.605F*h + startY);
            path.cubicTo(0.33F*w + startX, 0.603F*h + startY, 0.327F*w + startX, 0.602F*h + startY, 0.324F*w + startX, 0.601F*h + startY);
            path.cubicTo(0.321F*w + startX, 0.601F*h + startY, 0.317F*w + startX, 0.6F*h + startY, 0.313F*w + startX, 0.6F*h + startY);
            path.lineTo(0.215F*w + startX, 0.6F*h + startY);
            path.cubicTo(0.213F*w + startX, 0.6F*h + startY, 0.212F*w + startX, 0.6F*h + startY, 0.211F*w + startX, 0.6F*h + startY);
            path.cubicTo(0.21F*w + startX, 0.6F*h + startY, 0.21F*w + startX, 0.6F*h + startY, 0.209F*w + startX, 0.6F*h + startY);
            path.cubicTo(0.209F*w + startX, 0.6F*h + startY, 0.209F*w + startX, 0.601F*h + startY, 0.208F*w + startX, 0.601F*h + startY);
            path.cubicTo(0.208F*w + startX, 0.601F*h + startY, 0.208F*w + startX, 0.601F*h + startY, 0.208F*w + startX, 0.601F*h + startY);
            path.cubicTo(0.206F*w + startX, 0.601F*h + startY, 0.205F*w + startX, 0.601F*h + startY, 0.204F*w + startX, 0.601F*h + startY);
            path.cubicTo(0.204F*w + startX, 0.601F*h + startY, 0.204F*w + startX, 0.601F*h + startY, 0.204F*w + startX, 0.601F*h + startY);
            path.cubicTo(0.204F*w + startX, 0.601F*h + startY, 0.204F*w + startX, 0.601F*h + startY, 0.204F*w + startX, 0.601F*h + startY);
            path.cubicTo(0.204F*w + startX, 0.601F*h + startY, 0.204F*w + startX, 0.601F*h + startY, 0.203F*w + startX, 0.602F*h + startY);
            path.cubicTo(0.203F*w + startX, 0.602F*h + startY, 0.202F*w + startX, 0.602F*h + startY, 0.202F*w + startX, 0.602F*h + startY);
            path.cubicTo(0.174F*w + startX, 0.611F*h + startY, 0.142F*w + startX, 0.622F*h + startY, 0.11F*w + startX, 0.633F*h + startY);
            path.lineTo(0.019F*w + startX, 0.665F*h + startY);
            path.cubicTo(0.018F*w + startX, 0.665F*h + startY, 0.018F*w + startX, 0.665F*h + startY, 0.018F*w + startX, 0.665F*h + startY);
            path.cubicTo(0.023F*w + startX, 0.663F*h + startY, 0.031F*w + startX, 0.662F*h + startY, 0.04F*w + startX, 0.662F*h + startY);
            path.lineTo(0.079F*w + startX, 0.662F*h + startY);
            path.lineTo(0.079F*w + startX, 0.662F*h + startY);
            path.lineTo(0.19F*w + startX, 0.662F*h + startY);
            path.lineTo(0.19F*w + startX, 0.662F*h + startY);
            path.lineTo(0.199F*w + startX, 0.662F*h + startY);
            path.cubicTo(0.225F*w + startX, 0.662F*h + startY, 0.239F*w + startX, 0.672F*h + startY, 0.239F*w + startX, 0.692F*h + startY);
            path.lineTo(0.239F*w + startX, 0.789F*h + startY);
            path.cubicTo(0.239F*w + startX, 0.809F*h + startY, 0.252F*w + startX, 0.819F*h + startY, 0.278F*w + startX, 0.819F*h + startY);
            path.lineTo(0.722F*w + startX, 0.819F*h + startY);
            path.cubicTo(0.748F*w + startX, 0.819F*h + startY, 0.761F*w + startX, 0.809F*h + startY, 0.761F*w + startX, 0.789F*h + startY);
            path.lineTo(0.761F*w + startX, 0.618F*h + startY);
            path.cubicTo(0.761F*w + startX, 0.598F*h + startY, 0.748F*w + startX, 0.588F*h + startY, 0.722F*w + startX, 0.588F*h + startY);
            path.close();
            // The second contour fills between the top bar's underside at y 0.181 and the box top
            // at 0.302, bounded by x 0.241 and 0.339 on the left. It slants out to (0.989, 0.175)
            // on the right.
            path.moveTo(0.339F*w + startX, 0.406F*h + startY);
            path.lineTo(0.339F*w + startX, 0.321F*h + startY);
            path.cubicTo(0.339F*w + startX, 0.318F*h + startY, 0.34F*w + startX, 0.315F*h + startY, 0.341F*w + startX, 0.313F*h + startY);
            path.cubicTo(0.342F*w + startX, 0.311F*h + startY, 0.343F*w + startX, 0.309F*h + startY, 0.345F*w + startX, 0.307F*h + startY);
            path.cubicTo(0.347F*w + startX, 0.305F*h + startY, 0.35F*w + startX, 0.304F*h + startY, 0.353F*w + startX, 0.304F*h + startY);
            path.cubicTo(0.356F*w + startX, 0.303F*h + startY, 0.36F*w + startX, 0.302F*h + startY, 0.364F*w + startX, 0.302F*h + startY);
            path.lineTo(0.785F*w + startX, 0.302F*h + startY);
            path.cubicTo(0.787F*w + startX, 0.302F*h + startY, 0.789F*w + startX, 0.302F*h + startY, 0.791F*w + startX, 0.302F*h + startY);
            path.cubicTo(0.791F*w + startX, 0.302F*h + startY, 0.791F*w + startX, 0.302F*h + startY, 0.791F*w + startX, 0.302F*h + startY);
            path.cubicTo(0.792F*w + startX, 0.302F*h + startY, 0.792F*w + startX, 0.302F*h + startY, 0.793F*w + startX, 0.302F*h + startY);
            path.cubicTo(0.794F*w + startX, 0.302F*h + startY, 0.795F*w + startX, 0.302F*h + startY, 0.796F*w + startX, 0.301F*h + startY);
            path.cubicTo(0.796F*w + startX, 0.301F*h + startY, 0.796F*w + startX, 0.301F*h + startY, 0.796F*w + startX, 0.301F*h + startY);
            path.cubicTo(0.796F*w + startX, 0.301F*h + startY, 0.796F*w + startX, 0.301F*h + startY, 0.796F*w + startX, 0.301F*h + startY);
            path.cubicTo(0.797F*w + startX, 0.301F*h + startY, 0.797F*w + startX, 0.301F*h + startY, 0.798F*w + startX, 0.301F*h + startY);
            path.cubicTo(0.798F*w + startX, 0.3F*h + startY, 0.799F*w + startX, 0.3F*h + startY, 0.8F*w + startX, 0.3F*h + startY);
            path.cubicTo(0.8F*w + startX, 0.3F*h + startY, 0.8F*w + startX, 0.3F*h + startY, 0.8F*w + startX, 0.3F*h + startY);
            path.cubicTo(0.801F*w + startX, 0.3F*h + startY, 0.801F*w + startX, 0.299F*h + startY, 0.802F*w + startX, 0.299F*h + startY);
            path.cubicTo(0.802F*w + startX, 0.299F*h + startY, 0.803F*w + startX, 0.299F*h + startY, 0.803F*w + startX, 0.298F*h + startY);
            path.cubicTo(0.859F*w + startX, 0.261F*h + startY, 0.933F*w + startX, 0.212F*h + startY, 0.989F*w + startX, 0.175F*h + startY);
            path.cubicTo(0.989F*w + startX, 0.175F*h + startY, 0.989F*w + startX, 0.174F*h + startY, 0.989F*w + startX, 0.174F*h + startY);
            path.cubicTo(0.983F*w + startX, 0.179F*h + startY, 0.973F*w + startX, 0.181F*h + startY, 0.96F*w + startX, 0.181F*h + startY);
            path.lineTo(0.28F*w + startX, 0.181F*h + startY);
            path.cubicTo(0.254F*w + startX, 0.181F*h + startY, 0.241F*w + startX, 0.191F*h + startY, 0.241F*w + startX, 0.211F*h + startY);
            path.lineTo(0.241F*w + startX, 0.376F*h + startY);
            path.cubicTo(0.241F*w + startX, 0.396F*h + startY, 0.254F*w + startX, 0.406F*h + startY, 0.28F*w + startX, 0.406F*h + startY);
            path.lineTo(0.339F*w + startX, 0.406F*h + startY);
            path.close();
        }
        else if(type == 6) //"6"
        {
            // The first contour fills below the top bar, between y 0.181 and the box top, bounded
            // on the left at x 0.239–0.338. It slants out to (0.989, 0.175) at the top right.
            path.moveTo(0.279F*w + startX, 0.181F*h + startY);
            path.cubicTo(0.252F*w + startX, 0.181F*h + startY, 0.239F*w + startX, 0.191F*h + startY, 0.239F*w + startX, 0.211F*h + startY);
            path.lineTo(0.239F*w + startX, 0.376F*h + startY);
            path.cubicTo(0.239F*w + startX, 0.396F*h + startY, 0.252F*w + startX, 0.406F*h + startY, 0.279F*w + startX, 0.406F*h + startY);
            path.lineTo(0.338F*w + startX, 0.406F*h + startY);
            path.lineTo(0.338F*w + startX, 0.321F*h + startY);
            path.cubicTo(0.338F*w + startX, 0.318F*h + startY, 0.339F*w + startX, 0.315F*h + startY, 0.34F*w + startX, 0.313F*h + startY);
            path.cubicTo(0.341F*w + startX, 0.311F*h + startY, 0.342F*w + startX, 0.309F*h + startY, 0.344F*w + startX, 0.307F*h + startY);
            path.cubicTo(0.346F*w + startX, 0.305F*h + startY, 0.349F*w + startX, 0.304F*h + startY, 0.352F*w + startX, 0.304F*h + startY);
            path.cubicTo(0.355F*w + startX, 0.303F*h + startY, 0.359F*w + startX, 0.302F*h + startY, 0.363F*w + startX, 0.302F*h + startY);
            path.lineTo(0.785F*w + startX, 0.302F*h + startY);
            path.cubicTo(0.787F*w + startX, 0.302F*h + startY, 0.789F*w + startX, 0.302F*h + startY, 0.791F*w + startX, 0.302F*h + startY);
            path.cubicTo(0.791F*w + startX, 0.302F*h + startY, 0.791F*w + startX, 0.302F*h + startY, 0.791F*w + startX, 0.302F*h + startY);
            path.cubicTo(0.792F*w + startX, 0.302F*h + startY, 0.792F*w + startX, 0.302F*h + startY, 0.793F*w + startX, 0.302F*h + startY);
            path.cubicTo(0.794F*w + startX, 0.302F*h + startY, 0.795F*w + startX, 0.302F*h + startY, 0.796F*w + startX, 0.301F*h + startY);
            path.cubicTo(0.796F*w + startX, 0.301F*h + startY, 0.796F*w + startX, 0.301F*h + startY, 0.796F*w + startX, 0.301F*h + startY);
            path.cubicTo(0.796F*w + startX, 0.301F*h + startY, 0.796F*w + startX, 0.301F*h + startY, 0.796F*w + startX, 0.301F*h + startY);
            path.cubicTo(0.797F*w + startX, 0.301F*h + startY, 0.797F*w + startX, 0.301F*h + startY, 0.798F*w + startX, 0.301F*h + startY);
            path.cubicTo(0.798F*w + startX, 0.3F*h + startY, 0.799F*w + startX, 0.3F*h + startY, 0.8F*w + startX, 0.3F*h + startY);
            path.cubicTo(0.8F*w + startX, 0.3F*h + startY, 0.8F*w + startX, 0.3F*h + startY, 0.8F*w + startX, 0.3F*h + startY);
            path.cubicTo(0.801F*w + startX, 0.3F*h + startY, 0.801F*w + startX, 0.299F*h + startY, 0.801F*w + startX, 0.299F*h + startY);
            path.cubicTo(0.802F*w + startX, 0.299F*h + startY, 0.803F*w + startX, 0.299F*h + startY, 0.803F*w + startX, 0.298F*h + startY);
            path.lineTo(0.896F*w + startX, 0.236F*h + startY);
            path.cubicTo(0.928F*w + startX, 0.215F*h + startY, 0.961F*w + startX, 0.193F*h + startY, 0.989F*w + startX, 0.175F*h + startY);
            path.cubicTo(0.989F*w + startX, 0.175F*h + startY, 0.989F*w + startX, 0.174F*h + startY, 0.989F*w + startX, 0.174F*h + startY);
            path.cubicTo(0.983F*w + startX, 0.179F*h + startY, 0.973F*w + startX, 0.181F*h + startY, 0.96F*w + startX, 0.181F*h + startY);
            path.lineTo(0.957F*w + startX, 0.181F*h + startY);
            path.lineTo(0.957F*w + startX, 0.181F*h + startY);
            path.lineTo(0.839F*w + startX, 0.181F*h + startY);
            path.lineTo(0.839F*w + startX, 0.181F*h + startY);
            path.lineTo(0.279F*w + startX, 0.181F*h + startY);
            path.close();
            // The second contour lines the flat glyph's counter (x 0.239–0.761, y 0.588–0.819) and
            // leaves out the box's lower part. Repeated lineTo points at 0.588 add no length.
            path.moveTo(0.662F*w + startX, 0.588F*h + startY);
            path.lineTo(0.662F*w + startX, 0.679F*h + startY);
            path.cubicTo(0.662F*w + startX, 0.682F*h + startY, 0.661F*w + startX, 0.685F*h + startY, 0.66F*w + startX, 0.687F*h + startY);
            path.cubicTo(0.659F*w + startX, 0.689F*h + startY, 0.658F*w + startX, 0.691F*h + startY, 0.656F*w + startX, 0.693F*h + startY);
            path.cubicTo(0.654F*w + startX, 0.695F*h + startY, 0.651F*w + startX, 0.696F*h + startY, 0.648F*w + startX, 0.696F*h + startY);
            path.cubicTo(0.645F*w + startX, 0.697F*h + startY, 0.641F*w + startX, 0.698F*h + startY, 0.637F*w + startX, 0.698F*h + startY);
            path.lineTo(0.363F*w + startX, 0.698F*h + startY);
            path.cubicTo(0.359F*w + startX, 0.698F*h + startY, 0.355F*w + startX, 0.697F*h + startY, 0.352F*w + startX, 0.696F*h + startY);
            path.cubicTo(0.349F*w + startX, 0.696F*h + startY, 0.346F*w + startX, 0.695F*h + startY, 0.344F*w + startX, 0.693F*h + startY);
            path.cubicTo(0.342F*w + startX, 0.691F*h + startY, 0.341F*w + startX, 0.689F*h + startY, 0.34F*w + startX, 0.687F*h + startY);
            path.cubicTo(0.339F*w + startX, 0.685F*h + startY, 0.338F*w + startX, 0.682F*h + startY, 0.338F*w + startX, 0.679F*h + startY);
            path.lineTo(0.338F*w + startX, 0.588F*h + startY);
            path.lineTo(0.338F*w + startX, 0.588F*h + startY);
            path.lineTo(0.279F*w + startX, 0.588F*h + startY);
            path.cubicTo(0.252F*w + startX, 0.588F*h + startY, 0.239F*w + startX, 0.598F*h + startY, 0.239F*w + startX, 0.618F*h + startY);
            path.lineTo(0.239F*w + startX, 0.789F*h + startY);
            path.cubicTo(0.239F*w + startX, 0.809F*h + startY, 0.252F*w + startX, 0.819F*h + startY, 0.279F*w + startX, 0.819F*h + startY);
            path.lineTo(0.721F*w + startX, 0.819F*h + startY);
            path.cubicTo(0.748F*w + startX, 0.819F*h + startY, 0.761F*w + startX, 0.809F*h + startY, 0.761F*w + startX, 0.789F*h + startY);
            path.lineTo(0.761F*w + startX, 0.618F*h + startY);
            path.cubicTo(0.761F*w + startX, 0.598F*h + startY, 0.748F*w + startX, 0.588F*h + startY, 0.721F*w + startX, 0.588F*h + startY);
            path.lineTo(0.662F*w + startX, 0.588F*h + startY);
            path.lineTo(0.662F*w + startX, 0.588F*h + startY);
            path.close();
        }
        else if(type == 7) //"7"
        {
            // A single band along the top bar's underside and the upright's left side. Its inner
            // edges are at y 0.302 and x 0.642, and it slants out to (0.011, 0.174) at the top
            // left and (0.732, 0.983) at the bottom.
            path.moveTo(0.73F*w + startX, 0.97F*h + startY);
            path.lineTo(0.73F*w + startX, 0.211F*h + startY);
            path.cubicTo(0.73F*w + startX, 0.191F*h + startY, 0.715F*w + startX, 0.181F*h + startY, 0.685F*w + startX, 0.181F*h + startY);
            path.lineTo(0.045F*w + startX, 0.181F*h + startY);
            path.cubicTo(0.044F*w + startX, 0.181F*h + startY, 0.044F*w + startX, 0.181F*h + startY, 0.043F*w + startX, 0.181F*h + startY);
            path.lineTo(0.043F*w + startX, 0.181F*h + startY);
            path.cubicTo(0.029F*w + startX, 0.181F*h + startY, 0.019F*w + startX, 0.179F*h + startY, 0.011F*w + startX, 0.174F*h + startY);
            path.lineTo(0.104F*w + startX, 0.236F*h + startY);
            path.cubicTo(0.117F*w + startX, 0.244F*h + startY, 0.13F*w + startX, 0.253F*h + startY, 0.143F*w + startX, 0.261F*h + startY);
            path.lineTo(0.16F*w + startX, 0.273F*h + startY);
            path.cubicTo(0.173F*w + startX, 0.282F*h + startY, 0.185F*w + startX, 0.29F*h + startY, 0.197F*w + startX, 0.298F*h + startY);
            path.cubicTo(0.197F*w + startX, 0.298F*h + startY, 0.197F*w + startX, 0.298F*h + startY, 0.197F*w + startX, 0.298F*h + startY);
            path.cubicTo(0.197F*w + startX, 0.298F*h + startY, 0.197F*w + startX, 0.298F*h + startY, 0.197F*w + startX, 0.298F*h + startY);
            path.cubicTo(0.197F*w + startX, 0.298F*h + startY, 0.197F*w + startX, 0.298F*h + startY, 0.197F*w + startX, 0.298F*h + startY);
            path.cubicTo(0.197F*w + startX, 0.298F*h + startY, 0.197F*w + startX, 0.298F*h + startY, 0.197F*w + startX, 0.298F*h + startY);
            path.cubicTo(0.198F*w + startX, 0.299F*h + startY, 0.2F*w + startX, 0.299F*h + startY, 0.201F*w + startX, 0.3F*h + startY);
            path.cubicTo(0.201F*w + startX, 0.3F*h + startY, 0.201F*w + startX, 0.3F*h + startY, 0.201F*w + startX, 0.3F*h + startY);
            path.cubicTo(0.201F*w + startX, 0.3F*h + startY, 0.201F*w + startX, 0.3F*h + startY, 0.202F*w + startX, 0.3F*h + startY);
            path.cubicTo(0.203F*w + startX, 0.3F*h + startY, 0.204F*w + startX, 0.301F*h + startY, 0.206F*w + startX, 0.301F*h + startY);
            path.cubicTo(0.206F*w + startX, 0.301F*h + startY, 0.206F*w + startX, 0.301F*h + startY, 0.206F*w + startX, 0.301F*h + startY);
            path.cubicTo(0.206F*w + startX, 0.301F*h + startY, 0.207F*w + startX, 0.301F*h + startY, 0.207F*w + startX, 0.301F*h + startY);
            path.cubicTo(0.21F*w + startX, 0.302F*h + startY, 0.214F*w + startX, 0.302F*h + startY, 0.218F*w + startX, 0.302F*h + startY);
            path.lineTo(0.614F*w + startX, 0.302F*h + startY);
            path.cubicTo(0.619F*w + startX, 0.302F*h + startY, 0.623F*w + startX, 0.303F*h + startY, 0.627F*w + startX, 0.304F*h + startY);
            path.cubicTo(0.63F*w + startX, 0.304F*h + startY, 0.633F*w + startX, 0.305F*h + startY, 0.635F*w + startX, 0.307F*h + startY);
            path.cubicTo(0.638F*w + startX, 0.309F*h + startY, 0.64F*w + startX, 0.311F*h + startY, 0.641F*w + startX, 0.313F*h + startY);
            path.cubicTo(0.642F*w + startX, 0.315F*h + startY, 0.642F*w + startX, 0.318F*h + startY, 0.642F*w + startX, 0.321F*h + startY);
            path.lineTo(0.642F*w + startX, 0.791F*h + startY);
            path.cubicTo(0.642F*w + startX, 0.792F*h + startY, 0.642F*w + startX, 0.793F*h + startY, 0.643F*w + startX, 0.794F*h + startY);
            path.cubicTo(0.643F*w + startX, 0.794F*h + startY, 0.643F*w + startX, 0.795F*h + startY, 0.643F*w + startX, 0.796F*h + startY);
            path.cubicTo(0.643F*w + startX, 0.796F*h + startY, 0.643F*w + startX, 0.796F*h + startY, 0.643F*w + startX, 0.796F*h + startY);
            path.cubicTo(0.643F*w + startX, 0.796F*h + startY, 0.643F*w + startX, 0.796F*h + startY, 0.643F*w + startX, 0.796F*h + startY);
            path.cubicTo(0.643F*w + startX, 0.796F*h + startY, 0.643F*w + startX, 0.797F*h + startY, 0.643F*w + startX, 0.798F*h + startY);
            path.cubicTo(0.644F*w + startX, 0.798F*h + startY, 0.644F*w + startX, 0.799F*h + startY, 0.644F*w + startX, 0.799F*h + startY);
            path.cubicTo(0.674F*w + startX, 0.86F*h + startY, 0.703F*w + startX, 0.922F*h + startY, 0.732F*w + startX, 0.983F*h + startY);
            path.cubicTo(0.732F*w + startX, 0.983F*h + startY, 0.732F*w + startX, 0.983F*h + startY, 0.733F*w + startX, 0.983F*h + startY);
            path.cubicTo(0.731F*w + startX, 0.979F*h + startY, 0.73F*w + startX, 0.975F*h + startY, 0.73F*w + startX, 0.97F*h + startY);
            path.close();
        }
        else if(type == 8) //"8"
        {
            // The first contour lines the upper counter of getNumberPath(8) above the box top,
            // following its pointed lower edge with straight runs to y 0.374 at x 0.338 and 0.662.
            path.moveTo(0.761F*w + startX, 0.211F*h + startY);
            path.cubicTo(0.761F*w + startX, 0.191F*h + startY, 0.748F*w + startX, 0.181F*h + startY, 0.721F*w + startX, 0.181F*h + startY);
            path.lineTo(0.279F*w + startX, 0.181F*h + startY);
            path.cubicTo(0.252F*w + startX, 0.181F*h + startY, 0.239F*w + startX, 0.191F*h + startY, 0.239F*w + startX, 0.211F*h + startY);
            path.lineTo(0.239F*w + startX, 0.331F*h + startY);
            path.cubicTo(0.239F*w + startX, 0.345F*h + startY, 0.252F*w + startX, 0.355F*h + startY, 0.279F*w + startX, 0.361F*h + startY);
            path.lineTo(0.338F*w + startX, 0.374F*h + startY);
            path.lineTo(0.338F*w + startX, 0.321F*h + startY);
            path.cubicTo(0.338F*w + startX, 0.318F*h + startY, 0.339F*w + startX, 0.315F*h + startY, 0.34F*w + startX, 0.313F*h + startY);
            path.cubicTo(0.341F*w + startX, 0.311F*h + startY, 0.342F*w + startX, 0.309F*h + startY, 0.344F*w + startX, 0.307F*h + startY);
            path.cubicTo(0.346F*w + startX, 0.305F*h + startY, 0.349F*w + startX, 0.304F*h + startY, 0.352F*w + startX, 0.304F*h + startY);
            path.cubicTo(0.355F*w + startX, 0.303F*h + startY, 0.359F*w + startX, 0.302F*h + startY, 0.363F*w + startX, 0.302F*h + startY);
            path.lineTo(0.637F*w + startX, 0.302F*h + startY);
            path.cubicTo(0.641F*w + startX, 0.302F*h + startY, 0.645F*w + startX, 0.303F*h + startY, 0.648F*w + startX, 0.304F*h + startY);
            path.cubicTo(0.651F*w + startX, 0.304F*h + startY, 0.654F*w + startX, 0.305F*h + startY, 0.656F*w + startX, 0.307F*h + startY);
            path.cubicTo(0.658F*w + startX, 0.309F*h + startY, 0.659F*w + startX, 0.311F*h + startY, 0.66F*w + startX, 0.313F*h + startY);
            path.cubicTo(0.661F*w + startX, 0.315F*h + startY, 0.662F*w + startX, 0.318F*h + startY, 0.662F*w + startX, 0.321F*h + startY);
            path.lineTo(0.662F*w + startX, 0.374F*h + startY);
            path.lineTo(0.721F*w + startX, 0.361F*h + startY);
            path.cubicTo(0.748F*w + startX, 0.355F*h + startY, 0.761F*w + startX, 0.345F*h + startY, 0.761F*w + startX, 0.331F*h + startY);
            path.lineTo(0.761F*w + startX, 0.211F*h + startY);
            path.close();
            // The second contour lines the lower counter below the box bottom, following its
            // pointed upper edge with runs to y 0.621 at x 0.338 and 0.662.
            path.moveTo(0.279F*w + startX, 0.819F*h + startY);
            path.lineTo(0.721F*w + startX, 0.819F*h + startY);
            path.cubicTo(0.748F*w + startX, 0.819F*h + startY, 0.761F*w + startX, 0.809F*h + startY, 0.761F*w + startX, 0.789F*h + startY);
            path.lineTo(0.761F*w + startX, 0.663F*h + startY);
            path.cubicTo(0.761F*w + startX, 0.648F*h + startY, 0.748F*w + startX, 0.638F*h + startY, 0.721F*w + startX, 0.633F*h + startY);
            path.lineTo(0.662F*w + startX, 0.621F*h + startY);
            path.lineTo(0.662F*w + startX, 0.679F*h + startY);
            path.cubicTo(0.662F*w + startX, 0.682F*h + startY, 0.661F*w + startX, 0.685F*h + startY, 0.66F*w + startX, 0.687F*h + startY);
            path.cubicTo(0.659F*w + startX, 0.689F*h + startY, 0.658F*w + startX, 0.691F*h + startY, 0.656F*w + startX, 0.693F*h + startY);
            path.cubicTo(0.654F*w + startX, 0.695F*h + startY, 0.651F*w + startX, 0.696F*h + startY, 0.648F*w + startX, 0.696F*h + startY);
            path.cubicTo(0.645F*w + startX, 0.697F*h + startY, 0.641F*w + startX, 0.698F*h + startY, 0.637F*w + startX, 0.698F*h + startY);
            path.lineTo(0.363F*w + startX, 0.698F*h + startY);
            path.cubicTo(0.359F*w + startX, 0.698F*h + startY, 0.355F*w + startX, 0.697F*h + startY, 0.352F*w + startX, 0.696F*h + startY);
            path.cubicTo(0.349F*w + startX, 0.696F*h + startY, 0.346F*w + startX, 0.695F*h + startY, 0.344F*w + startX, 0.693F*h + startY);
            path.cubicTo(0.342F*w + startX, 0.691F*h + startY, 0.341F*w + startX, 0.689F*h + startY, 0.34F*w + startX, 0.687F*h + startY);
            path.cubicTo(0.339F*w + startX, 0.685F*h + startY, 0.338F*w + startX, 0.682F*h + startY, 0.338F*w + startX, 0.679F*h + startY);
            path.lineTo(0.338F*w + startX, 0.621F*h + startY);
            path.lineTo(0.279F*w + startX, 0.633F*h + startY);
            path.cubicTo(0.252F*w + startX, 0.638F*h + startY, 0.239F*w + startX, 0.648F*h + startY, 0.239F*w + startX, 0.663F*h + startY);
            path.lineTo(0.239F*w + startX, 0.789F*h + startY);
            path.cubicTo(0.239F*w + startX, 0.809F*h + startY, 0.252F*w + startX, 0.819F*h + startY, 0.279F*w + startX, 0.819F*h + startY);
            path.close();
        }
        else if(type == 9) //"9"
        {
            // The first contour fills between the bottom arm (y 0.819) and the box's bottom,
            // bounded on the right at x 0.761 and 0.662 down from y 0.594. It slants out to
            // (0.011, 0.825) on the left.
            path.moveTo(0.761F*w + startX, 0.789F*h + startY);
            path.lineTo(0.761F*w + startX, 0.624F*h + startY);
            path.cubicTo(0.761F*w + startX, 0.604F*h + startY, 0.748F*w + startX, 0.594F*h + startY, 0.721F*w + startX, 0.594F*h + startY);
            path.lineTo(0.662F*w + startX, 0.594F*h + startY);
            path.lineTo(0.662F*w + startX, 0.679F*h + startY);
            path.cubicTo(0.662F*w + startX, 0.682F*h + startY, 0.661F*w + startX, 0.685F*h + startY, 0.66F*w + startX, 0.687F*h + startY);
            path.cubicTo(0.659F*w + startX, 0.689F*h + startY, 0.658F*w + startX, 0.691F*h + startY, 0.656F*w + startX, 0.693F*h + startY);
            path.cubicTo(0.654F*w + startX, 0.695F*h + startY, 0.651F*w + startX, 0.696F*h + startY, 0.648F*w + startX, 0.696F*h + startY);
            path.cubicTo(0.645F*w + startX, 0.697F*h + startY, 0.641F*w + startX, 0.698F*h + startY, 0.637F*w + startX, 0.698F*h + startY);
            path.lineTo(0.215F*w + startX, 0.698F*h + startY);
            path.cubicTo(0.213F*w + startX, 0.698F*h + startY, 0.211F*w + startX, 0.698F*h + startY, 0.209F*w + startX, 0.698F*h + startY);
            path.cubicTo(0.209F*w + startX, 0.698F*h + startY, 0.209F*w + startX, 0.698F*h + startY, 0.209F*w + startX, 0.698F*h + startY);
            path.cubicTo(0.208F*w + startX, 0.698F*h + startY, 0.208F*w + startX, 0.698F*h + startY, 0.207F*w + startX, 0.698F*h + startY);
            path.cubicTo(0.206F*w + startX, 0.698F*h + startY, 0.205F*w + startX, 0.698F*h + startY, 0.204F*w + startX, 0.699F*h + startY);
            path.cubicTo(0.204F*w + startX, 0.699F*h + startY, 0.204F*w + startX, 0.699F*h + startY, 0.204F*w + startX, 0.699F*h + startY);
            path.cubicTo(0.204F*w + startX, 0.699F*h + startY, 0.204F*w + startX, 0.699F*h + startY, 0.204F*w + startX, 0.699F*h + startY);
            path.cubicTo(0.203F*w + startX, 0.699F*h + startY, 0.203F*w + startX, 0.699F*h + startY, 0.202F*w + startX, 0.699F*h + startY);
            path.cubicTo(0.202F*w + startX, 0.7F*h + startY, 0.201F*w + startX, 0.7F*h + startY, 0.2F*w + startX, 0.7F*h + startY);
            path.cubicTo(0.2F*w + startX, 0.7F*h + startY, 0.2F*w + startX, 0.7F*h + startY, 0.2F*w + startX, 0.7F*h + startY);
            path.cubicTo(0.199F*w + startX, 0.7F*h + startY, 0.199F*w + startX, 0.701F*h + startY, 0.199F*w + startX, 0.701F*h + startY);
            path.cubicTo(0.198F*w + startX, 0.701F*h + startY, 0.197F*w + startX, 0.701F*h + startY, 0.197F*w + startX, 0.702F*h + startY);
            path.cubicTo(0.141F*w + startX, 0.739F*h + startY, 0.067F*w + startX, 0.788F*h + startY, 0.011F*w + startX, 0.825F*h + startY);
            path.cubicTo(0.011F*w + startX, 0.825F*h + startY, 0.011F*w + startX, 0.826F*h + startY, 0.011F*w + startX, 0.826F*h + startY);
            path.cubicTo(0.017F*w + startX, 0.821F*h + startY, 0.027F*w + startX, 0.819F*h + startY, 0.04F*w + startX, 0.819F*h + startY);
            path.lineTo(0.721F*w + startX, 0.819F*h + startY);
            path.cubicTo(0.748F*w + startX, 0.819F*h + startY, 0.761F*w + startX, 0.809F*h + startY, 0.761F*w + startX, 0.789F*h + startY);
            path.close();
            // The second contour lines the counter (x 0.239–0.761, y 0.181–0.412) above the box
            // top at y 0.302.
            path.moveTo(0.761F*w + startX, 0.211F*h + startY);
            path.cubicTo(0.761F*w + startX, 0.191F*h + startY, 0.748F*w + startX, 0.181F*h + startY, 0.721F*w + startX, 0.181F*h + startY);
            path.lineTo(0.279F*w + startX, 0.181F*h + startY);
            path.cubicTo(0.252F*w + startX, 0.181F*h + startY, 0.239F*w + startX, 0.191F*h + startY, 0.239F*w + startX, 0.211F*h + startY);
            path.lineTo(0.239F*w + startX, 0.382F*h + startY);
            path.cubicTo(0.239F*w + startX, 0.402F*h + startY, 0.252F*w + startX, 0.412F*h + startY, 0.279F*w + startX, 0.412F*h + startY);
            path.lineTo(0.338F*w + startX, 0.412F*h + startY);
            path.lineTo(0.338F*w + startX, 0.321F*h + startY);
            path.cubicTo(0.338F*w + startX, 0.318F*h + startY, 0.339F*w + startX, 0.315F*h + startY, 0.34F*w + startX, 0.313F*h + startY);
            path.cubicTo(0.341F*w + startX, 0.311F*h + startY, 0.342F*w + startX, 0.309F*h + startY, 0.344F*w + startX, 0.307F*h + startY);
            path.cubicTo(0.346F*w + startX, 0.305F*h + startY, 0.349F*w + startX, 0.304F*h + startY, 0.352F*w + startX, 0.304F*h + startY);
            path.cubicTo(0.355F*w + startX, 0.303F*h + startY, 0.359F*w + startX, 0.302F*h + startY, 0.363F*w + startX, 0.302F*h + startY);
            path.lineTo(0.637F*w + startX, 0.302F*h + startY);
            path.cubicTo(0.641F*w + startX, 0.302F*h + startY, 0.645F*w + startX, 0.303F*h + startY, 0.648F*w + startX, 0.304F*h + startY);
            path.cubicTo(0.651F*w + startX, 0.304F*h + startY, 0.654F*w + startX, 0.305F*h + startY, 0.656F*w + startX, 0.307F*h + startY);
            path.cubicTo(0.658F*w + startX, 0.309F*h + startY, 0.659F*w + startX, 0.311F*h + startY, 0.66F*w + startX, 0.313F*h + startY);
            path.cubicTo(0.661F*w + startX, 0.315F*h + startY, 0.662F*w + startX, 0.318F*h + startY, 0.662F*w + startX, 0.321F*h + startY);
            path.lineTo(0.662F*w + startX, 0.412F*h + startY);
            path.lineTo(0.721F*w + startX, 0.412F*h + startY);
            path.cubicTo(0.748F*w + startX, 0.412F*h + startY, 0.761F*w + startX, 0.402F*h + startY, 0.761F*w + startX, 0.382F*h + startY);
            path.lineTo(0.761F*w + startX, 0.211F*h + startY);
            path.close();
        }
        else if(type == 10)
        {
            // The first contour is a strip to the right of the upright's edge at x 0.234. It is
            // about 0.1 of the width at its widest, between y 0.209 and 0.791, and tapers to
            // points near y 0.01 and 0.99.
            path.moveTo(0.234F*w + startX, 0.97F*h + startY);
            path.cubicTo(0.234F*w + startX, 0.979F*h + startY, 0.232F*w + startX, 0.985F*h + startY, 0.229F*w + startX, 0.99F*h + startY);
            path.cubicTo(0.229F*w + startX, 0.99F*h + startY, 0.23F*w + startX, 0.99F*h + startY, 0.23F*w + startX, 0.989F*h + startY);
            path.cubicTo(0.264F*w + startX, 0.927F*h + startY, 0.298F*w + startX, 0.865F*h + startY, 0.333F*w + startX, 0.803F*h + startY);
            path.cubicTo(0.333F*w + startX, 0.803F*h + startY, 0.333F*w + startX, 0.803F*h + startY, 0.333F*w + startX, 0.803F*h + startY);
            path.cubicTo(0.333F*w + startX, 0.803F*h + startY, 0.333F*w + startX, 0.802F*h + startY, 0.333F*w + startX, 0.802F*h + startY);
            path.cubicTo(0.333F*w + startX, 0.802F*h + startY, 0.334F*w + startX, 0.801F*h + startY, 0.334F*w + startX, 0.801F*h + startY);
            path.cubicTo(0.334F*w + startX, 0.801F*h + startY, 0.334F*w + startX, 0.8F*h + startY, 0.334F*w + startX, 0.8F*h + startY);
            path.cubicTo(0.334F*w + startX, 0.8F*h + startY, 0.334F*w + startX, 0.8F*h + startY, 0.334F*w + startX, 0.8F*h + startY);
            path.cubicTo(0.334F*w + startX, 0.799F*h + startY, 0.334F*w + startX, 0.799F*h + startY, 0.334F*w + startX, 0.799F*h + startY);
            path.cubicTo(0.334F*w + startX, 0.799F*h + startY, 0.334F*w + startX, 0.798F*h + startY, 0.334F*w + startX, 0.798F*h + startY);
            path.cubicTo(0.335F*w + startX, 0.798F*h + startY, 0.335F*w + startX, 0.797F*h + startY, 0.335F*w + startX, 0.797F*h + startY);
            path.cubicTo(0.335F*w + startX, 0.796F*h + startY, 0.335F*w + startX, 0.796F*h + startY, 0.335F*w + startX, 0.795F*h + startY);
            path.cubicTo(0.335F*w + startX, 0.795F*h + startY, 0.335F*w + startX, 0.795F*h + startY, 0.335F*w + startX, 0.795F*h + startY);
            path.cubicTo(0.335F*w + startX, 0.794F*h + startY, 0.335F*w + startX, 0.793F*h + startY, 0.335F*w + startX, 0.791F*h + startY);
            path.lineTo(0.335F*w + startX, 0.209F*h + startY);
            path.cubicTo(0.335F*w + startX, 0.207F*h + startY, 0.335F*w + startX, 0.206F*h + startY, 0.335F*w + startX, 0.205F*h + startY);
            path.cubicTo(0.335F*w + startX, 0.205F*h + startY, 0.335F*w + startX, 0.205F*h + startY, 0.335F*w + startX, 0.205F*h + startY);
            path.cubicTo(0.335F*w + startX, 0.204F*h + startY, 0.335F*w + startX, 0.204F*h + startY, 0.335F*w + startX, 0.203F*h + startY);
            path.cubicTo(0.335F*w + startX, 0.203F*h + startY, 0.335F*w + startX, 0.202F*h + startY, 0.334F*w + startX, 0.202F*h + startY);
            path.cubicTo(0.334F*w + startX, 0.202F*h + startY, 0.334F*w + startX, 0.201F*h + startY, 0.334F*w + startX, 0.201F*h + startY);
            path.cubicTo(0.334F*w + startX, 0.201F*h + startY, 0.334F*w + startX, 0.201F*h + startY, 0.334F*w + startX, 0.2F*h + startY);
            path.cubicTo(0.334F*w + startX, 0.2F*h + startY, 0.334F*w + startX, 0.2F*h + startY, 0.334F*w + startX, 0.2F*h + startY);
            path.cubicTo(0.334F*w + startX, 0.2F*h + startY, 0.334F*w + startX, 0.199F*h + startY, 0.334F*w + startX, 0.199F*h + startY);
            path.cubicTo(0.334F*w + startX, 0.199F*h + startY, 0.333F*w + startX, 0.198F*h + startY, 0.333F*w + startX, 0.198F*h + startY);
            path.cubicTo(0.333F*w + startX, 0.198F*h + startY, 0.333F*w + startX, 0.197F*h + startY, 0.333F*w + startX, 0.197F*h + startY);
            path.cubicTo(0.333F*w + startX, 0.197F*h + startY, 0.333F*w + startX, 0.197F*h + startY, 0.333F*w + startX, 0.197F*h + startY);
            path.cubicTo(0.298F*w + startX, 0.135F*h + startY, 0.264F*w + startX, 0.073F*h + startY, 0.23F*w + startX, 0.011F*h + startY);
            path.cubicTo(0.23F*w + startX, 0.01F*h + startY, 0.229F*w + startX, 0.01F*h + startY, 0.229F*w + startX, 0.01F*h + startY);
            path.cubicTo(0.232F*w + startX, 0.015F*h + startY, 0.234F*w + startX, 0.021F*h + startY, 0.234F*w + startX, 0.03F*h + startY);
            path.lineTo(0.234F*w + startX, 0.97F*h + startY);
            path.close();
            // A small wedge under the left tab, from its underside at y 0.181 down to (0.086,
            // 0.228), tapering left to (0.01, 0.177). Repeated lineTo points add no length.
            path.moveTo(0.086F*w + startX, 0.181F*h + startY);
            path.lineTo(0.086F*w + startX, 0.181F*h + startY);
            path.lineTo(0.043F*w + startX, 0.181F*h + startY);
            path.lineTo(0.043F*w + startX, 0.181F*h + startY);
            path.lineTo(0.025F*w + startX, 0.181F*h + startY);
            path.cubicTo(0.019F*w + startX, 0.181F*h + startY, 0.014F*w + startX, 0.18F*h + startY, 0.01F*w + startX, 0.177F*h + startY);
            path.cubicTo(0.01F*w + startX, 0.177F*h + startY, 0.01F*w + startX, 0.178F*h + startY, 0.01F*w + startX, 0.178F*h + startY);
            path.cubicTo(0.03F*w + startX, 0.191F*h + startY, 0.052F*w + startX, 0.205F*h + startY, 0.075F*w + startX, 0.22F*h + startY);
            path.lineTo(0.086F*w + startX, 0.228F*h + startY);
            path.lineTo(0.086F*w + startX, 0.181F*h + startY);
            path.close();
            // The third contour lines the ring's counter (x 0.53–0.852, y 0.181–0.819) and leaves
            // out a box from x 0.53 to 0.718 and y 0.302 to 0.698 that touches the counter's left
            // edge.
            path.moveTo(0.852F*w + startX, 0.211F*h + startY);
            path.cubicTo(0.852F*w + startX, 0.191F*h + startY, 0.844F*w + startX, 0.181F*h + startY, 0.828F*w + startX, 0.181F*h + startY);
            path.lineTo(0.554F*w + startX, 0.181F*h + startY);
            path.cubicTo(0.538F*w + startX, 0.181F*h + startY, 0.53F*w + startX, 0.191F*h + startY, 0.53F*w + startX, 0.211F*h + startY);
            path.lineTo(0.53F*w + startX, 0.303F*h + startY);
            path.cubicTo(0.531F*w + startX, 0.303F*h + startY, 0.532F*w + startX, 0.302F*h + startY, 0.534F*w + startX, 0.302F*h + startY);
            path.lineTo(0.703F*w + startX, 0.302F*h + startY);
            path.cubicTo(0.706F*w + startX, 0.302F*h + startY, 0.708F*w + startX, 0.303F*h + startY, 0.71F*w + startX, 0.304F*h + startY);
            path.cubicTo(0.712F*w + startX, 0.304F*h + startY, 0.713F*w + startX, 0.305F*h + startY, 0.715F*w + startX, 0.307F*h + startY);
            path.cubicTo(0.716F*w + startX, 0.309F*h + startY, 0.717F*w + startX, 0.311F*h + startY, 0.717F*w + startX, 0.313F*h + startY);
            path.cubicTo(0.718F*w + startX, 0.315F*h + startY, 0.718F*w + startX, 0.318F*h + startY, 0.718F*w + startX, 0.321F*h + startY);
            path.lineTo(0.718F*w + startX, 0.679F*h + startY);
            path.cubicTo(0.718F*w + startX, 0.682F*h + startY, 0.718F*w + startX, 0.685F*h + startY, 0.717F*w + startX, 0.687F*h + startY);
            path.cubicTo(0.717F*w + startX, 0.689F*h + startY, 0.716F*w + startX, 0.691F*h + startY, 0.715F*w + startX, 0.693F*h + startY);
            path.cubicTo(0.713F*w + startX, 0.695F*h + startY, 0.712F*w + startX, 0.696F*h + startY, 0.71F*w + startX, 0.696F*h + startY);
            path.cubicTo(0.708F*w + startX, 0.697F*h + startY, 0.706F*w + startX, 0.698F*h + startY, 0.703F*w + startX, 0.698F*h + startY);
            path.lineTo(0.534F*w + startX, 0.698F*h + startY);
            path.cubicTo(0.532F*w + startX, 0.698F*h + startY, 0.531F*w + startX, 0.697F*h + startY, 0.53F*w + startX, 0.697F*h + startY);
            path.lineTo(0.53F*w + startX, 0.789F*h + startY);
            path.cubicTo(0.53F*w + startX, 0.809F*h + startY, 0.538F*w + startX, 0.819F*h + startY, 0.554F*w + startX, 0.819F*h + startY);
            path.lineTo(0.828F*w + startX, 0.819F*h + startY);
            path.cubicTo(0.844F*w + startX, 0.819F*h + startY, 0.852F*w + startX, 0.809F*h + startY, 0.852F*w + startX, 0.789F*h + startY);
            path.lineTo(0.852F*w + startX, 0.211F*h + startY);
            path.close();
        }
        // Types outside 0 to 10 return the empty Path created at the start.
        return path;
    }
}
