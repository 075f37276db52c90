import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Job 9: releasing F1 in a level asks whether to play on: Yes plays the same level on, No goes back to the menu. */
public class PauseTest extends GameTest {
    @Test
    public void releasingF1PausesAndNoQuits() throws Exception {
        Scenery level = newGame();
        // The pause follows the release, which key sends right after the press.
        key(SOFT1);
        waitFor("the pause question", () -> menuShows(5));
        key(FIRE);
        // Yes returns to the same Scenery object, not a new level.
        assertEquals(level, playing());
        assertEquals(0, StartupScreen.level);

        key(SOFT1);
        waitFor("the pause question", () -> menuShows(5));
        // Down moves from Yes to No.
        key(DOWN);
        key(FIRE);
        waitFor("the menu", () -> menuShows(0));
    }
}
