/*
 * Response holder with a result code and one MyLatestRequest value, both private behind accessors.
 */
package com.renrovex.zhankooapp.bean;

/**
 * 获取最近是否有一张有效电子票
 */
public class OutMyLatestRequestModel {
	/**
	 * ErrorCode is a String here, unlike the int codes in the other Out holders, so callers
	 * compare text.
	 */
	private String ErrorCode;// 错误码，如果成功，返回0。否则，返回对应的错误码
	private MyLatestRequest MyLatestRequest;

	public String getErrorCode() {
		return ErrorCode;
	}

	public void setErrorCode(String errorCode) {
		ErrorCode = errorCode;
	}

	public MyLatestRequest getMyLatestRequest() {
		return MyLatestRequest;
	}

	public void setMyLatestRequest(MyLatestRequest myLatestRequest) {
		MyLatestRequest = myLatestRequest;
	}

	@Override
	public String toString() {
		return "OutMyLatestRequestModel [ErrorCode=" + ErrorCode
				+ ", MyLatestRequest=" + MyLatestRequest + "]";
	}

}
