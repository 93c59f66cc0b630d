/*
 * Caches the paths ProfilePathParser extracts from profile XML in one shared instance;
 * ProfileStore refreshes it on each profile load and save.
 */
package jp.pp.android.obfuscated.settings;

import jp.pp.android.obfuscated.xml.ProfilePathParser;

/**
 * パスのキャッシュ。Singleton.
 *
 */
public final class PathList {

	private static PathList instance = new PathList();
		
	private String[] pathArray;
	
	private PathList() {
		this.pathArray = null;
	}
	
	public final static PathList getInstance() {
		return instance;
	}
	
	public final void setPaths(final String xmlString) {
		String[] pathArray = new ProfilePathParser(xmlString).parseProfilePaths();
		this.pathArray = pathArray;
	}

	/**
	 * Null until setPaths runs; otherwise a new array copy, so callers cannot alter the cached
	 * paths.
	 */
	public final String[] getPaths() {
		if(this.pathArray == null) {
			return null;
		} else {
			String[] temp = new String[this.pathArray.length];
			for(int i = 0; i < this.pathArray.length; ++i) {
				temp[i] = this.pathArray[i];
			}
			return temp;
		}
	}

}
