package com.umeng.socialize.utils;

/**
 * Stand-in for the share SDK's log switch.
 */
public class Log {
	public static boolean LOG;
}
