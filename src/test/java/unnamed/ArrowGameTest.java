/*
 * Runs the real MIDlet in an emulator and drives its GameHost through key presses, taps and
 * painted frames. startMidlet waits until the first level is built and records its arrows and men.
 * play runs each test's moves on the event thread and brings back any failure. frames, hold, touch
 * and shoot combine input with painting into an off-screen image. The tests share the static host
 * and game and the global GameConfig.level, so each one sets its level again through startLevel
 * before it plays.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import com.sensiblemobiles.efishing.GameConfig;

/**
 * Starts the MIDlet in MicroEmulator as a phone does and plays it through GameHost. Each stretch
 * of play runs on the emulator's event thread and paints its own frames, so the host's loop can't
 * paint in between and every shot flies the same way each run.
 */
public class ArrowGameTest {
    static final int UP = -1, FIRE = -5;
    static GameHost host;
    static ArrowGame game;
    static Graphics screen;
    /**
     * Taken before any test rebuilds a level, so these hold level 0's starting state whatever
     * order the tests run in.
     */
    static int startArrows;
    static EnemyFish[] startMen;

    @BeforeClass
    public static void startMidlet() throws Exception {
        // The system class loader makes the MIDlet's classes the test's own, so the cast to
        // GameHost works and GameConfig.level is the same static the game reads.
        Headless.main(new String[] {"--appclassloader", "system", "unnamed.ArrowMidlet"});
        // Polls up to 200 times at 50 ms, about ten seconds, until the game exists and has built
        // its first level; if it never does, game stays null and setup fails below.
        for (int wait = 0; wait < 200 && (game == null || game.initialized == 0); wait++) {
            Thread.sleep(50);
            host = (GameHost) MIDletBridge.getMIDletAccess().getDisplayAccess().getCurrent();
            game = host == null ? null : host.arrowGame;
        }
        startArrows = game.remainingArrows;
        // A shallow copy of the array, so the slots seen at start stay as they were even if the
        // game's array is refilled later.
        startMen = game.enemies.clone();
        // Frames paint into this mutable image of the host's size, not onto the emulator's
        // display.
        screen = Image.createImage(host.getWidth(), host.getHeight()).getGraphics();
    }

    interface Moves {
        void run() throws Exception;
    }

    /**
     * callSerially runs the moves on the event thread; the array carries a throwable out of the
     * lambda, and the latch lets the test thread wait for the moves to finish.
     */
    static void play(final Moves moves) throws Throwable {
        final Throwable[] failure = new Throwable[1];
        final CountDownLatch done = new CountDownLatch(1);
        Display.getDisplay(MIDletBridge.getCurrentMIDlet()).callSerially(() -> {
            try {
                moves.run();
            } catch (Throwable t) {
                failure[0] = t;
            } finally {
                done.countDown();
            }
        });
        // After 30 seconds without the latch counting down, the test fails here.
        assertTrue(done.await(30, TimeUnit.SECONDS));
        if (failure[0] != null) {
            // Rethrown so an assertion that failed inside the moves fails the test.
            throw failure[0];
        }
    }

    /**
     * Each call to host.paint is one game frame; on a non-game screen it only draws that screen's
     * line.
     */
    static void frames(int count) {
        for (int i = 0; i < count; i++) {
            host.paint(screen);
        }
    }

    /** Shows the game screen with the level built anew on the next frame, as the host does. */
    static void startLevel(int level) {
        GameConfig.level = level;
        host.currentScreen = host.gameScreen;
        game.initialized = 0;
        // This one frame builds the level, so the caller's first reads see its arrows and enemies.
        frames(1);
    }

    /**
     * With frameCount 0 the game gets both the press and the release before it paints again.
     */
    static void hold(int keyCode, int frameCount) {
        host.keyPressed(keyCode);
        frames(frameCount);
        host.keyReleased(keyCode);
    }

    static void touch(int x, int y, int frameCount) {
        host.pointerPressed(x, y);
        frames(frameCount);
        host.pointerReleased(x, y);
    }

    /** Aims up for some frames, charges for others, and lets the arrow fly until it has stopped. */
    static void shoot(int aimFrames, int chargeFrames) {
        hold(UP, aimFrames);
        // A frame with no key held falls between aiming and charging.
        frames(1);
        hold(FIRE, chargeFrames);
        frames(60);
    }

    @Test
    public void startShowsLevelZeroAndTheLoopPlaysIt() throws Throwable {
        // The phone's screen is narrower than 240, so the game was built with its images scaled.
        assertTrue(host.getWidth() < 240);
        assertEquals(0, GameConfig.level);
        assertEquals(host.gameScreen, host.currentScreen);
        // Level 0 starts with three arrows and a single man in slot 0.
        assertEquals(3, startArrows);
        assertNotNull(startMen[0]);
        assertNull(startMen[1]);
        // Fire through the emulator's own key events: the host's loop flies the arrow.
        play(() -> startLevel(0));
        int x = game.arrowSprite.getX();
        DisplayAccess keys = MIDletBridge.getMIDletAccess().getDisplayAccess();
        keys.keyPressed(FIRE);
        keys.keyReleased(FIRE);
        // No frames are painted here, so only the host's own repaint loop can move the arrow; the
        // test waits up to 40 × 50 ms for x to grow.
        for (int wait = 0; wait < 40 && game.arrowSprite.getX() == x; wait++) {
            Thread.sleep(50);
        }
        assertTrue(game.arrowSprite.getX() > x);
    }

    @Test
    public void fireWhileTheArrowIsOutCostsOneAndNoneLeftEndsTheGame() throws Throwable {
        play(() -> {
            startLevel(0);
            for (int arrows = 3; arrows > 0; arrows--) {
                hold(FIRE, 0);
                frames(2);
                // The first fire, followed by two frames, leaves the count unchanged.
                assertEquals(arrows, game.remainingArrows);
                hold(FIRE, 0);
                assertEquals(arrows - 1, game.remainingArrows);
            }
            frames(1);
            assertEquals(host.gameOverScreen, host.currentScreen);
            // Any key leaves the game-over screen; goOn keeps the level and rebuilds level 0 with
            // its three arrows.
            host.keyPressed(Canvas.KEY_NUM5);
            frames(1);
            assertEquals(host.gameScreen, host.currentScreen);
            assertEquals(0, GameConfig.level);
            assertEquals(3, game.remainingArrows);
        });
    }

    @Test
    public void cutRopeSavesTheManOnceAndClearsTheLevel() throws Throwable {
        play(() -> {
            // Level 3 has the same man as level 0 and two more, so it goes on after the cut.
            startLevel(3);
            shoot(3, 30);
            // One man of three is saved, so level 3 goes on.
            assertEquals(1, game.savedMen);
            assertEquals(host.gameScreen, host.currentScreen);
            startLevel(0);
            // The same aim and charge cut level 0's only rope, which clears that level.
            shoot(3, 30);
            assertEquals(1, game.savedMen);
            assertEquals(host.levelClearScreen, host.currentScreen);
        });
    }

    @Test
    public void standStopsTheArrowAndTheManEndsTheGame() throws Throwable {
        play(() -> {
            startLevel(0);
            // A 60-frame charge ends on the stand: the arrow is stopped, nobody is saved, and play
            // goes on.
            shoot(3, 60);
            assertTrue(game.arrowHit);
            assertEquals(0, game.savedMen);
            assertEquals(host.gameScreen, host.currentScreen);
            startLevel(0);
            // Two aim frames at a 30-frame charge end the game.
            shoot(2, 30);
            assertEquals(host.gameOverScreen, host.currentScreen);
        });
    }

    @Test
    public void levelClearLeadsToTheNextLevel() throws Throwable {
        play(() -> {
            startLevel(4);
            host.currentScreen = host.levelClearScreen;
            frames(1);
            // Any tap leaves the level-clear screen; goOn adds one to the level, and the next
            // frame builds level 5.
            touch(1, 1, 0);
            frames(1);
            assertEquals(5, GameConfig.level);
            assertEquals(host.gameScreen, host.currentScreen);
            assertEquals(10, game.remainingArrows);
            assertNotNull(game.enemies[3]);
        });
    }

    @Test
    public void clearingLevelNineShowsTheWonScreenAndThenLevelZero() throws Throwable {
        play(() -> {
            startLevel(9);
            for (int i = 0; i < 6; i++) {
                // Marking all six ropes at once lets one frame count every man and finish the last
                // level.
                game.enemies[i].ropeCut = true;
            }
            frames(1);
            assertEquals(host.gameWonScreen, host.currentScreen);
            host.keyPressed(FIRE);
            frames(1);
            assertEquals(0, GameConfig.level);
            // An empty slot 1 shows that level 0, with its single man, was rebuilt.
            assertNull(game.enemies[1]);
        });
    }

    @Test
    public void boxStopsAnArrowThatMeetsIt() throws Throwable {
        play(() -> {
            startLevel(4);
            // The box sets out from x 0 and is under the bow after 40 frames.
            frames(40);
            hold(FIRE, 0);
            frames(10);
            assertTrue(game.arrowHit);
            int x = game.arrowSprite.getX(), y = game.arrowSprite.getY();
            // Five more frames leave a stopped arrow exactly where it was.
            frames(5);
            assertEquals(x, game.arrowSprite.getX());
            assertEquals(y, game.arrowSprite.getY());
        });
    }

    @Test
    public void touchZonesActAsTheirKeys() throws Throwable {
        final int w = host.getWidth(), h = host.getHeight();
        play(() -> {
            startLevel(0);
            int rest = game.arrowSprite.getY();
            // Left of the centre along the bottom aims up, right of it aims down; elsewhere fires.
            touch(w * 3 / 8, h - 2, 3);
            touch(w / 2, h / 4, 0);
            frames(3);
            assertTrue(game.arrowSprite.getY() < rest);
            touch(w / 2, h / 4, 0);
            touch(w * 5 / 8, h - 2, 3);
            touch(w / 2, h / 4, 0);
            frames(3);
            assertTrue(game.arrowSprite.getY() > rest);
            touch(w / 2, h / 4, 0);
            // Four fire taps, starting from three arrows, leave one, so two of them cost an arrow.
            assertEquals(1, game.remainingArrows);
            // Holding a side strip moves the bow off centre, where fire reloads at a cost.
            startLevel(0);
            // The leftmost and rightmost columns, each held at mid-height.
            int[] strips = {1, w - 1};
            for (int i = 0; i < strips.length; i++) {
                host.pointerPressed(strips[i], h / 2);
                frames(3);
                touch(w / 2, h / 4, 0);
                host.pointerReleased(strips[i], h / 2);
            }
            // Both strips took the bow off centre, so each fire tap paid for a reload.
            assertEquals(1, game.remainingArrows);
        });
    }

    @Test
    public void imagesTurnAboutTheirCentreAndResize() {
        int[] pixels = new int[8];
        // A 4 × 2 image whose only opaque pixel is at index 3, row 0 and column 3: the top-right
        // corner.
        pixels[3] = 0xff000000;
        Image image = Image.createRGBImage(pixels, 4, 2, true);
        int[] down = new int[8], up = new int[8];
        Image turned = MovingObstacle.rotate(image, 90);
        // The width is |4 cos 90°| + |2 sin 90°| + 0.5 = 2.5, which truncates to 2; the height
        // works out to 4.
        assertEquals(2, turned.getWidth());
        assertEquals(4, turned.getHeight());
        turned.getRGB(down, 0, 2, 0, 0, 2, 4);
        // Turned +90°, the +x end goes down: output pixel (column 1, row 3) samples source (3.5,
        // 0.5), which is index 3.
        assertEquals(0xff000000, down[3 * 2 + 1]);
        MovingObstacle.rotate(image, -90).getRGB(up, 0, 2, 0, 0, 2, 4);
        // Turned -90°, the corner goes up to (column 0, row 0), which samples the same source
        // pixel.
        assertEquals(0xff000000, up[0]);
        Image resized = MovingObstacle.scale(image, 8, 6);
        assertEquals(8, resized.getWidth());
        assertEquals(6, resized.getHeight());
    }
}
