/*
 * Draws one full frame of the battle screen, back to front. The order is background and sod, then
 * per-lane layers of ground entities, mowers, grid units, actors and shots, then particles,
 * effects, side popups, fades, the HUD and the selection box. It ends with the soft keys and
 * queued animations. paint reads every position from shared static tables (UnitGrid, ActorTable,
 * UnitPool, EntityPool, SpriteTable and others) and adds a camera-and-shake offset. From stage 40
 * on it also adds a per-lane roof offset computed by roofOffset and actorRoofOffset.
 * buildFadeImages must run before paint can show a fade, and it also sets the layout shift fields
 * those offset helpers and paint use.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GamePainter implements Updatable
{
    /**
     * Ratio applied to a horizontal distance outside the 330..580 band to get extra vertical
     * offset; for x = 230 the distance is 100 and 100 * 210808 / 1000000 = 21.
     */
    private static int scaleNumerator = 210808;
    private static int scaleDenominator = 1000000;
    /**
     * These three horizontal shifts are applied only when GameFlow.stage >= 40; buildFadeImages
     * overwrites them with 4, -3 and 14.
     */
    private static int arrowShiftX = 24;
    private static int mowerShiftX = 15;
    private static int shotShiftX = 24;
    /**
     * The selection box gets a roof offset only when its x is greater than this value.
     */
    private static int wideThreshold = 10;
    /**
     * Returned by getBaseOffset for stages 40 and above; buildFadeImages sets it to 25.
     */
    private static int baseOffset = 52;
    /**
     * Per-lane vertical offsets indexed by lanes 0..4 in roofOffset and in the mode 3 arrow code;
     * empty until buildFadeImages assigns the five-entry default array.
     */
    private static int[] roofOffsets = {};
    /**
     * Per-lane offsets used by actorRoofOffset; filled the same way as roofOffsets.
     */
    private static int[] actorRoofOffsets = {};
    private static int[] roofOffsetsDefault = {0, 0, 0, 0, 0};
    private static int[] actorRoofOffsetsDefault = {0, 0, 0, 0, 0};
    /**
     * Set at the start of buildFadeImages.
     */
    static boolean fadeImagesBuilt = false;
    /**
     * Reused every frame for the level label, cleared with setLength(0) before each use so no new
     * buffer is created per frame.
     */
    static StringBuffer labelBuffer = new StringBuffer(32);
    /**
     * 渐变图片
     */
    static Image[] fadeImages = new Image[15];

    /**
     * Builds the fade images, each a tenth of the screen in width and height, so paint can tile
     * them over the screen with growing opacity; then sets the layout shifts and roof tables to
     * their stage-40 values.
     */
    static void buildFadeImages()
    {
        fadeImagesBuilt = true;
        // Integer division, so a 240x320 screen gives 24x32 images; paint tiles them to cover the
        // whole screen.
        int w = MainCanvas.screenWidth / 10;
        int h = MainCanvas.screenHeight / 10;
        int[] pixels = new int[w * h];
        int count = GamePainter.fadeImages.length;
        // Both operands are scaled by 4096 (409600 is 100 << 12), so the quotient is about 100 /
        // count percent per image; with 15 images that is about 6.67, rounded to 7.
        int step = FixedMath.roundToInt(FixedMath.div(409600, count << 12));
        int i = 0;
        while (i < count) {
            // Opacity grows with the index: with step 7, image 0 gets 17, image 13 gets 249, and
            // image 14 would reach 267, so Math.min caps it at 255.
            int alpha = Math.min((i + 1) * step * 255 / 100, 255);
            // The alpha goes in the top byte of an ARGB value; OR-ing with 0xFFFFFF makes every
            // pixel white at that opacity.
            int argb = alpha << 24;
            int p = 0;
            // The same pixel buffer is refilled for every image, since only the alpha changes
            // between them.
            for (; p < w * h; p++) {
                pixels[p] = argb | 0xFFFFFF;
            }
            // The true argument tells createRGBImage to keep the per-pixel alpha instead of
            // treating pixels as opaque.
            GamePainter.fadeImages[i] = Image.createRGBImage(pixels, w, h, true);
            i++;
        }
        // Once the images exist, the layout constants take these values; the roof tables switch
        // from empty to the five-entry defaults.
        scaleNumerator = 210808;
        scaleDenominator = 1000000;
        arrowShiftX = 4;
        mowerShiftX = -3;
        shotShiftX = 14;
        wideThreshold = 10;
        baseOffset = 25;
        roofOffsets = roofOffsetsDefault;
        actorRoofOffsets = actorRoofOffsetsDefault;
    }

    /**
     * Gives baseOffset only for stages 40 and above, and 0 for every earlier stage.
     */
    static int getBaseOffset()
    {
        if (GameFlow.stage >= 40)
            return baseOffset;
        return 0;
    }

    /**
     * Gives an actor's extra vertical offset: the lane's table entry plus a slope term for x
     * outside 330..580, or 0 below stage 40. For x = 680 the slope term is (680 - 580) * 210808 /
     * 1000000 = 21, added to actorRoofOffsets[lane].
     */
    static int actorRoofOffset(int x, int lane)
    {
        int tableValue = 0;
        if (GameFlow.stage >= 40) {
            // Lanes outside 0..4 fall back to lane 0, so the five-entry table is never indexed out
            // of range.
            if (lane < 0 || lane > 4)
                lane = 0;
            tableValue = actorRoofOffsets[lane];
        }
        int leftPad = 0;
        int rightPad = 0;
        if (GameFlow.stage >= 40) {
            // At most one side contributes, since x cannot be both below 330 and above 580; x
            // inside the band adds nothing.
            if (x < 330)
                leftPad = (330 - x) * scaleNumerator / scaleDenominator;
            else if (x > 580)
                rightPad = (x - 580) * scaleNumerator / scaleDenominator;
        }
        return tableValue + leftPad + rightPad;
    }

    /**
     * Same computation as actorRoofOffset but reads roofOffsets; it is used for mowers, units,
     * shots, entities and the selection box. The x passed in is a screen position that already
     * includes the camera offset.
     */
    static int roofOffset(int x, int lane)
    {
        int tableValue = 0;
        if (GameFlow.stage >= 40) {
            if (lane < 0 || lane > 4)
                lane = 0;
            tableValue = roofOffsets[lane];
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

    /**
     * Horizontal shift for shots and their shadows, applied only from stage 40 on.
     */
    private static int getShotShiftX()
    {
        if (GameFlow.stage >= 40)
            return shotShiftX;
        return 0;
    }

    /** 绘制游戏画面 */
    static void paint(Graphics g)
    {
        // sx turns a world x into a screen x by adding the shake offset and subtracting the camera
        // position; every layer below adds sx and sy to its stored positions.
        int sx = BattleEffects.shakeOffsetX - Camera.position;
        int sy = BattleEffects.shakeOffsetY;
        int dx = LevelSetup.getBackgroundX() + sx;
        // The clip is reset before most drawing steps because several layers set narrower clips
        // and would otherwise cut off what follows.
        Draw.resetClip(g, 2);
        g.setColor(15);
        Draw.fillRect(g, 0, 0, ScreenLayout.get(2, 3), ScreenLayout.get(2, 4));
        MainCanvas.drawSprite(g, LevelSetup.backgroundSprite, dx, sy, 20);
        Draw.resetClip(g, 2);
        // Sod strips are drawn only while some cells are still locked.
        if (LevelSetup.lockedCells > 0L) {
            // State 5 draws the sod as it is being rolled out (rolling = true), then the rolls
            // themselves; stage 0 shows one row, other stages three.
            if (GameFlow.state == 5) {
                paintSod(g, sx, sy, true, GameFlow.stage != 0 ? 3 : 1);
                LawnRolls.render(g);
            }
            else if (LevelSetup.stageAdvanced) {
                paintSod(g, sx, sy, false, GameFlow.stage != 1 ? 3 : 1);
            }
            else if (GameFlow.state == 0 || GameFlow.state == 1 || GameFlow.state == 4) {
                paintSod(g, sx, sy, false, GameFlow.stage != 0 ? 3 : 1);
            }
            else if ((GameFlow.state == 2 || GameFlow.state == 3) && GameFlow.stage != 0)
                paintSod(g, sx, sy, false, GameFlow.stage != 1 ? 3 : 1);
        }
        // SpritePool is drawn with layer -1 before the lanes, with each lane index inside the
        // loop, and with 6 after all lanes, which sets how its sprites overlap the lane contents.
        SpritePool.draw(g, -1, sx, sy);
        HintController.paintDigHints(g, sx, sy);
        // Lanes are drawn in increasing order, and each lane's layers are complete before the next
        // starts, so later lanes overlap earlier ones.
        for (int lane = 0; lane < LevelSetup.laneCount; lane++) {
            paintEntities(g, sx, sy, lane, 0);

            // 道具
            int mowerCount = 0;
            // The scan stops early once activeCount active mowers have been drawn, so free slots
            // after the last one are not visited.
            for (int i = 0; i < LawnMowers.slotCount && mowerCount < LawnMowers.activeCount; i++) {
                int off = LawnMowers.STRIDE * i;
                if (LawnMowers.isActive(i) && LawnMowers.slots[off + LawnMowers.OFFSET_LANE] == lane) {
                    Draw.resetClip(g, 2);
                    int type = LawnMowers.slots[off];
                    // Per-type pixel offsets come from a char table; the cast to short lets
                    // entries above 0x7FFF act as negative offsets.
                    int px = FixedMath.toInt(LawnMowers.slots[off + LawnMowers.OFFSET_X]) + (short) "\0\0".charAt(type) + sx;
                    int py = FixedMath.toInt(LawnMowers.slots[off + LawnMowers.OFFSET_Y]) + (short) "\0\10".charAt(type) + sy;
                    px += GameFlow.stage >= 40 ? mowerShiftX : 0;
                    // The roof offset uses px after the camera and stage-40 shifts, so it follows
                    // the on-screen position.
                    py += roofOffset(px, lane);
                    if (type >= 0) {
                        MainCanvas.drawSprite(g, "\u00fe\u01a3".charAt(type), px, py, 20);
                    }
                    mowerCount++;
                }
            }

            // 单位
            int unitCount = 0;
            for (int i = 0; i < UnitGrid.SLOT_COUNT && unitCount < UnitGrid.activeCount; i++) {
                if (UnitGrid.isActive(i)) {
                    int off = UnitGrid.STRIDE * i;
                    if (UnitGrid.rowOf(i) == lane) {
                        int type = UnitGrid.slotData[off];
                        int ux = UnitGrid.slotData[off + UnitGrid.posXField] + sx;
                        int uy = UnitGrid.slotData[off + UnitGrid.posYField] + sy;
                        // Type 24 units add the value stored in stageField to their y.
                        if (type == 24) {
                            uy += UnitGrid.slotData[off + UnitGrid.stageField];
                        }
                        Draw.resetClip(g, 2);
                        int anim = UnitGrid.slotData[off + UnitGrid.spriteField];
                        // For types 29 and 30, collectCell fills slotByRole for the unit's cell.
                        // If a rolePlant slot exists there, this unit is skipped here, and the
                        // linked-unit branch further down draws the role 0 slot with type 29 or 30
                        // stats before the unit in that cell. Otherwise it is drawn right away.
                        if (type == 30 || type == 29) {
                            UnitGrid.collectCell(UnitGrid.slotData[off + UnitGrid.cellField]);
                            if (UnitGrid.slotByRole[UnitGrid.rolePlant] != -1) {
                                continue;
                            }
                            UnitGrid.loadStats(type);
                            int frame = UnitGrid.slotData[off + UnitGrid.clipField];
                            int speed = UnitGrid.slotData[off + UnitGrid.paletteField];
                            int loop = UnitGrid.slotData[off + UnitGrid.resultField];
                            AnimRenderer.drawAnimation(g, anim, frame, ux + UnitGrid.stats[UnitGrid.animDx],
                                    uy + UnitGrid.stats[UnitGrid.animDy] + roofOffset(ux, lane), speed, loop, 0, false);
                            unitCount++;
                        }
                        UnitGrid.loadStats(type);
                        // Types 13, 24, 29 and 30 get no cursor; all other units get one, drawn
                        // before the unit so it sits underneath.
                        if (type != 13 && type != 24 && type != 30 && type != 29) {
                            paintCursor(g, ux + UnitGrid.stats[UnitGrid.cursorDx],
                                    uy + UnitGrid.stats[UnitGrid.cursorDy] + roofOffset(ux, lane), false);
                        }
                        // Types 7 and 12 jitter; the amplitude is read from a per-type table, and
                        // subtracting half of it spreads the random offset around zero.
                        if (type == 7 || type == 12) {
                            // 抖动
                            char shake = "\1\1\1\1\1\1\1\4\1\1\1\1\4\1\1\1\1\1\1\1\1\1\1\1\1\1\1\1\1\1\1".charAt(type);
                            ux += BinaryUtil.randomInt(shake) - shake / 2;
                            uy += BinaryUtil.randomInt(shake) - shake / 2;
                        }
                        if (anim != -1) {
                            // A type 29 or 30 unit with no plant in its cell was already drawn
                            // above, so this skips a second draw.
                            if ((type == 30 || type == 29) && UnitGrid.slotByRole[UnitGrid.rolePlant] == -1) {
                                continue;
                            }
                            int frame = UnitGrid.slotData[off + UnitGrid.clipField];
                            int speed = UnitGrid.slotData[off + UnitGrid.paletteField];
                            int loop = UnitGrid.slotData[off + UnitGrid.resultField];
                            int ax = ux + UnitGrid.stats[UnitGrid.animDx];
                            int ay = uy + UnitGrid.stats[UnitGrid.animDy] + roofOffset(ux, lane);
                            // From stage 40 on, or in lanes of kind 3, a unit linked in role 0 is
                            // drawn first so the current unit appears on top of it.
                            if (GameFlow.stage >= 40 || LevelSetup.laneKinds[lane] == 3) {
                                // 先绘制关联单位
                                UnitGrid.collectCell(UnitGrid.slotData[off + UnitGrid.cellField]);
                                // Below stage 40 the linked unit is drawn only when the plant
                                // role's type is neither 0 nor 1.
                                if (UnitGrid.slotByRole[0] != -1 && (GameFlow.stage >= 40
                                        || UnitGrid.typeByRole[UnitGrid.rolePlant] != 1 && UnitGrid.typeByRole[UnitGrid.rolePlant] != 0)) {
                                    // Lane kind 3 uses type 29 stats for the linked unit's
                                    // offsets; other lanes use type 30.
                                    UnitGrid.loadStats(LevelSetup.laneKinds[lane] == 3 ? 29 : 30);
                                    int linked = UnitGrid.slotByRole[0];
                                    int linkedOff;
                                    // A negative offset ends the whole unit loop for this lane,
                                    // not just this unit.
                                    if ((linkedOff = UnitGrid.STRIDE * linked) < 0) {
                                        break;
                                    }
                                    int lx = UnitGrid.slotData[linkedOff + UnitGrid.posXField] + sx;
                                    int ly = UnitGrid.slotData[linkedOff + UnitGrid.posYField] + sy;
                                    int linkedAnim = UnitGrid.slotData[linkedOff + UnitGrid.spriteField];
                                    int linkedFrame = UnitGrid.slotData[linkedOff + UnitGrid.clipField];
                                    int linkedSpeed = UnitGrid.slotData[linkedOff + UnitGrid.paletteField];
                                    int linkedLoop = UnitGrid.slotData[linkedOff + UnitGrid.resultField];
                                    AnimRenderer.drawAnimation(g, linkedAnim, linkedFrame, lx + UnitGrid.stats[UnitGrid.animDx],
                                            ly + UnitGrid.stats[UnitGrid.animDy] + roofOffset(lx, lane), linkedSpeed,
                                            linkedLoop, 0, false);
                                }
                            }
                            AnimRenderer.drawAnimation(g, anim, frame, ax, ay, speed, loop, 0, false);
                        } else {
                            // Units without an animation fall back to a single glyph sprite chosen
                            // by type.
                            paintGlyph(g, type, ux, uy + roofOffset(ux, lane));
                        }
                        unitCount++;
                    }
                }
            }
            // Entity pass 1 is drawn after the units, so those entities appear above them.
            paintEntities(g, sx, sy, lane, 1);

            // 角色
            int actorCount = 0;
            // Up to 100 actor slots are scanned, stopping once activeCount actors have been drawn.
            for (int i = 0; i < 100 && actorCount < ActorTable.activeCount; i++) {
                int off = ActorTable.stride * i;
                if (ActorTable.isActive(i) && ActorTable.slots[off + ActorTable.rowField] == lane) {
                    int type = ActorTable.slots[off];
                    // Flag 9 marks a flipped actor; loadLayout fills ActorTable.layout with the
                    // offsets for this type and direction, and all layout lookups below depend on
                    // it.
                    boolean flipped = ActorTable.hasFlag(9, i);
                    ActorTable.loadLayout(type, flipped);
                    // lift is added to ay, and several offsets below subtract it again to get back
                    // to the unlifted position.
                    int lift = FixedMath.toInt(ActorTable.slots[off + ActorTable.liftOffset]);
                    int ax = FixedMath.toInt(ActorTable.slots[off + ActorTable.posXIndex]) + sx;
                    int ay = FixedMath.toInt(ActorTable.slots[off + ActorTable.posYIndex]) + sy + lift;
                    int anim = ActorTable.slots[off + ActorTable.sheetIndex];
                    int loop = ActorTable.slots[off + ActorTable.cropY];
                    int speed = ActorTable.slots[off + ActorTable.cropX];
                    int variant = ActorTable.slots[off + ActorTable.stateField];
                    // A lifted actor is clipped to a full-width band starting at its unlifted draw
                    // top, with the height given by shadowHeight; parts outside that band are not
                    // drawn. Unlifted actors use the full clip.
                    if (lift > 0) {
                        int shadow = ActorTable.shadowHeight(i);
                        Draw.setClip(g, 0, ay + ActorTable.layout[ActorTable.yOffsetIndex] - lift, ScreenLayout.get(2, 3), shadow);
                    } else {
                        Draw.resetClip(g, 2);
                    }
                    int mode;
                    if (flipped) {
                        mode = 1;
                    } else {
                        mode = 0;
                    }
                    // Type 13 in variant 38 jitters by randomInt(2) - 1 on each axis.
                    if (type == 13 && variant == 38) {
                        ax += BinaryUtil.randomInt(2) - 1;
                        ay += BinaryUtil.randomInt(2) - 1;
                    }
                    // The cursor is drawn before the actor so it sits underneath; subtracting lift
                    // keeps it at ground level while the actor is raised.
                    if (ActorTable.showsCursor(i)) {
                        paintCursor(g, ax + ActorTable.layout[ActorTable.cursorDx],
                                ay + ActorTable.layout[ActorTable.cursorDy] - lift + actorRoofOffset(ax, lane), flipped);
                    }
                    // Variant 39 moves the actor by a layout offset and drops the lift from y.
                    if (variant == 39) {
                        ax += ActorTable.layout[ActorTable.variantDx];
                        ay += ActorTable.layout[ActorTable.variantDy] - lift;
                    }
                    // The lane shift is computed after the variant shift, so it uses the actor's
                    // final x.
                    int laneShift = actorRoofOffset(ax, lane);
                    if (anim != -1) {
                        int animX = ax + ActorTable.layout[ActorTable.animDx];
                        int animY = ay + ActorTable.layout[ActorTable.yOffsetIndex] + laneShift;
                        AnimRenderer.drawAnimation(g, anim, ActorTable.slots[off + ActorTable.pageIndex], animX, animY, speed, loop,
                                mode, flipped);
                    } else {
                        ay += laneShift;
                        if (type >= 0) {
                            MainCanvas.drawSprite(g, "MMMMMMMMMMMMMMMMMMMMMNO".charAt(type), ax, ay, 20);
                        }
                    }
                    // For flagged actors other than types 21 and 22, computeOffset finds an anchor
                    // in the current animation frame; SpriteLoader.outX and outY then place the
                    // marker and the count.
                    if (ActorTable.hasFlag(4, i) && type != 21 && type != 22) {
                        SpriteLoader.computeOffset(anim, "\0\26,>KXfu\u0085\u0094\u00a3\u00b0\u00bd\u00d3\u00e4\u00ed\u00ff\u0133\u013a\u0140\u014d\u0157\u015f\u0169\u0174\u0179\u017c\u0184\u018e\u0197\u019c\u01a2\u01ab\u01b2\u01b7\u01be\u01c1\u01c4\u01d2\u01d7\u01e0\u01e6\u01ef\u01f8\u01fc\u0201\u0207\u0209\u0218\u021a\u0226".charAt(SpriteLoader.getLayerId(anim)), ActorTable.slots[off + ActorTable.pageIndex], flipped);
                        // The marker sprite appears only while markerOffset holds a positive
                        // value.
                        if (ActorTable.slots[off + ActorTable.markerOffset] > 0) {
                            MainCanvas.drawSprite(g, 287, ax + ActorTable.layout[ActorTable.animDx] + SpriteLoader.outX + ActorTable.layout[ActorTable.markerDx],
                                    ay + laneShift + ActorTable.layout[ActorTable.yOffsetIndex] + SpriteLoader.outY + ActorTable.layout[ActorTable.markerDy], 20);
                        }
                        // The count is drawn with font 31 only while it is positive.
                        if (ActorTable.slots[off + ActorTable.countOffset] > 0) {
                            FontRenderer.draw(g, 31, ax + ActorTable.layout[ActorTable.animDx] + SpriteLoader.outX + ActorTable.layout[ActorTable.countDx],
                                    ay + laneShift + ActorTable.layout[ActorTable.yOffsetIndex] + SpriteLoader.outY + ActorTable.layout[ActorTable.countDy],
                                    ActorTable.slots[off + ActorTable.countOffset]);
                        }
                    }
                    actorCount++;
                }
            }

            // 标记
            int shotCount = 0;
            int shadowY = 0;
            for (int i = 0; i < UnitPool.SLOT_COUNT && shotCount < UnitPool.activeCount; i++) {
                // A slot whose first field is -1 is free and is skipped.
                if (UnitPool.slots[i * UnitPool.SLOT_SIZE] != -1) {
                    Draw.resetClip(g, 2);
                    int off = UnitPool.SLOT_SIZE * i;
                    int shotLane = UnitPool.slots[off + UnitPool.rowField];
                    if (shotLane == lane) {
                        int type = UnitPool.slots[off];
                        UnitPool.loadBounds(i, false);
                        int mx = UnitPool.bounds[UnitPool.OUT_X] + sx;
                        int my = UnitPool.bounds[UnitPool.OUT_Y] + sy;
                        // selectRow fills BoardController.layout for the shot's row; some shot
                        // types use its y to put their shadow on the row instead of under the
                        // shot.
                        BoardController.selectRow(shotLane, 0);
                        UnitPool.loadOffsets(type);
                        int lx = mx + UnitPool.offsets[UnitPool.IDX_SHADOW_X];
                        // Type 10 has no shadow, so shadowY is not updated for it and no shadow is
                        // drawn.
                        if (type != 10) {
                            // Types 3, 4, 5, 6, 8 and 9 take the shadow y from the row layout; all
                            // other types place it relative to the shot's own y.
                            if (type != 6 && type != 3 && type != 5 && type != 4 && type != 8 && type != 9) {
                                shadowY = my + UnitPool.offsets[UnitPool.IDX_SHADOW_Y];
                            } else {
                                shadowY = BoardController.layout[BoardController.indexY] + UnitPool.offsets[UnitPool.IDX_SHADOW_Y] + sy;
                            }
                        }
                        if (type != 10) {
                            int shadowX = lx + getShotShiftX();
                            // The shadow's roof offset uses mx before the shot shift, while the
                            // shot's own offset at the next step uses the shifted gx.
                            shadowY += roofOffset(mx, lane);
                            MainCanvas.drawSprite(g, 131, shadowX, shadowY, 20);
                        }
                        int gx = mx + getShotShiftX();
                        int gy = my + roofOffset(gx, lane);
                        if (type >= 0) {
                            MainCanvas.drawSprite(g, "\u0167\u017a\u0121\u0122\u0123\u0124\u0127\u0125\u012a\u012b\u012c\u012c".charAt(type), gx, gy, 20);
                        }
                        shotCount++;
                    }
                }
            }
            // SpritePool's layer for this lane goes on top of everything else in the lane.
            SpritePool.draw(g, lane, sx, sy);
        }
        SpritePool.draw(g, 6, sx, sy);
        // The sun badge is hidden on conveyor stages and in the shovel tutorial; its y comes from
        // a MotionQueue entry, so it moves with that entry.
        if (!LevelSetup.conveyorStage && !LevelSetup.shovelTutorial && MotionQueue.badgeShown) {
            Draw.resetClip(g, 2);
            int row = MotionQueue.badgeEntry * MotionQueue.entrySize;
            int by = FixedMath.toInt(MotionQueue.entries[row + MotionQueue.positionField]);
            int bx;
            // The badge is 100 pixels from the left edge on wide layouts and 2 otherwise; the
            // number is drawn 45 pixels right and 3 down from the badge.
            if (ScreenLayout.isWide(2)) {
                bx = 100;
            } else {
                bx = 2;
            }
            MainCanvas.drawSprite(g, 515, bx, by, 20);
            bx += 45;
            by += 3;
            TextPager.drawNumber(g, GameFlow.sun, bx, by, 2, 2);
        }

        // 粒子
        int particleCount = 0;
        for (int i = 0; i < SpriteTable.MAX_SPRITES && particleCount < SpriteTable.activeCount; i++) {
            if (SpriteTable.isActive(i)) {
                Draw.resetClip(g, 2);
                int off = SpriteTable.stride * i;
                int type = SpriteTable.slots[off];
                int awardCard = SpriteTable.slots[off + SpriteTable.awardCard];
                int px = FixedMath.toInt(SpriteTable.slots[off + SpriteTable.posX]) + sx;
                int py = FixedMath.toInt(SpriteTable.slots[off + SpriteTable.posY]) + sy;
                // A particle carrying an award card draws that card's sprite instead of the sprite
                // for its type.
                if (awardCard >= 0) {
                    MainCanvas.drawSprite(g, "\u0197\u0198\u0199\u019a\u019b\u019c\u019d\u019e\u019f\u01a0\u01a1\u01a2\u01a4\u01a5\u01a6\u01a7\u01a8\u01a9\u01aa\u01ab\u01ac\u01c2\u01c3\u01c4\u01c5\u01c6\u01c7\u01c8\u01c9\u01ca\u01cb".charAt(awardCard), px, py, 20);
                } else if (type >= 0) {
                    MainCanvas.drawSprite(g, "\u00d4\u00d4\u00d5\u00d6".charAt(type), px, py, 20);
                }
                particleCount++;
            }
        }
        EffectLayer.paint(g);

        // 数值提示
        if ((ScreenLayout.get(2, 5) & 1) == 0) {
            Draw.resetClip(g, 2);
            // rightX is the right edge of the visible camera area in screen space, minus the popup
            // sprite width, so right-side popups sit flush with that edge.
            int rightX = Camera.width - Camera.position + BattleEffects.shakeOffsetX - MainCanvas.getSpriteWidth(585);
            int gap = FontRenderer.charWidth(' ', 8);
            for (int i = 0; i < BattleEffects.popupTimers.length; i++) {
                if (BattleEffects.popupTimers[i] >= 0) {
                    // The triangle wave of the popup's timer moves the popup in and out from its
                    // edge.
                    int shift = Tween.triangleWave(9, BattleEffects.popupTimers[i]);
                    BoardController.selectRow(i, 0);
                    // cy is the vertical centre of the popup's row, plus the shake offset; ty
                    // centres font 8 text on it.
                    int cy = BoardController.layout[BoardController.indexY] + BoardController.layout[BoardController.indexHeight] / 2 + BattleEffects.shakeOffsetY;
                    int ty = cy - FontRenderer.height(8) / 2;
                    // Left popups slide right by shift and put the number to the right of the
                    // sprite; right popups slide left and put it to the left.
                    if (BattleEffects.popupOnLeft[i]) {
                        MainCanvas.drawSprite(g, 585, 1, BattleEffects.shakeOffsetX + shift, cy, 6);
                        if (BattleEffects.popupValues[i] > 0) {
                            // The horizontal gap is the value from formatNumber plus the width of
                            // one space in font 8.
                            int nx = TextPager.formatNumber(BattleEffects.popupValues[i], 8) + gap;
                            TextPager.drawNumber(g, BattleEffects.popupValues[i], BattleEffects.shakeOffsetX + shift + nx, ty, 8, 1, false);
                        }
                    } else {
                        MainCanvas.drawSprite(g, 585, rightX - shift, cy, 6);
                        if (BattleEffects.popupValues[i] > 0) {
                            int nx = TextPager.formatNumber(BattleEffects.popupValues[i], 8) + gap;
                            TextPager.drawNumber(g, BattleEffects.popupValues[i], rightX - shift - nx, ty, 8, 1, false);
                        }
                    }
                }
            }
        }
        // In state 1 a fade overlay is drawn while the percentage from frameCounter over 20 is
        // below 100.
        if (GameFlow.state == 1 && BattleEffects.frameCounter >= 0) {
            int fade = BinaryUtil.percentOf(BattleEffects.frameCounter, 20, -1);
            Draw.resetClip(g, 2);
            if (fade < 100) {
                Draw.fillAlpha(g, fade, 0, 0, ScreenLayout.get(2, 3), ScreenLayout.get(2, 4), 2);
            }
            int banner;
            // The banner percentage counts up as turnCounter counts down from 20; the text box is
            // drawn only while it is below 100.
            if (BattleEffects.turnCounter >= 0 && (banner = BinaryUtil.percentOf(20 - BattleEffects.turnCounter, 20, -1)) < 100) {
                int tw = FontRenderer.textWidth(271, 8);
                int th = FontRenderer.height(8);
                int tx = ScreenLayout.centerX(2) - tw / 2;
                int ty = ScreenLayout.centerY(2) - th / 2;
                // While the banner value is positive, the panel tween and the alpha fill use it;
                // at zero a fixed 70 alpha fill is used.
                if (banner > 0) {
                    Tween.drawPanel(g, banner, tx - 10, ty - 5, tw + 20, th + 10, true);
                    Draw.fillAlpha(g, banner, tx - 10, ty - 5, tw + 20, th + 10, 2);
                } else {
                    Draw.fillAlpha(g, 70, tx - 10, ty - 5, tw + 20, th + 10, 2);
                }
                FontRenderer.drawString(g, 271, tx, ty, 8, 1, 1);
            }
        }
        // The range check lets animFrame use -1 or values past the array to mean no fade. The
        // images exist only after buildFadeImages has run.
        if (BattleEffects.animFrame >= 0 && BattleEffects.animFrame < fadeImages.length) {
            Draw.tileImage(g, fadeImages[BattleEffects.animFrame], 0, 0, ScreenLayout.get(2, 3), ScreenLayout.get(2, 4), 20, 2);
        }

        // 界面
        if (GameFlow.state == 0) {
            int hudY = 0;
            int hudX = 0;
            // The caller's clip is saved here and restored after the HUD so later drawing sees it
            // unchanged.
            int clipX = g.getClipX();
            int clipY = g.getClipY();
            int clipWidth = g.getClipWidth();
            int clipHeight = g.getClipHeight();
            Draw.resetClip(g, 2);
            // Stage 49 shows only the plain bar, with no knob or flags.
            if (GameFlow.stage != 49) {
                if (MotionQueue.barShown) {
                    Draw.resetClip(g, 2);
                    int barX;
                    if (ScreenLayout.isWide(2)) {
                        // The bar's left edge is 100 pixels in from the right edge on wide layouts
                        // and 30 otherwise, minus a further 167.
                        barX = ScreenLayout.get(2, 3) - 100 - 167 + hudX;
                    } else {
                        barX = ScreenLayout.get(2, 3) - 30 - 167 + hudX;
                    }
                    int row = MotionQueue.barEntry * MotionQueue.entrySize;
                    int barY = FixedMath.toInt(MotionQueue.entries[row + MotionQueue.positionField]);
                    Draw.drawImage(g, MotionQueue.barImage, barX, barY, 20);
                    // The filled part is the right-hand portion of width value, so the fill grows
                    // leftward; with barWidth 160 and value 60, empty is 100 and the tip sits at
                    // fillX + 100 - capWidth.
                    int empty = MotionQueue.barWidth - WaveProgress.value;
                    int fillX = barX + 2;
                    int fillY = barY + 2;
                    // Clipping to the bar interior keeps the fill image from drawing past the bar.
                    Draw.setClip(g, fillX, fillY, MotionQueue.barWidth, MotionQueue.barFillImage.getHeight());
                    int tipWidth = MainCanvas.getSpriteWidth(567);
                    int capWidth = MainCanvas.getSpriteWidth(566);
                    // knobAt ends up at the tip sprite when it was drawn, or at the right cap, and
                    // stays -1 when value is 0.
                    int knobAt = -1;
                    if (WaveProgress.value >= tipWidth) {
                        int bodyX = Math.max(fillX + empty + tipWidth - capWidth, fillX + tipWidth);
                        Draw.drawImage(g, MotionQueue.barFillImage, bodyX, fillY, 20);
                    }
                    if (WaveProgress.value >= capWidth) {
                        int tipX = Math.max(fillX + empty - capWidth, fillX);
                        MainCanvas.drawSprite(g, 567, tipX, fillY, 20);
                        knobAt = tipX;
                    }
                    if (WaveProgress.value > 0) {
                        int capX = fillX + MotionQueue.barWidth - capWidth;
                        MainCanvas.drawSprite(g, 566, capX, fillY, 20);
                        if (knobAt == -1) {
                            knobAt = capX;
                        }
                    }
                    Draw.resetClip(g, 2);
                    // The knob is centred horizontally on knobAt and vertically on the bar image.
                    int knobX = knobAt - (MainCanvas.getSpriteWidth(288) >> 1);
                    int knobY = barY + (MotionQueue.barImage.getHeight() - MainCanvas.getSpriteHeight(288)) / 2;
                    if (WaveProgress.hasSegments()) {
                        // Segments share the bar width and half the remainder becomes padding;
                        // with width 161 and 3 segments, segWidth is 53 and segPad is 1.
                        int segWidth = MotionQueue.barWidth / WaveProgress.segments;
                        int segPad = MotionQueue.barWidth % WaveProgress.segments >> 1;
                        int flagWidth = MainCanvas.getSpriteWidth(549);
                        int drawn = 0;
                        for (int s = 0; s < WaveProgress.segments; s++) {
                            // Segments are tested in reverse order, so the leftmost flag stands
                            // for the highest segment index.
                            if (WaveProgress.isSegmentFilled(WaveProgress.segments - (s + 1))) {
                                // The padding is added only once more than one flag has been
                                // drawn.
                                int flagX = barX + s * segWidth + (drawn > 1 ? segPad : 0);
                                int flagY = barY - 4;
                                // A reached flag is raised 10 pixels when the knob lies left of
                                // the flag's right edge minus 4, so the two do not overlap.
                                if (WaveProgress.level >= WaveProgress.segments - s && knobX < flagX + flagWidth - 4) {
                                    flagY -= 10;
                                }
                                if (!GameFlow.markersHidden) {
                                    MainCanvas.drawSprite(g, 549, flagX, flagY, 20);
                                }
                                drawn++;
                            }
                        }
                    }
                    MainCanvas.drawSprite(g, 288, knobX, knobY, 20);
                }
            } else if (MotionQueue.barShown) {
                Draw.resetClip(g, 2);
                int barX;
                if (ScreenLayout.isWide(2)) {
                    barX = ScreenLayout.get(2, 3) - 100 - 167 + hudX;
                } else {
                    barX = ScreenLayout.get(2, 3) - 30 - 167 + hudX;
                }
                int row = MotionQueue.barEntry * MotionQueue.entrySize;
                int barY = FixedMath.toInt(MotionQueue.entries[row + MotionQueue.positionField]);
                Draw.drawImage(g, MotionQueue.barImage, barX, barY, 20);
                int empty = MotionQueue.barWidth - WaveProgress.value;
                int fillX = barX + 2;
                int fillY = barY + 2;
                Draw.setClip(g, fillX, fillY, MotionQueue.barWidth, MotionQueue.barFillImage.getHeight());
                int tipWidth = MainCanvas.getSpriteWidth(567);
                int capWidth = MainCanvas.getSpriteWidth(566);
                if (WaveProgress.value >= tipWidth) {
                    int bodyX = Math.max(fillX + empty + tipWidth - capWidth, fillX + tipWidth);
                    Draw.drawImage(g, MotionQueue.barFillImage, bodyX, fillY, 20);
                }
                if (WaveProgress.value >= capWidth) {
                    MainCanvas.drawSprite(g, 567, Math.max(fillX + empty - capWidth, fillX), fillY, 20);
                }
                if (WaveProgress.value > 0) {
                    MainCanvas.drawSprite(g, 566, fillX + MotionQueue.barWidth - capWidth, fillY, 20);
                }
                Draw.resetClip(g, 2);
            }
            int cardsY = hudY;
            int cardsX = hudX;
            // Wide layouts slide the seed cards horizontally with their MotionQueue entry; other
            // layouts slide them vertically.
            if (!LevelSetup.conveyorStage) {
                Draw.resetClip(g, 2);
                int shown = 0;
                int selectedCard = -1;
                int row = MotionQueue.cardsEntry * MotionQueue.entrySize;
                if (ScreenLayout.isWide(2)) {
                    cardsX += FixedMath.toInt(MotionQueue.entries[row + MotionQueue.positionField]);
                } else {
                    cardsY += FixedMath.toInt(MotionQueue.entries[row + MotionQueue.positionField]);
                }
                int topY = cardsY - 40;
                // At most 7 slots are scanned, stopping once slotCount used slots have been seen.
                for (int i = 0; i < 7 && shown < SeedBar.slotCount; i++) {
                    if (SeedBar.isSlotUsed(i)) {
                        int off = SeedBar.slotStride * i;
                        Draw.resetClip(g, 2);
                        int card = SeedBar.slotData[off];
                        if (SeedBar.hasFlag(2, i)) {
                            selectedCard = i;
                        } else {
                            int cardX = cardsX + FixedMath.toInt(SeedBar.slotData[off + SeedBar.xOffset]);
                            int cardY = topY + FixedMath.toInt(SeedBar.slotData[off + SeedBar.yOffset]);
                            SlotRenderer.drawSlot(g, card, i, cardX, cardY, true, false, false, true, false);
                        }
                        shown++;
                    }
                }
                // 选中的卡片最后绘制
                if (selectedCard != -1) {
                    Draw.resetClip(g, 2);
                    int off = SeedBar.slotStride * selectedCard;
                    int card = SeedBar.slotData[off];
                    int cardX = cardsX + FixedMath.toInt(SeedBar.slotData[off + SeedBar.xOffset]);
                    int cardY = topY + FixedMath.toInt(SeedBar.slotData[off + SeedBar.yOffset]);
                    SlotRenderer.drawSlot(g, card, selectedCard, cardX, cardY, true, false, true, true, false);
                }
            }
            Draw.resetClip(g, 2);
            // The label reads world-round: level 23 gives world 23 / 10 + 1 = 3 and round 23 % 10
            // + 1 = 4.
            int level = GameFlow.stage;
            if (LevelSetup.stageAdvanced) {
                level--;
            }
            int world = Math.max(level / 10 + 1, 1);
            int round = level % 10 + 1;
            labelBuffer.setLength(0);
            labelBuffer.append(TextPager.texts[20]).append(' ').append(world).append('-').append(round);
            // Stages 10-19 and 30-39 use font 5, stages 20-29 and 40-49 use font 8, and all others
            // font 2.
            int font = 2;
            if (GameFlow.stage >= 30 && GameFlow.stage < 40 || GameFlow.stage >= 10 && GameFlow.stage < 20) {
                font = 5;
            }
            if (GameFlow.stage >= 20 && GameFlow.stage < 30 || GameFlow.stage >= 40 && GameFlow.stage <= 49) {
                font = 8;
            }
            int textWidth = FontRenderer.stringWidth(labelBuffer, font);
            int right;
            if (ScreenLayout.isWide(2)) {
                right = ScreenLayout.get(2, 3) - 100 - 167 + hudX;
            } else {
                right = ScreenLayout.get(2, 3) - 30 - 167 + hudY;
            }
            // The label is right-aligned 14 pixels left of the bar's left edge, with its bottom at
            // y 360.
            int textX = right - textWidth - 14;
            int textY = 360 - FontRenderer.height(font);
            FontRenderer.drawChars(g, labelBuffer, 0, labelBuffer.length(), textX, textY, font, 2);
            Draw.setClip(g, clipX, clipY, clipWidth, clipHeight);
            GameScreen.drawPanel(g, 0, 0);
        }

        // 选择框
        if (GameFlow.state == 0 && BoardController.cursor != -1
                && (BoardController.mode >= 0)) {
            Draw.resetClip(g, 2);
            int color = 16776960;
            int pad = Tween.triangleWave(5, BoardController.pulseFrame);
            // The box uses the second colour when, in mode 3, no unit is at the cursor; in the
            // other modes, when the move is invalid, except in mode 2 and in mode 0 with no card
            // selected.
            if (BoardController.mode == 3 ? UnitGrid.findSlotByKey(BoardController.cursor) == -1
                    : !BoardController.isValidMove(BoardController.cursor, SeedBar.selectedCard, BoardController.mode)
                            && BoardController.mode != 2 && (BoardController.mode != 0 || SeedBar.selectedCard >= 0)) {
                color = 16723759;
            }
            // layoutCell fills BoardController.layout with the cell's rectangle for the current
            // mode.
            BoardController.layoutCell(BoardController.cursor, BoardController.mode);
            int selX = BoardController.layout[BoardController.indexX];
            int selY = BoardController.layout[BoardController.indexY];
            int selW = BoardController.layout[BoardController.indexWidth];
            int selH = BoardController.layout[BoardController.indexHeight];
            if (BoardController.mode == 1 && !LevelSetup.conveyorStage) {
                // Mode 1 moves the box up 40 pixels, matching the topY used for the seed cards.
                selY = selY - 40;
            }
            // While the box animation is active, its position overrides the cell position.
            if (BoardController.animState[BoardController.animActive] != 0) {
                selX = FixedMath.toInt(BoardController.animState[BoardController.animX]);
                selY = FixedMath.toInt(BoardController.animState[BoardController.animY]);
            }
            // Only board modes 0 and 3 are in world space and need the camera and shake offset.
            if (BoardController.mode == 0 || BoardController.mode == 3) {
                selX += sx;
                selY += sy;
            }
            if (BoardController.mode != 1 && selX > wideThreshold) {
                // The row is cursor / 9, the same nine-cells-per-row mapping paintEntities uses
                // for cells.
                selY += roofOffset(selX, BoardController.cursor / 9);
            }
            int boxX = selX;
            if (BoardController.mode == 0) {
                boxX++;
                // With a card selected, a preview of its icon is drawn inside the box: a glyph
                // when the image table gives -1, otherwise the card's icon image.
                if (SeedBar.selectedCard >= 0) {
                    Draw.resetClip(g, 2);
                    short icon = (short) "\0\1\2\3\4\5\6\7\10\11\12\13\14\15\16\17\20\21\22\23\24\25\26\27\30\31\32\33\34\35\36".charAt(SeedBar.selectedCard);
                    short image;
                    if ((image = (short) "\53\24\25\42\33\42\42\35\27\26\37\30\44\31\41\34\36\32\40\46\45\43\47\50\51\52\54\61\55\56\60".charAt(icon)) == -1) {
                        int iw = MainCanvas.getSpriteWidth("\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff"
                                .charAt(icon));
                        int ih = MainCanvas.getSpriteHeight("\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff"
                                .charAt(icon));
                        // The icon is centred horizontally. Since >> binds tighter than >, an icon
                        // taller than half the box is bottom-aligned, and others are centred: with
                        // selH 40 and ih 30 the offset is 10, with ih 16 it is 12.
                        paintGlyph(g, icon, boxX + (selW - iw >> 1), selY + (ih > selH >> 1 ? selH - ih : selH - ih >> 1));
                    } else {
                        int imageIndex;
                        if ((imageIndex = SeedBar.iconIndexes[SeedBar.selectedCard]) != -1) {
                            int iw = Draw.imageWidth(CardIcons.images[imageIndex]);
                            int ih = Draw.imageHeight(CardIcons.images[imageIndex]);
                            int ix = boxX + (selW - iw >> 1);
                            int iy = ih > selH >> 1 ? selH - ih : selH - ih >> 1;
                            Draw.drawImage(g, CardIcons.images[imageIndex], ix, selY + iy, 20);
                        }
                    }
                }
                // The corner sprite id is the first char of the string, so "L" or "K" picks the id
                // by colour.
                if (color == 16723759) {
                    paintCorners(g, boxX, selY, selW, selH, "L", pad);
                } else {
                    paintCorners(g, boxX, selY, selW, selH, "K", pad);
                }
            } else if (BoardController.mode == 3) {
                int slide = 0;
                if (ActionDispatcher.cursorFrame > 0) {
                    // slide is 0 unless cursorFrame is positive, then follows a triangle wave; the
                    // arrow moves diagonally by twice that amount.
                    slide = Tween.triangleWave(9, ActionDispatcher.cursorFrame);
                }
                if (slide != -1) {
                    int top = selY;
                    int left = boxX + selW / 3;
                    if ((selH - MainCanvas.getSpriteHeight(248)) / 2 != 0) {
                        top += (selH - MainCanvas.getSpriteHeight(248)) / 2;
                    }
                    // The arrow's base sits selW pixels above the vertically centred top of the
                    // box.
                    int arrowBase = top - selW;
                    int arrowX = left + (slide << 1);
                    int arrowY = arrowBase - (slide << 1);
                    int row;
                    // The row is estimated from selY divided by the box height, minus one, clamped
                    // at 0; a zero height counts as 1 to avoid division by zero.
                    if ((row = selY / (selH > 0 ? selH : 1) - 1) < 0) {
                        row = 0;
                    }
                    int rowShift = 0;
                    if (GameFlow.stage >= 40) {
                        if (row < 0 || row > 4) {
                            row = 0;
                        }
                        rowShift = roofOffsets[row] + MainCanvas.getSpriteHeight(248);
                    }
                    MainCanvas.drawSprite(g, 248, arrowX + (GameFlow.stage >= 40 ? arrowShiftX : 0), arrowY + rowShift, 20);
                }
            } else if (BoardController.mode == 1) {
                // In mode 1 the box frames the sample card sprite; on wide layouts it follows the
                // cards' horizontal slide.
                int row = MotionQueue.cardsEntry * MotionQueue.entrySize;
                if (ScreenLayout.isWide(2)) {
                    boxX += FixedMath.toInt(MotionQueue.entries[row + MotionQueue.positionField]);
                }
                int iw = MainCanvas.getSpriteWidth("\u0197\u0198\u0199\u019a\u019b\u019c\u019d\u019e\u019f\u01a0\u01a1\u01a2\u01a4\u01a5\u01a6\u01a7\u01a8\u01a9\u01aa\u01ab\u01ac\u01c2\u01c3\u01c4\u01c5\u01c6\u01c7\u01c8\u01c9\u01ca\u01cb".charAt(SeedChooser.sampleCard));
                int ih = MainCanvas.getSpriteHeight("\u0197\u0198\u0199\u019a\u019b\u019c\u019d\u019e\u019f\u01a0\u01a1\u01a2\u01a4\u01a5\u01a6\u01a7\u01a8\u01a9\u01aa\u01ab\u01ac\u01c2\u01c3\u01c4\u01c5\u01c6\u01c7\u01c8\u01c9\u01ca\u01cb".charAt(SeedChooser.sampleCard));
                if (BoardController.isValidMove(-1, -1, BoardController.mode)) {
                    paintCorners(g, boxX, selY, iw, ih, "K", pad);
                } else {
                    paintCorners(g, boxX, selY, iw, ih, "L", pad);
                }
            } else if (BoardController.mode == 2) {
                paintCorners(g, boxX, selY, selW, selH, "K", pad);
            }
        }
        HintController.paintHint(g, 0, 0);
        AwardScreen.paintTransition(g);
        // Soft keys show only while the text entry panel's state is -1 and no award animation is
        // running; each key uses its pressed sprite while held.
        if (TextEntryPanel.state[0] == -1 && AwardScreen.animState == -1) {
            if (TouchInput.rightKeyPressed) {
                SoftKey.draw(g, GameLoop.gameRightKeyDown, 0, 0);
            } else {
                SoftKey.draw(g, GameLoop.gameRightKey, 0, 0);
            }
            if (TouchInput.leftKeyPressed) {
                SoftKey.draw(g, GameLoop.gameLeftKeyDown, 0, 0);
            } else {
                SoftKey.draw(g, GameLoop.gameLeftKey, 0, 0);
            }
            // At hint 10 an arrow points at the soft key whose fourth entry is 1000, checking the
            // left key first; it is centred horizontally and placed at the key's top edge.
            if (HintMask.lastIndex == 10) {
                if (GameLoop.gameLeftKey[3] == 1000) {
                    int px;
                    int py;
                    if (TouchInput.leftKeyPressed) {
                        int sprite = GameLoop.gameLeftKeyDown[2];
                        px = GameLoop.gameLeftKeyDown[0] + MainCanvas.getSpriteWidth(sprite) / 2;
                        py = GameLoop.gameLeftKeyDown[1] - MainCanvas.getSpriteHeight(sprite);
                    } else {
                        int sprite = GameLoop.gameLeftKey[2];
                        px = GameLoop.gameLeftKey[0] + MainCanvas.getSpriteWidth(sprite) / 2;
                        py = GameLoop.gameLeftKey[1] - MainCanvas.getSpriteHeight(sprite);
                    }
                    HintController.paintArrow(g, px, py, 33, false);
                } else if (GameLoop.gameRightKey[3] == 1000) {
                    int px;
                    int py;
                    if (TouchInput.rightKeyPressed) {
                        int sprite = GameLoop.gameRightKeyDown[2];
                        px = GameLoop.gameRightKeyDown[0] + MainCanvas.getSpriteWidth(sprite) / 2;
                        py = GameLoop.gameRightKeyDown[1] - MainCanvas.getSpriteHeight(sprite);
                    } else {
                        int sprite = GameLoop.gameRightKey[2];
                        px = GameLoop.gameRightKey[0] + MainCanvas.getSpriteWidth(sprite) / 2;
                        py = GameLoop.gameRightKey[1] - MainCanvas.getSpriteHeight(sprite);
                    }
                    HintController.paintArrow(g, px, py, 33, false);
                }
            }
        }
        AnimRenderer.paintQueued(g, 8);
        AnimRenderer.restoreClip(g);
    }

    /**
     * Draws the sod strip for one or three rows, returning at once if subState is not 0. When
     * rolling, the strip is clipped to end at the first lawn roll's x, so it appears as the roll
     * advances.
     */
    private static void paintSod(Graphics g, int x, int y, boolean rolling, int rows)
    {
        if (GameFlow.subState != 0)
            return;
        if (!rolling)
            Draw.resetClip(g, 2);
        if (rows == 1) {
            BoardController.selectRow(2, 0);
            int tx = x + BoardController.layout[BoardController.indexX] - 8;
            int ty = y + BoardController.layout[BoardController.indexY] - 8;
            if (rolling)
                Draw.setClip(g, tx, ty, FixedMath.toInt(LawnRolls.getFirstX(0)) - BoardController.layout[BoardController.indexX], MainCanvas.getSpriteHeight(244));
            MainCanvas.drawSprite(g, 244, tx, ty, 20);
            // The strip is highlighted during hint 2, or during hints 4 and 5 while card 3 is
            // selected.
            int highlight = HintMask.lastIndex != 2 && (SeedBar.selectedCard != 3 || HintMask.lastIndex != 4 && HintMask.lastIndex != 5) ? 0 : 1;
            if (highlight != 0)
                HintController.paintHighlight(g, tx, ty, MainCanvas.getSpriteWidth(244), MainCanvas.getSpriteHeight(244));
            return;
        }
        if (rows == 3) {
            // When not rolling, three rows are drawn as one sprite at row 1. When rolling, the
            // middle-row strip is drawn whole and the three-row sprite is clipped to the roll.
            if (!rolling) {
                BoardController.selectRow(1, 0);
                MainCanvas.drawSprite(g, 241, x + BoardController.layout[BoardController.indexX] - 9, y + BoardController.layout[BoardController.indexY] - 11, 20);
                return;
            }
            Draw.resetClip(g, 2);
            BoardController.selectRow(2, 0);
            MainCanvas.drawSprite(g, 244, x + BoardController.layout[BoardController.indexX] - 8, y + BoardController.layout[BoardController.indexY] - 8, 20);
            BoardController.selectRow(1, 0);
            int tx = x + BoardController.layout[BoardController.indexX] - 9;
            int ty = y + BoardController.layout[BoardController.indexY] - 11;
            Draw.setClip(g, tx, ty, FixedMath.toInt(LawnRolls.getFirstX(0)) - BoardController.layout[BoardController.indexX], MainCanvas.getSpriteHeight(241));
            MainCanvas.drawSprite(g, 241, tx, ty, 20);
        }
    }

    /**
     * Draws the sprite named by the string's first char at all four corners, each pushed outward
     * by pad, with a different extra argument and anchor for each corner.
     */
    private static void paintCorners(Graphics g, int x, int y, int w, int h, String corners, int pad)
    {
        MainCanvas.drawSprite(g, corners.charAt(0), x - pad, y - pad, 20);
        MainCanvas.drawSprite(g, corners.charAt(0), 1, x + w + pad, y - pad, 24);
        MainCanvas.drawSprite(g, corners.charAt(0), 2, x - pad, y + h + pad, 36);
        MainCanvas.drawSprite(g, corners.charAt(0), 3, x + w + pad, y + h + pad, 40);
    }

    /**
     * Negative types draw nothing; other types pick their sprite from a per-type char table.
     */
    private static void paintGlyph(Graphics g, int type, int x, int y)
    {
        if (type < 0)
            return;
        MainCanvas.drawSprite(g, "\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff".charAt(type), x, y, 20);
    }

    /**
     * Draws active entities whose owner field equals pass and whose cell lies in the lane, using
     * cell / 9 as the row. Entities in phase 2 are counted but not drawn.
     */
    private static void paintEntities(Graphics g, int x, int y, int lane, int pass)
    {
        if (EntityPool.count <= 0)
            return;
        int type = 0;
        int baseX = 0;
        int baseY = 0;
        int offsetY = 0;
        int unitSlot = 0;
        int count = 0;
        int idx = 0;
        while (idx < EntityPool.capacity && count < EntityPool.count) {
            int off = EntityPool.stride * idx;
            if (EntityPool.isActive(idx) && EntityPool.slots[off + EntityPool.ownerId] == pass
                    && EntityPool.slots[off + EntityPool.cellField] / 9 == lane) {
                type = EntityPool.slots[off];
                baseX = FixedMath.toInt(EntityPool.slots[off + EntityPool.posXField]) + x;
                baseY = FixedMath.toInt(EntityPool.slots[off + EntityPool.posYField]) + y + GamePainter.roofOffset(baseX, lane);
                if (type >= 0 && EntityPool.slots[off + EntityPool.phase] != 2) {
                    // Type 1 is clipped to start below the linked unit's stageField value and is
                    // drawn at a vertical offset from spriteB, so only part of the sprite shows.
                    if (type == 1) {
                        offsetY = 0;
                        unitSlot = EntityPool.slots[off + EntityPool.linkIndex];
                        if (unitSlot != -1)
                            offsetY = UnitGrid.slotData[unitSlot * UnitGrid.STRIDE + UnitGrid.stageField];
                        Draw.setClip(g, baseX, baseY + offsetY, 430 + LevelSetup.getLawnX(ScreenLayout.get(2, 5)), MainCanvas.getSpriteHeight(EntityPool.slots[off + EntityPool.spriteA]) - offsetY);
                        offsetY = FixedMath.toInt(EntityPool.slots[off + EntityPool.spriteB]);
                        MainCanvas.drawSprite(g, EntityPool.slots[off + EntityPool.spriteA], baseX, baseY + offsetY, 20);
                    }
                    else if (type == 2) {
                        Draw.resetClip(g, 2);
                        // Type 2 shows spriteB in phase 3 and spriteA otherwise.
                        if (EntityPool.slots[off + EntityPool.phase] == 3)
                            MainCanvas.drawSprite(g, EntityPool.slots[off + EntityPool.spriteB], baseX, baseY, 3);
                        else
                            MainCanvas.drawSprite(g, EntityPool.slots[off + EntityPool.spriteA], baseX, baseY, 3);
                    }
                    else if (type == 0) {
                        Draw.resetClip(g, 2);
                        // Type 0 uses the stored position directly, with no fixed-point
                        // conversion, camera offset or roof offset.
                        baseX = EntityPool.slots[off + EntityPool.posXField];
                        baseY = EntityPool.slots[off + EntityPool.posYField];
                        MainCanvas.drawSprite(g, "\u0132\u0133\u0134\u0135".charAt(type), baseX, baseY, 20);
                    }
                    else {
                        Draw.resetClip(g, 2);
                        MainCanvas.drawSprite(g, "\u0132\u0133\u0134\u0135".charAt(type), baseX, baseY, 20);
                    }
                }
                count++;
            }
            idx++;
        }
    }

    private static void paintCursor(Graphics g, int x, int y, boolean flipped)
    {
        // A flipped owner changes the anchor so the cursor lines up with the mirrored layout.
        MainCanvas.drawSprite(g, 556, x, y, flipped ? 24 : 20);
    }
}
