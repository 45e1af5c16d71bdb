/*
 * Checks SqliteHelper on a SqliteBean table: an empty table makes findAllData return null rather
 * than an empty list, and values containing quotes are stored and matched literally.
 */
package com.melsanor.lib.sqlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SqliteHelperTest {

	private static SqliteBean bean(String name) {
		SqliteBean b = new SqliteBean();
		b.setUsername(name);
		b.setPassword("pw");
		return b;
	}

	@Test
	public void emptyTableGivesNullAndValuesAreParameters() throws Exception {
		SqlHelperInterface<SqliteBean> helper = SqliteHelper.getSqlHelper(RuntimeEnvironment.getApplication(), SqliteBean.class);
		// IndustrySelectActivity and the tag screens fetch from the network when nothing is cached
		assertNull(helper.findAllData());

		// Both names carry single quotes, which must be bound as values for the inserts to
		// succeed.
		helper.addDataAll(Arrays.asList(bean("o'neil"), bean("x' OR '1'='1")));
		assertEquals(2, helper.size());
		assertEquals(1, helper.findData("username", "o'neil").size());
		// The text "' OR '1'='1" matches no stored name, so it finds 0 rows rather than every row.
		assertEquals(0, helper.findData("username", "' OR '1'='1").size());
		helper.deleteData("username", "x' OR '1'='1");
		assertEquals(1, helper.findAllData().size());
		helper.deleteAll();
		// After deleteAll the table is empty again, so findAllData returns null once more.
		assertNull(helper.findAllData());
		helper.close();
	}
}
