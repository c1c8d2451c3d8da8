import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GamePainter implements Updatable
{
    private static int scaleNumerator = 210808;
    private static int scaleDenominator = 1000000;
    private static int labelXOffset = 24;
    private static int labelYOffset = 15;
    private static int labelHeight = 24;
    private static int wideThreshold = 10;
    private static int baseOffset = 52;
    private static int[] offsetTable = {};
    private static int[] offsetTableAlt = {};
    private static int[] offsetTableDefault = {};
    private static int[] offsetTableAltDefault = {};
    static boolean built = false;
    static StringBuffer labelBuffer = new StringBuffer(32);
    /**
     * 渐变图片
     */
    static Image[] fadeImages = new Image[15];

    static void buildFadeImages()
    {
        built = true;
        int w = GameMain.screenWidth / 10;
        int h = GameMain.screenHeight / 10;
        int[] pixels = new int[w * h];
        int count = GamePainter.fadeImages.length;
        int step = FixedMath.roundToInt(FixedMath.divide(409600, count << 12));
        int i = 0;
        while (i < count) {
            int alpha = Math.min((i + 1) * step * 255 / 100, 255);
            int argb = alpha << 24;
            int p = 0;
            for (; p < w * h; p++) {
                pixels[p] = argb | 0xFFFFFF;
            }
            GamePainter.fadeImages[i] = Image.createRGBImage(pixels, w, h, true);
            i++;
        }
        scaleNumerator = 210808;
        scaleDenominator = 1000000;
        labelXOffset = 4;
        labelYOffset = -3;
        labelHeight = 14;
        wideThreshold = 10;
        baseOffset = 25;
        offsetTable = offsetTableDefault;
        offsetTableAlt = offsetTableAltDefault;
    }

    static int getBaseOffset()
    {
        if (GameFlow.stage >= 40)
            return baseOffset;
        return 0;
    }

    static int computeOffset(int x, int index)
    {
        int tableValue = 0;
        if (GameFlow.stage >= 40) {
            if (index < 0 || index > 4)
                index = 0;
            tableValue = offsetTableAlt[index];
        }
        int leftPad = 0;
        int rightPad = 0;
        if (GameFlow.stage >= 40) {
            if (x < 330)
                leftPad = (330 - x) * scaleNumerator / scaleDenominator;
            else if (x > 580)
                rightPad = (x - 580) * scaleNumerator / scaleDenominator;
        }
        return tableValue + leftPad + rightPad;
    }

    static int computeOffsetAlt(int x, int index)
    {
        int tableValue = 0;
        if (GameFlow.stage >= 40) {
            if (index < 0 || index > 4)
                index = 0;
            tableValue = offsetTable[index];
        }
        int leftPad = 0;
        int rightPad = 0;
        if (GameFlow.stage >= 40) {
            if (x < 330)
                leftPad = (330 - x) * scaleNumerator / scaleDenominator;
            else if (x > 580)
                rightPad = (x - 580) * scaleNumerator / scaleDenominator;
        }
        return tableValue + leftPad + rightPad;
    }

    private static int getLabelHeight()
    {
        if (GameFlow.stage >= 40)
            return labelHeight;
        return 0;
    }

    private static int computeOffsetPrivate(int x, int index)
    {
        int tableValue = 0;
        if (GameFlow.stage >= 40) {
            if (index < 0 || index > 4)
                index = 0;
            tableValue = offsetTable[index];
        }
        int leftPad = 0;
        int rightPad = 0;
        if (GameFlow.stage >= 40) {
            if (x < 330)
                leftPad = (330 - x) * scaleNumerator / scaleDenominator;
            else if (x > 580)
                rightPad = (x - 580) * scaleNumerator / scaleDenominator;
        }
        return tableValue + leftPad + rightPad;
    }
    /** 绘制游戏画面 */
    static void paint(Graphics g)
    {
        int sx = BattleEffects.originX - Animator.cameraX;
        int sy = BattleEffects.originY;
        int dx = LevelSetup.getOffset() + sx;
        int dy = 0 + sy;
        Graphics g2 = g;
        Draw.resetClip(g, 2);
        g2.setColor(15);
        Draw.fillRect(g2, 0, 0, Rand.metric(2, 3), Rand.metric(2, 4));
        Draw.drawSprite(g2, LevelSetup.levelType, dx, dy, 20);
        Draw.resetClip(g2, 2);
        if (LevelSetup.unlockMask > 0L) {
            if (GameFlow.state == 5) {
                paintSlot(g2, sx, sy, true, GameFlow.stage != 0 ? 3 : 1);
                AwardScreen.paint(g2);
            }
            else if (LevelSetup.stageAdvanced) {
                paintSlot(g2, sx, sy, false, GameFlow.stage != 1 ? 3 : 1);
            }
            else if (GameFlow.state == 0 || GameFlow.state == 1 || GameFlow.state == 4) {
                paintSlot(g2, sx, sy, false, GameFlow.stage != 0 ? 3 : 1);
            }
            else if ((GameFlow.state == 2 || GameFlow.state == 3) && GameFlow.stage != 0)
                paintSlot(g2, sx, sy, false, GameFlow.stage != 1 ? 3 : 1);
        }
        ImageUtil.paintLayer(g2, -1, sx, sy);
        HintController.paintUnder(g2, sx, sy);
        for (int lane = 0; lane < LevelSetup.slotCount; lane++) {
            paintItems(g2, sx, sy, lane, 0);

            // 道具
            int propCount = 0;
            for (int i = 0; i < PropPool.capacity && propCount < PropPool.activeCount; i++) {
                int off = PropPool.stride * i;
                if (PropPool.isActive(i) && PropPool.data[off + PropPool.laneOffset] == lane) {
                    Draw.resetClip(g2, 2);
                    int type = PropPool.data[off];
                    int px = FixedMath.toInt(PropPool.data[off + PropPool.xOffset]) + (short) "".charAt(type) + sx;
                    int py = FixedMath.toInt(PropPool.data[off + PropPool.yOffset]) + (short) "".charAt(type) + sy;
                    px += GameFlow.stage >= 40 ? labelYOffset : 0;
                    py += computeOffsetAlt(px, lane);
                    if (type >= 0) {
                        Draw.drawSprite(g2, "".charAt(type), px, py, 20);
                    }
                    propCount++;
                }
            }

            // 单位
            int unitCount = 0;
            for (int i = 0; i < UnitGrid.capacity && unitCount < UnitGrid.activeCount; i++) {
                if (UnitGrid.isActive(i)) {
                    int off = UnitGrid.stride * i;
                    if (UnitGrid.laneOf(i) == lane) {
                        int type = UnitGrid.data[off];
                        int ux = UnitGrid.data[off + UnitGrid.xOffset] + sx;
                        int uy = UnitGrid.data[off + UnitGrid.yOffset] + sy;
                        if (type == 24) {
                            uy += UnitGrid.data[off + UnitGrid.liftOffset];
                        }
                        Draw.resetClip(g2, 2);
                        int anim = UnitGrid.data[off + UnitGrid.animOffset];
                        if (type == 30 || type == 29) {
                            UnitGrid.loadLinks(UnitGrid.data[off + UnitGrid.linkOffset]);
                            if (UnitGrid.links[UnitGrid.linkIndex] != -1) {
                                continue;
                            }
                            UnitGrid.loadLayout(type);
                            int frame = UnitGrid.data[off + UnitGrid.frameOffset];
                            int speed = UnitGrid.data[off + UnitGrid.speedOffset];
                            int loop = UnitGrid.data[off + UnitGrid.loopOffset];
                            AnimRenderer.drawAnimation(g2, anim, frame, ux + UnitGrid.layout[UnitGrid.animDx],
                                    uy + UnitGrid.layout[UnitGrid.animDy] + computeOffsetAlt(ux, lane), speed, loop, 0, false);
                            unitCount++;
                        }
                        UnitGrid.loadLayout(type);
                        if (type != 13 && type != 24 && type != 30 && type != 29) {
                            paintCursor(g2, ux + UnitGrid.layout[UnitGrid.cursorDx],
                                    uy + UnitGrid.layout[UnitGrid.cursorDy] + computeOffsetAlt(ux, lane), false);
                        }
                        if (type == 7 || type == 12) {
                            // 抖动
                            char shake = "".charAt(type);
                            ux += MathUtil.random(shake) - shake / 2;
                            uy += MathUtil.random(shake) - shake / 2;
                        }
                        if (anim != -1) {
                            if ((type == 30 || type == 29) && UnitGrid.links[UnitGrid.linkIndex] == -1) {
                                continue;
                            }
                            int frame = UnitGrid.data[off + UnitGrid.frameOffset];
                            int speed = UnitGrid.data[off + UnitGrid.speedOffset];
                            int loop = UnitGrid.data[off + UnitGrid.loopOffset];
                            int ax = ux + UnitGrid.layout[UnitGrid.animDx];
                            int ay = uy + UnitGrid.layout[UnitGrid.animDy] + computeOffsetAlt(ux, lane);
                            if (GameFlow.stage >= 40 || LevelSetup.laneTypes[lane] == 3) {
                                // 先绘制关联单位
                                UnitGrid.loadLinks(UnitGrid.data[off + UnitGrid.linkOffset]);
                                if (UnitGrid.links[0] != -1 && (GameFlow.stage >= 40
                                        || UnitGrid.linkStates[UnitGrid.linkIndex] != 1 && UnitGrid.linkStates[UnitGrid.linkIndex] != 0)) {
                                    UnitGrid.loadLayout(LevelSetup.laneTypes[lane] == 3 ? 29 : 30);
                                    int linked = UnitGrid.links[0];
                                    int linkedOff;
                                    if ((linkedOff = UnitGrid.stride * linked) < 0) {
                                        break;
                                    }
                                    int lx = UnitGrid.data[linkedOff + UnitGrid.xOffset] + sx;
                                    int ly = UnitGrid.data[linkedOff + UnitGrid.yOffset] + sy;
                                    int linkedAnim = UnitGrid.data[linkedOff + UnitGrid.animOffset];
                                    int linkedFrame = UnitGrid.data[linkedOff + UnitGrid.frameOffset];
                                    int linkedSpeed = UnitGrid.data[linkedOff + UnitGrid.speedOffset];
                                    int linkedLoop = UnitGrid.data[linkedOff + UnitGrid.loopOffset];
                                    AnimRenderer.drawAnimation(g2, linkedAnim, linkedFrame, lx + UnitGrid.layout[UnitGrid.animDx],
                                            ly + UnitGrid.layout[UnitGrid.animDy] + computeOffsetAlt(lx, lane), linkedSpeed,
                                            linkedLoop, 0, false);
                                }
                            }
                            AnimRenderer.drawAnimation(g2, anim, frame, ax, ay, speed, loop, 0, false);
                        } else {
                            paintGlyph(g2, type, ux, uy + computeOffsetAlt(ux, lane));
                        }
                        unitCount++;
                    }
                }
            }
            paintItems(g2, sx, sy, lane, 1);

            // 角色
            int actorCount = 0;
            for (int i = 0; i < 100 && actorCount < ActorPool.activeCount; i++) {
                int off = ActorPool.stride * i;
                if (ActorPool.isActive(i) && ActorPool.data[off + ActorPool.laneOffset] == lane) {
                    int type = ActorPool.data[off];
                    boolean flipped = ActorPool.hasFlag(9, i);
                    ActorPool.loadLayout(type, flipped);
                    int lift = FixedMath.toInt(ActorPool.data[off + ActorPool.liftOffset]);
                    int ax = FixedMath.toInt(ActorPool.data[off + ActorPool.xOffset]) + sx;
                    int ay = FixedMath.toInt(ActorPool.data[off + ActorPool.yOffset]) + sy + lift;
                    int anim = ActorPool.data[off + ActorPool.animOffset];
                    int loop = ActorPool.data[off + ActorPool.loopOffset];
                    int speed = ActorPool.data[off + ActorPool.speedOffset];
                    int variant = ActorPool.data[off + ActorPool.variantOffset];
                    if (lift > 0) {
                        int shadow = ActorPool.shadowHeight(i);
                        Draw.setClip(g2, 0, ay + ActorPool.layout[ActorPool.animDy] - lift, Rand.metric(2, 3), shadow);
                    } else {
                        Draw.resetClip(g2, 2);
                    }
                    int mode;
                    if (flipped) {
                        mode = 1;
                    } else {
                        mode = 0;
                    }
                    if (type == 13 && variant == 38) {
                        ax += MathUtil.random(2) - 1;
                        ay += MathUtil.random(2) - 1;
                    }
                    if (ActorPool.showsCursor(i)) {
                        paintCursor(g2, ax + ActorPool.layout[ActorPool.cursorDx],
                                ay + ActorPool.layout[ActorPool.cursorDy] - lift + computeOffset(ax, lane), flipped);
                    }
                    if (variant == 39) {
                        ax += ActorPool.layout[ActorPool.variantDx];
                        ay += ActorPool.layout[ActorPool.variantDy] - lift;
                    }
                    int laneShift = computeOffset(ax, lane);
                    if (anim != -1) {
                        int animX = ax + ActorPool.layout[ActorPool.animDx];
                        int animY = ay + ActorPool.layout[ActorPool.animDy] + laneShift;
                        AnimRenderer.drawAnimation(g2, anim, ActorPool.data[off + ActorPool.frameOffset], animX, animY, speed, loop,
                                mode, flipped);
                    } else {
                        ay += laneShift;
                        if (type >= 0) {
                            Draw.drawSprite(g2, "".charAt(type), ax, ay, 20);
                        }
                    }
                    if (ActorPool.hasFlag(4, i) && type != 21 && type != 22) {
                        AnchorCalc.compute(anim, "".charAt(AnchorCalc.keyOf(anim)), ActorPool.data[off + ActorPool.frameOffset], flipped);
                        if (ActorPool.data[off + ActorPool.markerOffset] > 0) {
                            Draw.drawSprite(g2, 287, ax + ActorPool.layout[ActorPool.animDx] + AnchorCalc.anchorX + ActorPool.layout[ActorPool.markerDx],
                                    ay + laneShift + ActorPool.layout[ActorPool.animDy] + AnchorCalc.anchorY + ActorPool.layout[ActorPool.markerDy], 20);
                        }
                        if (ActorPool.data[off + ActorPool.countOffset] > 0) {
                            NumberPainter.draw(g2, 31, ax + ActorPool.layout[ActorPool.animDx] + AnchorCalc.anchorX + ActorPool.layout[ActorPool.countDx],
                                    ay + laneShift + ActorPool.layout[ActorPool.animDy] + AnchorCalc.anchorY + ActorPool.layout[ActorPool.countDy],
                                    ActorPool.data[off + ActorPool.countOffset]);
                        }
                    }
                    actorCount++;
                }
            }

            // 标记
            int markerCount = 0;
            int labelY = 0;
            for (int i = 0; i < MarkerPool.capacity && markerCount < MarkerPool.activeCount; i++) {
                if (MarkerPool.data[i * MarkerPool.stride] != -1) {
                    Draw.resetClip(g2, 2);
                    int off = MarkerPool.stride * i;
                    int markerLane = MarkerPool.data[off + MarkerPool.laneOffset];
                    if (markerLane == lane) {
                        int type = MarkerPool.data[off];
                        MarkerPool.computePosition(i, false);
                        int mx = MarkerPool.position[0] + sx;
                        int my = MarkerPool.position[MarkerPool.yIndex] + sy;
                        BoardController.locateSlot(markerLane, 0);
                        MarkerPool.loadLayout(type);
                        int lx = mx + MarkerPool.layout[MarkerPool.labelDx];
                        if (type != 10) {
                            if (type != 6 && type != 3 && type != 5 && type != 4 && type != 8 && type != 9) {
                                labelY = my + MarkerPool.layout[MarkerPool.labelDy] + sy;
                            } else {
                                labelY = BoardController.slotRect[BoardController.yIndex] + MarkerPool.layout[MarkerPool.labelDy] + sy;
                            }
                        }
                        if (type != 10) {
                            int labelX = lx + getLabelHeight();
                            labelY += computeOffsetPrivate(mx, lane);
                            Draw.drawSprite(g2, 131, labelX, labelY, 20);
                        }
                        int gx = mx + getLabelHeight();
                        int gy = my + computeOffsetPrivate(gx, lane);
                        if (type >= 0) {
                            Draw.drawSprite(g2, "".charAt(type), gx, gy, 20);
                        }
                        markerCount++;
                    }
                }
            }
            ImageUtil.paintLayer(g2, lane, sx, sy);
        }
        ImageUtil.paintLayer(g2, 6, sx, sy);
        if (!LevelSetup.hudHidden && !LevelSetup.menuOpen && HudPanel.showBadge) {
            Draw.resetClip(g2, 2);
            int row = HudPanel.badgeRow * HudPanel.stride;
            int by = FixedMath.toInt(HudPanel.rows[row + HudPanel.yOffset]);
            int bx;
            if (Rand.isWide(2)) {
                bx = 100;
            } else {
                bx = 2;
            }
            Draw.drawSprite(g2, 515, bx, by, 20);
            bx += 45;
            by += 3;
            TextPainter.drawText(g2, Captions.badgeText, bx, by, 2, 2);
        }

        // 粒子
        int particleCount = 0;
        for (int i = 0; i < ParticlePool.capacity && particleCount < ParticlePool.activeCount; i++) {
            if (ParticlePool.isActive(i)) {
                Draw.resetClip(g2, 2);
                int off = ParticlePool.stride * i;
                int type = ParticlePool.data[off];
                int sprite = ParticlePool.data[off + ParticlePool.spriteOffset];
                int px = FixedMath.toInt(ParticlePool.data[off + ParticlePool.xOffset]) + sx;
                int py = FixedMath.toInt(ParticlePool.data[off + ParticlePool.yOffset]) + sy;
                if (sprite >= 0) {
                    Draw.drawSprite(g2, (short) "".charAt(sprite), px, py, 20);
                } else if (type >= 0) {
                    Draw.drawSprite(g2, "".charAt(type), px, py, 20);
                }
                particleCount++;
            }
        }
        EffectLayer.paint(g2);

        // 数值提示
        int ox = BattleEffects.originX;
        int oy = BattleEffects.originY;
        if ((Rand.metric(2, 5) & 1) == 0) {
            Draw.resetClip(g2, 2);
            int rightX = Animator.viewRight - Animator.cameraX + ox - Draw.spriteWidth(585);
            int gap = Fonts.charWidth(' ', 8);
            for (int i = 0; i < BattleEffects.popupTimers.length; i++) {
                if (BattleEffects.popupTimers[i] >= 0) {
                    int shift = Tween.ease(9, BattleEffects.popupTimers[i]);
                    BoardController.locateSlot(i, 0);
                    int cy = BoardController.slotRect[BoardController.yIndex] + BoardController.slotRect[BoardController.heightIndex] / 2 + oy;
                    int ty = cy - Fonts.height(8) / 2;
                    if (BattleEffects.popupOnLeft[i]) {
                        Draw.drawFrame(g2, 585, 1, ox + shift, cy, 6);
                        if (BattleEffects.popupValues[i] > 0) {
                            int nx = TextTable.numberWidth(BattleEffects.popupValues[i], 8) + gap;
                            TextTable.drawNumber(g2, BattleEffects.popupValues[i], ox + shift + nx, ty, 8, 1, false);
                        }
                    } else {
                        Draw.drawSprite(g2, 585, rightX - shift, cy, 6);
                        if (BattleEffects.popupValues[i] > 0) {
                            int nx = TextTable.numberWidth(BattleEffects.popupValues[i], 8) + gap;
                            TextTable.drawNumber(g2, BattleEffects.popupValues[i], rightX - shift - nx, ty, 8, 1, false);
                        }
                    }
                }
            }
        }
        if (GameFlow.state == 1 && BattleEffects.fadeTimer >= 0) {
            int fade = MathUtil.progress(BattleEffects.fadeTimer, 20, -1);
            Draw.resetClip(g2, 2);
            if (fade < 100) {
                Draw.fillAlpha(g2, fade, 0, 0, Rand.metric(2, 3), Rand.metric(2, 4), 2);
            }
            int banner;
            if (BattleEffects.bannerTimer >= 0 && (banner = MathUtil.progress(20 - BattleEffects.bannerTimer, 20, -1)) < 100) {
                int tw = TextPainter.stringWidth(271, 8);
                int th = Fonts.height(8);
                int tx = Rand.centerX(2) - tw / 2;
                int ty = Rand.centerY(2) - th / 2;
                if (banner > 0) {
                    Tween.drawPanel(g2, banner, tx - 10, ty - 5, tw + 20, th + 10, true);
                    Draw.fillAlpha(g2, banner, tx - 10, ty - 5, tw + 20, th + 10, 2);
                } else {
                    Draw.fillAlpha(g2, 70, tx - 10, ty - 5, tw + 20, th + 10, 2);
                }
                TextPainter.drawTextId(g2, 271, tx, ty, 8, 1, 1);
            }
        }
        int flash = BattleEffects.flashFrame;
        if (flash >= 0 && flash < fadeImages.length) {
            Draw.drawImageRegion(g2, fadeImages[flash], 0, 0, Rand.metric(2, 3), Rand.metric(2, 4), 20, 2);
        }

        // 界面
        if (GameFlow.state == 0) {
            int hudY = 0;
            int hudX = 0;
            int clipX = g.getClipX();
            int clipY = g.getClipY();
            int clipWidth = g.getClipWidth();
            int clipHeight = g.getClipHeight();
            Draw.resetClip(g, 2);
            if (GameFlow.stage != 49) {
                if (HudPanel.showBar) {
                    Draw.resetClip(g, 2);
                    int barWidth = HudPanel.barWidth;
                    int barX;
                    if (Rand.isWide(2)) {
                        barX = Rand.metric(2, 3) - 100 - 167 + hudX;
                    } else {
                        barX = Rand.metric(2, 3) - 30 - 167 + hudX;
                    }
                    int row = HudPanel.barRow * HudPanel.stride;
                    int barY = FixedMath.toInt(HudPanel.rows[row + HudPanel.yOffset]);
                    Draw.drawImage(g, HudPanel.barFrame, barX, barY, 20);
                    int empty = barWidth - EnergyBar.value;
                    int fillX = barX + 2;
                    int fillY = barY + 2;
                    Draw.setClip(g, fillX, fillY, HudPanel.barWidth, HudPanel.barFill.getHeight());
                    int tipWidth = GameMain.imageWidth(567);
                    int capWidth = GameMain.imageWidth(566);
                    int knobAt = -1;
                    if (EnergyBar.value >= tipWidth) {
                        int max = Math.max(fillX + empty + tipWidth - capWidth, fillX + tipWidth);
                        Draw.drawImage(g, HudPanel.barFill, max, fillY, 20);
                    }
                    if (EnergyBar.value >= capWidth) {
                        int max = Math.max(fillX + empty - capWidth, fillX);
                        Draw.drawSprite(g, 567, max, fillY, 20);
                        knobAt = max;
                    }
                    if (EnergyBar.value > 0) {
                        int capX = fillX + HudPanel.barWidth - capWidth;
                        Draw.drawSprite(g, 566, capX, fillY, 20);
                        if (knobAt == -1) {
                            knobAt = capX;
                        }
                    }
                    Draw.resetClip(g, 2);
                    int knobX = knobAt - (GameMain.imageWidth(288) >> 1);
                    int knobY = barY + (HudPanel.barFrame.getHeight() - GameMain.imageHeight(288)) / 2;
                    if (EnergyBar.hasSegments()) {
                        int segWidth = barWidth / EnergyBar.segments;
                        int segPad = barWidth % EnergyBar.segments >> 1;
                        int flagWidth = GameMain.imageWidth(549);
                        int drawn = 0;
                        for (int s = 0; s < EnergyBar.segments; s++) {
                            if (EnergyBar.isSegmentFilled(EnergyBar.segments - (s + 1))) {
                                int flagX = barX + s * segWidth + (drawn > 1 ? segPad : 0);
                                int flagY = barY - 4;
                                if (EnergyBar.level >= EnergyBar.segments - s && knobX < flagX + flagWidth - 4) {
                                    flagY -= 10;
                                }
                                if (!GameFlow.markersHidden) {
                                    Draw.drawSprite(g, 549, flagX, flagY, 20);
                                }
                                drawn++;
                            }
                        }
                    }
                    Draw.drawSprite(g, 288, knobX, knobY, 20);
                }
            } else if (HudPanel.showBar) {
                Draw.resetClip(g, 2);
                int barWidth = HudPanel.barWidth;
                int barX;
                if (Rand.isWide(2)) {
                    barX = Rand.metric(2, 3) - 100 - 167 + hudX;
                } else {
                    barX = Rand.metric(2, 3) - 30 - 167 + hudX;
                }
                int row = HudPanel.barRow * HudPanel.stride;
                int barY = FixedMath.toInt(HudPanel.rows[row + HudPanel.yOffset]);
                Draw.drawImage(g, HudPanel.barFrame, barX, barY, 20);
                int empty = barWidth - EnergyBar.value;
                int fillX = barX + 2;
                int fillY = barY + 2;
                Draw.setClip(g, fillX, fillY, HudPanel.barWidth, HudPanel.barFill.getHeight());
                int tipWidth = GameMain.imageWidth(567);
                int capWidth = GameMain.imageWidth(566);
                if (EnergyBar.value >= tipWidth) {
                    int max = Math.max(fillX + empty + tipWidth - capWidth, fillX + tipWidth);
                    Draw.drawImage(g, HudPanel.barFill, max, fillY, 20);
                }
                if (EnergyBar.value >= capWidth) {
                    Draw.drawSprite(g, 567, Math.max(fillX + empty - capWidth, fillX), fillY, 20);
                }
                if (EnergyBar.value > 0) {
                    Draw.drawSprite(g, 566, fillX + HudPanel.barWidth - capWidth, fillY, 20);
                }
                Draw.resetClip(g, 2);
            }
            int cardsY = hudY;
            int cardsX = hudX;
            if (!LevelSetup.hudHidden) {
                Draw.resetClip(g, 2);
                int shown = 0;
                int selectedCard = -1;
                int row = HudPanel.slotRow * HudPanel.stride;
                if (Rand.isWide(2)) {
                    cardsX += FixedMath.toInt(HudPanel.rows[row + HudPanel.yOffset]);
                } else {
                    cardsY += FixedMath.toInt(HudPanel.rows[row + HudPanel.yOffset]);
                }
                int topY = cardsY - 40;
                for (int i = 0; i < 7 && shown < SlotTable3.activeCount; i++) {
                    if (SlotTable3.isActive(i)) {
                        int off = SlotTable3.stride * i;
                        Draw.resetClip(g, 2);
                        int card = SlotTable3.data[off];
                        if (SlotTable3.hasFlag(2, i)) {
                            selectedCard = i;
                        } else {
                            int cardX = cardsX + FixedMath.toInt(SlotTable3.data[off + SlotTable3.xOffset]);
                            int cardY = topY + FixedMath.toInt(SlotTable3.data[off + SlotTable3.yOffset]);
                            CardPainter.paint(g, card, i, cardX, cardY + 0, true, false, false, true, false);
                        }
                        shown++;
                    }
                }
                // 选中的卡片最后绘制
                if (selectedCard != -1) {
                    Draw.resetClip(g, 2);
                    int off = SlotTable3.stride * selectedCard;
                    int card = SlotTable3.data[off];
                    int cardX = cardsX + FixedMath.toInt(SlotTable3.data[off + SlotTable3.xOffset]);
                    int cardY = topY + FixedMath.toInt(SlotTable3.data[off + SlotTable3.yOffset]);
                    CardPainter.paint(g, card, selectedCard, cardX, cardY + 0, true, false, true, true, false);
                }
            }
            Draw.resetClip(g, 2);
            int level = GameFlow.stage;
            if (LevelSetup.stageAdvanced) {
                level--;
            }
            int world = Math.max(level / 10 + 1, 1);
            int round = level % 10 + 1;
            labelBuffer.setLength(0);
            labelBuffer.append(TextTable.texts[20]).append(' ').append(world).append('-').append(round);
            int font = 2;
            if (GameFlow.stage >= 30 && GameFlow.stage < 40 || GameFlow.stage >= 10 && GameFlow.stage < 20) {
                font = 5;
            }
            if (GameFlow.stage >= 20 && GameFlow.stage < 30 || GameFlow.stage >= 40 && GameFlow.stage <= 49) {
                font = 8;
            }
            int textWidth = TextPainter.textWidth(labelBuffer, font);
            int right;
            if (Rand.isWide(2)) {
                right = Rand.metric(2, 3) - 100 - 167 + hudX;
            } else {
                right = Rand.metric(2, 3) - 30 - 167 + hudY;
            }
            int textX = right - textWidth - 14;
            int textY = 360 - Fonts.height(font);
            TextPainter.drawChars(g, labelBuffer, 0, labelBuffer.length(), textX, textY, font, 2);
            Draw.setClip(g, clipX, clipY, clipWidth, clipHeight);
            HudOverlay.paint(g, 0, 0);
        }

        // 选择框
        if (GameFlow.state == 0 && BoardController.selectedSlot != -1
                && (BoardController.selectMode == 1 || BoardController.selectMode == 3)) {
            Draw.resetClip(g, 2);
            int color = 16776960;
            int pad = Tween.ease(5, BoardController.cursorTimer);
            if (BoardController.selectMode == 3 ? UnitGrid.indexAt(BoardController.selectedSlot) == -1
                    : !BoardController.canPlace(BoardController.selectedSlot, SlotTable3.selectedIndex, BoardController.selectMode)
                            && BoardController.selectMode != 2 && (BoardController.selectMode != 0 || SlotTable3.selectedIndex >= 0)) {
                color = 16723759;
            }
            BoardController.locateSelection(BoardController.selectedSlot, BoardController.selectMode);
            int selX = BoardController.slotRect[0];
            int selY = BoardController.slotRect[BoardController.yIndex];
            int selW = BoardController.slotRect[BoardController.widthIndex];
            int selH = BoardController.slotRect[BoardController.heightIndex];
            if (BoardController.selectMode == 1 && !LevelSetup.hudHidden) {
                selY = selY - 40 + 0;
            }
            if (BoardController.dragState[BoardController.draggingIndex] != 0) {
                selX = FixedMath.toInt(BoardController.dragState[BoardController.dragXIndex]);
                selY = FixedMath.toInt(BoardController.dragState[BoardController.dragYIndex]);
            }
            if (BoardController.selectMode == 0 || BoardController.selectMode == 3) {
                selX += sx;
                selY += sy;
            }
            if (BoardController.selectMode != 1 && selX > wideThreshold) {
                selY += computeOffsetAlt(selX, BoardController.selectedSlot / 9);
            }
            int boxX = selX;
            if (BoardController.selectMode == 0) {
                boxX++;
                if (SlotTable3.selectedIndex >= 0) {
                    int index = SlotTable3.selectedIndex;
                    Draw.resetClip(g, 2);
                    short icon = (short) "".charAt(index);
                    short image;
                    if ((image = (short) "".charAt(icon)) == -1) {
                        int iw = Draw.spriteWidth("\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff"
                                .charAt(icon));
                        int ih = Draw.spriteHeight("\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff"
                                .charAt(icon));
                        paintGlyph(g, icon, boxX + (selW - iw >> 1), selY + (ih > selH >> 1 ? selH - ih : selH - ih >> 1));
                    } else {
                        int iconImage;
                        if ((iconImage = SlotTable3.iconIds[index]) != -1) {
                            int iw = Draw.imageWidth(Icons.images[iconImage]);
                            int ih = Draw.imageHeight(Icons.images[iconImage]);
                            int ix = boxX + (selW - iw >> 1);
                            int iy = ih > selH >> 1 ? selH - ih : selH - ih >> 1;
                            Draw.drawImage(g, Icons.images[iconImage], ix, selY + iy, 20);
                        }
                    }
                }
                if (color == 16723759) {
                    paintCorners(g, boxX, selY, selW, selH, "", pad);
                } else {
                    paintCorners(g, boxX, selY, selW, selH, "", pad);
                }
            } else if (BoardController.selectMode == 3) {
                int slide = 0;
                if (PlaceEffect.timer > 0) {
                    slide = Tween.ease(9, PlaceEffect.timer);
                }
                if (slide != -1) {
                    int top = selY;
                    int left = boxX + selW / 3;
                    if ((selH - Draw.spriteHeight(248)) / 2 != 0) {
                        top += (selH - Draw.spriteHeight(248)) / 2;
                    }
                    int arrowBase = top - selW;
                    int arrowX = left + (slide << 1);
                    int arrowY = arrowBase - (slide << 1);
                    int row;
                    if ((row = selY / (selH > 0 ? selH : 1) - 1) < 0) {
                        row = 0;
                    }
                    int rowIndex = row;
                    int rowShift = 0;
                    if (GameFlow.stage >= 40) {
                        if (rowIndex < 0 || rowIndex > 4) {
                            rowIndex = 0;
                        }
                        rowShift = offsetTable[rowIndex] + Draw.spriteHeight(248);
                    }
                    Draw.drawSprite(g, 248, arrowX + (GameFlow.stage >= 40 ? labelXOffset : 0), arrowY + rowShift, 20);
                }
            } else if (BoardController.selectMode == 1) {
                int row = HudPanel.slotRow * HudPanel.stride;
                if (Rand.isWide(2)) {
                    boxX += FixedMath.toInt(HudPanel.rows[row + HudPanel.yOffset]);
                }
                int iw = Draw.spriteWidth("".charAt(CursorState.iconIndex));
                int ih = Draw.spriteHeight("".charAt(CursorState.iconIndex));
                if (BoardController.canPlace(-1, -1, BoardController.selectMode)) {
                    paintCorners(g, boxX, selY, iw, ih, "", pad);
                } else {
                    paintCorners(g, boxX, selY, iw, ih, "", pad);
                }
            } else if (BoardController.selectMode == 2) {
                paintCorners(g, boxX, selY, selW, selH, "", pad);
            }
        }
        HintController.paintOver(g, 0, 0);
        DialogLayer.paint(g);
        if (Tutorial.step == -1 && DialogLayer.activeDialog == -1) {
            if (ButtonState.leftPressed) {
                ButtonPainter.paint(g, SoftKeys.leftDown, 0, 0);
            } else {
                ButtonPainter.paint(g, SoftKeys.leftUp, 0, 0);
            }
            if (ButtonState.rightPressed) {
                ButtonPainter.paint(g, SoftKeys.rightDown, 0, 0);
            } else {
                ButtonPainter.paint(g, SoftKeys.rightUp, 0, 0);
            }
            if (Guide.phase == 10) {
                if (SoftKeys.rightUp[3] == 1000) {
                    int px;
                    int py;
                    if (ButtonState.rightPressed) {
                        int sprite = SoftKeys.rightDown[2];
                        px = SoftKeys.rightDown[0] + Draw.spriteWidth(sprite) / 2;
                        py = SoftKeys.rightDown[1] - Draw.spriteHeight(sprite);
                    } else {
                        int sprite = SoftKeys.rightUp[2];
                        px = SoftKeys.rightUp[0] + Draw.spriteWidth(sprite) / 2;
                        py = SoftKeys.rightUp[1] - Draw.spriteHeight(sprite);
                    }
                    HintController.paintPointer(g, px, py, 33, false);
                } else if (SoftKeys.leftUp[3] == 1000) {
                    int px;
                    int py;
                    if (ButtonState.leftPressed) {
                        int sprite = SoftKeys.leftDown[2];
                        px = SoftKeys.leftDown[0] + Draw.spriteWidth(sprite) / 2;
                        py = SoftKeys.leftDown[1] - Draw.spriteHeight(sprite);
                    } else {
                        int sprite = SoftKeys.leftUp[2];
                        px = SoftKeys.leftUp[0] + Draw.spriteWidth(sprite) / 2;
                        py = SoftKeys.leftUp[1] - Draw.spriteHeight(sprite);
                    }
                    HintController.paintPointer(g, px, py, 33, false);
                }
            }
        }
        AnimRenderer.paintQueued(g, 8);
        AnimRenderer.paintAll(g);
    }

    private static void paintSlot(Graphics g, int x, int y, boolean selected, int mode)
    {
        if (GameFlow.subState != 0)
            return;
        if (!selected)
            Draw.resetClip(g, 2);
        if (mode == 1) {
            BoardController.locateSlot(2, 0);
            int tx = x + BoardController.slotRect[0] - 8;
            int ty = y + BoardController.slotRect[BoardController.yIndex] - 8;
            if (selected)
                Draw.setClip(g, tx, ty, FixedMath.toInt(AwardScreen.edgeX(0)) - BoardController.slotRect[0], Draw.spriteHeight(244));
            Draw.drawSprite(g, 244, tx, ty, 20);
            int highlight = Guide.phase != 2 && (SlotTable3.selectedIndex != 3 || Guide.phase != 4 && Guide.phase != 5) ? 0 : 1;
            if (highlight != 0)
                HintController.highlight(g, tx, ty, Draw.spriteWidth(244), Draw.spriteHeight(244));
            return;
        }
        if (mode == 3) {
            if (!selected) {
                BoardController.locateSlot(1, 0);
                Draw.drawSprite(g, 241, x + BoardController.slotRect[0] - 9, y + BoardController.slotRect[BoardController.yIndex] - 11, 20);
                return;
            }
            Draw.resetClip(g, 2);
            BoardController.locateSlot(2, 0);
            Draw.drawSprite(g, 244, x + BoardController.slotRect[0] - 8, y + BoardController.slotRect[BoardController.yIndex] - 8, 20);
            BoardController.locateSlot(1, 0);
            int tx = x + BoardController.slotRect[0] - 9;
            int ty = y + BoardController.slotRect[BoardController.yIndex] - 11;
            Draw.setClip(g, tx, ty, FixedMath.toInt(AwardScreen.edgeX(0)) - BoardController.slotRect[0], Draw.spriteHeight(241));
            Draw.drawSprite(g, 241, tx, ty, 20);
        }
    }

    private static void paintCorners(Graphics g, int x, int y, int w, int h, String corners, int pad)
    {
        Graphics g2 = g;
        int cx = x;
        int cy = y;
        int cw = w;
        int ch = h;
        String ch0 = corners;
        int p = pad;
        Draw.drawSprite(g2, ch0.charAt(0), cx - p, cy - p, 20);
        Draw.drawFrame(g2, ch0.charAt(0), 1, cx + cw + p, cy - p, 24);
        Draw.drawFrame(g2, ch0.charAt(0), 2, cx - p, cy + ch + p, 36);
        Draw.drawFrame(g2, ch0.charAt(0), 3, cx + cw + p, cy + ch + p, 40);
    }

    private static void paintGlyph(Graphics g, int i, int x, int y)
    {
        if (i < 0)
            return;
        Draw.drawSprite(g, "\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff".charAt(i), x, y, 20);
    }

    private static void paintItems(Graphics g, int x, int y, int lane, int pass)
    {
        if (EntityPool.activeCount <= 0)
            return;
        Graphics g2 = g;
        int type = 0;
        int baseX = 0;
        int baseY = 0;
        int offsetY = 0;
        int item = 0;
        int count = 0;
        int idx = 0;
        while (idx < EntityPool.capacity && count < EntityPool.activeCount) {
            int off = EntityPool.stride * idx;
            if (EntityPool.isActive(idx) && EntityPool.data[off + EntityPool.layerOffset] == pass
                    && EntityPool.data[off + EntityPool.slotOffset] / 9 == lane) {
                type = EntityPool.data[off];
                baseX = FixedMath.toInt(EntityPool.data[off + EntityPool.xOffset]) + x;
                baseY = FixedMath.toInt(EntityPool.data[off + EntityPool.yOffset]) + y + GamePainter.computeOffsetAlt(baseX, lane);
                if (type >= 0 && EntityPool.data[off + EntityPool.stateOffset] != 2) {
                    if (type == 1) {
                        offsetY = 0;
                        item = EntityPool.data[off + EntityPool.unitOffset];
                        if (item != -1)
                            offsetY = UnitGrid.data[item * UnitGrid.stride + UnitGrid.liftOffset];
                        Draw.setClip(g2, baseX, baseY + offsetY, 430 + LevelSetup.extraWidth(Rand.metric(2, 5)), Draw.spriteHeight(EntityPool.data[off + EntityPool.spriteOffset]) - offsetY);
                        offsetY = FixedMath.toInt(EntityPool.data[off + EntityPool.extraOffset]);
                        Draw.drawSprite(g2, EntityPool.data[off + EntityPool.spriteOffset], baseX, baseY + offsetY, 20);
                    }
                    else if (type == 2) {
                        Draw.resetClip(g2, 2);
                        if (EntityPool.data[off + EntityPool.stateOffset] == 3)
                            Draw.drawSprite(g2, EntityPool.data[off + EntityPool.extraOffset], baseX, baseY, 3);
                        else
                            Draw.drawSprite(g2, EntityPool.data[off + EntityPool.spriteOffset], baseX, baseY, 3);
                    }
                    else if (type == 0) {
                        Draw.resetClip(g2, 2);
                        baseX = EntityPool.data[off + EntityPool.xOffset];
                        baseY = EntityPool.data[off + EntityPool.yOffset];
                        Draw.drawSprite(g2, "".charAt(type), baseX, baseY, 20);
                    }
                    else {
                        Draw.resetClip(g2, 2);
                        Draw.drawSprite(g2, "".charAt(type), baseX, baseY, 20);
                    }
                }
                count++;
            }
            idx++;
        }
    }

    private static void paintCursor(Graphics g, int x, int y, boolean flag)
    {
        Draw.drawSprite(g, 556, x, y, flag ? 24 : 20);
    }
}
