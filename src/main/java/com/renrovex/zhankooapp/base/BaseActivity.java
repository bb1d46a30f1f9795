/*
 * Base screen for the app's pages. onCreate sets the shared activity_base layout, looks up the
 * title bar views into public fields and wires both back views to finish, then calls the
 * subclass's initData last. Subclasses put their own layout under the title with mySetContentView,
 * which also runs xUtils view injection. Injected fields therefore exist only after initData has
 * called mySetContentView.
 */
package com.renrovex.zhankooapp.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.renrovex.zhankooapp.R;
import com.renrovex.zhankooapp.view.SingleLayoutListView;

/**
 * 所有页面的基类：标题栏(item_title_2) + 内容区域
 */
public abstract class BaseActivity extends Activity {
	public Context ct;
	public LinearLayout ll_base;// 整个页面
	public View layout_top;// 标题栏
	public View leftBack;
	public View ib_goback;
	public TextView tv_title;
	public TextView tv_btn;
	public TextView tv_send;
	public ImageView shareImg;
	public ImageView followImg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_base);
		ct = this;
		ll_base = (LinearLayout) findViewById(R.id.ll_base);
		layout_top = findViewById(R.id.layout_top);
		leftBack = findViewById(R.id.leftBack);
		ib_goback = findViewById(R.id.ib_goback);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_btn = (TextView) findViewById(R.id.tv_btn);
		tv_send = (TextView) findViewById(R.id.tv_send);
		shareImg = (ImageView) findViewById(R.id.shareImg);
		followImg = (ImageView) findViewById(R.id.followImg);
		// 返回
		View.OnClickListener back = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		};
		leftBack.setOnClickListener(back);
		ib_goback.setOnClickListener(back);
		// Comes last, so subclasses can use every field looked up above.
		initData();
	}

	public abstract void initData();

	/**
	 * 内容区域：放在标题栏下面，并注入控件
	 */
	public void mySetContentView(int layoutResID) {
		// Inflated with ll_base as parent so its layout params apply, then added with height 0 and
		// weight 1 to fill the space left under the title bar.
		View content = LayoutInflater.from(this).inflate(layoutResID, ll_base, false);
		ll_base.addView(content, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		// Injection runs after the content is added, because it looks the annotated views up in
		// the activity's view tree.
		ViewUtils.inject(this);
	}

	public void setTitle(String title) {
		tv_title.setText(title);
	}

	/**
	 * 标题栏右边的按钮，点击打开cls
	 */
	public void setBotton(String text, final Class<?> cls, boolean flag) {
		// flag only controls visibility; the click listener is set either way and starts cls from
		// ct.
		tv_btn.setText(text);
		tv_btn.setVisibility(flag ? View.VISIBLE : View.GONE);
		tv_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(ct, cls));
			}
		});
	}

	/**
	 * 获取版本号
	 */
	public String GetVersionName() throws PackageManager.NameNotFoundException {
		PackageManager manager = ct.getPackageManager();
		PackageInfo info = manager.getPackageInfo(ct.getPackageName(), 0);
		// Appending "" turns a null versionName into the text "null".
		return info.versionName + "";
	}

	/**
	 * 禁止输入框换行
	 */
	public void StopEditEnter(EditText editText) {
		editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Returns true, consuming the action, only for an Enter key event; editor actions
				// that arrive with no key event are not consumed.
				return event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
			}
		});
	}

	/**
	 * 判断是否加载更多：没有数据时显示noDataView，加载完所有数据或不足一页时关闭加载更多
	 */
	public void judeIsLoad(SingleLayoutListView listView, View noDataView, int size,
			int totalCount, int sumsize, int pageSize) {
		// Load-more starts switched off and is turned on only when data exists and the loaded
		// count differs from the total. Example: size 10, pageSize 10, totalCount 25, sumsize 20
		// keeps it on; size 5 with pageSize 10 turns it off and removes the end footer.
		listView.setCanLoadMore(false);
		if (size == 0) {
			listView.setVisibility(View.GONE);
			noDataView.setVisibility(View.VISIBLE);
		} else {
			listView.setVisibility(View.VISIBLE);
			noDataView.setVisibility(View.GONE);
			listView.setCanLoadMore(totalCount != sumsize);
			if (size < pageSize) {
				listView.setCanLoadMore(false);
				listView.removeFooterView(SingleLayoutListView.mEndRootView);
			}
		}
	}
}
