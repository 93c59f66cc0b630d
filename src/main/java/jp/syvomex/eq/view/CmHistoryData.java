/*
 * Mutable holder for one history entry, holding movie id, CM name, client name and day text. The
 * list adapter reads it to fill a row and to pick the movie to play.
 */
package jp.syvomex.eq.view;

public class CmHistoryData {
	
	private String movieId;
	private String cmName;
	private String clientName;
	private String day;
	
	public String getMovieId() {
		return movieId;
	}
	
	public void setMovieId(String movieId) {
		this.movieId = movieId;
	}
	
	public String getCmName() {
		return cmName;
	}
	
	public void setCmName(String cmName) {
		this.cmName = cmName;
	}
	
	public String getClientName() {
		return clientName;
	}
	
	public void setClientName(String clientName) {
		this.clientName = clientName;
	}
	
	public String getDay() {
		return day;
	}

	public void setDay(String day) {
		this.day = day;
	}
}
