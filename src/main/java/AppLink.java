/*
 * MIDlet entry point: startApp puts the shared canvas on screen and, on its first call only,
 * starts a worker thread that runs the startup screen until it returns and then ends the
 * application.
 */
import javax.microedition.midlet.MIDlet;

public class AppLink extends MIDlet implements Runnable {
    public static AppLink instance;
    private boolean started;

    public AppLink() {
        instance = this;
    }

    public final void startApp() {
        try {
            CanvasHost.show();
            // startApp runs again after every resume, so this flag keeps a second worker thread
            // from being started.
            if (!started) {
                started = true;
                new Thread(this).start();
            }
        } catch (Exception ignored) {
            destroyApp(true);
        }
    }

    public final void pauseApp() {
    }

    public final void destroyApp(boolean unconditional) {
        notifyDestroyed();
    }

    public final void run() {
        try {
            new StartupScreen().load();
        } catch (Exception e) {
            System.out.println("Error " + e);
        }
        destroyApp(true);
    }
}
