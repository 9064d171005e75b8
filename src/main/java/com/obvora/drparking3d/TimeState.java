/*
 * One shared static start time, which reads -1 until assigned.
 */
package com.obvora.drparking3d;

public class TimeState {
	public static long startTime = -1;
}
