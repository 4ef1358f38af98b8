package unnamed;

/**
 * Where the host places what ArrowGame draws over the world.
 */
public final class Layout {
    /** The top of the HUD: its lines start at the top of the screen. */
    public int getHudY() {
        return 0;
    }
}
