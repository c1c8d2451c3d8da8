/**
 * Runs a fixed pool of six mower slots stored in one flat int array, moving each live slot through
 * arriving, ready and sweeping states on every update call. spawn fills the first free row with a
 * start position left of the lawn, a lane and a delay. update counts the delay down, then glides
 * the mower in until it clamps at a resting x. It waits there for a nearby actor, then sweeps
 * right, removing actors, until it passes a release x. reset must run first, because the array
 * starts zero-filled and isActive treats any value other than EMPTY as live.
 */
public final class LawnMowers implements Updatable {
	private static final int EMPTY = -1;
	private static final int STATE_ARRIVING = 0;
	private static final int STATE_READY = 1;
	private static final int STATE_SWEEPING = 2;
	static int activeCount = 0;
	static int slotCount = 6;
	static int reserved = 0;
	static int OFFSET_X = 1;
	static int OFFSET_Y = 2;
	/**
	 * The offsets chain from OFFSET_Y, so SPEED through LANE land at 3 to 7 and STRIDE is 8.
	 */
	private static int OFFSET_SPEED = OFFSET_Y + 1;
	private static int OFFSET_TIMER = OFFSET_SPEED + 1;
	private static int OFFSET_STATE = OFFSET_TIMER + 1;
	private static int OFFSET_DELAY = OFFSET_STATE + 1;
	static int OFFSET_LANE = OFFSET_DELAY + 1;
	static int STRIDE = OFFSET_LANE + 1;
	// One row of STRIDE ints per slot; the first int holds the kind, or EMPTY when the slot is free.
	static final int[] slots = new int[slotCount * STRIDE];

	static void reset() {
		BinaryUtil.fillInts(slots, EMPTY);
		activeCount = 0;
	}

	static void spawn(int kind, int lane, int delay) {
		// When every slot is taken, the loop finds nothing and the spawn is dropped.
		if (kind < 0) return;
		for (int i = 0;i < slotCount;i++) {
			if (!isActive(i)) {
				int base = i * STRIDE;
				slots[base] = kind;
				// Positions and speeds are fixed point shifted left 12 bits, so one pixel is 4096
				// units.
				slots[base + OFFSET_X] = (-0x55 + LevelSetup.getLawnX(ScreenLayout.get(2, 5))) << 12;
				slots[base + OFFSET_Y] = (45 - MainCanvas.getSpriteWidth("\u00fe\u01a3".charAt(kind)) + lane * BoardController.getCellHeight() + LevelSetup.getLawnY(ScreenLayout.get(2, 5))) << 12;
				slots[base + OFFSET_SPEED] = 7 << 12;
				slots[base + OFFSET_LANE] = lane;
				slots[base + OFFSET_STATE] = STATE_ARRIVING;
				slots[base + OFFSET_DELAY] = delay;
				activeCount++;
				break;
			}
		}
	}

	static boolean isActive(int slot) {
		if (slots[slot * STRIDE] != EMPTY) return true;
		return false;
	}

	static void update() {
		int processed = 0;
		// The count is snapshotted, and processed also counts slots released this tick, so
		// scanning stops after the last slot that was live at entry.
		int count = activeCount;
		for (int slot = 0;slot < slotCount && processed < count;slot++) {
			if (!isActive(slot)) continue;
			int base = slot * STRIDE;
			if (slots[base + OFFSET_STATE] == STATE_ARRIVING) {
				if (slots[base + OFFSET_DELAY] > 0) {
					slots[base + OFFSET_DELAY]--;
				} else {
					slots[base + OFFSET_X] += slots[base + OFFSET_SPEED];
					slots[base + OFFSET_SPEED] = FixedMath.mul(slots[base + OFFSET_SPEED], LevelSetup.factor90);
					int limit = (-(50 - LevelSetup.getLawnX(ScreenLayout.get(2, 5)))) << 12;
					// Overshoot is clamped to the resting x and the speed is zeroed.
					if (slots[base + OFFSET_X] >= limit) {
						slots[base + OFFSET_X] = limit;
						slots[base + OFFSET_SPEED] = 0;
						slots[base + OFFSET_STATE] = STATE_READY;
					}
				}
			} else if (slots[base + OFFSET_STATE] == STATE_READY) {
				int target;
				if ((target = BattleEffects.findNearbyActor(slot)) != -1) {
					int actorBase = target * ActorTable.stride;
					int actorType;
					// Actor types 21 and 22 free the mower and leave the actor in place.
					if ((actorType = ActorTable.slots[actorBase]) == 21) {
						release(slot);
					} else if (actorType == 22) {
						release(slot);
					} else {
						slots[base + OFFSET_STATE] = STATE_SWEEPING;
						ActorTable.remove(target, true);
						slots[base + OFFSET_SPEED] = 2 << 12;
					}
				}
			} else if (slots[base + OFFSET_STATE] == STATE_SWEEPING) {
				int target;
				if ((target = BattleEffects.findNearbyActor(slot)) != -1) {
					int actorBase = target * ActorTable.stride;
					int actorType;
					if ((actorType = ActorTable.slots[actorBase]) == 21) {
						release(slot);
					} else if (actorType == 22) {
						release(slot);
					} else if (actorType != 20) {
						ActorTable.remove(target, true);
					}
				}
				slots[base + OFFSET_X] += slots[base + OFFSET_SPEED];
				// Speed grows by factor110 each tick but is capped at 36864, nine pixels.
				if (slots[base + OFFSET_SPEED] < 9 << 12) slots[base + OFFSET_SPEED] = Math.min(FixedMath.mul(slots[base + OFFSET_SPEED], LevelSetup.factor110), 9 << 12);
				int releaseAt = ScreenLayout.get(2, 3) << 12;
				if (slots[base] == 0 && LevelSetup.laneKinds[slots[base + OFFSET_LANE]] == 3) {
					if (slots[base + OFFSET_X] > LevelSetup.getLawnX(ScreenLayout.get(2, 5)) << 12) {
						BattleEffects.playMowerSplash(slot);
						release(slot);
					}
				}
				// The isActive check keeps a mower freed above from being released twice and
				// decrementing activeCount again.
				if (isActive(slot) && slots[base + OFFSET_X] >= releaseAt)
				release(slot);
			}
			processed++;
		}
	}

	private static void release(int slot) {
		// Only the kind is cleared; the other fields keep stale values until spawn overwrites
		// them.
		slots[slot * STRIDE] = EMPTY;
		activeCount--;
	}
}
