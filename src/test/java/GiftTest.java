import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class GiftTest {

    @Test
    public void santaCollectsAGiftHeTouchesAndTheCountFollows() throws Exception {
        //first level: gifts 0 and 8 stand on platform 1, next to platform 0 toward -x
        Game.bootToLevel(0);
        assertFalse(SantaGameCanvas.gifts[0].collected);
        //270 degrees: the walk goes toward -x
        SantaGameCanvas.cameraYaw = 3159;
        Game.hold(Game.UP, 8);
        assertTrue(SantaGameCanvas.gifts[0].collected);
        assertTrue(SantaGameCanvas.gifts[8].collected);
        assertEquals(2, SantaGameCanvas.player.giftCount);
        Game.tick(10);
        assertEquals("a gift counts once", 2, SantaGameCanvas.player.giftCount);
    }

    @Test
    public void giftsHighAboveTheRouteAreWithinAJumpAndANewGameBringsThemBack() throws Exception {
        //first level: gifts 5 and 10 hang at y 68 and 136 between platforms 9 and 10
        Game.bootToLevel(0);
        Game.standOn(9);
        Game.jump(15);
        assertTrue(SantaGameCanvas.gifts[5].collected);
        assertTrue(SantaGameCanvas.gifts[10].collected);
        assertTrue("landed on platform 10", SantaGameCanvas.platforms[10].scrolling);
        SantaGameCanvas.newGame();
        assertFalse(SantaGameCanvas.gifts[10].collected);
        assertEquals(0, SantaGameCanvas.player.giftCount);
    }
}
