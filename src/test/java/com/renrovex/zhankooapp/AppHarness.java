package com.renrovex.zhankooapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import fairserver.FairServer;
import fairserver.Store;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Runs the app under Robolectric against a fresh stubs/server backend per test, reached through the JVM's
 * HTTP proxy settings as DESIGN.md says.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {
	protected FairServer server;

	@Before
	public void startServer() {
		server = FairServer.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
	}

	@After
	public void stopServer() {
		System.clearProperty("location.city");
		server.stop();
	}

	/** Runs the main looper until the condition holds, while the app's requests go on in the background. */
	protected static void waitUntil(BooleanSupplier condition) {
		long deadline = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > deadline) {
				fail("condition not met within 10 s");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Lets the requests in flight come back and their answers reach the screen. */
	protected static void settle() {
		for (int i = 0; i < 3; i++) {
			try {
				Thread.sleep(200);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	protected static void idleFor(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** The store's own list of the name (a field such as "comments"), for a test to change what the server holds. */
	@SuppressWarnings("unchecked")
	protected static <T> List<T> stored(Store store, String name) throws ReflectiveOperationException {
		Field f = Store.class.getDeclaredField(name);
		f.setAccessible(true);
		return (List<T>) f.get(store);
	}

	/** Rows the list holds, less its header rows, load-more footer and the adapter's own header rows. */
	protected static int rows(ListView list, int adapterHeaders) {
		return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() - adapterHeaders;
	}

	protected static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("config", 0);
	}

	/** What "logged in" means to the app: SP CustomerID and the profile that a login saves. */
	protected void loginAs(String mobile) {
		fairserver.Store.Customer c = server.store().customer(mobile);
		prefs().edit().putString("CustomerID", String.valueOf(c.id)).putString("Mobile", c.mobile)
				.putString("UserName", c.name).putString("RealName", c.realName).putString("Email", c.email)
				.putString("Company", c.company).putString("Title", c.title).putString("CustomerRole", c.role)
				.commit();
	}

	protected static <T extends Activity> T open(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	protected static <T extends Activity> T open(Class<T> cls) {
		return open(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
	}

	/** Opens the activity that the given one started last, as Android would. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T follow(Activity from, Class<T> cls) {
		Intent next = shadowOf(from).getNextStartedActivity();
		if (next == null || !next.getComponent().getClassName().equals(cls.getName())) {
			fail("expected " + cls.getSimpleName() + " to start, got " + next);
		}
		return open(cls, next);
	}

	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	protected static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Taps the view and waits for the toast that the screen shows for it. */
	protected static void tap(View v, int id, String expectedToast) {
		ShadowToast.reset();
		v.findViewById(id).performClick();
		try {
			waitUntil(() -> expectedToast.equals(toast()));
		} catch (AssertionError e) {
			assertEquals(expectedToast, toast());
		}
	}

	protected static void tap(Activity a, int id, String expectedToast) {
		tap(a.getWindow().getDecorView(), id, expectedToast);
	}

	/** Pulls the list down from its top and lets go, as a user asks for a refresh. */
	protected static void pullToRefresh(ListView list) {
		list.setSelection(0);
		idleFor(10);
		for (int y = 10; y <= 610; y += 100) {
			list.dispatchTouchEvent(MotionEvent.obtain(0, 0, y == 10 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 10, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 610, 0));
	}

	/** The content of the popup window the screen showed last. */
	protected static View popup() {
		idleFor(100);
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}
}
