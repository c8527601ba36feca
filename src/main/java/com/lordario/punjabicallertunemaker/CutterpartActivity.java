package com.lordario.punjabicallertunemaker;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * The app's start: shows the Create and MyCreationAct fragments, one above the other.
 */
public class CutterpartActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cutterpart);
	}
}
