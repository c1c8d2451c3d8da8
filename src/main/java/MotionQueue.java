/*
 * Moves up to five on-screen elements along one axis, each stored as five ints in one shared flat
 * array: velocity, speed, position, target and direction. The start methods fill a slot through
 * setEntry. Each call to step advances every slot whose velocity is nonzero through
 * ImageUtil.stepTo, then writes back the position and velocity that ImageUtil holds afterwards.
 * Positions carry 12 fractional bits, as the << 12 shifts show.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MotionQueue {
   static Image barImage;
   static Image barFillImage;
   static int barWidth = 0;
   static boolean barShown;
   static boolean badgeShown;
   static int badgeEntry = 1;
   static int barEntry = 2;
   static int cardsEntry = 3;
   static int beltEntry = 4;
   private static int maxEntries = 5;
   private static int velocityField = 0;
   private static int speedField = 1;
   static int positionField = 2;
   private static int targetField = 3;
   private static int directionField = 4;
   static int entrySize = 5;
   static int[] entries;

   /**
    * Each bar image is built only while it is null, so later calls reuse the existing images;
    * reset does not clear them.
    */
   static void loadImages(Graphics g) {
      if (barImage == null) {
         barImage = ImageUtil.createScaledPanel(g, 167, MainCanvas.getSpriteHeight(167), 526, true, 440, 167, false, false);
      }

      if (barFillImage == null) {
         barWidth = 163;
         // The fill panel width is 163 minus the widths of sprites 567 and 566.
         barFillImage = ImageUtil.createPanel(g, 163 - MainCanvas.getSpriteWidth(567) - MainCanvas.getSpriteWidth(566), MainCanvas.getSpriteHeight(566), 590, true);
      }

   }

   static void reset() {
      // A zero velocity marks a slot idle, so after this step leaves every slot untouched.
      BinaryUtil.fillInts(entries, 0);
      barShown = false;
      badgeShown = false;
   }

   static void startIntro() {
      int direction = 4096;
      int startY = -MainCanvas.getSpriteHeight(515) << 12;
      int speed = LevelSetup.factor90;
      // The badge starts above the top edge, offset by the height of sprite 515, and moves toward
      // 8192.
      setEntry(badgeEntry, 24576, speed, startY, 8192, 4096);
      badgeShown = true;
      int velocity;
      // In a wide layout the cards enter from the negative side with positive velocity; otherwise
      // they start 488 before the layout extent and move with negative velocity and direction.
      if (ScreenLayout.isWide(2)) {
         startY = -MainCanvas.getSpriteWidth("\u0197\u0198\u0199\u019a\u019b\u019c\u019d\u019e\u019f\u01a0\u01a1\u01a2\u01a4\u01a5\u01a6\u01a7\u01a8\u01a9\u01aa\u01ab\u01ac\u01c2\u01c3\u01c4\u01c5\u01c6\u01c7\u01c8\u01c9\u01ca\u01cb".charAt(SeedChooser.sampleCard)) << 12;
         velocity = 36864;
      } else {
         startY = ScreenLayout.get(2, 4) - 488 << 12;
         velocity = -81920;
         direction = -4096;
      }

      setEntry(cardsEntry, velocity, speed, startY, 0, direction);
      // The belt reuses the direction left by the card branch: 4096 in a wide layout, -4096
      // otherwise.
      if (LevelSetup.conveyorStage) {
         if (ScreenLayout.isWide(2)) {
            startY = -GameScreen.getPanelWidth(true) << 12;
            velocity = 36864;
         } else {
            startY = GameScreen.getPanelHeight(true) << 12;
            velocity = -81920;
            direction = -4096;
         }

         setEntry(beltEntry, velocity, speed, startY, 0, direction);
      }

   }

   static void startSlide() {
      barShown = true;
      int speed = LevelSetup.factor90;
      int startX = 0;
      int target = 0;
      int direction;
      // Both layouts share the same target and start velocity; only the side the bar enters from
      // and the direction differ.
      if (ScreenLayout.isWide(2)) {
         startX = ScreenLayout.get(2, 4) + Draw.imageHeight(barImage) << 12;
         target = 1392640;
         direction = -4096;
      } else {
         startX = -Draw.imageHeight(barImage) << 12;
         target = 1392640;
         direction = 4096;
      }

      setEntry(barEntry, -40960, speed, startX, target, direction);
   }

   private static void setEntry(int slot, int velocity, int speed, int position, int target, int direction) {
      // Slot n occupies entries[5n] through entries[5n+4], e.g. barEntry 2 uses 10 to 14; the
      // velocity at offset 0 doubles as step's active flag.
      int base = entrySize * slot;
      entries[base] = velocity;
      entries[base + speedField] = speed;
      entries[base + positionField] = position;
      entries[base + targetField] = target;
      entries[base + directionField] = direction;
   }

   static void step() {
      for(int index = 0; index < maxEntries; ++index) {
         int base = index * entrySize;
         if (entries[base] != 0) {
            // stepTo returns its results through ImageUtil's static fields, so they must be read
            // before the next call overwrites them.
            ImageUtil.stepTo(entries[base], entries[base + directionField], entries[base + speedField], entries[base + positionField], entries[base + targetField]);
            entries[base + positionField] = ImageUtil.position;
            entries[base] = ImageUtil.velocity;
         }
      }

   }

   static {
      // The array must exist before any setter or step runs, so it is created here from the slot
      // and field counts.
      entries = new int[maxEntries * entrySize];
   }
}
