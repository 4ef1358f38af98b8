package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * A box that moves to and fro along the ground line, across the world's span of -400 to 800,
 * with the animated figure of animationSprite standing on it. It stops an arrow that meets it,
 * as a stand does. Also holds the image helpers that ArrowGame scales and turns its pictures with.
 */
public final class MovingObstacle {
    private final Image boxImage, box2Image;
    private final Sprite animationSprite;
    private final ArrowGame arrowGame;
    private final int speed, y;
    private int x, direction;

    /**
     * direction is 1 for a box that starts toward +x and -1 for one that starts toward -x. The
     * box shows boxImage while it moves toward +x and box2Image while it moves back. a, c and d
     * are -1, -2 and -3 in every level, so they select nothing and are not used.
     */
    public MovingObstacle(Image boxImage, Image box2Image, Sprite animationSprite,
            ArrowGame arrowGame, int speed, int x, int y, int a, int direction, int c, int d) {
        this.boxImage = boxImage;
        this.box2Image = box2Image;
        this.animationSprite = animationSprite;
        this.arrowGame = arrowGame;
        this.speed = speed;
        this.x = x;
        this.y = y;
        this.direction = direction;
    }

    public void paint(Graphics g) {
        Image box = direction > 0 ? boxImage : box2Image;
        g.drawImage(box, x, y, Graphics.TOP | Graphics.LEFT);
        animationSprite.nextFrame();
        animationSprite.setPosition(x, y - animationSprite.getHeight());
        animationSprite.paint(g);
        if (arrowGame.arrowSprite.collidesWith(box, x, y, true)) {
            arrowGame.arrowHit = true;
        }
        x += speed * direction;
        if (x <= -400) {
            x = -400;
            direction = 1;
        } else if (x >= 800 - box.getWidth()) {
            x = 800 - box.getWidth();
            direction = -1;
        }
    }

    /** That percent of a screen size. */
    public static int scale(int value, int percent) {
        return value * percent / 100;
    }

    /** The image resized to width x height, nearest pixel, keeping alpha. */
    public static Image scale(Image image, int width, int height) {
        int w = image.getWidth(), h = image.getHeight();
        int[] source = new int[w * h];
        image.getRGB(source, 0, w, 0, 0, w, h);
        int[] scaled = new int[width * height];
        for (int row = 0; row < height; row++) {
            for (int column = 0; column < width; column++) {
                scaled[row * width + column] = source[(row * h / height) * w + column * w / width];
            }
        }
        return Image.createRGBImage(scaled, width, height, true);
    }

    /**
     * The image turned by degrees about its centre, on a transparent ground just large enough to
     * hold it. A positive turn takes the +x end down the screen, a negative one up.
     */
    public static Image rotate(Image image, int degrees) {
        int w = image.getWidth(), h = image.getHeight();
        double radians = Math.toRadians(degrees), cos = Math.cos(radians), sin = Math.sin(radians);
        int width = (int) (Math.abs(w * cos) + Math.abs(h * sin) + 0.5);
        int height = (int) (Math.abs(w * sin) + Math.abs(h * cos) + 0.5);
        int[] source = new int[w * h];
        image.getRGB(source, 0, w, 0, 0, w, h);
        int[] turned = new int[width * height];
        for (int row = 0; row < height; row++) {
            double dy = row + 0.5 - height / 2.0;
            for (int column = 0; column < width; column++) {
                double dx = column + 0.5 - width / 2.0;
                // Each pixel takes the source pixel that the turn carries onto it.
                double sx = dx * cos + dy * sin + w / 2.0, sy = dy * cos - dx * sin + h / 2.0;
                if (sx >= 0 && sx < w && sy >= 0 && sy < h) {
                    turned[row * width + column] = source[(int) sy * w + (int) sx];
                }
            }
        }
        return Image.createRGBImage(turned, width, height, true);
    }
}
