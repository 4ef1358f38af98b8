package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import com.sensiblemobiles.efishing.GameConfig;
import com.sensiblemobiles.efishing.GameOptions;

/**
 * The canvas that hosts ArrowGame. On the game screen it hands paint and every key and pointer
 * event to the game; the other screens show one line, and a key or a tap goes on from them.
 */
public final class GameHost extends Canvas implements Runnable {
    final int gameScreen = 0, levelClearScreen = 1, gameOverScreen = 2, gameWonScreen = 3;
    int currentScreen = gameScreen;
    final Layout layout = new Layout();
    ArrowGame arrowGame;
    private Thread loop;

    public GameHost() {
        GameOptions.touchControls = hasPointerEvents();
    }

    protected void showNotify() {
        if (arrowGame == null) {
            arrowGame = new ArrowGame(this, getWidth(), getHeight());
        }
        loop = new Thread(this);
        loop.start();
    }

    protected void hideNotify() {
        loop = null;
    }

    /** Repaints about 20 times a second while the canvas is shown. */
    public void run() {
        while (loop == Thread.currentThread()) {
            repaint();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    protected void paint(Graphics g) {
        if (currentScreen == gameScreen) {
            arrowGame.paint(g);
            return;
        }
        g.setColor(0xffffff);
        g.fillRect(0, 0, getWidth(), getHeight());
        g.setColor(0x000000);
        String line = currentScreen == levelClearScreen ? "Level cleared!"
                : currentScreen == gameOverScreen ? "Game over" : "You saved them all!";
        g.drawString(line, getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.BASELINE);
    }

    /** Leaves a level-clear, game-over or won screen for the level that follows it. */
    private void goOn() {
        if (currentScreen == levelClearScreen) {
            GameConfig.level++;
        } else if (currentScreen == gameWonScreen) {
            GameConfig.level = 0;
        }
        arrowGame.initialized = 0;
        currentScreen = gameScreen;
    }

    protected void keyPressed(int keyCode) {
        if (currentScreen == gameScreen) {
            arrowGame.keyPressed(keyCode);
        } else {
            goOn();
        }
    }

    protected void keyReleased(int keyCode) {
        if (currentScreen == gameScreen) {
            arrowGame.keyReleased(keyCode);
        }
    }

    protected void pointerPressed(int x, int y) {
        if (currentScreen == gameScreen) {
            arrowGame.pointerPressed(x, y);
        } else {
            goOn();
        }
    }

    protected void pointerReleased(int x, int y) {
        if (currentScreen == gameScreen) {
            arrowGame.pointerReleased(x, y);
        }
    }
}
