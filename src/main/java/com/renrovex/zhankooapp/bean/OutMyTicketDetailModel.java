/*
 * Response holder with a result code and a nested ticket detail made of public fields.
 */
package com.renrovex.zhankooapp.bean;

/**
 * 我领取的电子票详情
 */
public class OutMyTicketDetailModel {
	public int ErrorCode;// 错误码，如果成功，返回0。否则，返回对应的错误码
	public MyTicketDetail MyTicketDetail;

	public class MyTicketDetail {
		/**
		 * 电子票Id
		 */
		public int TicketId;

		/**
		 * 发票申请时间
		 */
		public String RequestTime;

		/**
		 * 发票获得不能的原因
		 */
		public String UnSuccessReason;

		/**
		 * 电子票状态，0代表还未审核，1未通过，2已审核并且电子票还没有使用，3电子票已使用,4电子票已失效
		 */
		public int Status;

		/**
		 * 免费的细则
		 */
		public String FreeDetail;
		/**
		 * 二维码
		 */
		public String TwoCode;

		/**
		 * IsHaveActive is an int, and TwoCodeImgUrl and UseTime are strings; none of the three
		 * carries a description.
		 */
		public int IsHaveActive;
		public String TwoCodeImgUrl;
		public String UseTime;

	}
}
