/*
 * Plain holder pairing a city name and numeric id with a sort key.
 */
package com.renrovex.zhankooapp.bean;

public class CityModel {
   
    public String Name;  //所在城市名称
    
    public int CityId;   //所在城市代码

	// 汉字转换成拼音
	public String sortLetters;

}
