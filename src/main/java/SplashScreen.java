/*
 * Draws a loading screen: a progress bar made of end caps and repeated tiles, a marker at the
 * current percentage, and a two-frame sprite that animates until progress is full. A header and
 * logo are kept only during two particular step sequences. loadImages loads all seven images and
 * then calls initLayout. drawScreen depends on both having run, since it reads image sizes and
 * barWidth.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SplashScreen implements Drawable, Updatable {
   /**
    * By use: 0 header, 1 logo, 2 left cap, 3 right cap, 4 tile, 5 marker, 6 a sheet of two frames
    * side by side.
    */
   private static String[] imagePaths = new String[]{"/l.png", "/l1.png", "/l2.png", "/l3.png", "/l4.png", "/l5.png", "/l6.png"};
   private static Image[] images = new Image[imagePaths.length];
   private static int barWidth;
   private static int frame;
   private static boolean layoutReady;
   public static boolean showLogo = true;

   /**
    * Any load failure is swallowed, leaving later images null and initLayout not run.
    */
   static void loadImages() {
      try {
         for (int i = 0; i < imagePaths.length; i++) {
            images[i] = Image.createImage(imagePaths[i]);
         }

         initLayout();
      } catch (Exception e) {
      }

   }

   static void initLayout() {
      layoutReady = true;
      frame = 0;
      // Bar width is three quarters of the screen, rounded down to whole tiles, plus both end caps.
      barWidth = (barWidth = ScreenLayout.get(2, 3) * 3 / 4) - barWidth % images[4].getWidth();
      // For example, width 240, tile 16 and caps of 8 each: 180 rounds down to 176, then adding 16
      // gives 192.
      barWidth += images[2].getWidth() + images[3].getWidth();
   }

   static void drawScreen(Graphics graphics, int progress) {
      Draw.resetClip(graphics, 2);
      graphics.setColor(0);
      Draw.fillRect(graphics, 0, 0, ScreenLayout.get(2, 3), ScreenLayout.get(2, 4));
      if (LoadingScreen.imagesLoaded) {
         // Compares by reference against the two literals. For any other steps object, the header
         // and logo images are dropped for the rest of the run.
         boolean keepHeader = !(LoadingSequence.steps != "\3\6\2\4\5\17" && LoadingSequence.steps != "\3\2\4\17\20");

         if (!keepHeader) {
            images[0] = null;
            images[1] = null;
         }

         if (layoutReady) {
            Draw.resetClip(graphics, 2);
            graphics.setColor(0);
            Draw.fillRect(graphics, 0, 0, ScreenLayout.get(2, 3), ScreenLayout.get(2, 4));
         }

         int barY = ScreenLayout.centerY(2);
         int barX = ScreenLayout.centerX(2) - barWidth / 2;
         if (layoutReady && images[0] != null && images[1] != null) {
            int headerHeight = images[0].getHeight();
            int logoHeight = images[1].getHeight();
            int tileHeight = images[4].getHeight();
            // The height left after the header, tile and two logo heights is split into five gaps.
            // For example, height 320, header 100, tile 20, logo 40 gives 120 / 5 = 24, so barY =
            // 12 + 100 + 48 = 160.
            int gap = (ScreenLayout.get(2, 4) - (headerHeight + tileHeight + (logoHeight << 1))) / 5;
            if (keepHeader) {
               barY = gap / 2 + (headerHeight + (gap << 1));
               if (showLogo) {
                  Draw.drawImage(graphics, images[1], ScreenLayout.centerX(2), barY + logoHeight + tileHeight, 17);
               }
            }
         }

         Draw.drawImage(graphics, images[2], barX, barY, 20);
         int x = barX + images[2].getWidth();
         int tileWidth = images[4].getWidth();
         // Recovers the tile count that initLayout rounded to, so the right cap lands right after
         // the last tile.
         int tileCount = (barWidth - images[2].getWidth() - images[3].getWidth()) / tileWidth;

         for (int tile = 0; tile < tileCount; ++tile) {
            Draw.drawImage(graphics, images[4], x, barY, 20);
            x += tileWidth;
         }

         Draw.drawImage(graphics, images[3], x, barY, 20);
         // The marker travels the bar width minus its own width, so at 100 percent it sits flush
         // at the right end.
         int offset = BinaryUtil.percentOf(progress, 100, barWidth - images[5].getWidth());
         int endOffset = barWidth - images[5].getWidth();
         int markerX = ScreenLayout.centerX(2) - barWidth / 2 + offset;
         if (offset != endOffset) {
            // Alternates frame between 0 and 1. The clip is one frame wide, and shifting the sheet
            // left by frame widths shows the chosen frame.
            frame = ++frame % 2;
            int spriteWidth = images[6].getWidth() / 2;
            int spriteHeight = images[6].getHeight();
            int spriteX = markerX - spriteWidth + 53;
            int spriteY = barY - spriteHeight;
            Draw.setClip(graphics, spriteX, spriteY, spriteWidth, spriteHeight);
            Draw.drawImage(graphics, images[6], spriteX - spriteWidth * frame, spriteY, 20);
         }

         Draw.resetClip(graphics, 2);
         // The clip is reset first so the marker is not cut by the sprite's clip window.
         Draw.drawImage(graphics, images[5], markerX, barY - 36, 20);
      }

   }
}
