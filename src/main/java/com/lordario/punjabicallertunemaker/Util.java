package com.lordario.punjabicallertunemaker;

public class Util {
	/**
	 * Static, so one value is shared across the process.
	 */
	public static int CURRENT_p;
}
