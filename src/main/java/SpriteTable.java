public final class SpriteTable implements Updatable {
  static int MAX_SPRITES = 100;

  // Offsets of the fields inside one slot record; offset 0 holds the sprite type (-1 = free slot)
  static int kind = 0;
  private static int spare = 1;
  static int posX;
  static int posY;
  private static int velX;
  private static int velY;
  private static int travelled;
  private static int distance;
  private static int speed;
  private static int groundY;
  static int state;
  private static int lifetime;
  static int targetRef;
  static int effectId;
  static int targetSlot;
  // Size of one slot record
  static int stride = (targetSlot = (effectId = (targetRef = (lifetime = (state = (groundY = (speed = (distance = (travelled = (velY = (velX = (posY = (posX = 1
      + 1) + 1) + 1) + 1) + 1) + 1) + 1) + 1) + 1) + 1) + 1) + 1) + 1) + 1;
  static int[] slots = new int[MAX_SPRITES * stride];
  static int activeCount;
  private static int speedScale = 4096000;

  static void reset() {
    BinaryUtil.fillInts(slots, -1);
    activeCount = 0;
  }

  // Positions and velocities are fixed point with 12 fraction bits
  static int spawn(int spriteType, int x, int y, int floor, int ignored, int target) {
    if (spriteType >= 0)
      for (int slot = 0; slot < MAX_SPRITES; slot++)
        if (!isActive(slot)) {
          int base = stride * slot;
          slots[base] = spriteType;
          slots[base + posX] = x << 12;
          slots[base + posY] = y << 12;
          int vx = FixedMath.div(4096 * (short) "\0\u03e8\u03e8\0".charAt(spriteType), speedScale);
          if (spriteType == 1 || spriteType == 2)
            vx = FixedMath.randomRange(-vx, vx);
          slots[base + velX] = vx;
          slots[base + velY] = FixedMath.div(4096 * (short) "\u05dc\ue890\ue890\ue890".charAt(spriteType), speedScale);
          slots[base + groundY] = floor * 4096;
          slots[base + lifetime] = -1;
          slots[base + targetRef] = target;
          slots[base + targetSlot] = -1;
          slots[base + state] = (short) "\0\2\2\2".charAt(spriteType);
          slots[base + effectId] = ActionDispatcher.addItemSlot(x, y, spriteType);
          activeCount++;
          return slot;
        }

    return -1;
  }

  static boolean isActive(int i) {
    return slots[stride*i] != -1;
  }

  static void updateAll() {
    for (int i = 0, j = 0, n = activeCount; i < MAX_SPRITES && j < n; i++) {
      if (!isActive(i)) continue;
      j++;
      int k = i * stride;
      int l = slots[k+state];
      if (l == 3) {
        AwardScreen.setAward(slots[k+targetRef], slots[k+targetSlot], 1);
        if (BattleEffects.tickCount % 2 == 0)
          BattleEffects.drawPanelSprite(i, false);
      } else if (l != 0 && l != 2) {
        if (l == 1) {
          // Flying towards the destination set up by initMovement
          int spriteType = slots[k];
          int x = slots[k+posX];
          int y = slots[k+posY];
          int vx = slots[k+velX];
          int vy = slots[k+velY];
          int moved = slots[k+travelled];
          int total = slots[k+distance];
          int maxSpeed = slots[k+speed];
          int target = slots[k+targetRef];
          int factor = 4096;
          if (target != -1) {
            if (Math.abs(vx) > 4096 && Math.abs(vy) > 4096)
              factor = LevelSetup.speedE;
          } else if (Math.abs(vx) + Math.abs(vy) > maxSpeed / 2) {
            factor = LevelSetup.speedE;
            if (moved > total / 3 && Math.abs(vx) > 4096 && Math.abs(vy) > 4096)
              factor = LevelSetup.speedF;
          }
          if (factor != 4096) {
            Vec.scale(vx, vy, factor);
            vy = Vec.y;
            vx = Vec.x;
          }
          int newMoved = Math.min(moved + Vec.length(vx, vy), total);
          boolean arrived = false;
          if (spriteType == 1 || spriteType == 0 || spriteType == 2) {
            int limitX = (short) "zzz\u0140".charAt(spriteType)
                - GameScreen3.getSpriteWidth((short) "\u00d4\u00d4\u00d5\u00d6".charAt(spriteType)) / 2 << 12;
            int limitY = (short) "\22\22\22\u00b4".charAt(spriteType)
                - GameScreen3.getSpriteHeight((short) "\u00d4\u00d4\u00d5\u00d6".charAt(spriteType)) / 2 << 12;
            if (vx < 0 && x <= limitX && vy < 0 && y <= limitY)
              arrived = true;
          }
          if (newMoved < total && !arrived) {
            slots[k+posX] = x + vx;
            slots[k+posY] = y + vy;
            slots[k+velX] = vx;
            slots[k+velY] = vy;
            slots[k+travelled] = newMoved;
            slots[k+distance] = total;
          } else if (target != -1) {
            slots[k+state] = 3;
          } else {
            if (spriteType == 0 || spriteType == 1 || spriteType == 2)
              GameFlow.sun += "\31\31\17\0".charAt(spriteType);
            release(i);
          }
        }
      } else {
        // Falling to the ground, then waiting to expire
        int target = slots[k+targetRef];
        if (l == 2) {
          slots[k+posX] += slots[k+velX];
          slots[k+posY] += slots[k+velY] + 16384;
          slots[k+posY] = Math.min(slots[k+posY], slots[k+groundY]);
          slots[k+velX] = FixedMath.mul(LevelSetup.speedC, slots[k+velX]);
          slots[k+velY] = FixedMath.mul(LevelSetup.speedC, slots[k+velY]);
        } else {
          slots[k+posX] += slots[k+velX];
          slots[k+posY] += slots[k+velY];
        }
        slots[k+posY] = Math.min(slots[k+posY], slots[k+groundY]);
        if (slots[k+posY] == slots[k+groundY] && target == -1) {
          if (slots[k+lifetime] == -1) {
            slots[k+lifetime] = 126;
          } else if (slots[k+lifetime] >= 0) {
            slots[k+lifetime]--;
            if (slots[k+lifetime] == 0)
              release(i);
          }
        }
        ActionDispatcher.showPickup(i, false);
      }
    }
  }

  static int findBySlot(int i, int j) {
    for (int k = 0, seen = 0; k < MAX_SPRITES && seen < activeCount; k++) {
      if (!isActive(k)) continue;
      if (slots[k*stride+i] == j)
        return k;
      seen++;
    }
    return -1;
  }

  private static void release(int i) {
    ActionDispatcher.showPickup(i, true);
    slots[i * stride] = -1;
    activeCount--;
  }

  static void initMovement(int i) {
    int j = stride * i;
    int k = slots[j];
    int l = slots[j+targetSlot];
    int target;
    if ((target = slots[j+targetRef]) != -1)
      BattleEffects.drawPanelSprite(i, true);

    slots[j+state] = 1;
    slots[j+lifetime] = -1;
    int i1, j1;
    if (ScreenLayout.isWide(2)) {
      i1 = (short) "zzz\u0140".charAt(k);
      j1 = (short) "\22\22\22\u00b4".charAt(k);
    } else {
      i1 = (short) "\30\30\30\u00b4".charAt(k);
      j1 = (short) "\22\22\22\u0140".charAt(k);
    }
    if (l >= 0) {
      i1 -= GameScreen3.getSpriteWidth((short) "\u0197\u0198\u0199\u019a\u019b\u019c\u019d\u019e\u019f\u01a0\u01a1\u01a2\u01a4\u01a5\u01a6\u01a7\u01a8\u01a9\u01aa\u01ab\u01ac\u01c2\u01c3\u01c4\u01c5\u01c6\u01c7\u01c8\u01c9\u01ca\u01cb".charAt(l)) / 2;
      j1 -= GameScreen3.getSpriteHeight((short) "\u0197\u0198\u0199\u019a\u019b\u019c\u019d\u019e\u019f\u01a0\u01a1\u01a2\u01a4\u01a5\u01a6\u01a7\u01a8\u01a9\u01aa\u01ab\u01ac\u01c2\u01c3\u01c4\u01c5\u01c6\u01c7\u01c8\u01c9\u01ca\u01cb".charAt(l)) / 2;
    } else if (k >= 0) {
      i1 -= GameScreen3.getSpriteWidth((short) "\u00d4\u00d4\u00d5\u00d6".charAt(k)) / 2;
      j1 -= GameScreen3.getSpriteHeight((short) "\u00d4\u00d4\u00d5\u00d6".charAt(k)) / 2;
    }

    int dx = (i1 + Camera.position << 12) - slots[j+posX];
    int dy = (j1 << 12) - slots[j+posY];
    slots[j+distance] = Vec.length(dx, dy);
    slots[j+travelled] = 0;
    Vec.normalize(dx, dy);

    if (target != -1)
      slots[j+speed] = 81920;
    else
      slots[j+speed] = 143360;

    Vec.scale(Vec.x, Vec.y, slots[j+speed]);
    slots[j+velX] = Vec.x;
    slots[j+velY] = Vec.y;
  }

}
