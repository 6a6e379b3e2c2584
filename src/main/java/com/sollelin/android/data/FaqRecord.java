/*
 * Plain holder filled through setters; the FAQ adapter shows the question and answer and uses the
 * id as the row id.
 */
package com.sollelin.android.data;

/**
 * One FAQ entry from second_chance/faq: id, question and answer.
 */
public class FaqRecord {

	private int id;
	private String question;
	private String answer;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getQuestion() {
		return question;
	}

	public void setQuestion(String question) {
		this.question = question;
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}
}
