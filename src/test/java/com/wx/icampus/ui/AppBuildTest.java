/*
 * Checks under Robolectric that the built manifest names SessionApp as the Application and
 * WelcomeActivity as the first launcher activity. It also checks that the app's start shows the
 * map-key toast, and that ids in R match the entries the resources resolve them to.
 */
package com.wx.icampus.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.wx.icampus.global.SessionApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The build's manifest and resources load: the app's Application, its launcher and R.java's pinned ids. */
@RunWith(RobolectricTestRunner.class)
public class AppBuildTest {

	@Test
	public void manifestAndPinnedResourcesLoad() {
		Application app = RuntimeEnvironment.getApplication();
		assertTrue(app instanceof SessionApp);
		// the map key check stays in force: the app's placeholder key is refused at start
		assertEquals("请在BMapApiDemoApp.java文件输入正确的授权Key！", ShadowToast.getTextOfLatestToast());

		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(main, 0);
		// The query is limited to the app's package, and only its first match is checked.
		assertEquals("com.wx.icampus.ui.login.WelcomeActivity", launchers.get(0).activityInfo.name);

		// Comparing against fixed numbers fails as soon as the resource build gives these entries
		// other ids.
		assertEquals(0x7f040000, R.anim.fade_in);
		assertEquals("fade_in", app.getResources().getResourceEntryName(0x7f040000));
		assertEquals(0x7f08002e, R.style.Theme_dialog);
		assertEquals("upomp_bypay_MyDialog", app.getResources().getResourceEntryName(R.style.upomp_bypay_MyDialog));
	}
}
