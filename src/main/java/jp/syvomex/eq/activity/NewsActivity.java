/*
 * Shows one news page in a WebView wrapped by a MyView panel, with a back image laid on top.
 * onCreate picks the page address from the launching Intent, adds a c query parameter, configures
 * the WebView and lays the views out. The inner clients keep ordinary web links inside the WebView
 * and inject a viewport meta tag as resources load. Pause, resume and destroy drive the WebView's
 * timers and cache.
 */
package jp.syvomex.eq.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import jp.syvomex.eq.R;
import jp.syvomex.eq.tool.WindowSize;
import jp.syvomex.eq.util.MyStrictMode;
import jp.syvomex.eq.view.MyView;

public class NewsActivity extends Activity {

    Context context;
    Activity activity;
    Resources res;
    private WebView newsWebView;
    private MyView newsView;
    private int displayMinSize;
    private int displayMaxSize;

    private int wrapSize = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int fillSize = ViewGroup.LayoutParams.FILL_PARENT;

    /**
     * Injected on each resource load, this script appends a viewport meta tag that fixes the width
     * to the device and turns off user scaling.
     */
    String removeDelayScript =
            "javascript:var meta = document.createElement('meta');" +
            "meta.setAttribute('name', 'viewport');" +
            "meta.setAttribute('content', 'width=device-width,user-scalable=no');" +
            "document.getElementsByTagName('head')[0].appendChild(meta);";

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.news_webview);

        MyStrictMode.off();

        activity = this;
        context  = getApplicationContext();
        res      = getResources();

        Intent   intent   = getIntent();
        Uri uri = intent.getData();

        WindowSize displaySize = new WindowSize(context);

        int dispWidth  = displaySize.getWidth();
        int dispHeight = displaySize.getHeight();
        displayMinSize = dispWidth < dispHeight ? dispWidth : dispHeight;
        displayMaxSize = dispWidth > dispHeight ? dispWidth : dispHeight;

        String thisNewsUrl = null;
        // With Intent data present, both newsUrl and newsId come from its query string; otherwise
        // they come from extras.
        if (uri == null) {
            thisNewsUrl = intent.getStringExtra("newsUrl");
        } else {
            thisNewsUrl = uri.getQueryParameter("newsUrl");
        }

        if (thisNewsUrl == null) {
            String thisNewsId = null;
            if (uri == null) {
                thisNewsId = intent.getStringExtra("newsId");
            } else {
                thisNewsId = uri.getQueryParameter("newsId");
            }

            // Without either a newsUrl or a newsId there is nothing to show, so the screen closes.
            if (thisNewsId == null) {
                finish();
                return;
            } else {
                String saicPrm = "c=YOUR_KIJI_CHANNEL_ID";
                thisNewsUrl = "https://this.kiji.is/" + thisNewsId + "?" + saicPrm;
            }
        }

        // The check looks only for the literal "?c=". For an address ending in ?b=1, the c
        // parameter is joined with &; with no query it would be joined with ?. Only in this branch
        // is every http: turned into https:.
        if (!thisNewsUrl.contains("?c=")) {
            String saicPrm = (thisNewsUrl.contains("?") ? "&" : "?") + "c=YOUR_KIJI_CHANNEL_ID";
            thisNewsUrl = thisNewsUrl + saicPrm;
            thisNewsUrl = thisNewsUrl.replaceAll("http:", "https:");
        }

        newsWebView = new WebView(context);

        WebSettings webSettings = newsWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);


        String userAgent = webSettings.getUserAgentString();
        // The Mobile token is appended with no space before it, and only when the default user
        // agent lacks it.
        if (!userAgent.contains("Mobile")) {
            userAgent += "Mobile";
            webSettings.setUserAgentString(userAgent);
        }

        newsWebView.setLayoutParams( new RelativeLayout.LayoutParams(fillSize, fillSize) );

        newsWebView.setVerticalScrollbarOverlay(true);
        newsWebView.loadUrl(thisNewsUrl); //外部からのURLを読み込む
        newsWebView.setWebViewClient(new NewsWebViewClient());
        newsWebView.setWebChromeClient(new NewsWebChromeClient());


        newsView = new MyView(activity, dispWidth, dispHeight,
            displayMinSize, displayMaxSize, false);
        newsView.setLayoutParams(new RelativeLayout.LayoutParams(fillSize,fillSize));
        newsView.setTitle(R.string.title_news);

        newsView.hideMenu();
        newsView.addV(newsWebView);
        newsView.show();

        RelativeLayout backLayout = (RelativeLayout) findViewById( R.id.news_content ) ;
        backLayout.addView(newsView);

        // Padding and size come from the shorter display side. For 1080 pixels the padding is 54,
        // 36, 108 and 108, and the button is 226 pixels square (1080*21/100 = 226.8, truncated).
        ImageView backIV = new ImageView(activity) {{
            setImageResource(R.drawable.news_back_button);
            setPadding(displayMinSize / 20, displayMinSize / 30,
                displayMinSize / 10, displayMinSize / 10);
            setOnClickListener(new OnClickListener() {
                public void onClick(View view) {
                    finish();
                }
            });
        }};

        backLayout.addView(backIV,
            new LinearLayout.LayoutParams(displayMinSize * 21/100, displayMinSize * 21/100));
    }

    private class NewsWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url){
            // Any http or https address stays in the WebView; the https test is already covered by
            // the http prefix. Other schemes go to whichever app handles ACTION_VIEW. If no app
            // does, the link is dropped and the WebView still does not load it.
            if (url.startsWith("http") || url.startsWith("https")){
                return false;
            }
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // No app can open this link.
            }
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onLoadResource(WebView webView, String s) {
            super.onLoadResource(webView, s);

            // evaluateJavascript exists from API 19; older versions run the same script through a
            // javascript: URL.
            if (Build.VERSION.SDK_INT >= 19) {
                webView.evaluateJavascript(removeDelayScript, null);
            } else {
                webView.loadUrl(removeDelayScript);
            }

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    }

    private class NewsWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged (WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // No page was given when onCreate finished early.
        if (newsWebView != null) newsWebView.resumeTimers();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Timers are paused here and resumed in onResume. These calls affect every WebView in the
        // process, not only this one.
        if (newsWebView != null) newsWebView.pauseTimers();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (newsWebView != null) {
            // Passing true also deletes the cached files on disk before the WebView is destroyed.
            newsWebView.clearCache(true);
            newsWebView.destroy();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
            // Back first walks the WebView history. Only when there is no earlier page does the
            // default handling close the screen.
            if (newsWebView.canGoBack()) {
                newsWebView.goBack();
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

}
