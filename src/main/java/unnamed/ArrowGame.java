/*
 * Runs one archery level: the constructor and loadImages prepare scaled images, a sound and the
 * bow position, and paint does both the drawing and the per-frame update. On the first paint after
 * initialized is 0, paint resets the shot and spawns the enemies, obstacles and arrow count for
 * GameConfig.level. Every later paint scrolls the view with translateView, draws the world, moves
 * the aimed or flying arrow, records its trail, draws the HUD and switches host.currentScreen on a
 * win or loss. The key and pointer handlers only set byte flags that paint reads on its next call,
 * and releasing fire while charging and centred launches the arrow. bowX and bowY hold the arrow
 * position and, while aiming, also act as the camera position.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import com.sensiblemobiles.efishing.GameConfig;
import com.sensiblemobiles.efishing.GameOptions;

/**
 * Paint and the input handlers share all state through these instance fields: the handlers only
 * flip flags, and every position, angle and speed change happens inside paint.
 */
public final class ArrowGame {
    /**
     * Set per level in paint's setup block and lowered by one each time fire is pressed while a
     * shot cannot start; paint switches to the game-over screen once it is 0 or below.
     */
    public int remainingArrows;

    /**
     * On-screen key images for touch play, each scaled to a square of side
     * MovingObstacle.scale(screenHeight, 15); the height of rightKeyImage also sets the width of
     * the edge touch zones in pointerPressed and pointerReleased.
     */
    private Image rightKeyImage, leftKeyImage, upKeyImage, downKeyImage;

    private GameHost host;
    private int screenHeight;
    private int screenWidth;
    /**
     * Five equal frames side by side; loadImages cuts its Sprite at a fifth of the sheet width.
     */
    private Image animationSheet;
    /**
     * bow and arrow hold the currently rotated images; every rotation is redone from bowOriginal
     * and arrowOriginal.
     */
    private Image bow;
    private Image background;  // Separate variable for background image
    private Image arrow;
    /**
     * Current drawstring frame, already rotated, drawn over bow at the same position.
     */
    private Image bowFrame;
    private SoundPlayer sound;

    /**
     * Stays 0 until the first paint reads host.layout.getHudY(), so the constructor hands
     * LevelController this default 0.
     */
    private int hudY;
    /**
     * Trail points as decimal strings in two parallel Vectors; the same index in both gives one
     * point. They are emptied when an arrow is launched.
     */
    private Vector trailXs = new Vector();
    private Vector trailYs = new Vector();

    /**
     * Loads every image, scales some of them for the screen size, then keeps the unrotated
     * originals and builds both sprites, so it must finish before the constructor reads arrow's
     * height.
     */
    private void loadImages() {
        try {
            background = Image.createImage("/res/game/bg.png");  // Load background
            arrow = Image.createImage("/res/game/Arrow.png");
            bow = Image.createImage("/res/game/bow.png");  // Load bow image
            enemyImageA= Image.createImage("/res/game/a.png");
            enemyImageB= Image.createImage("/res/game/b.png");
            enemyImageC= Image.createImage("/res/game/c.png");
            boxImage= Image.createImage("/res/game/Box.png");
            box2Image= Image.createImage("/res/game/Box2.png");
            animationSheet = Image.createImage("/res/game/ani.png");

            // Load bow frames 0.png to 4.png
            for (int i = 0; i < 5; i++) {
                // Only slots 0 to 4 are filled here, and bowFrameIndex never goes past 4 in paint.
                bowFrames[i] = Image.createImage("/res/game/" + i + ".png");
            }
            bowFrame = bowFrames[0];  // Set the initial frame to frame 0
            rightKeyImage = Image.createImage("/res/game/RIghtkey.png");
            leftKeyImage = Image.createImage("/res/game/Liftkey.png");
            upKeyImage = Image.createImage("/res/game/UPKey.png");
            downKeyImage = Image.createImage("/res/game/DownKey.png");
            // Scale images based on screen size
            rightKeyImage = MovingObstacle.scale(rightKeyImage, MovingObstacle.scale(screenHeight, 15),
                    MovingObstacle.scale(screenHeight, 15));
            leftKeyImage = MovingObstacle.scale(leftKeyImage, MovingObstacle.scale(screenHeight, 15),
                    MovingObstacle.scale(screenHeight, 15));
            upKeyImage = MovingObstacle.scale(upKeyImage, MovingObstacle.scale(screenHeight, 15),
                    MovingObstacle.scale(screenHeight, 15));
            downKeyImage = MovingObstacle.scale(downKeyImage, MovingObstacle.scale(screenHeight, 15),
                    MovingObstacle.scale(screenHeight, 15));

        } catch (IOException e) {
            e.printStackTrace();
        }
        // On screens taller than 240 or narrower than 240 the background becomes 400 wide and full
        // height; drawn at -400, 0 and 400 in paint, it then spans world x -400 to 800, the same
        // range translateView can show.
        if (screenHeight > 240 || screenWidth < 240) {
            background = MovingObstacle.scale(background, 400, screenHeight);
        }
        // Narrow screens also shrink the bow, arrow, enemy, box and animation images, each to its
        // own pair of scale values.
        if (screenWidth < 240) {
            bow = MovingObstacle.scale(bow, MovingObstacle.scale(screenWidth, 40), MovingObstacle.scale(screenHeight, 40));
            arrow = MovingObstacle.scale(arrow, MovingObstacle.scale(screenWidth, 40), MovingObstacle.scale(screenHeight, 40));
            enemyImageA = MovingObstacle.scale(enemyImageA, MovingObstacle.scale(screenWidth, 30), MovingObstacle.scale(screenHeight, 40));
            enemyImageB = MovingObstacle.scale(enemyImageB, MovingObstacle.scale(screenWidth, 30), MovingObstacle.scale(screenHeight, 38));
            enemyImageC = MovingObstacle.scale(enemyImageC, MovingObstacle.scale(screenWidth, 30), MovingObstacle.scale(screenHeight, 20));
            boxImage = MovingObstacle.scale(boxImage, MovingObstacle.scale(screenWidth, 12), MovingObstacle.scale(screenHeight, 20));
            box2Image = MovingObstacle.scale(box2Image, MovingObstacle.scale(screenWidth, 12), MovingObstacle.scale(screenHeight, 20));
            // The sheet width is five box widths, so each of its five frames comes out the size of
            // one box.
            animationSheet = MovingObstacle.scale(animationSheet, MovingObstacle.scale(screenWidth, 12) * 5, MovingObstacle.scale(screenHeight, 20));
            for (int i = 0; i < 5; i++){
                bowFrames[i] = MovingObstacle.scale(bowFrames[i], MovingObstacle.scale(screenWidth, 40), MovingObstacle.scale(screenHeight, 40));
            }
        }
        // The originals are captured after scaling, so each later rotate starts from the scaled,
        // unrotated image.
        bowOriginal = bow;
        // Splits the sheet into five frames of equal width.
        animationSprite = new Sprite(animationSheet, animationSheet.getWidth() / 5, animationSheet.getHeight());
        arrowOriginal = arrow;
        // Built from the unrotated arrow; paint swaps in the current rotated image on every flight
        // frame.
        arrowSprite = new Sprite(arrow);

    }

    private Image bowOriginal, arrowOriginal;
    Image enemyImageB;
    /**
     * Eight slots; the setup block fills at most indices 0 to 5, and each loop over it skips null
     * slots.
     */
    EnemyFish[] enemies = new EnemyFish[8]; // Array for up to 8 enemies
    Image enemyImageA;
    Image enemyImageC;



    /**
     * Slots 0 to 4 are loaded and used as the five charge frames of the bow.
     */
    private Image[] bowFrames = new Image[6];  // Array to hold bow frames 0 to 4
    /**
     * Degrees applied to the bow and arrow images. It moves together with angle except after the
     * key 1 handler, and resetShot returns it to 0.
     */
    private int rotation = 0;
    /**
     * Flight direction in degrees, used with speed in paint. At 180 cos is -1, so bowX grows and
     * the arrow flies right; from 90 to 270 it moves right, and below 90 it moves left.
     */
    private int angle = 180;  // Direction the bow/arrow is pointing
    /**
     * Set in paint from angle on every call; translateView reads them while the arrow is in
     * flight.
     */
    private byte facingLeft, facingRight;
    /**
     * Position of the arrow in the world. While aiming, the left and right keys also move bowX,
     * which pans the view without moving the bow.
     */
    private int bowX, bowY;
    /**
     * Where the bow is drawn; only the constructor and resetShot set it, to screen centre and the
     * starting row.
     */
    private int startX, startY;
    /**
     * 1 while the arrow is flying or lying where it stopped. Only resetShot sets it back to 0.
     */
    private byte arrowInFlight;
    /**
     * Set by checkCollision when the arrow meets a stand or a man, which stops the flight step in
     * paint; cleared by resetShot and by a fire press that starts charging.
     */
    boolean arrowHit;
    /**
     * 0 before any key use, 1 while the key is held, 2 after any release, which makes paint pull
     * bowX back toward the centre.
     */
    private byte rightKeyState;
    private byte leftKeyState;
    private byte rotateUpKey;
    private byte rotateDownKey;
    /**
     * 1 from a fire press at the centre until the release that launches the arrow; while it is 1,
     * paint charges speed and bends the bow.
     */
    private byte shootRequested;
    /**
     * Launch speed. It grows by 0.5 per charging frame from 4, reaching 30 after 52 frames, and
     * resetShot sets it back to 4.
     */
    private float speed = 4;
    private byte bowFrameIndex;  // Track the current bow frame index
    /**
     * Counts paint calls while charging; when it reaches 6 the bow frame advances and it restarts
     * from 0, so one step every 7 calls and frame 4 after 28.
     */
    private int frameCounter;  // Counter to control the frame update speed
    /**
     * Only the key 1 handler sets it.
     */
    private byte fixedAngle;  // When set, the angle no longer changes during flight

    /**
     * The sound and images load before bowY is set, because bowY needs the arrow height;
     * LevelController is created last, once the sprites exist.
     */
    public ArrowGame(GameHost host, int screenWidth, int screenHeight) {



        this.host = host;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        sound = new SoundPlayer();
        sound.load(0, "/sound7.amr");
        loadImages();

        bowX = screenWidth / 2;
        startX = bowX;
        // The arrow's top sits one arrow height above the row MovingObstacle.scale(screenHeight,
        // 87), and the bow is drawn from the same point.
        bowY= MovingObstacle.scale(screenHeight, 87) - arrow.getHeight();
        startY = bowY;
        arrowSprite.setRefPixelPosition(startX, startY);

        // hudY is still 0 here; paint refreshes the field from host.layout on every call.
        levelController = new LevelController(this, host, screenWidth, screenHeight, hudY);
    }

    public Sprite animationSprite; // Declare Sprite

    MovingObstacle[] obstacles = new MovingObstacle[5];
    Image box2Image;
    Image boxImage;
    Sprite arrowSprite;
    public LevelController levelController;


    /**
     * Compared with == against a per-level target in paint and set to 0 by the setup block.
     */
    byte savedMen=0;

    /**
     * 0 makes the next paint build the level; paint sets it to 1 at the end of that setup.
     */
    byte initialized;

    protected final void paint(Graphics g) {

        // Read on every call, so the HUD follows layout changes.
        hudY = host.layout.getHudY();

        // Runs once per level start: reset the shot, clear old actors, then spawn the actors for
        // the current level.
        if(initialized==0)
        {

            resetShot();
            // obstacles has five slots against eight for enemies, so the i < obstacles.length test
            // keeps the index in range.
            for (int i = 0; i < enemies.length; i++) {
                if (enemies[i] != null ){
                    enemies[i] = null;
                }

                if (i < obstacles.length && obstacles[i]!=null){
                    obstacles[i]=null;
                }
            }
            levelController.level = GameConfig.level;
            levelController.arrowGame.savedMen=0;
            // Enemies stand on the row MovingObstacle.scale(screenHeight, 87), minus one
            // enemyImageA height, or two for the one stacked on top. Every positive start x is
            // paired with last argument 1, and every zero or negative one with 0. A level outside
            // 0 to 9 spawns nothing and leaves remainingArrows as it was.
            if (levelController.level == 0) {
                levelController.arrowGame.enemies[0] = new EnemyFish(levelController.arrowGame.enemyImageA, levelController.arrowGame.enemyImageB, levelController.arrowGame.enemyImageC, levelController.arrowGame, 400, MovingObstacle.scale(levelController.screenHeight, 87) - levelController.arrowGame.enemyImageA.getHeight(), 1);
                levelController.arrowGame.remainingArrows=3;
            } else if (levelController.level == 1) {
                levelController.arrowGame.enemies[0] = new EnemyFish(levelController.arrowGame.enemyImageA, levelController.arrowGame.enemyImageB, levelController.arrowGame.enemyImageC, levelController.arrowGame, 600, MovingObstacle.scale(levelController.screenHeight, 87) - levelController.arrowGame.enemyImageA.getHeight(), 1);
                levelController.arrowGame.enemies[1] = new EnemyFish(levelController.arrowGame.enemyImageA, levelController.arrowGame.enemyImageB, levelController.arrowGame.enemyImageC, levelController.arrowGame, -200, MovingObstacle.scale(levelController.screenHeight, 87) - levelController.arrowGame.enemyImageA.getHeight(), 0);
                levelController.arrowGame.remainingArrows=5;
            } else if (levelController.level == 2) {
                levelController.arrowGame.enemies[0] = new EnemyFish(levelController.arrowGame.enemyImageA, levelController.arrowGame.enemyImageB, levelController.arrowGame.enemyImageC, levelController.arrowGame, 600, MovingObstacle.scale(levelController.screenHeight, 87) - levelController.arrowGame.enemyImageA.getHeight(), 1);
                levelController.arrowGame.enemies[1] = new EnemyFish(levelController.arrowGame.enemyImageA, levelController.arrowGame.enemyImageB, levelController.arrowGame.enemyImageC, levelController.arrowGame, -200, MovingObstacle.scale(levelController.screenHeight, 87) - levelController.arrowGame.enemyImageA.getHeight(), 0);
                levelController.arrowGame.enemies[2] = new EnemyFish(levelController.arrowGame.enemyImageA, levelController.arrowGame.enemyImageB, levelController.arrowGame.enemyImageC, levelController.arrowGame, -200, MovingObstacle.scale(levelController.screenHeight, 87) - levelController.arrowGame.enemyImageA.getHeight() * 2, 0);
                levelController.arrowGame.remainingArrows=5;
            } else if (levelController.level == 3) {
                levelController.arrowGame.enemies[0] = new EnemyFish(levelController.arrowGame.enemyImageA, levelController.arrowGame.enemyImageB, levelController.arrowGame.enemyImageC, levelController.arrowGame, 600, MovingObstacle.scale(levelController.screenHeight, 87) - levelController.arrowGame.enemyImageA.getHeight(), 1);
                levelController.arrowGame.enemies[1] = new EnemyFish(levelController.arrowGame.enemyImageA, levelController.arrowGame.enemyImageB, levelController.arrowGame.enemyImageC, levelController.arrowGame, 400, MovingObstacle.scale(levelController.screenHeight, 87) - levelController.arrowGame.enemyImageA.getHeight(), 1);
                levelController.arrowGame.enemies[2] = new EnemyFish(levelController.arrowGame.enemyImageA, levelController.arrowGame.enemyImageB, levelController.arrowGame.enemyImageC, levelController.arrowGame, 600, MovingObstacle.scale(levelController.screenHeight, 87) - levelController.arrowGame.enemyImageA.getHeight() * 2, 1);
                levelController.arrowGame.remainingArrows=10;
            } else if (levelController.level == 4) {
                levelController.arrowGame.enemies[0] = new EnemyFish(levelController.arrowGame.enemyImageA, levelController.arrowGame.enemyImageB, levelController.arrowGame.enemyImageC, levelController.arrowGame, -216, MovingObstacle.scale(levelController.screenHeight, 87) - levelController.arrowGame.enemyImageA.getHeight(), 0);
                levelController.arrowGame.enemies[1] = new EnemyFish(levelController.arrowGame.enemyImageA, levelController.arrowGame.enemyImageB, levelController.arrowGame.enemyImageC, levelController.arrowGame, -216, MovingObstacle.scale(levelController.screenHeight, 87) - levelController.arrowGame.enemyImageA.getHeight() * 2, 0);
                levelController.arrowGame.enemies[2] = new EnemyFish(levelController.arrowGame.enemyImageA, levelController.arrowGame.enemyImageB, levelController.arrowGame.enemyImageC, levelController.arrowGame, 700, MovingObstacle.scale(levelController.screenHeight, 87) - levelController.arrowGame.enemyImageA.getHeight(), 1);
                levelController.arrowGame.enemies[3] = new EnemyFish(levelController.arrowGame.enemyImageA, levelController.arrowGame.enemyImageB, levelController.arrowGame.enemyImageC, levelController.arrowGame, 700, MovingObstacle.scale(levelController.screenHeight, 87) - levelController.arrowGame.enemyImageA.getHeight() * 2, 1);
                levelController.arrowGame.obstacles[0] = new MovingObstacle(levelController.arrowGame.boxImage, levelController.arrowGame.box2Image, levelController.arrowGame.animationSprite,levelController.arrowGame,3,0, MovingObstacle.scale(levelController.screenHeight, 87) - levelController.arrowGame.boxImage.getHeight(),-1,1,-2,-3);
                levelController.arrowGame.remainingArrows=7;

            } else if (levelController.level == 5) {
                levelController.arrowGame.enemies[0] = new EnemyFish(levelController.arrowGame.enemyImageA, levelController.arrowGame.enemyImageB, levelController.arrowGame.enemyImageC, levelController.arrowGame, 600, MovingObstacle.scale(levelController.screenHeight, 87) - levelController.arrowGame.enemyImageA.getHeight(), 1);
                levelController.arrowGame.enemies[1] = new EnemyFish(levelController.arrowGame.enemyImageA, levelController.arrowGame.enemyImageB, levelController.arrowGame.enemyImageC, levelController.arrowGame, -300, MovingObstacle.scale(levelController.screenHeight, 87) - levelController.arrowGame.enemyImageA.getHeight(), 0);
                levelController.arrowGame.enemies[2] = new EnemyFish(levelController.arrowGame.enemyImageA, levelController.arrowGame.enemyImageB, levelController.arrowGame.enemyImageC, levelController.arrowGame, 0, MovingObstacle.scale(levelController.screenHeight, 87) - levelController.arrowGame.enemyImageA.getHeight(), 0);
                levelController.arrowGame.enemies[3] = new EnemyFish(levelController.arrowGame.enemyImageA, levelController.arrowGame.enemyImageB, levelController.arrowGame.enemyImageC, levelController.arrowGame, 600, MovingObstacle.scale(levelController.screenHeight, 87) - levelController.arrowGame.enemyImageA.getHeight() * 2, 1);
                levelController.arrowGame.remainingArrows=10;
            } else if (levelController.level == 6) {
                // Level 6 fills slots 1 and 2 only; slot 0 stays null and the loops skip it.
                levelController.arrowGame.enemies[1] = new EnemyFish(levelController.arrowGame.enemyImageA, levelController.arrowGame.enemyImageB, levelController.arrowGame.enemyImageC, levelController.arrowGame, -216, MovingObstacle.scale(levelController.screenHeight, 87) - levelController.arrowGame.enemyImageA.getHeight(), 0);
                levelController.arrowGame.enemies[2] = new EnemyFish(levelController.arrowGame.enemyImageA, levelController.arrowGame.enemyImageB, levelController.arrowGame.enemyImageC, levelController.arrowGame, -216, MovingObstacle.scale(levelController.screenHeight, 87) - levelController.arrowGame.enemyImageA.getHeight() * 2, 0);
                levelController.arrowGame.obstacles[0] = new MovingObstacle(levelController.arrowGame.boxImage, levelController.arrowGame.box2Image, levelController.arrowGame.animationSprite,levelController.arrowGame,3,0, MovingObstacle.scale(levelController.screenHeight, 87) - levelController.arrowGame.boxImage.getHeight(),-1,1,-2,-3);
                levelController.arrowGame.remainingArrows=5;


            } else if (levelController.level == 7) {
                levelController.arrowGame.enemies[0] = new EnemyFish(levelController.arrowGame.enemyImageA, levelController.arrowGame.enemyImageB, levelController.arrowGame.enemyImageC, levelController.arrowGame, -325, MovingObstacle.scale(levelController.screenHeight, 87) - levelController.arrowGame.enemyImageA.getHeight(), 0);
                levelController.arrowGame.enemies[1] = new EnemyFish(levelController.arrowGame.enemyImageA, levelController.arrowGame.enemyImageB, levelController.arrowGame.enemyImageC, levelController.arrowGame, 640, MovingObstacle.scale(levelController.screenHeight, 87) - levelController.arrowGame.enemyImageA.getHeight(), 1);
                levelController.arrowGame.enemies[2] = new EnemyFish(levelController.arrowGame.enemyImageA, levelController.arrowGame.enemyImageB, levelController.arrowGame.enemyImageC, levelController.arrowGame, 640, MovingObstacle.scale(levelController.screenHeight, 87) - levelController.arrowGame.enemyImageA.getHeight() * 2, 1);
                levelController.arrowGame.obstacles[0] = new MovingObstacle(levelController.arrowGame.boxImage, levelController.arrowGame.box2Image, levelController.arrowGame.animationSprite,levelController.arrowGame,2,0, MovingObstacle.scale(levelController.screenHeight, 87) - levelController.arrowGame.boxImage.getHeight(),-1,-1,-2,-3);
                levelController.arrowGame.obstacles[1] = new MovingObstacle(levelController.arrowGame.boxImage, levelController.arrowGame.box2Image, levelController.arrowGame.animationSprite,levelController.arrowGame,2,340, MovingObstacle.scale(levelController.screenHeight, 87) - levelController.arrowGame.boxImage.getHeight(),-1,-1,-2,-3);
                levelController.arrowGame.remainingArrows=7;

            } else if (levelController.level == 8) {
                levelController.arrowGame.enemies[0] = new EnemyFish(levelController.arrowGame.enemyImageA, levelController.arrowGame.enemyImageB, levelController.arrowGame.enemyImageC, levelController.arrowGame, 720, MovingObstacle.scale(levelController.screenHeight, 87) - levelController.arrowGame.enemyImageA.getHeight(), 1);
                levelController.arrowGame.enemies[1] = new EnemyFish(levelController.arrowGame.enemyImageA, levelController.arrowGame.enemyImageB, levelController.arrowGame.enemyImageC, levelController.arrowGame, 720, MovingObstacle.scale(levelController.screenHeight, 87) - levelController.arrowGame.enemyImageA.getHeight()*2, 1);
                levelController.arrowGame.enemies[2] = new EnemyFish(levelController.arrowGame.enemyImageA, levelController.arrowGame.enemyImageB, levelController.arrowGame.enemyImageC, levelController.arrowGame, 334, MovingObstacle.scale(levelController.screenHeight, 87) - levelController.arrowGame.enemyImageA.getHeight(), 1);
                levelController.arrowGame.enemies[3] = new EnemyFish(levelController.arrowGame.enemyImageA, levelController.arrowGame.enemyImageB, levelController.arrowGame.enemyImageC, levelController.arrowGame, -360, MovingObstacle.scale(levelController.screenHeight, 87) - levelController.arrowGame.enemyImageA.getHeight(), 0);
                levelController.arrowGame.enemies[4] = new EnemyFish(levelController.arrowGame.enemyImageA, levelController.arrowGame.enemyImageB, levelController.arrowGame.enemyImageC, levelController.arrowGame, -360, MovingObstacle.scale(levelController.screenHeight, 87) - levelController.arrowGame.enemyImageA.getHeight()*2, 0);
                levelController.arrowGame.enemies[5] = new EnemyFish(levelController.arrowGame.enemyImageA, levelController.arrowGame.enemyImageB, levelController.arrowGame.enemyImageC, levelController.arrowGame, 0, MovingObstacle.scale(levelController.screenHeight, 87) - levelController.arrowGame.enemyImageA.getHeight(), 0);
                levelController.arrowGame.remainingArrows=8;

            } else if (levelController.level == 9) {
                levelController.arrowGame.enemies[0] = new EnemyFish(levelController.arrowGame.enemyImageA, levelController.arrowGame.enemyImageB, levelController.arrowGame.enemyImageC, levelController.arrowGame, 720, MovingObstacle.scale(levelController.screenHeight, 87) - levelController.arrowGame.enemyImageA.getHeight(), 1);
                levelController.arrowGame.enemies[1] = new EnemyFish(levelController.arrowGame.enemyImageA, levelController.arrowGame.enemyImageB, levelController.arrowGame.enemyImageC, levelController.arrowGame, 720, MovingObstacle.scale(levelController.screenHeight, 87) - levelController.arrowGame.enemyImageA.getHeight()*2, 1);
                levelController.arrowGame.enemies[2] = new EnemyFish(levelController.arrowGame.enemyImageA, levelController.arrowGame.enemyImageB, levelController.arrowGame.enemyImageC, levelController.arrowGame, 334, MovingObstacle.scale(levelController.screenHeight, 87) - levelController.arrowGame.enemyImageA.getHeight(), 1);
                levelController.arrowGame.enemies[3] = new EnemyFish(levelController.arrowGame.enemyImageA, levelController.arrowGame.enemyImageB, levelController.arrowGame.enemyImageC, levelController.arrowGame, -360, MovingObstacle.scale(levelController.screenHeight, 87) - levelController.arrowGame.enemyImageA.getHeight(), 0);
                levelController.arrowGame.enemies[4] = new EnemyFish(levelController.arrowGame.enemyImageA, levelController.arrowGame.enemyImageB, levelController.arrowGame.enemyImageC, levelController.arrowGame, -360, MovingObstacle.scale(levelController.screenHeight, 87) - levelController.arrowGame.enemyImageA.getHeight()*2, 0);
                levelController.arrowGame.enemies[5] = new EnemyFish(levelController.arrowGame.enemyImageA, levelController.arrowGame.enemyImageB, levelController.arrowGame.enemyImageC, levelController.arrowGame, 0, MovingObstacle.scale(levelController.screenHeight, 87) - levelController.arrowGame.enemyImageA.getHeight(), 0);
                levelController.arrowGame.obstacles[0] = new MovingObstacle(levelController.arrowGame.boxImage, levelController.arrowGame.box2Image, levelController.arrowGame.animationSprite,levelController.arrowGame,3,-150, MovingObstacle.scale(levelController.screenHeight, 87) - levelController.arrowGame.boxImage.getHeight(),-1,1,-2,-3);
                levelController.arrowGame.obstacles[1] = new MovingObstacle(levelController.arrowGame.boxImage, levelController.arrowGame.box2Image, levelController.arrowGame.animationSprite,levelController.arrowGame,3,550, MovingObstacle.scale(levelController.screenHeight, 87) - levelController.arrowGame.boxImage.getHeight(),-1,1,-2,-3);
                levelController.arrowGame.remainingArrows=12;
            }

            initialized=1;
        }
        // Shifts the world so bowX appears at screen centre, within the clamps in translateView;
        // everything up to the matching call below is drawn in world coordinates.
        translateView(g, screenWidth/2, 1);
        {
            // Three copies of the background, at its own width to the left and right, cover the
            // whole scrolling range.
            g.drawImage(background, 0, 0, Graphics.TOP | Graphics.LEFT);
            g.drawImage(background, background.getWidth(), 0, Graphics.TOP | Graphics.LEFT);
            g.drawImage(background, -background.getWidth(), 0, Graphics.TOP | Graphics.LEFT);

            // Set a color for any additional text or graphics

            g.setColor(0x000000);

            // Draw the bow
            g.drawImage(bow, startX, startY, Graphics.TOP | Graphics.LEFT);

            // Draw the current frame of the bow
            g.drawImage(bowFrame, startX, startY, Graphics.TOP | Graphics.LEFT);

            // Draw the arrow while it is in flight
            if (arrowInFlight == 1) {
                // The arrow image is re-rotated on each frame, so the sprite has to take the new
                // image before it is drawn.
                arrowSprite.setImage(arrow, arrow.getWidth(), arrow.getHeight());
                arrowSprite.setRefPixelPosition(bowX, bowY); // Keep the Sprite position synchronized
                arrowSprite.paint(g); // Draw the rotated Sprite
            }
            // The loop skips index 0, so the first point recorded after launch is never drawn.
            int length = trailXs.size();
            for (int i = 0; i < length; i++) {
                if (i > 0) {
                    g.fillArc(Integer.parseInt(trailXs.elementAt(i).toString()), Integer.parseInt(trailYs.elementAt(i).toString()), 4, 4, 0, 360);

                }
            }
            // Each live enemy is drawn and then tested against the arrow sprite in the same pass,
            // so a hit takes effect in the frame where it is drawn.
            for (int i = 0; i < enemies.length; i++) {
                if (enemies[i] != null ){
                    enemies[i].paint(g);
                    checkCollision(i);
                }

                if (i < obstacles.length && obstacles[i]!=null){
                    obstacles[i].paint(g);
                }

            }

        }

        // Undoes the shift so the HUD and touch keys are drawn in screen coordinates. It only
        // cancels exactly because nothing between the two calls changes rotation, bowX,
        // arrowInFlight or the facing flags.
        translateView(g, screenWidth/2, -1);
        // The view pans 5 pixels per frame within limits. With a 240-wide screen, bowX stays above
        // -280 going left and below 680 going right.
        if (leftKeyState == 1 && bowX > -(400 - screenWidth / 2)) {
            bowX -= 5;  // Move bow left
        } else if (rightKeyState == 1 && bowX < 800 - screenWidth / 2) {
            bowX += 5;  // Move bow right
        }
        // After a release bowX steps back by 5 toward screenWidth / 2, but only while aiming. A
        // shot can start only once it lands exactly on that centre.
        if (leftKeyState == 2 && bowX < screenWidth / 2 && arrowInFlight == 0) {
            bowX += 5;  // Return bow toward the centre
        } else if (rightKeyState == 2 && bowX > screenWidth / 2 && arrowInFlight == 0) {
            bowX -= 5;  // Return bow toward the centre
        }
        // Rotate the bow and arrow
        if (rotateDownKey == 1 && arrowInFlight == 0) {
            // Rotation is absolute, and the images are rebuilt from the originals each step rather
            // than turning the previous result again.
            rotation += 5;  // Rotate clockwise
            angle+=5;
            arrow = MovingObstacle.rotate(arrowOriginal, rotation);
            bow = MovingObstacle.rotate(bowOriginal, rotation);
            bowFrame = MovingObstacle.rotate(bowFrames[bowFrameIndex], rotation);
        } else if (rotateUpKey == 1 && arrowInFlight == 0) {
            rotation -= 5;  // Rotate counterclockwise
            angle-=5;
            arrow = MovingObstacle.rotate(arrowOriginal, rotation);
            bow = MovingObstacle.rotate(bowOriginal, rotation);
            bowFrame = MovingObstacle.rotate(bowFrames[bowFrameIndex], rotation);

        } else if (shootRequested == 1) {
            // Charging runs only when no rotate key is held, because it is the last branch of this
            // chain.
            if (bowFrameIndex < 5-1 && frameCounter == 6) {
                bowFrameIndex++;
                bowFrame = MovingObstacle.rotate(bowFrames[bowFrameIndex], rotation);
                frameCounter = -1;

            }
            frameCounter++;
            // The value reached here at release is the launch speed. Holding fire for 20 frames,
            // for example, gives 4 + 20 × 0.5 = 14.
            if(speed<30) {
                speed+=0.5f;
            }
        }
        // The arrow moves while it is in flight, not stopped by a hit, and its top is at or above
        // half a bow height over the baseline row. Once it drops past that row it stays where it
        // is, still counted as in flight.
        if (bowY <= MovingObstacle.scale(screenHeight, 87) - bow.getHeight() / 2 && arrowInFlight == 1 && !arrowHit) {
            // The compound assignments truncate to int. At speed 4 and angle 135, cos gives about
            // -0.707, so bowX becomes (int)(bowX + 2.83), a gain of 2 for a positive bowX; bowY
            // loses 2 in the same way, moving the arrow up.
            bowX -= speed * Math.cos(Math.toRadians(angle));
            bowY -= speed * Math.sin(Math.toRadians(angle));

            // This uses rotation from before this frame's tilt, so the image trails the direction
            // by one step.
            arrow = MovingObstacle.rotate(arrowOriginal, rotation);
            // The tilt is applied only if the arrow is still above the row after this step.
            // Rightward flights turn 2 degrees a frame toward 270 and leftward ones 1 degree
            // toward -90, so both curve downward; from 135 a flight is level after about 23
            // frames.
            if (bowY <= MovingObstacle.scale(screenHeight, 87) - bow.getHeight() / 2) {
                if (angle <= 270 && angle >= 90 && fixedAngle == 0) {
                    angle += 2;
                    rotation += 2;
                } else if (angle < 90 && angle > -90 && fixedAngle == 0) {
                    angle -= 1;
                    rotation -= 1;
                }
            }
        }
        // Exactly one flag is 1 after this block.
        if (angle >= 90) {
            facingRight = 1;
            facingLeft = 0;
        } else if (angle < 90) {
            facingLeft = 1;
            facingRight = 0;
        }
        // While aiming, the angle is wrapped by a full turn to stay within -90..270, and rotation
        // with it, so the images keep matching the flight direction.
        if (arrowInFlight == 0) {
            // For example, rotating up to -95 wraps angle to 265, which points the same way.
            if (angle < -90) {
                angle += 360;
                rotation += 360;
            } else if (angle > 270) {
                angle -= 360;
                rotation -= 360;
            }
        }
        // One trail point per flight frame, offset by half the arrow height on both axes. Once the
        // arrow has stopped, its point repeats the last one and is not added again.
        int x = bowX + arrow.getHeight() / 2;
        int y = bowY + arrow.getHeight() / 2;
        // The string form of the new point is compared with the last stored one.
        if (arrowInFlight == 1 && (trailXs.isEmpty()
                || !trailXs.lastElement().equals(x + "") || !trailYs.lastElement().equals(y + ""))) {
            trailXs.addElement(x + "");
            trailYs.addElement(y + "");
        }
        // Drawn only when touch play is on; these positions line up with the touch zones tested in
        // pointerPressed.
        if (GameOptions.touchControls) {

            g.drawImage(leftKeyImage, 0, screenHeight - MovingObstacle.scale(screenHeight, 20), Graphics.LEFT | Graphics.BOTTOM);

            g.drawImage(rightKeyImage, screenWidth, screenHeight - MovingObstacle.scale(screenHeight, 20), Graphics.RIGHT | Graphics.BOTTOM);
            g.drawImage(upKeyImage,  MovingObstacle.scale(screenWidth, 37),  MovingObstacle.scale(screenHeight, 90), Graphics.HCENTER | Graphics.VCENTER);

            g.drawImage(downKeyImage,  MovingObstacle.scale(screenWidth, 62),  MovingObstacle.scale(screenHeight, 90), Graphics.HCENTER | Graphics.VCENTER);
        }
        g.setColor(0x0000ff);
        // Both lines sit just below hudY, 15 pixels apart, in screen coordinates.
        g.drawString("Saved Men:"+savedMen, 0, hudY+10, Graphics.LEFT | Graphics.TOP);
        g.drawString("Remaining arrows:"+remainingArrows, 0, hudY+25, Graphics.LEFT | Graphics.TOP);
        // Each target equals the number of enemies the setup block spawns for that level, so every
        // man must be saved; level 9 leads to gameWonScreen instead of levelClearScreen.
        levelController.level = GameConfig.level;
        if (levelController.level == 0) {
            if (levelController.arrowGame.savedMen == 1) {
                levelController.host.currentScreen = levelController.host.levelClearScreen;

            }
        } else if (levelController.level == 1) {
            if (levelController.arrowGame.savedMen == 2) {
                levelController.host.currentScreen = levelController.host.levelClearScreen;

            }
        } else if (levelController.level == 2) {
            if (levelController.arrowGame.savedMen == 3) {
                levelController.host.currentScreen = levelController.host.levelClearScreen;


            }
        } else if (levelController.level == 3) {
            if (levelController.arrowGame.savedMen == 3) {
                levelController.host.currentScreen = levelController.host.levelClearScreen;
            }
        } else if (levelController.level == 4) {
            if (levelController.arrowGame.savedMen == 4) {
                levelController.host.currentScreen = levelController.host.levelClearScreen;
            }
        } else if (levelController.level == 5) {
            if (levelController.arrowGame.savedMen == 4) {
                levelController.host.currentScreen = levelController.host.levelClearScreen;
            }
        } else if (levelController.level == 6) {
            if (levelController.arrowGame.savedMen == 2) {
                levelController.host.currentScreen = levelController.host.levelClearScreen;
            }
        } else if (levelController.level == 7) {
            if (levelController.arrowGame.savedMen == 3) {
                levelController.host.currentScreen = levelController.host.levelClearScreen;
            }
        } else if (levelController.level == 8) {
            if (levelController.arrowGame.savedMen == 6) {
                levelController.host.currentScreen = levelController.host.levelClearScreen;
            }
        } else if (levelController.level == 9) {
            if (levelController.arrowGame.savedMen == 6) {
                levelController.host.currentScreen = levelController.host.gameWonScreen;
            }
        }
        // This check runs after the level check, so if both hold in one frame the game-over screen
        // is the one left set.
        if(remainingArrows <= 0){
            host.currentScreen = host.gameOverScreen;
        }
    }

    // Arrow against one enemy: cutting the rope frees the man, the stand stops the arrow, hitting the man ends the game.
    private void checkCollision(int index) {
        // Only one part can register per enemy per frame, tested rope first. Cutting a rope does
        // not set arrowHit, so one arrow can go on to cut further ropes.
        if (arrowSprite.collidesWith(enemies[index].ropeSprite, true)) {
            enemies[index].ropeCut = true;
        } else if (arrowSprite.collidesWith(enemies[index].standSprite, true)) {
            arrowHit = true;
        } else if (arrowSprite.collidesWith(enemies[index].manSprite, true)) {
            host.currentScreen = host.gameOverScreen;
            arrowHit = true;
        }
    }

    /**
     * side is +1 before drawing the world and -1 after. Past rotation 90, or in flight with
     * facingRight set, the offset stops at the right limit. Otherwise it stops at the left limit.
     * At exactly rotation 90 while aiming, neither branch runs and no shift is applied.
     */
    private void translateView(Graphics g, int x, int side) {                       //it translates an screen in side way based on the user input.

        // For example, with a 240-wide screen (x = 120), rotation past 90 and bowX = 300, the
        // shift is 120 - 300 = -180, putting the arrow at screen centre. For bowX = 700 it stops
        // at 120 - 680 = -560.
        if (rotation > 90 || (arrowInFlight == 1 && facingRight == 1)) {
            if (bowX < 800 - screenWidth / 2) {
                g.translate(side * (x - bowX), 0);

            } else {
                g.translate(side * (x - (800 - screenWidth / 2)), 0);
            }
        }
          else if (rotation < 90 || (arrowInFlight == 1 && facingLeft == 1)) {
            // For example, with a 240-wide screen and bowX = -300, the shift is held at 120 + 280
            // = 400, so the view goes no further left than world x -400.
            if (bowX > -(400 - screenWidth / 2)) {
                g.translate(side * (x - bowX), 0);

            } else {
                g.translate(side * (x - -(400 - screenWidth / 2)), 0);
            }
        }

    }

    /**
     * Turns a touch into one of the key codes keyPressed handles: left and right edge strips above
     * the bottom band, two lower quarter-width zones for rotating, and fire everywhere else.
     */
    protected final void pointerPressed(int x, int y) {

        // The edge strips are as wide as one key image is tall. Touches on the lower part of an
        // edge fall through to the tests below.
        if (x < rightKeyImage.getHeight() && y < screenHeight - MovingObstacle.scale(screenHeight, 20)){ // Left edge
            keyPressed(-3);
        } else if (x > screenWidth - rightKeyImage.getHeight() && y < screenHeight - MovingObstacle.scale(screenHeight, 20)){ // Right edge
            keyPressed(-4);
        } else if (x > screenWidth / 4 && x < screenWidth / 2 && y > MovingObstacle.scale(screenHeight, 80)) { // Lower area, left of centre
            // For a 240-wide screen this zone is 60 < x < 120 and the next is 120 < x < 180. A
            // touch exactly at x = 120 falls through to fire.
            keyPressed(-1);
        } else if (x > screenWidth / 2 && x < screenWidth - screenWidth/4 && y > MovingObstacle.scale(screenHeight, 80)){
            keyPressed(-2);
        }else {
            // Any touch outside the four zones counts as fire.
            keyPressed(-5);
        }

    }

    /**
     * Uses the same zones as pointerPressed. keyReleased clears movement and rotation for any
     * code, but launches only on -5, so a charge started by a touch keeps going until a release
     * lands in the fire zone.
     */
    protected final void pointerReleased(int x, int y) {
        if (x < rightKeyImage.getHeight() && y < screenHeight - MovingObstacle.scale(screenHeight, 20)){ // Left edge
            keyReleased(-3);
        } else if (x > screenWidth - rightKeyImage.getHeight() && y < screenHeight - MovingObstacle.scale(screenHeight, 20)){ // Right edge
            keyReleased(-4);
        } else if (x > screenWidth / 4 && x < screenWidth / 2 && y > MovingObstacle.scale(screenHeight, 80)) { // Lower area, left of centre
            keyReleased(-1);
        } else if (x > screenWidth / 2 && x < screenWidth - screenWidth/4 && y > MovingObstacle.scale(screenHeight, 80)){
            keyReleased(-2);
        }
        else {
            keyReleased(-5);
        }



    }

    /**
     * Only records intent in flags or sets angle; paint applies the movement on its next call.
     */
    protected final void keyPressed(int keyCode) {

        switch (keyCode) {
          // Sets the flight angle and locks it for the rest of this shot. rotation and the images
          // are left as they are. fixedAngle is cleared by resetShot.
          case Canvas.KEY_NUM1:
          {
              // Prints the angle before and after it is set to 135.
              System.out.println("ONE_KEY" + "ONE_KEY" + "ONE_KEY" + "ONE_KEY" + "ONE_KEY" + "ONE_KEY");
              System.out.println("angel_for_Movement-=========" + angle);
              angle=135;
              System.out.println("angel_for_Movement-=========" + angle);

                fixedAngle = 1;
              break;
          }
            // Pan keys are ignored once the arrow has left the bow.
            case -4:
                if (arrowInFlight == 0) {
                    rightKeyState = 1;  // Bow moves right
                }

                break;

            case -3:
                if (arrowInFlight == 0) {
                    leftKeyState = 1;  // Bow moves left
                }

                break;

            case -5:
                // Charging can start only with the arrow on the bow and the view back at centre.
                // Any other fire press takes the next branch.
                if (arrowInFlight == 0 && bowX == screenWidth / 2) {
                    shootRequested = 1;  // Start shooting when key is pressed
                    arrowHit = false;
                }
                else {
                    // Pressing fire while an arrow is out, or while the view is off centre, brings
                    // the arrow back to the bow and costs one arrow.
                    resetShot();
                    remainingArrows -= 1;

                }
                break;

            // Rotate flags are set even during flight, but paint only rotates while the arrow is
            // on the bow.
            case -2:
                rotateDownKey = 1;  // Rotate down
                break;

            case -1:
                rotateUpKey = 1;  // Rotate up
                break;
        }
    }

    /**
     * Puts the arrow back on the bow at the starting angle of 180, horizontal and to the right,
     * with the images, charge frame, speed and position reset. It leaves the trail and
     * shootRequested as they are.
     */
    private void resetShot() {
        arrowInFlight = 0;  // Arrow is back on the bow
        rotation = 0;
        angle = 180;
        // Rotating by 0 brings back the unturned images, so bowY below uses the height of the
        // unrotated arrow.
        arrow = MovingObstacle.rotate(arrowOriginal, rotation);
        bow = MovingObstacle.rotate(bowOriginal, rotation);
        bowFrameIndex=0;
        frameCounter=0;
        bowFrame = MovingObstacle.rotate(bowFrames[bowFrameIndex], rotation);
        bowX = screenWidth/ 2;
        startX=bowX;
        // Matches the constructor's starting row, so every shot starts from the same point.
        bowY= MovingObstacle.scale(screenHeight, 87) - arrow.getHeight();
        startY = bowY;
        speed=4;
        // The sprite goes back to the bow's position, so collision tests between shots use the
        // starting point.
        arrowSprite.setPosition(startX,startY);
        arrowHit=false;
        fixedAngle = 0;
    }

    /**
     * Every release, of any key, stops panning and rotating. The two pan states become 2, so paint
     * then steers bowX back toward the centre.
     */
    protected final void keyReleased(int keyCode) {
        rightKeyState = 2;  // Bow returns toward the centre
        leftKeyState = 2;  // Bow returns toward the centre
        rotateDownKey = 0;
        rotateUpKey = 0;

        switch (keyCode) {

            case -5:
                // Launches only if the fire press started charging and the view is still centred;
                // the speed reached while charging is kept.
                if (arrowInFlight == 0 && shootRequested == 1 && arrowInFlight == 0 && bowX == screenWidth / 2) {
                    arrowInFlight = 1;  // Arrow is now in flight
                    shootRequested = 0;  // Reset shoot request

                    // Plays the sound loaded at construction when the arrow leaves the bow.
                    sound.play(sound.player, 1);
                    // Clears the old trail, so only the new flight's points are drawn.
                    trailXs.removeAllElements();
                    trailYs.removeAllElements();
                }
                break;
        }
    }
}
