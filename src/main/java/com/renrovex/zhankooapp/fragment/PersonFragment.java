/*
 * Builds a personal-account screen whose content depends on whether a customer ID is stored in
 * shared preferences. Without an ID it shows login and register buttons; with one it fills the
 * header from cached preference values and asks the server for unread private messages and
 * personal statistics. Both requests answer through the shared handler, keyed by message code 100
 * or 101. A successful statistics reply is written back to preferences and the screen is redrawn
 * from them. Clicks on menu rows open other activities, sending users without an ID to the login
 * activity first.
 */
package com.renrovex.zhankooapp.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.renrovex.zhankooapp.AboutMyActivity;
import com.renrovex.zhankooapp.AttentionListActivity;
import com.renrovex.zhankooapp.LoginActivity;
import com.renrovex.zhankooapp.MainFragActivity;
import com.renrovex.zhankooapp.MyCommentActivity;
import com.renrovex.zhankooapp.MyExhibitionTypeActivity;
import com.renrovex.zhankooapp.MySingleTripActivity;
import com.renrovex.zhankooapp.MyTicketActivity;
import com.renrovex.zhankooapp.NewsActivity;
import com.renrovex.zhankooapp.PersonOrganizerActivity;
import com.renrovex.zhankooapp.PersonalBindPhoneActivity;
import com.renrovex.zhankooapp.PersonalDataActivity;
import com.renrovex.zhankooapp.R;
import com.renrovex.zhankooapp.RegistActivity;
import com.renrovex.zhankooapp.SettingActivity;
import com.renrovex.zhankooapp.base.BaseApplication;
import com.renrovex.zhankooapp.bean.Customer;
import com.renrovex.zhankooapp.bean.OutPersonalStatisticsModel;
import com.renrovex.zhankooapp.bean.OutPrivateMessagesModel;
import com.renrovex.zhankooapp.bean.OutVersionInfoModel;
import com.renrovex.zhankooapp.bean.PrivateMessageModel;
import com.renrovex.zhankooapp.constant.AdressManager;
import com.renrovex.zhankooapp.constant.ErrorCode;
import com.renrovex.zhankooapp.utils.HttpGetJson;
import com.renrovex.zhankooapp.utils.LogUtil;
import com.renrovex.zhankooapp.utils.NetworkAvailable;
import com.renrovex.zhankooapp.utils.SharedPreferencesUtils;
import com.renrovex.zhankooapp.view.PersonItem;
import com.renrovex.zhankooapp.view.RoundImageView;

import java.util.ArrayList;
import java.util.List;

public class PersonFragment extends Fragment {
	// 图片下载实现类
	public static BitmapUtils bitmapUtils;
	@ViewInject(R.id.person_shouji)
	private TextView person_shouji;
	@ViewInject(R.id.person_nicheng)
	private TextView person_nicheng;
	@ViewInject(R.id.person_touxiang)
	private RoundImageView person_touxiang;
	@ViewInject(R.id.frg_person_mynews)
	private ImageView frg_person_mynews;
	@ViewInject(R.id.person_more)
	private RelativeLayout person_more;// 详细资料
	@ViewInject(R.id.person_ll_menpiao)
	private LinearLayout person_ll_menpiao;// 门票
	@ViewInject(R.id.person_ll_guanzhu)
	private LinearLayout person_ll_guanzhu;// 关注
	@ViewInject(R.id.person_tv_guanzhu)
	private TextView person_tv_guanzhu;// 关注数量
	@ViewInject(R.id.person_tv_menpiao)
	private TextView person_tv_menpiao;// 门票
	@ViewInject(R.id.person_phone)
	private PersonItem person_phone;// 绑定手机
	@ViewInject(R.id.person_dianping)
	private PersonItem person_dianping;// 点评
	@ViewInject(R.id.person_shezhi)
	private PersonItem person_shezhi;// 设置
	@ViewInject(R.id.person_rukou)
	private PersonItem person_rukou;// 主办方入口
	@ViewInject(R.id.person_rukou_line_top)
	private View person_rukou_line_top;
	@ViewInject(R.id.person_rukou_line_botton)
	private View person_rukou_line_botton;
	@ViewInject(R.id.frag_person_register)
	private Button frag_person_register;// 注册
	@ViewInject(R.id.frag_person_login)
	private Button frag_person_login;
	/**
	 * Set to the hosting activity in onCreateView; every preference read, request and click
	 * handler uses it, so none of them may run before the view is created.
	 */
	private Context ct;
	/**
	 * Starts as an empty Customer, so the phone and organizer-role checks in setDate show the
	 * unbound, non-organizer state until saveDate replaces it with the server's customer.
	 */
	private Customer customer = new Customer();// 客户
	@ViewInject(R.id.frg_person_headerset)
	private ImageView frg_person_headerset;
	@ViewInject(R.id.frg_person_news_dot)
	private ImageView frg_person_news_dot;
	@ViewInject(R.id.frg_person_setting_dot)
	private ImageView frg_person_setting_dot;
	@ViewInject(R.id.writeIcon)
	private ImageView writeIcon;
	private OutVersionInfoModel beanCheck;
	/**
	 * Holds the counts from the latest successful statistics reply; saveDate copies them into the
	 * TikcetCount, WatchCount and CommentCount preferences.
	 */
	private OutPersonalStatisticsModel.PersonalStatistics personalStatistics;// 统计模型
	@ViewInject(R.id.layout_nicheng)
	private LinearLayout layout_nicheng;// 用户信息
	@ViewInject(R.id.llayout_person_login_register)
	private LinearLayout llayout_person_login_register;// 注册和登陆
	private OutPrivateMessagesModel outMessageModel;
	/**
	 * Replaced by the list from each message reply; only its size is checked, to decide whether
	 * the unread-message dots are shown.
	 */
	private List<PrivateMessageModel> messageModel = new ArrayList<PrivateMessageModel>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	/**
	 * Last statistics reply delivered with code 100; judgeReslut and saveDate both read this field
	 * rather than taking the reply as an argument.
	 */
	private OutPersonalStatisticsModel outPersonalStatisticsModel;// 统计模型

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated and injected before the network check, so annotated fields are
		// bound even when no request is made.
		View view = inflater.inflate(R.layout.fragment_person, null);
		ct = getActivity();
		ViewUtils.inject(this, view);
		// With no network only a toast is shown and initView is skipped, so the login/register and
		// nickname blocks keep the visibility they were given in the layout.
		if (!NetworkAvailable.isNetworkAvailable(getActivity())) {
			Toast.makeText(getActivity(), getString(R.string.network_error),
					Toast.LENGTH_LONG).show();
		} else {
			initView();
		}
		return view;
	}

	private void initView() {
		// An empty stored CustomerID is the logged-out test used throughout this class.
		if (!(SharedPreferencesUtils.getString(ct, "CustomerID", "").equals(""))) {
			// 经过判断之后，开启网络请求
			//参数： 查询消息列表
			PostPrivateMessages(SharedPreferencesUtils.getString(ct,
					"CustomerID", ""));
			// Draws the cached values right away; the message request answers later through the
			// handler.
			setDate();
		} else {
			layout_nicheng.setVisibility(View.GONE);
			llayout_person_login_register.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Reads only preferences and the customer field, so it can be called both before any reply
	 * arrives and after saveDate has refreshed those values.
	 */
	private void setDate() {
		layout_nicheng.setVisibility(View.VISIBLE);
		llayout_person_login_register.setVisibility(View.GONE);

		LogUtil.E("UserName----"
				+ SharedPreferencesUtils.getString(ct, "UserName", ""));

		// An empty stored user name falls back to a fixed placeholder label.
		if (!SharedPreferencesUtils.getString(ct, "UserName", "")
				.equals("")) {
			person_nicheng.setText(SharedPreferencesUtils.getString(ct,
					"UserName", ""));
		} else {
			person_nicheng.setText("昵称");
		}

		// 没有绑定或号码不全时按未绑定显示
		if (customer.getMobile() == null || customer.getMobile().length() < 7) {
			person_phone.setTitle("绑定手机");
			person_phone.setDesc("");
		} else {
			// Keeps the first three digits and everything from index 7 on, so "13812345678"
			// becomes "138****5678"; a seven-character number gives "123****" because substring(7,
			// 7) is empty.
			String newStr = customer.getMobile().substring(0, 3) + "****"
					+ customer.getMobile().substring(7, customer.getMobile().length());
			person_shouji.setText(newStr);
			person_phone.setTitle("已绑定手机");
			person_phone.setDesc(newStr);
		}
		// 门票数量
		person_tv_menpiao.setText(SharedPreferencesUtils.getString(ct,
				"TikcetCount", "0"));

		// Counts fall back to "0" when the statistics have never been saved.
		person_tv_guanzhu.setText(SharedPreferencesUtils.getString(ct,
				"WatchCount", "0"));
		// 是否是主办方

		if ("1".equals(customer.getCustomerRole())) {
			person_rukou.setVisibility(View.VISIBLE);
			person_rukou_line_top.setVisibility(View.VISIBLE);
			person_rukou_line_botton.setVisibility(View.VISIBLE);
		}

		// The avatar is loaded only when a URL has been stored, so a logged-in user with no saved
		// URL keeps the layout's image.
		if (!SharedPreferencesUtils.getString(ct, "ImgUrl", "").equals("")) {
			// 头像下载
			BaseApplication.bitmapUtils.display(person_touxiang,
					SharedPreferencesUtils.getString(ct, "ImgUrl",
							AdressManager.defaultImg));
		}
		//检测更新红点
		if (SharedPreferencesUtils.getString(ct, "IsUpDate", "no").equals(
				"yes")) {
			// This only turns the dot on; onResume sets it both ways.
			frg_person_setting_dot.setVisibility(View.VISIBLE);
		}
		//展示消息红点
		if (SharedPreferencesUtils.getInt(ct, "youhavenews", 0) == 1) {
			// The flag is 1 only after a message reply with a non-empty list, and is reset to 0
			// when the news screen is opened.
			frg_person_news_dot.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Posts the stored customer ID to the statistics address; the parsed
	 * OutPersonalStatisticsModel comes back to the handler as code 100.
	 */
	public void initData() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("CustomerId",
				SharedPreferencesUtils.getString(ct, "CustomerID", ""));
		HttpGetJson.httpGetJson(ct, HttpRequest.HttpMethod.POST,
				AdressManager.OutPersonalStatistics, params,
				OutPersonalStatisticsModel.class, handler,
				100);
	}

	// 获取消息列表
	private void PostPrivateMessages(String CustomerId) {

		// Asks for the first page of up to ten messages, with IsReadStatus "0"; the reply comes
		// back to the handler as code 101.
		RequestParams params = new RequestParams();
		params.addBodyParameter("CustomerId", CustomerId);
		params.addBodyParameter("PageIndex", "0");
		params.addBodyParameter("PageSize", "10");
		params.addBodyParameter("IsReadStatus", "0");
		HttpGetJson.httpGetJson(ct, HttpRequest.HttpMethod.POST,
				AdressManager.NEWS_LIST, params,
				OutPrivateMessagesModel.class, handler,
				101);
	}

	// 数据接收：100 为个人统计，101 为私信列表
	public Handler handler = new Handler() {
		// Replies can arrive after the fragment has left its activity; stopping here avoids
		// calling getString or touching views without a context.
		@Override
		public void handleMessage(Message msg) {
			// 离开界面后才到的回复不再处理
			if (getActivity() == null) {
				return;
			}
			switch (msg.what) {
			case 100:
				// 接收数据模型并设置
				outPersonalStatisticsModel = (OutPersonalStatisticsModel) msg.obj;
				// 判断请求结果
				if (outPersonalStatisticsModel == null) {
					// With no parsed reply a network error is shown, yet the screen is still drawn
					// from whatever is cached.
					Toast.makeText(getActivity(),
							getString(R.string.network_error), Toast.LENGTH_LONG)
							.show();
					setDate();
					break;
				}

				// saveDate must come before setDate, since setDate reads the preferences and the
				// customer field that saveDate rewrites.
				if (judgeReslut()) {
					// 保存数据
					saveDate();
					// 设置数据
					setDate();
				}
				break;
			case 101:
				// A null reply or an UnkonwError code clears the unread flag; any other code goes
				// on to check the list.
				outMessageModel = (OutPrivateMessagesModel) msg.obj;
				//判断返回结果
				if (outMessageModel == null) {
					// 设置sp中是否有消息为0
					SharedPreferencesUtils.saveInt(ct, "youhavenews", 0);
				   break;
				} else {
					if (outMessageModel.getErrorCode() == ErrorCode.UnkonwError) {
						// 设置sp中是否有消息为0
						SharedPreferencesUtils.saveInt(ct, "youhavenews", 0);
						break;
					}
				}
				//判断消息结果
				messageModel = outMessageModel.getPrivateMessageModels();
				
				LogUtil.E("消息结果数据有：" + String.valueOf(messageModel));
				
				// An empty list leaves the stored flag and both dots as they were; a non-empty one
				// also shows the dot on the main activity's person tab through its static view.
				if (messageModel.size() != 0) {
					// 设置sp中是否有消息为1
					SharedPreferencesUtils.saveInt(ct, "youhavenews", 1);
					frg_person_news_dot.setVisibility(View.VISIBLE);
					MainFragActivity.person_page_dot.setVisibility(View.VISIBLE);
				}
				break;
			}
		};
	};

	/**
	 * 获取版本号
	 * 
	 * @return 当前应用的版本号
	 */
	public String GetVersionName() throws PackageManager.NameNotFoundException {
		// Looks up this app's own package with no extra flags and returns its version name as a
		// string.
		PackageManager manager = ct.getPackageManager();
		PackageInfo info = manager.getPackageInfo(ct.getPackageName(), 0);
		return info.versionName + "";
	}

	/**
	 * One handler for all listed views, dispatched on the clicked view's ID.
	 */
	@OnClick({ R.id.person_more, R.id.frag_person_register, R.id.frag_person_login,
			R.id.person_ll_menpiao, R.id.person_ll_guanzhu, R.id.person_phone,
			R.id.person_dianping, R.id.person_myExhi,
			R.id.person_my_single_trip, R.id.person_shezhi, R.id.person_rukou,
			R.id.frg_person_headerset, R.id.frg_person_mynews })
	public void onclic(View v) {
		Intent it;
		boolean isfirst;
		switch (v.getId()) {
		// Opens SettingActivity without a login check.
		case R.id.frg_person_headerset:
			it = new Intent(ct, SettingActivity.class);
			it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			ct.startActivity(it);
			break;
		case R.id.frg_person_mynews:// 个人、我的新闻
			if ((SharedPreferencesUtils.getString(ct, "CustomerID", "").equals(""))) {
				it = new Intent(ct, LoginActivity.class);
				startActivity(it);
			} else {
				// Hiding the dot and storing 0 mark the messages as seen, so setDate will not show
				// the dot again until a later reply finds messages.
				frg_person_news_dot.setVisibility(View.INVISIBLE);
				// 这里设置sp中是否有新消息为0
				SharedPreferencesUtils.saveInt(ct, "youhavenews", 0);
				it = new Intent(ct, NewsActivity.class);
				it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				ct.startActivity(it);
			}
			break;
		case R.id.person_more:
			// 没有登录，跳转登录页面
			if ((SharedPreferencesUtils.getString(ct, "CustomerID", "").equals(""))) {
				it = new Intent(ct, LoginActivity.class);
				startActivity(it);
			} else {
				// 详细资料
				it = new Intent(ct, PersonalDataActivity.class);
				it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				ct.startActivity(it);
			}
			break;

		case R.id.frag_person_register:// 注册
			// Register and login open without any login check.
			it = new Intent();
			it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			it.setClass(ct, RegistActivity.class);
			ct.startActivity(it);
			break;
		case R.id.frag_person_login:// 登录
			it = new Intent();
			it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			it.setClass(ct, LoginActivity.class);
			ct.startActivity(it);
			break;
		case R.id.person_ll_menpiao:// 门票
			// This same guard opens the login activity instead of the target for the tickets,
			// follows, phone, comments, exhibitions and single-trip rows.
			if ((SharedPreferencesUtils.getString(ct, "CustomerID", "").equals(""))) {
				it = new Intent(ct, LoginActivity.class);
				startActivity(it);
				break;
			}
			it = new Intent();
			it.setClass(ct, MyTicketActivity.class);
			it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			ct.startActivity(it);
			break;
		case R.id.person_ll_guanzhu:// 我的关注
			if ((SharedPreferencesUtils.getString(ct, "CustomerID", "").equals(""))) {
				it = new Intent(ct, LoginActivity.class);
				startActivity(it);
				break;
			}
			it = new Intent();
			it.setClass(ct, AttentionListActivity.class);
			it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			ct.startActivity(it);
			break;
		case R.id.person_phone:
			// 绑定手机
			if ((SharedPreferencesUtils.getString(ct, "CustomerID", "").equals(""))) {
				it = new Intent(ct, LoginActivity.class);
				startActivity(it);
				break;
			}
			// isfirst is true when no mobile number has been stored, so the bind-phone activity is
			// told whether this is a first binding; the customer ID is passed along as well.
			isfirst = SharedPreferencesUtils.getString(ct, "Mobile", "") == null
					|| ((SharedPreferencesUtils.getString(ct, "Mobile",
							"").equals("") ? true : false));
			it = new Intent(getActivity(), PersonalBindPhoneActivity.class);
			it.putExtra("isfirst", isfirst);
			it.putExtra("customerId",
					SharedPreferencesUtils.getString(ct, "CustomerID", ""));
			startActivity(it);
			break;

		case R.id.person_dianping:
			// 我的点评
			if ((SharedPreferencesUtils.getString(ct, "CustomerID", "").equals(""))) {
				it = new Intent(ct, LoginActivity.class);
				startActivity(it);
				break;
			}
			it = new Intent();
			it.setClass(ct, MyCommentActivity.class);
			it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			ct.startActivity(it);
			break;

		case R.id.person_myExhi:
			// 我的展览
			if ((SharedPreferencesUtils.getString(ct, "CustomerID", "").equals(""))) {
				it = new Intent(ct, LoginActivity.class);
				startActivity(it);
				break;
			}
			it = new Intent();
			it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			it.setClass(ct, MyExhibitionTypeActivity.class);
			ct.startActivity(it);
			break;

		case R.id.person_my_single_trip:
			if ((SharedPreferencesUtils.getString(ct, "CustomerID", "").equals(""))) {
				it = new Intent(ct, LoginActivity.class);
				startActivity(it);
				break;
			}

			// 我的特惠单品
			it = new Intent();
			it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			it.setClass(ct, MySingleTripActivity.class);
			// 头像地址
			it.putExtra("headUrl", SharedPreferencesUtils.getString(ct,
					"ImgUrl", AdressManager.defaultImg));
			ct.startActivity(it);
			break;

		case R.id.person_shezhi:
			// 关于我们
			it = new Intent();
			it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			it.setClass(ct, AboutMyActivity.class);
			ct.startActivity(it);
			break;

		case R.id.person_rukou:

			// 主办方入口
			it = new Intent();
			it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			it.setClass(ct, PersonOrganizerActivity.class);
			ct.startActivity(it);
		default:
			break;
		}

	}

	// 保存个人数据的方法
	private void saveDate() {
		// Replaces the customer field first, so setDate masks the new phone number and applies the
		// new role.
		customer = outPersonalStatisticsModel.getCustomer();
		// ------------Customer模型的数据保存---------
		SharedPreferencesUtils.saveString(ct, "CustomerID",
				customer.getCustomerId());
		SharedPreferencesUtils.saveString(ct, "Mobile",
				customer.getMobile());
		SharedPreferencesUtils.saveString(ct, "UserName",
				customer.getUserName());
		SharedPreferencesUtils.saveString(ct, "RealName",
				customer.getRealName());
		SharedPreferencesUtils.saveString(ct, "Email",
				customer.getEmail());
		SharedPreferencesUtils.saveString(ct, "Company",
				customer.getCompany());
		SharedPreferencesUtils.saveString(ct, "Title",
				customer.getTitle());
		SharedPreferencesUtils.saveString(ct, "ImgUrl",
				customer.getImgUrl());
		SharedPreferencesUtils.saveString(ct, "CustomerRole",
				customer.getCustomerRole());
		SharedPreferencesUtils.saveBoolean(ct, "IsEmailValided",
				customer.isIsEmailValided());

		// ------------统计模型的数据保存----------
		personalStatistics = outPersonalStatisticsModel
				.getPersonalStatistics();
		SharedPreferencesUtils.saveString(ct, "CommentCount",
				personalStatistics.getCommentCount());
		SharedPreferencesUtils.saveString(ct, "TikcetCount",
				personalStatistics.getTikcetCount());
		SharedPreferencesUtils.saveString(ct, "WatchCount",
				personalStatistics.getWatchCount());

	};

	// 判断接收数据结果的方法
	public boolean judgeReslut() {
		// Returns true only for ErrorCode.Success; every other outcome returns false, so the
		// handler neither saves nor redraws.
		boolean tag = false;
		if (outPersonalStatisticsModel != null) {
			if (outPersonalStatisticsModel.getErrorCode() != null) {
				// 得到验证结果
				String VerifyResult = outPersonalStatisticsModel.getErrorCode();
				// The code is a string parsed as an int; a non-numeric value makes parseInt throw
				// NumberFormatException.
				switch (Integer.parseInt(VerifyResult)) {
				case ErrorCode.Success:
					// 成功
					tag = true;
					break;
				// These four account errors all show the same re-login toast; unlisted codes
				// return false without a message.
				case ErrorCode.UnkonwError:
					Toast.makeText(ct, "账号有误，请重新登陆！", Toast.LENGTH_SHORT)
							.show();
					break;
				case ErrorCode.CustomerCanNotUsed:
					Toast.makeText(ct, "账号有误，请重新登陆！", Toast.LENGTH_SHORT)
							.show();
					break;
				case ErrorCode.CustomerNotActive:
					Toast.makeText(ct, "账号有误，请重新登陆！", Toast.LENGTH_SHORT)
							.show();
					break;
				case ErrorCode.CustomerNotExist:
					Toast.makeText(ct, "账号有误，请重新登陆！", Toast.LENGTH_SHORT)
							.show();
					break;
				default:
					break;
				}

			} else {
				// A reply without an error code gets the same no-data toast as a missing reply.
				Toast.makeText(ct, "未获取到数据，请从新登陆！", Toast.LENGTH_SHORT)
						.show();
			}
		} else {
			// 返回值为空
			Toast.makeText(ct, "未获取到数据，请从新登陆！", Toast.LENGTH_SHORT).show();
		}
		return tag;
	}

	@Override
	public void onResume() {
		// Runs after onCreateView and on every return to the screen, so statistics and messages
		// are fetched again each time a logged-in user comes back.
		super.onResume();
		// 先判断是否已经登陆，决定执行哪个方法进行更新
		if (!(SharedPreferencesUtils.getString(ct, "CustomerID", "")
				.equals(""))) {
			// 经过判断之后，开启网络请求
			writeIcon.setVisibility(View.VISIBLE);
			initData();
		} else {
			writeIcon.setVisibility(View.GONE);
		}
		// 检测版本更新红点
		if (SharedPreferencesUtils.getString(ct, "IsUpDate", "no").equals("no")) {
			frg_person_setting_dot.setVisibility(View.INVISIBLE);
		} else {
			frg_person_setting_dot.setVisibility(View.VISIBLE);
		}
		
		// 界面每次更新都重新获取消息
		if (!(SharedPreferencesUtils.getString(ct, "CustomerID", "")
				.equals(""))) {
			// 经过判断之后，开启网络请求
			PostPrivateMessages(SharedPreferencesUtils.getString(ct,
					"CustomerID", ""));
		}

	}

}
