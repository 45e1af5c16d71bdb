/*
 * Saves an alumnus as a new phone contact through one batch of Contacts provider inserts.
 * contacterInsert first queues a raw contact insert. addData then queues one data row for each
 * non-blank field, and each row points back to that first insert for its raw contact id. The batch
 * is then applied through the application context held by the singleton. Blank fields produce no
 * row.
 */
package com.wx.icampus.utils;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;

import java.util.ArrayList;

/**
 * 类描述: 把校友加入手机通讯录 <br/>
 * 功能详细描述: 新建一个联系人，写入姓名、手机、办公电话、邮箱、地址、公司和职位（空值不写）。
 */
public class AddContact {

	/**
	 * Created lazily by getInstance and kept for the life of the process.
	 */
	private static AddContact instance;
	private final Context context;

	private AddContact(Context context) {
		// Keeps the application context rather than the caller's, so the long-lived singleton does
		// not keep an Activity alive.
		this.context = context.getApplicationContext();
	}

	/**
	 * Synchronized so two threads calling at once cannot build two instances; the context passed
	 * on any later call is ignored.
	 */
	public static synchronized AddContact getInstance(Context context) {
		if (instance == null) {
			instance = new AddContact(context);
		}
		return instance;
	}

	/**
	 * Any argument may be null or blank and is then skipped. A call with only a name gives a
	 * contact with just a display name. All-blank input still creates an empty raw contact.
	 */
	public void contacterInsert(String name, String mobile, String officePhone, String email,
			String address, String company, String jobTitle) {
		ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
		// Must stay at index 0 of the batch, because every later row uses a back reference to
		// operation 0 for the new raw contact id. Null account type and name leave the contact
		// unattached to any sync account.
		ops.add(ContentProviderOperation.newInsert(RawContacts.CONTENT_URI)
				.withValue(RawContacts.ACCOUNT_TYPE, null)
				.withValue(RawContacts.ACCOUNT_NAME, null).build());
		addData(ops, StructuredName.CONTENT_ITEM_TYPE, StructuredName.DISPLAY_NAME, name, null, 0);
		addData(ops, Phone.CONTENT_ITEM_TYPE, Phone.NUMBER, mobile, Phone.TYPE, Phone.TYPE_MOBILE);
		addData(ops, Phone.CONTENT_ITEM_TYPE, Phone.NUMBER, officePhone, Phone.TYPE, Phone.TYPE_WORK);
		addData(ops, Email.CONTENT_ITEM_TYPE, Email.DATA, email, Email.TYPE, Email.TYPE_WORK);
		addData(ops, StructuredPostal.CONTENT_ITEM_TYPE, StructuredPostal.FORMATTED_ADDRESS,
				address, StructuredPostal.TYPE, StructuredPostal.TYPE_WORK);
		// Company and title share one organization row, so it is written when either is non-blank;
		// the other column then receives whatever was passed, even null.
		if (!isEmpty(company) || !isEmpty(jobTitle)) {
			ops.add(ContentProviderOperation.newInsert(Data.CONTENT_URI)
					.withValueBackReference(Data.RAW_CONTACT_ID, 0)
					.withValue(Data.MIMETYPE, Organization.CONTENT_ITEM_TYPE)
					.withValue(Organization.COMPANY, company)
					.withValue(Organization.TITLE, jobTitle)
					.withValue(Organization.TYPE, Organization.TYPE_WORK).build());
		}
		try {
			// Any failure of the batch is printed and swallowed, so the caller learns nothing
			// about whether the contact was saved.
			context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Queues one data row holding value under column, tagged with mimeType. The int type is
	 * written only when typeColumn is non-null; the name row passes null and 0, so its type is
	 * ignored.
	 */
	private void addData(ArrayList<ContentProviderOperation> ops, String mimeType,
			String column, String value, String typeColumn, int type) {
		if (isEmpty(value)) {
			return;
		}
		ContentProviderOperation.Builder builder = ContentProviderOperation
				.newInsert(Data.CONTENT_URI)
				.withValueBackReference(Data.RAW_CONTACT_ID, 0)
				.withValue(Data.MIMETYPE, mimeType)
				.withValue(column, value);
		if (typeColumn != null) {
			builder.withValue(typeColumn, type);
		}
		ops.add(builder.build());
	}

	private static boolean isEmpty(String value) {
		// Whitespace-only text counts as empty: "  " trims to length 0.
		return value == null || value.trim().length() == 0;
	}
}
