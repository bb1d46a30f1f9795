/*
 * Customer record mapped onto the xUtils database table "Customer", with each annotated field
 * stored in a column of the same name. All values are strings apart from the email-validated
 * boolean. The plain id field carries no column annotation and has its own accessors. CustomerRole
 * is public and annotated, and it also has a getter and setter. The login, register and
 * third-party login response holders in this package embed this type.
 */
package com.renrovex.zhankooapp.bean;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;

@Table(name = "Customer")
public class Customer{
	
	@Column(column = "CustomerId")
	private String CustomerId;
	
	@Column(column = "Email")
	private String Email;
	
	@Column(column = "Mobile")
	private String Mobile;
	
	@Column(column = "Password")
	private String Password;
	
	@Column(column = "UserName")
	private String UserName;
	
	@Column(column = "CreatedOnUtc")
	private String CreatedOnUtc;
	
	@Column(column = "LastLoginDateUtc")
	private String LastLoginDateUtc;
	
	@Column(column = "LastActivityDateUtc")
	private String LastActivityDateUtc;
	
	@Column(column = "IsEmailValided")
	private boolean IsEmailValided;
	
	@Column(column = "RealName")
	private String RealName;
	
	@Column(column = "Company")
	private String Company;
	
	@Column(column = "Title")
	private String Title;
	
	@Column(column = "ImgUrl")
	private String ImgUrl;
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	
	/**
	 * Unlike the other mapped fields, CustomerRole is public, so code can read or write it without
	 * the accessors.
	 */
	@Column(column = "CustomerRole")
	public String CustomerRole;
	
	public String getImgUrl() {
		return ImgUrl;
	}
	
	public String getCustomerRole(){
		return CustomerRole;
	}
	
	public void setCustomerRole(String customerRole){
		this.CustomerRole = customerRole;
	}
	
	public void setImgUrl(String imgUrl) {
		ImgUrl = imgUrl;
	}

	private String id;
	public String getCustomerId() {
		return CustomerId;
	}
	public void setCustomerId(String customerId) {
		CustomerId = customerId;
	}
	public String getEmail() {
		return Email;
	}
	public void setEmail(String email) {
		Email = email;
	}
	public String getMobile() {
		return Mobile;
	}
	public void setMobile(String mobile) {
		Mobile = mobile;
	}
	public String getPassword() {
		return Password;
	}
	public void setPassword(String password) {
		Password = password;
	}
	public String getUserName() {
		return UserName;
	}
	/**
	 * The setter is spelled setUsername with a lowercase n while the getter is getUserName, so
	 * callers must use these exact spellings.
	 */
	public void setUsername(String username) {
		UserName = username;
	}
	public String getCreatedOnUtc() {
		return CreatedOnUtc;
	}
	public void setCreatedOnUtc(String createdOnUtc) {
		CreatedOnUtc = createdOnUtc;
	}
	public String getLastLoginDateUtc() {
		return LastLoginDateUtc;
	}
	public void setLastLoginDateUtc(String lastLoginDateUtc) {
		LastLoginDateUtc = lastLoginDateUtc;
	}
	public String getLastActivityDateUtc() {
		return LastActivityDateUtc;
	}
	public void setLastActivityDateUtc(String lastActivityDateUtc) {
		LastActivityDateUtc = lastActivityDateUtc;
	}
	public boolean isIsEmailValided() {
		return IsEmailValided;
	}
	public void setIsEmailValided(boolean isEmailValided) {
		IsEmailValided = isEmailValided;
	}
	public String getRealName() {
		return RealName;
	}
	public void setRealName(String realName) {
		RealName = realName;
	}
	public String getCompany() {
		return Company;
	}
	public void setCompany(String company) {
		Company = company;
	}
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		Title = title;
	}
	/**
	 * Prints every field except CustomerRole.
	 */
	@Override
	public String toString() {
		return "Customer [id=" + id + ", CustomerId=" + CustomerId + ", Email="
				+ Email + ", Mobile=" + Mobile + ", Password=" + Password
				+ ", UserName=" + UserName + ", CreatedOnUtc=" + CreatedOnUtc
				+ ", LastLoginDateUtc=" + LastLoginDateUtc
				+ ", LastActivityDateUtc=" + LastActivityDateUtc
				+ ", IsEmailValided=" + IsEmailValided + ", RealName="
				+ RealName + ", Company=" + Company + ", Title=" + Title
				+ ", ImgUrl=" + ImgUrl + "]";
	}
	
}
