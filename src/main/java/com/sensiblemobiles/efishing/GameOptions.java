package com.sensiblemobiles.efishing;

/**
 * Options that ArrowGame reads while it paints.
 */
public final class GameOptions {
    /** Whether the on-screen touch keys are drawn; the host sets it from the phone. */
    public static boolean touchControls;
}
