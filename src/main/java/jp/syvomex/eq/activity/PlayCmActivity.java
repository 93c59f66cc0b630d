/*
 * Resolves which CM to play and hands it to MovieActivity. onCreate reads the cm value from the
 * Intent data or extras and closes at once when it is missing or empty. If NumMovieHelper reports
 * a stored file it calls play directly; otherwise it first fetches the file with GetMovie on a
 * worker thread. play then starts MovieActivity with the extras and finishes this screen.
 */
package jp.syvomex.eq.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.WindowManager;

import jp.syvomex.eq.R;
import jp.syvomex.eq.helper.movie.NumMovieHelper;
import jp.syvomex.eq.movie.GetMovie;
import jp.syvomex.eq.tool.MyFile;

public class PlayCmActivity extends Activity {

    Context    context;
    MyFile     myFile;

    int ownMovie;
    int orderFromCmid;

    boolean ownMovieData;

    String  playCm;
    String title;
    String client;

    boolean stop;
    boolean bonus;
    boolean sp;

    private final int	DOWNLOADING_DIALOG = 0;
	private final int	FIRST_DIALOG	   = 1;
	private final int	CANCEL_DIALOG	   = 2;
	private final int	STOP_DIALOG		   = 3;
	private final int	ERROR_DIALOG	   = 4;

    /**
     * Holds the most recent instance. onDestroy clears it only when it still points to the
     * instance being destroyed, so a newer instance stays referenced.
     */
    private static PlayCmActivity act;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.movie_player);

        act     = this;
        context = getApplicationContext();

        Intent intent = getIntent();
        Uri    uri	  = intent.getData();

        myFile  = new MyFile();

        // The screen stays on while this window is shown, which covers the wait for a download.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        playCm = null;
        if (uri == null) {
            playCm = intent.getStringExtra("cm");
        } else {
            playCm = uri.getQueryParameter("cm");
        }

        if ((playCm == null) || (playCm.length() <= 0)) {
            finish();
            return;

        } else {
            title  = intent.getStringExtra("title");
            client = intent.getStringExtra("client");
        }

        // 持っていないCMは取得してから再生する
        if (new NumMovieHelper(context).getFileSize(playCm) > 0) {
            play();
        } else {
            // regainMovie blocks this worker thread, and play is then posted back to the UI thread
            // because it starts an activity and finishes this one. Playback starts after the call
            // whether or not the fetch succeeded.
            new Thread(new Runnable() {
                public void run() {
                    new GetMovie(context).regainMovie(playCm, false);
                    runOnUiThread(new Runnable() {
                        public void run() {
                            play();
                        }
                    });
                }
            }).start();
        }
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        myFile  = null;
        if (this == act) act = null;
    }

//-----------------------------------------------------------------
    /**
    * Starts the movie player for the selected CM and closes this screen.
    */
    public void play() {
        startActivity(new Intent(context, MovieActivity.class) {{
            putExtra("bns",		bonus);
            putExtra("sp",		sp);

            putExtra("cm",		playCm);
            putExtra("title",	title);
            putExtra("client",	client);
        }});
        finish();
    }

}
