/*
 * Animated object with a position, a frame sequence and a current index; draw renders one frame
 * through its sprite at that position and transform.
 */
import javax.microedition.lcdui.Graphics;

public class Shot {
    protected int state;
    public int x;
    public int y;
    public int frameIndex;
    public byte[] frameData;
    public boolean finished;
    public Sprite sprite;
    public int transform;
    public int active;

    public Shot() {
        try {
            frameData = null;
            frameIndex = 0;
        } catch (Exception ex) {
            System.out.println(new StringBuffer()
                    .append("constructor sprite ")
                    .append(ex)
                    .toString());
        }
    }

    public void release() {
        if (frameData != null) {
            frameData = null;
        }
        if (sprite != null) {
            sprite = null;
        }
    }

    public final void advanceFrame() {
        frameIndex++;
        
        // Stepping past the last entry wraps to 0 and sets finished for that one call: with a
        // 10-entry sequence, index 9 goes to 0 and finished becomes true.
        if (frameIndex > frameData.length - 1) {
            finished = true;
            frameIndex = 0;
        } else {
            finished = false;
        }
    }

    public final void setFrameData(byte[] next) {
        // Passing the same array again keeps the current index, so only a different sequence
        // restarts the animation.
        if (frameData == null || frameData != next) {
            frameData = next;
            frameIndex = 0;
            finished = false;
        }
    }

    public final void draw(Graphics g, int frame, int anchor) {
        sprite.draw(g, frame, x, y, anchor, transform);
    }
}
