/*
 * ACTION_VIEW intent for a URL, aimed at the browser package and activity set on the SDK, which
 * also puts the URL in EXTRA_TEXT.
 */
package jp.syvomex.androidsdkold;

import android.content.Intent;
import android.net.Uri;

final class ViewUrlIntent extends Intent {
    ViewUrlIntent(final DelayedLaunchHandler handler,final String url) {
        setAction(Intent.ACTION_VIEW);
        setClassName(handler.sdk.browserPackage, handler.sdk.browserActivity);
        setData(Uri.parse(url));
        putExtra(Intent.EXTRA_TEXT, url);
    }
}
