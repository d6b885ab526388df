/*
 * Boots into levels and holds keys to check walking along the camera's facing, jumping across
 * platforms, riding a moving platform, being stopped by a platform's side, and crouching.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class WalkAndJumpTest {

    @Test
    public void santaWalksTheWayTheCameraFacesJumpsToTheNextPlatformAndRidesAMovingOne() throws Exception {
        //third level: platform 1 lies 204 ahead of platform 0, the widest hop; platform 2 moves
        Game.bootToLevel(2);
        Player santa = SantaGameCanvas.player;
        Game.hold(Game.UP, 2);
        // With the camera unturned, two held frames of up move Santa 16 along z and none along x.
        assertEquals(16, santa.getZ());
        assertEquals(0, santa.getX());
        //left turns the camera and the walk toward +x
        Game.hold(Game.LEFT, 8);
        assertTrue(SantaGameCanvas.cameraYaw > 0);
        Game.hold(Game.UP, 2);
        assertTrue(santa.getX() > 0);

        // Resetting the yaw points the walk and jump back along z toward platform 1.
        SantaGameCanvas.cameraYaw = 0;
        Game.standOn(0);
        Game.jump(24);
        assertTrue("landed on platform 1", SantaGameCanvas.platforms[1].scrolling);
        assertEquals(52, santa.getY());

        Game.standOn(2);
        Platform moving = SantaGameCanvas.platforms[2];
        // Santa's offset from the moving platform should stay the same after twenty ticks if he is
        // carried.
        int offset = santa.getX() - moving.getX();
        Game.tick(20);
        assertTrue(moving.getX() != 0);
        assertEquals("carried along", offset, santa.getX() - moving.getX());
        assertFalse(SantaGameCanvas.platforms[0].scrolling);
    }

    @Test
    public void aSideHitOnAPlatformStopsTheWalk() throws Exception {
        //first level: platform 3 stands 68 ahead of platform 0 at the same height
        Game.bootToLevel(0);
        Player santa = SantaGameCanvas.player;
        santa.aabbBody.setPosition(0, 0, 31);
        Game.hold(Game.UP, 1);
        // Up does not advance Santa past z 31, and his y drops below 0.
        assertEquals(31, santa.getZ());
        assertTrue(santa.getY() < 0);
    }

    @Test
    public void downCrouchesSantaInPlaceAndEasesTheCameraIn() throws Exception {
        Game.bootToLevel(0);
        // Up stays pressed through the crouch, yet Santa's z remains 0.
        Game.canvas.keyPressed(Game.UP);
        Game.hold(Game.DOWN, 5);
        Game.canvas.keyReleased(Game.UP);
        assertEquals(0, SantaGameCanvas.player.getZ());
        // Five frames of crouch pull the camera distance 10 below 320.
        assertEquals(320 - 10, SantaGameCanvas.cameraDistance);
    }
}
