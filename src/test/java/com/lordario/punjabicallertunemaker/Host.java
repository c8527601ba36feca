package com.lordario.punjabicallertunemaker;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.provider.MediaStore;

import java.io.File;

import org.junit.Assert;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import phone.ContactsProvider;
import phone.MediaStoreProvider;

/**
 * The host's part, which a phone plays: its media store and contacts (the stand-ins in stubs/),
 * the media that Robolectric's MediaPlayer is told of before it takes a data source, and a look
 * into the first two.
 */
final class Host {

	/** How long, in ms, each audio file plays here. */
	private static final long DURATION = 1000;

	static void start() {
		Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
		Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo((int) DURATION, 0));
	}

	/** Adds a contact with this number; answers its phone row, as the contact picker hands it back. */
	static Uri addContact(String number) {
		ContentValues values = new ContentValues();
		values.put(Phone.NUMBER, number);
		return resolver().insert(Phone.CONTENT_URI, values);
	}

	/** The CUSTOM_RINGTONE of the contact whose phone row this is. */
	static String customRingtone(Uri phoneRow) {
		try (Cursor c = resolver().query(phoneRow, null, null, null, null)) {
			c.moveToFirst();
			return c.getString(c.getColumnIndex(Contacts.CUSTOM_RINGTONE));
		}
	}

	/** The media store's row that a setting or a contact's ringtone names. */
	static ContentValues mediaRow(String uri) {
		try (Cursor c = resolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, "_id = ?",
				new String[] {Uri.parse(uri).getLastPathSegment()}, null)) {
			ContentValues row = new ContentValues();
			if (c.moveToFirst())
				DatabaseUtils.cursorRowToContentValues(c, row);
			return row;
		}
	}

	/** Checks that a media row gives the file's own name, size and duration, as the phone plays it. */
	static void assertDescribes(File audio, ContentValues row) {
		Assert.assertEquals(audio.getName(), row.getAsString(MediaStore.MediaColumns.TITLE));
		Assert.assertEquals(audio.length(), (long) row.getAsLong(MediaStore.MediaColumns.SIZE));
		Assert.assertEquals(DURATION, (long) row.getAsLong(MediaStore.Audio.Media.DURATION));
	}

	private static ContentResolver resolver() {
		return RuntimeEnvironment.getApplication().getContentResolver();
	}
}
