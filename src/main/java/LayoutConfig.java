/**
 * Holds layout state as public static mutable fields: two indices starting at zero, a base
 * position with offsets and spacing, five text fields starting empty, and two int arrays starting
 * empty.
 */
public final class LayoutConfig {
    public static int selectedIndex = 0;
    public static int pendingIndex = 0;
    public static int baseX = 207;
    public static int baseY = 148;
    public static int offsetX = 61;
    public static int offsetY = 39;
    public static int spacingX = 56;
    public static int spacingY = 57;
    public static String labelText = "";
    public static String hintText = "";
    public static String nameText = "";
    public static String extraText = "";
    public static String messageText = "";
    public static int[] itemIds = new int[0];
    public static int[] itemCounts = new int[0];

}
