/*
 * Drives the Create fragment inside a launched CutterpartActivity under Robolectric, working its
 * song rows through their play and more buttons. Each test first registers the host's media store,
 * contacts and media info through Host.start, then builds and resumes the activity and reads the
 * song names from the bundled assets. Results are checked through the shadowed MediaPlayer's data
 * source, Settings.System, the host's media and contact rows, started intents, toasts, and the
 * copies that more writes under the app's hidden folder in external storage.
 */
package com.lordario.punjabicallertunemaker;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class CreateTest {

	private ActivityController<CutterpartActivity> controller;
	private CutterpartActivity activity;
	private Create create;
	private String[] songs;

	@Before
	public void launch() throws Exception {
		Host.start();
		NOTEPAD_GalleryAdapter.playingPosition = -1; // static: a new process starts with no row playing
		controller = Robolectric.buildActivity(CutterpartActivity.class).setup();
		activity = controller.get();
		// Tests reach into the fragment's listView and player fields directly, so the fragment is
		// found by its layout id rather than by tag.
		create = (Create) activity.getSupportFragmentManager().findFragmentById(R.id.create);
		songs = activity.getAssets().list("songs");
	}

	/**
	 * Idles the main looper first so posted list work has run; getChildAt counts visible children,
	 * so it matches the adapter position only while the list is scrolled to the top.
	 */
	private View row(int position) {
		shadowOf(getMainLooper()).idle();
		return create.listView.getChildAt(position);
	}

	/** Taps a song row's more button; answers the dialog. */
	private Dialog more(int position) {
		row(position).findViewById(R.id.imgmore).performClick();
		// The latest dialog is the one this tap just opened, so each call answers its own dialog.
		return ShadowDialog.getLatestDialog();
	}

	/** Where more copies a song. */
	private File copy(int position) {
		// For example, songs[1] lands in external storage under the app name with a leading dot,
		// then the song's own file name.
		return new File(Environment.getExternalStorageDirectory(),
				"." + activity.getString(R.string.app_name) + "/" + songs[position]);
	}

	@Test
	public void startShowsBothScreensAndARowPerBundledSong() {
		assertTrue(create.isVisible());
		assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.mycreation).isVisible());
		assertEquals(3, songs.length);
		assertEquals(songs.length, create.listView.getCount());
		for (int i = 0; i < songs.length; i++) {
			assertEquals(songs[i], ((TextView) row(i).findViewById(R.id.text)).getText().toString());
			assertNotNull(row(i).findViewById(R.id.imglayi));
			assertNotNull(row(i).findViewById(R.id.imgmore));
		}
		// No saved-tunes folder exists in this test, and after launch this is the latest toast
		// shown.
		assertEquals("files are not detected! ", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void playToggleStartsPausesAndSwitchesSongs() throws Exception {
		// Makes an asset's data source read "at <offset>", so songs packed in one asset file
		// differ only by start offset; assertPlaying builds its expected value through the same
		// transform.
		DataSource.setFileDescriptorTransform((fd, offset) -> "at " + offset);
		row(0).findViewById(R.id.imglayi).performClick();
		assertPlaying(0);
		// A second tap on the playing row pauses it and clears its selected state.
		row(0).findViewById(R.id.imglayi).performClick();
		assertFalse(create.player.isPlaying());
		assertFalse(row(0).findViewById(R.id.imglayi).isSelected());

		row(1).findViewById(R.id.imglayi).performClick();
		assertPlaying(1);
		// Pausing the activity must release the player and leave the field null.
		controller.pause();
		assertNull(create.player);
	}

	private void assertPlaying(int position) throws Exception {
		assertTrue(create.player.isPlaying());
		AssetFileDescriptor afd = activity.getAssets().openFd("songs/" + songs[position]);
		assertEquals(DataSource.toDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength()),
				shadowOf(create.player).getDataSource());
		// Exactly one row, the playing one, is selected; every other row must be unselected.
		for (int i = 0; i < songs.length; i++)
			assertEquals(i == position, row(i).findViewById(R.id.imglayi).isSelected());
	}

	@Test
	public void moreSetsTheSongAsRingtoneNotificationAndAlarmTone() {
		// Each case holds the dialog button, the Settings key it sets, the media flag column
		// expected as 1, and the toast text.
		Object[][] cases = {{R.id.rings, Settings.System.RINGTONE, "is_ringtone", "Set Ringtone Successfully"},
				{R.id.notis, Settings.System.NOTIFICATION_SOUND, "is_notification", "Set Notification Tone Successfully"},
				{R.id.alarms, Settings.System.ALARM_ALERT, "is_alarm", "Set Alarm tone Successfully"}};
		for (Object[] c : cases) {
			more(1).findViewById((Integer) c[0]).performClick();
			// The setting holds a media Uri; mediaRow looks up its last path segment as the _id.
			ContentValues row = Host.mediaRow(Settings.System.getString(activity.getContentResolver(), (String) c[1]));
			assertEquals(copy(1).getAbsolutePath(), row.getAsString("_data"));
			Host.assertDescribes(copy(1), row);
			assertEquals(1, (int) row.getAsInteger((String) c[2]));
			assertEquals(c[3], ShadowToast.getTextOfLatestToast());
		}
		assertTrue(copy(1).isFile());
		// Three actions on the same song must leave exactly one media row for its path, not one
		// per action.
		try (Cursor rows = activity.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null,
				"_data = ?", new String[] {copy(1).getAbsolutePath()}, null)) {
			assertEquals(1, rows.getCount());
		}
	}

	@Test
	public void adapterSaveasSetsTheDefaultThatKeyPicks() {
		String[] settings = {Settings.System.RINGTONE, Settings.System.NOTIFICATION_SOUND, Settings.System.ALARM_ALERT};
		// Opening the dialog alone writes the copy, before any action is picked, which saveas
		// below needs.
		more(0); // copies the song out
		for (int key = 1; key <= 3; key++) {
			// Key 1, 2 and 3 select ringtone, notification and alarm in turn, with the matching
			// boolean flag true.
			Create.adapter.saveas(copy(0).getAbsolutePath(), key == 1, key == 2, key == 3, key);
			String setting = Settings.System.getString(activity.getContentResolver(), settings[key - 1]);
			ContentValues row = Host.mediaRow(setting);
			assertEquals(copy(0).getAbsolutePath(), row.getAsString("_data"));
			Host.assertDescribes(copy(0), row);
		}
	}

	@Test
	public void moreGivesTheSongToAPickedContact() {
		Uri picked = Host.addContact("+91 98140 12345");
		more(0).findViewById(R.id.contacts).performClick();
		Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		assertEquals(Phone.CONTENT_URI, pick.getData());

		// The picker's answer is the phone row Uri that Host.addContact returned.
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
		assertEquals("Updated : 1", ShadowToast.getTextOfLatestToast());
		assertEquals(copy(0).getAbsolutePath(), Host.mediaRow(Host.customRingtone(picked)).getAsString("_data"));
	}

	@Test
	public void contactPickedForAMissingCopyIsRefused() {
		Uri picked = Host.addContact("98140 12345");
		more(0).findViewById(R.id.contacts).performClick();
		// The copy is removed between starting the picker and its result, so the result handler
		// finds no file.
		assertTrue(copy(0).delete());
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,
				Activity.RESULT_OK, new Intent().setData(picked));
		assertEquals("File does not exist", ShadowToast.getTextOfLatestToast());
		assertNull(Host.customRingtone(picked));
	}

	@Test
	public void moreSharesTheSongASecondLater() {
		more(2).findViewById(R.id.shares).performClick();
		// Sharing is posted with a delay: nothing starts at the tap, only after a second of looper
		// time.
		assertNull(shadowOf(activity).getNextStartedActivity());
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("audio/*", send.getType());
		assertEquals(copy(2).getPath(), ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
		assertTrue(copy(2).isFile());
	}
}
