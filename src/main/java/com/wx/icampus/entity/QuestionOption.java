/*
 * Id and display name of one answer choice for a survey question; both are plain strings with no
 * validation, and either stays null until set.
 */
package com.wx.icampus.entity;

/**
 * 问卷题目的选项
 */
public class QuestionOption {

	private String questionOptionId;
	private String questionOptionName;

	public String getQuestionOptionId() {
		return questionOptionId;
	}

	public void setQuestionOptionId(String questionOptionId) {
		this.questionOptionId = questionOptionId;
	}

	public String getQuestionOptionName() {
		return questionOptionName;
	}

	public void setQuestionOptionName(String questionOptionName) {
		this.questionOptionName = questionOptionName;
	}
}
