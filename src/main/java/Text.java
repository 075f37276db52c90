/*
 * Renders bitmap-font text on a MIDP Graphics and keeps a string table loaded from a stream. Up to
 * five fonts sit in parallel per-slot arrays, filled by loadFont and cleared by unloadFont.
 * selectFont picks the slot that all drawing and measuring use. In text, '~' and '^' both end a
 * line; wrapText inserts '^' at spaces so drawText can break lines. drawText shares the clip
 * bounds and the chars, textLength and lineHeight fields with drawGlyphs, so it must fill them
 * before drawing any line.
 */
import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;

public final class Text {
    private static String[] strings = new String[0];
    private static int currentFont = 0;
    private static String[] fontNames = new String[5];
    private static Sprite[] fonts = new Sprite[5];
    private static char[][] glyphs = new char[5][];
    private static byte[][] charWidths = new byte[5][];
    private static short[][] charIndex = new short[5][];
    private static int[] spacing = new int[5];
    private static int[] lineGap = new int[5];
    private static int[] colors = new int[5];
    private static boolean clipSet = false;
    private static int clipLeft;
    private static int clipTop;
    private static int clipRight;
    private static int clipBottom;
    private static int textLength;
    private static char[] chars;
    private static int lineHeight;

    /**
     * Indexes the table filled by loadStrings.
     */
    public static final String getText(int id) {
        return strings[id];
    }

    /**
     * The stream holds a short string count followed by that many UTF strings, read in order into
     * the new table.
     */
    public static final void loadStrings(String path) throws Exception {
        DataInputStream dis = Clock.openStream(path);
        
        strings = new String[dis.readShort()];
        int length = strings.length;
        int stringIdx = 0;
        
        while (--length >= 0) {
            strings[stringIdx++] = dis.readUTF();
        }
        
        dis.close();
    }

    /**
     * Takes the first slot whose name is null. The .fnt stream holds a short glyph count, a byte
     * of spacing, a byte of line gap, one char per glyph, then the Sprite data whose frame n draws
     * glyph n.
     */
    public static final void loadFont(String path) throws Exception {
        int targetSlot = -1;
        
        for (int slot = 0; slot < 5; slot++) {
            if (fontNames[slot] == null) {
                targetSlot = slot;
                break;
            }
        }
        
        DataInputStream dis = Clock.openStream(new StringBuffer()
                .append(path)
                .append(".fnt")
                .toString());
        
        glyphs[targetSlot] = new char[dis.readShort()];
        spacing[targetSlot] = dis.readByte();
        lineGap[targetSlot] = dis.readByte();
        
        for (int glyph = 0; glyph < glyphs[targetSlot].length; glyph++) {
            glyphs[targetSlot][glyph] = dis.readChar();
        }
        
        fonts[targetSlot] = new Sprite(dis);
        dis.close();
        
        // The lookup tables are indexed by the char value itself, 0 to 255; chars not in the font
        // keep width 0.
        charWidths[targetSlot] = new byte[256];
        charIndex[targetSlot] = new short[256];
        
        for (int i = 0; i < 256; i++) {
            charIndex[targetSlot][i] = -1;
        }
        
        int length = glyphs[targetSlot].length;
        // Runs from the last glyph down, so if a char is listed twice, its lowest frame index is
        // what stays.
        while (--length >= 0) {
            charWidths[targetSlot][glyphs[targetSlot][length]] = 
                    (byte) fonts[targetSlot].frameWidth(length);
            charIndex[targetSlot][glyphs[targetSlot][length]] = (short) length;
        }
        
        // A color of -1 means drawText leaves the Graphics color unchanged and drawGlyphs draws no
        // background.
        colors[targetSlot] = -1;
        fontNames[targetSlot] = path;
    }

    /**
     * Nulls the slot's name so a later loadFont can reuse the slot; spacing, line gap and color
     * are overwritten by that load.
     */
    public static final void unloadFont(String path) {
        for (int slot = 0; slot < 5; slot++) {
            if (fontNames[slot] != null && fontNames[slot].equals(path)) {
                fonts[slot] = null;
                glyphs[slot] = null;
                charWidths[slot] = null;
                charIndex[slot] = null;
                fontNames[slot] = null;
                break;
            }
        }
    }

    /**
     * If no loaded font matches, the current font stays as it was.
     */
    public static final void selectFont(String path) {
        for (int slot = 0; slot < 5; slot++) {
            if (fontNames[slot] != null && fontNames[slot].equals(path)) {
                currentFont = slot;
                break;
            }
        }
    }

    /**
     * Right and bottom are stored as exclusive edges. Once set, the clip persists across drawText
     * calls until changed.
     */
    public static final void setClip(int x, int y, int width, int height) {
        clipLeft = x;
        clipTop = y;
        clipRight = x + width;
        clipBottom = y + height;
        clipSet = true;
    }

    public static final void resetClip() {
        setClip(0, 0, CanvasHost.width, CanvasHost.height);
    }

    public static final void drawTextById(Graphics g, int x, int y, int anchor, int id) {
        drawText(g, x, y, anchor, getText(id));
    }

    public static final void drawText(Graphics g, int x, int y, int anchor, String text) {
        if (text == null || text.length() == 0 || fontNames[currentFont] == null) {
            return;
        }
        
        if (!clipSet) {
            resetClip();
        }
        
        chars = text.toCharArray();
        textLength = chars.length;
        lineHeight = glyphHeight();
        
        int startY = y;
        int lineSpacing = lineGap[currentFont];
        
        // Counts lines as one per separator, plus one if the last char is not a separator. For
        // "AB~CD" that gives 2; with height 10 and gap 2, VCENTER lifts y by 2*12/2 = 12 and
        // BOTTOM by 24.
        if ((anchor & Graphics.VCENTER) == Graphics.VCENTER || 
            (anchor & Graphics.BOTTOM) == Graphics.BOTTOM) {
            int lineCount = 0;
            
            for (int i = 0; i < textLength; i++) {
                if (chars[i] == '~' || chars[i] == '^') {
                    lineCount++;
                } else if (i == textLength - 1) {
                    lineCount++;
                }
            }
            
            if ((anchor & Graphics.VCENTER) == Graphics.VCENTER) {
                startY -= lineCount * (lineHeight + lineSpacing) / 2;
            } else {
                startY -= lineCount * (lineHeight + lineSpacing);
            }
        }
        
        if (colors[currentFont] >= 0) {
            g.setColor(colors[currentFont]);
        }
        
        g.setClip(clipLeft, clipTop, clipRight - clipLeft, clipBottom - clipTop);
        
        int charPos = 0;
        boolean endReached = false;
        boolean useWidth = (anchor & Graphics.HCENTER) == Graphics.HCENTER || 
                          (anchor & Graphics.RIGHT) == Graphics.RIGHT;
        int charSpacing = spacing[currentFont];
        
        // Stops once a line would start below the clip.
        while (startY <= clipBottom) {
            int lineLength = 0;
            int lineWidth = 0;
            
            // Scans one line. endReached is set at the last char before the separator test, so
            // text ending in '~' still stops here.
            while (true) {
                char c = chars[charPos + lineLength];
                
                if (charPos + lineLength == textLength - 1) {
                    endReached = true;
                }
                
                if (c == '~' || c == '^') {
                    break;
                }
                
                if (useWidth) {
                    lineWidth += charWidths[currentFont][c] + charSpacing;
                }
                
                lineLength++;
                
                if (endReached) {
                    break;
                }
            }
            
            // Empty lines from consecutive separators, and lines lying wholly above the clip top,
            // are skipped but still advance y.
            if (lineLength > 0 && startY + lineHeight >= clipTop) {
                int lineX = x;
                // Removes the spacing added after the line's final char.
                int adjustedWidth = lineWidth - charSpacing;
                
                if ((anchor & Graphics.HCENTER) == Graphics.HCENTER) {
                    lineX -= adjustedWidth / 2;
                } else if ((anchor & Graphics.RIGHT) == Graphics.RIGHT) {
                    lineX -= adjustedWidth;
                }
                
                drawGlyphs(g, lineX, startY, charPos, lineLength);
            }
            
            // The +1 steps over the separator that ended the line.
            charPos += lineLength + 1;
            startY += lineHeight + lineSpacing;
            
            if (endReached) {
                break;
            }
        }
        
        // Leaves the Graphics clip at the full canvas, not at the caller's prior clip.
        g.setClip(0, 0, CanvasHost.width, CanvasHost.height);
    }

    /**
     * Glyphs left of clipLeft are not drawn but still advance x. The first glyph whose right edge
     * passes clipRight ends the line. Chars without a frame draw nothing and move x by the spacing
     * only, since their width is 0.
     */
    private static final void drawGlyphs(Graphics g, int x, int y, int start, int length) {
        Sprite font = fonts[currentFont];
        int skip = 0;
        int charSpacing = spacing[currentFont];
        int fillColor = colors[currentFont];
        int fillHeight = glyphHeight();
        
        for (int i = start; i < start + length; i++) {
            char c = chars[i];
            
            skip = charWidths[currentFont][c];
            
            if (x >= clipLeft) {
                if (x + skip > clipRight) {
                    return;
                }
                
                short glyphFrame = charIndex[currentFont][c];
                if (glyphFrame >= 0) {
                    // The background rectangle uses the color drawText set from the same colors
                    // value.
                    if (fillColor >= 0) {
                        g.fillRect(x, y, skip, fillHeight);
                    }
                    
                    font.draw(g, glyphFrame, x, y, 0, 0);
                }
            }
            
            x += skip + charSpacing;
        }
    }

    /**
     * Adds width plus spacing per char, then removes one spacing. Widths 5 and 6 with spacing 1
     * give 5+1+6+1-1 = 12. Separators are measured like any other char.
     */
    public static final int getTextWidth(String text) {
        int width = 0;
        int length = text.length();
        
        while (--length >= 0) {
            width += charWidth(text.charAt(length)) + spacing[currentFont];
        }
        
        return width - spacing[currentFont];
    }

    /**
     * Counts lines the same way drawText does; each line is glyph height plus line gap.
     */
    public static final int getTextHeight(String text) {
        int height = 0;
        int length = text.length();
        
        for (int i = 0; i < length; i++) {
            char c = text.charAt(i);
            
            if (c == '~' || c == '^') {
                height++;
            } else if (i == length - 1) {
                height++;
            }
        }
        
        return height * (glyphHeight() + lineGap[currentFont]);
    }

    public static final int charWidth(char c) {
        return charWidths[currentFont][c];
    }

    /**
     * Uses frame 0's height as the height of every glyph in the current font.
     */
    public static final int glyphHeight() {
        return fonts[currentFont].frameHeight(0);
    }

    /**
     * Greedy wrap on a copy of the text. When the running width passes maxWidth and a space has
     * been seen on the current line, that space becomes '^' and scanning restarts just after it. A
     * word with no earlier space on its line stays unbroken.
     */
    public static final String wrapText(String text, int maxWidth) {
        char[] chars = text.toCharArray();
        int spacePos = -1;
        int lineWidth = 0;
        int charSpacing = spacing[currentFont];
        
        for (int i = 0; i < chars.length; i++) {
            char c = chars[i];
            
            if (c == '~' || c == '^') {
                spacePos = -1;
                lineWidth = 0;
            } else if (c == ' ') {
                spacePos = i;
            }
            
            lineWidth += charWidths[currentFont][c] + charSpacing;
            
            if (lineWidth > maxWidth && spacePos != -1) {
                chars[spacePos] = '^';
                // The loop's i++ resumes at the char after the new break, whose width is counted
                // from zero.
                i = spacePos;
                spacePos = -1;
                lineWidth = 0;
            }
        }
        
        return new String(chars);
    }
}
