/*
 * Paging totals from a list reply, a page count and an item count, with plain accessors and no
 * check that the two agree.
 */
package com.renrovex.zhankooapp.bean;

import java.io.Serializable;

/**
 * 分页类
 */
public class CommonPageModel implements Serializable {
	private static final long serialVersionUID = 1L;

	private int TotalPages;// 总页数
	private int TotalCount;// 总数

	public int getTotalPages() {
		return TotalPages;
	}

	public void setTotalPages(int totalPages) {
		TotalPages = totalPages;
	}

	public int getTotalCount() {
		return TotalCount;
	}

	public void setTotalCount(int totalCount) {
		TotalCount = totalCount;
	}

}
