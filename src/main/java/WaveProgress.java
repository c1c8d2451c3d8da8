public final class WaveProgress implements Updatable {
   // wave progress: filled width in pixels, flag waves reached, flag waves in the stage
   static int value;
   static int level;
   static int segments;

   static void reset(int flagWaves) {
      value = 0;
      level = 0;
      segments = flagWaves;
   }

   static boolean hasSegments() {
      return segments > 0;
   }

   static boolean isSegmentFilled(int k) {
      return k < segments;
   }

   /**
    * Multiplying before dividing avoids truncating to zero. Example: 3 of 10 over 150 px gives 45.
    * A total of 0 gives 0.
    */
   static void setProgress(int done, int total, int width) {
      value = total > 0 ? width * done / total : 0;
   }
}
