package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The start: shows the canvas that hosts the game.
 */
public final class ArrowMidlet extends MIDlet {
    protected void startApp() {
        Display.getDisplay(this).setCurrent(new GameHost());
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
    }
}
