package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * One hanging man: a stand, the rope hung from it and the man on the rope, all drawn at (x, y).
 * The images face left, toward a bow on their left; a unit left of the bow (direction 0) is
 * mirrored about its own middle. Once ArrowGame sets ropeCut the man is saved: savedMen grows by
 * one, and the rope and the man are neither drawn nor hit again.
 */
public final class EnemyFish {
    public final Sprite standSprite, manSprite, ropeSprite;
    public boolean ropeCut;
    private final ArrowGame arrowGame;

    public EnemyFish(Image stand, Image man, Image rope, ArrowGame arrowGame, int x, int y, int direction) {
        this.arrowGame = arrowGame;
        int transform = direction == 0 ? Sprite.TRANS_MIRROR : Sprite.TRANS_NONE;
        standSprite = sprite(stand, transform, x, y);
        manSprite = sprite(man, transform, x, y);
        ropeSprite = sprite(rope, transform, x, y);
    }

    private static Sprite sprite(Image image, int transform, int x, int y) {
        Sprite sprite = new Sprite(Image.createImage(image, 0, 0, image.getWidth(), image.getHeight(), transform));
        sprite.setPosition(x, y);
        return sprite;
    }

    public void paint(Graphics g) {
        // A hidden sprite neither paints nor collides, so the man is counted once.
        if (ropeCut && ropeSprite.isVisible()) {
            arrowGame.savedMen++;
            ropeSprite.setVisible(false);
            manSprite.setVisible(false);
        }
        standSprite.paint(g);
        ropeSprite.paint(g);
        manSprite.paint(g);
    }
}
