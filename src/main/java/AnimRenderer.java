import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class AnimRenderer {

    // draws frame `cell` of every part of loaded animation `layer`, skipping parts anchorPart + (bits of hideMask)
    static void drawAnimation(Graphics g, int layer, int cell, int x, int y, int anchorPart, int hideMask, int mode, boolean flipped) {
        // frameInfo holds three ints per layer, the third being the entry count; frameTable holds
        // five ints per entry, with the part at 0 and a skip flag at 4.
        int count = SpriteLoader.frameInfo[layer * 3 + 2];
        for (int entry = 0; entry < count; entry++) {
            int offset = entry * 5;
            if (SpriteLoader.frameTable[layer][offset + 4] != 0) {
                continue;
            }
            int part = SpriteLoader.frameTable[layer][offset];
            if (SpriteLoader.isPartHidden(part, anchorPart, hideMask)) {
                continue;
            }
            AnimCell c = SpriteLoader.layers[layer].parts[part].cells[cell];
            if (c.cacheIndex < 0) {
                continue;
            }
            Image image = SpriteLoader.imageCache[c.cacheIndex];
            if (flipped) {
                // Mirrored parts are placed so the right edge lands at x - posX; anchor 20 is
                // Graphics.TOP | Graphics.LEFT.
                Draw.drawImage(g, image, 1, x - FixedMath.toInt(c.posX) - Draw.imageWidth(image), y + FixedMath.toInt(c.posY), 20);
            } else {
                Draw.drawImage(g, image, x + FixedMath.toInt(c.posX), y + FixedMath.toInt(c.posY), 20);
            }
        }
    }

    // effect records of a screen-space layer above the HUD
    static void paintQueued(Graphics g, int layer) {
        SpritePool.draw(g, layer, 0, 0);
    }

    // the battle paint ends with the full clip for the overlays drawn after it
    static void restoreClip(Graphics g) {
        // Overlays drawn after the battle would otherwise stay cut to the last clip set.
        Draw.resetClip(g, 2);
    }
}
