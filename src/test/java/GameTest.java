import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;
import java.util.function.IntSupplier;

import javax.microedition.lcdui.Display;

import org.junit.BeforeClass;
import org.microemu.app.Headless;

/** Starts the MIDlet in MicroEmulator's headless mode (a fresh one a test class: Surefire forks a JVM each) and drives it by keys. */
public abstract class GameTest {
    /**
     * Raw key codes as the canvas gets them; STAR 42 is the '*' character (Canvas.KEY_STAR).
     */
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT1 = -6, STAR = 42;
    static CanvasHost canvas;

    @BeforeClass
    public static void startMidlet() throws Exception {
        // The system class loader makes the test see the same static fields the MIDlet sets;
        // memory RMS makes every JVM start without save records.
        Headless.main(new String[] {"--usesystemclassloader", "--rms", "memory", "--device", "org/microemu/device/large/device.xml", "AppLink"});
        // The sound question is the first menu; once it shows, the canvas is current.
        waitFor("the sound question", () -> menuShows(6));
        canvas = (CanvasHost) Display.getDisplay(AppLink.instance).getCurrent();
    }

    static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        // Gives up after 30 seconds, polling every 5 ms.
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.sleep(5);
        }
    }

    static void key(int code) {
        canvas.keyPressed(code);
        canvas.keyReleased(code);
    }

    /** Answers the sound question with Yes and leaves the title for the main menu. */
    static void toMenu() throws InterruptedException {
        key(FIRE);
        waitFor("the title", () -> menuShows(0));
        // Any key leaves the title; fire is used here.
        key(FIRE);
    }

    /** Turns the main menu down to the item and fires on it. */
    static void choose(int item) throws InterruptedException {
        GameMenu menu = StartupScreen.menu;
        while (intField(menu, "selected") != item) {
            key(DOWN);
            // Waits until the turn ends before reading selected or pressing again.
            waitFor("the menu to turn", () -> intField(menu, "scrollDir") == 0);
        }
        key(FIRE);
    }

    /** New game from the start, through the instructions and the first stage's intro, to the running level 0. */
    static Scenery newGame() throws InterruptedException {
        toMenu();
        choose(0);
        dismiss(26);
        dismiss(29);
        return playing();
    }

    /** Stores a saved level and score in the game's records, then chooses Continue. */
    static void continueAt(int level, int score) throws Exception {
        // Records hold decimal text: record 0 the level, record 1 the score; Continue reads them,
        // so they must be written first.
        SaveData.write(0, Integer.toString(level).getBytes());
        SaveData.write(1, Integer.toString(score).getBytes());
        toMenu();
        choose(1);
    }

    static void dismiss(int textId) throws InterruptedException {
        waitFor("message " + textId, () -> messageShows(textId));
        key(FIRE);
    }

    /** Waits until a level is loaded and running, and returns it. */
    static Scenery playing() throws InterruptedException {
        // State 1 is a running level.
        waitFor("a level to run", () -> top() instanceof Scenery && intField(top(), "state") == 1);
        return (Scenery) top();
    }

    /** Moves the cursor onto the level's running difference j, as a player would, and fires on it. */
    static void find(Scenery level, int j) throws InterruptedException {
        Player cursor = (Player) field(level, "gato");
        // runningPicas maps j to a difference index; posX and posY are per level and relative to
        // the board.
        int difference = ((int[]) field(level, "runningPicas"))[j];
        int x = ((int[][]) field(level, "posX"))[StartupScreen.level][difference] + intField(level, "boardX");
        int y = ((int[][]) field(level, "posY"))[StartupScreen.level][difference] + intField(level, "boardY");
        moveCursor(() -> x - cursor.x, LEFT, RIGHT, Scenery.tileW);
        // The cursor's y is aimed PRECISION_PICA pixels below the difference.
        moveCursor(() -> y + Player.PRECISION_PICA - cursor.y, UP, DOWN, Scenery.tileH);
        key(FIRE);
    }

    static void findAll(Scenery level) throws InterruptedException {
        // A level has three differences.
        for (int j = 0; j < 3; j++) {
            find(level, j);
        }
    }

    /** Holds the key that brings the cursor nearer (the cursor wraps at the picture's edges) until it is within 4 pixels. */
    static void moveCursor(IntSupplier distance, int back, int forward, int span) throws InterruptedException {
        int d = distance.getAsInt();
        if (Math.abs(d) <= 4) {
            return;
        }
        // Takes the shorter way: with span 100, d = 30 goes forward, d = 70 goes back and wraps.
        int code = (d > 0) == (Math.abs(d) < span / 2) ? forward : back;
        // Held rather than tapped; released only once within 4 pixels.
        canvas.keyPressed(code);
        waitFor("the cursor", () -> Math.abs(distance.getAsInt()) <= 4);
        canvas.keyReleased(code);
    }

    static Object field(Object owner, String name) {
        try {
            // A Class owner reads a static field, so get is called with null.
            Class<?> type = owner instanceof Class ? (Class<?>) owner : owner.getClass();
            Field f = type.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(owner instanceof Class ? null : owner);
        } catch (ReflectiveOperationException e) {
            // Turns a missing or unreadable field into a test failure.
            throw new AssertionError(e);
        }
    }

    static int intField(Object owner, String name) {
        return (Integer) field(owner, name);
    }

    static BaseScreen top() {
        BaseScreen[] screens = (BaseScreen[]) field(CanvasHost.class, "screens");
        int count = intField(CanvasHost.class, "screenCount");
        // The last of screenCount entries is on top; none gives null, which the exit tests wait
        // for.
        return count == 0 ? null : screens[count - 1];
    }

    /** The menu is on top and running in the given mode (0 menu, 1 about, 2 help, 5 pause, 6 sound, 7 message, 8 save). */
    static boolean menuShows(int mode) {
        GameMenu menu = StartupScreen.menu;
        // menu is null until StartupScreen creates it.
        return menu != null && top() == menu && menu.isActive() && intField(menu, "mode") == mode;
    }

    static boolean messageShows(int textId) {
        return menuShows(7) && intField(GameMenu.class, "textIndex") == textId;
    }
}
