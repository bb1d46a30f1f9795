/*
 * Serializable page of the user's own comments: a list of MyCommentModel plus a CommonPageModel,
 * both private behind accessors.
 */
package com.renrovex.zhankooapp.bean;

import java.io.Serializable;
import java.util.List;

public class OutMyCommentListModel implements Serializable{

	/**
	 * This class declares an explicit serialVersionUID, while its MyCommentModel elements rely on
	 * a computed one.
	 */
	private static final long serialVersionUID = -2127532464345263705L;
	
	private List<MyCommentModel> MyCommentModels;
	/**
	 * This CommonPage field is a CommonPageModel, as in OutExhibitionCommentsModel.
	 */
	private CommonPageModel CommonPage;
	
	public CommonPageModel getCommonPage() {
		return CommonPage;
	}

	public void setCommonPage(CommonPageModel commonPage) {
		CommonPage = commonPage;
	}

	public List<MyCommentModel> getMyCommentModels() {
		return MyCommentModels;
	}

	public void setMyCommentModels(List<MyCommentModel> myCommentModels) {
		MyCommentModels = myCommentModels;
	}

	/**
	 * Prints CommonPage before the comment list, the reverse of declaration order.
	 */
	@Override
	public String toString() {
		return "OutMyCommentListModel [CommonPage=" + CommonPage
				+ ", MyCommentModels=" + MyCommentModels + "]";
	}

}
