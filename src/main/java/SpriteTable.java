/**
 * Keeps a fixed pool of up to 100 moving pickups in one flat int array, one record of `stride`
 * ints per slot, with offset 0 holding the type and -1 marking a free slot. `spawn` fills a free
 * record and registers it with `ActionDispatcher`. `updateAll` advances every active record once
 * per tick according to its state: drift or fall to the ground and expire, fly to a screen target,
 * or hold an award. `initMovement` switches a record into the flying state and must run before
 * state 1 is ticked, because it sets `distance`, `travelled`, `speed` and the velocity that flying
 * reads.
 */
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
  static int awardType;
  static int effectId;
  static int awardCard;
  // Size of one slot record
  static int stride = (awardCard = (effectId = (awardType = (lifetime = (state = (groundY = (speed = (distance = (travelled = (velY = (velX = (posY = (posX = 1
      + 1) + 1) + 1) + 1) + 1) + 1) + 1) + 1) + 1) + 1) + 1) + 1) + 1) + 1;
  /**
   * Slot i occupies indices i*stride through i*stride+14.
   */
  static int[] slots = new int[MAX_SPRITES * stride];
  static int activeCount;
  private static int speedScale = 4096000;

  static void reset() {
    // Filling with -1 frees every slot, because `isActive` only tests offset 0.
    BinaryUtil.fillInts(slots, -1);
    activeCount = 0;
  }

  // Positions and velocities are fixed point with 12 fraction bits
  static int spawn(int spriteType, int x, int y, int floor, int ignored, int target) {
    // Returns the slot index, or -1 when the type is negative or all 100 slots are taken.
    if (spriteType >= 0)
      for (int slot = 0; slot < MAX_SPRITES; slot++)
        if (!isActive(slot)) {
          int base = stride * slot;
          slots[base] = spriteType;
          // Shifting by 12 converts pixels to fixed point, so 4096 stands for 1.0.
          slots[base + posX] = x << 12;
          slots[base + posY] = y << 12;
          int vx = FixedMath.div(4096 * (short) "\0\u03e8\u03e8\0".charAt(spriteType), speedScale);
          // Types 1 and 2 get a random horizontal speed anywhere in [-vx, vx], so they scatter
          // sideways.
          if (spriteType == 1 || spriteType == 2)
            vx = FixedMath.randomRange(-vx, vx);
          slots[base + velX] = vx;
          slots[base + velY] = FixedMath.div(4096 * (short) "\u05dc\ue890\ue890\ue890".charAt(spriteType), speedScale);
          // The floor is stored in fixed point so it can be compared directly with posY when
          // falling.
          slots[base + groundY] = floor * 4096;
          // A lifetime of -1 means the expiry countdown has not started yet.
          slots[base + lifetime] = -1;
          slots[base + awardType] = target;
          slots[base + awardCard] = -1;
          slots[base + state] = (short) "\0\2\2\2".charAt(spriteType);
          slots[base + effectId] = ActionDispatcher.addItemSlot(x, y, spriteType);
          activeCount++;
          return slot;
        }

    return -1;
  }

  static boolean isActive(int slot) {
    return slots[stride*slot] != -1;
  }

  static void updateAll() {
    // `count` is a snapshot of `activeCount` taken before the loop, so releases during the tick do
    // not cut the scan short. `seen` lets the loop stop once every active slot has been visited.
    for (int slot = 0, seen = 0, count = activeCount; slot < MAX_SPRITES && seen < count; slot++) {
      if (!isActive(slot)) continue;
      seen++;
      int base = slot * stride;
      int phase = slots[base+state];
      // State 3 pushes the award again on every tick and plays a sparkle on even ticks only. The
      // slot stays active in this state.
      if (phase == 3) {
        AwardScreen.setAward(slots[base+awardType], slots[base+awardCard], 1);
        if (BattleEffects.tickCount % 2 == 0)
          BattleEffects.playSunSparkle(slot, false);
      } else if (phase != 0 && phase != 2) {
        if (phase == 1) {
          // Flying towards the destination set up by initMovement
          int spriteType = slots[base];
          int x = slots[base+posX];
          int y = slots[base+posY];
          int vx = slots[base+velX];
          int vy = slots[base+velY];
          int moved = slots[base+travelled];
          int total = slots[base+distance];
          int maxSpeed = slots[base+speed];
          int target = slots[base+awardType];
          int factor = 4096;
          // Records with a target slow to the `factor90` scale only while both velocity components
          // exceed 1.0. Records without a target slow once their speed sum passes half of
          // maxSpeed, and slow harder after a third of the distance is covered.
          if (target != -1) {
            if (Math.abs(vx) > 4096 && Math.abs(vy) > 4096)
              factor = LevelSetup.factor90;
          } else if (Math.abs(vx) + Math.abs(vy) > maxSpeed / 2) {
            factor = LevelSetup.factor90;
            if (moved > total / 3 && Math.abs(vx) > 4096 && Math.abs(vy) > 4096)
              factor = LevelSetup.factor80;
          }
          if (factor != 4096) {
            Vec.scale(vx, vy, factor);
            vy = Vec.y;
            vx = Vec.x;
          }
          // Progress is clamped to `total`, so reaching `total` ends the flight even when the last
          // step would overshoot.
          int newMoved = Math.min(moved + Vec.length(vx, vy), total);
          boolean arrived = false;
          if (spriteType == 1 || spriteType == 0 || spriteType == 2) {
            int limitX = (short) "zzz\u0140".charAt(spriteType)
                - MainCanvas.getSpriteWidth((short) "\u00d4\u00d4\u00d5\u00d6".charAt(spriteType)) / 2 << 12;
            int limitY = (short) "\22\22\22\u00b4".charAt(spriteType)
                - MainCanvas.getSpriteHeight((short) "\u00d4\u00d4\u00d5\u00d6".charAt(spriteType)) / 2 << 12;
            // Types 0 to 2 also count as arrived once they move up and left past the corner limit,
            // for example at or below x=limitX while vx<0.
            if (vx < 0 && x <= limitX && vy < 0 && y <= limitY)
              arrived = true;
          }
          if (newMoved < total && !arrived) {
            slots[base+posX] = x + vx;
            slots[base+posY] = y + vy;
            slots[base+velX] = vx;
            slots[base+velY] = vy;
            slots[base+travelled] = newMoved;
            slots[base+distance] = total;
          } else if (target != -1) {
            slots[base+state] = 3;
          } else {
            // With no target, the type's amount is added to `GameFlow.sun` before the slot is
            // freed.
            if (spriteType == 0 || spriteType == 1 || spriteType == 2)
              GameFlow.sun += "\31\31\17\0".charAt(spriteType);
            release(slot);
          }
        }
      } else {
        // Falling to the ground, then waiting to expire
        int target = slots[base+awardType];
        if (phase == 2) {
          slots[base+posX] += slots[base+velX];
          // 16384 adds 4.0 pixels per tick of downward pull, and the velocity then decays by
          // `factor98` every tick.
          slots[base+posY] += slots[base+velY] + 16384;
          slots[base+posY] = Math.min(slots[base+posY], slots[base+groundY]);
          slots[base+velX] = FixedMath.mul(LevelSetup.factor98, slots[base+velX]);
          slots[base+velY] = FixedMath.mul(LevelSetup.factor98, slots[base+velY]);
        } else {
          slots[base+posX] += slots[base+velX];
          slots[base+posY] += slots[base+velY];
        }
        slots[base+posY] = Math.min(slots[base+posY], slots[base+groundY]);
        // Only records without a target expire. The landing tick sets 126, each later tick
        // subtracts one, and the slot is released when the count reaches 0.
        if (slots[base+posY] == slots[base+groundY] && target == -1) {
          if (slots[base+lifetime] == -1) {
            slots[base+lifetime] = 126;
          } else if (slots[base+lifetime] >= 0) {
            slots[base+lifetime]--;
            if (slots[base+lifetime] == 0)
              release(slot);
          }
        }
        ActionDispatcher.showPickup(slot, false);
      }
    }
  }

  /**
   * `field` is a record offset such as `effectId`. The result is the first active slot whose field
   * equals `value`, or -1.
   */
  static int findByField(int field, int value) {
    for (int slot = 0, seen = 0; slot < MAX_SPRITES && seen < activeCount; slot++) {
      if (!isActive(slot)) continue;
      if (slots[slot*stride+field] == value)
        return slot;
      seen++;
    }
    return -1;
  }

  private static void release(int slot) {
    // The dispatcher is notified before the type is cleared, while the record still reads as
    // active.
    ActionDispatcher.showPickup(slot, true);
    slots[slot * stride] = -1;
    activeCount--;
  }

  static void initMovement(int slot) {
    int base = stride * slot;
    int type = slots[base];
    int card = slots[base+awardCard];
    int target;
    if ((target = slots[base+awardType]) != -1)
      BattleEffects.playSunSparkle(slot, true);

    slots[base+state] = 1;
    slots[base+lifetime] = -1;
    int destX, destY;
    // The destination depends on the layout. It is then shifted by half the sprite size so the
    // sprite's centre lands on the point, using the card sprite when a card is set.
    if (ScreenLayout.isWide(2)) {
      destX = (short) "zzz\u0140".charAt(type);
      destY = (short) "\22\22\22\u00b4".charAt(type);
    } else {
      destX = (short) "\30\30\30\u00b4".charAt(type);
      destY = (short) "\22\22\22\u0140".charAt(type);
    }
    if (card >= 0) {
      destX -= MainCanvas.getSpriteWidth((short) "\u0197\u0198\u0199\u019a\u019b\u019c\u019d\u019e\u019f\u01a0\u01a1\u01a2\u01a4\u01a5\u01a6\u01a7\u01a8\u01a9\u01aa\u01ab\u01ac\u01c2\u01c3\u01c4\u01c5\u01c6\u01c7\u01c8\u01c9\u01ca\u01cb".charAt(card)) / 2;
      destY -= MainCanvas.getSpriteHeight((short) "\u0197\u0198\u0199\u019a\u019b\u019c\u019d\u019e\u019f\u01a0\u01a1\u01a2\u01a4\u01a5\u01a6\u01a7\u01a8\u01a9\u01aa\u01ab\u01ac\u01c2\u01c3\u01c4\u01c5\u01c6\u01c7\u01c8\u01c9\u01ca\u01cb".charAt(card)) / 2;
    } else if (type >= 0) {
      destX -= MainCanvas.getSpriteWidth((short) "\u00d4\u00d4\u00d5\u00d6".charAt(type)) / 2;
      destY -= MainCanvas.getSpriteHeight((short) "\u00d4\u00d4\u00d5\u00d6".charAt(type)) / 2;
    }

    // `Camera.position` converts the screen destination into world x before the difference is
    // taken in fixed point.
    int dx = (destX + Camera.position << 12) - slots[base+posX];
    int dy = (destY << 12) - slots[base+posY];
    slots[base+distance] = Vec.length(dx, dy);
    slots[base+travelled] = 0;
    Vec.normalize(dx, dy);

    // Speeds are fixed point: 81920 is 20 pixels per tick with a target, and 143360 is 35 without
    // one.
    if (target != -1)
      slots[base+speed] = 81920;
    else
      slots[base+speed] = 143360;

    // The unit direction from `normalize` is scaled by the speed to give the starting velocity.
    Vec.scale(Vec.x, Vec.y, slots[base+speed]);
    slots[base+velX] = Vec.x;
    slots[base+velY] = Vec.y;
  }

}
