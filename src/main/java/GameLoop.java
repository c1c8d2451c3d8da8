/*
 * Drives each frame of the canvas. Update samples the keys, runs the logo timer, reacts to screen
 * size changes and advances either the game or the menu; render paints the matching screen. Key
 * state lives in public static fields that update fills once per frame and reset zeroes. The two
 * methods share the logo timer fields: update advances them, and render restarts and reads them.
 * Render stays on its menu path until init sets initialized, and it catches any Exception so that
 * a failing frame is simply not finished.
 */
import javax.microedition.lcdui.Graphics;

public final class GameLoop implements Drawable, Updatable {
    /**
     * The held key mask sampled this frame; prevHeldKeys keeps last frame's mask for the repeat
     * count.
     */
    public static int heldKeys;
    public static int prevHeldKeys;
    /**
     * Counts consecutive updates with the same nonzero held mask. Holding one key gives 0 on its
     * first frame, then 1, 2 and so on; releasing or changing keys returns it to 0.
     */
    public static int heldTicks;
    /**
     * Filled from KeyInput's take calls on each update that is not resizing.
     */
    public static int pressedKeys;
    public static int releasedKeys;
    static boolean initialized = false;

    static int[] gameLeftKey = new int[9];
    static int[] gameRightKey = new int[9];
    static int[] gameLeftKeyDown = new int[9];
    static int[] gameRightKeyDown = new int[9];

    /**
     * Soft key arrays drawn by render on menu screens; the Down variants are used while TouchInput
     * reports that side pressed.
     */
    static int[] menuLeftKey = new int[9];
    static int[] menuRightKey = new int[9];
    static int[] menuLeftKeyDown = new int[9];
    static int[] menuRightKeyDown = new int[9];

    public static long logoNowMs = -123L;
    /**
     * 123 marks the logo timer as stopped. Update ignores the timer while it holds this value and
     * sets it back once the logo time has run out.
     */
    public static long logoStartMs = 123L;
    /**
     * Render shows one logo sprite during the first half of this span and another during the
     * second half.
     */
    public static long logoDurationMs = 6000L;
    static boolean resizing = false;

    /**
     * Until this runs, render keeps to its menu drawing path, because initialized is false.
     */
    static void init() {
        LoadSteps.resetState();
        initialized = true;
        TouchInput.init();
    }

    static void update() {
        // The timer advances only on screen 2, only once started and only while not hiddenInGame.
        // With a start of 1000, the switch to screen 3 happens on the first update at 7000 ms or
        // later.
        if (SlotMachine.currentIndex == 2 && logoStartMs != 123L && !BinaryUtil.hiddenInGame) {
            logoNowMs = System.currentTimeMillis();
            if (logoNowMs - logoStartMs >= logoDurationMs) {
                logoStartMs = 123L;
                SlotMachine.setIndex(3);
            }
        }
        int elapsed = 0;
        int newW = MainCanvas.instance.getWidth();
        int newH = MainCanvas.instance.getHeight();
        // a size change enters resize mode; the next size change leaves it
        if (MainCanvas.screenWidth != newW || MainCanvas.screenHeight != newH) {
            // The first size change adopts the new size, notifies SoundManager and opens the pause
            // menu for the current game mode.
            if (!resizing) {
                resizing = true;
                MainCanvas.screenWidth = newW;
                MainCanvas.screenHeight = newH;
                SoundManager.onResizeBegin();
                CommandHandler.openPauseMenu(GameFlow.gameMode);
            } else {
                // The next change restores the design size rather than the new one, and music
                // resumes unless screen 16 is current.
                resizing = false;
                MainCanvas.screenWidth = MainCanvas.designWidth;
                MainCanvas.screenHeight = MainCanvas.designHeight;
                SoundManager.onResizeEnd();
                if (SlotMachine.currentIndex != 16) {
                    Game.resumeMusic();
                }
            }
        }
        // While resizing, pending keys are drained each frame and neither the game nor the menu
        // advances.
        if (resizing) {
            reset();
            return;
        }
        if (!resizing) {
            pressedKeys = KeyInput.takePressed();
            heldKeys = KeyInput.getHeld();
            releasedKeys = KeyInput.takeReleased();
            if (heldKeys != 0 && heldKeys == prevHeldKeys) {
                heldTicks++;
            } else {
                heldTicks = 0;
            }
            prevHeldKeys = heldKeys;
        }
        int[] table = GameFlow.getKeyTable();
        // The game path runs while loading or outside a menu. During loading, nothing in it runs,
        // and only LoadingSequence.update below advances.
        if (LoadingSequence.active || !SlotMachine.inMenu()) {
            if (!LoadingSequence.active) {
                TouchInput.prepare();
                ActionDispatcher.prepareGameFrame();
                GameFlow.handleInput(table);
                GameFlow.updateTick();
                SpritePool.update();
            }
        } else {
            // The menu path prepares and then flushes touch input before SlotMachine processes
            // keys and ticks.
            TouchInput.prepare();
            TouchInput.flush();
            SlotMachine.processInput(table);
            SlotMachine.tick();
        }
        if (LoadingSequence.active) {
            LoadingSequence.update();
        }
        // A pending action is dispatched at most once, because both fields are reset right after,
        // whether or not an action was set.
        if (PendingAction.actionId != -1) {
            SoundManager.dispatch(PendingAction.actionId, elapsed, PendingAction.actionArg);
        }
        PendingAction.actionParam = 0;
        PendingAction.actionId = -1;
    }

    static void render(Graphics g) {
        if (!Game.running) return;
        try {
            // The loading screen takes priority over every other drawing.
            if (LoadingSequence.active) {
                LoadingScreen.paintLoadingScreen(g);
                return;
            }
            if (!initialized || !GamePainter.fadeImagesBuilt || (SlotMachine.currentIndex != -1 && SlotMachine.currentIndex != -1)) {
                // Backgrounds are checked in this order, so the dirty title case on screen 22 is
                // reached only when the background is not 0, 5 or 2.
                if (SlotMachine.background == 0) {
                    Draw.setClip(g, 0, 0, ScreenLayout.get(1, 3), ScreenLayout.get(1, 4));
                    g.setColor(0);
                    Draw.fillRect(g, 0, 0, ScreenLayout.get(1, 3), ScreenLayout.get(1, 4));
                } else if (SlotMachine.background == 5) {
                    BackdropRenderer.draw(g, true);
                } else if (SlotMachine.background == 2) {
                    TitleScreen.paintBackground(g);
                    TitleScreen.paintMenu(g);
                } else if (TitleScreen.isDirty && SlotMachine.currentIndex == 22) {
                    TitleScreen.paintBackground(g);
                    TitleScreen.paintMenu(g);
                } else if (SlotMachine.background == 1) {
                    TitleScreen.paintBackground(g);
                } else if (SlotMachine.background == 3) {
                    BackdropRenderer.draw(g, true);
                } else if (SlotMachine.background == 6) {
                    PanelRenderer.drawPanel(g);
                } else if (SlotMachine.background == 7) {
                    Menu.paint(g);
                }
                int screenId = SlotMachine.currentIndex;
                int screenType = ScreenTable.getType(SlotMachine.currentIndex);
L0: {
                    if (screenId == 2) {
                        // Returning from hidden restarts the timer. If the second logo was
                        // showing, the start is set back half the duration (3000 of 6000 ms) so
                        // the second logo continues; otherwise the first logo starts over.
                        if (BinaryUtil.hiddenInGame) {
                            if (SlotMachine.secondLogoShown) {
                                logoStartMs = System.currentTimeMillis() - logoDurationMs / 2L;
                                SlotMachine.secondLogoShown = false;
                                BinaryUtil.hiddenInGame = false;
                            } else if (SlotMachine.firstLogoShown) {
                                logoStartMs = System.currentTimeMillis();
                                SlotMachine.firstLogoShown = false;
                                BinaryUtil.hiddenInGame = false;
                            }
                        }
                        // The phase uses logoNowMs from the last update, not the current time.
                        if (logoNowMs - logoStartMs < logoDurationMs / 2L) {
                            SlotMachine.firstLogoShown = true;
                            g.setClip(0, 0, ScreenLayout.get(2, 3), ScreenLayout.get(2, 4));
                            g.setColor(0);
                            g.fillRect(0, 0, ScreenLayout.get(2, 3), ScreenLayout.get(2, 4));
                            MainCanvas.drawSprite(g, 481, ScreenLayout.centerX(1), ScreenLayout.centerY(1) / 2, 17);
                            break L0;
                        }
                        if (logoNowMs - logoStartMs >= logoDurationMs / 2L) {
                            SlotMachine.secondLogoShown = true;
                            g.setClip(0, 0, ScreenLayout.get(2, 3), ScreenLayout.get(2, 4));
                            g.setColor(0);
                            g.fillRect(0, 0, ScreenLayout.get(2, 3), ScreenLayout.get(2, 4));
                            MainCanvas.drawSprite(g, 445, ScreenLayout.centerX(1), ScreenLayout.centerY(1) / 2, 17);
                        }
                    } else if (screenType == 2) {
                        ListPanelRenderer.draw(g);
                        // Rows are centered vertically by shifting them up by half of rowOffset
                        // for the visible rows, plus 10.
                        RowList.drawRows(g, screenId, ScreenLayout.centerX(1), ScreenLayout.centerY(1) + 10 - (RowList.rowOffset(screenId, RowList.visibleRows) >> 1));
                    } else if (screenType == 3) {
                        DialogRenderer.draw(g);
                    } else if (screenType == 1) {
                        DialogRenderer.draw(g);
                        OptionRowRenderer.draw(g);
                    } else if (screenType == 4) {
                        DialogRenderer.draw(g);
                    } else if (screenType == 5) {
                        DialogRenderer.draw(g);
                    } else if (screenType == 9) {
                        // do nothing
                    } else if (screenType == 6) {
                        TitleScreen.paintMenu(g);
                    } else if (screenType == 7) {
                        TitleScreen.paintMenu(g);
                        TitleScreen.paintTitle(g);
                    } else if (screenType == 8) {
                        SeedChooser.draw(g, screenId);
                        // After a hide, the first type-8 frame resumes music and queues pending
                        // action 6 once.
                        if (MainCanvas.wasHidden) {
                            Game.resumeMusic();
                            PendingAction.set(6);
                            MainCanvas.wasHidden = false;
                        }
                    } else if (screenType == 0) {
                        int areaW = ScreenLayout.get(2, 3);
                        int areaH = ScreenLayout.get(2, 4);
                        int slotCount = SlotMachine.targetCount(SlotMachine.currentIndex);
                        int iconW = MainCanvas.getSpriteWidth(253);
                        int iconH = MainCanvas.getSpriteHeight(253);
                        // Icons sit 10 pixels apart, centered across the area. With areaW 240,
                        // iconW 40 and slotCount 3 the row is 140 wide, so x0 is 50, x1 is 100 and
                        // x2 is 150.
                        int x0 = (areaW - (iconW * slotCount + (slotCount - 1) * 10)) >> 1;
                        // With areaH 320 and sprite 429 being 30 high, y0 is (25 + 265) >> 1 =
                        // 145.
                        int y0 = (25 + (areaH - (25 + MainCanvas.getSpriteHeight(429)))) >> 1;
                        MainCanvas.drawSprite(g, 253, x0, y0, 20);
                        int x1 = x0 + 10 + iconW;
                        MainCanvas.drawSprite(g, 128, x1, y0, 20);
                        int x2 = x1 + 10 + iconW;
                        MainCanvas.drawSprite(g, 142, x2, y0, 20);
                        // String 39 is centered horizontally on the third icon and vertically
                        // within the icon height.
                        FontRenderer.drawString(g, 39, x2 + (iconW >> 1), y0 + ((iconH - FontRenderer.height(1)) >> 1), 6, 1, 2);
                    } else if (screenType == 10) {
                        ItemGrid.paintBackground(g);
                        ItemGrid.paintItems(g);
                    } else if (screenType == 11) {
                        Menu.drawOverlay(g);
                    } else if (screenType == 12) {
                        Draw.resetClip(g, 2);
                        TextView.drawText(g, 2);
                    } else if (screenType == 13) {
                        TextEntryPanel.paint(g, 0, 0);
                    }
                    if (screenId == 41) {
                        AwardScreen.paintAward(g);
                        AwardScreen.paintTransition(g);
                    }
                }
                // Soft keys are drawn after the screen so that they sit on top of it.
                if (TouchInput.rightKeyPressed) {
                    SoftKey.draw(g, menuRightKeyDown, 0, 0);
                } else {
                    SoftKey.draw(g, menuRightKey, 0, 0);
                }
                if (TouchInput.leftKeyPressed) {
                    SoftKey.draw(g, menuLeftKeyDown, 0, 0);
                } else {
                    SoftKey.draw(g, menuLeftKey, 0, 0);
                }
                // The current screen's justEntered flag is cleared after its first painted frame,
                // except on screen 25.
                if (SlotMachine.currentIndex != 25) {
                    SlotMachine.justEntered[SlotMachine.currentIndex] = false;
                }
                return;
            }
            // Reached only when initialized and fade images are built and the screen-index test is
            // false.
            GamePainter.paint(g);
        } catch (Exception e) {
        }
    }

    /**
     * Calls the take methods to consume pending presses and releases, then zeroes all three
     * fields, clears KeyInput and resets heldTicks; prevHeldKeys is left unchanged.
     */
    public static void reset() {
        pressedKeys = KeyInput.takePressed();
        heldKeys = KeyInput.getHeld();
        releasedKeys = KeyInput.takeReleased();
        pressedKeys = 0;
        heldKeys = 0;
        releasedKeys = 0;
        KeyInput.clearKeys();
        heldTicks = 0;
    }

    static boolean isResizing() {
        return resizing;
    }

    /**
     * Returns false if text 285 is missing or drawing throws, which is printed, and true once
     * every wrapped line has been drawn.
     */
    static boolean drawErrorScreen(Graphics g) {
        try {
            g.setClip(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
            g.setColor(0);
            g.fillRect(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
            String text = TextPager.texts[285];
            if (text == null) return false;
            int lineNo = 0;
            int pos = 0;
            // Each line scans ahead, remembering the last space, until it spans more than 30
            // characters. With spaces at 10 and 25 in a 50-character text, the first line breaks
            // at 25, and the next line starts at that space. If no space is found, it breaks where
            // the scan stopped.
            while (pos < text.length()) {
                int start = pos;
                int end = pos + 1;
                int breakAt = 0;
                for (; end < text.length(); end++) {
                    if (TextPager.isSpace(text.charAt(end))) breakAt = end;
                    if (end - start > 30) break;
                }
                if (breakAt == 0) breakAt = end;
                pos = breakAt;
                // Lines are centered at mid-width, 20 pixels apart, starting a third of the way
                // down.
                FontRenderer.drawString(g, text.substring(start, breakAt),
                    MainCanvas.screenWidth / 2, MainCanvas.screenHeight / 3 + lineNo * 20, 8, 1, 2);
                lineNo++;
            }
            return true;
        } catch (Exception e) {
            System.out.println(new StringBuffer().append("screen mode issue ").append(e).toString());
            return false;
        }
    }
}
