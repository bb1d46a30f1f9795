/*
 * Drives the account screens end to end under Robolectric against a test server whose store the
 * assertions read. The flows covered are registration, password login, mobile binding, quick
 * login, password reset by mobile and by email, QQ login, and password change. Each test types
 * into fields, taps buttons expecting a toast, follows the started activities, then checks both
 * the server's customer record and the local preferences. tap, follow, open, waitUntil, text,
 * prefs, toast, idleFor, loginAs and server are inherited from AppHarness.
 */
package com.renrovex.zhankooapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.renrovex.zhankooapp.utils.SHA1Utils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.tencent.qq.QQ;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.IOException;
import java.lang.reflect.Method;

public class AccountTest extends AppHarness {

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static ActivityController<LoginActivity> loginScreen() {
		// setup runs the activity through create, start and resume, leaving it in the foreground.
		return Robolectric.buildActivity(LoginActivity.class).setup();
	}

	/** The login screen comes back to the front after the screen it opened has finished. */
	private static void backTo(ActivityController<LoginActivity> login) {
		// Mimics the lifecycle the login screen sees when it returns to the front. The assertions
		// after each call show that it finishes itself at that point once the other screen has
		// completed the login.
		login.pause().stop().restart().resume();
	}

	private static void logIn(LoginActivity login, String account, String password, String expectedToast) {
		type(login, R.id.login_name, account);
		type(login, R.id.login_password, password);
		// The password is typed before the tap, so each call starts from freshly set field values.
		tap(login, R.id.login_buttton, expectedToast);
	}

	@Test
	public void registerChecksTheMobileCodeAndPasswordThenLogsTheNewUserIn() {
		ActivityController<LoginActivity> login = loginScreen();
		// On the login screen, tv_btn is the button that opens registration.
		assertEquals("免费注册", login.get().tv_btn.getText().toString());
		login.get().tv_btn.performClick();
		RegistActivity reg = follow(login.get(), RegistActivity.class);
		// Client checks run before any request: submitting before requesting a code, then an empty
		// phone, then a number that is not a real mobile format.
		tap(reg, R.id.re_submit, "请先获取验证码！");
		tap(reg, R.id.re_getCode, "请输入手机号码！");
		type(reg, R.id.re_phone, "12345");
		tap(reg, R.id.re_getCode, "请输入真实的手机号码！");
		type(reg, R.id.re_phone, "13800138002");
		// This number already has an account in the server's store, so the server refuses to send
		// a code.
		tap(reg, R.id.re_getCode, "该号码已被注册！");

		type(reg, R.id.re_phone, "13900139000");
		tap(reg, R.id.re_getCode, "验证码已发送！");
		waitUntil(() -> reg.findViewById(R.id.re_getCode).getVisibility() == View.GONE);
		assertEquals(View.VISIBLE, reg.findViewById(R.id.re_countdown).getVisibility());
		// After sending a code, the get-code button hides and a countdown takes its place; seeing
		// 119 shows it is counting down.
		waitUntil(() -> "119".equals(text(reg, R.id.re_countdown)));
		String code = server.store().verifyCode("13900139000");
		tap(reg, R.id.re_submit, "请输入验证码！");
		// Appending a digit makes the code wrong while keeping it non-empty, so submitting passes
		// the client checks and reaches the later validations.
		type(reg, R.id.re_code, code + "0");
		tap(reg, R.id.re_submit, "密码不能为空！");
		type(reg, R.id.re_password, "abcde");
		// Five characters is below the 6 to 16 character range the toast states.
		tap(reg, R.id.re_submit, "请输入6到16位密码！");
		type(reg, R.id.re_password, "abcdef");
		((CheckBox) reg.findViewById(R.id.re_agreement)).setChecked(false);
		// An unchecked agreement box blocks submission even though every field is valid.
		tap(reg, R.id.re_submit, "请先同意用户协议！");
		((CheckBox) reg.findViewById(R.id.re_agreement)).setChecked(true);
		// the server checks the code: a wrong one is refused there
		tap(reg, R.id.re_submit, "验证码无效！");
		// A refused code creates no customer on the server.
		assertNull(server.store().customer("13900139000"));

		type(reg, R.id.re_code, code);
		tap(reg, R.id.re_submit, "注册成功！");
		assertTrue(reg.isFinishing());
		fairserver.Store.Customer c = server.store().customer("13900139000");
		assertEquals("abcdef", c.password);
		// Registration logs the user in by storing the new server id as CustomerID.
		assertEquals(String.valueOf(c.id), prefs().getString("CustomerID", ""));
		backTo(login);
		assertTrue(login.get().isFinishing());
		assertEquals("LoginComplete", prefs().getString("LoginCode", ""));
		assertEquals("登录成功", toast());
	}

	@Test
	@Config(instrumentedPackages = "com.renrovex.zhankooapp")
	public void anExpiredCodeIsRefused() {
		RegistActivity reg = open(RegistActivity.class);
		type(reg, R.id.re_phone, "13900139000");
		tap(reg, R.id.re_getCode, "验证码已发送！");
		type(reg, R.id.re_code, server.store().verifyCode("13900139000"));
		type(reg, R.id.re_password, "abcdef");
		// The clock advances 121000 ms between getting the code and submitting, and the expected
		// toast is the timeout one.
		idleFor(121000);
		tap(reg, R.id.re_submit, "验证码超时，请重新获取！");
		// No customer is created when the code has expired.
		assertNull(server.store().customer("13900139000"));
	}

	@Test
	public void loginRefusesEmptyFieldsNoNetworkAndTheServersErrorsThenLogsIn() {
		LoginActivity login = open(LoginActivity.class);
		// Empty name and password are refused before the network check.
		tap(login, R.id.login_buttton, "用户名或密码不能为空！");
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();
		// Clearing the active network makes the login refuse at once. The saved NetworkInfo is
		// restored so the following attempts reach the server.
		shadowOf(cm).setActiveNetworkInfo(null);
		logIn(login, "13800138002", "visitor123", "当前网络不可用！");
		shadowOf(cm).setActiveNetworkInfo(network);
		// The server reports distinct errors for a wrong password, an unknown mobile and an
		// unknown email, and each one shows its own toast.
		logIn(login, "13800138002", "wrong-pass", "密码错误或用户名错误！");
		logIn(login, "13900000000", "visitor123", "手机号不存在！");
		logIn(login, "nobody@fairs.example", "visitor123", "邮箱不存在！");
		// None of the failed attempts stored a customer id.
		assertEquals("", prefs().getString("CustomerID", ""));

		logIn(login, "13800138002", "visitor123", "登录成功");
		assertTrue(login.isFinishing());
		// The id, mobile and login flags are taken from the server's record for this account and
		// stored on success.
		assertEquals("2", prefs().getString("CustomerID", ""));
		assertEquals("13800138002", prefs().getString("Mobile", ""));
		assertEquals("no", prefs().getString("IsThirdLogin", ""));
		assertEquals("LoginComplete", prefs().getString("LoginCode", ""));
		assertEquals("yes", prefs().getString("LoginIn", ""));
	}

	@Test
	public void anAccountWithNoMobileBindsOneBeforeTheLoginCompletes() {
		ActivityController<LoginActivity> login = loginScreen();
		type(login.get(), R.id.login_name, "guest@fairs.test");
		type(login.get(), R.id.login_password, "guest123");
		login.get().findViewById(R.id.login_buttton).performClick();
		// Logging in with an email account that has no mobile opens the binding screen instead of
		// finishing the login.
		waitUntil(() -> shadowOf(login.get()).peekNextStartedActivity() != null);
		PersonalBindPhoneActivity bind = follow(login.get(), PersonalBindPhoneActivity.class);
		// The login screen waits underneath until the binding is done.
		assertFalse(login.get().isFinishing());
		assertEquals("绑定手机", bind.tv_title.getText().toString());
		assertEquals("邮箱账号登录请先绑定手机", text(bind, R.id.textview_warn));
		tap(bind, R.id.bind_submit, "请先获取验证码！");
		type(bind, R.id.bind_phone, "13800138002");
		// A number bound to another account gets no code.
		tap(bind, R.id.bind_getCode, "手机已绑定其他账号！");
		type(bind, R.id.bind_phone, "13700137000");
		tap(bind, R.id.bind_getCode, "验证码已发送！");
		type(bind, R.id.bind_code, "x");
		// A wrong code fails the binding.
		tap(bind, R.id.bind_submit, "绑定失败！");
		// a number that got no code is not the one bound
		type(bind, R.id.bind_phone, "1370013700");
		// The field now holds a 10-digit number, so getting a code is refused. Submitting below
		// with the earlier number's code still binds that earlier number.
		tap(bind, R.id.bind_getCode, "请输入真实的手机号码！");
		type(bind, R.id.bind_code, server.store().verifyCode("13700137000"));
		tap(bind, R.id.bind_submit, "绑定成功！");
		assertTrue(bind.isFinishing());
		// The server record and the local Mobile preference both take the number that received the
		// code.
		assertEquals("13700137000", server.store().customer("guest@fairs.test").mobile);
		assertEquals("13700137000", prefs().getString("Mobile", ""));

		backTo(login);
		assertTrue(login.get().isFinishing());
		// Once binding finishes and login comes back to the front, the login completes for this
		// account.
		assertEquals("3", prefs().getString("CustomerID", ""));
		assertEquals("LoginComplete", prefs().getString("LoginCode", ""));
		assertEquals("登录成功", toast());
	}

	@Test
	public void quickLoginSendsACodeAndLogsInWithIt() {
		ActivityController<LoginActivity> login = loginScreen();
		login.get().findViewById(R.id.login_fast).performClick();
		FastLoginActivity fast = follow(login.get(), FastLoginActivity.class);
		tap(fast, R.id.fast_submit, "请先获取验证码！");
		type(fast, R.id.fast_phone, "12345");
		tap(fast, R.id.fast_getCode, "请输入真实的手机号码！");

		type(fast, R.id.fast_phone, "13800138002");
		// The server is told to answer this endpoint with VerifyResult "0", which the screen
		// reports as a failed send.
		server.answer("/Api/Customer/GetQuickLoginVerifyCode", "{\"VerifyResult\":\"0\"}");
		tap(fast, R.id.fast_getCode, "验证码发送失败！");
		type(fast, R.id.fast_code, "000");
		// A failed send does not count as having a code, so the typed "000" is not even submitted.
		tap(fast, R.id.fast_submit, "请先获取验证码！");
		// With null given for the path, the next request gets a code sent, as the following toast
		// shows.
		server.answer("/Api/Customer/GetQuickLoginVerifyCode", null);
		tap(fast, R.id.fast_getCode, "验证码已发送！");
		waitUntil(() -> fast.findViewById(R.id.fast_countdown).getVisibility() == View.VISIBLE);
		// The code "000" typed earlier is now submitted and rejected by the server.
		tap(fast, R.id.fast_submit, "登录失败！");
		type(fast, R.id.fast_code, server.store().verifyCode("13800138002"));
		tap(fast, R.id.fast_submit, "登录成功！");
		assertTrue(fast.isFinishing());
		assertEquals("2", prefs().getString("CustomerID", ""));
		backTo(login);
		assertTrue(login.get().isFinishing());
		assertEquals("LoginComplete", prefs().getString("LoginCode", ""));
	}

	@Test
	public void aPasswordResetByMobileSetsTheNewPasswordForLogin() {
		// logged out in an earlier run: the stored CustomerID is an empty string read back from disk
		prefs().edit().putString("CustomerID", new String("")).commit();
		// Opens login while CustomerID holds a new String("") object, equal to the empty literal
		// but not the same object.
		LoginActivity login = open(LoginActivity.class);
		login.findViewById(R.id.login_regist).performClick();
		ForgetActivity forget = follow(login, ForgetActivity.class);
		tap(forget, R.id.for_submit, "请先获取验证码！");
		tap(forget, R.id.for_getCode, "请输入手机号码！");
		type(forget, R.id.for_phone, "13900000001");
		// Resetting requires an existing user for the number.
		tap(forget, R.id.for_getCode, "用户不存在！");
		type(forget, R.id.for_phone, "13800138002");
		tap(forget, R.id.for_getCode, "验证码已发送！");
		type(forget, R.id.for_code, "1");
		tap(forget, R.id.for_submit, "找回密码失败！");
		// the reset stays with the number that got the code
		type(forget, R.id.for_phone, "1380013800");
		// The field is changed to an invalid 10-digit number, yet the reset below still applies to
		// the number that received the code.
		tap(forget, R.id.for_getCode, "请输入真实的手机号码！");
		type(forget, R.id.for_code, server.store().verifyCode("13800138002"));
		forget.findViewById(R.id.for_submit).performClick();
		// A correct code opens the new-password screen instead of showing a toast.
		waitUntil(() -> shadowOf(forget).peekNextStartedActivity() != null);
		PasswordChangeActivity change = follow(forget, PasswordChangeActivity.class);

		type(change, R.id.password_new, "newpass1");
		type(change, R.id.password_new_re, "newpass1");
		tap(change, R.id.login_buttton, "修改密码成功！");
		assertEquals("newpass1", server.store().customer("13800138002").password);
		// Locally only the SHA-1 encoding of the new password is kept, not the plain text.
		assertEquals(SHA1Utils.encode("newpass1"), prefs().getString("Password", null));
		LoginActivity again = follow(change, LoginActivity.class);
		// The screen that set the password leads back to login, and the new password works there.
		logIn(again, "13800138002", "newpass1", "登录成功");
	}

	@Test
	public void aPasswordResetByEmailSendsTheMailAndLeadsToLogin() {
		ForgetActivity forget = open(ForgetActivity.class);
		forget.findViewById(R.id.btn_forget_email).performClick();
		// The email button reveals the email form.
		assertEquals(View.VISIBLE, forget.findViewById(R.id.forget_email).getVisibility());
		tap(forget, R.id.for_submit_email, "请绑定的邮箱号！");
		type(forget, R.id.for_email, "guest@");
		// Checks run in order: empty, malformed, unknown, then a registered address, which gets
		// the mail.
		tap(forget, R.id.for_submit_email, "请输入真实的邮箱！");
		type(forget, R.id.for_email, "nobody@fairs.test");
		tap(forget, R.id.for_submit_email, "用户不存在！");
		type(forget, R.id.for_email, "guest@fairs.test");
		tap(forget, R.id.for_submit_email, "邮件已发送！");
		SendEmailSuccesslActivity sent = follow(forget, SendEmailSuccesslActivity.class);
		assertEquals("重置密码", sent.tv_title.getText().toString());
		sent.findViewById(R.id.bt_jinru).performClick();
		follow(sent, LoginActivity.class);
		// Entering login from the sent-mail screen closes that screen.
		assertTrue(sent.isFinishing());
	}

	@Test
	public void aThirdPartyLoginLogsInAndGivesTheSameAccountNextTime() {
		try {
			LoginActivity login = open(LoginActivity.class);
			login.findViewById(R.id.loginQQ).performClick();
			waitUntil(login::isFinishing);
			assertEquals("登录成功", toast());
			assertEquals("yes", prefs().getString("IsThirdLogin", ""));
			String id = prefs().getString("CustomerID", "");
			// A first QQ login creates a third-party account named QQ用户.
			assertEquals("QQ用户", prefs().getString("UserName", ""));

			// Clearing the id and logging in again must bring back the same server id.
			prefs().edit().putString("CustomerID", "").commit();
			LoginActivity next = open(LoginActivity.class);
			next.findViewById(R.id.loginQQ).performClick();
			waitUntil(next::isFinishing);
			assertEquals(id, prefs().getString("CustomerID", ""));
		} finally {
			// Removing the QQ account authorization in finally keeps it from reaching other tests
			// even when an assertion fails.
			new QQ(null).removeAccount();
		}
	}

	@Test
	public void aFailedThirdPartyAuthorizationSaysSoAndClosesTheWaitDialog() throws Exception {
		LoginActivity login = open(LoginActivity.class);
		// the platform as the SDK reports a failed authorization, e.g. without a network
		Platform refusing = new QQ(login) {
			// The overrides capture the listener and report an error as soon as user info is
			// requested, without contacting QQ.
			private PlatformActionListener listener;

			@Override
			public void setPlatformActionListener(PlatformActionListener l) {
				listener = l;
			}

			@Override
			public void showUser(String account) {
				listener.onError(this, Platform.ACTION_USER_INFOR, new IOException("no network"));
			}
		};
		// authorize is private in LoginActivity, so it is reached through reflection with
		// accessibility turned on.
		Method authorize = LoginActivity.class.getDeclaredMethod("authorize", Platform.class);
		authorize.setAccessible(true);
		authorize.invoke(login, refusing);
		// The wait dialog is still open right after authorize returns, even though showUser has
		// already reported the error.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		idleFor(100);
		// Once idleFor(100) has passed, the failure toast has appeared and the dialog is closed.
		assertEquals("授权失败", toast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// A failed authorization leaves the login screen open.
		assertFalse(login.isFinishing());
	}

	@Test
	public void changingThePasswordChecksBothFieldsAndReplacesTheOldOne() {
		loginAs("13800138002");
		// External storage is set to mounted before the personal data screen opens.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		PersonalDataActivity data = open(PersonalDataActivity.class);
		data.findViewById(R.id.person_login_pwd).performClick();
		PasswordChangeActivity change = follow(data, PasswordChangeActivity.class);
		// The checks run in order: empty, shorter than 6, missing confirmation, mismatch.
		tap(change, R.id.login_buttton, "密码不能为空！");
		type(change, R.id.password_new, "12345");
		tap(change, R.id.login_buttton, "请输入6到16位密码！");
		type(change, R.id.password_new, "secret99");
		tap(change, R.id.login_buttton, "请再次输入密码！");
		type(change, R.id.password_new_re, "secret98");
		tap(change, R.id.login_buttton, "两次输入的密码不一样！");
		// A mismatch leaves the server password unchanged.
		assertEquals("visitor123", server.store().customer("13800138002").password);
		type(change, R.id.password_new_re, "secret99");
		tap(change, R.id.login_buttton, "修改密码成功！");
		assertTrue(change.isFinishing());

		LoginActivity login = open(LoginActivity.class);
		// After the change, the old password is refused and the new one logs in.
		logIn(login, "13800138002", "visitor123", "密码错误或用户名错误！");
		logIn(login, "13800138002", "secret99", "登录成功");
	}
}
