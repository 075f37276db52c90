import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Job 7: Continue starts at the saved level with the saved score; from level 2 on a miss costs time. */
public class ContinueTest extends GameTest {
    @Test
    public void continueStartsAtTheSavedLevelWithTheSavedScore() throws Exception {
        continueAt(5, 1234);
        dismiss(31);
        Scenery level = playing();
        assertEquals(5, StartupScreen.level);
        assertEquals(1234, StartupScreen.money);

        // Starts from a fresh frame so the timer read and the miss fall near the frame's start.
        int frame = level.frameCounter;
        waitFor("a new frame", () -> level.frameCounter != frame);
        Thread.sleep(20);
        int timer = intField(level, "timer");
        key(FIRE);
        assertEquals(1, ((Shot[]) field(level, "impact"))[0].active);
        // Integer division: 5 / 2 is 2, so (5 + 1) * 2 = 12.
        assertEquals("a miss on level 5 costs (5 + 1) * (5 / 2)", timer - 12, intField(level, "timer"));
    }
}
