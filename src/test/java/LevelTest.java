/*
 * Plays level 0 of a new game by keys, starting from score 0. The timer falls, key '3' moves the
 * cursor up and right, and holding left wraps it to boardX plus one tile width. A fire there
 * starts the first miss animation and flashes the time bar, and finding difference 0 sets only the
 * first found flag and its mark.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 5: New game, one level: the time runs, the cursor moves and wraps, a miss plays the miss animation, fire on a difference marks it. */
public class LevelTest extends GameTest {
    @Test
    public void newGamePlaysALevel() throws Exception {
        Scenery level = newGame();
        assertEquals(0, StartupScreen.level);
        assertEquals(0, StartupScreen.money);
        int timer = intField(level, "timer");
        waitFor("the time to run", () -> intField(level, "timer") < timer);

        Player cursor = (Player) field(level, "gato");
        int x = cursor.x;
        int y = cursor.y;
        canvas.keyPressed('3');
        waitFor("the cursor to move up and right", () -> cursor.x > x);
        canvas.keyReleased('3');
        // The x gain equals the y loss, so '3' moves both axes by the same amount.
        assertEquals(cursor.x - x, y - cursor.y);
        canvas.keyPressed(LEFT);
        waitFor("the cursor to wrap at the picture's left edge", () -> cursor.x > x + 5);
        canvas.keyReleased(LEFT);
        assertEquals(intField(level, "boardX") + Scenery.tileW, cursor.x);

        key(FIRE);
        Shot[] misses = (Shot[]) field(level, "impact");
        assertEquals("a miss plays the miss animation", 1, misses[0].active);
        assertTrue("a miss flashes the time bar", (Boolean) field(level, "parpadea"));

        find(level, 0);
        assertArrayEquals(new int[] {1, 0, 0}, (int[]) field(level, "alcanzadas"));
        assertEquals(1, ((Shot[]) field(level, "rayas"))[0].active);
    }
}
