import javax.microedition.lcdui.Graphics;

/**
 * Santa: walks, jumps, rides the platforms and collects gifts
 */
public final class Player extends Entity {
    //Lives at the start of a level
    private static final int LIVES = 3;
    //Walking speed in tenths of a unit per tick
    private static final int WALK_SPEED = 80;
    //Upward speed of a jump in tenths of a unit per tick
    private static final int JUMP_SPEED = 120;
    //Speed that gravity takes each tick, in tenths of a unit
    private static final int GRAVITY = 10;
    //Below this height Santa has fallen under the enemies, which lie at y -68
    private static final int FALL_LIMIT = -136;

    //Velocity in tenths of a unit per tick
    public Vector3 velocity = new Vector3(0, 0, 0);
    //Collision box; the platforms move it and position follows it every tick
    public Entity aabbBody;
    //Lives left
    public int lives;
    //Gifts collected in this level
    public int giftCount;
    //Index of the platform Santa stands on, -1 while in the air
    private int standing = -1;

    public Player(int x, int y, int z) {
        super(x, y, z, 24, 48, 48, 0, 0, 0, 0, 0, 0);
        aabbBody = new Entity(x, y, z, 24, 48, 48, 0, 0, 0, 0, 0, 0);
    }

    //Prepares Santa for a level: all lives, no gifts, on the start platform
    public final void reset() {
        lives = LIVES;
        giftCount = 0;
        restart();
    }

    //Puts Santa on top of platform 0, which every level lays at the origin
    private void restart() {
        aabbBody.setPosition(0, restHeight(SantaGameCanvas.platforms[0]), 0);
        position.set(aabbBody.getX(), aabbBody.getY(), aabbBody.getZ());
        velocity.set(0, 0, 0);
        standing = -1;
    }

    //Moves Santa by the held keys and gravity; called once a tick after the platforms moved
    public final void updateMovement() {
        //Walks the way the camera faces; cameraYaw / 11.7 gives degrees
        if (SantaGameCanvas.upHeld && !isCrouching()) {
            int angle = (int) (SantaGameCanvas.cameraYaw / 11.7f);
            velocity.x = (int) (WALK_SPEED * sin(angle));
            velocity.z = (int) (WALK_SPEED * cos(angle));
        } else {
            velocity.x = 0;
            velocity.z = 0;
        }
        if (SantaGameCanvas.fireHeld && standing >= 0) {
            velocity.y = JUMP_SPEED;
        }
        //A side hit on a platform stops the move
        aabbBody.move(velocity.x / 10, 0, velocity.z / 10);
        if (hitPlatform() >= 0) {
            aabbBody.move(-velocity.x / 10, 0, -velocity.z / 10);
        }
        int oldY = aabbBody.getY();
        velocity.y -= GRAVITY;
        aabbBody.move(0, velocity.y / 10, 0);
        standing = hitPlatform();
        if (standing >= 0) {
            Platform platform = SantaGameCanvas.platforms[standing];
            if (oldY > platform.getY()) {
                aabbBody.setPosition(aabbBody.getX(), platform.getY() + restHeight(platform), aabbBody.getZ());
            } else {
                //Hit the platform from below
                aabbBody.setPosition(aabbBody.getX(), oldY, aabbBody.getZ());
                standing = -1;
            }
            velocity.y = 0;
        }
        //Only the platform Santa stands on carries him
        for (int i = 0; i < SantaGameCanvas.platforms.length; i++) {
            SantaGameCanvas.platforms[i].scrolling = i == standing;
        }
        position.set(aabbBody.getX(), aabbBody.getY(), aabbBody.getZ());

        for (int i = 0; i < SantaGameCanvas.gifts.length; i++) {
            Gift gift = SantaGameCanvas.gifts[i];
            if (!gift.collected && Entity.separationAxis(aabbBody, gift) == 0) {
                gift.collected = true;
                giftCount++;
            }
        }
        boolean hurt = aabbBody.getY() < FALL_LIMIT;
        for (int i = 0; i < SantaGameCanvas.enemies.length; i++) {
            hurt |= Entity.separationAxis(aabbBody, SantaGameCanvas.enemies[i]) == 0;
        }
        if (hurt) {
            loseLife();
        } else if (standing > 0 && SantaGameCanvas.platforms[standing].isCrouching()) {
            //The crouched platform at the end of the route finishes the level
            SantaGameCanvas.startLevel();
        }
    }

    //Height of Santa's centre above a platform's centre when he stands on it: one unit above the
    //top, where the boxes no longer overlap
    private int restHeight(Platform platform) {
        return (platform.size.y + size.y) / 2 + 1;
    }

    //Index of the first platform the box overlaps, or -1
    private int hitPlatform() {
        for (int i = 0; i < SantaGameCanvas.platforms.length; i++) {
            if (Entity.separationAxis(aabbBody, SantaGameCanvas.platforms[i]) == 0) {
                return i;
            }
        }
        return -1;
    }

    //Takes a life and puts Santa back on platform 0, on the last life too, so that no frame before
    //the next newGame() counts the fall again; with none left the game goes back to the main menu
    private void loseLife() {
        restart();
        if (--lives > 0) {
            return;
        }
        //As the pause menu's Main Menu does
        SantaGameCanvas.cameraDistance = 192;
        if (SantaGameCanvas.levelIndex != 0) {
            SoundManager.pause();
        }
        SantaGameCanvas.setScreenState(1);
    }

    //Sine of whole degrees 0-359, folded into the 0-90 degree table
    private static double sin(int degrees) {
        if (degrees <= 90) {
            return TrigTables.sinTable[degrees];
        } else if (degrees <= 180) {
            return TrigTables.sinTable[180 - degrees];
        } else if (degrees <= 270) {
            return -TrigTables.sinTable[degrees - 180];
        }
        return -TrigTables.sinTable[360 - degrees];
    }

    //Cosine of whole degrees 0-359, folded into the 0-90 degree table
    private static double cos(int degrees) {
        if (degrees <= 90) {
            return TrigTables.cosTable[degrees];
        } else if (degrees <= 180) {
            return -TrigTables.cosTable[180 - degrees];
        } else if (degrees <= 270) {
            return -TrigTables.cosTable[degrees - 180];
        }
        return TrigTables.cosTable[360 - degrees];
    }

    //Draws Santa with the Santa part, turned with the camera
    public final void updateAnimation(boolean draw) {
        if (draw) {
            super.placePart(0);
        }
    }

    //Draws the HUD: gifts collected, the level clock as m:ss and the lives left
    public final void draw(Graphics g) {
        long seconds = (System.currentTimeMillis() - SantaGameCanvas.gameStartTime) / 1000;
        String clock = seconds / 60 + (seconds % 60 < 10 ? ":0" : ":") + seconds % 60;
        SantaGameCanvas.drawNumber(String.valueOf(giftCount), g, 2, 2, 0);
        SantaGameCanvas.drawNumber(clock, g, SantaGameCanvas.screenWidth / 2, 2, 2);
        SantaGameCanvas.drawNumber(String.valueOf(lives), g, SantaGameCanvas.screenWidth - 2, 2, 4);
    }

    //Santa crouches while DOWN is held
    public final boolean isCrouching() {
        return SantaGameCanvas.downHeld;
    }

    public final boolean isMovingLeft() {
        return SantaGameCanvas.turnLeftHeld;
    }

    public final boolean isMovingRight() {
        return SantaGameCanvas.turnRightHeld;
    }
}
