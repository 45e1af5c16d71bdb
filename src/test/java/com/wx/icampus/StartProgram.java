/*
 * start drives the walk through the app, and nextStarted polls Robolectric's record of started
 * activities. launch builds each recorded intent into a visible activity. show idles the looper,
 * prints the screen's texts through ScreenTexts and draws its decor view into a PNG. The counter
 * shown numbers both the printed screens and the files, and lastToast stops one toast from being
 * printed again under later screens.
 */
package com.wx.icampus;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.wx.icampus.backend.StandInBackend;
import com.wx.icampus.ui.R;
import com.wx.icampus.ui.ScreenTexts;
import com.wx.icampus.ui.login.WelcomeActivity;
import com.wx.icampus.ui.tabhome.RealTabHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

/**
 * The start (README, "Start"): runs the app as its host does. It starts the stand-in backend and makes it the
 * JVM's proxy, launches the manifest's launcher WelcomeActivity under Robolectric with the real SessionApp and
 * follows the app's own navigation: Welcome -> Login; with -Duser=... -Dpassword=... it types them and logs in,
 * Login -> the home tabs, and opens each tab; when the server refuses the login, it prints the login screen
 * with the app's dialog and ends there. For each screen it prints the activity and its visible texts
 * and saves a PNG under target/screens/. Left out of the normal test run (surefire excludes).
 *
 * <pre>mvn -B test -Dtest=StartProgram -Dsurefire.failIfNoSpecifiedTests=false -Duser=zhangwei -Dpassword=secret</pre>
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = { RealTabHost.Host.class, RealTabHost.Spec.class,
		RealTabHost.Tabs.class, RealTabHost.Group.class, RealTabHost.Manager.class })
public class StartProgram {

	/** The tabs after the home tab, which the tab host shows first. */
	private static final int[] TABS = { R.id.activity_tab_rl_alumni, R.id.activity_tab_rl_activity,
			R.id.activity_tab_rl_business, R.id.activity_tab_rl_more };

	// Relative to the working directory, and created in start before the first screen is saved.
	private final File screens = new File("target/screens");
	// Counts printed screens. Its value becomes the two-digit prefix of each PNG name, so the
	// files sort in the order they were shown.
	private int shown;
	// ShadowToast keeps returning the latest toast, so without this record a toast would repeat
	// under every later screen.
	private String lastToast;

	@Test
	public void start() throws Exception {
		// Both default to empty, and if either one is empty the walk stops at the login screen.
		String user = System.getProperty("user", "");
		String password = System.getProperty("password", "");
		screens.mkdirs();
		StandInBackend backend = StandInBackend.start();
		backend.useAsProxy();
		try {
			// The welcome screen starts the login screen by itself, and nextStarted(false) waits
			// for that without looking for a dialog.
			launch(new Intent(RuntimeEnvironment.getApplication(), WelcomeActivity.class));
			Activity login = launch(nextStarted(false));
			if (user.isEmpty() || password.isEmpty()) {
				System.out.println("No -Duser/-Dpassword given: the start stops at the login screen.");
				return;
			}
			((EditText) login.findViewById(R.id.activity_login_et_username)).setText(user);
			((EditText) login.findViewById(R.id.activity_login_et_password)).setText(password);
			// After the click the app either starts the next screen or shows a dialog.
			// nextStarted(true) tells the two apart by returning null for the dialog.
			login.findViewById(R.id.activity_login_bt_login).performClick();
			Intent next = nextStarted(true);
			if (next == null) {
				show(login, "LoginActivity refused");
				// This is the refusal dialog, since nextStarted returned null only because a
				// dialog was showing.
				AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
				System.out.println("   (dialog) " + shadowOf(dialog).getTitle() + ": " + shadowOf(dialog).getMessage());
				for (int button : new int[] { AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE }) {
					System.out.println("   (dialog button) " + dialog.getButton(button).getText());
				}
				return;
			}
			// launch adds this text after the launched class's simple name, in both the printed
			// title and the file name.
			Activity tabs = launch(next, " TabHomeActivity");
			for (int tab : TABS) {
				// Each click changes the group's current activity, and currentTab names it by that
				// activity's class.
				tabs.findViewById(tab).performClick();
				show(tabs, "HomeTabHostActivity " + currentTab(tabs));
			}
		} finally {
			// Closed in finally, so the backend stops even when a wait fails.
			backend.close();
			System.out.println("Screens saved under " + screens.getAbsolutePath());
		}
	}

	private static String currentTab(Activity tabs) {
		// The tab screen is an ActivityGroup, and the cast reads which embedded activity is in
		// front.
		return ((ActivityGroup) tabs).getCurrentActivity().getClass().getSimpleName();
	}

	/** Waits for the activity that the app started last, at most 20 s; with orDialog, null once a dialog shows instead. */
	private Intent nextStarted(boolean orDialog) throws InterruptedException {
		// 2000 steps of 10 ms make the 20 s limit. Started screens are checked first, so a screen
		// started alongside a dialog still wins.
		for (int i = 0; i < 2000; i++) {
			// Robolectric hands out each recorded start once, so a later call returns the next
			// screen, not this one again.
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (next != null) {
				return next;
			}
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			if (orDialog && dialog != null && dialog.isShowing()) {
				return null;
			}
			idle(1);
		}
		throw new AssertionError("the app started no further screen");
	}

	private Activity launch(Intent intent) throws Exception {
		return launch(intent, "");
	}

	private Activity launch(Intent intent, String shows) throws Exception {
		// Loads the class the intent names, which must be an Activity, and builds it with that
		// intent so its extras reach onCreate.
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(type, intent).setup().visible().get();
		show(activity, type.getSimpleName() + shows);
		return activity;
	}

	/** Lets the screen's requests come back, then prints it and saves its picture. */
	private void show(Activity activity, String name) throws Exception {
		// 150 steps of 10 ms give the screen 1.5 s for its background answers to arrive.
		idle(150);
		// Each run of other characters becomes one hyphen, and hyphens at either end are dropped.
		// For example, "LoginActivity refused" becomes LoginActivity-refused.
		name = name.replaceAll("[^A-Za-z0-9]+", "-").replaceAll("^-|-$", "");
		View root = activity.getWindow().getDecorView().getRootView();
		System.out.println("== Screen " + (++shown) + ": " + name);
		for (String text : ScreenTexts.of(activity).split("\n")) {
			System.out.println("   " + text);
		}
		String toast = ShadowToast.getTextOfLatestToast();
		if (toast != null && !toast.equals(lastToast)) {
			System.out.println("   (toast) " + toast);
			lastToast = toast;
		}
		// The bitmap takes the root's laid-out size. A root with zero width or height makes
		// createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// With shown at 3 and the name LoginActivity, the file is 03-LoginActivity.png.
		File png = new File(screens, String.format("%02d-%s.png", shown, name));
		OutputStream out = new FileOutputStream(png);
		try {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} finally {
			// Closed in finally, so the file is released even when compress throws.
			out.close();
		}
	}

	/** Runs the main looper for this many 10 ms steps, its clock with them, so that background answers arrive. */
	private static void idle(int steps) throws InterruptedException {
		for (int i = 0; i < steps; i++) {
			// idleFor moves the looper's clock forward 10 ms each step, so delayed posts come due.
			// The real sleep lets background threads run.
			shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS);
			Thread.sleep(10);
		}
	}
}
