package jp.syvomex.eq.news;

import jp.syvomex.eq.live.LiveImageCache;

/** Volley's image cache for news thumbnails. */
public class NewsImageCache extends LiveImageCache {
}
