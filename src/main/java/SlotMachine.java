public final class SlotMachine
        implements Drawable, Updatable {
    private static int callCount;
    public static int background;
    public static int currentIndex = -1;
    public static final int[] slotValues = new int[43];
    public static final int[] savedValues = new int[43];
    public static final int[] previousIndex = new int[43];
    public static final boolean[] justEntered = new boolean[43];
    static boolean hasMoreGames = false;
    public static boolean secondLogoShown = false;
    public static boolean firstLogoShown = false;

    private static void select(int index, int value, boolean back) {
        int type;
        if (index != -1 && !back) {
            previousIndex[index] = SlotMachine.currentIndex;
        }
        SlotMachine.currentIndex = index;
        if (index != -1) {
            SlotMachine.slotValues[SlotMachine.currentIndex] = value;
            if (SlotMachine.currentIndex == 0) {
                SlotMachine.slotValues[0] = Game.pickLocaleIndex(SlotMachine.targetCount(0));
            }
            SlotMachine.justEntered[SlotMachine.currentIndex] = true;
            SlotMachine.background = ScreenTable.getBackground(index);
            int leftKeyY = ScreenLayout.get(2, 4) - 8;
            int rightKeyX = ScreenLayout.get(2, 3) - 5;
            int rightKeyY = ScreenLayout.get(2, 4) - 8;
            short leftKey = (short) "\0\uffff\uffff\0\uffff\0\uffff\0\uffff\uffff\uffff\0\uffff\0\0\0\0\0\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\0\0\0\uffff\uffff\uffff\uffff\uffff"
                    .charAt(SlotMachine.currentIndex);
            short rightKey = (short) "\uffff\uffff\uffff\uffff\1\1\1\1\1\0\0\1\uffff\1\1\1\1\1\1\1\1\1\1\1\uffff\1\1\1\1\1\1\1\1\1\1\1\1\1\1\1\1\0\uffff"
                    .charAt(SlotMachine.currentIndex);
            SoftKey.clear(GameLoop.menuLeftKey);
            SoftKey.clear(GameLoop.menuRightKey);
            SoftKey.clear(GameLoop.menuLeftKeyDown);
            SoftKey.clear(GameLoop.menuRightKeyDown);
            if (leftKey != -1) {
                short leftSprite = (short) "\143\u016f"
                        .charAt((short) "\0\uffff\uffff\0\uffff\0\uffff\0\uffff\uffff\uffff\0\uffff\0\0\0\0\0\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\0\0\0\uffff\uffff\uffff\uffff\uffff"
                        .charAt(SlotMachine.currentIndex));
                short leftPressedSprite = (short) "\143\u016f"
                        .charAt((short) "\0\uffff\uffff\0\uffff\0\uffff\0\uffff\uffff\uffff\0\uffff\0\0\0\0\0\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\0\0\0\uffff\uffff\uffff\uffff\uffff"
                        .charAt(SlotMachine.currentIndex));
                SoftKey.configure(GameLoop.menuLeftKey, 0, -1, 5, leftKeyY, leftSprite, (short) "\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\76\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff"
                        .charAt(SlotMachine.currentIndex), 36, -1);
                SoftKey.configure(GameLoop.menuLeftKeyDown, 0, -1, 5, leftKeyY, leftPressedSprite, (short) "\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\76\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff"
                        .charAt(SlotMachine.currentIndex), 36, -1);
            }
            if (rightKey != -1) {
                short rightSprite = (short) "\143\u016f"
                        .charAt((short) "\uffff\uffff\uffff\uffff\1\1\1\1\1\0\0\1\uffff\1\1\1\1\1\1\1\1\1\1\1\uffff\1\1\1\1\1\1\1\1\1\1\1\1\1\1\1\1\0\uffff"
                        .charAt(SlotMachine.currentIndex));
                short rightPressedSprite = (short) "\143\u016f"
                        .charAt((short) "\uffff\uffff\uffff\uffff\1\1\1\1\1\0\0\1\uffff\1\1\1\1\1\1\1\1\1\1\1\uffff\1\1\1\1\1\1\1\1\1\1\1\1\1\1\1\1\0\uffff"
                        .charAt(SlotMachine.currentIndex));
                SoftKey.configure(GameLoop.menuRightKey, 0, -1, rightKeyX, rightKeyY, rightSprite, (short) "\uffff\uffff\uffff\uffff\63\63\63\63\63\12\61\u03e7\uffff\63\63\63\67\63\63\63\63\63\63\63\uffff\67\63\63\63\102\63\63\63\63\63\63\63\63\63\63\63\uffff\67"
                        .charAt(SlotMachine.currentIndex), 40, -1);
                SoftKey.configure(GameLoop.menuRightKeyDown, 0, -1, rightKeyX, rightKeyY, rightPressedSprite, (short) "\uffff\uffff\uffff\uffff\63\63\63\63\63\12\61\u03e7\uffff\63\63\63\67\63\63\63\63\63\63\63\uffff\67\63\63\63\102\63\63\63\63\63\63\63\63\63\63\63\uffff\67"
                        .charAt(SlotMachine.currentIndex), 40, -1);
            }
            if (!back) {
                savedValues[SlotMachine.currentIndex] = 0;
            }
            if ((type = ScreenTable.getType(index)) != 3 && type != 1 && type != 4 && type != 5) {
                if (type == 2) {
                    RowList.rowsFit(index);
                } else if (type == 9) {
                    TextPager.textBuffer.setLength(0);
                    TextPager.textBuffer.append(TextPager.texts["\27\75\12\17\126\43\127\36\103\123\124\204\17\37\56\47\51\37\115\76\77\101\100\102\106\113\116\117\125\134\132\131\120\121\122\42\45\46\45\46\u010d\72\114"
                            .charAt(index)]);
                    LoadSteps.fillScreenText(index, TextPager.textBuffer);
                    short title = (short) "\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff"
                            .charAt(index);
                    int titleWidth = 0;
                    if (title != -1) {
                        titleWidth = FontRenderer.stringWidth(TextPager.texts["\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff"
                                .charAt(index)], ScreenTable.getFont(index));
                    }
                    int paddedWidth = titleWidth + 2 * (short) "\12\12\12\12\12\12\12\12\12\12\12\12\12\12\12\12"
                            .charAt("\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0"
                            .charAt(index));
                    short frameSprite = (short) "\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff"
                            .charAt((short) "\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0"
                            .charAt(index));
                    int frameSpriteWidth = 0;
                    if (frameSprite != -1) {
                        frameSpriteWidth = MainCanvas.getSpriteWidth(frameSprite);
                    }
                    int frameWidth = paddedWidth + 2 * frameSpriteWidth;
                    int boxWidth = ScreenLayout.get(1, 3) > frameWidth ? frameWidth : ScreenLayout.get(1, 3);
                    TextFrame.fit(index, boxWidth, -1);
                    int textWidth = TextFrame.width - ((short) "\12\12\12\12\12\12\12\12\12\12\12\12\12\12\12\12"
                            .charAt("\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0"
                            .charAt(index)) << 1);
                    int textHeight = ScreenLayout.get(1, 4);
                    TextFrame.fit(index, textWidth, textHeight);
                    TextPager.layoutTextSimple(TextPager.textBuffer, textWidth, textHeight, ScreenTable.getStyle(index),
                            (short) "\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2"
                            .charAt("\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0"
                            .charAt(index)));
                } else if (type == 6) {
                    TitleScreen.layoutTitle(index);
                } else if (type == 8) {
                    SeedChooser.layoutScreen(index);
                } else if (type == 0) {
                    ItemGrid.selected = 0;
                    ItemGrid.firstRow = 0;
                    ItemGrid.scrollOffset = 0;
                    ItemGrid.scrollY = 0;
                } else if (type == 10) {
                    ItemGrid.layout();
                } else if (type == 11 || type == 12) {
                    Menu.layoutMenu();
                } else if (type == 13) {
                    TextEntryPanel.start();
                } else if (type == 14) {
                    AwardScreen.layoutAward();
                }
            } else {
                TextPager.textBuffer.setLength(0);
                TextPager.textBuffer.append(TextPager.texts["\27\75\12\17\126\43\127\36\103\123\124\204\17\37\56\47\51\37\115\76\77\101\100\102\106\113\116\117\125\134\132\131\120\121\122\42\45\46\45\46\u010d\72\114"
                        .charAt(index)]);
                LoadSteps.fillScreenText(index, TextPager.textBuffer);
                if ((type = ScreenTable.getType(index)) == 1) {
                    OptionList.init(index, 200);
                }
                TextView.layoutText(200, 130, "\27\75\12\17\126\43\127\36\103\123\124\204\17\37\56\47\51\37\115\76\77\101\100\102\106\113\116\117\125\134\132\131\120\121\122\42\45\46\45\46\u010d\72\114"
                        .charAt(index), 8, 2, 5);
                int currentType = ScreenTable.getType(SlotMachine.currentIndex);
                int extraHeight = FontRenderer.height(7);
                if (currentType == 1) {
                    extraHeight = 0;
                }
                TextView.setScrollX(ScreenLayout.get(1, 3) - TextView.getViewWidth() >> 1);
                TextView.setScrollY(ScreenLayout.get(1, 4) + extraHeight - TextView.getViewHeight() >> 1);
                int tall = TextView.getViewHeight() > 130 ? 1 : 0;
                int boxHeight = tall != 0 ? 130 : TextView.getViewHeight();
                ViewPort.setSize(TextView.getViewWidth(), boxHeight + FontRenderer.height(7) + 10);
                OptionRowRenderer.setX(0, TextView.getDrawX());
                OptionRowRenderer.setY(0, TextView.getDrawY() + TextView.getViewHeight() + 10);
                OptionRowRenderer.setX(1, TextView.getDrawX());
                OptionRowRenderer.setY(1, TextView.getDrawY() + TextView.getViewHeight() + 10);
            }
        }
        if (SlotMachine.currentIndex == -1) {
            TouchInput.showFor(43);
        } else {
            TouchInput.showFor(SlotMachine.currentIndex);
        }
    }

    static void tick() {
        ++callCount;
        if (SlotMachine.currentIndex != -1) {
            HintMask.takeNext(true);
            int index = SlotMachine.currentIndex;
            AwardScreen.updateAnimation();
            int type;
            if ((type = ScreenTable.getType(index)) == 13) {
                TextEntryPanel.update();
                return;
            }
            if (type == 8) {
                SeedChooser.updateAnimations();
                GameFlow.updateTick();
                return;
            }
            if (type == 7 && (TitleScreen.scrollY += 6) > TitleScreen.scrollLimit) {
                char target = "\5\54\54\54\54\54\2\55\56\0\5\7\43\5\27\26\1\63\3\15\17\34\1\63\2\60\10\2\14\63\1\12\1\61\1\76\1\11\4\64\65\16\25\5\66\66\66\66\66\4\22\32\33\40\6\67\43\23\21\17\24\3\64\65\16\1\63\2\62\63\2\71\63\2\37\63\2\72\63\2\57\63\2\71\62\1\67\1\63\1\63\1\63\1\102\2\71\63\2\74\63\1\63\1\63\1\63\3\44\45\50\1\46\1\47\1\63\1\63\1\63\1\77\1\67"
                        .charAt(SlotMachine.firstTarget(SlotMachine.currentIndex));
                SlotMachine.setIndex(target, false);
            }
        }
    }

    // Skips over the given number of length-prefixed entries and returns the start of the next entry's data.
    public static int firstTarget(int screen) {
        int index = 0;
        for (int i = 0; i < screen; ++i) {
            index += "\5\54\54\54\54\54\2\55\56\0\5\7\43\5\27\26\1\63\3\15\17\34\1\63\2\60\10\2\14\63\1\12\1\61\1\76\1\11\4\64\65\16\25\5\66\66\66\66\66\4\22\32\33\40\6\67\43\23\21\17\24\3\64\65\16\1\63\2\62\63\2\71\63\2\37\63\2\72\63\2\57\63\2\71\62\1\67\1\63\1\63\1\63\1\102\2\71\63\2\74\63\1\63\1\63\1\63\3\44\45\50\1\46\1\47\1\63\1\63\1\63\1\77\1\67"
                    .charAt(index) + 1;
        }
        return index + 1;
    }

    public static int targetCount(int screen) {
        LoadSteps.prepare(screen);
        int acc = 0;
        for (int i = 0; i < screen; ++i) {
            acc += "\5\54\54\54\54\54\2\55\56\0\5\7\43\5\27\26\1\63\3\15\17\34\1\63\2\60\10\2\14\63\1\12\1\61\1\76\1\11\4\64\65\16\25\5\66\66\66\66\66\4\22\32\33\40\6\67\43\23\21\17\24\3\64\65\16\1\63\2\62\63\2\71\63\2\37\63\2\72\63\2\57\63\2\71\62\1\67\1\63\1\63\1\63\1\102\2\71\63\2\74\63\1\63\1\63\1\63\3\44\45\50\1\46\1\47\1\63\1\63\1\63\1\77\1\67"
                    .charAt(acc) + 1;
        }
        return "\5\54\54\54\54\54\2\55\56\0\5\7\43\5\27\26\1\63\3\15\17\34\1\63\2\60\10\2\14\63\1\12\1\61\1\76\1\11\4\64\65\16\25\5\66\66\66\66\66\4\22\32\33\40\6\67\43\23\21\17\24\3\64\65\16\1\63\2\62\63\2\71\63\2\37\63\2\72\63\2\57\63\2\71\62\1\67\1\63\1\63\1\63\1\102\2\71\63\2\74\63\1\63\1\63\1\63\3\44\45\50\1\46\1\47\1\63\1\63\1\63\1\77\1\67"
                .charAt(acc);
    }

    public static void setIndex(int index) {
        setIndex(index, false);
    }

    private static void setIndex(int index, boolean back) {
        navigate(index, back, LoadSteps.isDeferred(index));
    }

    public static void revertToPrevious() {
        int index = previousIndex[currentIndex];
        if (index != -1) {
            while (index != -1 && (short) "\1\1\1\0\0\0\0\0\1\1\1\0\1\0\0\0\0\0\0\1\1\1\1\1\0\0\0\0\0\0\1\1\0\0\0\0\0\0\0\0\0\0\0"
                    .charAt(index) == 1) {
                if (index == 1) {
                    break;
                }
                index = previousIndex[index];
            }
        }
        setIndex(index, true);
    }

    public static void navigate(int index, boolean back, boolean deferred) {
        if (!deferred) {
            if (index < 43) {
                if (index == 16) {
                    GameFlow.busy = true;
                    PendingAction.set(5);
                }
                if (index != currentIndex) {
                    if (hasMoreGames && index == 3) {
                        if (!LoadingSequence.active) {
                            Game.resumeMusic();
                            PendingAction.set(0);
                        }
                    } else if (index == 2 && GameLoop.logoStartMs == 123L) {
                        GameLoop.logoStartMs = System.currentTimeMillis();
                    }
                    if (back && index != -1) {
                        SlotMachine.select(index, slotValues[index], back);
                    } else {
                        SlotMachine.select(index, 0, back);
                    }
                }
            } else {
                CommandHandler.handleCommand(index);
                CommandHandler.handleGameCommand(index);
            }
        } else {
            Transition.start(currentIndex, index, false);
        }
    }

    public static void confirmSelection(int screen, int[] buttons) {
        char kind = "\0\1\2\0\2\0\2\0\1\2\2\5\2\0\0\0\0\0\2\1\1\1\1\1\1\2\2\2\2\2\1\1\2\2\2\10\11\11\12\12\13\14\15"
                .charAt(screen);
        short leftKey = (short) "\0\uffff\uffff\0\uffff\0\uffff\0\uffff\uffff\uffff\0\uffff\0\0\0\0\0\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\0\0\0\uffff\uffff\uffff\uffff\uffff"
                .charAt(SlotMachine.currentIndex);
        if (kind == '\u0000') {
            if (SlotMachine.isPressed(buttons[1])) {
                SlotMachine.moveSelection(SlotMachine.currentIndex, slotValues[SlotMachine.currentIndex], 1, true);
            } else if (SlotMachine.isPressed(buttons[0])) {
                SlotMachine.moveSelection(SlotMachine.currentIndex, slotValues[SlotMachine.currentIndex], -1, true);
            }
        }
        if (leftKey != -1 && SlotMachine.isPressed(buttons[5]) || SlotMachine.isPressed(buttons[4])) {
            LoadSteps.reportError(SlotMachine.currentIndex);
            int entry = SlotMachine.firstTarget(SlotMachine.currentIndex) + slotValues[SlotMachine.currentIndex];
            SlotMachine.setIndex("\5\54\54\54\54\54\2\55\56\0\5\7\43\5\27\26\1\63\3\15\17\34\1\63\2\60\10\2\14\63\1\12\1\61\1\76\1\11\4\64\65\16\25\5\66\66\66\66\66\4\22\32\33\40\6\67\43\23\21\17\24\3\64\65\16\1\63\2\62\63\2\71\63\2\37\63\2\72\63\2\57\63\2\71\62\1\67\1\63\1\63\1\63\1\102\2\71\63\2\74\63\1\63\1\63\1\63\3\44\45\50\1\46\1\47\1\63\1\63\1\63\1\77\1\67"
                    .charAt(entry), false);
        }
    }

    public static void scrollPagesByKeys(int[] buttons) {
        if (!SlotMachine.isPressed(buttons[0]) && !SlotMachine.isPressed(buttons[2])) {
            if (SlotMachine.isPressed(buttons[1]) || SlotMachine.isPressed(buttons[3])) {
                TextPager.scrollPages(1);
            }
        } else {
            TextPager.scrollPages(-1);
        }
    }

    static void processInput(int[] buttons) {
        if (SlotMachine.currentIndex == -1) {
            return;
        }
        char kind = "\0\1\2\0\2\0\2\0\1\2\2\5\2\0\0\0\0\0\2\1\1\1\1\1\1\2\2\2\2\2\1\1\2\2\2\10\11\11\12\12\13\14\15"
                .charAt(SlotMachine.currentIndex);
        if (kind == '\u0000') {
            SlotMachine.confirmSelection(SlotMachine.currentIndex, buttons);
        } else if (kind == '\u0002' || kind == '\u0007') {
            int forwardKeys = buttons[1] | buttons[3];
            int backKeys = buttons[0] | buttons[2];
            if ((GameLoop.heldKeys & forwardKeys) != 0 || SlotMachine.isPressed(forwardKeys)) {
                TextPager.scrollLines(1);
            } else if ((GameLoop.heldKeys & backKeys) != 0 || SlotMachine.isPressed(backKeys)) {
                TextPager.scrollLines(-1);
            } else if (SlotMachine.isPressed(buttons[4])) {
                SoftKey.press(GameLoop.menuRightKey);
            }
        } else if (kind == '\u0001') {
            if (SlotMachine.isPressed(buttons[1])) {
                TextPager.scrollLines(1);
            } else if (SlotMachine.isPressed(buttons[0])) {
                TextPager.scrollLines(-1);
            } else if (SlotMachine.isPressed(buttons[3])) {
                SlotMachine.moveSelection(SlotMachine.currentIndex, slotValues[SlotMachine.currentIndex], 1, false);
            } else if (SlotMachine.isPressed(buttons[2])) {
                SlotMachine.moveSelection(SlotMachine.currentIndex, slotValues[SlotMachine.currentIndex], -1, false);
            } else if (SlotMachine.isPressed(buttons[4])) {
                int index2 = SlotMachine.firstTarget(SlotMachine.currentIndex) + slotValues[SlotMachine.currentIndex];
                SlotMachine.setIndex("\5\54\54\54\54\54\2\55\56\0\5\7\43\5\27\26\1\63\3\15\17\34\1\63\2\60\10\2\14\63\1\12\1\61\1\76\1\11\4\64\65\16\25\5\66\66\66\66\66\4\22\32\33\40\6\67\43\23\21\17\24\3\64\65\16\1\63\2\62\63\2\71\63\2\37\63\2\72\63\2\57\63\2\71\62\1\67\1\63\1\63\1\63\1\102\2\71\63\2\74\63\1\63\1\63\1\63\3\44\45\50\1\46\1\47\1\63\1\63\1\63\1\77\1\67"
                        .charAt(index2), false);
            } else if (SlotMachine.isPressed(buttons[5])) {
                int index3 = SlotMachine.firstTarget(SlotMachine.currentIndex) + slotValues[SlotMachine.currentIndex];
                SlotMachine.setIndex("\5\54\54\54\54\54\2\55\56\0\5\7\43\5\27\26\1\63\3\15\17\34\1\63\2\60\10\2\14\63\1\12\1\61\1\76\1\11\4\64\65\16\25\5\66\66\66\66\66\4\22\32\33\40\6\67\43\23\21\17\24\3\64\65\16\1\63\2\62\63\2\71\63\2\37\63\2\72\63\2\57\63\2\71\62\1\67\1\63\1\63\1\63\1\102\2\71\63\2\74\63\1\63\1\63\1\63\3\44\45\50\1\46\1\47\1\63\1\63\1\63\1\77\1\67"
                        .charAt(index3), false);
            }
        } else if (kind == '\r') {
            TextEntryPanel.handleInput(SlotMachine.currentIndex, buttons);
        } else if (kind == '\b') {
            short leftKey = (short) "\0\uffff\uffff\0\uffff\0\uffff\0\uffff\uffff\uffff\0\uffff\0\0\0\0\0\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\0\0\0\uffff\uffff\uffff\uffff\uffff"
                    .charAt(SlotMachine.currentIndex);
            if (SlotMachine.isPressed(buttons[3])) {
                SlotMachine.moveSelection(SlotMachine.currentIndex, slotValues[SlotMachine.currentIndex], 1, true);
            } else if (SlotMachine.isPressed(buttons[2])) {
                SlotMachine.moveSelection(SlotMachine.currentIndex, slotValues[SlotMachine.currentIndex], -1, true);
            } else if (leftKey != -1 && SlotMachine.isPressed(buttons[5]) || SlotMachine.isPressed(buttons[4])) {
                SlotMachine.confirmSelection(SlotMachine.currentIndex, buttons);
            }
        } else if (kind == '\t') {
            ItemGrid.handleInput(buttons);
        } else if (kind == '\n' || kind == '\u000b') {
            Menu.handleKeys(buttons);
        } else if (kind == '\u0005') {
            SeedChooser.handleKeys(SlotMachine.currentIndex, buttons);
        } else if (kind == '\f') {
            AwardScreen.processInput(buttons);
        }
        if (SlotMachine.isPressed(buttons[5])) {
            SlotMachine.pressSoftKey(0);
        } else if (SlotMachine.isPressed(buttons[6])) {
            SlotMachine.pressSoftKey(1);
        }
        if (SlotMachine.currentIndex != -1 && SlotMachine.currentIndex < 43 && ScreenTable.getType(SlotMachine.currentIndex) != 11) {
            if (SlotMachine.isPressed(buttons[0]) && !TextView.isAtTop()) {
                int step;
                if (SlotMachine.currentIndex != 40 && SlotMachine.currentIndex != 28 && SlotMachine.currentIndex != 18) {
                    step = FontRenderer.height(6) + 1;
                } else {
                    step = FontRenderer.height(1) - 1;
                }
                TextView.setDrawY(TextView.getDrawY() + step);
            } else if (SlotMachine.isPressed(buttons[1]) && !TextView.isAtBottom()) {
                int step;
                if (SlotMachine.currentIndex != 40 && SlotMachine.currentIndex != 28 && SlotMachine.currentIndex != 18) {
                    step = FontRenderer.height(6) + 1;
                } else {
                    step = FontRenderer.height(1) - 1;
                }
                TextView.setDrawY(TextView.getDrawY() - step);
            }
        }
    }

    private static void pressSoftKey(int side) {
        if (side == 0) {
            SoftKey.press(GameLoop.menuLeftKey);
        } else if (side == 1) {
            SoftKey.press(GameLoop.menuRightKey);
        }
    }

    public static boolean isPressed(int keys) {
        return (GameLoop.pressedKeys & keys) != 0;
    }

    static boolean inMenu() {
        if (GameLoop.initialized && (currentIndex == -1 || currentIndex == -1)) {
            return false;
        }
        return true;
    }

    static int getSelection() {
        return slotValues[currentIndex];
    }

    public static void moveSelection(int screen, int value, int delta, boolean wrap) {
        int count = SlotMachine.targetCount(screen);
        int v = wrap ? (value + count + delta) % count : Math.min(count - 1, Math.max(0, value + delta));
        slotValues[screen] = v;
        RowList.clampScroll(screen, v);
        if (ScreenTable.getType(screen) == 1) {
            OptionList.select(v);
        }
    }
}
