import org.junit.Test;
import org.microemu.MIDletBridge;

/** Job 11: F1 (like *) in the main menu ends the MIDlet too. */
public class ExitBySoftKeyTest extends GameTest {
    @Test
    public void f1InTheMenuEndsTheMidlet() throws Exception {
        toMenu();
        key(SOFT1);
        // Ended means no screen is left and MicroEmulator holds no context.
        waitFor("the MIDlet to end", () -> top() == null && MIDletBridge.getMIDletContext(AppLink.instance) == null);
    }
}
