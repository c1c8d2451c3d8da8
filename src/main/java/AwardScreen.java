/*
 * Shows the award a player earns at the end of a stage and runs the full-screen fade around it.
 * setAward accepts an award only while awardType is -1. It then records the type and card, adds
 * the card to the deck, advances the stage in game mode 0, and starts animState at 1.
 * updateAnimation steps through states 1, 2 and 0, 18 frames each: it switches the slot machine to
 * index 41 after state 2, and saves or resets the game after state 0. layoutAward and paintAward
 * take text and image ids from tables indexed by awardType or awardCard, and paintTransition picks
 * a fade image from fadeStep.
 */
import javax.microedition.lcdui.Graphics;

public final class AwardScreen implements Updatable
{
    /**
     * Rectangle of the framed panel that paintAward draws into; all award content is positioned
     * and centered relative to it.
     */
    public static int   originX         = 0;
    public static int   originY         = 0;
    public static int   areaWidth       = 0;
    public static int   areaHeight      = 0;

    static int          awardType;
    private static int  awardCard;
    private static int  awardImage;
    static int          titleTextId;
    /**
     * animTimer counts frames within the current animState, and fadeStep is the value
     * paintTransition turns into a fade image index.
     */
    private static int  animTimer       = 0;
    private static int  fadeStep        = 0;
    /**
     * -1 means idle; 1, 2 and 0 are the three 18-frame phases that updateAnimation walks through
     * in that order.
     */
    static int          animState       = -1;
    static boolean      gameCompleted   = false;

    /**
     * Only this method clears awardType back to -1, and setAward ignores calls until it has run.
     */
    static void reset()
    {
        animState   = -1;
        animTimer   = 0;
        fadeStep     = 0;
        awardType   = -1;
        awardCard = -1;
        titleTextId   = -1;
        awardImage    = -1;
    }

    static void layoutAward()
    {
        short textId = -1;
        // Per-type table lookup, so awardType must be 0 to 4 here; charAt with -1 throws
        // StringIndexOutOfBoundsException.
        short fontId = (short) "\5\5\6\5\5".charAt(awardType);

        // A card award maps awardCard through the seedIndex table to pick text and title, while
        // the image is indexed by awardCard directly; awardCard must lie within the tables'
        // length.
        if (awardCard >= 0)
        {
            short seedIndex = (short) "\0\1\2\3\4\5\6\7\10\11\12\13\14\15\16\17\20\21\22\23\24\25\26\27\30\31\32\33\34\35\36".charAt(awardCard);
            textId = (short) "\301\302\303\304\305\306\307\310\311\312\313\314\315\316\317\320\321\322\323\324\325\326\327\330\331\332\333\334\335\336\337".charAt(seedIndex);
            titleTextId = (short) "\u00bd\u00be\u00a1\u00a2\u00a3\u00a6\u00a7\u00a4\u00a5\u00a8\u00a9\u00aa\u00ab\u00ac\u00ad\u00ae\u00af\u00b0\u00b1\u00b2\u00b3\u00b4\u00b5\u00b6\u00b7\u00b8\u00b9\u00ba\u00bb\u00bc\u00c0".charAt(seedIndex);
            awardImage = (short) "\u0197\u0198\u0199\u019a\u019b\u019c\u019d\u019e\u019f\u01a0\u01a1\u01a2\u01a4\u01a5\u01a6\u01a7\u01a8\u01a9\u01aa\u01ab\u01ac\u01c2\u01c3\u01c4\u01c5\u01c6\u01c7\u01c8\u01c9\u01ca\u01cb".charAt(awardCard);
        }
        else
            if (awardType != -1)
            {
                titleTextId = (short) "\u0105\u0105\74\u0106\u0108".charAt(awardType);
                awardImage = (short) "\uffff\uffff\uffff\146\u01d4".charAt(awardType);
                textId = (short) "\uffff\uffff\uffff\u010a\u0107".charAt(awardType);
            }

        if (textId != -1)
        {
            // Text is wrapped to three quarters of the screen width (ScreenLayout.get(2, 3)) and
            // then centered. For example, a width of 240 and a laid-out width of 180 give scrollX
            // = 30.
            TextView.layoutText(ScreenLayout.get(2, 3) * 3 / 4,
                                ScreenLayout.get(2, 4),
                                textId,
                                fontId,
                                1,
                                0);

            int scrollX = (ScreenLayout.get(2, 3) - TextView.getLayoutWidth()) / 2;
            int scrollY = (ScreenLayout.get(2, 4) - TextView.getContentHeight()) / 2;

            TextView.setScrollX(scrollX);
            TextView.setScrollY(scrollY);
        }
    }

    static void updateAnimation()
    {
        // The animation is frozen while the slot machine is at index 16, so no frames or fade
        // steps advance.
        if (SlotMachine.currentIndex == 16)
            return;

        if (animState == 1)
        {
            // Phase 1 counts both values up together. On the 18th frame fadeStep is 18, so it is
            // pulled back to 17, the last value phase 2 holds.
            animTimer++;
            ++fadeStep;

            if (animTimer >= 18)
            {
                animState   = 2;
                animTimer   = 0;
                fadeStep     = 17;
            }
        }
        else if (animState == 2)
        {
            // Phase 2 holds the fade for 18 frames, then starts phase 0 and moves the slot machine
            // to index 41.
            if (++animTimer >= 18)
            {
                animState   = 0;
                animTimer   = 0;
                fadeStep     = 17;

                SlotMachine.setIndex(41);
            }
        }
        else
            if (animState == 0)
            {
                // Phase 0 counts fadeStep down from 17 to -1 over 18 frames. paintTransition
                // clamps it, so the last frame still shows the first fade image.
                animTimer++;
                --fadeStep;

                if (animTimer >= 18)
                {
                    animState   = -1;
                    animTimer   = 0;
                    fadeStep     = 0;

                    // The type 4 award marks the game completed and resets it without saving. Any
                    // other award runs writeSave before the buffer is written to savePath.
                    if (awardType == 4)
                    {
                        gameCompleted = true;
                        GameSave.resetGame(false);
                    }
                    else
                    {
                        GameSave.writeSave(false);
                        GameSave.writeBytes(GameSave.savePath, GameSave.saveBuffer);
                    }
                }
            }
    }

    static void setAward(int type, int seedType, int extra)
    {
        // Guard that drops a second award while one is still pending, so the deck, the stage and
        // the sound change only once per award.
        if (awardType == -1)
        {
            SoundManager.play(SoundManager.AWARD, SoundManager.awardLoops);

            LevelSetup.awardShown = true;
            awardType = type;
            awardCard = seedType;

            System.out.println("AwardScreen.setAward(). awardType: " + awardType + ", awardSeedType: " + seedType);

            SeedChooser.addToDeck(seedType);

            // Only game mode 0 advances the stage. Stages 0 and 49 also raise
            // GameFlow.transitioning, which is tested before the increment.
            if (GameFlow.gameMode == 0)
            {
                if (GameFlow.stage == 0 || GameFlow.stage == 49)
                    GameFlow.transitioning = true;

                GameFlow.stage++;
            }

            // The animation is started only from idle, so an award cannot restart a fade already
            // in progress.
            if (animState == -1)
            {
                animState = 1;
                animTimer = 0;
            }
        }
    }

    static void paintTransition(Graphics graphics)
    {
        if (animState != -1)
        {
            Draw.resetClip(graphics, 2);

            // 73728 is 18 frames in 12-bit fixed point
            int numAnimSteps = FixedMath.toInt(FixedMath.div(73728, GamePainter.fadeImages.length << 12));

            // The clamp keeps the end values of phases 1 and 0 (18 and -1) inside the fadeImages
            // array.
            int imageIndex = BinaryUtil.clampValue(FixedMath.toInt(FixedMath.div(fadeStep << 12,
                                                                                           numAnimSteps
                                                                                                   << 12)),
                                                           0,
                                                           GamePainter.fadeImages.length - 1);

            Draw.tileImage(graphics, GamePainter.fadeImages[imageIndex], 0, 0, ScreenLayout.get(2, 3), ScreenLayout.get(2, 4), 0x14, 2);
        }
    }

    static void paintAward(Graphics graphics)
    {
        // Type 2 uses a fixed title and picks its message by stage. On an unlisted stage textId
        // stays -1: layout still runs, but nothing is drawn.
        if (awardType == 2)
        {
            titleTextId = 60;
            paintBackground(graphics);

            int textId = -1;
            int align = 2;

            if (GameFlow.stage == 9 || GameFlow.stage == 19 || GameFlow.stage == 29 || GameFlow.stage == 39 || GameFlow.stage == 49)
            {
                textId = 88;
                align = 1;
            }
            else
                if (GameFlow.stage == 14 || GameFlow.stage == 37 || GameFlow.stage == 46)
                    textId = 254;
                else
                    if (GameFlow.stage == 24 || GameFlow.stage == 38 || GameFlow.stage == 47)
                        textId = 255;
                    else
                        if (GameFlow.stage == 33 || GameFlow.stage == 43)
                            textId = 256;
                        else
                            if (GameFlow.stage == 34 || GameFlow.stage == 44)
                                textId = 257;
                            else
                                if (GameFlow.stage == 35 || GameFlow.stage == 45)
                                    textId = 258;

            // The padding is applied on both sides. Because subtraction binds before >>, scrollY
            // centers the content, so areaHeight 200 with content height 80 gives originY + 60.
            int padding = FontRenderer.padding(6);
            int horizontalPadding = padding << 1;
            int verticalPadding = padding << 1;
            TextView.layoutText(areaWidth - horizontalPadding, areaHeight - verticalPadding, textId, 6, align, 1);

            int scrollX = originX + padding;
            int scrollY = originY + (areaHeight - TextView.getContentHeight() >> 1);

            TextView.setScrollX(scrollX);
            TextView.setScrollY(scrollY);

            if (textId != -1)
                TextView.drawText(graphics, 2);
        }
        else
            if (awardType == 3)
            {
                titleTextId = 262;
                paintBackground(graphics);

                // The vertical position is centered on the height of awardImage. The message then
                // starts half that height below the sprite's bottom: a height of 40 gives y + 60.
                int spriteHeight = MainCanvas.getSpriteHeight(awardImage);

                int y = originY + (areaHeight - spriteHeight >> 1);

                int imageId = 102;
                int x = ScreenLayout.centerX(2);
                MainCanvas.drawSprite(graphics, imageId, x, y, 17);

                int padding = FontRenderer.padding(5);
                int width = areaWidth - (padding << 1);
                int height = areaHeight - (padding << 1);
                int message = 266;
                int fontId = 5;
                int align = 2;
                int gap = 1;
                TextView.layoutText(width, height, message, fontId, align, gap);

                int scrollX = originX + padding;
                int scrollY = y + spriteHeight + (spriteHeight >> 1);

                TextView.setScrollX(scrollX);
                TextView.setScrollY(scrollY);
                TextView.drawText(graphics, 2);
            }
            else
                if (awardType == 4)
                {
                    // Type 4 draws sprite 468 five pixels below the top of the area, then string
                    // 263 five pixels under that sprite.
                    titleTextId = 264;
                    paintBackground(graphics);

                    int y = originY + 5;

                    int trophyHeight = MainCanvas.getSpriteHeight(468);
                    MainCanvas.drawSprite(graphics, 468, ScreenLayout.centerX(2), y, 17);
                    FontRenderer.drawString(graphics, 263, ScreenLayout.centerX(2), y + trophyHeight + 5, 5, 2, 2);
                }
                else
                {
                    // Types 0 and 1, and any other value, choose a title by type, and four
                    // specific stages add a second message.
                    paintBackground(graphics);

                    int titleText = -1;

                    if (awardType == 0)
                        titleText = 59;
                    else
                        titleText = 58;

                    int extraText = -1;

                    if (GameFlow.stage == 1)
                        extraText = 248;
                    else
                        if (GameFlow.stage == 32)
                            extraText = 249;
                        else
                            if (GameFlow.stage == 20)
                                extraText = 250;
                            else
                                if (GameFlow.stage == 41)
                                    extraText = 251;

                    int titleY = originY + (areaHeight >> 1);
                    int imageHeight = 0;
                    int inset = FontRenderer.padding(5);

                    if (awardImage != -1)
                    {
                        imageHeight = MainCanvas.getSpriteHeight(awardImage);
                        // The sprite is lifted from the area's vertical center by its own height,
                        // plus the inset when extra text follows. For example, originY 0,
                        // areaHeight 200, sprite 40 and inset 4 give titleY 56, so the title text
                        // starts at 56 + 40 + 4 = 100.
                        titleY -= imageHeight + (extraText == -1 ? 0 : inset);
                        MainCanvas.drawSprite(graphics, awardImage, ScreenLayout.centerX(2), titleY, 17);
                    }

                    int fontId = 5;
                    int align = 2;
                    int gap = 1;

                    TextView.layoutText(areaWidth - (inset << 1), areaHeight - (inset << 1), titleText, fontId, align, gap);

                    int scrollX = originX + inset;
                    int scrollY = titleY + imageHeight + inset;

                    TextView.setScrollX(scrollX);
                    TextView.setScrollY(scrollY);
                    TextView.drawText(graphics, 2);

                    if (extraText != -1)
                    {
                        TextView.layoutText(areaWidth - (inset << 1), areaHeight - (inset << 1), extraText, fontId, align, gap);

                        // The extra message is placed 2 * inset below the title text's scroll
                        // position; the title's laid-out height does not affect it.
                        scrollY += inset << 1;

                        TextView.setScrollX(scrollX);
                        TextView.setScrollY(scrollY);
                        TextView.drawText(graphics, 2);
                    }
                }
    }

    /**
     * Paints the background panel and the framed area behind the award.
     */
    private static void paintBackground(Graphics graphics)
    {
        PanelRenderer.drawPanel(graphics);
        Menu.drawPanel(graphics, originX, originY, areaWidth, areaHeight);
    }

    static int getNextLockedAwardType()
    {
        short awardType = 0;

        // Scans the whole stage table without stopping, so the last matching position wins. The
        // result is the parallel type table's entry at that position, or 0 when the stage is not
        // listed.
        for (int index = 0; index < "\10\22\34\46\60\15\44\55\27\45\56\40\52\41\53\42\54\61".length(); index++)
        {
            if (GameFlow.stage == (short) "\10\22\34\46\60\15\44\55\27\45\56\40\52\41\53\42\54\61".charAt(index))
                awardType = (short) "\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\4".charAt(index);

            System.out.println("getNextLockedAwardType for level: " + GameFlow.stage + ", special award Level: "
                    + (short) "\10\22\34\46\60\15\44\55\27\45\56\40\52\41\53\42\54\61".charAt(index) + ", awardType: " + awardType);
        }

        System.out.println("AwardScreen.getNextLockedAwardType: " + awardType + ", GameController.m_nLevel: " + GameFlow.stage);

        return awardType;
    }

    static int getCoinTypeForAward(int index)
    {
        // Returns the same per-type value that layoutAward uses as awardImage for an award without
        // a card, including the -1 entries. index must be 0 to 4.
        short image = (short) "\uffff\uffff\uffff\146\u01d4".charAt(index);
        System.out.println("Coins.getCoinTypeForAward(): " + image);

        return image;
    }

    static void processInput(int keys[])
    {
        // On the type 4 award, key 4 or key 5 leads to index 57 and resets the game loop. For
        // other awards only key 4 acts, leading to index 63.
        if ((SlotMachine.isPressed(keys[4]) || SlotMachine.isPressed(keys[5])) && awardType == 4)
        {
            SlotMachine.setIndex(57);
            GameLoop.reset();
        }
        else
            if (SlotMachine.isPressed(keys[4]))
                SlotMachine.setIndex(63);
    }
};
