/*
 * Serializable, read-only reply entry holding the replier's name and the reply text, with getters
 * and no setters.
 */
package com.renrovex.zhankooapp.bean;

import java.io.Serializable;

/**
 * 点评的回复
 */
public class ReplayModel implements Serializable {
	private static final long serialVersionUID = 1L;
	private String CustomerName;
	private String CommentContent;

	public String getCustomerName() {
		return CustomerName;
	}

	public String getCommentContent() {
		return CommentContent;
	}
}
