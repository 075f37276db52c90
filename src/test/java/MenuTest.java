import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 3: a key leaves the title; up and down turn the six-item menu, wrapping at both ends; fire chooses. */
public class MenuTest extends GameTest {
    @Test
    public void aKeyLeavesTheTitleAndTheMenuTurnsBothWays() throws Exception {
        key(FIRE);
        waitFor("the title", () -> menuShows(0));
        // started stays false on the title until a key is pressed.
        assertFalse(StartupScreen.started);
        GameMenu menu = StartupScreen.menu;
        // Any key starts; star is used here.
        key(STAR);
        assertTrue(StartupScreen.started);
        assertEquals(0, intField(menu, "selected"));
        key(UP); // at once, before the menu is first drawn
        // Up from item 0 wraps to item 5.
        waitFor("the menu to turn up from the first item to the last", () -> intField(menu, "selected") == 5);
        key(DOWN);
        waitFor("the menu to turn down from the last item to the first", () -> intField(menu, "selected") == 0);
        choose(2);
        waitFor("the help", () -> menuShows(2));
        assertEquals(0, intField(menu, "contentScroll"));
    }
}
