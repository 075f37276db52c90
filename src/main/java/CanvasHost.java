/*
 * Single full-screen canvas shared by the whole program through static state. show creates it
 * once, caching its size and centre, then makes it current. Screens register on a fixed ten-slot
 * stack through push and pop. Painting draws every active screen from the bottom of the stack up,
 * while key presses and releases go only to the active top screen, each translated into a key code
 * and a direction number.
 */
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class CanvasHost extends FullCanvas {
    private static CanvasHost instance;
    public static int width;
    public static int height;
    public static int centerX;
    public static int centerY;
    private static BaseScreen[] screens;
    private static int screenCount;
    private static Image background;
    /**
     * True after creation and after the canvas is hidden; passed to each screen's paint as its
     * force flag, then cleared once a paint completes without throwing.
     */
    private static boolean needsRedraw;

    public static final void show() {
        if (instance == null) {
            instance = new CanvasHost();
            width = instance.getWidth();
            height = instance.getHeight();
            centerX = width / 2;
            centerY = height / 2;
            screens = new BaseScreen[10];
            screenCount = 0;
            background = null;
            needsRedraw = true;
        }
        
        Display.getDisplay(AppLink.instance).setCurrent(instance);
    }

    public static final void push(BaseScreen next) {
        // BaseScreen.load pairs each push with a pop in its finally block, so the stack depth
        // follows the nesting of running screens.
        screens[screenCount++] = next;
    }

    public static final void pop() {
        screens[--screenCount] = null;
    }

    public static final void refresh() {
        instance.repaint();
        // serviceRepaints blocks until the pending paint has run, so the caller continues only
        // after the frame is drawn.
        instance.serviceRepaints();
    }

    protected final void hideNotify() {
        needsRedraw = true;
    }

    protected final void showNotify() {
    }

    public final void paint(Graphics g) {
        try {
            g.setClip(0, 0, width, height);
            if (background != null) {
                g.drawImage(background, 0, 0, Graphics.TOP | Graphics.LEFT);
            }
            
            // Lower screens are painted first, so screens pushed later draw over them.
            for (int idx = 0; idx < screenCount; idx++) {
                if (screens[idx].isActive()) {
                    screens[idx].paint(g, needsRedraw);
                }
            }
            
            needsRedraw = false;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public final void keyPressed(int key) {
        int normalizedKey = normalizeKey(key);
        int direction = keyToDirection(key);
        
        if (screenCount > 0 && screens[screenCount - 1].isActive()) {
            screens[screenCount - 1].keyPressed(normalizedKey, direction);
        }
    }

    public final void keyReleased(int key) {
        int normalizedKey = normalizeKey(key);
        int direction = keyToDirection(key);
        
        if (screenCount > 0 && screens[screenCount - 1].isActive()) {
            screens[screenCount - 1].keyReleased(normalizedKey, direction);
        }
    }

    /**
     * Number keys (48 to 57), star (42), pound (35) and the codes -5, -6 and -7 pass through
     * unchanged; any other key becomes the UP, LEFT, RIGHT or DOWN game-action constant, or 0.
     */
    private int normalizeKey(int key) {
        switch (key) {
            case -7:
            case -6:
            case -5:
            case 35:
            case 42:
            case 48:
            case 49:
            case 50:
            case 51:
            case 52:
            case 53:
            case 54:
            case 55:
            case 56:
            case 57:
                return key;
        }
        
        switch (getGameAction(key)) {
            case UP:
                return UP;
            case LEFT:
                return LEFT;
            case RIGHT:
                return RIGHT;
            case DOWN:
                return DOWN;
        }
        
        if (key == -5) {
            return -5;
        }
        if (key == -6) {
            return -6;
        }
        if (key == -7) {
            return -7;
        }
        
        return 0;
    }

    /**
     * Gives a direction number laid out like the keypad: the 2, 8, 4 and 6 keys give 1 to 4 (up,
     * down, left, right), the corner keys 1, 3, 7 and 9 give 5 to 8, and the 5 key gives 9; for
     * example key 51, the 3 key, yields 6.
     */
    private int keyToDirection(int key) {
        switch (key) {
            case -7:
            case -6:
            case -5:
            case 35:
            case 42:
                return 0;
            case 48:
                return 0;
            case 49:
                return 5;
            case 50:
                return 1;
            case 51:
                return 6;
            case 52:
                return 3;
            case 53:
                return 9;
            case 54:
                return 4;
            case 55:
                return 7;
            case 56:
                return 2;
            case 57:
                return 8;
        }

        // Keys outside the keypad fall back to game actions with the same numbers, fire and the
        // four game keys sharing 9 with the 5 key; anything else is 0.
        switch (getGameAction(key)) {
            case UP:
                return 1;
            case LEFT:
                return 3;
            case RIGHT:
                return 4;
            case DOWN:
                return 2;
            case FIRE:
            case GAME_A:
            case GAME_B:
            case GAME_C:
            case GAME_D:
                return 9;
        }
        
        return 0;
    }
}
