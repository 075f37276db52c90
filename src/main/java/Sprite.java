/*
 * Loads multi-frame images in one of three formats and draws them. The static palette turns
 * one-byte colour indices into 16-bit ARGB 4444 values. BICBIS frames keep one converted value per
 * pixel; MBI frames keep two 4-bit indices per byte into a 16-colour table and are unpacked into a
 * shared scratch buffer at draw time; SBI frames are platform Images. BICBIS and MBI are drawn
 * with DirectGraphics.drawPixels, so their anchoring is applied by hand.
 */
import com.nokia.mid.ui.DirectUtils;

import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Sprite {
    public static final int BICBIS = 1;
    public static final int MBI = 2;
    public static final int SBI = 4;
    /**
     * 256 entries indexed red*32 + green*4 + blue, with 3 bits each of red and green and 2 of
     * blue.
     */
    private static final short[] palette = new short[256];
    /**
     * Shared by every MBI sprite for unpacking; it only grows, to the largest frame loaded so far.
     */
    private static short[] scratch;
    
    private int format;
    private int frameCount;
    private Image[] images = null;
    private short[][] pixels = null;
    private byte[][] packedPixels = null;
    private short[] widths = null;
    private short[] heights = null;
    private short[] colorLookup = null;
    private short[] paletteTable = null;

    static {
        int paletteIdx = 0;
        
        for (int red = 0; red < 8; red++) {
            for (int green = 0; green < 8; green++) {
                for (int blue = 0; blue < 4; blue++) {
                    if (red == 6 && green == 0 && blue == 0) {
                        palette[paletteIdx++] = 0;
                    } else {
                        // Each channel is scaled to 0..15 under full alpha: red 3, green 7, blue 1
                        // (index 125) gives 0xf000 | 6<<8 | 15<<4 | 5 = 0xf6f5; index 192 (red 6,
                        // green 0, blue 0) is instead 0, which has zero alpha.
                        palette[paletteIdx++] = (short)(0xf000 | ((15 * red / 7) << 8) | ((15 * green / 7) << 4) | (15 * blue / 3));
                    }
                }
            }
        }
    }

    private static void ensureScratch(int size) {
        if (scratch == null || size > scratch.length) {
            scratch = new short[size];
        }
    }

    public Sprite(String path) throws Exception {
        // A .ibs path is parsed as a packed sprite file; any other path loads a single-frame SBI
        // image from the resource /path.sbi.
        if (path.endsWith(".ibs")) {
            DataInputStream dis = Clock.openStream(path);
            load(dis);
            dis.close();
        } else {
            format = SBI;
            frameCount = 1;
            images = new Image[1];
            images[0] = Image.createImage(new StringBuffer()
                    .append("/")
                    .append(path)
                    .append(".sbi")
                    .toString());
            widths = new short[1];
            widths[0] = (short) images[0].getWidth();
            heights = new short[1];
            heights[0] = (short) images[0].getHeight();
        }
    }

    public Sprite(DataInputStream dis) throws Exception {
        load(dis);
    }

    /**
     * Reads a format byte and frame count, then a body whose layout depends on the format; a
     * stream shorter than the header promises makes a DataInputStream read throw EOFException.
     */
    private void load(DataInputStream dis) throws Exception {
        format = dis.readByte();
        frameCount = dis.readShort();
        widths = new short[frameCount];
        heights = new short[frameCount];
        
        switch (format) {
            case BICBIS: {
                for (int frame = 0; frame < frameCount; frame++) {
                    widths[frame] = dis.readShort();
                    heights[frame] = dis.readShort();
                }
                
                pixels = new short[frameCount][];
                for (int frame = 0; frame < frameCount; frame++) {
                    // BICBIS stores one palette index per pixel, row by row, converted through the
                    // palette as it is read.
                    pixels[frame] = new short[widths[frame] * heights[frame]];
                    int length = pixels[frame].length;
                    
                    for (int p = 0; p < length; p++) {
                        pixels[frame][p] = palette[(dis.readByte() & 255)];
                    }
                }
                break;
            }
            
            case MBI: {
                // MBI begins with 16 palette indices that become the sprite's colour table.
                paletteTable = new short[16];
                for (int i = 0; i < 16; i++) {
                    paletteTable[i] = palette[(dis.readByte() & 255)];
                }
                buildColorLookup(paletteTable);
                
                for (int frame = 0; frame < frameCount; frame++) {
                    widths[frame] = dis.readShort();
                    heights[frame] = dis.readShort();
                }
                
                packedPixels = new byte[frameCount][];
                int maxLen = 0;
                
                for (int frame = 0; frame < frameCount; frame++) {
                    int pixelCount = widths[frame] * heights[frame];
                    // Two pixels per byte, rounded up: a 5x3 frame has 15 pixels, stored in 8
                    // bytes, and needs 16 scratch slots.
                    int byteCount = pixelCount / 2 + (pixelCount % 2 == 0 ? 0 : 1);
                    
                    if (byteCount * 2 > maxLen) {
                        maxLen = byteCount * 2;
                    }
                    
                    packedPixels[frame] = new byte[byteCount];
                    for (int p = 0; p < byteCount; p++) {
                        packedPixels[frame][p] = dis.readByte();
                    }
                }
                
                ensureScratch(maxLen);
                break;
            }
            
            case SBI: {
                int[] sizes = new int[frameCount];
                for (int frame = 0; frame < frameCount; frame++) {
                    sizes[frame] = dis.readShort();
                }
                
                images = new Image[frameCount];
                for (int frame = 0; frame < frameCount; frame++) {
                    byte[] data = new byte[sizes[frame]];
                    for (int p = 0; p < data.length; p++) {
                        data[p] = dis.readByte();
                    }
                    
                    images[frame] = Image.createImage(data, 0, data.length);
                    widths[frame] = (short) images[frame].getWidth();
                    heights[frame] = (short) images[frame].getHeight();
                }
                break;
            }
        }
    }

    private final void buildColorLookup(short[] colors) {
        if (format == MBI) {
            colorLookup = new short[16];
            int length = colors.length;
            
            while (--length >= 0) {
                colorLookup[length] = colors[length];
            }
        }
    }

    public final int frameWidth(int frame) {
        return widths[frame];
    }

    public final int frameHeight(int frame) {
        return heights[frame];
    }

    public final void draw(Graphics g, int frame, int x, int y, int anchor, int transform) {
        short[] pixelData;
        
        if (format == MBI) {
            byte[] packed = packedPixels[frame];
            // Unpacks from the last byte backwards, so byte i yields pixel 2i from its high nibble
            // and pixel 2i+1 from its low nibble; an odd pixel count leaves one spare slot past
            // the frame that drawPixels never reads.
            short[] buffer = scratch;
            int idx = packed.length * 2;
            int i = packed.length;
            
            while (--i >= 0) {
                buffer[--idx] = colorLookup[packed[i] & 0xF];
                buffer[--idx] = colorLookup[(packed[i] >> 4) & 0xF];
            }
            
            pixelData = buffer;
        } else if (format == BICBIS) {
            pixelData = pixels[frame];
        } else {
            // SBI frames use the standard drawImage when untransformed and DirectGraphics only to
            // apply a transform.
            if (transform == 0) {
                g.drawImage(images[frame], x, y, anchor);
            } else {
                DirectUtils.getDirectGraphics(g).drawImage(images[frame], x, y, anchor, transform);
            }
            return;
        }
        
        // drawPixels takes a top-left corner, so the anchor is converted by hand: a 15-pixel-wide
        // frame centred at x 40 starts at 40 - 7 = 33.
        if (anchor != 0) {
            if ((anchor & Graphics.RIGHT) == Graphics.RIGHT) {
                x -= widths[frame];
            } else if ((anchor & Graphics.HCENTER) == Graphics.HCENTER) {
                x -= widths[frame] / 2;
            }
            
            if ((anchor & Graphics.BOTTOM) == Graphics.BOTTOM) {
                y -= heights[frame];
            } else if ((anchor & Graphics.VCENTER) == Graphics.VCENTER) {
                y -= heights[frame] / 2;
            }
        }
        
        // Scan length equals the frame width, transparency is honoured, 4444 selects the ARGB 4444
        // pixel type the palette produces, and transform is passed as the DirectGraphics
        // manipulation.
        DirectUtils.getDirectGraphics(g).drawPixels(
                pixelData, 
                true, 
                0, 
                widths[frame], 
                x, 
                y, 
                widths[frame], 
                heights[frame], 
                transform, 
                4444
        );
    }
}
