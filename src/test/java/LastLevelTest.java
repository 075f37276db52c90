import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 10: level 11, the last, done: its stage message, the final screen with the score, then the menu. */
public class LastLevelTest extends GameTest {
    @Test
    public void theLastLevelEndsOnTheFinalScreen() throws Exception {
        // Starts with 500 so a higher score shows the time left was added.
        continueAt(11, 500);
        Scenery level = playing();
        findAll(level);
        dismiss(36);
        // State 6 is the final screen.
        waitFor("the final screen", () -> intField(level, "state") == 6 && level.isActive());
        assertTrue(StartupScreen.money > 500);
        waitFor("the menu", () -> menuShows(0));
    }
}
