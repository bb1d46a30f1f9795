package com.renrovex.zhankooapp.helper;

import android.content.Context;

import com.lidroid.xutils.DbUtils;
import com.renrovex.zhankooapp.bean.Customer;

public class DBHelper {
	public static void saveDB(Customer cus, Context context) {
		// Any failure, including opening the database, is only printed; callers get no signal.
		try {
			DbUtils db = DbUtils.create(context);
			db.configAllowTransaction(true);
			db.configDebug(true);
			
			db.save(cus);
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("存储失败！");
		}
	}
	
	
}
