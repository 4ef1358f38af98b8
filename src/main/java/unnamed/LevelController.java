package unnamed;

/**
 * What ArrowGame's level setup and level checks read: the level, the game, its host and the
 * screen height.
 */
public final class LevelController {
    int level;
    final ArrowGame arrowGame;
    final GameHost host;
    final int screenHeight;

    public LevelController(ArrowGame arrowGame, GameHost host, int screenWidth, int screenHeight, int hudY) {
        this.arrowGame = arrowGame;
        this.host = host;
        this.screenHeight = screenHeight;
    }
}
