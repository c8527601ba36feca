/*
 * Drives MyCreationAct, the list of tunes saved under the app's hidden ringtones folder, in a
 * launched CutterpartActivity under Robolectric. Setup makes the folder with two empty files and
 * launches; most tests tap the second tune, pick one of the five dialog actions through act, and
 * check the outcome through the file, started intents, Settings.System, the host's media and
 * contact rows, or toasts.
 */
package com.lordario.punjabicallertunemaker;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.example.ringtone2019.SongEditActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyCreationActTest {

	private File ringtones;
	private CutterpartActivity activity;

	@Before
	public void launchWithTwoSavedTunes() throws Exception {
		Host.start();
		ringtones = new File(Environment.getExternalStorageDirectory(),
				"." + RuntimeEnvironment.getApplication().getString(R.string.app_name) + "/ringtones");
		// mkdirs must create the folder itself, so a folder left from earlier fails setup.
		assertTrue(ringtones.mkdirs());
		for (String name : new String[] {"first.wav", "second.wav"})
			new FileOutputStream(new File(ringtones, name)).close();
		activity = launch(null);
	}

	/**
	 * A null intent is a plain start; the idle lets the list finish filling before tests read it.
	 */
	private CutterpartActivity launch(Intent intent) {
		CutterpartActivity started = Robolectric.buildActivity(CutterpartActivity.class, intent).setup().get();
		shadowOf(getMainLooper()).idle();
		return started;
	}

	private ListView tunes(CutterpartActivity of) {
		// The fragment's root view is the ListView itself.
		return (ListView) of.getSupportFragmentManager().findFragmentById(R.id.mycreation).getView();
	}

	/** Taps the second saved tune, then the dialog's action; answers the tune. */
	private File act(int action) {
		shadowOf(tunes(activity)).performItemClick(1);
		ListView actions = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list);
		// This order fixes the action indices used by the tests: 0 Delete, 1 Share, 2 Set as
		// Ringtone, 3 Assign to contact, 4 Edit.
		assertEquals(Arrays.asList("Delete", "Share", "Set as Ringtone", "Assign to contact", "Edit"), items(actions));
		shadowOf(actions).performItemClick(action);
		return new File(ringtones, (String) tunes(activity).getItemAtPosition(1));
	}

	private static List<Object> items(ListView list) {
		List<Object> items = new ArrayList<>();
		for (int i = 0; i < list.getCount(); i++)
			items.add(list.getItemAtPosition(i));
		return items;
	}

	@Test
	public void listShowsARowPerSavedTune() {
		// Rows follow the order File.list returns, not a sorted one.
		assertEquals(Arrays.asList(ringtones.list()), items(tunes(activity)));
	}

	@Test
	public void deleteRemovesTheTuneAndStartsTheAppAnew() {
		File tune = act(0);
		assertFalse(tune.exists());
		// Delete finishes this activity and starts CutterpartActivity again; the new launch lists
		// the one remaining tune.
		assertTrue(activity.isFinishing());
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(CutterpartActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(Arrays.asList(ringtones.list()), items(tunes(launch(next))));
		assertEquals(1, ringtones.list().length);
	}

	@Test
	public void shareSendsTheTune() {
		File tune = act(1);
		Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("audio/*", send.getType());
		// The stream is a file Uri on the tune's path, not a content Uri.
		assertEquals(Uri.fromFile(tune), send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void setAsRingtoneMakesTheTuneTheDefault() {
		File tune = act(2);
		String setting = Settings.System.getString(activity.getContentResolver(), Settings.System.RINGTONE);
		ContentValues row = Host.mediaRow(setting);
		assertEquals(tune.getAbsolutePath(), row.getAsString("_data"));
		Host.assertDescribes(tune, row);
	}

	@Test
	public void unreadableFolderShowsNoTunes() throws Exception {
		for (File tune : ringtones.listFiles())
			assertTrue(tune.delete());
		assertTrue(ringtones.delete());
		// Replacing the folder by a plain file makes listing it answer null.
		assertTrue(ringtones.createNewFile()); // lists as null, as storage that can't be read
		assertEquals(0, tunes(launch(null)).getCount());
		assertEquals("files are not detected! ", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void assignToContactGivesTheTuneToThePickedContact() {
		Uri picked = Host.addContact("0172 555 0101");
		File tune = act(3);
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,
				Activity.RESULT_OK, new Intent().setData(picked));
		assertEquals("Updated : 1", ShadowToast.getTextOfLatestToast());
		assertEquals(tune.getAbsolutePath(), Host.mediaRow(Host.customRingtone(picked)).getAsString("_data"));
	}

	@Test
	public void editOpensTheEditorOnTheTune() {
		File tune = act(4);
		Intent edit = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_EDIT, edit.getAction());
		assertEquals(tune.getAbsolutePath(), edit.getDataString());
		// The default is true, so a missing extra fails the check as well as a true one.
		assertFalse(edit.getBooleanExtra("was_get_content_intent", true));
		SongEditActivity editor = Robolectric.buildActivity(SongEditActivity.class, edit).setup().get();
		TextView shown = (TextView) ((ViewGroup) editor.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(tune.getAbsolutePath(), shown.getText().toString());
	}
}
