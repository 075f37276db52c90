/*
 * Static helpers for a frame loop, resource streams, random numbers, vibration and MIDI playback,
 * all sharing class-wide state. A caller brackets each frame with startFrame and endFrame, then
 * calls sleep, which waits only for what the measured work left of the budget. Music and sound
 * each hold one current Player; starting either closes its previous player first, and plays only
 * while its enabled flag is set.
 */
import java.io.DataInputStream;
import java.util.Random;

import javax.microedition.lcdui.Display;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

public final class Clock {
    private static final Random random = new Random();
    private static long frameStart;
    private static long frameTime;
    private static boolean musicEnabled;
    private static boolean soundEnabled;
    private static Player music;
    private static Player sound;

    public static final void startFrame() {
        frameStart = System.currentTimeMillis();
    }

    public static final void endFrame() {
        frameTime = System.currentTimeMillis() - frameStart;
    }

    public static final void sleep(long ms) {
        // Example: sleep(50) after a 30 ms frame waits 20 ms; a 70 ms frame gives -20, so no wait.
        // Resetting frameTime makes a later sleep without a new endFrame wait the full time.
        long wait = ms - frameTime;
        frameTime = 0;
        try {
            if (wait > 0) {
                Thread.sleep(wait);
            }
        } catch (InterruptedException e) {
            System.out.println("Error sleep " + e);
        }
    }

    public static final DataInputStream openStream(String name) {
        return new DataInputStream(Clock.class.getResourceAsStream("/" + name));
    }

    public static final int random(int min, int max) {
        // The bound max - min + 1 makes both ends inclusive: random(1, 6) yields 1 through 6.
        return min + random.nextInt(max - min + 1);
    }

    public static final void vibrate(int ms) {
        Display.getDisplay(AppLink.instance).vibrate(ms);
    }

    public static final void setMusicEnabled(boolean enabled) {
        musicEnabled = enabled;
    }

    public static final void setSoundEnabled(boolean enabled) {
        soundEnabled = enabled;
    }

    public static final void playMusic(String name, boolean loop) {
        stopMusic();
        if (musicEnabled) {
            music = play(name, loop);
        }
    }

    public static final void stopMusic() {
        music = stop(music);
    }

    public static final void playSound(String name, boolean loop) {
        stopSound();
        if (soundEnabled) {
            sound = play(name, loop);
        }
    }

    public static final void stopSound() {
        sound = stop(sound);
    }

    private static Player play(String name, boolean loop) {
        Player player = null;
        try {
            player = Manager.createPlayer(Clock.class.getResourceAsStream("/" + name + ".mid"), "audio/midi");
            if (loop) {
                // A loop count of -1 repeats until the player is closed.
                player.setLoopCount(-1);
            }
            player.start();
        } catch (Exception e) {
            System.out.println("Error play " + name + " " + e);
        }
        // Returns null if creation failed, or the created player if start failed; stop accepts
        // both.
        return player;
    }

    private static Player stop(Player player) {
        if (player != null) {
            player.close();
        }
        // Returning null lets callers clear their field in one assignment.
        return null;
    }
}
