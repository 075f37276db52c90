// Stand-in for the Nokia UI API (com.nokia.mid.ui), which no registry serves: flipped images and 4444 ARGB pixels.
package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class DirectGraphics {
    public static final int FLIP_HORIZONTAL = 0x2000;
    public static final int FLIP_VERTICAL = 0x4000;

    private final Graphics g;

    DirectGraphics(Graphics g) {
        this.g = g;
    }

    public final void drawImage(Image img, int x, int y, int anchor, int manipulation) {
        // MIDP transforms: 2 mirrors left to right, 1 mirrors top to bottom, 3 does both
        int transform = ((manipulation & FLIP_HORIZONTAL) != 0 ? 2 : 0) ^ ((manipulation & FLIP_VERTICAL) != 0 ? 1 : 0);
        g.drawRegion(img, 0, 0, img.getWidth(), img.getHeight(), transform, x, y, anchor);
    }

    public final void drawPixels(short[] pixels, boolean transparency, int offset, int scanlength,
            int x, int y, int width, int height, int manipulation, int format) {
        boolean flipX = (manipulation & FLIP_HORIZONTAL) != 0;
        boolean flipY = (manipulation & FLIP_VERTICAL) != 0;
        int[] rgb = new int[width * height];
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                int p = pixels[offset + row * scanlength + col];
                int argb = 0;
                for (int shift = 0; shift < 16; shift += 4) {
                    argb |= ((p >> shift) & 0xF) * 0x11 << (shift * 2);
                }
                if (!transparency) {
                    argb |= 0xFF000000;
                }
                rgb[(flipY ? height - 1 - row : row) * width + (flipX ? width - 1 - col : col)] = argb;
            }
        }
        // MicroEmulator's drawRGB drops alpha; an RGB image keeps it
        g.drawImage(Image.createRGBImage(rgb, width, height, true), x, y, Graphics.TOP | Graphics.LEFT);
    }
}
