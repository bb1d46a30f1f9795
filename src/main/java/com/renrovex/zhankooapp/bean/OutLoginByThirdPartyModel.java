/*
 * Pairs a numeric result code with a Customer record, both public.
 */
package com.renrovex.zhankooapp.bean;

/**
 * 第三方登陆
 */
public class OutLoginByThirdPartyModel {
    
	public int ErrorCode;// 错误码，如果登陆成功，返回0。否则，返回对应的错误码
	public Customer CustomerModel;
}
