/*
 * Plays an animated GIF decoded once from the given stream: each onDraw scales the canvas, picks
 * the frame for the time since the first draw and calls invalidate(), so the view keeps redrawing
 * itself.
 */
package jp.syvomex.eq.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Movie;
import android.os.SystemClock;
import android.view.View;

import java.io.InputStream;

public class GifMovieView extends View{
	private Movie mMovie;
	private long startTime;//再生開始時間
	private boolean roopPlay = true;//ループ再生にするかどうか
	private float scale;//倍率
	
	public GifMovieView(Context context, InputStream stream, float aScale) {
		super(context);
		scale = aScale;
		//InputStreamからGIFを読み込む
		mMovie = Movie.decodeStream(stream);
	}
 
	//描画処理
	@Override
    protected void onDraw(Canvas canvas) {
		//背景を透過に
        canvas.drawColor(Color.TRANSPARENT);
        canvas.scale(scale, scale);
        super.onDraw(canvas);
         
        long now = SystemClock.uptimeMillis();//絶対時間を取得
        
        //はじめて開始する場合は開始時間を記録
        if (startTime == 0){
            startTime = now;
        }
        
        //動画の経過時間を取得
        int relTime = 0;
        if(roopPlay){
        	//ループ再生の場合
	        int duration = mMovie.duration();
	        // Looping wraps elapsed time by the movie length, e.g. 2500 ms into a 1000 ms GIF
	        // shows the 500 ms frame; a zero duration pins frame 0.
	        relTime = duration > 0 ? (int)((now - startTime) % duration) : 0;
        }else{
        	//一回だけ再生の場合
        	relTime = (int)(now - startTime);
        }
       
        mMovie.setTime(relTime);//経過時間を設定する
        mMovie.draw(canvas, 0, 0);//Canvasに描画する
        invalidate();
       
    }
}
