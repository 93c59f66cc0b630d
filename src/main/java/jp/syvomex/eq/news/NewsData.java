package jp.syvomex.eq.news;

/** One news article of the news list. */
public class NewsData {

	private final String midashi;
	private final String publishTime;
	private final String thumbnailUrl;
	private final String newsUrl;

	public NewsData(String midashi, String publishTime, String thumbnailUrl, String newsUrl) {
		this.midashi = midashi;
		this.publishTime = publishTime;
		this.thumbnailUrl = thumbnailUrl;
		this.newsUrl = newsUrl;
	}

	public String getMidashi() {
		return midashi;
	}

	public String getPublishTime() {
		return publishTime;
	}

	public String getThumbnailUrl() {
		return thumbnailUrl;
	}

	public String getNewsUrl() {
		return newsUrl;
	}
}
