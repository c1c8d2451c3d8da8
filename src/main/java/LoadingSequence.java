// Runs a loading sequence: one step code per char of steps, with the percent reached after each in percents
public final class LoadingSequence {
	static boolean active = true;
	static boolean finished = false;

	private static boolean loaded = false;
	private static int stepIndex;
	private static int subStep;
	private static int targetSubStep;
	static String steps;
	private static String percents;
	private static boolean runToEnd;
	private static long durationMillis;
	private static long startTime;
	static int divisor;

	private static boolean booting = true;

	private static void resetCounters() {
		subStep = 0;
		targetSubStep = 0;
		divisor = -1;
	}

	/**
	 * Called only after a step ended with subStep -1. Moving past the last step code sets finished
	 * and returns before the counters are reset.
	 */
	private static void nextStep() {
		// Move to the next step
		stepIndex++;

		// Check bounds
		if (stepIndex >= steps.length()) {
			finished = true;
			return;
		}
		resetCounters();

		// Reset the sub-step progress
		subStep = 0;
		targetSubStep = 0;
	}

	// =======================================================================
	// Update
	// =======================================================================

	static void update() {
		// Without runToEnd, one step call runs per update, so a step that has not called
		// markComplete runs again on the next update.
		if (!finished) {
			// Run the current step, or every remaining one when runToEnd is set
			if (runToEnd) {
				while (!finished) {
					runStep();
					if (subStep == -1)
						nextStep();
				}
			} else {
				runStep();
				if (subStep == -1)
					nextStep();
			}
		}

		// Leave once all steps are done and either runToEnd is set or progress reached 100
		if (finished && (runToEnd || getProgress() >= 100)) {
			// This is why time-limited sequences stay on screen after the last step until the
			// elapsed-time share also reaches 100.
			GameLoop.reset();
			active = false;

			if (booting) {
				// The first sequence to finish is the boot one: it picks slot 0 when
				// TextPager.languageIndex is -1, else slot 1.
				SlotMachine.setIndex(TextPager.languageIndex == -1 ? 0 : 1);
			} else {
				LoadSteps.onLoadFinished();
			}

			// Every later sequence goes through LoadSteps.onLoadFinished instead.
			booting = false;
			// Decide based on flags
			if (SlotMachine.currentIndex >= 3 || SlotMachine.currentIndex == -1) {
				PendingAction.set(0);
				Game.resumeMusic();
				loaded = false;
			}
		}
	} // =======================================================================
		// Start
		// =======================================================================

	static void start(String steps, String percents, boolean isLongSequence, long duration) {
		// Initialize the sequence
		LoadingSequence.steps = steps;
		LoadingSequence.percents = percents;
		active = true;
		finished = false;

		// Reset the step position
		stepIndex = 0;
		subStep = 0;

		// Reset timing state
		durationMillis = duration;
		// Each start clears runToEnd and restarts the clock that the time cap is measured from.
		runToEnd = false;
		startTime = System.currentTimeMillis();

		resetCounters();
	}

	// =======================================================================
	// Finish helper
	// =======================================================================
	static void markComplete() {
		subStep = -1;
		targetSubStep = -1;
	}

	// =======================================================================
	// Sub-step progress
	// =======================================================================
	static boolean tryAdvance(int value) {
		// A new target is taken only forward, and only once runStep has synced subStep to the
		// previous target. Example: subStep 2, target 2, value 5 sets target 5; a further call
		// before the next runStep returns false.
		if (targetSubStep == subStep && value > subStep) {
			targetSubStep = value;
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
			// All steps are done
			percent = 100;
		} else {
			// Partial completion based on stepIndex and subStep

			// Sub-steps of the current step
			int totalSteps = "\1\1\1\1\u0262\1\1\1\u0262\1\1\u0262\1\1\1\1\1\1\u0262\1\1\1".charAt(steps.charAt(stepIndex));
			// setDivisor affects the current step only, because resetCounters puts -1 back at each
			// step.
			if (divisor != -1)
				totalSteps = divisor;
			// Clamped to 0..100, so subStep -1 after markComplete counts as 0.
			int stepProgress = Math.max(0, Math.min(subStep * 100 / totalSteps, 100));

			// Percent reached at the end of the current step.
			char stepEnd = percents.charAt(stepIndex);
			char stepStart = '\0';
			// and at the end of the previous one
			if (stepIndex != 0) {
				stepStart = percents.charAt(stepIndex - 1);
			}

			// Span between the previous and the current value
			int span = stepEnd - stepStart;

			// Share of the span done so far.
			span = span * stepProgress / 100;
			// Example: previous end 20, this end 50, stepProgress 40 gives span 30 * 40 / 100 =
			// 12, so percent is 32. The first step starts from 0.
			percent = stepStart + span;
		}

		int timePercent = 100;

		// Progress based on elapsed time
		if (durationMillis > 0) {
			// A duration of 0 or less removes the time cap. Example: duration 2000 ms with 500 ms
			// elapsed gives 25.
			long elapsed = System.currentTimeMillis() - startTime;
			timePercent = (int) (elapsed * 100 / durationMillis);
		}

		// Return the smaller of both, capped at 100
		return Math.min(percent, Math.min(timePercent, 100));
	}

	// Runs the current step once.
	private static void runStep() {
		LoadSteps.runLoadStep();
		// The step reports through tryAdvance or markComplete; copying afterwards makes the new
		// value count from here on, and -1 ends the step.
		subStep = targetSubStep; // Sync actual progress to the target
	}

	static int getCurrentStep() {
		return steps.charAt(stepIndex);
	}

	static void setDivisor(int d) {
		LoadingSequence.divisor = d;
	}
}
