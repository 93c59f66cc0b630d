package jp.syvomex.eq.main;

import android.graphics.Bitmap;

/** One CM of the CM list: its capture, title and explanation. */
public class CMItemBean {

	private final Bitmap image;
	private final String title;
	private final String explain;

	public CMItemBean(Bitmap image, String title, String explain) {
		this.image = image;
		this.title = title;
		this.explain = explain;
	}

	public Bitmap getImage() {
		return image;
	}

	public String getTitle() {
		return title;
	}

	public String getExplain() {
		return explain;
	}
}
