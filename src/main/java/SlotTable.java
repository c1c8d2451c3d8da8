public final class SlotTable implements Updatable {
	static int storeRecord(int offset, int value, int symbol, int slot, int index, int column, int col, int flag) {
		if (col == -1) {
			SpritePool.pending[0] = SlotTable.computeValue(offset, -1);
		} else {
			SpritePool.pending[0] = col;
		}
		SpritePool.pending[1] = value << 12;
		SpritePool.pending[2] = symbol << 12;
		SpritePool.pending[5] = offset;
		SpritePool.pending[3] = slot;
		SpritePool.pending[4] = index;
		SpritePool.pending[9] = (short) "\0\1\2\3\4\5\6\7\10\11\12\13\14\15\16\17\20\21\22\23\0\1\2\3\4\5\6\7\10\11\12\13".charAt(offset);
		SpritePool.pending[10] = (short) "\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0".charAt(offset);
		SpritePool.pending[11] = (short) "\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0".charAt(offset);
		SpritePool.pending[7] = BinaryUtil.clampValue(column, -1, 6);
		SpritePool.pending[6] = flag;
		return SpritePool.allocate();
	}

	static int storeDefaultRecord(int offset, int value, int symbol, int slot, int index, int column) {
		return SlotTable.storeRecord(offset, value, symbol, 0, 0, column, -1, 0);
	}

	static boolean isSlotActive(int offset) {
		int value;
		int slot;
		int code = SpritePool.slots[offset * 13 + 5];
		if ((slot = SlotTable.slotIndexOf(code)) != -1) {
			value = SpritePool.slots[offset * 13 + slot];
			if (value > 0) {
				return true;
			}
		}
		return false;
	}

	static int slotIndexOf(int offset) {
		if ("\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0".charAt(offset) == 2) {
			return 9;
		}
		if ("\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0".charAt(offset) == 2) {
			return 10;
		}
		if ("\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2".charAt(offset) == 2) {
			return 11;
		}
		return -1;
	}

	static int computeValue(int offset, int index) {
		short multiplier = (short) "\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001".charAt(offset);
		int frameIndex = index == -1 ? "\0\1\2\3\4\5\6\7\10\11\12\13\14\15\16\17\20\21\22\23\0\1\2\3\4\5\6\7\10\11\12\13".charAt(offset) : index;
		int result = 0;
		short frameFactor = (short) "\2\2\2\3\2\2\3\3\3\3\2\2\2\2\2\3\2\3\3\4".charAt(frameIndex);
		int total = FrameDrawer.frameCount(frameIndex);
		switch ("\1\1\1\1\2\1\1\3\3\1\2\1\1\1\1\1\1\1\1\2".charAt(frameIndex)) {
			case 1:
			case 3: {
				result = frameFactor * total;
				break;
			}
			case 2: {
				int halfTotal = total;
				result = frameFactor * (halfTotal * 2 - 2);
			}
		}
		result = multiplier * result;
		return result - 1;
	}

	static int getSymbol(int offset) {
		return (short) "\0\0\0\1\0\0\0\0\0\0\0\0\0\0\3\0\0\0\0\0\0\3\3\3\3\3\0\0\0\3\0\0".charAt(SpritePool.slots[offset * 13 + 5]);
	}

	static int getRecordCode(int offset) {
		return SpritePool.slots[offset * 13 + 5];
	}

}
