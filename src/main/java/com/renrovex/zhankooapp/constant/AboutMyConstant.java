/*
 * Holds fixed contact strings, each already prefixed with its Chinese label and ready to show as
 * text.
 */
package com.renrovex.zhankooapp.constant;

public class AboutMyConstant {

	public static final String	adressTv	= "示例市示例区示例路1号示例大厦3层";
	public static final String	phoneTv		= "电话：0000-00000001";
	public static final String	faxTv		= "传真：0000-00000002";
	public static final String	emailTv		= "邮箱：service@fairs.example";

}
