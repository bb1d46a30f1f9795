/*
 * Hands out one lazily created BitmapUtils shared app-wide; the first caller's context builds it
 * and later contexts are ignored.
 */
package com.renrovex.zhankooapp.helper;

import android.content.Context;

import com.lidroid.xutils.BitmapUtils;

public class BitmapHelp {

    private static BitmapUtils bitmapUtils;

    private BitmapHelp() {
    }

    // 懒加载的单例 BitmapUtils
    public static BitmapUtils getBitmapUtils(Context appContext) {
        if (bitmapUtils == null) {
            bitmapUtils = new BitmapUtils(appContext);
        }

        return bitmapUtils;
    }

}
