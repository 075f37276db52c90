/*
 * Walks the help and about pages from the main menu. On help, holding up must scroll the content
 * to its computed end, and holding down must bring it back to 0; fire then returns to the menu.
 * About (item 3) is left with F1.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 4: Help and About show their texts, scrolled while up or down is held, between 0 and the end; fire or F1 goes back. */
public class HelpAboutTest extends GameTest {
    @Test
    public void helpAndAboutScrollWithinTheirTextAndGoBack() throws Exception {
        toMenu();
        GameMenu menu = StartupScreen.menu;
        choose(2);
        waitFor("the help", () -> menuShows(2));
        // The scroll limit the test expects: the content height less half the list height.
        int end = intField(menu, "contentHeight") - intField(menu, "listHeight") / 2;
        assertTrue("the help text is long enough to scroll", end > 0);
        canvas.keyPressed(UP);
        waitFor("the help to scroll to its end", () -> intField(menu, "scrollDir") == 0);
        canvas.keyReleased(UP);
        assertEquals(end, intField(menu, "contentScroll"));
        canvas.keyPressed(DOWN);
        waitFor("the help to scroll back to its start", () -> intField(menu, "scrollDir") == 0);
        canvas.keyReleased(DOWN);
        assertEquals(0, intField(menu, "contentScroll"));
        key(FIRE);
        waitFor("the menu", () -> menuShows(0));

        choose(3);
        waitFor("the about text", () -> menuShows(1));
        key(SOFT1);
        waitFor("the menu", () -> menuShows(0));
    }
}
