import org.junit.Test;
import org.microemu.MIDletBridge;

/** Job 11: the menu's Exit item ends the MIDlet. */
public class ExitTest extends GameTest {
    @Test
    public void theExitItemEndsTheMidlet() throws Exception {
        toMenu();
        // Item 5, the last of six, is Exit.
        choose(5);
        waitFor("the MIDlet to end", () -> top() == null && MIDletBridge.getMIDletContext(AppLink.instance) == null);
    }
}
