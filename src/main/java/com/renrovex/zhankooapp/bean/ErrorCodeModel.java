/*
 * Holds one error code as text, read and set through accessors.
 */
package com.renrovex.zhankooapp.bean;

public class ErrorCodeModel {
	private String ErrorCode;

	public String getErrorCode() {
		return ErrorCode;
	}

	public void setErrorCode(String errorCode) {
		ErrorCode = errorCode;
	}
}
