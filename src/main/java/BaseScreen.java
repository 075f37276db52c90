import javax.microedition.lcdui.Graphics;

public abstract class BaseScreen {
    protected boolean active;

    public final void runScreen() throws Exception {
        CanvasHost.push(this);
        try {
            active = false;
            enter();
        } catch (Exception ex) {
            throw ex;
        } finally {
            CanvasHost.pop();
        }
    }

    public final boolean isActive() {
        return active;
    }

    protected final void refresh() {
        CanvasHost.refresh();
    }

    protected abstract void enter() throws Exception;
    protected abstract void paintScreen(Graphics g, boolean force);
    protected abstract void onKey(int gameKey, int direction);
    protected void onKeyReleased(int gameKey, int direction) {}
}
