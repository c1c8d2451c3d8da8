/*
 * Keeps up to 255 short-lived sprite effects in one flat int array of 13-int records, and steps
 * and draws them each frame. A caller fills the pending record and calls allocate, which copies it
 * into the next free record and zeroes pending. update moves each live record according to its
 * motion kind, ages it, then compacts the array by removing records whose first field is -1. draw
 * paints the live records of one layer and restores the caller's clip afterwards. clear empties
 * the pool.
 */
import javax.microedition.lcdui.Graphics;

public final class SpritePool implements Updatable {
   private static int count = 0;
   /**
    * 3328 is 256 × 13, so record i starts at i * 13. Field 0 is the life (-1 means dead), fields
    * 1–2 are position, fields 3–4 are speed, field 6 holds flag bits, field 7 is the layer, field
    * 9 is the image or frame, and field 10 is the floor y.
    */
   static int[] slots = new int[3328];
   /**
    * Staging record that callers fill field by field before allocate copies it into the pool.
    */
   static int[] pending = new int[13];

   static void clear() {
      BinaryUtil.fillInts(slots, 0);
      count = 0;
   }

   public static boolean isFlagSet(int bit, int index) {
      // Tests one bit of field 6; for example, bit 14 is mask 0x4000.
      return (slots[index * 13 + 6] & (1 << bit)) != 0;
   }

   static int allocate() {
      // Fails once count + 1 reaches 256, so at most 255 records are live even though the array
      // has room for 256. On failure it returns -1 and leaves pending unchanged.
      if (count + 1 >= 256) {
         return -1;
      } else {
         int base = count * 13;
         count++;

         // Each pending field is zeroed as it is copied, so the next sprite starts from zeros.
         for (int field = 0; field < 13; field++) {
            slots[base + field] = pending[field];
            pending[field] = 0;
         }

         return count - 1;
      }
   }

   public static void update() {
      if (count > 0) {
         for (int index = 0; index < count; index++) {
            // Dead records are skipped here and removed in the compaction pass below.
            if (slots[index * 13] != -1) {
               int base = index * 13;
               int delayField;
               int waiting;
               // while the slot's delay counter runs down the sprite does not move
               if ((delayField = EffectRecords.delayFieldOf(slots[base + 5])) != -1 && slots[base + delayField] > 0) {
                  slots[base + delayField]--;
                  waiting = 1;
               } else {
                  waiting = 0;
               }

               if (waiting == 0) {
                  int motion;
                  if ((motion = EffectRecords.getMotionKind(index)) == 1) {
                     slots[base + 4] += LevelSetup.gravity;
                     int x = slots[base + 1];
                     int y = slots[base + 2];
                     int nextX = x + slots[base + 3];
                     int nextY;
                     // Kind 1 falls under gravity. On reaching the floor at a speed above 4096,
                     // the sprite dies if flag 1 is set; otherwise it bounces, with horizontal
                     // speed divided by 3 and vertical speed reversed at a third (9000 becomes
                     // -3000). At lower speeds y is only clamped to the floor.
                     if ((nextY = y + slots[base + 4]) >= slots[base + 10] && Math.abs(slots[base + 4]) > 4096) {
                        if (isFlagSet(1, index)) {
                           slots[index * 13] = -1;
                        } else {
                           if (slots[base + 3] != 0) {
                              slots[base + 3] /= 3;
                           }

                           if (slots[base + 4] != 0) {
                              slots[base + 4] = -(slots[base + 4] / 3);
                           }

                           int clampedY = Math.min(nextY, slots[base + 10]);
                           slots[base + 1] = nextX;
                           slots[base + 2] = clampedY;
                        }
                     } else {
                        int clampedY = Math.min(nextY, slots[base + 10]);
                        slots[base + 1] = nextX;
                        slots[base + 2] = clampedY;
                     }
                  } else if (motion == 2) {
                     int x = slots[base + 1];
                     int y = slots[base + 2];
                     int nextX = x + slots[base + 3];
                     int nextY = y + slots[base + 4];
                     slots[base + 1] = nextX;
                     slots[base + 2] = nextY;
                  } else if (motion == 0) {
                     // The first table, indexed by the record code, tags the second table's value
                     // as a vertical drift added to this step's y move (3) or a factor both speeds
                     // are multiplied by (4). Without a tag, drift is 0 and the factor is 4096.
                     int record = EffectRecords.getRecordCode(index);
                     short drift = 0;
                     short damping = 4096;
                     if ((short)"\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\3\0\3\3\0\0\4\4\0\0\4\0\0\0\4\0\0"
                           .charAt(record) == 3) {
                        drift = (short)"\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\u0400\0\u0400\u0400\0\0\u0e66\u0e66\0\0\u0e66\0\0\0\u0e66\0\0"
                           .charAt(record);
                     }

                     if ((short)"\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\3\0\3\3\0\0\4\4\0\0\4\0\0\0\4\0\0"
                           .charAt(record) == 4) {
                        damping = (short)"\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\u0400\0\u0400\u0400\0\0\u0e66\u0e66\0\0\u0e66\0\0\0\u0e66\0\0"
                           .charAt(record);
                     }

                     int x = slots[base + 1];
                     int y = slots[base + 2];
                     int nextX = x + slots[base + 3];
                     int nextY = y + (slots[base + 4] + drift);
                     // The position has already been advanced with the undamped speed, so damping
                     // only affects the next step.
                     slots[base + 3] = FixedMath.mul(slots[base + 3], damping);
                     slots[base + 4] = FixedMath.mul(slots[base + 4], damping);
                     slots[base + 1] = nextX;
                     slots[base + 2] = nextY;
                  } else if (motion == 3) {
                     int record = EffectRecords.getRecordCode(index);
                     short damping = 4096;
                     short drift = 0;
                     // Kind 3 applies no drift or damping while the counter in field 12 runs down.
                     // On the step it reaches 0, flag 16 or 18 divides the horizontal speed by
                     // 20480 or 8192, and flag 17 or 19 does the same for the vertical speed, with
                     // 16 over 18 and 17 over 19. After that, the same table lookups as kind 0
                     // apply.
                     if (slots[base + 12] > 0) {
                        slots[base + 12]--;
                        if (slots[base + 12] == 0) {
                           if (isFlagSet(16, index)) {
                              slots[base + 3] = FixedMath.div(slots[base + 3], 20480);
                           } else if (isFlagSet(18, index)) {
                              slots[base + 3] = FixedMath.div(slots[base + 3], 8192);
                           }

                           if (isFlagSet(17, index)) {
                              slots[base + 4] = FixedMath.div(slots[base + 4], 20480);
                           } else if (isFlagSet(19, index)) {
                              slots[base + 4] = FixedMath.div(slots[base + 4], 8192);
                           }
                        }
                     } else {
                        if ((short)"\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\3\0\3\3\0\0\4\4\0\0\4\0\0\0\4\0\0"
                              .charAt(record) == 4) {
                           damping = (short)"\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\u0400\0\u0400\u0400\0\0\u0e66\u0e66\0\0\u0e66\0\0\0\u0e66\0\0"
                              .charAt(record);
                        }

                        if ((short)"\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\3\0\3\3\0\0\4\4\0\0\4\0\0\0\4\0\0"
                              .charAt(record) == 3) {
                           drift = (short)"\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\u0400\0\u0400\u0400\0\0\u0e66\u0e66\0\0\u0e66\0\0\0\u0e66\0\0"
                              .charAt(record);
                        }
                     }

                     int x = slots[base + 1];
                     int y = slots[base + 2];
                     int nextX = x + slots[base + 3];
                     int nextY = y + (slots[base + 4] + drift);
                     slots[base + 3] = FixedMath.mul(slots[base + 3], damping);
                     slots[base + 4] = FixedMath.mul(slots[base + 4], damping);
                     slots[base + 1] = nextX;
                     slots[base + 2] = nextY;
                  }

                  // With flag 14 set, the sprite does not age: field 8 counts down instead, and
                  // flag 14 is cleared when it reaches 0. After that, the life starts counting
                  // down.
                  if (isFlagSet(14, index)) {
                     int timer;
                     if ((timer = slots[base + 8]) > 0) {
                        if (--timer <= 0) {
                           slots[index * 13 + 6] &= ~0x4000;
                        }

                        slots[base + 8] = timer;
                     }
                  } else {
                     // Life is floored at -1, so a sprite at life 0 becomes -1 and is removed in
                     // this same call. For example, life 1 draws one more frame at 0 before it is
                     // removed.
                     int life = slots[base];
                     if (--life < 0) {
                        life = -1;
                     }

                     slots[base] = life;
                  }
               }
            }
         }

         // remove dead slots by shifting the following ones down
         int position = 0;

         // Each dead record is overwritten by shifting all later records down one, and position
         // steps back so the record moved into that spot is checked too.
         while (position < count) {
            int offset = position * 13;
            position++;
            if (position > count) {
               return;
            }

            if (slots[offset] == -1) {
               // A lone dead record is cleared directly because there is nothing to shift.
               if (count == 1) {
                  slots[0] = -1;
                  count = 0;
                  return;
               }

               // Vacated fields are set to -1 as they are copied, so the old last record is left
               // marked dead past the new count.
               for (int source = offset + 13; source < slots.length && source < count * 13; source++) {
                  slots[source - 13] = slots[source];
                  slots[source] = -1;
               }

               count--;
               position--;
            }
         }
      }
   }

   static void draw(Graphics graphics, int layer, int offsetX, int offsetY) {
      if (count > 0) {
         // The caller's clip is saved because Draw.resetClip changes it for each sprite, and it is
         // restored at the end.
         int clipX = graphics.getClipX();
         int clipY = graphics.getClipY();
         int clipWidth = graphics.getClipWidth();
         int clipHeight = graphics.getClipHeight();

         for (int index = 0; index < count; index++) {
            int base = index * 13;
            // Only live records whose field 7 matches the requested layer are drawn, and sprites
            // still in their delay are hidden.
            if (slots[base] != -1 && slots[base + 7] == layer) {
               Draw.resetClip(graphics, 2);
               int motion;
               // Kind 1 draws a cached image from field 9. Flag 0 switches the anchor from
               // top-left (20) to top-right (24) and passes transform 1.
               if ((motion = EffectRecords.getMotionKind(index)) == 1) {
                  if (!EffectRecords.isDelayed(index)) {
                     int image = slots[base + 9];
                     // Fixed-point positions are converted to pixels before the given offsets are
                     // added.
                     int x = FixedMath.toInt(slots[base + 1]) + offsetX;
                     int y = FixedMath.toInt(slots[base + 2]) + offsetY;
                     Draw.resetClip(graphics, 2);
                     int anchor = 20;
                     int transform = 0;
                     if (isFlagSet(0, index)) {
                        anchor = 24;
                        transform = 1;
                     }

                     // Flag 15 adds a random shake of up to 2 pixels on each axis, freshly chosen
                     // every frame.
                     if (isFlagSet(15, index)) {
                        x += BinaryUtil.randomBetween(-2, 2);
                        y += BinaryUtil.randomBetween(-2, 2);
                     }

                     // roofOffset shifts y by an amount that depends on x and the layer.
                     y += GamePainter.roofOffset(x, layer);
                     Draw.drawImage(graphics, SpriteLoader.imageCache[image], transform, x, y, anchor);
                  }
               } else if (motion == 0) {
                  if (!EffectRecords.isDelayed(index)) {
                     int frame = slots[base + 9];
                     int life = slots[base];
                     int x = FixedMath.toInt(slots[base + 1]) + offsetX;
                     int y = FixedMath.toInt(slots[base + 2]) + offsetY;
                     if (isFlagSet(15, index)) {
                        x += BinaryUtil.randomBetween(-2, 2);
                        y += BinaryUtil.randomBetween(-2, 2);
                     }

                     // Frame-drawn kinds pass the remaining life to drawFrame.
                     FrameDrawer.drawFrame(graphics, frame, x, y + GamePainter.roofOffset(x, layer), life);
                  }
               } else if (motion == 3) {
                  if (!EffectRecords.isDelayed(index)) {
                     int frame = slots[base + 9];
                     int life = slots[base];
                     int x = FixedMath.toInt(slots[base + 1]) + offsetX;
                     int y = FixedMath.toInt(slots[base + 2]) + offsetY;
                     if (isFlagSet(15, index)) {
                        x += BinaryUtil.randomBetween(-2, 2);
                        y += BinaryUtil.randomBetween(-2, 2);
                     }

                     FrameDrawer.drawFrame(graphics, frame, x, y + GamePainter.roofOffset(x, layer), life);
                  }
               } else if (!EffectRecords.isDelayed(index)) {
                  // Any other kind takes its animation from a table indexed by field 5, and unlike
                  // the kinds above it gets no roof offset.
                  char anim = "\0\1\2\3\4\5\6\7\10\11\12\13\14\15\16\17\20\21\22\23\0\1\2\3\4\5\6\7\10\11\12\13"
                     .charAt(slots[base + 5]);
                  int life = slots[base];
                  int x = FixedMath.toInt(slots[base + 1]) + offsetX;
                  int y = FixedMath.toInt(slots[base + 2]) + offsetY;
                  if (isFlagSet(15, index)) {
                     x += BinaryUtil.randomBetween(-2, 2);
                     y += BinaryUtil.randomBetween(-2, 2);
                  }

                  FrameDrawer.drawFrame(graphics, anim, x, y, life);
               }
            }
         }

         graphics.setClip(clipX, clipY, clipWidth, clipHeight);
      }
   }
}
