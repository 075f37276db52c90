// Stand-in for the Nokia UI API (com.nokia.mid.ui), which no registry serves: hands out a DirectGraphics for a Graphics.
package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;

public final class DirectUtils {
    public static final DirectGraphics getDirectGraphics(Graphics g) {
        return new DirectGraphics(g);
    }
}
