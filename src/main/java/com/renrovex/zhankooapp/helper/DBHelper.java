/*
 * Saves a Customer through xUtils DbUtils and reports success as a boolean instead of throwing.
 */
package com.renrovex.zhankooapp.helper;

import android.content.Context;

import com.lidroid.xutils.DbUtils;
import com.renrovex.zhankooapp.bean.Customer;

public class DBHelper {
	/** 保存用户信息；存储失败（包括打开数据库失败）时返回 false。 */
	public static boolean saveDB(Customer cus, Context context) {
		try {
			// A new DbUtils is created on each call, and any failure from here through save
			// returns false.
			DbUtils db = DbUtils.create(context);
			db.configAllowTransaction(true);
			db.configDebug(true);
			
			db.save(cus);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("存储失败！");
			return false;
		}
	}
	
	
}
