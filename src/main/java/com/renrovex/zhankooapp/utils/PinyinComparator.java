package com.renrovex.zhankooapp.utils;

import com.renrovex.zhankooapp.bean.CityModel;

import java.util.Comparator;

public class PinyinComparator implements Comparator<CityModel> {
	 	public int compare(CityModel o1, CityModel o2) {
	        // Entries whose sortLetters is "@" sort ahead of all others; the rest, and two "@"
	        // entries, use plain string order.
	        if (o1.sortLetters.equals("@") && !o2.sortLetters.equals("@")) {
	            return -1;
	        } else if (o2.sortLetters.equals("@") && !o1.sortLetters.equals("@")) {
	            return 1;
	        } else {
	            return o1.sortLetters.compareTo(o2.sortLetters);
	        }
	    }
}
