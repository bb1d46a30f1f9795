/*
 * Login reply pairing a result string with the returned Customer.
 */
package com.renrovex.zhankooapp.bean;

public class MobileLoginReturnModel {
	/**
	 * CustomerModel is public, yet its accessors are named getCustomer and setCustomer; both
	 * routes reach the same reference.
	 */
	public Customer CustomerModel;
	private String LoginResult;

	public Customer getCustomer() {
		return CustomerModel;
	}

	public void setCustomer(Customer customer) {
		this.CustomerModel = customer;
	}

	public String getLoginResult() {
		return LoginResult;
	}

	public void setLoginResult(String loginResult) {
		LoginResult = loginResult;
	}

	@Override
	public String toString() {
		return "MobileLoginReturnModel [Customer=" + CustomerModel
				+ ", LoginResult=" + LoginResult + "]";
	}

}
