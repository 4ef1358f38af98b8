package com.sensiblemobiles.efishing;

/**
 * The level being played, from 0 to 9. ArrowGame builds this level on its first frame, and the
 * host moves it on between levels.
 */
public final class GameConfig {
    public static int level;
}
