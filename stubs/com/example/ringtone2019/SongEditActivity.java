/*
 * Stand-in for the song editor that MyCreationAct's Edit opens: an audio editor is not rebuilt
 * here. It opens on the ACTION_EDIT intent and shows the path it was given, nothing more.
 */
package com.example.ringtone2019;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class SongEditActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView path = new TextView(this);
		path.setText(getIntent().getDataString());
		setContentView(path);
	}
}
