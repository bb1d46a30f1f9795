/*
 * Read-only pairing of a comment status with the comment itself; it has getters but no setters.
 */
package com.renrovex.zhankooapp.bean;

/**
 * 用户是否已点评该展会，以及该点评
 */
public class OutSocialCommentaryStatusModel {
	private int Status;// 1：已点评
	private MyCommentModel Comment;

	public int getStatus() {
		return Status;
	}

	public MyCommentModel getComment() {
		return Comment;
	}
}
