package com.lordario.punjabicallertunemaker;

public interface Playinterface {
	/**
	 * c is the new playing index, -1 when stopped.
	 */
	public void audiosong(int position ,int c);
	/**
	 * str is the row's file path.
	 */
	public void moredata(String str);
}
