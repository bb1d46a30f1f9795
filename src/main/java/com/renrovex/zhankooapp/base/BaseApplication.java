/*
 * Application-wide setup. It creates two image loaders that share one images folder under the app
 * cache directory, plus a location client whose listener stores the reported city in the static
 * mCity. The first time a city arrives while IndexFragment.threadIndex is set, it starts that
 * thread, and isIndexNotified keeps later fixes from starting it again.
 */
package com.renrovex.zhankooapp.base;

import android.app.Application;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.lidroid.xutils.BitmapUtils;
import com.renrovex.zhankooapp.fragment.IndexFragment;

import java.io.File;

public class BaseApplication extends Application {
	public static BitmapUtils bitmapUtils;
	public static BitmapUtils bitmapUtils1;
	public static String fliePath;// 图片缓存目录
	public static String mCity;// 定位城市
	public LocationClient mLocationClient;
	private boolean isIndexNotified;// 首页只通知一次

	@Override
	public void onCreate() {
		super.onCreate();
		fliePath = new File(getCacheDir(), "images").getPath();
		bitmapUtils = new BitmapUtils(this, fliePath);
		bitmapUtils1 = new BitmapUtils(this, fliePath);
		mLocationClient = new LocationClient(this);
		mLocationClient.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				// Fixes without a city are ignored, so mCity keeps the last known city.
				if (location == null || location.getCity() == null) {
					return;
				}
				mCity = location.getCity();
				// 通知首页已取得定位城市
				if (!isIndexNotified && IndexFragment.threadIndex != null) {
					isIndexNotified = true;
					IndexFragment.threadIndex.start();
				}
			}
		});
	}
}
