/*
 * Survey question record with plain getters and setters. The required flag, sort position and type
 * are ints, so a question whose values were never set reads 0 for each, and that cannot be told
 * apart from a real 0. The answer is kept as a string in questionValue.
 */
package com.wx.icampus.entity;

/**
 * 问卷的题目
 */
public class Question {

	private String questionId;
	private int questionIsrequired;
	private String questionName;
	/**
	 * Sort position only; ordering questions by it is left to callers.
	 */
	private int questionSort;
	private int questionType;
	private String questionValue;

	public String getQuestionId() {
		return questionId;
	}

	public void setQuestionId(String questionId) {
		this.questionId = questionId;
	}

	public int getQuestionIsrequired() {
		return questionIsrequired;
	}

	public void setQuestionIsrequired(int questionIsrequired) {
		this.questionIsrequired = questionIsrequired;
	}

	public String getQuestionName() {
		return questionName;
	}

	public void setQuestionName(String questionName) {
		this.questionName = questionName;
	}

	public int getQuestionSort() {
		return questionSort;
	}

	public void setQuestionSort(int questionSort) {
		this.questionSort = questionSort;
	}

	public int getQuestionType() {
		return questionType;
	}

	public void setQuestionType(int questionType) {
		this.questionType = questionType;
	}

	public String getQuestionValue() {
		return questionValue;
	}

	public void setQuestionValue(String questionValue) {
		this.questionValue = questionValue;
	}
}
