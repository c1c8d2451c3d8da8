public final class ViewPort {
    static int x;
    static int y;
    static int width;
    static int height;

    // dialog box: w x h from the origin the dialog text was just given
    static void setSize(int w, int h) {
        x = TextView.getDrawX();
        y = TextView.getDrawY();
        width = w;
        height = h;
    }
}
