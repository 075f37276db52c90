/*
 * Screen base class: load registers the screen on the canvas stack, runs its blocking logic and
 * unregisters it in finally, even when run throws.
 */
import javax.microedition.lcdui.Graphics;

public abstract class BaseScreen {
    protected boolean visible;

    public final void load() throws Exception {
        CanvasHost.push(this);
        try {
            // Each load starts hidden, so painting and key dispatch skip the screen until a
            // subclass sets visible.
            visible = false;
            run();
        } catch (Exception ex) {
            throw ex;
        } finally {
            CanvasHost.pop();
        }
    }

    public final boolean isActive() {
        return visible;
    }

    protected final void refresh() {
        CanvasHost.refresh();
    }

    protected abstract void run() throws Exception;
    protected abstract void paint(Graphics g, boolean force);
    protected abstract void keyPressed(int key, int direction);
    protected void keyReleased(int key, int direction) {}
}
