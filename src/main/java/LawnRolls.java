/*
 * Runs up to two rolling objects, each a six-int record in one flat array whose field 0 is -1
 * while free. spawn puts one at the left cell of a row, update moves it in 12-bit fixed point from
 * the board's left edge to the end of nine cells, emitting particles each tick and freeing it at
 * tick 36, and render draws it with a cycling frame sprite below. clearParticles must run before
 * first use: the static block leaves the array zeroed, and zero reads as active.
 */
import javax.microedition.lcdui.Graphics;

public final class LawnRolls implements Updatable
{
    private static int emptyMarker;
    
    /**
     * startX through rowField hold field offsets within a record, not coordinates: offset 0 is the
     * active flag, then x, y, age, frame and row.
     */
    private static int startX;
    
    private static int startY;
    
    private static int posX;
    
    private static int posY;
    
    private static int age;
    
    private static int frame;
    
    private static int rowField;
    
    private static int stride;
    
    private static int capacity;
    
    private static int[] slots;
    
    static int count;
    
    static {
        LawnRolls.emptyMarker = -1;
        LawnRolls.startX = 0;
        LawnRolls.startY = 0;
        LawnRolls.posX = 1;
        LawnRolls.posY = 2;
        LawnRolls.age = 3;
        LawnRolls.frame = 4;
        LawnRolls.rowField = 5;
        LawnRolls.stride = 6;
        LawnRolls.capacity = 2;
        // Two records of six ints give a 12-int array.
        LawnRolls.slots = new int[LawnRolls.stride * LawnRolls.capacity];
    }
    static void clearParticles() {
        // Writing -1 to every field marks both slots free.
        BinaryUtil.fillInts(LawnRolls.slots, -1);
        LawnRolls.count = 0;
    }

    static void spawn(final int row) {
    	// The first free slot is taken; when both are busy the call does nothing and count stays
    	// the same.
    	for (int i = 0; i < LawnRolls.capacity; i++) {
            if (!isActive(i)) {
            	final int base = i * LawnRolls.stride;
                LawnRolls.slots[base] = 0;
                LawnRolls.slots[base + LawnRolls.rowField] = row;
                // Cell row * 9 is column 0 of that row on the nine-column board; the call fills
                // the layout fields read next.
                BoardController.layoutCell(row * 9, 0);
                LawnRolls.slots[base + LawnRolls.posX] = BoardController.layout[BoardController.indexX] << 12;
                // The subtraction binds before the shift, so y is 20 px above the cell's y, then
                // converted to fixed point.
                LawnRolls.slots[base + LawnRolls.posY]= BoardController.layout[BoardController.indexY] - 20 << 12;
                LawnRolls.slots[base + LawnRolls.age] = 0;
                LawnRolls.slots[base + LawnRolls.frame] = 0;
                ++LawnRolls.count;
                break;
            }
        }
    }

    private static boolean isActive(final int slot) {
        if (slots[slot * LawnRolls.stride] != -1)
        		return true;
        else
        	return false;
    }

    static void update() {
        // Every roll uses row 0's x and cell width, so the horizontal path is the same whatever
        // its row.
        BoardController.selectRow(0, 0);
        final int fromX = BoardController.layout[BoardController.indexX] << 12;
        // The end is nine cell widths past the left edge; for left 30 and width 50 the roll runs
        // from 30 << 12 to 480 << 12.
        final int toX = fromX + (BoardController.layout[BoardController.indexWidth] * 9 << 12);
        for (int i = 0; i < LawnRolls.capacity; ++i) {
            if (isActive(i)) {
                final int base = i * LawnRolls.stride;
                final int ticks = ++LawnRolls.slots[base + LawnRolls.age];
                //moves across the row over 36 ticks
                LawnRolls.slots[base + LawnRolls.posX] = FixedMath.interpolate(0, 36, ticks, fromX, toX, 1);
                // On tick 36 x is set once more, then the slot is freed and count drops, so no
                // particle is emitted that tick.
                if (ticks >= 36) {
                	LawnRolls.slots[i * LawnRolls.stride] = LawnRolls.emptyMarker;
                    --LawnRolls.count;        
                }
                else {
                	final int halfWidth = MainCanvas.getSpriteWidth(312) / 2;
                    final int halfHeight = MainCanvas.getSpriteHeight(312) / 2;
                    // Particles start at the roll's integer x and half the roll sprite's height
                    // below its y, with the sprite's half size passed along.
                    EffectSpawner.spawnParticles(17, FixedMath.toInt(LawnRolls.slots[base + LawnRolls.posX]), FixedMath.toInt(LawnRolls.slots[base + LawnRolls.posY]) + halfHeight, halfWidth, halfHeight, BinaryUtil.randomInt(2), LawnRolls.slots[base + LawnRolls.rowField]);
                }
                // The frame steps through 0..5 and wraps, one step per tick.
                LawnRolls.slots[base + LawnRolls.frame] = (LawnRolls.slots[base + LawnRolls.frame] + 1) % "./0123".length();
            }
        }
    }

    static void render(final Graphics graphics) {
        Draw.resetClip(graphics, 2);
        for (int i = 0; i < LawnRolls.capacity; ++i) {
            if (isActive(i)) {
                final int base = i * LawnRolls.stride;
                // The character code of the frame's entry is used directly as a sprite id.
                final short digitSprite = (short)"./0123".charAt(LawnRolls.slots[base + LawnRolls.frame]);
                final int x = FixedMath.toInt(LawnRolls.slots[base + LawnRolls.posX]);
                final int y = FixedMath.toInt(LawnRolls.slots[base + LawnRolls.posY]);
                MainCanvas.drawSprite(graphics, 312, x, y, 17);
                // The frame sprite sits under the roll sprite, offset by the roll sprite's height.
                MainCanvas.drawSprite(graphics, digitSprite, x, y + MainCanvas.getSpriteHeight(312), 3);
            }
        }
    }

    /**
     * n isn't read; only slot 0 is checked, returning its fixed-point x, or 0 while it is free.
     */
    static int getFirstX(final int n) {
        if (isActive(0)) {
            return LawnRolls.slots[0 + LawnRolls.posX];
        }
        return 0;
    }

    public LawnRolls() {
    }

}
