public final class StageRules implements Updatable {
   private static int shownStage = -1;

   static void reset() {
      shownStage = -1;
   }

   // the character-dialog stages open the dialog screen once per start
   static boolean opensDialog(int stage) {
      if (!TextEntryPanel.loadDialog(stage) || shownStage == stage) {
         return false;
      }

      shownStage = stage;
      return true;
   }
}
