package com.lordario.punjabicallertunemaker;

public interface Playinterface {
	/**
	 * playingPosition is the new playing index, -1 when stopped.
	 */
	public void audiosong(int position ,int playingPosition);
	/**
	 * path is the row's file path.
	 */
	public void moredata(String path);
}
