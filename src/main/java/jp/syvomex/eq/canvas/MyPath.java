package jp.syvomex.eq.canvas;

import android.graphics.Path;
import android.graphics.RectF;

/**
 * path描画ツール .
 * 
 */
public class MyPath {
    // 座標は0〜1の割合で指定する
    public static float[][] ARROW = {
            { 0, 0.67f }, { 0.455f, 0.67f }, { 0.455f, 1 }, { 1, 0.5f },
            { 0.455f, 0 }, { 0.455f, 0.33f }, { 0, 0.33f }
    };
    public static float[][] TRIANGLE = { { 0, 0 }, { 0.5f, 0.88f }, { 1, 0 } };

    /**
     * 吹き出しpath描画
     *
     * @param path
     * @param width         座標系横サイズ
     * @param height        座標系縦サイズ
     * @param pointerLeft    左辺からポインターまでの割合
     * @param strokeOffsetX 左端からオフセット
     * @param strokeOffsetY 上端からオフセット
     */
    public void drawBalloonPath(Path path, float width, float height, float pointerLeft,
                                float strokeOffsetX, float strokeOffsetY) {
        // The pointer is drawn below the body, pointing down.
        drawBalloonPath(path, width, height, pointerLeft, strokeOffsetX, strokeOffsetY, false);
    }

    /**
     * 吹き出しpath描画
     *
     * @param path
     * @param width         座標系横サイズ
     * @param height        座標系縦サイズ
     * @param pointerLeft    左辺からポインターまでの割合
     * @param strokeOffsetX 左端からオフセット
     * @param strokeOffsetY 上端からオフセット
     * @param flipY         ポインターを上側に描画する場合true
     */
    public void drawBalloonPath(Path path, float width, float height, float pointerLeft,
                                float strokeOffsetX, float strokeOffsetY, boolean flipY) {
        // The body takes the top 70% of height and the pointer the rest. For example, height 100
        // gives body 70, corner radius 70/6 ≈ 11.7, pointer 30 high and 20 wide.
        final float rc = 7 * height / 10 / 6;
        final float pHeight = height - 7 * height / 10;
        final float pWidth = pHeight * 2 / 3;
        // pointerLeft is a 0–1 ratio of width that marks the pointer's left edge, so it must leave
        // pWidth of room before the right edge.
        final float left = width * pointerLeft;

        if (flipY == false) {
            path.addRoundRect(new RectF(strokeOffsetX, strokeOffsetY, width + strokeOffsetX, 7
                    * height / 10 + strokeOffsetY), rc, rc, Path.Direction.CW);
            float right = strokeOffsetX + left;
            // The triangle's open base lies on the body's bottom edge; filling closes it, so body
            // and pointer read as one shape.
            path.moveTo(right, height - pHeight + strokeOffsetY);
            path.lineTo(right + pWidth / 2, height + strokeOffsetY);
            path.lineTo(right + pWidth, height - pHeight + strokeOffsetY);
        } else {
            // The body is shifted down by pHeight so the pointer fits above it, with its tip on
            // strokeOffsetY.
            path.addRoundRect(new RectF(strokeOffsetX, pHeight + strokeOffsetY, width
                    + strokeOffsetX, 7 * height / 10 + pHeight + strokeOffsetY), rc, rc,
                    Path.Direction.CW);
            float right = strokeOffsetX + left;
            path.moveTo(right, pHeight + strokeOffsetY);
            path.lineTo(right + pWidth / 2, strokeOffsetY);
            path.lineTo(right + pWidth, pHeight + strokeOffsetY);
        }

    }

    /**
     * 座標を引数でに渡す場合
     * 
     * @param path
     * @param points
     * @param widthSize
     * @param heightSize
     * @param strokeWidth
     * @param scaleX
     */
    public void drawLinePath(Path path, float[][] points, float widthSize, float heightSize, float strokeWidth, float scaleX) {
        drawLinePath(path, points, widthSize, heightSize, 0, 0, strokeWidth, scaleX,
                false, false);
    }

    /**
     * 座標をwidthから取得する場合
     * 
     * @param path
     * @param points
     * @param widthSize
     * @param heightSize
     * @param strokeOffsetX
     * @param strokeOffsetY
     * @param strokeWidth
     * @param scaleX
     */
    public void drawLinePath(Path path, float[][] points, float widthSize, float heightSize, float strokeOffsetX, float strokeOffsetY,
                             float strokeWidth, float scaleX) {
        drawLinePath(path, points, widthSize, heightSize, strokeOffsetX, strokeOffsetY, strokeWidth, scaleX,
                false, false);
    }

    /**
     * 
     * @param path
     * @param points
     * @param widthSize
     * @param heightSize
     * @param strokeOffsetX
     * @param strokeOffsetY
     * @param strokeWidth
     * @param scaleX
     * @param flipY
     * @param flipX
     */
    public void drawLinePath(Path path, float[][] points, float widthSize, float heightSize, float strokeOffsetX, float strokeOffsetY,
                             float strokeWidth, float scaleX, boolean flipY, boolean flipX) {

        // Keeps the stroke inset in proportion to the box: widthSize 200, heightSize 100 and
        // scaleX 1 give scaleY 0.5. widthSize must not be 0.
        float scaleY = scaleX * heightSize / widthSize; // 縦幅の比率を計算
        float halfStroke = strokeWidth / 2;

        // Shrinks the box by one stroke and shifts it by half a stroke, so a centred stroke stays
        // inside. For example, widthSize 100, strokeWidth 4 and scaleX 1 give width 96 at offset
        // 2.
        drawPath(path, points, widthSize - strokeWidth * scaleX, heightSize - strokeWidth * scaleY, strokeOffsetX
                + halfStroke * scaleX, strokeOffsetY + halfStroke * scaleY, flipY, flipX);
    }

    /**
     * x,fillsの座標を描画
     * 
     * @param path
     * @param points
     * @param width
     * @param height
     */
    public void drawPath(Path path, float[][] points, float width, float height) {
        drawPath(path, points, width, height, 0, 0, false, false);
    }

    /**
     * x,fillsの座標を描画
     * 
     * @param path
     * @param points
     * @param width         座標を定めるwidth
     * @param height        座標を定めるheight
     * @param strokeOffsetX
     * @param strokeOffsetY
     */
    public void drawPath(Path path, float[][] points, float width, float height, float strokeOffsetX, float strokeOffsetY) {
        drawPath(path, points, width, height, strokeOffsetX, strokeOffsetY, false, false);
    }

    /**
     * x,fillsの座標を描画
     * 
     * @param path
     * @param points
     * @param width         座標を定めるwidth
     * @param height        座標を定めるheight
     * @param strokeOffsetX
     * @param strokeOffsetY
     */
    public void drawPath(Path path, float[][] points, float width, float height, float strokeOffsetX, float strokeOffsetY, boolean flipY, boolean flipX) {
        int length = points.length;

        // One extra pass returns to the first point to close the outline; an empty points array
        // fails on points[0].
        for (int i = 0; i <= length; i++) {
            if (i < length) {
                // A flip mirrors inside the unit square, so 0.2 becomes 0.8. Each point needs at
                // least x and y.
                float x = flipX ? 1 - points[i][0] : points[i][0];
                float y = flipY ? 1 - points[i][1] : points[i][1];

                if (i == 0) {
                    path.moveTo(width * x + strokeOffsetX, height * y + strokeOffsetY);
                } else {
                    path.lineTo(width * x + strokeOffsetX, height * y + strokeOffsetY);
                }
            } else {
                float x = flipX ? 1 - points[0][0] : points[0][0];
                float y = flipY ? 1 - points[0][1] : points[0][1];
                path.lineTo(x * width + strokeOffsetX, y * height + strokeOffsetY);
            }
        }
    }
}
