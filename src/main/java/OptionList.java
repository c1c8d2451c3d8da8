/**
 * Holds one screen's option choices: init copies its label ids from RowList's table, the row width
 * and the current slot value as selection; select moves the selection.
 */
public final class OptionList {
    static int count;
    static int width;
    static int selected;
    static int[] labels = new int[2];

    static void init(int index, int w) {
        count = SlotMachine.targetCount(index);
        int first = SlotMachine.firstTarget(index);
        for (int i = 0; i < count; ++i) {
            labels[i] = LoadSteps.mapOptionLabel(RowList.labels.charAt(first + i));
        }
        width = w;
        selected = SlotMachine.slotValues[index];
    }

    static void select(int index) {
        selected = index;
    }
}
