public final class EffectRecords implements Updatable {
	static int storeRecord(int effect, int x, int y, int vx, int vy, int layer, int life, int flags) {
		if (life == -1) {
			SpritePool.pending[0] = EffectRecords.defaultLife(effect, -1);
		} else {
			SpritePool.pending[0] = life;
		}
		SpritePool.pending[1] = x << 12;
		SpritePool.pending[2] = y << 12;
		SpritePool.pending[5] = effect;
		SpritePool.pending[3] = vx;
		SpritePool.pending[4] = vy;
		SpritePool.pending[9] = (short) "\0\1\2\3\4\5\6\7\10\11\12\13\14\15\16\17\20\21\22\23\0\1\2\3\4\5\6\7\10\11\12\13".charAt(effect);
		SpritePool.pending[10] = (short) "\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0".charAt(effect);
		SpritePool.pending[11] = (short) "\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0".charAt(effect);
		SpritePool.pending[7] = BinaryUtil.clampValue(layer, -1, 6);
		SpritePool.pending[6] = flags;
		return SpritePool.allocate();
	}

	static int storeDefaultRecord(int effect, int x, int y, int vx, int vy, int layer) {
		return EffectRecords.storeRecord(effect, x, y, 0, 0, layer, -1, 0);
	}

	static boolean isDelayed(int index) {
		int delay;
		int field;
		int effect = SpritePool.slots[index * 13 + 5];
		if ((field = EffectRecords.delayFieldOf(effect)) != -1) {
			delay = SpritePool.slots[index * 13 + field];
			if (delay > 0) {
				return true;
			}
		}
		return false;
	}

	static int delayFieldOf(int effect) {
		if ("\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0".charAt(effect) == 2) {
			return 9;
		}
		if ("\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0".charAt(effect) == 2) {
			return 10;
		}
		if ("\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2".charAt(effect) == 2) {
			return 11;
		}
		return -1;
	}

	static int defaultLife(int effect, int anim) {
		short multiplier = (short) "\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001".charAt(effect);
		int animId = anim == -1 ? "\0\1\2\3\4\5\6\7\10\11\12\13\14\15\16\17\20\21\22\23\0\1\2\3\4\5\6\7\10\11\12\13".charAt(effect) : anim;
		int result = 0;
		short ticksPerFrame = (short) "\2\2\2\3\2\2\3\3\3\3\2\2\2\2\2\3\2\3\3\4".charAt(animId);
		int frames = FrameDrawer.frameCount(animId);
		switch ("\1\1\1\1\2\1\1\3\3\1\2\1\1\1\1\1\1\1\1\2".charAt(animId)) {
			case 1:
			case 3: {
				result = ticksPerFrame * frames;
				break;
			}
			case 2: {
				result = ticksPerFrame * (frames * 2 - 2);
			}
		}
		result = multiplier * result;
		return result - 1;
	}

	static int getMotionKind(int index) {
		return (short) "\0\0\0\1\0\0\0\0\0\0\0\0\0\0\3\0\0\0\0\0\0\3\3\3\3\3\0\0\0\3\0\0".charAt(SpritePool.slots[index * 13 + 5]);
	}

	static int getRecordCode(int index) {
		return SpritePool.slots[index * 13 + 5];
	}

}
