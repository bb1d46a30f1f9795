/*
 * Registration reply holding a result string and a private Customer, exposed only through its
 * getter and setter.
 */
package com.renrovex.zhankooapp.bean;

public class MobileRegisterReturnModel {
	private String RegisterResult;
	private Customer CustomerModel;

	public String getRegisterResult() {
		return RegisterResult;
	}

	public void setRegisterResult(String registerResult) {
		RegisterResult = registerResult;
	}

	public Customer getCustomerModel() {
		return CustomerModel;
	}

	public void setCustomerModel(Customer customerModel) {
		CustomerModel = customerModel;
	}

}
