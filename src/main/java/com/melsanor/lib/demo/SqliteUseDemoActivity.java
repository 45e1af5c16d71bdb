/*
 * Steps through the SQLite helper's operations on SqliteBean rows and appends a line to one
 * TextView after each step. afterViewInit clears the table, inserts four users and counts them. It
 * then finds one by username, renames it, reads it back by id, deletes another by username and
 * counts again. onDestroy releases the OrmLite helper, closes the data helper and drops the
 * reference.
 */
package com.melsanor.lib.demo;

import android.os.Message;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.melsanor.lib.sqlite.SqlHelperInterface;
import com.melsanor.lib.sqlite.SqliteBean;
import com.melsanor.lib.sqlite.SqliteHelper;
import com.melsanor.lib.ui.BaseActivity;
import com.melsanor.lib.ui.R;

import java.sql.SQLException;
import java.util.List;

public class SqliteUseDemoActivity extends BaseActivity{

	private SqlHelperInterface<SqliteBean> dataHelper = null; /** 数据库帮助类 */
	private LinearLayout sqlite_layout;

	@Override
	protected void initWhat() {
	}

	@Override
	protected int getLayoutId() {
		return R.layout.sqllite_use_demo;
	}

	@Override
	protected int getTitleType() {
		return 1;
	}

	@Override
	protected int getTitleLayout() {
		return 0;
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void initView() {
		sqlite_layout = (LinearLayout) findViewById(R.id.sqlite_layout);
	}

	@Override
	protected void afterViewInit() {

		// Each user has a distinct name, so the later lookups for "jojo" and "nana" each match a
		// single row.
		final SqliteBean sb1 = new SqliteBean();
		sb1.setPassword("12345");
		sb1.setUsername("alal");
		final SqliteBean sb2 = new SqliteBean();
		sb2.setPassword("12345");
		sb2.setUsername("jojo");
		final SqliteBean sb3 = new SqliteBean();
		sb3.setPassword("12345");
		sb3.setUsername("nana");
		final SqliteBean sb4 = new SqliteBean();
		sb4.setPassword("12345");
		sb4.setUsername("yoyo");

		dataHelper = (SqliteHelper) SqliteHelper.getSqlHelper(this, SqliteBean.class);

		try {
			final TextView text = new TextView(SqliteUseDemoActivity.this); //打印输出用的TextView
			sqlite_layout.addView(text);
			
			// Clearing first keeps the printed counts the same on every launch: 4 after the
			// inserts and 3 after "nana" is deleted.
			dataHelper.deleteAll();
			// 添加数据
			dataHelper.addData(sb1);
			text.setText("添加数据。。。");
			dataHelper.addData(sb2);
			text.setText(text.getText() + "\n添加数据。。。");
			dataHelper.addData(sb3);
			text.setText(text.getText() + "\n添加数据。。。");
			dataHelper.addData(sb4);
			text.setText(text.getText() + "\n添加数据。。。");

			// 查询所有数据
			List<SqliteBean> list = dataHelper.findAllData();
			text.setText(text.getText() + "\n总条数：" + String.valueOf(list.size()) + "条");

			List<SqliteBean> list2 = dataHelper.findData("username", "jojo");
			text.setText(text.getText() + "\n按条件查询到：" + String.valueOf(list2.size()) + "条");
			// get(0) expects the lookup to return a row; an empty result throws
			// IndexOutOfBoundsException, which the SQLException handler does not catch.
			SqliteBean sbean = list2.get(0);
			text.setText(text.getText() + "\n原数据：" + sbean.getUsername());
			sbean.setUsername("bbbb");
			//更新数据
			dataHelper.updateData(sbean);
			// The renamed row is read back by its database id, so the printed name ("bbbb") comes
			// from the stored row, not from the object in memory.
			SqliteBean sbean1 = dataHelper.findData("id", sbean.getDatabase_id()).get(0);
			text.setText(text.getText() + "\n修改后数据：" + sbean1.getUsername());

			// 删除记录
			dataHelper.deleteData("username", "nana");
			list = dataHelper.findAllData();
			text.setText(text.getText() + "\n删除后数据总数：" + String.valueOf(list.size()) + "条");

		} catch (SQLException e) {
			// A failing statement skips all later steps; the TextView keeps the lines written up
			// to that point.
			Log.e("SQLException", e.toString());
			e.printStackTrace();
		} 
	}

	@Override
	public void handleAction(Message msg) {
	}
	
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check makes onDestroy harmless if afterViewInit never ran, and setting the
        // field to null stops a second release.
        if(dataHelper != null){
	        OpenHelperManager.releaseHelper();
        	dataHelper.close();
			dataHelper = null;
        }
    }

	@Override
	public void removeCover() {
	}
}
