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
    
    private static int spriteId;
    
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
        ParticlePool.spriteId = 5;
        ParticlePool.stride = 6;
        ParticlePool.capacity = 2;
        ParticlePool.slots = new int[ParticlePool.stride * ParticlePool.capacity];
    }
    static void clearParticles() {
        BinaryUtil.fillInts(ParticlePool.slots, -1);
        ParticlePool.count = 0;
    }

    static void spawn(final int n) {
    	for (int i = 0; i < ParticlePool.capacity; i++) {
            if (!isActive(i)) {
            	final int n2 = i * ParticlePool.stride;
                ParticlePool.slots[n2] = 0;
                ParticlePool.slots[n2 + ParticlePool.spriteId] = n;
                BoardController.layoutCell(n * 9, 0);
                ParticlePool.slots[n2 + ParticlePool.posX] = BoardController.layout[BoardController.indexX] << 12;
                final int[] slots = ParticlePool.slots;
                ParticlePool.slots[n2 + ParticlePool.posY]= BoardController.layout[BoardController.indexY] - 20 << 12;
                slots[n2 + ParticlePool.age] = 0;
                slots[n2 + ParticlePool.frame] = 0;
                ++ParticlePool.count;
                break;
            }
        }
    }

    private static boolean isActive(final int n) {
        if (slots[n * ParticlePool.stride] != -1)
        		return true;
        else
        	return false;
    }

    static void update() {
        final int count = ParticlePool.count;
        BoardController.selectRow(0, 0);
        final int n2 = BoardController.layout[BoardController.indexX] << 12;
        final int n3 = n2 + (BoardController.layout[BoardController.indexWidth] * 9 << 12);
        for (int i = 0; i < ParticlePool.capacity; ++i) {
            if (isActive(i)) {
                final int n4 = i * ParticlePool.stride;
                final int[] array = ParticlePool.slots;
                final int n5 = n4 + ParticlePool.age;
                final int n6 = array[n5] + 1;
                array[n5] = n6;
                final int n7 = n6;
                //moves across the row over 36 ticks
                ParticlePool.slots[n4 + ParticlePool.posX] = FixedMath.interpolate(0, 36, n7, n2, n3, 1);
                if (n7 >= 36) {
                	ParticlePool.slots[i * ParticlePool.stride] = ParticlePool.emptyMarker;
                    --ParticlePool.count;        
                }
                else {
                	final int a = GameScreen3.getSpriteWidth(312) / 2;
                    final int b = GameScreen3.getSpriteHeight(312) / 2;
                    EffectSpawner.spawnParticles(17, FixedMath.toInt(ParticlePool.slots[n4 + ParticlePool.posX]), FixedMath.toInt(ParticlePool.slots[n4 + ParticlePool.posY]) + b, a, b, BinaryUtil.randomInt(2), ParticlePool.slots[n4 + ParticlePool.spriteId]);
                }
                ParticlePool.slots[n4 + ParticlePool.frame] = (ParticlePool.slots[n4 + ParticlePool.frame] + 1) % (short)"./0123".length();
            }
        }
    }

    static void render(final Graphics graphics) {
        final int n = 0;
        final int n2 = 0;
        final int n3 = 0;
        final int n4 = 0;
        Draw.resetClip(graphics, 2);
        for (int i = 0; i < ParticlePool.capacity; ++i) {
            if (isActive(i)) {
                final int n5 = i * ParticlePool.stride;
                final short number = (short)"./0123".charAt(ParticlePool.slots[n5 + ParticlePool.frame]);
                final int n6 = FixedMath.toInt(ParticlePool.slots[n5 + ParticlePool.posX]);
                final int n7 = FixedMath.toInt(ParticlePool.slots[n5 + ParticlePool.posY]);
                GameScreen3.drawSprite(graphics, 312, n6, n7, 17);
                GameScreen3.drawSprite(graphics, number, n6, n7 + GameScreen3.getSpriteHeight(312), 3);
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
