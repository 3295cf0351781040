package com.mimenix.one;

/**
 * Settings the game hands over at run time.
 */
public class SdkConfig {
	/**
	 * The game server's address, set by talkingDataPubluc("seturl", url) and read by LoginCheck.
	 * Empty until the game sets it.
	 */
	public static String ServerURL = "";
}
