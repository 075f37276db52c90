/*
 * Checks how the sound question sets Clock's static flags. Answering Yes at start turns sound and
 * music on and starts the menu music. Choosing item 4 and moving right to No turns both off and
 * clears the music. Asking again starts on Yes, so fire alone turns sound back on.
 */
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 2: the sound question, at start and from the menu's Sound item. */
public class SoundTest extends GameTest {
    @Test
    public void yesTurnsSoundAndMusicOnAndNoTurnsThemOff() throws Exception {
        toMenu();
        assertTrue((Boolean) field(Clock.class, "soundEnabled"));
        assertTrue((Boolean) field(Clock.class, "musicEnabled"));
        assertNotNull("the menu music plays", field(Clock.class, "music"));

        choose(4);
        waitFor("the sound question", () -> menuShows(6));
        // Right moves the choice from Yes to No.
        key(RIGHT);
        key(FIRE);
        waitFor("the menu", () -> menuShows(0));
        assertFalse((Boolean) field(Clock.class, "soundEnabled"));
        assertFalse((Boolean) field(Clock.class, "musicEnabled"));
        assertNull(field(Clock.class, "music"));

        choose(4);
        waitFor("the sound question, again on Yes", () -> menuShows(6));
        key(FIRE);
        waitFor("the menu", () -> menuShows(0));
        assertTrue((Boolean) field(Clock.class, "soundEnabled"));
    }
}
