/*
 * Movable cursor that shares one selector sprite across instances. move(dir) switches it into the
 * looping move animation and records a direction; each update then steps it five pixels that way,
 * wrapping to the opposite edge of its bounds. drawSelf draws the current frame centred on the
 * position and advances the animation, and reset returns it to a still, single-frame idle state.
 */
import javax.microedition.lcdui.Graphics;

public final class Player extends Shot {
    public static final int PRECISION_PICA = 4;
    private static final byte[] idleFrames = {0};
    private static final byte[] moveFrames = {0, 0, 0, 0, 1, 2, 3, 4, 2, 1};
    /**
     * Loaded from selector.ibs by the first Player and reused by later ones until release clears
     * it.
     */
    private static Sprite sharedSelector = null;
    
    private int dx;
    private int dy;
    private int direction;
    private int minX;
    private int minY;
    private int maxX;
    private int maxY;

    public Player(int startX, int startY, int minX, int maxX, int minY, int maxY) {
        this.minX = minX;
        this.minY = minY;
        this.maxX = maxX;
        this.maxY = maxY;
        
        x = startX;
        y = startY;
        
        loadSelector();
    }

    private void loadSelector() {
        try {
            if (sharedSelector == null) {
                sharedSelector = new Sprite("selector.ibs");
            }
            sprite = sharedSelector;
            activate();
        } catch (Exception ex) {
            System.out.println(new StringBuffer()
                    .append("error load selector ")
                    .append(ex)
                    .toString());
        }
    }

    public final void release() {
        super.release();
        if (sharedSelector != null) {
            sharedSelector = null;
        }
    }

    public final void activate() {
        try {
            reset();
        } catch (Exception ex) {
            System.out.println(new StringBuffer()
                    .append("Error activate ")
                    .append(ex)
                    .toString());
        }
    }

    public final void reset() {
        state = 0;
        dx = 0;
        dy = 0;
        setFrameData(idleFrames);
    }

    public final void move(int newDir) {
        // Calling this again with the same array keeps the running frame index, because
        // setFrameData restarts only when the array changes.
        setFrameData(moveFrames);
        state = 1;
        direction = newDir;
    }

    public final void move() {
        // Directions: 1 up, 2 down, 3 left, 4 right, 5-8 diagonals
        switch (direction) {
            case 1:
                dx = 0;
                dy = -5;
                break;
            case 2:
                dx = 0;
                dy = 5;
                break;
            case 3:
                dy = 0;
                dx = -5;
                break;
            case 4:
                dy = 0;
                dx = 5;
                break;
            case 5:
                dx = -5;
                dy = -5;
                break;
            case 6:
                dx = 5;
                dy = -5;
                break;
            case 7:
                dy = 5;
                dx = -5;
                break;
            case 8:
                dy = 5;
                dx = 5;
                break;
        }

        // A direction outside 1 to 8, such as the 9 the 5 key produces, leaves dx and dy as they
        // were, so the cursor keeps its last step, or stays still after reset zeroed them.
        x += dx;
        y += dy;

        // Crossing a bound wraps to the opposite one: with minX 0 and maxX 100, x 2 stepping left
        // gives -3 and becomes 100.
        if (x < minX) {
            x = maxX;
        } else if (x > maxX) {
            x = minX;
        }

        if (y < minY) {
            y = maxY;
        } else if (y > maxY) {
            y = minY;
        }
    }

    public final void update() {
        // State 1 is set by move(dir) and cleared to 0 by reset.
        if (state == 1) {
            move();
        }
    }

    public final void drawSelf(Graphics g) {
        draw(g, frameData[frameIndex], Graphics.HCENTER | Graphics.VCENTER);
        advanceFrame();
    }
}
