/*
 * Response holder with one public int field and no methods.
 */
package com.renrovex.zhankooapp.bean;

/**
 * 取消关注
 */
public class OutCancelWatchModel {

	public int ErrorCode;// 错误码，如果取消关注成功，返回0。否则，返回对应的错误码
							
}
