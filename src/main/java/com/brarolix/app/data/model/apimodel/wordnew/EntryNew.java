package com.brarolix.app.data.model.apimodel.wordnew;

import com.brarolix.app.data.model.apimodel.ApiModel;

/**
 * One entry of a word: its head (pronunciation), body (definitions) and tail. Each part is null
 * until set.
 */
public class EntryNew extends ApiModel {

	private Pronunciationnew pronunciation;
	private WordDefinations wordDefinations;
	private Tail tail;

	public Pronunciationnew getPronunciation() {
		return pronunciation;
	}

	public void setPronunciation(Pronunciationnew pronunciation) {
		this.pronunciation = pronunciation;
	}

	public WordDefinations getWordDefinations() {
		return wordDefinations;
	}

	public void setWordDefinations(WordDefinations wordDefinations) {
		this.wordDefinations = wordDefinations;
	}

	public Tail getTail() {
		return tail;
	}

	public void setTail(Tail tail) {
		this.tail = tail;
	}
}
