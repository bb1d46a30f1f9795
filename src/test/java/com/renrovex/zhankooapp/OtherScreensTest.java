/*
 * Opens screens straight from intents, checking what each shows, what it saves on the harness's
 * server and where its taps lead. The screens are an info dialog, a contact form that saves an
 * email before requesting a ticket or registering for a booth, and the basic-info rows with their
 * change screen. They also include the settings and about screens with their version check, and a
 * reply box that closes on a tap beside it. The confirm helper performs the form's shared steps,
 * and the test decides which success path to expect through the activityCode extra.
 */
package com.renrovex.zhankooapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import fairserver.Store;

/** The screens that no code of the app opens, each opened with the extras its code reads. */
public class OtherScreensTest extends AppHarness {

	/**
	 * Intents are built on the Robolectric application context, since no activity of the app
	 * launches these screens.
	 */
	private static Intent intent(Class<?> cls) {
		return new Intent(RuntimeEnvironment.getApplication(), cls);
	}

	@Test
	public void theInfoDialogShowsItsTitleAndContentAndATapClosesIt() {
		CheckInfoDialogActivity info = open(CheckInfoDialogActivity.class,
				intent(CheckInfoDialogActivity.class).putExtra("title", "博览通用户协议").putExtra("content", "第一条 总则"));
		assertEquals(View.GONE, info.layout_top.getVisibility());
		assertEquals("博览通用户协议", text(info, R.id.titleTv));
		assertEquals("第一条 总则", text(info, R.id.contentDes));
		info.findViewById(R.id.allLay).performClick();
		assertTrue(info.isFinishing());
	}

	/**
	 * Opens the form with the given activityCode and exhibition id and MTicketId 2, checks the
	 * prefilled name and phone, enters an email and confirms. The form then finishes, and the
	 * success screen it started is returned.
	 */
	private GetTicketSuccesslActivity confirm(String activityCode, String exhibitionId) {
		AddPersonInforActivity form = open(AddPersonInforActivity.class, intent(AddPersonInforActivity.class)
				.putExtra("activityCode", activityCode).putExtra("ExhibitionId", exhibitionId).putExtra("MTicketId", "2"));
		assertEquals("李观众", text(form, R.id.add_username));
		assertEquals("13800138002", text(form, R.id.add_phone));
		((EditText) form.findViewById(R.id.add_email)).setText("li@fairs.test");
		form.findViewById(R.id.sureBtn).performClick();
		waitUntil(() -> shadowOf(form).peekNextStartedActivity() != null);
		assertTrue(form.isFinishing());
		return follow(form, GetTicketSuccesslActivity.class);
	}

	@Test
	public void theContactFormSavesTheEmailThenRequestsTheTicketOrRegistersForTheExhibition() {
		loginAs("13800138002");
		// an answer whose code is not a number is a failed submission
		server.answer("/Api/Customer/PostUpdateEmail", "{\"ErrorCode\":\"ok\"}");
		AddPersonInforActivity failed = open(AddPersonInforActivity.class, intent(AddPersonInforActivity.class)
				.putExtra("activityCode", "getTicket").putExtra("ExhibitionId", "1").putExtra("MTicketId", "2"));
		((EditText) failed.findViewById(R.id.add_email)).setText("li@fairs.test");
		// The tap shows the failure toast and the form stays open; the null answer afterwards puts
		// back the server's normal reply for the later submissions.
		tap(failed, R.id.sureBtn, "未获取到数据，登录失败！");
		assertFalse(failed.isFinishing());
		server.answer("/Api/Customer/PostUpdateEmail", null);

		GetTicketSuccesslActivity ticket = confirm("getTicket", "1");
		assertEquals("你的信息已提交成功\n请耐心等待后台审核", text(ticket, R.id.succ_text));
		assertEquals("li@fairs.test", server.store().customer("13800138002").email);
		// getTicket requests ticket 2, so customer 2's sixth stored ticket carries offer 2,
		// matching the MTicketId extra.
		assertEquals(2, server.store().tickets(2).get(5).offer);

		// setPlace registers the customer for exhibition 3, which becomes customer 2's second
		// stored registration.
		GetTicketSuccesslActivity booth = confirm("setPlace", "3");
		assertEquals("setPlace", booth.getIntent().getStringExtra("activityCode"));
		assertEquals("你的信息已提交成功\n请耐心等待后台审核", text(booth, R.id.succ_text));
		Store.Registration r = server.store().registrations(2).get(1);
		assertEquals(3, r.exhibition);
	}

	@Test
	public void theBasicInfoRowsOpenTheChangeScreenAndShowTheChange() {
		loginAs("13800138002");
		PersonalBasicInforActivity basic = open(PersonalBasicInforActivity.class);
		assertEquals("真实姓名：李观众", text(basic, R.id.infor_name));
		assertEquals("公司：深圳贸易公司", text(basic, R.id.infor_company));
		basic.findViewById(R.id.infor_company).performClick();
		PersonalBasicInforChangeActivity change = follow(basic, PersonalBasicInforChangeActivity.class);
		assertEquals("修改公司", text(change, R.id.tv_title));
		// The company row passes Code 4 to the change screen.
		assertEquals(4, change.getIntent().getIntExtra("Code", 0));
		((EditText) change.findViewById(R.id.infor_titlename)).setText("新公司");
		change.findViewById(R.id.infor_qued).performClick();
		waitUntil(() -> "修改成功！".equals(toast()));
		assertEquals("新公司", server.store().customer("13800138002").company);
		// The change screen's result code and intent are passed back by hand with receiveResult,
		// after which the basic screen shows the new company.
		shadowOf(basic).receiveResult(change.getIntent(), shadowOf(change).getResultCode(), shadowOf(change).getResultIntent());
		assertEquals("公司：新公司", text(basic, R.id.infor_company));
	}

	@Test
	public void theSetUpAndAboutSoftwareScreensShowTheNewerVersionAndOpenTheirRows() {
		final PersonalSetUpActivity setUp = open(PersonalSetUpActivity.class);
		// newTv becomes visible once the version check answers with a newer version.
		waitUntil(() -> setUp.findViewById(R.id.newTv).getVisibility() == View.VISIBLE);
		setUp.findViewById(R.id.contactMyLay).performClick();
		assertEquals("关于博览通", text(follow(setUp, ContactMyActivity.class), R.id.tv_title));
		setUp.findViewById(R.id.feedBackLay).performClick();
		follow(setUp, FeedBackActivity.class);
		setUp.findViewById(R.id.aboutSoftWareLay).performClick();
		final AboutSoftWareActivity about = follow(setUp, AboutSoftWareActivity.class);

		// The current version shows as 1.0. After the check answers, the new-version row and its
		// line become visible, and tapping the row opens the update dialog and sets IsUpDate to
		// yes.
		assertEquals("1.0", text(about, R.id.currentVersionTv));
		waitUntil(() -> about.findViewById(R.id.haveNew).getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, about.findViewById(R.id.newLine).getVisibility());
		about.findViewById(R.id.haveNew).performClick();
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("检查到有新版本", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals("yes", prefs().getString("IsUpDate", ""));
		about.findViewById(R.id.callPhoneLay).performClick();
		// The phone row starts a dial intent, not a call, carrying the number as a tel: URI.
		Intent dial = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:0755-12345678", dial.getDataString());
	}

	@Test
	public void theReplyBoxClosesOnATapBesideIt() {
		SethuifuDialogActivity reply = open(SethuifuDialogActivity.class);
		assertTrue(reply.findViewById(R.id.huifu_edit).isShown());
		// A tap on the space beside the edit box finishes the screen.
		reply.findViewById(R.id.huifu_space).performClick();
		assertTrue(reply.isFinishing());
	}
}
