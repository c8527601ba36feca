/*
 * Stand-in for the phone's contacts (authority "com.android.contacts"), which Robolectric lacks:
 * contacts of one phone number each, in an in-memory SQLite table whose columns bear the names
 * that ContactsContract gives them. Registered by the start launcher and the tests with
 * Robolectric.setupContentProvider.
 */
package phone;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.PhoneLookup;

import java.util.List;
import java.util.UUID;

public class ContactsProvider extends ContentProvider {

	private SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY, data1 TEXT, lookup TEXT, custom_ringtone TEXT)");
		return true;
	}

	/** Adds a contact with the Phone.NUMBER in values; answers its phone row, as a picker hands it back. */
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		ContentValues row = new ContentValues();
		row.put(Phone.NUMBER, values.getAsString(Phone.NUMBER));
		row.put(Contacts.LOOKUP_KEY, UUID.randomUUID().toString());
		return ContentUris.withAppendedId(Phone.CONTENT_URI, db.insert("contacts", null, row));
	}

	/** A phone row, Phone.CONTENT_URI/id, or the contacts of a number, PhoneLookup.CONTENT_FILTER_URI/number. */
	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		String column = uri.getPath().startsWith(PhoneLookup.CONTENT_FILTER_URI.getPath()) ? Phone.NUMBER : Phone._ID;
		return db.query("contacts", projection, column + " = ?", new String[] {uri.getLastPathSegment()},
				null, null, sortOrder);
	}

	/**
	 * Sets columns, such as CUSTOM_RINGTONE, of the contact that a lookup Uri, contacts/lookup/key/id,
	 * names; a column that contacts lack is refused.
	 */
	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		List<String> path = uri.getPathSegments();
		return db.update("contacts", values, Contacts.LOOKUP_KEY + " = ? AND " + Contacts._ID + " = ?",
				new String[] {path.get(2), path.get(3)});
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException();
	}

	/** The type of the phones that the contact picker lists, which starting the picker asks for. */
	@Override
	public String getType(Uri uri) {
		return uri.equals(Phone.CONTENT_URI) ? Phone.CONTENT_TYPE : null;
	}
}
