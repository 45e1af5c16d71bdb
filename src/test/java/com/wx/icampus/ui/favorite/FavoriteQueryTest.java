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

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/** The favourites search: its history and the industry picker, whose list is kept in the local database. */
public class FavoriteQueryTest extends BackendTestCase {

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
		IndustrySelectActivity select = Robolectric.buildActivity(IndustrySelectActivity.class, intent).setup().get();
		final LinearLayout rows = (LinearLayout) select.findViewById(R.id.activity_industry_layout);
		idleUntil(() -> rows.getChildCount() == 8);
		return rows;
	}

	@Test
	public void searchKeepsItsHistoryAndThePickedIndustry() {
		signIn();
		SessionApp.industryCheckedLable = 0;
		FavoriteQueryActivity query = Robolectric.buildActivity(FavoriteQueryActivity.class).setup().get();
		((AutoCompleteTextView) query.findViewById(R.id.activity_favorite_query_autoCompleteText)).setText("金融 ");
		query.findViewById(R.id.activity_favorite_query_bt_query).performClick();
		query.findViewById(R.id.activity_favorite_query_bt_query).performClick();
		assertEquals("金融,", query.getSharedPreferences("history_strs", 0).getString("history", null));

		query.findViewById(R.id.activity_favorite_query_rl_industry).performClick();
		ShadowActivity.IntentForResult forResult = shadowOf(query).getNextStartedActivityForResult();
		LinearLayout rows = pick(forResult.intent);
		rows.getChildAt(4).performClick();
		assertEquals("咨询", SessionApp.industry_name);
		assertEquals("2", SessionApp.industry_id);
		Activity select = (Activity) rows.getContext();
		assertTrue(select.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
		shadowOf(query).receiveResult(forResult.intent, Activity.RESULT_OK, null);
		assertEquals("咨询", ((TextView) query.findViewById(R.id.activity_favorite_query_text_industry)).getText().toString());

		// The second time the list comes from the database, with the last choice checked.
		rows = pick(forResult.intent);
		assertEquals(1, industriesAsked());
		assertTrue(((WXCheckButton) rows.getChildAt(4)).isChecked());
	}
}
