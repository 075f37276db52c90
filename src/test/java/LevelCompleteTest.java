import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 6: three found, the time left turns into score and the next level follows; only after a stage's last level the save question stores level and score. */
public class LevelCompleteTest extends GameTest {
    @Test
    public void completedLevelsScoreAndTheStagesLastOneSaves() throws Exception {
        Scenery level = newGame();
        findAll(level);
        // Message 37 follows every completed level.
        dismiss(37);
        assertEquals(1, StartupScreen.level);
        int score = StartupScreen.money;
        assertTrue("the time left turns into score", score > 0);

        // The same Scenery object runs level 1, so the reference from newGame still works.
        playing();
        assertEquals("level 0 ends no stage: nothing is saved", "0", new String(SaveData.read(0)));
        findAll(level);
        // Level 1 ends a stage: message 33 comes before 37.
        dismiss(33);
        dismiss(37);
        waitFor("the save question", () -> menuShows(8));
        key(FIRE);
        waitFor("the next stage's intro", () -> messageShows(30));
        // The saved level is the next one to play.
        assertEquals("2", new String(SaveData.read(0)));
        assertEquals(Integer.toString(StartupScreen.money), new String(SaveData.read(1)));
        assertTrue(StartupScreen.money > score);
    }
}
