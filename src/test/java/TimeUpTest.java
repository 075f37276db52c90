import org.junit.Test;

/** Job 8: when the time runs out, the time-up screen, then the menu. */
public class TimeUpTest extends GameTest {
    @Test
    public void timeUpShowsItsScreenThenTheMenu() throws Exception {
        // No key is pressed, so the time runs out.
        continueAt(11, 0);
        Scenery level = playing();
        // State 2 is the time-up screen.
        waitFor("the time-up screen", () -> intField(level, "state") == 2 && level.isActive());
        waitFor("the menu", () -> menuShows(0));
    }
}
