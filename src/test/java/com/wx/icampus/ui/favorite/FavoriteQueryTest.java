/*
 * Walks the alumni search that starts from the home tab host. A keyword is typed and submitted,
 * and the history is kept in the history_strs preferences. An industry is picked in
 * IndustrySelectActivity and returned as an activity result. The search then opens
 * UserListActivity, which posts getAlumniList with the name and the industry id. A second pick of
 * the industry must be served from the local database, and a count of the backend's
 * getIndustriesForAlumni requests proves this.
 */
package com.wx.icampus.ui.favorite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melsanor.lib.ui.widget.WXCheckButton;
import com.wx.icampus.BackendTestCase;
import com.wx.icampus.global.SessionApp;
import com.wx.icampus.ui.R;
import com.wx.icampus.ui.query.UserListActivity;
import com.wx.icampus.ui.tabhome.HomeTabHostActivity;
import com.wx.icampus.ui.tabhome.RealTabHost;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/** The alumni tab's search: its history, the industry picker, whose list is kept in the local database, and the search. */
@Config(shadows = { RealTabHost.Host.class, RealTabHost.Spec.class, RealTabHost.Tabs.class, RealTabHost.Group.class,
		RealTabHost.Manager.class })
public class FavoriteQueryTest extends BackendTestCase {

	// Counts every getIndustriesForAlumni request the backend has recorded in this test. After two
	// picks, a count of 1 shows the second list made no request.
	private int industriesAsked() {
		int n = 0;
		for (com.wx.icampus.backend.StandInBackend.Request r : backend.requests()) {
			if ("getIndustriesForAlumni".equals(r.action)) {
				n++;
			}
		}
		return n;
	}

	private LinearLayout pick(Intent intent) {
		// Each call builds a new picker from the same intent. The 8 rows are the full industry
		// list, the same length whether it comes from the backend or from the database.
		IndustrySelectActivity select = Robolectric.buildActivity(IndustrySelectActivity.class, intent).setup().get();
		final LinearLayout rows = (LinearLayout) select.findViewById(R.id.activity_industry_layout);
		idleUntil(() -> rows.getChildCount() == 8);
		return rows;
	}

	@Test
	public void searchKeepsItsHistoryAndThePickedIndustry() {
		SessionApp.languageCode = "en"; // as WelcomeActivity sets it from the locale
		signIn();
		// SessionApp fields are static and outlive a test, so the checked industry index is reset
		// before the tabs are built.
		SessionApp.industryCheckedLable = 0;
		HomeTabHostActivity host = Robolectric.buildActivity(HomeTabHostActivity.class).setup().get();
		host.findViewById(R.id.activity_tab_rl_alumni).performClick();
		Activity tab = host.getCurrentActivity();
		tab.findViewById(R.id.activity_tabalumni_rl_query).performClick();
		// The query screen is built from the intent the alumni tab started, just as the tab would
		// open it.
		FavoriteQueryActivity query = Robolectric.buildActivity(FavoriteQueryActivity.class,
				shadowOf(tab).getNextStartedActivity()).setup().get();
		((AutoCompleteTextView) query.findViewById(R.id.activity_favorite_query_autoCompleteText)).setText("金融 ");
		// The same keyword is submitted twice. The history stores it once, trimmed and followed by
		// a comma.
		query.findViewById(R.id.activity_favorite_query_bt_query).performClick();
		query.findViewById(R.id.activity_favorite_query_bt_query).performClick();
		assertEquals("金融,", query.getSharedPreferences("history_strs", 0).getString("history", null));

		// The picker is started for a result, and its intent is kept so it can be rebuilt for the
		// second pick.
		query.findViewById(R.id.activity_favorite_query_rl_industry).performClick();
		ShadowActivity.IntentForResult forResult = shadowOf(query).getNextStartedActivityForResult();
		LinearLayout rows = pick(forResult.intent);
		// Row 4 gives the name Consulting but the id 2, so the id sent later is not the row
		// position.
		rows.getChildAt(4).performClick();
		assertEquals("Consulting", SessionApp.industry_name);
		assertEquals("2", SessionApp.industry_id);
		Activity select = (Activity) rows.getContext();
		assertTrue(select.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
		// Robolectric does not pass the picker's result back on its own. receiveResult hands
		// RESULT_OK to the query screen so it can refresh the industry label.
		shadowOf(query).receiveResult(forResult.intent, Activity.RESULT_OK, null);
		assertEquals("Consulting", ((TextView) query.findViewById(R.id.activity_favorite_query_text_industry)).getText().toString());

		// the search runs for the typed name in the picked industry
		query.findViewById(R.id.activity_favorite_query_bt_query).performClick();
		Intent results = shadowOf(query).getNextStartedActivity();
		assertEquals(UserListActivity.class.getName(), results.getComponent().getClassName());
		Robolectric.buildActivity(UserListActivity.class, results).setup();
		// The search request comes from UserListActivity, so it only exists once that activity has
		// been built from the started intent.
		String sent = awaitRequest("getAlumniList").param("xml");
		// The name is sent untrimmed, keeping its trailing space, while the history above stored
		// it trimmed.
		assertTrue(sent, sent.contains("<name>金融 </name>") && sent.contains("<industry>2</industry>"));

		// The second time the list comes from the database, with the last choice checked.
		rows = pick(forResult.intent);
		// Only one request in total, so the rebuilt list was read from the database. The row
		// picked last time, row 4, comes back checked.
		assertEquals(1, industriesAsked());
		assertTrue(((WXCheckButton) rows.getChildAt(4)).isChecked());
	}
}
