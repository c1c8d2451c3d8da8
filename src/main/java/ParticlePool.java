import javax.microedition.lcdui.Graphics;

public final class ParticlePool implements Updatable
{
    private static int emptyMarker;
    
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
        ParticlePool.emptyMarker = -1;
        ParticlePool.startX = 0;
        ParticlePool.startY = 0;
        ParticlePool.posX = 1;
        ParticlePool.posY = 2;
        ParticlePool.age = 3;
        ParticlePool.frame = 4;
        ParticlePool.rowField = 5;
        ParticlePool.stride = 6;
        ParticlePool.capacity = 2;
        ParticlePool.slots = new int[ParticlePool.stride * ParticlePool.capacity];
    }
    static void clearParticles() {
        BinaryUtil.fillInts(ParticlePool.slots, -1);
        ParticlePool.count = 0;
    }

    static void spawn(final int row) {
    	for (int i = 0; i < ParticlePool.capacity; i++) {
            if (!isActive(i)) {
            	final int base = i * ParticlePool.stride;
                ParticlePool.slots[base] = 0;
                ParticlePool.slots[base + ParticlePool.rowField] = row;
                BoardController.layoutCell(row * 9, 0);
                ParticlePool.slots[base + ParticlePool.posX] = BoardController.layout[BoardController.indexX] << 12;
                ParticlePool.slots[base + ParticlePool.posY]= BoardController.layout[BoardController.indexY] - 20 << 12;
                ParticlePool.slots[base + ParticlePool.age] = 0;
                ParticlePool.slots[base + ParticlePool.frame] = 0;
                ++ParticlePool.count;
                break;
            }
        }
    }

    private static boolean isActive(final int slot) {
        if (slots[slot * ParticlePool.stride] != -1)
        		return true;
        else
        	return false;
    }

    static void update() {
        BoardController.selectRow(0, 0);
        final int fromX = BoardController.layout[BoardController.indexX] << 12;
        final int toX = fromX + (BoardController.layout[BoardController.indexWidth] * 9 << 12);
        for (int i = 0; i < ParticlePool.capacity; ++i) {
            if (isActive(i)) {
                final int base = i * ParticlePool.stride;
                final int ticks = ++ParticlePool.slots[base + ParticlePool.age];
                //moves across the row over 36 ticks
                ParticlePool.slots[base + ParticlePool.posX] = FixedMath.interpolate(0, 36, ticks, fromX, toX, 1);
                if (ticks >= 36) {
                	ParticlePool.slots[i * ParticlePool.stride] = ParticlePool.emptyMarker;
                    --ParticlePool.count;        
                }
                else {
                	final int halfWidth = MainCanvas.getSpriteWidth(312) / 2;
                    final int halfHeight = MainCanvas.getSpriteHeight(312) / 2;
                    EffectSpawner.spawnParticles(17, FixedMath.toInt(ParticlePool.slots[base + ParticlePool.posX]), FixedMath.toInt(ParticlePool.slots[base + ParticlePool.posY]) + halfHeight, halfWidth, halfHeight, BinaryUtil.randomInt(2), ParticlePool.slots[base + ParticlePool.rowField]);
                }
                ParticlePool.slots[base + ParticlePool.frame] = (ParticlePool.slots[base + ParticlePool.frame] + 1) % "./0123".length();
            }
        }
    }

    static void render(final Graphics graphics) {
        Draw.resetClip(graphics, 2);
        for (int i = 0; i < ParticlePool.capacity; ++i) {
            if (isActive(i)) {
                final int base = i * ParticlePool.stride;
                final short digitSprite = (short)"./0123".charAt(ParticlePool.slots[base + ParticlePool.frame]);
                final int x = FixedMath.toInt(ParticlePool.slots[base + ParticlePool.posX]);
                final int y = FixedMath.toInt(ParticlePool.slots[base + ParticlePool.posY]);
                MainCanvas.drawSprite(graphics, 312, x, y, 17);
                MainCanvas.drawSprite(graphics, digitSprite, x, y + MainCanvas.getSpriteHeight(312), 3);
            }
        }
    }

    static int getFirstX(final int n) {
        if (isActive(0)) {
            return ParticlePool.slots[0 + ParticlePool.posX];
        }
        return 0;
    }

    public ParticlePool() {
    }

}
