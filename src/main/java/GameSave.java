// Engine Logic - Persistence
public final class GameSave implements Updatable {
	// in-memory defaults before loadGameData re-parses the buffer; the buffer and the record stay untouched
	static void init(boolean fullReset) {
		SeedChooser.initDeck();
	}

	/**
	 * Record name used both by readSave for loading and by resetGame for writing.
	 */
	static String savePath = "save";
	/**
	 * Shared staging area: writeSave fills it and loadGameData parses it, both through the
	 * BinaryUtil.bufferPos cursor starting at byte 0.
	 */
	static byte[] saveBuffer = new byte[4096];
	static int counter;

	static boolean readSave() {
		boolean loaded = false;
		byte[] data = RecordStorage.load(savePath);
		if (data != null) {
			// Bytes past data.length keep whatever the buffer held before.
			for (int i = 0; i < data.length; i++) {
				saveBuffer[i] = data[i];
			}
			loaded = true;
		}

		// With no stored record, nothing is parsed, in-memory state is left as is, and false is
		// returned.
		if (loaded)
			loadGameData();

		return loaded;
	}

	static void writeSave(boolean softOnly) {
		System.out.println("RMS.softSave.  saveoptionsOnly: " + softOnly);

		// Field order here must match the read order in loadGameData.
		BinaryUtil.writeIntAdvance(saveBuffer, TextPager.languageIndex);
		BinaryUtil.writeBoolean(saveBuffer, SoundManager.isEnabled());
		BinaryUtil.writeBoolean(saveBuffer, SoundManager.vibrationOn);
		BinaryUtil.writeLongAdvance(saveBuffer, ItemGrid.plantMask);
		BinaryUtil.writeLongAdvance(saveBuffer, ItemGrid.zombieMask);

		// A stage above 49 is stored as 0 and also reset in memory.
		if (GameFlow.stage > 49) {
			GameFlow.stage = 0;
		}

		BinaryUtil.writeIntAdvance(saveBuffer, GameFlow.stage);
		BinaryUtil.writeIntAdvance(saveBuffer, GameSave.counter);
		BinaryUtil.writeLongAdvance(saveBuffer, HintMask.doneMask);
		BinaryUtil.writeBoolean(saveBuffer, AwardScreen.gameCompleted);

		System.out.println("Save size: " + BinaryUtil.bufferPos);
		// Rewinds the cursor so the next write or read starts at byte 0.
		BinaryUtil.bufferPos = 0;
	}

	static void writeBytes(String filename, byte[] data) {
		System.out.println("RMS.hard save");
		RecordStorage.save(filename, data, 0, data.length);
	}

	static void loadGameData() {
		System.out.println("RMS.loadGameData");

		TextPager.languageIndex = BinaryUtil.readIntAdvance(saveBuffer);
		SoundManager.setEnabled(BinaryUtil.readBoolean(saveBuffer));
		SoundManager.vibrationOn = BinaryUtil.readBoolean(saveBuffer);
		ItemGrid.plantMask = BinaryUtil.readLongAdvance(saveBuffer);
		int deckCount = 0;
		// Rebuilds the deck from bits 0 to 30 of plantMask; mask 8 (bit 3) gives deck[0] = 3.
		for (int i = 0; i < 31; i++) {
			if ((ItemGrid.plantMask & (1L << i)) != 0L) {
				SeedChooser.deck[deckCount++] = i;
			}
		}

		// Counts every slot not equal to -1, so entries left past the rebuilt ones are counted
		// too.
		SeedChooser.deckCount = 0;
		for (int i = 0; i < 31; i++) {
			if (SeedChooser.deck[i] != -1)
				SeedChooser.deckCount++;
		}

		ItemGrid.zombieMask = BinaryUtil.readLongAdvance(saveBuffer);
		GameFlow.stage = BinaryUtil.readIntAdvance(saveBuffer);
		GameSave.counter = BinaryUtil.readIntAdvance(saveBuffer);
		HintMask.doneMask = BinaryUtil.readLongAdvance(saveBuffer);
		AwardScreen.gameCompleted = BinaryUtil.readBoolean(saveBuffer);
		BinaryUtil.bufferPos = 0;
	}

	static void resetGame(boolean fullReset) {
		System.out.println("RMS.resetGame");

		GameFlow.stage = 0;
		GameSave.counter = 0;
		// Clears all slots so only the seeded plant counts.
		BinaryUtil.fillInts(SeedChooser.deck, -1);

		// Value 8 sets bit 3, matching addToDeck(3) below.
		ItemGrid.plantMask = 8L;
		if (fullReset) {
			ItemGrid.zombieMask = 1L;
			AwardScreen.gameCompleted = false;
		}

		SeedChooser.addToDeck(3);
		SeedChooser.deckCount = 1;

		// Serializes into the buffer first, then stores the whole 4096-byte buffer.
		writeSave(false);
		writeBytes(savePath, saveBuffer);
	}
}
