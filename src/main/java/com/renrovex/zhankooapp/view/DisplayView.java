/*
 * Watches a ScrollView's position from computeScroll and, once the content scrolls past a stay
 * view, tells a listener to show it and fades in a title bar background; scrolling back above the
 * stay view tells the listener to hide it again. Nothing happens until setStayView has supplied
 * all four references, and the up flag keeps show and gone callbacks alternating rather than
 * repeating on every frame.
 */
package com.renrovex.zhankooapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Scroller;

import com.renrovex.zhankooapp.R;

public class DisplayView extends RelativeLayout {
	private Context mContext;
	private Scroller scroller;
	boolean up = true;
	boolean isVisi = false;
	int top = 0;
	
	private ScrollView scrollView;
	private View stayView;
	private StayViewListener listener;
	private View topLay;
	public void setStayView(View topLay,View stayview,ScrollView scrollview,StayViewListener listener){
		this.topLay = topLay;
		this.stayView = stayview;
		this.scrollView = scrollview;
		this.listener = listener;
	}

	public DisplayView(Context context) {
		super(context);
		mContext = context;
	}

	public DisplayView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}

	private void init() {
		scroller = new Scroller(mContext);
	}
	
	public interface StayViewListener{
		public void onStayViewShow();
		public void onStayViewGone();
	}
	
	@Override
	public void computeScroll() {
		if(stayView==null||scrollView==null
				||topLay==null||listener==null){
			return;
		}
		int y = (int) (scrollView.getScrollY()/1.5);// 开始滚动坐标，向下滚动y值变大
		if(up){
			top = (int) (stayView.getTop()/1.5);
			if(y>=top){
				listener.onStayViewShow();
				up = false;
				isVisi = true;
			}
		}
		if(!up){
			int bottom = (int) (stayView.getBottom()/1.5);
			if(isVisi){
				// Fade in the title bar background as the content scrolls past the stay view
				int sumChangeY = (y-top)*5;
				if(sumChangeY>=250){
					topLay.setBackgroundColor(getResources().getColor(R.color.title_bg));
					topLay.getBackground().setAlpha(255);
				}else{
					topLay.setBackgroundColor(getResources().getColor(R.color.title_bg));
					topLay.getBackground().setAlpha(sumChangeY);
				}			
			}
			// The right side reduces to the stay view's top scaled by 1.5, so this fires once the
			// scroll returns above the point where show fired.
			if(y<=((bottom)-stayView.getHeight()/1.5)){
				listener.onStayViewGone();
				up = true;
			}
		}
	}
}
