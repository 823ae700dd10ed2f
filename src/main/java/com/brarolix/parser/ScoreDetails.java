package com.brarolix.parser;

/**
 * One leaderboard entry: the player's name, the score (time in seconds) and the date, as the
 * server's text gives them.
 */
public class ScoreDetails {

	String userName;
	String score;
	String date;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}
}
