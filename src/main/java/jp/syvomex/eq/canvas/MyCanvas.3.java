package jp.syvomex.eq.canvas;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;

/**
 * Draws the home icon and the home button with Android Path and Paint. Every coordinate is a
 * fraction of a box size, so the shapes scale with the width and height passed in. Width and
 * height scale independently, so a non-square box stretches the shapes.
 */
public class MyCanvas {

    // アイコン：ホーム
    public void drawIconHome(Canvas baseCanvas, final int operationWidthPx, final int operationHeightPx, final float operationLeftPx, final float operationTopPx, final boolean supportsHiResolution, final boolean supportsMonochrome) {
        // ボタン描画
        drawControllerButton(baseCanvas, operationWidthPx, operationHeightPx, operationLeftPx, operationTopPx, supportsHiResolution, supportsMonochrome);

        // アイコン描画（行程１）
        final Path iconPathPart1_1stStep = new Path();
        // Each point is operationLeftPx/operationTopPx plus a fraction of the box, so the icon
        // lands inside the box and not at the canvas origin. For example, with left 40 and width
        // 200, the fraction 0.697 gives x = 40 + 139.4 = 179.4. This first subpath is the house
        // body: right wall down, a bottom edge with a door notch (x 0.443 to 0.557, door top at y
        // 0.561), left wall up, then the gable up to a peak near y 0.364.
        iconPathPart1_1stStep.moveTo(operationLeftPx + operationWidthPx * .697F, operationTopPx + operationHeightPx * .516F); iconPathPart1_1stStep.cubicTo(operationLeftPx + operationWidthPx * .697F, operationTopPx + operationHeightPx * .516F, operationLeftPx + operationWidthPx * .697F, operationTopPx + operationHeightPx * .525F, operationLeftPx + operationWidthPx * .697F, operationTopPx + operationHeightPx * .535F);
        iconPathPart1_1stStep.lineTo(operationLeftPx + operationWidthPx * .697F, operationTopPx + operationHeightPx * .714F); iconPathPart1_1stStep.cubicTo(operationLeftPx + operationWidthPx * .697F, operationTopPx + operationHeightPx * .724F, operationLeftPx + operationWidthPx * .689F, operationTopPx + operationHeightPx * .733F, operationLeftPx + operationWidthPx * .679F, operationTopPx + operationHeightPx * .733F);
        iconPathPart1_1stStep.lineTo(operationLeftPx + operationWidthPx * .576F, operationTopPx + operationHeightPx * .733F); iconPathPart1_1stStep.cubicTo(operationLeftPx + operationWidthPx * .565F, operationTopPx + operationHeightPx * .733F, operationLeftPx + operationWidthPx * .557F, operationTopPx + operationHeightPx * .724F, operationLeftPx + operationWidthPx * .557F, operationTopPx + operationHeightPx * .714F);
        iconPathPart1_1stStep.lineTo(operationLeftPx + operationWidthPx * .557F, operationTopPx + operationHeightPx * .58F); iconPathPart1_1stStep.cubicTo(operationLeftPx + operationWidthPx * .557F, operationTopPx + operationHeightPx * .57F, operationLeftPx + operationWidthPx * .549F, operationTopPx + operationHeightPx * .561F, operationLeftPx + operationWidthPx * .539F, operationTopPx + operationHeightPx * .561F);
        iconPathPart1_1stStep.lineTo(operationLeftPx + operationWidthPx * .461F, operationTopPx + operationHeightPx * .561F); iconPathPart1_1stStep.cubicTo(operationLeftPx + operationWidthPx * .451F, operationTopPx + operationHeightPx * .561F, operationLeftPx + operationWidthPx * .443F, operationTopPx + operationHeightPx * .57F, operationLeftPx + operationWidthPx * .443F, operationTopPx + operationHeightPx * .58F);
        iconPathPart1_1stStep.lineTo(operationLeftPx + operationWidthPx * .443F, operationTopPx + operationHeightPx * .714F); iconPathPart1_1stStep.cubicTo(operationLeftPx + operationWidthPx * .443F, operationTopPx + operationHeightPx * .724F, operationLeftPx + operationWidthPx * .435F, operationTopPx + operationHeightPx * .733F, operationLeftPx + operationWidthPx * .424F, operationTopPx + operationHeightPx * .733F);
        iconPathPart1_1stStep.lineTo(operationLeftPx + operationWidthPx * .321F, operationTopPx + operationHeightPx * .733F); iconPathPart1_1stStep.cubicTo(operationLeftPx + operationWidthPx * .311F, operationTopPx + operationHeightPx * .733F, operationLeftPx + operationWidthPx * .303F, operationTopPx + operationHeightPx * .724F, operationLeftPx + operationWidthPx * .303F, operationTopPx + operationHeightPx * .714F);
        iconPathPart1_1stStep.lineTo(operationLeftPx + operationWidthPx * .303F, operationTopPx + operationHeightPx * .535F); iconPathPart1_1stStep.cubicTo(operationLeftPx + operationWidthPx * .303F, operationTopPx + operationHeightPx * .525F, operationLeftPx + operationWidthPx * .303F, operationTopPx + operationHeightPx * .516F, operationLeftPx + operationWidthPx * .302F, operationTopPx + operationHeightPx * .516F);
        iconPathPart1_1stStep.cubicTo(operationLeftPx + operationWidthPx * .302F, operationTopPx + operationHeightPx * .516F, operationLeftPx + operationWidthPx * .302F, operationTopPx + operationHeightPx * .516F, operationLeftPx + operationWidthPx * .302F, operationTopPx + operationHeightPx * .516F); iconPathPart1_1stStep.cubicTo(operationLeftPx + operationWidthPx * .303F, operationTopPx + operationHeightPx * .516F, operationLeftPx + operationWidthPx * .303F, operationTopPx + operationHeightPx * .516F, operationLeftPx + operationWidthPx * .303F, operationTopPx + operationHeightPx * .516F); iconPathPart1_1stStep.cubicTo(operationLeftPx + operationWidthPx * .303F, operationTopPx + operationHeightPx * .516F, operationLeftPx + operationWidthPx * .303F, operationTopPx + operationHeightPx * .516F, operationLeftPx + operationWidthPx * .303F, operationTopPx + operationHeightPx * .516F);
        iconPathPart1_1stStep.cubicTo(operationLeftPx + operationWidthPx * .303F, operationTopPx + operationHeightPx * .516F, operationLeftPx + operationWidthPx * .309F, operationTopPx + operationHeightPx * .511F, operationLeftPx + operationWidthPx * .317F, operationTopPx + operationHeightPx * .505F);
        iconPathPart1_1stStep.lineTo(operationLeftPx + operationWidthPx * .486F, operationTopPx + operationHeightPx * .37F); iconPathPart1_1stStep.cubicTo(operationLeftPx + operationWidthPx * .494F, operationTopPx + operationHeightPx * .364F, operationLeftPx + operationWidthPx * .506F, operationTopPx + operationHeightPx * .364F, operationLeftPx + operationWidthPx * .514F, operationTopPx + operationHeightPx * .37F);
        iconPathPart1_1stStep.lineTo(operationLeftPx + operationWidthPx * .683F, operationTopPx + operationHeightPx * .505F); iconPathPart1_1stStep.cubicTo(operationLeftPx + operationWidthPx * .691F, operationTopPx + operationHeightPx * .511F, operationLeftPx + operationWidthPx * .697F, operationTopPx + operationHeightPx * .516F, operationLeftPx + operationWidthPx * .697F, operationTopPx + operationHeightPx * .516F);
        iconPathPart1_1stStep.cubicTo(operationLeftPx + operationWidthPx * .697F, operationTopPx + operationHeightPx * .516F, operationLeftPx + operationWidthPx * .697F, operationTopPx + operationHeightPx * .516F, operationLeftPx + operationWidthPx * .697F, operationTopPx + operationHeightPx * .516F); iconPathPart1_1stStep.cubicTo(operationLeftPx + operationWidthPx * .697F, operationTopPx + operationHeightPx * .516F, operationLeftPx + operationWidthPx * .697F, operationTopPx + operationHeightPx * .516F, operationLeftPx + operationWidthPx * .697F, operationTopPx + operationHeightPx * .516F); iconPathPart1_1stStep.cubicTo(operationLeftPx + operationWidthPx * .698F, operationTopPx + operationHeightPx * .516F, operationLeftPx + operationWidthPx * .698F, operationTopPx + operationHeightPx * .516F, operationLeftPx + operationWidthPx * .697F, operationTopPx + operationHeightPx * .516F);
        iconPathPart1_1stStep.close();
        // The second subpath is the roof band, a chevron whose outer edge peaks at y 0.266 and
        // inner edge at 0.333. At the centre its underside (0.333) sits above the body's peak
        // (0.364), and the gap stays open along both slopes. The two shapes never overlap, so the
        // default winding fill draws both solid.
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
        // Monochrome mode draws solid white with a white glow at alpha 0xAA. The glow radius
        // scales with the width, e.g. width 200 gives 5 px.
        if (supportsMonochrome) {
            iconPaintPart1_2ndStep.setColor(0xFFFFFFFF);
            iconPaintPart1_2ndStep.setShadowLayer(operationWidthPx * .025F, 0F, 0F, 0xAAFFFFFF);
        } else {
            // The gradient is in canvas coordinates, hence the operationTopPx offset. It is
            // vertical because both x values are 0. With CLAMP, the roof above 0.36 of the height
            // gets the first colour flat, and everything below 0.612 (lower walls and door) gets
            // the second colour flat.
            iconPaintPart1_2ndStep.setShader(new LinearGradient(0F, operationTopPx + operationHeightPx * .36F, 0F, operationTopPx + operationHeightPx * .612F, new int[]{0xFFABABAB, 0xFF757575}, new float[]{0.0F, 1.0F}, Shader.TileMode.CLAMP));
        }
        // The button is drawn before this call, so the icon is painted on top of it.
        baseCanvas.drawPath(iconPathPart1_1stStep, iconPaintPart1_2ndStep);
    }

    // ボタン：ホーム
    public void drawButtonHome(Canvas baseCanvas, final int buttonWidthPx, final int buttonHeightPx, final boolean isPressed) {
        // ボタン描画（行程１）
        final Path buttonPathPart1_1stStep = new Path();
        // Unlike drawIconHome, no left/top offset is added. The button is drawn in a box at the
        // canvas origin, so the canvas must be translated first to place it elsewhere. Each round
        // shape is four cubic Béziers. Handles at 0.224 and 0.776 are 0.5 ∓ 0.276, which is the
        // radius 0.5 times the usual 0.552 quarter-circle constant.
        buttonPathPart1_1stStep.moveTo(1.0F * buttonWidthPx, 0.5F * buttonHeightPx); buttonPathPart1_1stStep.cubicTo(1.0F * buttonWidthPx, 0.776F * buttonHeightPx, 0.776F * buttonWidthPx, 1.0F * buttonHeightPx, 0.5F * buttonWidthPx, 1.0F * buttonHeightPx);
        buttonPathPart1_1stStep.cubicTo(0.224F * buttonWidthPx, 1.0F * buttonHeightPx, 0.0F * buttonWidthPx, 0.776F * buttonHeightPx, 0.0F * buttonWidthPx, 0.5F * buttonHeightPx);
        buttonPathPart1_1stStep.cubicTo(0.0F * buttonWidthPx, 0.224F * buttonHeightPx, 0.224F * buttonWidthPx, 0.0F * buttonHeightPx, 0.5F * buttonWidthPx, 0.0F * buttonHeightPx);
        buttonPathPart1_1stStep.cubicTo(0.776F * buttonWidthPx, 0.0F * buttonHeightPx, 1.0F * buttonWidthPx, 0.224F * buttonHeightPx, 1.0F * buttonWidthPx, 0.5F * buttonHeightPx);
        buttonPathPart1_1stStep.close();

        // ボタン描画（行程２）
        final Paint buttonPaintPart1_2ndStep = new Paint(Paint.ANTI_ALIAS_FLAG);
        // This is the outer rim, with a vertical gradient over the full height. Layers are painted
        // in order and each later one covers the earlier ones, so reordering these steps changes
        // the result.
        buttonPaintPart1_2ndStep.setShader(new LinearGradient(0.0F, 0.0F, 0.0F, buttonHeightPx, new int[]{0xFFD2D2D2, 0xFFFFFFFA}, new float[]{0.0F, 1.0F}, Shader.TileMode.CLAMP));
        baseCanvas.drawPath(buttonPathPart1_1stStep, buttonPaintPart1_2ndStep);

        // ボタン描画（行程３）
        final Path buttonPathPart2_1stStep = new Path();
        // This is the inner disc, with its edge at 0.069/0.93, a radius of about 0.43. The handles
        // at 0.262/0.738 lie 0.238 from the centre, which is 0.43 × 0.552. The vertical extremes
        // (0.069, 0.931) differ from the horizontal ones (0.069, 0.93) by 0.001.
        buttonPathPart2_1stStep.moveTo(0.93F * buttonWidthPx, 0.5F * buttonHeightPx); buttonPathPart2_1stStep.cubicTo(0.93F * buttonWidthPx, 0.738F * buttonHeightPx, 0.738F * buttonWidthPx, 0.931F * buttonHeightPx, 0.5F * buttonWidthPx, 0.931F * buttonHeightPx);
        buttonPathPart2_1stStep.cubicTo(0.262F * buttonWidthPx, 0.931F * buttonHeightPx, 0.069F * buttonWidthPx, 0.738F * buttonHeightPx, 0.069F * buttonWidthPx, 0.5F * buttonHeightPx);
        buttonPathPart2_1stStep.cubicTo(0.069F * buttonWidthPx, 0.262F * buttonHeightPx, 0.262F * buttonWidthPx, 0.069F * buttonHeightPx, 0.5F * buttonWidthPx, 0.069F * buttonHeightPx);
        buttonPathPart2_1stStep.cubicTo(0.738F * buttonWidthPx, 0.069F * buttonHeightPx, 0.93F * buttonWidthPx, 0.262F * buttonHeightPx, 0.93F * buttonWidthPx, 0.5F * buttonHeightPx);
        buttonPathPart2_1stStep.close();

        // ボタン描画（行程４）
        final Paint buttonPaintPart2_2ndStep = new Paint(Paint.ANTI_ALIAS_FLAG);
        buttonPaintPart2_2ndStep.setColor(0xFFF4D43C);
        // This pass is there for its shadow. The next step paints the same path again with a
        // gradient and no shadow, which covers this flat colour. The shadow radius, 0.069 ×
        // height, equals the rim's vertical width, e.g. height 100 gives 6.9 px, so the shadow
        // falls on the rim.
        buttonPaintPart2_2ndStep.setShadowLayer(0.069F * buttonHeightPx, 0F, 0F, 0x99000000);
        baseCanvas.drawPath(buttonPathPart2_1stStep, buttonPaintPart2_2ndStep);

        // ボタン描画（行程５）
        final Paint buttonPaintPart3_2ndStep = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The gradient runs 0.071 to 0.929 and nearly spans the disc (0.069 to 0.931). CLAMP gives
        // the thin strips at either end the end colours. Each colour is chosen by isPressed, so
        // the pressed look needs no separate path.
        buttonPaintPart3_2ndStep.setShader(new LinearGradient(0.0F, 0.071F * buttonHeightPx, 0.0F, 0.929F * buttonHeightPx, new int[]{isPressed ? 0xFFF4FFDC : 0xFFF4D43C, isPressed ? 0xFFFFFF77 : 0xFFFF4100}, new float[]{0.0F, 1.0F}, Shader.TileMode.CLAMP));
        baseCanvas.drawPath(buttonPathPart2_1stStep, buttonPaintPart3_2ndStep);

        // ボタン描画（行程６）
        final Path buttonPathPart3_1stStep = new Path();
        // This is the upper highlight, an ellipse from y 0.125 to 0.485 and x 0.156 to 0.844. The
        // gradient below covers exactly that height range.
        buttonPathPart3_1stStep.moveTo(0.844F * buttonWidthPx, 0.348F * buttonHeightPx); buttonPathPart3_1stStep.cubicTo(0.844F * buttonWidthPx, 0.434F * buttonHeightPx, 0.69F * buttonWidthPx, 0.485F * buttonHeightPx, 0.5F * buttonWidthPx, 0.485F * buttonHeightPx);
        buttonPathPart3_1stStep.cubicTo(0.31F * buttonWidthPx, 0.485F * buttonHeightPx, 0.156F * buttonWidthPx, 0.434F * buttonHeightPx, 0.156F * buttonWidthPx, 0.348F * buttonHeightPx);
        buttonPathPart3_1stStep.cubicTo(0.156F * buttonWidthPx, 0.262F * buttonHeightPx, 0.31F * buttonWidthPx, 0.125F * buttonHeightPx, 0.5F * buttonWidthPx, 0.125F * buttonHeightPx);
        buttonPathPart3_1stStep.cubicTo(0.69F * buttonWidthPx, 0.125F * buttonHeightPx, 0.844F * buttonWidthPx, 0.262F * buttonHeightPx, 0.844F * buttonWidthPx, 0.348F * buttonHeightPx);
        buttonPathPart3_1stStep.close();

        // ボタン描画（行程７）
        final Paint buttonPaintPart4_2ndStep = new Paint(Paint.ANTI_ALIAS_FLAG);
        buttonPaintPart4_2ndStep.setShader(new LinearGradient(0.0F, 0.125F * buttonHeightPx, 0.0F, 0.485F * buttonHeightPx, new int[]{isPressed ? 0xFFFAFFEF : 0xFFF8DE4D, isPressed ? 0xFFF9FFCE : 0xFFFAA225}, new float[]{0.0F, 1.0F}, Shader.TileMode.CLAMP));
        baseCanvas.drawPath(buttonPathPart3_1stStep, buttonPaintPart4_2ndStep);

        // ボタン描画（行程８）
        final Path buttonPathPart4_1stStep = new Path();
        // This is the lower crescent. It starts at the bottom at y 0.902, follows an arc out to
        // the disc's right edge at 0.486, then runs along the disc's own lower edge to the left
        // and comes back along a second arc. The band between the arcs is 0.029 of the height
        // thick at the bottom (0.902 to 0.931) and thins to nothing at the sides.
        buttonPathPart4_1stStep.moveTo(0.5F * buttonWidthPx, 0.902F * buttonHeightPx); buttonPathPart4_1stStep.cubicTo(0.733F * buttonWidthPx, 0.902F * buttonHeightPx, 0.923F * buttonWidthPx, 0.717F * buttonHeightPx, 0.93F * buttonWidthPx, 0.486F * buttonHeightPx);
        buttonPathPart4_1stStep.cubicTo(0.93F * buttonWidthPx, 0.49F * buttonHeightPx, 0.93F * buttonWidthPx, 0.495F * buttonHeightPx, 0.93F * buttonWidthPx, 0.5F * buttonHeightPx);
        buttonPathPart4_1stStep.cubicTo(0.93F * buttonWidthPx, 0.738F * buttonHeightPx, 0.738F * buttonWidthPx, 0.931F * buttonHeightPx, 0.5F * buttonWidthPx, 0.931F * buttonHeightPx);
        buttonPathPart4_1stStep.cubicTo(0.262F * buttonWidthPx, 0.931F * buttonHeightPx, 0.069F * buttonWidthPx, 0.738F * buttonHeightPx, 0.069F * buttonWidthPx, 0.5F * buttonHeightPx);
        buttonPathPart4_1stStep.cubicTo(0.069F * buttonWidthPx, 0.495F * buttonHeightPx, 0.07F * buttonWidthPx, 0.49F * buttonHeightPx, 0.07F * buttonWidthPx, 0.486F * buttonHeightPx);
        buttonPathPart4_1stStep.cubicTo(0.077F * buttonWidthPx, 0.717F * buttonHeightPx, 0.267F * buttonWidthPx, 0.902F * buttonHeightPx, 0.5F * buttonWidthPx, 0.902F * buttonHeightPx);
        buttonPathPart4_1stStep.close();

        // ボタン描画（行程９）
        final Paint buttonPaintPart5_2ndStep = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The gradient starts at 0.485, the highlight's bottom, and ends at 0.931, the disc's
        // bottom.
        buttonPaintPart5_2ndStep.setShader(new LinearGradient(0.0F, 0.485F * buttonHeightPx, 0.0F, 0.931F * buttonHeightPx, new int[]{isPressed ? 0xFFF7FFBE : 0xFFF98D20, isPressed ? 0xFFFFE74E : 0xFFFE4002}, new float[]{0.0F, 1.0F}, Shader.TileMode.CLAMP));
        baseCanvas.drawPath(buttonPathPart4_1stStep, buttonPaintPart5_2ndStep);

        // ボタン描画（行程１０）
        final Path buttonPathPart5_1stStep = new Path();
        // This mirrors the lower crescent across y = 0.5. It is a band from 0.069 to 0.098 at the
        // top, ending at 0.514 at the sides. Its gradient below covers 0.069 to 0.514.
        buttonPathPart5_1stStep.moveTo(0.5F * buttonWidthPx, .098F * buttonHeightPx); buttonPathPart5_1stStep.cubicTo(0.733F * buttonWidthPx, .098F * buttonHeightPx, 0.923F * buttonWidthPx, 0.283F * buttonHeightPx, 0.93F * buttonWidthPx, 0.514F * buttonHeightPx);
        buttonPathPart5_1stStep.cubicTo(0.93F * buttonWidthPx, 0.51F * buttonHeightPx, 0.93F * buttonWidthPx, 0.505F * buttonHeightPx, 0.93F * buttonWidthPx, 0.5F * buttonHeightPx);
        buttonPathPart5_1stStep.cubicTo(0.93F * buttonWidthPx, 0.262F * buttonHeightPx, 0.738F * buttonWidthPx, 0.069F * buttonHeightPx, 0.5F * buttonWidthPx, 0.069F * buttonHeightPx);
        buttonPathPart5_1stStep.cubicTo(0.262F * buttonWidthPx, 0.069F * buttonHeightPx, 0.069F * buttonWidthPx, 0.262F * buttonHeightPx, 0.069F * buttonWidthPx, 0.5F * buttonHeightPx);
        buttonPathPart5_1stStep.cubicTo(0.069F * buttonWidthPx, 0.505F * buttonHeightPx, 0.07F * buttonWidthPx, 0.51F * buttonHeightPx, 0.07F * buttonWidthPx, 0.514F * buttonHeightPx);
        buttonPathPart5_1stStep.cubicTo(0.077F * buttonWidthPx, 0.283F * buttonHeightPx, 0.267F * buttonWidthPx, .098F * buttonHeightPx, 0.5F * buttonWidthPx, .098F * buttonHeightPx);
        buttonPathPart5_1stStep.close();

        // ボタン描画（行程１１）
        final Paint buttonPaintPart6_2ndStep = new Paint(Paint.ANTI_ALIAS_FLAG);
        buttonPaintPart6_2ndStep.setShader(new LinearGradient(0.0F, 0.069F * buttonHeightPx, 0.0F, 0.514F * buttonHeightPx, new int[]{isPressed ? 0xFFFFFFC8 : 0xFFFBC717, isPressed ? 0xFFFCFF66 : 0xFFFDC671}, new float[]{0.0F, 1.0F}, Shader.TileMode.CLAMP));
        baseCanvas.drawPath(buttonPathPart5_1stStep, buttonPaintPart6_2ndStep);

        // ボタン描画（行程１２：家のアイコン）
        final Path buttonPathPart6_1stStep = new Path();
        // This uses nearly the same fractions as the house in drawIconHome, here relative to the
        // button box instead of an offset box. If the house shape changes, both outlines need the
        // same edit to keep matching.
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
        // The house is white on the normal button and turns orange (0xFFEE7D1C) when pressed, when
        // the gradients behind it switch to their paler colours.
        if (isPressed) {
            buttonPaintPart7_2ndStep.setColor(0xFFEE7D1C);
        } else {
            buttonPaintPart7_2ndStep.setColor(0xFFFFFFFF);
        }
        baseCanvas.drawPath(buttonPathPart6_1stStep, buttonPaintPart7_2ndStep);
    }
}
