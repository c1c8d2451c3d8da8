// Core Engine - State Handler
public final class TypewriterText {
	static boolean active = true;
	static boolean finished = false;

	private static boolean loaded = false;
	private static int charIndex;
	private static int currentStep;
	private static int targetStep;
	static String text;
	private static String sourceText;
	private static boolean runToEnd;
	private static long durationMillis;
	private static long startTime;
	static int divisor;

	private static boolean firstPass = true;

	private static void resetCounters() {
		currentStep = 0;
		targetStep = 0;
		divisor = -1;
	}

	private static void advanceChar() {
		// Move to next character
		charIndex++;

		// Check bounds
		if (charIndex >= text.length()) {
			finished = true;
			return;
		}
		resetCounters();

		// Reset per-character animation state
		currentStep = 0;
		targetStep = 0;
	}

	// =======================================================================
	// Update
	// =======================================================================

	static void update() {
		if (!finished) {
			// Animate the current character, or every remaining one when runToEnd is set
			if (runToEnd) {
				while (!finished) {
					stepTowardTarget();
					if (currentStep == -1)
						advanceChar();
				}
			} else {
				stepTowardTarget();
				if (currentStep == -1)
					advanceChar();
			}
		}

		// Leave once all text is done and either runToEnd is set or progress reached 100
		if (finished && (runToEnd || getProgress() >= 100)) {
			GameLoop.reset();
			active = false;

			if (firstPass) {
				SlotMachine.setIndex(TextPager.languageIndex == -1 ? 0 : 1);
			} else {
				GameScreen2.resetGame();
			}

			firstPass = false;
			// Decide based on flags
			if (SlotMachine.currentIndex >= 3 || SlotMachine.currentIndex == -1) {
				PendingAction.set(0);
				Game.stopAudio();
				loaded = false;
			}
		}
	} // =======================================================================
		// Start
		// =======================================================================

	static void start(String text, String text2B, boolean isLongSequence, long duration) {
		// Initialize text state
		TypewriterText.text = text;
		sourceText = text2B;
		active = true;
		finished = false;

		// Reset character-level animation
		charIndex = 0;
		currentStep = 0;

		// Reset timing state
		durationMillis = duration;
		runToEnd = false;
		startTime = System.currentTimeMillis();

		resetCounters();
	}

	// =======================================================================
	// Finish helper
	// =======================================================================
	static void markComplete() {
		currentStep = -1;
		targetStep = -1;
	}

	// =======================================================================
	// Input Handling
	// =======================================================================
	static boolean tryAdvance(int value) {
		if (targetStep == currentStep && value > currentStep) {
			targetStep = value;
			return true;
		}
		return false;
	}

	// =======================================================================
	// Progress Query
	// =======================================================================

	static int getProgress() {
		int percent;

		if (finished) {
			// Text is fully revealed
			percent = 100;
		} else {
			// Partial completion based on charIndex and currentStep

			// Total steps for the current character
			int totalSteps = "\1\1\1\1\u0262\1\1\1\u0262\1\1\u0262\1\1\1\1\1\1\u0262\1\1\1".charAt(text.charAt(charIndex));
			if (divisor != -1)
				totalSteps = divisor;
			int charProgress = Math.max(0, Math.min(currentStep * 100 / totalSteps, 100));

			// Get the current char value from sourceText.
			char c2 = sourceText.charAt(charIndex);
			char lastChar = '\0';
			// if not first char, get last char
			if (charIndex != 0) {
				lastChar = sourceText.charAt(charIndex - 1);
			}

			// Span between the previous and the current value
			int target = c2 - lastChar;

			// Calculate displayed char range.
			target = target * charProgress / 100;
			percent = lastChar + target;
		}

		int timePercent = 100;

		// Progress based on elapsed time
		if (durationMillis > 0) {
			long elapsed = System.currentTimeMillis() - startTime;
			timePercent = (int) (elapsed * 100 / durationMillis);
		}

		// Return the smaller of both, capped at 100
		return Math.min(percent, Math.min(timePercent, 100));
	}

	// Advances the animation for the current character being processed.
	private static void stepTowardTarget() {
		GameScreen2.updateState();
		currentStep = targetStep; // Sync actual progress to target step
	}

	static int getCurrentChar() {
		return text.charAt(charIndex);
	}

	static void setDivisor(int d) {
		TypewriterText.divisor = d;
	}
}
