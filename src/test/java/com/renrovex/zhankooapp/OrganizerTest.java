/*
 * Checks the organizer's ticket scanning. From the person tab, an organizer picks an exhibition;
 * its id is saved in the Organizer_ExhibitionId preference, and the capture screen then opens. The
 * scan helper draws a QR code as a camera preview frame, passes it to the capture screen's camera
 * and follows the result screen it starts. The result text and the stored ticket show the outcome
 * for a valid ticket, a used ticket and another exhibition's ticket. A result screen opened
 * directly with code 0 shows the failure text.
 */
package com.renrovex.zhankooapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Camera;
import android.media.SoundPool;
import android.view.View;
import android.widget.ListView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

public class OrganizerTest extends AppHarness {

	/**
	 * Reads a private field by reflection. getDeclaredField looks only at the object's own class,
	 * so the field must be declared there and not in a superclass.
	 */
	private static Object field(Object o, String name) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	/** Hands the scanner's camera a preview frame (NV21) that shows the QR code of the text, and opens the result screen. */
	private static TificateTicketSccessActivity scan(MipcaActivityCapture capture, String text) throws Exception {
		Camera camera = (Camera) field(capture, "camera");
		Camera.Size size = camera.getParameters().getPreviewSize();
		// The QR matrix is built at the preview size, so each matrix cell maps to one frame pixel.
		BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.width, size.height);
		// An NV21 frame holds width times height luma bytes followed by half as many chroma bytes,
		// so 3/2 of the pixel count; a 640x480 preview gives 460800 bytes. Only the luma part is
		// filled below.
		byte[] frame = new byte[size.width * size.height * 3 / 2];
		for (int y = 0; y < size.height; y++) {
			for (int x = 0; x < size.width; x++) {
				// Dark cells become luma 0 and light ones 255; the byte cast stores 255 as -1,
				// which reads back as 255 when treated as unsigned.
				frame[y * size.width + x] = (byte) (qr.get(x, y) ? 0 : 255);
			}
		}
		shadowOf(camera).invokePreviewCallback(frame);
		// The result screen starts after the preview callback has run, so the test waits for its
		// intent, and the capture screen finishes itself.
		waitUntil(() -> shadowOf(capture).peekNextStartedActivity() != null);
		assertTrue(capture.isFinishing());
		return follow(capture, TificateTicketSccessActivity.class);
	}

	@Test
	public void anOrganizerChoosesAnExhibitionAndScansAValidTicket() throws Exception {
		loginAs("13800138001");
		MainFragActivity main = open(MainFragActivity.class);
		main.findViewById(R.id.person_page).performClick();
		waitUntil(() -> main.findViewById(R.id.person_rukou).isShown());
		main.findViewById(R.id.person_rukou).performClick();
		final PersonOrganizerActivity organizer = follow(main, PersonOrganizerActivity.class);
		assertEquals("选择展会", text(organizer, R.id.tv_title));
		final ListView list = (ListView) organizer.findViewById(R.id.organizer_list);
		waitUntil(() -> list.getAdapter() != null);
		assertEquals(3, list.getAdapter().getCount());
		View first = list.getAdapter().getView(0, null, list);
		assertEquals("中国国际电子展", text(first, R.id.organizer_exhibition));
		assertEquals("北京国际图书博览会", text(list.getAdapter().getView(2, null, list), R.id.organizer_exhibition));
		first.findViewById(R.id.organizer_exhibition).performClick();
		MipcaActivityCapture capture = follow(organizer, MipcaActivityCapture.class);
		// Tapping the first exhibition saves its id, 1, as a string preference before the scanner
		// opens.
		assertEquals("1", prefs().getString("Organizer_ExhibitionId", ""));

		// A valid scan plays the beep, shows the holder's details and sets the stored ticket's
		// status to 4.
		TificateTicketSccessActivity result = scan(capture, "2816405937");
		assertTrue(shadowOf((SoundPool) field(capture, "soundPool")).wasResourcePlayed(R.raw.beep));
		assertEquals("二维码验证", text(result, R.id.tv_title));
		assertEquals("验票成功!", text(result, R.id.succ_texts));
		assertEquals(View.VISIBLE, result.findViewById(R.id.infoLay).getVisibility());
		assertEquals("李观众", text(result, R.id.nameTv));
		assertEquals("安卓", text(result, R.id.fromTv));
		assertEquals("电子展普通门票", text(result, R.id.remarksTv));
		assertEquals(4, server.store().tickets(2).get(0).status);
		result.findViewById(R.id.closeImg).performClick();
		assertTrue(result.isFinishing());
	}

	@Test
	public void aUsedTicketAndAnotherExhibitionsTicketAreRefused() throws Exception {
		loginAs("13800138001");
		// The preference is written directly instead of through the picker; commit writes it
		// before the scanners below are opened.
		prefs().edit().putString("Organizer_ExhibitionId", "1").commit();
		scan(open(MipcaActivityCapture.class), "2816405937");
		// Scanning the same code a second time yields a message naming the usedTime stored at the
		// first scan, and the info block is hidden.
		TificateTicketSccessActivity used = scan(open(MipcaActivityCapture.class), "2816405937");
		String at = server.store().tickets(2).get(0).usedTime;
		assertEquals("该门票已在" + at + "使用了！", text(used, R.id.succ_texts));
		assertEquals(View.GONE, used.findViewById(R.id.infoLay).getVisibility());
		used.findViewById(R.id.okBtn).performClick();
		assertTrue(used.isFinishing());

		// A ticket of another exhibition is refused, and its stored status is 3.
		TificateTicketSccessActivity other = scan(open(MipcaActivityCapture.class), "9081726354");
		assertEquals("不是本展会的有效门票！", text(other, R.id.succ_texts));
		assertEquals(3, server.store().tickets(2).get(4).status);

		TificateTicketSccessActivity failed = open(TificateTicketSccessActivity.class, new Intent(
				RuntimeEnvironment.getApplication(), TificateTicketSccessActivity.class).putExtra("code", "0"));
		assertEquals("验票失败！", text(failed, R.id.succ_texts));
	}
}
