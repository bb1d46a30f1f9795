/*
 * Serializable page of exhibition comments: a list of the top-level CommentModel plus a
 * CommonPageModel, both private behind accessors.
 */
package com.renrovex.zhankooapp.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 展会评论
 */
public class OutExhibitionCommentsModel implements Serializable {
	/**
	 * The fixed serialVersionUID keeps serialized pages compatible while fields change.
	 */
	private static final long serialVersionUID = -3754183325033496471L;
	
	private List<CommentModel> Comments;
	/**
	 * The page field: JSON key CommonPage, of type CommonPageModel.
	 */
	private CommonPageModel CommonPage;

	public List<CommentModel> getComments() {
		return Comments;
	}

	public void setComments(List<CommentModel> comments) {
		Comments = comments;
	}

	public CommonPageModel getCommonPage() {
		return CommonPage;
	}

	public void setCommonPage(CommonPageModel commonPage) {
		CommonPage = commonPage;
	}

	/**
	 * Delegates to each element's toString, so the comments print without their like and reply
	 * data.
	 */
	@Override
	public String toString() {
		return "OutExhibitionCommentsModel [Comments=" + Comments
				+ ", CommonPage=" + CommonPage + "]";
	}
	
	
	
	
}
