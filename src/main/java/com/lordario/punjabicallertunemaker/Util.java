package com.lordario.punjabicallertunemaker;

import android.content.ContentValues;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

public class Util {
	/**
	 * Static, so one value is shared across the process.
	 */
	public static int CURRENT_p;

	/**
	 * Puts the file's own name, size and duration into the values of its MediaStore row.
	 */
	public static void putTuneDetails(Context context, File file, ContentValues values) {
		MediaPlayer tune = MediaPlayer.create(context, Uri.fromFile(file));
		values.put(MediaStore.MediaColumns.TITLE, file.getName());
		values.put(MediaStore.MediaColumns.SIZE, file.length());
		values.put(MediaStore.Audio.Media.DURATION, tune.getDuration());
		tune.release();
	}
}
