package jp.syvomex.eq.canvas;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

public class MyCanvas {

    /**
     * Every coordinate is a fraction of w and h, so the pill stretches to any size. For w = 200
     * and h = 100, the inner border sits 4.4 px in from the sides and 7.1 px from the top and
     * bottom. feedback switches every gradient to the lighter palette. The layers are painted back
     * to front, so their order matters.
     */
    public void drawNextPlayButton(Canvas canvas, int w, int h, boolean feedback) {
        // next/play_button
        Path border1Path = new Path();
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
        Paint border1Paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        border1Paint.setShader(new LinearGradient(0.0f, 0.0f, 0.0f, 1.000f * h,
                new int[]{0xffd2d2d2, 0xfffffffa}, new float[]{0.0f, 1.0f}, Shader.TileMode.CLAMP));
        canvas.drawPath(border1Path, border1Paint);

        // next/play_border
        Path border2Path = new Path();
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
        // The shadow blur equals the 0.071h inset, so the shadow spreads over the outer border
        // ring.
        border2Paint.setShadowLayer(0.071f * h, 0, 0, 0x99000000);
        canvas.drawPath(border2Path, border2Paint);

        Paint buttonPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The gradient spans the inner pill's own vertical extent, 0.071h to 0.929h.
        buttonPaint.setShader(new LinearGradient(0.0f, 0.071f * h, 0.0f, 0.929f * h,
                feedback ? new int[]{0xfff4ffdc, 0xffffff77} :
                        new int[]{0xfff4d43c, 0xffff4100}, new float[]{0.0f, 1.0f}, Shader.TileMode.CLAMP));
        // The same path is filled again, this time with a gradient. It hides the solid colour, but
        // the shadow from the first pass stays, because this paint has no shadow layer.
        canvas.drawPath(border2Path, buttonPaint);

        Path buttonPhysicsPath = new Path();
        buttonPhysicsPath.moveTo(0.928f * w, 0.121f * h);
        buttonPhysicsPath.cubicTo(0.915f * w, 0.089f * h, 0.900f * w, 0.071f * h, 0.884f * w, 0.071f * h);
        buttonPhysicsPath.lineTo(0.116f * w, 0.071f * h);
        buttonPhysicsPath.cubicTo(0.100f * w, 0.071f * h, 0.085f * w, 0.089f * h, 0.072f * w, 0.121f * h);
        // The lower edge of the highlight bows down to 0.421h at the centre, and its gradient ends
        // there.
        buttonPhysicsPath.cubicTo(0.142f * w, 0.297f * h, 0.307f * w, 0.421f * h, 0.500f * w, 0.421f * h);
        buttonPhysicsPath.cubicTo(0.693f * w, 0.421f * h, 0.858f * w, 0.297f * h, 0.928f * w, 0.121f * h);
        buttonPhysicsPath.close();

        Paint buttonPhysicsPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        buttonPhysicsPaint.setShader(new LinearGradient(0.0f, 0.071f * h, 0.0f, 0.421f * h,
                feedback ? new int[]{0xffffffff, 0xfffaffe0} :
                        new int[]{0xfff8e351, 0xfff9ab2b}, new float[]{0.0f, 1.0f}, Shader.TileMode.CLAMP));
        canvas.drawPath(buttonPhysicsPath, buttonPhysicsPaint);

        Path buttonPhysicsB1Path = new Path();
        buttonPhysicsB1Path.moveTo(0.116f * w, 0.891f * h);
        buttonPhysicsB1Path.lineTo(0.884f * w, 0.891f * h);
        buttonPhysicsB1Path.cubicTo(0.935f * w, 0.891f * h, 0.976f * w, 0.709f * h, 0.978f * w, 0.481f * h);
        // This band is a thin crescent between the curve at 0.891h and the bottom edge at 0.929h,
        // about 0.038h thick.
        buttonPhysicsB1Path.cubicTo(0.978f * w, 0.487f * h, 0.978f * w, 0.494f * h, 0.978f * w, 0.500f * h);
        buttonPhysicsB1Path.cubicTo(0.978f * w, 0.737f * h, 0.936f * w, 0.929f * h, 0.884f * w, 0.929f * h);
        buttonPhysicsB1Path.lineTo(0.116f * w, 0.929f * h);
        buttonPhysicsB1Path.cubicTo(0.064f * w, 0.929f * h, 0.022f * w, 0.737f * h, 0.022f * w, 0.500f * h);
        buttonPhysicsB1Path.cubicTo(0.022f * w, 0.494f * h, 0.022f * w, 0.487f * h, 0.022f * w, 0.481f * h);
        buttonPhysicsB1Path.cubicTo(0.024f * w, 0.709f * h, 0.065f * w, 0.891f * h, 0.116f * w, 0.891f * h);
        buttonPhysicsB1Path.close();

        Paint buttonPhysicsB1Paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        buttonPhysicsB1Paint.setShader(new LinearGradient(0.0f, 0.481f * h, 0.0f, 0.929f * h,
                feedback ? new int[]{0xfff7ffbe, 0xffffe74e} :
                        new int[]{0xfff98c1f, 0xffff2e00}, new float[]{0.0f, 1.0f}, Shader.TileMode.CLAMP));
        canvas.drawPath(buttonPhysicsB1Path, buttonPhysicsB1Paint);

        Path buttonPhysicsB2Path = new Path();
        buttonPhysicsB2Path.moveTo(0.116f * w, 0.109f * h);
        buttonPhysicsB2Path.lineTo(0.884f * w, 0.109f * h);
        // This is the mirror of the bottom band: a crescent between the top edge at 0.071h and the
        // curve at 0.109h.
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
        canvas.drawPath(buttonPhysicsB2Path, buttonPhysicsB2Paint);
    }

    public void drawIconRepeat(Canvas canvas, int w, int h, boolean feedback) {
        // The button is drawn first so the icon sits on top of it. The icon is orange on the light
        // feedback palette and white otherwise.
        drawNextPlayButton(canvas, w, h, feedback);
        Path repeatPath = new Path();
        repeatPath.moveTo(0.802f * w, 0.676f * h);
        repeatPath.cubicTo(0.778f * w, 0.676f * h, 0.758f * w, 0.600f * h, 0.758f * w, 0.508f * h);
        repeatPath.cubicTo(0.758f * w, 0.415f * h, 0.778f * w, 0.340f * h, 0.802f * w, 0.340f * h);
        repeatPath.cubicTo(0.813f * w, 0.340f * h, 0.823f * w, 0.353f * h, 0.831f * w, 0.379f * h);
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
        repeatPaint.setColor(feedback ? 0xffee7d1c : 0xffffffff);
        canvas.drawPath(repeatPath, repeatPaint);
    }

    public void drawIconPlayNext(Canvas canvas, int w, int h, boolean feedback) {
        // The icon sits in the right part of the button, between 0.747w and 0.872w.
        drawNextPlayButton(canvas, w, h, feedback);
        Path playNextPath = new Path();
        // first triangle
        playNextPath.moveTo(0.747f * w, 0.325f * h);
        playNextPath.lineTo(0.793f * w, 0.500f * h);
        playNextPath.lineTo(0.747f * w, 0.675f * h);
        playNextPath.lineTo(0.747f * w, 0.325f * h);
        playNextPath.close();
        // bar
        playNextPath.moveTo(0.872f * w, 0.329f * h);
        playNextPath.lineTo(0.841f * w, 0.329f * h);
        playNextPath.lineTo(0.841f * w, 0.671f * h);
        playNextPath.lineTo(0.872f * w, 0.671f * h);
        playNextPath.lineTo(0.872f * w, 0.329f * h);
        playNextPath.close();
        // second triangle
        playNextPath.moveTo(0.795f * w, 0.675f * h);
        playNextPath.lineTo(0.841f * w, 0.500f * h);
        playNextPath.lineTo(0.795f * w, 0.325f * h);
        playNextPath.lineTo(0.795f * w, 0.675f * h);
        playNextPath.close();
        Paint playNextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        playNextPaint.setColor(feedback ? 0xffee7d1c : 0xffffffff);
        canvas.drawPath(playNextPath, playNextPaint);
    }

    // Background Feedback Effects
    public void drawBackgroundFeedback(boolean FeedbackEffect, Canvas canvas,
                                       int w, int h) {
        if (FeedbackEffect == true) {
            Paint feedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            feedPaint.setShader(new LinearGradient(0.0f, 0.0f, 0.0f, 1.000f * h,
                    new int[]{0xffff0000, 0xffffff00}, new float[]{0.0f, 1.0f}, Shader.TileMode.CLAMP));
            canvas.drawRect(0.000f * w, 0.000f * h, 1.000f * w, 1.000f * h, feedPaint);
        } else {
            Paint baseSubPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // Each colour stop is listed twice at 0.5, so the fill switches sharply at mid-height:
            // green to blue above, magenta to yellow below.
            baseSubPaint.setShader(new LinearGradient(0.0f, 0.0f, 0.0f, 1.000f * h,
                    new int[]{0xff00ff00, 0xff0000ff, 0xffff00ff, 0xffffff00}, new float[]{0.000f, 0.500f, 0.500f, 1.000f},
                    Shader.TileMode.CLAMP));
            RectF baseRectSub = new RectF(0.000f * w, 0.000f * h, 1.000f * w, 1.000f * h);
            canvas.drawRoundRect(baseRectSub, (1.000f * h) / 30.0F, (1.000f * h) / 30.0F, baseSubPaint);
            Paint baseSubPaint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
            baseSubPaint2.setShader(new LinearGradient(0.0f, 0.0f, 0.0f, 1.000f * h,
                    new int[]{0xfffafafb, 0xffd3cbc5}, new float[]{0.0f, 1.0f},
                    Shader.TileMode.CLAMP));
            // Inset by h/80 at top and bottom so the first rectangle shows as thin bands. For h =
            // 160 each band is 2 px and the corner radius is h/30 ≈ 5.3 px.
            RectF baseRect = new RectF(0.000f * w, (1.000f * h) / 80.0F, 1.000f * w, 1.000f * h - (1.000f * h / 80.0F));
            canvas.drawRoundRect(baseRect, (1.000f * h) / 30.0F, (1.000f * h) / 30.0F, baseSubPaint2);
        }
    }

    /**
     * colors must hold at least 8 entries. Indices 0 to 7 are read for the base, inner, gloss,
     * arrow stroke and arrow fill.
     */
    public void drawLinkButton(Canvas canvas, float width, float height, int[] colors) {
        MyPath myPath = new MyPath();
        MyDraw myDraw = new MyDraw();
        float radius = height / 5.0F;
        Paint basePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        basePaint.setAntiAlias(true);
        basePaint.setColor(colors[0]);
        canvas.drawRoundRect(new RectF(0.0F, 0.0F, width, height), radius, radius, basePaint);

        float margin = height / 20.0F;
        float innerHeight = height - margin * 2.0F;
        float innerRadius = radius - margin;
        Paint innerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        innerPaint.setShader(new LinearGradient(0.0F, 0.0F, 0.0F, innerHeight, colors[1], colors[2], Shader.TileMode.CLAMP));
        // This reduces to width - margin, so the right inset matches the left. For height 100:
        // radius 20, margin 5, inner height 90, inner radius 15.
        float innerRight = width - margin * 2.0F + margin;
        float innerBottom = margin + innerHeight;
        canvas.drawRoundRect(new RectF(margin, margin, innerRight, innerBottom), innerRadius, innerRadius, innerPaint);

        // gloss on the upper part
        float glossHeight = innerHeight * 2.0F / 5.0F;
        innerPaint.setAntiAlias(true);
        // The gloss gradient starts at y = 0 while the gloss rectangle starts at margin. Gradient
        // coordinates are in canvas space.
        innerPaint.setShader(new LinearGradient(0.0F, 0.0F, 0.0F, glossHeight, colors[3], colors[4], Shader.TileMode.CLAMP));
        canvas.drawRoundRect(new RectF(margin, margin, innerRight, glossHeight + margin), innerRadius, innerRadius, innerPaint);

        // arrow icon
        float arrowSize = 5.0F * innerHeight / 8.0F;
        float arrowStroke = 0.07F * arrowSize;
        Path arrowPath = new Path();
        myPath.drawLinePath(arrowPath, MyPath.ARROW, arrowSize, arrowSize, innerBottom - arrowSize,
                margin + (innerHeight - arrowSize) / 2.0F, arrowStroke, 3.0F, false, false);
        Paint arrowStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        arrowStrokePaint.setColor(colors[5]);
        arrowStrokePaint.setStrokeCap(Paint.Cap.SQUARE);
        Paint arrowFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        arrowFillPaint.setShader(new LinearGradient(0.0F, 0.0F, 0.0F, arrowSize, colors[6], colors[7], Shader.TileMode.CLAMP));
        myDraw.draw(canvas, arrowFillPaint, arrowPath, arrowStrokePaint, arrowStroke);
    }

    public void drawLinkButton(int type, boolean pressed, int size, Canvas canvas, float width, float height) {
        int[][] normalColors = {
                {0xff3fbff0, 0xff00a1e9, 0xff008dd7},
                {0xffffeea7, 0xfffdd000, 0xfff8b300},
                {0xffeb70a6, 0xffe4007f, 0xffce0080}};
        int[][] pressedColors = {
                {0xff61e4fb, 0xff10d2f9, 0xff00bff2},
                {0xfffffad0, 0xfffff019, 0xfffddd00},
                {0xfffa9cd2, 0xfff706b2, 0xffee00b2}};
        float buttonSize = size;
        float offset = (height - buttonSize) / 2.0F;
        float radius = buttonSize / 6.0F;

        // white frame with glow
        Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        framePaint.setColor(0xffffffff);
        // offset is both the button's position and the glow's blur radius, so the glow fills the
        // gap around the button. For height 100 and size 80, offset is 10 and the corner radius is
        // 80 / 6 ≈ 13.3.
        framePaint.setShadowLayer(offset, 0.0F, 0.0F, 0x40ffffff);
        framePaint.setStrokeWidth(buttonSize / 15.0F);
        // FILL_AND_STROKE makes the white shape reach size/30 past the rectangle on every side.
        // The unstroked gradient drawn next covers the inside and leaves only that rim as the
        // frame.
        framePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        float end = offset + buttonSize;
        canvas.drawRoundRect(new RectF(offset, offset, end, end), radius, radius, framePaint);

        // type must be 0, 1 or 2. Any other value throws here, before any icon branch is reached.
        int[] buttonColors = pressed ? pressedColors[type] : normalColors[type];
        Paint buttonPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Passing null positions spreads the three colours evenly from top to bottom.
        buttonPaint.setShader(new LinearGradient(0.0F, 0.0F, 0.0F, buttonSize, buttonColors, null, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(new RectF(offset, offset, end, end), radius, radius, buttonPaint);

        // icon size uses integer division
        float iconSize = size * 9 / 20;
        float iconMargin = (buttonSize - iconSize) / 2.0F;
        float iconStroke = buttonSize / 25.0F;
        Paint iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        iconPaint.setStyle(Paint.Style.STROKE);
        iconPaint.setColor(0xffffffff);
        iconPaint.setStrokeWidth(iconStroke);
        iconPaint.setShadowLayer(buttonSize / 12.0F, 0.0F, 0.0F, 0x60000000);
        if (type == 0) {
            iconPaint.setStrokeJoin(Paint.Join.ROUND);
            iconPaint.setStrokeCap(Paint.Cap.ROUND);
            Path trianglePath = new Path();
            new MyPath().drawLinePath(trianglePath, MyPath.TRIANGLE, iconSize, iconSize, offset + iconMargin,
                    offset + buttonSize / 8.0F, 0.0F, 0.0F, true, false);
            canvas.drawPath(trianglePath, iconPaint);
        } else if (type == 1) {
            float iconRadius = iconSize / 2.0F;
            // The circle is centred horizontally on the button. Its top sits at offset + radius,
            // one sixth of the button size below the button's top.
            canvas.drawCircle(iconMargin + offset + iconRadius, offset + radius + iconRadius, iconRadius, iconPaint);
        } else if (type == 2) {
            float iconRadius = iconSize / 2.0F;
            float cx = iconMargin + offset + iconRadius;
            float cy = offset + radius + iconRadius;
            canvas.drawCircle(cx, cy, iconRadius, iconPaint);
            // The inner ring uses three quarters of the stroke width. Its radius is 0.3 of the
            // icon size, against 0.5 for the outer ring.
            iconPaint.setStrokeWidth(iconStroke * 3.0F / 4.0F);
            canvas.drawCircle(cx, cy, iconSize * 3.0F / 10.0F, iconPaint);
        }
    }
}
