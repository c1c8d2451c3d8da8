public final class SlotTable2 implements Updatable {
	private static final int EMPTY = -1;
	private static final int STATE_IDLE = 0;
	private static final int STATE_RISING = 1;
	private static final int STATE_HOLD = 2;
	static int activeCount = 0;
	static int slotCount = 6;
	static int reserved = 0;
	static int OFFSET_POSITION = 1;
	static int OFFSET_COLUMN = 2;
	private static int OFFSET_SPEED = OFFSET_COLUMN + 1;
	private static int OFFSET_TIMER = OFFSET_SPEED + 1;
	private static int OFFSET_STATE = OFFSET_TIMER + 1;
	private static int OFFSET_DELAY = OFFSET_STATE + 1;
	static int OFFSET_INDEX = OFFSET_DELAY + 1;
	static int STRIDE = OFFSET_INDEX + 1;
	// One row of STRIDE ints per slot; the first int holds the kind, or EMPTY when the slot is free.
	static final int[] slots = new int[slotCount * STRIDE];
	private static final int STATE_WAITING = STATE_IDLE;

	static void reset() {
		BinaryUtil.fillInts(slots, EMPTY);
		activeCount = 0;
	}

	static void spawn(int kind, int index, int delay) {
		if (kind < 0) return;
		for (int i = 0;i < slotCount;i++) {
			if (!isActive(i)) {
				int base = i * STRIDE;
				slots[base] = kind;
				slots[base + OFFSET_POSITION] = (-0x55 + LevelSetup.getLawnX(ScreenLayout.get(2, 5))) << 12;
				slots[base + OFFSET_COLUMN] = (45 - GameScreen3.getSpriteWidth("\u00fe\u01a3".charAt(kind)) + index * BoardController.getCellHeight() + LevelSetup.getLawnY(ScreenLayout.get(2, 5))) << 12;
				slots[base + OFFSET_SPEED] = 7 << 12;
				slots[base + OFFSET_INDEX] = index;
				slots[base + OFFSET_STATE] = STATE_IDLE;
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
		int unusedCount = 0;
		int count = activeCount;
		for (int slot = 0;slot < slotCount && processed < count;slot++) {
			if (!isActive(slot)) continue;
			int base = slot * STRIDE;
			if (slots[base + OFFSET_STATE] == STATE_IDLE) {
				int id = slot;
				int off = slot * STRIDE;
				if (slots[off + OFFSET_DELAY] > 0) {
					slots[off + OFFSET_DELAY]--;
				} else {
					slots[off + OFFSET_POSITION] += slots[off + OFFSET_SPEED];
					slots[off + OFFSET_SPEED] = FixedMath.mul(slots[off + OFFSET_SPEED], LevelSetup.factor90);
					int limit = (-((50) - LevelSetup.getLawnX(ScreenLayout.get(2, 5)))) << 12;
					if (slots[off + OFFSET_POSITION] >= limit) {
						slots[off + OFFSET_POSITION] = limit;
						slots[off + OFFSET_SPEED] = 0;
						slots[off + OFFSET_STATE] = STATE_RISING;
					}
				}
			} else if (slots[base + OFFSET_STATE] == STATE_RISING) {
				int id = slot;
				int off = slot * STRIDE;
				int target;
				if ((target = BattleEffects.findNearbyActor(id)) != -1) {
					int actorBase = target * ActorTable.stride;
					int actorType;
					if ((actorType = ActorTable.slots[actorBase]) == 21) {
						release(id);
					} else if (actorType == 22) {
						release(id);
					} else {
						slots[off + OFFSET_STATE] = STATE_HOLD;
						ActorTable.remove(target, true);
						slots[off + OFFSET_SPEED] = 2 << 12;
					}
				}
			} else if (slots[base + OFFSET_STATE] == STATE_HOLD) {
				int id = slot;
				int off = slot * STRIDE;
				int target;
				if ((target = BattleEffects.findNearbyActor(id)) != -1) {
					int actorBase = target * ActorTable.stride;
					int actorType;
					if ((actorType = ActorTable.slots[actorBase]) == 21) {
						release(id);
					} else if (actorType == 22) {
						release(id);
					} else if (actorType != 20) {
						ActorTable.remove(target, true);
					}
				}
				slots[off + OFFSET_POSITION] += slots[off + OFFSET_SPEED];
				if (slots[off + OFFSET_SPEED] < 9 << 12) slots[off + OFFSET_SPEED] = Math.min(FixedMath.mul(slots[off + OFFSET_SPEED], LevelSetup.factor110), 9 << 12);
				int releaseAt = ScreenLayout.get(2, 3) << 12;
				if (slots[off] == 0 && LevelSetup.laneKinds[slots[off + OFFSET_INDEX]] == 3) {
					if (slots[off + OFFSET_POSITION] > LevelSetup.getLawnX(ScreenLayout.get(2, 5)) << 12) {
						BattleEffects.drawSlotBanner(id);
						release(id);
					}
				}
				if (isActive(id) && slots[off + OFFSET_POSITION] >= releaseAt)
				release(id);
			}
			processed++;
		}
	}

	private static void release(int slot) {
		slots[slot * STRIDE] = EMPTY;
		activeCount--;
	}
}
