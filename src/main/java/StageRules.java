public final class StageRules implements Updatable {
   private static int shownStage = -1;

   static void reset() {
      shownStage = -1;
   }

   // conveyor stages open their intro screen once per start
   static boolean isSpecial(int stage) {
      if (stage % 10 != 9 || shownStage == stage) {
         return false;
      }

      shownStage = stage;
      return true;
   }
}
