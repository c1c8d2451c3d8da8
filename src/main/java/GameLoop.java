import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class GameLoop implements Drawable, Updatable {
    public static int stateB;
    public static int prevStateB;
    public static int sameStateTicks;
    public static int stateA;
    public static int stateC;
    static boolean initialized = false;

    static int[] actionTimers = new int[9];
    static int[] actionCounts = new int[9];
    static int[] actionFlags = new int[9];
    static int[] actionGroupG = new int[9];

    static int[] actionGroupH = new int[9];
    static int[] actionGroupI = new int[9];
    static int[] actionGroupJ = new int[9];
    static int[] actionGroupK = new int[9];

    public static long lastTimeMs = -123L;
    public static long pauseStartMs = 123L;
    public static long pauseLimitMs = 6000L;
    static boolean resizing = false;

    static void init() {
        GameScreen2.resetState();
        initialized = true;
        ButtonDrawer.init();
    }

    static void update() {
        if (SlotMachine.currentIndex == 2 && pauseStartMs != 123L && !BinaryUtil.finished) {
            lastTimeMs = System.currentTimeMillis();
            if (lastTimeMs - pauseStartMs >= pauseLimitMs) {
                pauseStartMs = 123L;
                SlotMachine.setIndex(3);
            }
        }
        int elapsed = 0;
        int newW = ((Canvas) GameScreen3.instance).getWidth();
        int newH = ((Canvas) GameScreen3.instance).getHeight();
        // a size change enters resize mode; the next size change leaves it
        if (GameScreen3.screenWidth != newW || GameScreen3.screenHeight != newH) {
            if (!resizing) {
                resizing = true;
                GameScreen3.screenWidth = newW;
                GameScreen3.screenHeight = newH;
                SoundManager.onResizeBegin();
                KeyHandler.openPauseMenu(GameFlow.levelIndex);
            } else {
                resizing = false;
                GameScreen3.screenWidth = GameScreen3.designWidth;
                GameScreen3.screenHeight = GameScreen3.designHeight;
                SoundManager.onResizeEnd();
                if (SlotMachine.currentIndex != 16) {
                    Game.stopAudio();
                }
            }
        }
        if (resizing) {
            reset();
            return;
        }
        if (!resizing) {
            stateA = KeyInput.takePressed();
            stateB = KeyInput.getHeld();
            stateC = KeyInput.takeReleased();
            if (stateB != 0 && stateB == prevStateB) {
                sameStateTicks++;
            } else {
                sameStateTicks = 0;
            }
            prevStateB = stateB;
        }
        int[] table = GameFlow.pickTable();
        if (TypewriterText.active || !SlotMachine.inMenu()) {
            if (!TypewriterText.active) {
                ButtonDrawer.prepare();
                ActionDispatcher.prepareGameFrame();
                GameFlow.handleInput(table);
                GameFlow.updateTick();
                SpritePool.update();
            }
        } else {
            ButtonDrawer.prepare();
            ButtonDrawer.flush();
            SlotMachine.processInput(table);
            SlotMachine.tick();
        }
        if (TypewriterText.active) {
            TypewriterText.update();
        }
        if (PendingAction.actionId != -1) {
            SoundManager.dispatch(PendingAction.actionId, elapsed, PendingAction.actionArg);
        }
        PendingAction.actionParam = 0;
        PendingAction.actionId = -1;
    }

    static void render(Graphics g) {
        if (!Game.running) return;
        try {
            if (TypewriterText.active) {
                Config2.paintText(g);
                return;
            }
            if (!initialized || !GamePainter.built || (SlotMachine.currentIndex != -1 && SlotMachine.currentIndex != -1)) {
                int num = 0;
                Graphics gfxBody = g;
                if (SlotMachine.background == 0) {
                    Draw.setClip(gfxBody, 0, 0, ScreenLayout.get(1, 3), ScreenLayout.get(1, 4));
                    gfxBody.setColor(0);
                    Draw.fillRect(gfxBody, 0, 0, ScreenLayout.get(1, 3), ScreenLayout.get(1, 4));
                } else if (SlotMachine.background == 5) {
                    ListRenderer.draw(gfxBody, true);
                } else if (SlotMachine.background == 2) {
                    TitleScreen.paintStatusIcon(gfxBody);
                    TitleScreen.paintHud(gfxBody);
                } else if (TitleScreen.isDirty && SlotMachine.currentIndex == 22) {
                    TitleScreen.paintStatusIcon(gfxBody);
                    TitleScreen.paintHud(gfxBody);
                } else if (SlotMachine.background == 1) {
                    TitleScreen.paintStatusIcon(gfxBody);
                } else if (SlotMachine.background == 3) {
                    ListRenderer.draw(gfxBody, true);
                } else if (SlotMachine.background == 6) {
                    PanelRenderer.drawPanel(gfxBody);
                } else if (SlotMachine.background == 7) {
                    Menu.paint(gfxBody);
                }
                int screenId = SlotMachine.currentIndex;
                int screenGroup = ErrorLogger.getType(SlotMachine.currentIndex);
L0: {
                    Graphics gfxLayer;
                    if (screenId == 2) {
                        Graphics gfxLayer2;
                        if (BinaryUtil.finished) {
                            if (SlotMachine.secondLogoShown) {
                                pauseStartMs = System.currentTimeMillis() - pauseLimitMs / 2L;
                                SlotMachine.secondLogoShown = false;
                                BinaryUtil.finished = false;
                            } else if (SlotMachine.firstLogoShown) {
                                pauseStartMs = System.currentTimeMillis();
                                SlotMachine.firstLogoShown = false;
                                BinaryUtil.finished = false;
                            }
                        }
                        if (lastTimeMs - pauseStartMs < pauseLimitMs / 2L) {
                            SlotMachine.firstLogoShown = true;
                            gfxLayer = gfxBody;
                            gfxBody.setClip(num, num, ScreenLayout.get(2, 3), ScreenLayout.get(2, 4));
                            gfxLayer2 = gfxLayer;
                            gfxLayer.setColor(num);
                            gfxLayer2.fillRect(num, num, ScreenLayout.get(2, 3), ScreenLayout.get(2, 4));
                            GameScreen3.drawSprite(gfxLayer2, 481, ScreenLayout.centerX(1), ScreenLayout.centerY(1) / 2, 17);
                            break L0;
                        }
                        if (lastTimeMs - pauseStartMs >= pauseLimitMs / 2L) {
                            SlotMachine.secondLogoShown = true;
                            gfxLayer = gfxBody;
                            gfxBody.setClip(num, num, ScreenLayout.get(2, 3), ScreenLayout.get(2, 4));
                            gfxLayer2 = gfxLayer;
                            gfxLayer.setColor(num);
                            gfxLayer2.fillRect(num, num, ScreenLayout.get(2, 3), ScreenLayout.get(2, 4));
                            GameScreen3.drawSprite(gfxLayer2, 445, ScreenLayout.centerX(1), ScreenLayout.centerY(1) / 2, 17);
                        }
                    } else if (screenGroup == 2) {
                        HudRenderer.draw(gfxBody);
                        RowList.drawRows(gfxBody, screenId, ScreenLayout.centerX(1), ScreenLayout.centerY(1) + 10 - (RowList.rowOffset(screenId, RowList.visibleRows) >> 1));
                    } else if (screenGroup == 3) {
                        DialogRenderer.draw(gfxBody);
                    } else if (screenGroup == 1) {
                        DialogRenderer.draw(gfxBody);
                        OverlayRenderer.draw(gfxBody);
                    } else if (screenGroup == 4) {
                        Graphics gfxLayer3 = gfxBody;
                        DialogRenderer.draw(gfxBody);
                    } else if (screenGroup == 5) {
                        Graphics gfxLayer4 = gfxBody;
                        DialogRenderer.draw(gfxBody);
                    } else if (screenGroup == 9) {
                        // do nothing
                    } else if (screenGroup == 6) {
                        TitleScreen.paintHud(gfxBody);
                    } else if (screenGroup == 7) {
                        TitleScreen.paintHud(gfxBody);
                        TitleScreen.paintTitle(gfxBody);
                    } else if (screenGroup == 8) {
                        BoardScreen.draw(gfxBody, screenId);
                        if (GameScreen3.stopped) {
                            Game.stopAudio();
                            PendingAction.set(6);
                            GameScreen3.stopped = false;
                        }
                    } else if (screenGroup == 0) {
                        gfxLayer = gfxBody;
                        int areaW = ScreenLayout.get(2, 3);
                        int areaH = ScreenLayout.get(2, 4);
                        int slotCount = SlotMachine.targetCount(SlotMachine.currentIndex);
                        int iconW = GameScreen3.getSpriteWidth(253);
                        int iconH = GameScreen3.getSpriteHeight(253);
                        int x0 = (areaW - (iconW * slotCount + (slotCount - 1) * 10)) >> 1;
                        int y0 = (25 + (areaH - (25 + GameScreen3.getSpriteHeight(429)))) >> 1;
                        GameScreen3.drawSprite(gfxLayer, 253, x0, y0, 20);
                        int x1 = x0 + 10 + iconW;
                        GameScreen3.drawSprite(gfxLayer, 128, x1, y0, 20);
                        int x2 = x1 + 10 + iconW;
                        GameScreen3.drawSprite(gfxLayer, 142, x2, y0, 20);
                        NumberFormatter.drawString(gfxLayer, 39, x2 + (iconW >> 1), y0 + ((iconH - NumberFormatter.height(1)) >> 1), 6, 1, 2);
                    } else if (screenGroup == 10) {
                        ItemGrid.paintBackground(gfxBody);
                        ItemGrid.paintItems(gfxBody);
                    } else if (screenGroup == 11) {
                        Menu.drawOverlay(gfxBody);
                    } else if (screenGroup == 12) {
                        Draw.resetClip(gfxBody, 2);
                        TextView.drawText(gfxBody, 2);
                    } else if (screenGroup == 13) {
                        TextEntryPanel.paint(gfxBody, 0, 0);
                    }
                    if (screenId == 41) {
                        AwardScreen.paintAward(gfxBody);
                        AwardScreen.paintTransition(gfxBody);
                    }
                }
                Graphics gfxLayer = gfxBody;
                if (ButtonDrawer.rightKeyPressed) {
                    ImageDrawer.draw(gfxLayer, actionGroupK, 0, 0);
                } else {
                    ImageDrawer.draw(gfxLayer, actionGroupI, 0, 0);
                }
                if (ButtonDrawer.leftKeyPressed) {
                    ImageDrawer.draw(gfxLayer, actionGroupJ, 0, 0);
                } else {
                    ImageDrawer.draw(gfxLayer, actionGroupH, 0, 0);
                }
                if (SlotMachine.currentIndex != 25) {
                    SlotMachine.justEntered[SlotMachine.currentIndex] = false;
                }
                return;
            }
            GamePainter.paint(g);
        } catch (Exception e) {
        }
    }

    public static void reset() {
        stateA = KeyInput.takePressed();
        stateB = KeyInput.getHeld();
        stateC = KeyInput.takeReleased();
        stateA = 0;
        stateB = 0;
        stateC = 0;
        KeyInput.clearKeys();
        sameStateTicks = 0;
    }

    static boolean isResizing() {
        return resizing;
    }

    static boolean drawErrorScreen(Graphics g) {
        try {
            int w = ((Canvas) GameScreen3.instance).getWidth();
            int h = ((Canvas) GameScreen3.instance).getHeight();
            g.setClip(0, 0, GameScreen3.screenWidth, GameScreen3.screenHeight);
            g.setColor(0);
            g.fillRect(0, 0, GameScreen3.screenWidth, GameScreen3.screenHeight);
            String text = TextPager.texts[285];
            if (text == null) return false;
            StringBuffer sb = new StringBuffer(text.length() + 10);
            int unused = 0;
            int lineNo = 0;
            int pos = 0;
            while (pos < text.length()) {
                int start = pos;
                int end = pos + 1;
                int breakAt = 0;
                for (; end < text.length(); end++) {
                    char c;
                    if (TextPager.isSpace(c = text.charAt(end))) breakAt = end;
                    if (end - start > 30) break;
                }
                if (breakAt == 0) breakAt = end;
                pos = breakAt;
                NumberFormatter.drawString(g, text.substring(start, breakAt),
                    GameScreen3.screenWidth / 2, GameScreen3.screenHeight / 3 + lineNo * 20, 8, 1, 2);
                lineNo++;
            }
            return true;
        } catch (Exception e) {
            System.out.println(new StringBuffer().append("screen mode issue ").append(e).toString());
            return false;
        }
    }
}
