import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Job 1: the MIDlet starts, a first run creates the two save records, the logo and the loading bar pass. */
public class StartTest extends GameTest {
    @Test
    public void firstRunCreatesTheSaveRecordsAndLoadsToTheSoundQuestion() throws Exception {
        // Memory RMS makes every run a first run, so both records start as "0".
        assertEquals(2, SaveData.count());
        assertEquals("0", new String(SaveData.read(0)));
        assertEquals("0", new String(SaveData.read(1)));
        // loadStep 3 is the end of loading.
        assertEquals(3, StartupScreen.loadStep);
        assertEquals("Turn the sound on?", Text.getText(16));
    }
}
