/*
 * Wraps a list of CityModel entries in one public field.
 */
package com.renrovex.zhankooapp.bean;

import java.util.List;

/**
 * 城市列表
 */
public class OutAddressListModel {

	public List<CityModel> CityModels;

}
