import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class CardIcons implements Updatable {
   // card icons rendered from an animation frame
   static Image[] images = new Image[31];
   private static int count;

   // draws cell of the layer (parts base + bit k of hideMask hidden) on the key colour, keys the colour out
   // and returns the image index + 1 (0 when the frame is empty)
   static int renderIcon(int layerId, int symbol, int hideMask, int cell, int keyColor) {
      int layer = SpriteLoader.findLayerIndex(layerId);
      int base = SpriteLoader.getFirstPart(layer);
      SpriteLoader.computeBounds(layer, cell, base, hideMask);
      int w = SpriteLoader.boundsWidth;
      int h = SpriteLoader.boundsHeight;
      if (w <= 0 || h <= 0) {
         return 0;
      }

      Image canvas = Image.createImage(w, h);
      Graphics g = canvas.getGraphics();
      g.setColor(keyColor);
      g.fillRect(0, 0, w, h);
      int[] keyPixel = new int[1];
      // The key colour is read back after the fill, because the stored pixel may differ from the
      // colour requested.
      canvas.getRGB(keyPixel, 0, 1, 0, 0, 1, 1);
      // The offsets place the top left of the bounds at 0,0 of the canvas.
      AnimRenderer.drawAnimation(g, layer, cell, -SpriteLoader.minX, -SpriteLoader.minY, base, hideMask, 0, false);
      int[] argb = new int[w * h];
      canvas.getRGB(argb, 0, w, 0, 0, w, h);
      int key = keyPixel[0] | 0xFF000000;
      for (int i = 0; i < argb.length; ++i) {
         // OR-ing in full alpha makes the match ignore the alpha of both pixels.
         if ((argb[i] | 0xFF000000) == key) {
            argb[i] = 0;
         }
      }

      // The 31 images form a ring; once it is full, new icons overwrite from index 0 and older
      // returned indices then show newer icons.
      if (count >= images.length) {
         count = 0;
      }

      images[count] = Image.createRGBImage(argb, w, h, true);
      return ++count;
   }
}
