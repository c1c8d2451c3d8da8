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

    private static void select(int index, int value, boolean flag) {
        int n;
        if (index != -1 && !flag) {
            previousIndex[index] = SlotMachine.currentIndex;
        }
        SlotMachine.currentIndex = index;
        if (index != -1) {
            SlotMachine.slotValues[SlotMachine.currentIndex] = value;
            if (SlotMachine.currentIndex == 0) {
                SlotMachine.slotValues[0] = Game.pickLocaleIndex(SlotMachine.targetCount(0));
            }
            SlotMachine.justEntered[SlotMachine.currentIndex] = true;
            SlotMachine.background = ErrorLogger.getValue(index);
            n = ScreenLayout.get(2, 4) - 8;
            int n3 = ScreenLayout.get(2, 3) - 5;
            int n2 = ScreenLayout.get(2, 4) - 8;
            short s = (short) "\0\uffff\uffff\0\uffff\0\uffff\0\uffff\uffff\uffff\0\uffff\0\0\0\0\0\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\0\0\0\uffff\uffff\uffff\uffff\uffff"
                    .charAt(SlotMachine.currentIndex);
            short s2 = (short) "\uffff\uffff\uffff\uffff\1\1\1\1\1\0\0\1\uffff\1\1\1\1\1\1\1\1\1\1\1\uffff\1\1\1\1\1\1\1\1\1\1\1\1\1\1\1\1\0\uffff"
                    .charAt(SlotMachine.currentIndex);
            ImageDrawer.clear(GameLoop.actionGroupH);
            ImageDrawer.clear(GameLoop.actionGroupI);
            ImageDrawer.clear(GameLoop.actionGroupJ);
            ImageDrawer.clear(GameLoop.actionGroupK);
            if (s != -1) {
                short s3 = (short) "\143\u016f"
                        .charAt((short) "\0\uffff\uffff\0\uffff\0\uffff\0\uffff\uffff\uffff\0\uffff\0\0\0\0\0\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\0\0\0\uffff\uffff\uffff\uffff\uffff"
                        .charAt(SlotMachine.currentIndex));
                short s4 = (short) "\143\u016f"
                        .charAt((short) "\0\uffff\uffff\0\uffff\0\uffff\0\uffff\uffff\uffff\0\uffff\0\0\0\0\0\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\0\0\0\uffff\uffff\uffff\uffff\uffff"
                        .charAt(SlotMachine.currentIndex));
                ImageDrawer.configure(GameLoop.actionGroupH, 0, -1, 5, n, s3, (short) "\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\76\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff"
                        .charAt(SlotMachine.currentIndex), 36, -1);
                ImageDrawer.configure(GameLoop.actionGroupJ, 0, -1, 5, n, s4, (short) "\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\76\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff"
                        .charAt(SlotMachine.currentIndex), 36, -1);
            }
            if (s2 != -1) {
                short s5 = (short) "\143\u016f"
                        .charAt((short) "\uffff\uffff\uffff\uffff\1\1\1\1\1\0\0\1\uffff\1\1\1\1\1\1\1\1\1\1\1\uffff\1\1\1\1\1\1\1\1\1\1\1\1\1\1\1\1\0\uffff"
                        .charAt(SlotMachine.currentIndex));
                short s6 = (short) "\143\u016f"
                        .charAt((short) "\uffff\uffff\uffff\uffff\1\1\1\1\1\0\0\1\uffff\1\1\1\1\1\1\1\1\1\1\1\uffff\1\1\1\1\1\1\1\1\1\1\1\1\1\1\1\1\0\uffff"
                        .charAt(SlotMachine.currentIndex));
                ImageDrawer.configure(GameLoop.actionGroupI, 0, -1, n3, n2, s5, (short) "\uffff\uffff\uffff\uffff\63\63\63\63\63\12\61\u03e7\uffff\63\63\63\67\63\63\63\63\63\63\63\uffff\67\63\63\63\102\63\63\63\63\63\63\63\63\63\63\63\uffff\67"
                        .charAt(SlotMachine.currentIndex), 40, -1);
                ImageDrawer.configure(GameLoop.actionGroupK, 0, -1, n3, n2, s6, (short) "\uffff\uffff\uffff\uffff\63\63\63\63\63\12\61\u03e7\uffff\63\63\63\67\63\63\63\63\63\63\63\uffff\67\63\63\63\102\63\63\63\63\63\63\63\63\63\63\63\uffff\67"
                        .charAt(SlotMachine.currentIndex), 40, -1);
            }
            if (!flag) {
                savedValues[SlotMachine.currentIndex] = 0;
            }
            int index2 = index;
            if ((n = ErrorLogger.getType(index2)) != 3 && n != 1 && n != 4 && n != 5) {
                if (n == 2) {
                    RowList.rowsFit(index2);
                } else if (n == 9) {
                    int n4 = index2;
                    TextPager.textBuffer.setLength(0);
                    TextPager.textBuffer.append(TextPager.texts["\27\75\12\17\126\43\127\36\103\123\124\204\17\37\56\47\51\37\115\76\77\101\100\102\106\113\116\117\125\134\132\131\120\121\122\42\45\46\45\46\u010d\72\114"
                            .charAt(n4)]);
                    GameScreen2.processInput(n4, TextPager.textBuffer);
                    StringBuffer stringBuffer = TextPager.textBuffer;
                    int index3 = n4;
                    int n6 = index3;
                    short s7 = (short) "\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff"
                            .charAt(n6);
                    int n7 = 0;
                    if (s7 != -1) {
                        n7 = NumberFormatter.stringWidth(TextPager.texts["\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff"
                                .charAt(n6)], ErrorLogger.getFont(n6));
                    }
                    int n8 = n7 + 2 * (short) "\12\12\12\12\12\12\12\12\12\12\12\12\12\12\12\12"
                            .charAt("\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0"
                            .charAt(n6));
                    short s8 = (short) "\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff"
                            .charAt((short) "\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0"
                            .charAt(n6));
                    int n9 = 0;
                    if (s8 != -1) {
                        n9 = GameScreen3.getSpriteWidth(s8);
                    }
                    int n10 = n8 + 2 * n9;
                    int n11 = ScreenLayout.get(1, 3) > n10 ? n10 : ScreenLayout.get(1, 3);
                    TextFrame.fit(n4, n11, -1);
                    int n12 = TextFrame.width - ((short) "\12\12\12\12\12\12\12\12\12\12\12\12\12\12\12\12"
                            .charAt("\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0"
                            .charAt(n4)) << 1);
                    int n13 = ScreenLayout.get(1, 4);
                    int index5 = n4;
                    int n5 = n12;
                    TextFrame.fit(index5, n5, n13);
                    TextPager.layoutTextSimple(stringBuffer, n5, n13, ErrorLogger.getStyle(index5),
                            (short) "\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2"
                            .charAt("\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0"
                            .charAt(index5)));
                } else if (n == 6) {
                    TitleScreen.layoutTitle(index2);
                } else if (n == 8) {
                    BoardScreen.layoutScreen(index2);
                } else if (n == 0) {
                    ItemGrid.selected = 0;
                    ItemGrid.firstRow = 0;
                    ItemGrid.scrollOffset = 0;
                    ItemGrid.scrollY = 0;
                } else if (n == 10) {
                    ItemGrid.layout();
                } else if (n == 11 || n == 12) {
                    Menu.layoutMenu();
                } else if (n == 13) {
                    TextEntryPanel.start();
                } else if (n == 14) {
                    AwardScreen.layoutAward();
                }
            } else {
                int n14 = 200;
                int index6 = index2;
                TextPager.textBuffer.setLength(0);
                TextPager.textBuffer.append(TextPager.texts["\27\75\12\17\126\43\127\36\103\123\124\204\17\37\56\47\51\37\115\76\77\101\100\102\106\113\116\117\125\134\132\131\120\121\122\42\45\46\45\46\u010d\72\114"
                        .charAt(index6)]);
                GameScreen2.processInput(index6, TextPager.textBuffer);
                int n15 = 200;
                int index7 = index6;
                if ((n = ErrorLogger.getType(index6)) == 1) {
                    OptionList.init(index7, n15);
                }
                TextView.layoutText(n14, 130, (char) "\27\75\12\17\126\43\127\36\103\123\124\204\17\37\56\47\51\37\115\76\77\101\100\102\106\113\116\117\125\134\132\131\120\121\122\42\45\46\45\46\u010d\72\114"
                        .charAt(index7), 8, 2, 5);
                int n16 = ErrorLogger.getType(SlotMachine.currentIndex);
                int n17 = NumberFormatter.height(7);
                if (n16 == 1) {
                    n17 = 0;
                }
                TextView.setScrollX(ScreenLayout.get(1, 3) - TextView.getViewWidth() >> 1);
                TextView.setScrollY(ScreenLayout.get(1, 4) + n17 - TextView.getViewHeight() >> 1);
                int n18 = TextView.getViewHeight() > 130 ? 1 : 0;
                n = n18 != 0 ? 130 : TextView.getViewHeight();
                ViewPort.setSize(TextView.getViewWidth(), n + NumberFormatter.height(7) + 10);
                OverlayRenderer.setX(0, TextView.getDrawX());
                OverlayRenderer.setY(0, TextView.getDrawY() + TextView.getViewHeight() + 10);
                OverlayRenderer.setX(1, TextView.getDrawX());
                OverlayRenderer.setY(1, TextView.getDrawY() + TextView.getViewHeight() + 10);
            }
        }
        if (SlotMachine.currentIndex == -1) {
            ButtonDrawer.showFor(43);
        } else {
            ButtonDrawer.showFor(SlotMachine.currentIndex);
        }
    }

    static void tick() {
        ++callCount;
        if (SlotMachine.currentIndex != -1) {
            ActionMask.takeNext(true);
            int index = SlotMachine.currentIndex;
            AwardScreen.updateAnimation();
            int n;
            if ((n = ErrorLogger.getType(index)) == 13) {
                TextEntryPanel.update();
                return;
            }
            if (n == 8) {
                BoardScreen.updateAnimations();
                GameFlow.updateTick();
                return;
            }
            if (n == 7 && (TitleScreen.scrollX += 6) > TitleScreen.titleX) {
                char index2 = "\5\54\54\54\54\54\2\55\56\0\5\7\43\5\27\26\1\63\3\15\17\34\1\63\2\60\10\2\14\63\1\12\1\61\1\76\1\11\4\64\65\16\25\5\66\66\66\66\66\4\22\32\33\40\6\67\43\23\21\17\24\3\64\65\16\1\63\2\62\63\2\71\63\2\37\63\2\72\63\2\57\63\2\71\62\1\67\1\63\1\63\1\63\1\102\2\71\63\2\74\63\1\63\1\63\1\63\3\44\45\50\1\46\1\47\1\63\1\63\1\63\1\77\1\67"
                        .charAt(SlotMachine.firstTarget(SlotMachine.currentIndex));
                SlotMachine.setIndex(index2, false);
            }
        }
    }

    // Skips over the given number of length-prefixed entries and returns the start of the next entry's data.
    public static int firstTarget(int steps) {
        int index = 0;
        for (int i = 0; i < steps; ++i) {
            index += "\5\54\54\54\54\54\2\55\56\0\5\7\43\5\27\26\1\63\3\15\17\34\1\63\2\60\10\2\14\63\1\12\1\61\1\76\1\11\4\64\65\16\25\5\66\66\66\66\66\4\22\32\33\40\6\67\43\23\21\17\24\3\64\65\16\1\63\2\62\63\2\71\63\2\37\63\2\72\63\2\57\63\2\71\62\1\67\1\63\1\63\1\63\1\102\2\71\63\2\74\63\1\63\1\63\1\63\3\44\45\50\1\46\1\47\1\63\1\63\1\63\1\77\1\67"
                    .charAt(index) + 1;
        }
        return index + 1;
    }

    public static int targetCount(int code) {
        GameScreen2.prepare(code);
        int acc = 0;
        for (int i = 0; i < code; ++i) {
            acc += "\5\54\54\54\54\54\2\55\56\0\5\7\43\5\27\26\1\63\3\15\17\34\1\63\2\60\10\2\14\63\1\12\1\61\1\76\1\11\4\64\65\16\25\5\66\66\66\66\66\4\22\32\33\40\6\67\43\23\21\17\24\3\64\65\16\1\63\2\62\63\2\71\63\2\37\63\2\72\63\2\57\63\2\71\62\1\67\1\63\1\63\1\63\1\102\2\71\63\2\74\63\1\63\1\63\1\63\3\44\45\50\1\46\1\47\1\63\1\63\1\63\1\77\1\67"
                    .charAt(acc) + 1;
        }
        return "\5\54\54\54\54\54\2\55\56\0\5\7\43\5\27\26\1\63\3\15\17\34\1\63\2\60\10\2\14\63\1\12\1\61\1\76\1\11\4\64\65\16\25\5\66\66\66\66\66\4\22\32\33\40\6\67\43\23\21\17\24\3\64\65\16\1\63\2\62\63\2\71\63\2\37\63\2\72\63\2\57\63\2\71\62\1\67\1\63\1\63\1\63\1\102\2\71\63\2\74\63\1\63\1\63\1\63\3\44\45\50\1\46\1\47\1\63\1\63\1\63\1\77\1\67"
                .charAt(acc);
    }

    public static void setIndex(int index) {
        setIndex(index, false);
    }

    private static void setIndex(int index, boolean flag) {
        navigate(index, flag, GameScreen2.isDeferred(index));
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

    public static void navigate(int index, boolean flag, boolean bl) {
        if (!bl) {
            if (index < 43) {
                if (index == 16) {
                    GameFlow.busy = true;
                    PendingAction.set(5);
                }
                boolean bl2 = flag;
                int n = index;
                if (index != currentIndex) {
                    if (hasMoreGames && n == 3) {
                        if (!TypewriterText.active) {
                            Game.stopAudio();
                            PendingAction.set(0);
                        }
                    } else if (n == 2 && GameLoop.pauseStartMs == 123L) {
                        GameLoop.pauseStartMs = System.currentTimeMillis();
                    }
                    if (bl2 && n != -1) {
                        SlotMachine.select(n, slotValues[n], bl2);
                    } else {
                        SlotMachine.select(n, 0, bl2);
                    }
                }
            } else {
                int n = index;
                KeyHandler.handleCommand(index);
                KeyHandler.handleState(n);
            }
        } else {
            Transition.start(currentIndex, index, false);
        }
    }

    public static void confirmSelection(int index, int[] buttons) {
        char c = (char) "\0\1\2\0\2\0\2\0\1\2\2\5\2\0\0\0\0\0\2\1\1\1\1\1\1\2\2\2\2\2\1\1\2\2\2\10\11\11\12\12\13\14\15"
                .charAt(index);
        short s = (short) "\0\uffff\uffff\0\uffff\0\uffff\0\uffff\uffff\uffff\0\uffff\0\0\0\0\0\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\0\0\0\uffff\uffff\uffff\uffff\uffff"
                .charAt(SlotMachine.currentIndex);
        if (c == '\u0000') {
            if (SlotMachine.isPressed(buttons[1])) {
                SlotMachine.moveSelection(SlotMachine.currentIndex, slotValues[SlotMachine.currentIndex], 1, true);
            } else if (SlotMachine.isPressed(buttons[0])) {
                SlotMachine.moveSelection(SlotMachine.currentIndex, slotValues[SlotMachine.currentIndex], -1, true);
            }
        }
        if (s != -1 && SlotMachine.isPressed(buttons[5]) || SlotMachine.isPressed(buttons[4])) {
            int n;
            GameScreen2.reportError(n = SlotMachine.currentIndex);
            int index3 = SlotMachine.firstTarget(SlotMachine.currentIndex) + slotValues[SlotMachine.currentIndex];
            SlotMachine.setIndex("\5\54\54\54\54\54\2\55\56\0\5\7\43\5\27\26\1\63\3\15\17\34\1\63\2\60\10\2\14\63\1\12\1\61\1\76\1\11\4\64\65\16\25\5\66\66\66\66\66\4\22\32\33\40\6\67\43\23\21\17\24\3\64\65\16\1\63\2\62\63\2\71\63\2\37\63\2\72\63\2\57\63\2\71\62\1\67\1\63\1\63\1\63\1\102\2\71\63\2\74\63\1\63\1\63\1\63\3\44\45\50\1\46\1\47\1\63\1\63\1\63\1\77\1\67"
                    .charAt(index3), false);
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
        char c = (char) "\0\1\2\0\2\0\2\0\1\2\2\5\2\0\0\0\0\0\2\1\1\1\1\1\1\2\2\2\2\2\1\1\2\2\2\10\11\11\12\12\13\14\15"
                .charAt(SlotMachine.currentIndex);
        int index = SlotMachine.currentIndex;
        int[] inputArray = buttons;
        char cType = c;
        int idx = index;
        if (cType == '\u0000') {
            SlotMachine.confirmSelection(idx, inputArray);
        } else if (cType == '\u0002' || cType == '\u0007') {
            int n = buttons[1] | buttons[3];
            int n2 = buttons[0] | buttons[2];
            if ((GameLoop.stateB & n) != 0 || SlotMachine.isPressed(n)) {
                TextPager.scrollLines(1);
            } else if ((GameLoop.stateB & n2) != 0 || SlotMachine.isPressed(n2)) {
                TextPager.scrollLines(-1);
            } else if (SlotMachine.isPressed(buttons[4])) {
                ImageDrawer.press(GameLoop.actionGroupI);
            }
        } else if (cType == '\u0001') {
            int[] inputArray2 = buttons;
            if (SlotMachine.isPressed(buttons[1])) {
                TextPager.scrollLines(1);
            } else if (SlotMachine.isPressed(inputArray2[0])) {
                TextPager.scrollLines(-1);
            } else if (SlotMachine.isPressed(inputArray2[3])) {
                SlotMachine.moveSelection(SlotMachine.currentIndex, slotValues[SlotMachine.currentIndex], 1, false);
            } else if (SlotMachine.isPressed(inputArray2[2])) {
                SlotMachine.moveSelection(SlotMachine.currentIndex, slotValues[SlotMachine.currentIndex], -1, false);
            } else if (SlotMachine.isPressed(inputArray2[4])) {
                int index2 = SlotMachine.firstTarget(SlotMachine.currentIndex) + slotValues[SlotMachine.currentIndex];
                SlotMachine.setIndex("\5\54\54\54\54\54\2\55\56\0\5\7\43\5\27\26\1\63\3\15\17\34\1\63\2\60\10\2\14\63\1\12\1\61\1\76\1\11\4\64\65\16\25\5\66\66\66\66\66\4\22\32\33\40\6\67\43\23\21\17\24\3\64\65\16\1\63\2\62\63\2\71\63\2\37\63\2\72\63\2\57\63\2\71\62\1\67\1\63\1\63\1\63\1\102\2\71\63\2\74\63\1\63\1\63\1\63\3\44\45\50\1\46\1\47\1\63\1\63\1\63\1\77\1\67"
                        .charAt(index2), false);
            } else if (SlotMachine.isPressed(inputArray2[5])) {
                int index3 = SlotMachine.firstTarget(SlotMachine.currentIndex) + slotValues[SlotMachine.currentIndex];
                SlotMachine.setIndex("\5\54\54\54\54\54\2\55\56\0\5\7\43\5\27\26\1\63\3\15\17\34\1\63\2\60\10\2\14\63\1\12\1\61\1\76\1\11\4\64\65\16\25\5\66\66\66\66\66\4\22\32\33\40\6\67\43\23\21\17\24\3\64\65\16\1\63\2\62\63\2\71\63\2\37\63\2\72\63\2\57\63\2\71\62\1\67\1\63\1\63\1\63\1\102\2\71\63\2\74\63\1\63\1\63\1\63\3\44\45\50\1\46\1\47\1\63\1\63\1\63\1\77\1\67"
                        .charAt(index3), false);
            }
        } else if (cType == '\r') {
            TextEntryPanel.handleInput(idx, inputArray);
        } else if (cType == '\b') {
            int[] inputArray3 = buttons;
            short short_ = (short) "\0\uffff\uffff\0\uffff\0\uffff\0\uffff\uffff\uffff\0\uffff\0\0\0\0\0\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\0\0\0\uffff\uffff\uffff\uffff\uffff"
                    .charAt(SlotMachine.currentIndex);
            if (SlotMachine.isPressed(inputArray3[3])) {
                SlotMachine.moveSelection(SlotMachine.currentIndex, slotValues[SlotMachine.currentIndex], 1, true);
            } else if (SlotMachine.isPressed(inputArray3[2])) {
                SlotMachine.moveSelection(SlotMachine.currentIndex, slotValues[SlotMachine.currentIndex], -1, true);
            } else if (short_ != -1 && SlotMachine.isPressed(inputArray3[5]) || SlotMachine.isPressed(inputArray3[4])) {
                SlotMachine.confirmSelection(SlotMachine.currentIndex, inputArray3);
            }
        } else if (cType == '\t') {
            ItemGrid.handleInput(inputArray);
        } else if (cType == '\n' || cType == '\u000b') {
            Menu.handleKeys(inputArray);
        } else if (cType == '\u0005') {
            BoardScreen.handleKeys(idx, inputArray);
        } else if (cType == '\f') {
            AwardScreen.processInput(inputArray);
        }
        if (SlotMachine.isPressed(buttons[5])) {
            SlotMachine.pressSoftKey(0);
        } else if (SlotMachine.isPressed(buttons[6])) {
            SlotMachine.pressSoftKey(1);
        }
        int n3;
        if (SlotMachine.currentIndex != -1 && SlotMachine.currentIndex < 43 && (n3 = ErrorLogger.getType(SlotMachine.currentIndex)) != 11) {
            if (SlotMachine.isPressed(buttons[0]) && !TextView.isAboveView()) {
                int n4;
                if (SlotMachine.currentIndex != 40 && SlotMachine.currentIndex != 28 && SlotMachine.currentIndex != 18) {
                    n4 = NumberFormatter.height(6) + 1;
                } else {
                    n4 = NumberFormatter.height(1) - 1;
                }
                TextView.setDrawY(TextView.getDrawY() + n4);
            } else if (SlotMachine.isPressed(buttons[1]) && !TextView.isBelowView()) {
                int n5;
                if (SlotMachine.currentIndex != 40 && SlotMachine.currentIndex != 28 && SlotMachine.currentIndex != 18) {
                    n5 = NumberFormatter.height(6) + 1;
                } else {
                    n5 = NumberFormatter.height(1) - 1;
                }
                TextView.setDrawY(TextView.getDrawY() - n5);
            }
        }
    }

    private static void pressSoftKey(int direction) {
        if (direction == 0) {
            ImageDrawer.press(GameLoop.actionGroupH);
        } else if (direction == 1) {
            ImageDrawer.press(GameLoop.actionGroupI);
        }
    }

    public static boolean isPressed(int n) {
        return (GameLoop.stateA & n) != 0;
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

    public static void moveSelection(int selectedIndex, int value, int delta, boolean wrap) {
        int maxIndex = SlotMachine.targetCount(selectedIndex);
        int v = wrap ? (value + maxIndex + delta) % maxIndex : Math.min(maxIndex - 1, Math.max(0, value + delta));
        slotValues[selectedIndex] = v;
        RowList.clampScroll(selectedIndex, v);
        int index = v;
        int d = selectedIndex;
        int slotCode;
        if ((slotCode = ErrorLogger.getType(d)) == 1) {
            OptionList.select(index);
        }
    }
}
