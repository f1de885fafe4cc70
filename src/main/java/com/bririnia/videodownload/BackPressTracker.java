/*
 * A static counter that record raises by one; nothing here resets it.
 */
package com.bririnia.videodownload;

/**
 * Counts the Back presses on the start and exit screens.
 */
public final class BackPressTracker {
    public static int count;

    public static void record() {
        count++;
    }
}
