/*
 * Shares decoded resource bitmaps between views through a static map from resource id to soft
 * reference, and detaches view backgrounds when views are torn down. setBackgroud looks the id up
 * with get, and it decodes and stores with put only on a miss or a recycled bitmap. The unbind
 * methods drop a view's background and recycle its bitmap unless isCached finds it in the map,
 * since other views may still be drawing it. All state is static and shared by every caller.
 */
package com.renrovex.zhankooapp.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.NinePatchDrawable;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.SoftReference;
import java.util.HashMap;

/**
 * 此类用来缓存图片文件，避免同一个图片的重复加载，内存溢出
 */
public class DrawableTool {
	/**
	 * 软引用，随时会被垃圾回收机制回收， 不容易导致内存溢出
	 */
	private static HashMap<Integer, SoftReference<Bitmap>> cache = new HashMap<Integer, SoftReference<Bitmap>>();

	/**
	 * Returns null both for an unknown id and for one whose bitmap the garbage collector has
	 * already cleared.
	 */
	public static Bitmap get(int id) {
		if (!cache.containsKey(id)) {
			return null;
		}
		SoftReference<Bitmap> ref = cache.get(id);
		return ref.get();
	}

	public static void put(int id, Bitmap bitmap) {
		cache.put(id, new SoftReference<Bitmap>(bitmap));
	}

	/** Whether the bitmap is one that setBackgroud shares between views. */
	private static boolean isCached(Bitmap bitmap) {
		// A linear scan that compares by identity, so a separately decoded copy of the same
		// resource does not count as cached.
		for (SoftReference<Bitmap> ref : cache.values()) {
			if (ref.get() == bitmap) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 给view设置一个背景图片，之前先判断是否有载入
	 * @param context
	 * @param rootView
	 * @param resourceID
	 */
	public static void setBackgroud(Context context, View rootView, int resourceID) {
		try {
			Bitmap bm = get(resourceID);
			// Decoded once per resource id while the soft reference lives and the bitmap is not
			// recycled; later views share the same Bitmap object.
			if (bm == null || bm.isRecycled()) {
				bm = BitmapFactory.decodeResource(context.getResources(), resourceID);
				put(resourceID, bm);
			}
			
			@SuppressWarnings("deprecation")
			BitmapDrawable bd = new BitmapDrawable(context.getResources(), bm);
			rootView.setBackgroundDrawable(bd);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
	}
	
	
	
	/**
	 * 释放背景图片资源，可以用回收掉bitmap。
	 * @param view
	 */
	public static void unbindDrawable(View view) {
		unbindOneDrawable(view);
	}

	/**
	 * 释放控件及其直接子控件的背景图片资源，之后调用System.gc()。
	 * @param view
	 */
	public static void unbindDrawables(View view) {
		unbindDrawableviewgroup(view);
		// A single gc runs after the whole pass, in addition to the gc triggered by each unbound
		// background.
		System.gc();
	}

	private static void unbindOneDrawable(View view) {
		try {
			if (view.getBackground() != null) {
				if (view.getBackground() instanceof BitmapDrawable) {
					BitmapDrawable bd = (BitmapDrawable) view.getBackground();
					// The background is cleared before the bitmap is recycled, so the view never
					// draws a recycled bitmap.
					view.setBackgroundResource(0);
					bd.setCallback(null);
					// 清空图片占用的内存空间 ,调用此方法后，bitmap将无效
					// 缓存里共用的图片别的控件可能还在显示，不回收
					if (!isCached(bd.getBitmap())) {
						bd.getBitmap().recycle();
					}
					System.gc();
				} else if (view.getBackground() instanceof NinePatchDrawable) {
					NinePatchDrawable bd = (NinePatchDrawable) view
							.getBackground();
					view.setBackgroundResource(0);
					bd.setCallback(null);
					System.gc();
				}
			}
		} catch (Exception e) {
		    e.printStackTrace();
		}

	}

	private static void unbindDrawableviewgroup(View view) {
		try {
			if (view.getBackground() != null) {
				if (view.getBackground() instanceof BitmapDrawable) {
					BitmapDrawable bd = (BitmapDrawable) view.getBackground();
					view.setBackgroundResource(0);
					bd.setCallback(null);
					// 清空图片占用的内存空间 ,调用此方法后，bitmap将无效
					// 缓存里共用的图片别的控件可能还在显示，不回收
					if (!isCached(bd.getBitmap())) {
						bd.getBitmap().recycle();
					}
					System.gc();
				} else if (view.getBackground() instanceof NinePatchDrawable) {
					NinePatchDrawable bd = (NinePatchDrawable) view
							.getBackground();
					view.setBackgroundResource(0);
					bd.setCallback(null);
					System.gc();
				}
			}
		} catch (Exception e) {
		    e.printStackTrace();
		}
		// Only direct children are unbound, through unbindDrawable, so grandchildren keep their
		// backgrounds.
		if (view instanceof ViewGroup) {
			int n = ((ViewGroup) view).getChildCount();
			for (int i = 0; i < n; i++) {
				unbindDrawable(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
