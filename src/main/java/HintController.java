/*
 * Drives the in-level tutorial hints: the hint being shown, a bouncing arrow toward a card, and a
 * pulsing highlight. initHints clears this state for each level and, in game mode 0, clears chosen
 * HintMask bits so those hints can fire again. startTutorial shows the opening hint for stage 0,
 * stage 1 or the shovel tutorial. updateHints runs each frame, advancing the animation counters
 * and firing later hints from game conditions. showHint queues a hint in HintMask.pendingMask, and
 * the paint methods draw from HintMask.lastIndex and the TextView layout that layoutHint leaves
 * behind.
 */
import javax.microedition.lcdui.Graphics;

public final class HintController implements Updatable
{
    /**
     * Font id used by layoutHint for all hint text.
     */
    private static int  hintFont        = 5;
    /**
     * Vertical center of the hint band, set by layoutHint and reused by paintHint to place the
     * backing fill.
     */
    private static int  hintY;
    /**
     * Frame countdown shared by several hints; updateHints lowers it to 0 and conditions wait for
     * it to reach 0.
     */
    private static int  hintTimer;
    /**
     * Direction presses counted while hint 0 is shown; more than 5 moves stage 0 on to hint 1.
     */
    private static int  moveCount;
    static boolean      tutorialDone;
    static int          hintCard;
    private static int  arrowFrame;
    /**
     * -1 means no arrow; values 0 to 3 pick the sprite and the axis it bounces along in
     * paintArrow.
     */
    private static int  arrowDir;
    /**
     * -1 turns the highlight off; otherwise it is the phase fed to the triangle wave in
     * paintHighlight.
     */
    private static int  highlightFrame;

    static void initHints(int level)
    {
        moveCount = 0;
        tutorialDone = false;
        hintCard = -1;
        arrowDir = -1;
        arrowFrame = -1;
        highlightFrame = -1;
        // Clearing the shown hint keeps a hint from the previous level on screen.
        HintMask.lastIndex = -1;

        if (GameFlow.gameMode == 0)
        {
            // Level 0 wipes the whole mask, while levels 1 and 4 clear only the bits of their own
            // three hints. Other levels keep the mask as it is.
            if (level == 0)
                HintMask.reset();
            else
                if (level == 1)
                {
                    HintMask.clearBit(7);
                    HintMask.clearBit(8);
                    HintMask.clearBit(9);
                }
                else
                    if (level == 4)
                    {
                        HintMask.clearBit(10);
                        HintMask.clearBit(11);
                        HintMask.clearBit(12);
                    }
        }
    }

    static void startTutorial()
    {
        // Hints 1 and 7 get 36 and 90 frames on hintTimer. The shovel hint is used only on stages
        // other than 0 and 1.
        if (GameFlow.gameMode == 0)
            if (GameFlow.stage == 0)
            {
                showHint(1);
                hintTimer = 36;
            }
            else if (GameFlow.stage == 1)
            {
                showHint(7);
                hintTimer = 90;
            }
            else if (LevelSetup.shovelTutorial)
            {
                showHint(10);
                hintTimer = 90;
            }
    }

    static void showHint(int hint)
    {
        // Hints 1, 4 and 5 point at card 3, and hints 7 and 8 at card 2, with the arrow direction
        // chosen by screen width. Hint 2 drops the arrow but restarts the highlight; hint 6 drops
        // both.
        if (hint == 1 || hint == 4 || hint == 5)
        {
            if (ScreenLayout.isWide(2))
                setArrow(2, 3);
            else
                setArrow(1, 3);

            highlightFrame = 0;
        }
        else
            if (hint == 7 || hint == 8)
            {
                if (ScreenLayout.isWide(2))
                    setArrow(2, 2);
                else
                    setArrow(1, 2);

                highlightFrame = 0;
            }
            else
                if (hint == 2)
                {
                    resetHints();
                    highlightFrame = 0;
                }
                else
                    if (hint == 6)
                        resetHints();
                    else
                        if (hint == 10)
                            setArrow(1, -1);

        // 1L keeps the shift in 64-bit range for hints 0 to 63. A hint is queued only if it is
        // neither pending nor done, so it never queues twice: hint 4 tests and sets bit 16.
        if ((HintMask.pendingMask & 1L << hint) == 0L && (HintMask.doneMask & 1L << hint) == 0L)
            HintMask.pendingMask = HintMask.pendingMask | 1L << hint;
    }

    static void layoutHint(int index)
    {
        int scrollX = 0;
        int viewWidth;

        // Text is wrapped to 382 or 255 pixels and centered across the full screen width, then
        // centered vertically on hintY.
        if (ScreenLayout.isWide(2))
            viewWidth = 382;
        else
            viewWidth = 255;

        TextView.layoutText(viewWidth, ScreenLayout.get(2, 4), index, hintFont, 2, 2);
        scrollX = (ScreenLayout.get(2, 3) - TextView.getViewWidth()) / 2;
        TextView.setScrollX(scrollX);

        if (ScreenLayout.isWide(2))
            hintY = 275;
        else
            hintY = 390;

        // For example, hintY 390 and a view height of 60 put the text top at 360.
        TextView.setScrollY(hintY - TextView.getViewHeight() / 2);
    }

    static void clearHint(int hint, boolean clearAll)
    {
        // Only the hint actually shown is cleared, so a stale timeout for another hint does not
        // hide the current one.
        if (HintMask.lastIndex == hint)
            HintMask.lastIndex = -1;

        if (clearAll)
            resetHints();
    }

    static void clearCurrentHint()
    {
        HintMask.lastIndex = -1;
    }

    static void paintHint(Graphics graphics, int originX, int originY)
    {
        // Hints are painted only while SlotMachine.currentIndex is -1.
        if (SlotMachine.currentIndex != -1)
            return;

        if (HintMask.lastIndex >= 0)
        {
            Draw.resetClip(graphics, 2);

            int width = ScreenLayout.get(2, 3);
            // The translucent band is 20 pixels taller than the text laid out last and centered on
            // hintY, so layoutHint must have run for the shown hint.
            int height = TextView.getViewHeight() + 20;
            Draw.fillAlpha(graphics, 50, 0, 0 + hintY - height / 2, width, height, 2);
            TextView.drawText(graphics, 2);
        }
    }

    static void onInput(int keys[], int pressedKeys)
    {
        // The else-if chain counts at most one press per call, even if several direction keys are
        // down together.
        if ((pressedKeys & keys[3]) != 0)
        {
            if (HintMask.lastIndex == 0)
                moveCount++;
        }
        else
            if ((pressedKeys & keys[2]) != 0)
            {
                if (HintMask.lastIndex == 0)
                    moveCount++;
            }
            else
                if ((pressedKeys & keys[0]) != 0)
                {
                    if (HintMask.lastIndex == 0)
                        moveCount++;
                }
                else
                    if ((pressedKeys & keys[1]) != 0 && HintMask.lastIndex == 0)
                        moveCount++;

        // Pressing key 4 during hint 1 with a card selected advances to hint 2.
        if ((pressedKeys & keys[4]) != 0)
            if (HintMask.lastIndex == 1)
                if (SeedBar.selectedCard >= 0)
                    showHint(2);

        // Leaving board mode 0 while hint 0 is shown also advances to hint 1, without waiting for
        // moveCount.
        if (HintMask.lastIndex == 0)
            if (BoardController.mode != 0)
                showHint(1);
    }

    static void updateHints()
    {
        // The timer stops at 0 instead of going negative, which the hintTimer == 0 checks below
        // rely on.
        if (hintTimer > 0)
            hintTimer--;

        if (arrowDir != -1)
        {
            // Both counters wrap at the wave period, so Tween.triangleWave gives a repeating
            // bounce or pulse.
            int frameCount = Tween.wavePeriod(9);
            arrowFrame = (arrowFrame + 1) % frameCount;
        }

        if (highlightFrame >= 0)
        {
            int frameCount = Tween.wavePeriod(9);
            highlightFrame = (highlightFrame + 1) % frameCount;
        }

        if (GameFlow.gameMode == 0)
        {
            // Stage 0 hints form a chain gated by HintMask bits. Hint 3 needs sky sun; hint 4
            // needs hint 3 and 100 sun and starts a 360-frame wait; hint 5 needs that wait over
            // and exactly one unit; hint 6 fires at two units.
            if (!LevelSetup.awardShown)
                if (GameFlow.stage == 0)
                {
                    if (HintMask.lastIndex == 0)
                        if (moveCount > 5)
                            showHint(1);

                    // Hint 2 ends once tutorialDone is set, and a 54-frame sun timer is started.
                    if (HintMask.lastIndex == 2)
                        if (tutorialDone)
                        {
                            HintMask.lastIndex = -1;
                            LevelSetup.sunTimer = 54;
                        }

                    if (!HintMask.isBitSet(3))
                        if (LevelSetup.skySunCount > 0)
                            showHint(3);

                    if (!HintMask.isBitSet(4))
                        if (HintMask.isBitSet(3))
                            if (GameFlow.sun >= 100)
                            {
                                showHint(4);
                                hintTimer = 360;
                            }

                    if (HintMask.isBitSet(4))
                        if (!HintMask.isBitSet(5))
                            if (hintTimer == 0)
                                if (UnitGrid.activeCount == 1)
                                    showHint(5);

                    if (!HintMask.isBitSet(6))
                        if (UnitGrid.activeCount >= 2)
                        {
                            showHint(6);
                            // Sets the wave timer to 36 and gives hint 6 90 frames before it is
                            // cleared below.
                            LevelScript.waveTimer = 36;
                            hintTimer = 90;
                        }

                    if (HintMask.lastIndex == 6)
                        if (hintTimer == 0)
                            clearHint(6, false);
                }
                else
                    if (GameFlow.stage == 1)
                    {
                        int index = 0;

                        // Hint 8 fires when exactly one unit is active and the first value of slot
                        // 0's data equals 2.
                        if (UnitGrid.activeCount == 1)
                            if (!HintMask.isBitSet(8))
                                if (UnitGrid.slotData[index] == 2)
                                {
                                    showHint(8);
                                    hintTimer = 90;
                                }

                        if (HintMask.lastIndex == 8)
                            if (hintTimer == 0)
                                clearHint(8, false);

                        // After a wave is sent, hint 9 fires while fewer than three type 2 units
                        // exist, and the arrow is dropped once three exist.
                        if (LevelScript.wavesSent > 0)
                            if (!HintMask.isBitSet(9))
                                if (UnitGrid.countOfType(2) < 3)
                                {
                                    showHint(9);
                                    hintTimer = 90;
                                }

                        if (HintMask.lastIndex == 9)
                            if (hintTimer == 0)
                                clearHint(9, false);

                        if (arrowDir != -1)
                            if (UnitGrid.countOfType(2) >= 3)
                                resetHints();
                    }
                    else
                        if (LevelSetup.shovelTutorial)
                            if (UnitGrid.activeCount <= 0)
                                LevelSetup.endShovelTutorial();
        }
    }

    /**
     * Points the arrow and restarts its bounce from frame 0.
     */
    private static void setArrow(int direction, int card)
    {
        hintCard = card;

        arrowDir = direction;

        arrowFrame = 0;
    }

    static void resetHints()
    {
        hintCard = -1;

        arrowDir = -1;

        // arrowFrame is left at 0 rather than -1; arrowDir -1 alone stops the arrow from updating
        // and painting.
        arrowFrame = 0;

        highlightFrame = -1;
    }

    static void paintArrow(Graphics graphics, int arrowX, int arrowY, int anchor, boolean paintFlag)
    {
        if (arrowDir == -1)
            return;

        Draw.resetClip(graphics, 2);
        // The wave offset moves the sprite up for direction 1, down for 0, right for 2 and left
        // for 3.
        int offset = Tween.triangleWave(9, arrowFrame);
        int imageId = -1;

        if (arrowDir == 1)
        {
            imageId = 184;
            arrowY -= offset;
        }
        else
            if (arrowDir == 0)
            {
                imageId = 185;
                arrowY += offset;
            }
            else
                if (arrowDir == 2)
                {
                    imageId = 186;
                    arrowX += offset;
                }
                else
                    if (arrowDir == 3)
                    {
                        imageId = 187;
                        arrowX -= offset;
                    }

        if (paintFlag)
            MainCanvas.drawSprite(graphics, imageId, arrowX, arrowY, anchor);
        else
            MainCanvas.drawSprite(graphics, imageId, arrowX, arrowY, anchor);
    }

    static void paintHighlight(Graphics graphics, int highlightX, int highlightY, int highlightWidth, int highlightHeight)
    {
        if (highlightFrame >= 0)
        {
            int alpha = 10;
            // The wave value is passed with 10 and -1 to BinaryUtil.percentOf to get the fill's
            // alpha argument.
            int idx = Tween.triangleWave(9, highlightFrame);
            int color = -1;

            Draw.fillAlpha(graphics,
                            BinaryUtil.percentOf(idx, alpha, color),
                            highlightX,
                            highlightY,
                            highlightWidth,
                            highlightHeight,
                            2);
        }
    }

    static void paintDigHints(Graphics graphics, int originX, int originY)
    {
        // Dig hints 11 and 12 highlight every active unit's cell. The loop stops early once
        // activeCount active slots have been drawn.
        if ((HintMask.lastIndex == 11) || (HintMask.lastIndex == 12))
        {
            int x = originX + 2;
            int y = originY + 14;
            int drawn = 0;
            int slot = 0;
            while ((slot < UnitGrid.SLOT_COUNT) && (drawn < UnitGrid.activeCount))
            {
                int cell = 0;
                if (UnitGrid.isActive(slot))
                {
                    // slot * STRIDE + cellField indexes the cell value in the flat slotData array.
                    // layoutCell then fills BoardController.layout, offset here by (2, 14) from
                    // the origin.
                    cell = slot * UnitGrid.STRIDE;
                    cell = UnitGrid.slotData[(cell + UnitGrid.cellField)];
                    BoardController.layoutCell(cell, 0);
                    Draw.resetClip(graphics, 2);
                    paintHighlight(graphics, x + BoardController.layout[0], y + BoardController.layout[BoardController.indexY], BoardController.layout[BoardController.indexWidth], BoardController.layout[BoardController.indexHeight]);

                    drawn++;
                }
                slot++;
            }
        }
    }
};
