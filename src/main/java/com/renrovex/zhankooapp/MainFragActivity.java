package com.renrovex.zhankooapp;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.renrovex.zhankooapp.base.BaseApplication;
import com.renrovex.zhankooapp.bean.OutPrivateMessagesModel;
import com.renrovex.zhankooapp.bean.OutVersionInfoModel;
import com.renrovex.zhankooapp.bean.PrivateMessageModel;
import com.renrovex.zhankooapp.constant.AdressManager;
import com.renrovex.zhankooapp.constant.ErrorCode;
import com.renrovex.zhankooapp.fragment.FindFragment;
import com.renrovex.zhankooapp.fragment.IndexFragment;
import com.renrovex.zhankooapp.fragment.PersonFragment;
import com.renrovex.zhankooapp.utils.DownloadService;
import com.renrovex.zhankooapp.utils.HttpGetJson;
import com.renrovex.zhankooapp.utils.LogUtil;
import com.renrovex.zhankooapp.utils.NetworkAvailable;
import com.renrovex.zhankooapp.utils.SharedPreferencesUtils;
import com.renrovex.zhankooapp.utils.Version;

import java.util.ArrayList;
import java.util.List;

@SuppressLint({"HandlerLeak", "ShowToast"})
public class MainFragActivity extends FragmentActivity {
	private Context ct;
	private IndexFragment indexFragment = new IndexFragment();
	private FindFragment findFragment = new FindFragment();
	private PersonFragment personFragment;
	private Fragment mFragment = new Fragment();
	public static boolean isMLocClient;
	public static LocationClient mLocClient;
	@ViewInject(R.id.person_page_dot)
	public static ImageView person_page_dot;
	private String code;
	private OutVersionInfoModel beanCheck;
	private OutPrivateMessagesModel outMessageModel;
	private List<PrivateMessageModel> messageModel = new ArrayList<PrivateMessageModel>();
	
	private Handler mHandler=new Handler() {
		               @Override
                       public void handleMessage(Message msg) {
		        	   switch (msg.what) {
					      case 1:
					       beanCheck = (OutVersionInfoModel) msg.obj;
				           if (beanCheck == null) {
					          Toast.makeText(ct, getString(R.string.network_error), Toast.LENGTH_LONG).show();
				           } else {
					          CheckUpDate(beanCheck);
				           }
					       break;
					       case 2:
					       	outMessageModel = (OutPrivateMessagesModel) msg.obj;
					       	if (outMessageModel != null) {
					       		if(outMessageModel.getErrorCode()!=ErrorCode.UnkonwError){
						       	 messageModel = outMessageModel.getPrivateMessageModels();
					       		if (messageModel.size() != 0) {
										SharedPreferencesUtils.saveInt(ct, "youhavenews", 1);
										person_page_dot.setVisibility(View.VISIBLE);
									} 
					       		}
							}
					       	//加入获得消息的判断
					       	break;
					}
		        	   
		          }
		        
	   };
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.index_layout);
		ct = this;
		ViewUtils.inject(this);
		Intent intent = new Intent(getApplicationContext(), DownloadService.class);
		startService(intent); 
		initView();
		// 地图相关
				isMLocClient = true;
				mLocClient = ((BaseApplication) getApplication()).mLocationClient;
				mLocClient.start();// 定位SDK
				mLocClient.requestLocation(); // 请求定位
				setLocationOption();
		GetVersionInfo();
	}

	private void initView() {
		// 初始化页面
		findViewById(R.id.main_page).performClick();
		// 获得当前是否有网络，没有网络提示用户设置网络
		if (NetworkAvailable.isNetworkAvailable(ct) == false) {
			Toast.makeText(ct, getString(R.string.network_error), Toast.LENGTH_LONG).show();
		} else {
			if (!SharedPreferencesUtils.getString(ct, "CustomerID", "").equals("")) {
				PostPrivateMessages(SharedPreferencesUtils.getString(ct, "CustomerID", ""));
			}
		}
	}
	private void PostPrivateMessages(String CustomerId) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("CustomerId", CustomerId);
		params.addBodyParameter("PageIndex", "0");
		params.addBodyParameter("PageSize", "10");
		params.addBodyParameter("IsReadStatus", "0");
		HttpGetJson.httpGetJson(ct, HttpRequest.HttpMethod.POST,
				AdressManager.NEWS_LIST, params,
				OutPrivateMessagesModel.class, mHandler, 2);
	}
	private void setLocationOption() {
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setServiceName("com.baidu.location.service_v2.9");
		option.setPoiExtraInfo(true);
		option.setAddrType("all");
		option.setScanSpan(3000);
		option.setPriority(2); // 设置定位模式
		option.setPoiNumber(10); // 最多返回POI个数
		option.disableCache(true); // 禁止启用缓存定位
		mLocClient.setLocOption(option);
	}

	@OnClick({ R.id.main_page, R.id.find_page, R.id.person_page })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_page:// 点击首页
			code = "main_page";
			switchContent(indexFragment);
			break;
		case R.id.find_page:
			code = "find_page";
			switchContent(findFragment);
			break;
		case R.id.person_page:
			if (!code.equals("person_page")) {
				personFragment = new PersonFragment();
				switchContent(personFragment);
				code = "person_page";
			}
			break;
		default:
			break;
		}
	}

	/**
	 * fragement 切换
	 * */
	public void switchContent(Fragment to) {

		if (mFragment != to) {
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			if (!to.isAdded()) { // 先判断是否被add过
				transaction.hide(mFragment).add(R.id.content, to).commitAllowingStateLoss(); // 隐藏当前的fragment，add下一个到Activity中
			} else {
				transaction.hide(mFragment).show(to).commitAllowingStateLoss(); // 隐藏当前的fragment，显示下一个
			}
			mFragment = to;
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		if ("LoginComplete".equals(SharedPreferencesUtils.getString(ct, "LoginCode", ""))) {
			SharedPreferencesUtils.saveString(ct, "LoginCode", "");
			if (SharedPreferencesUtils.getString(ct, "IndexWatch", "").equals("Index")) {
				findViewById(R.id.main_page).performClick();
				SharedPreferencesUtils.saveString(ct, "IndexWatch", "");
			} else {
				findViewById(R.id.person_page).performClick();
			}
		}
		if (SharedPreferencesUtils.getString(ct, "loginOut", "").equals("out")) {
			SharedPreferencesUtils.saveString(ct, "loginOut", "");
			findViewById(R.id.main_page).performClick();
		}
		// 获得当前是否有网络，没有网络提示用户设置网络
		if (NetworkAvailable.isNetworkAvailable(ct) == false) {
			Toast.makeText(ct, getString(R.string.network_error), Toast.LENGTH_LONG).show();
		} else {
			if (SharedPreferencesUtils.getString(ct, "IsUpDate", "no").equals("yes")) {
				person_page_dot.setVisibility(View.VISIBLE);
			} else {
				if (SharedPreferencesUtils.getString(ct, "CustomerID", "").equals("")) {
					person_page_dot.setVisibility(View.INVISIBLE);
				} else {
					if (SharedPreferencesUtils.getInt(ct,"youhavenews", 0)==1) {
						person_page_dot.setVisibility(View.VISIBLE);
					} else {
						person_page_dot.setVisibility(View.INVISIBLE);
					}
				}
			}

		}
	}

	private void CheckUpDate(OutVersionInfoModel beanCheck) {
		if (beanCheck.ErrorCode == 0) {// 没有版本更新
			LogUtil.E("已是最新版本---");
			SharedPreferencesUtils.saveString(ct, "IsUpDate", "no");
			person_page_dot.setVisibility(View.INVISIBLE);
			SharedPreferencesUtils.saveString(ct, "NewVersonUrl", "");
		} else {// 有版本更新。
			SharedPreferencesUtils.saveString(ct, "IsUpDate", "yes");
			SharedPreferencesUtils.saveString(ct, "NewVersonUrl", beanCheck.VersionModel.DownloadUrl);
			Toast.makeText(ct, "检测到有版本更新", Toast.LENGTH_LONG).show();
			person_page_dot.setVisibility(View.VISIBLE);
			showNoticeDialog(beanCheck.VersionModel.DownloadUrl);
		}
	}

	// 获取版本信息
	private void GetVersionInfo() {
		String url = AdressManager.VERSON_UPDATE + "?currentVersion="
				+ Version.getAppVersionName(ct) + "&fromWhere=5";
		LogUtil.I("url----------" + url);
		HttpGetJson.httpGetJson(this, HttpRequest.HttpMethod.GET, url, null, OutVersionInfoModel.class, mHandler, 1);
	}

	public void showNoticeDialog(final String downloadurl) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("温馨提示").setMessage("检查到有新版本").setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				LogUtil.E("downloadurl---------" + downloadurl);
				DownloadService.downNewFile(downloadurl, 110, "展会通", 0);
			}
		}).setNegativeButton("稍后更新", null).create();
		builder.show();
	}
	private long firstime = 0;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			long secondtime = System.currentTimeMillis();
			if (secondtime - firstime > 3000) {
				Toast.makeText(this, getString(R.string.out_tips), Toast.LENGTH_SHORT).show();
				firstime = System.currentTimeMillis();
			} else {
				finish();
				System.exit(0);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
