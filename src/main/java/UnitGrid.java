public final class UnitGrid implements Updatable {
    // Per-slot data lives in one flat int array: slot n occupies STRIDE ints
    // starting at n * STRIDE, and each *Field value is an offset inside that block.
    static int SLOT_COUNT = 12 * 12;
    static int typeField = 0;
    static int cellField = typeField + 1;
    static int posXField = cellField + 1;
    static int posYField = posXField + 1;
    private static int healthField = posYField + 1;
    static int stateField = healthField + 1;
    private static int timerField = stateField + 1;
    private static int cooldownField = timerField + 1;
    private static int delayField = cooldownField + 1;
    static int stageField = delayField + 1;
    private static int velYField = stageField + 1;
    private static int stepField = velYField + 1;
    private static int distanceField = stepField + 1;
    private static int chargesField = distanceField + 1;
    private static int flagsField = chargesField + 1;
    private static int targetIndexField = flagsField + 1;
    static int linkField = targetIndexField + 1;
    private static int stunField = linkField + 1;
    static int clipField = stunField + 1;
    private static int frameTimeField = clipField + 1;
    private static int frameClockField = frameTimeField + 1;
    static int spriteField = frameClockField + 1;
    private static int partField = spriteField + 1;
    private static int clipIdField = partField + 1;
    private static int fpsField = clipIdField + 1;
    static int paletteField = fpsField + 1;
    static int resultField = paletteField + 1;
    private static int loopField = resultField + 1;
    private static int wrapField = loopField + 1;
    private static int countdownField = wrapField + 1;
    static int STRIDE = countdownField + 1;
    static int[] slotData = new int[SLOT_COUNT * STRIDE];
    static int activeCount;
    private static int spawnDx = 0;
    static int spawnDy = spawnDx + 1;
    static int animDx = spawnDy + 1;
    static int animDy = animDx + 1;
    static int cursorDx = animDy + 1;
    static int cursorDy = cursorDx + 1;
    private static int muzzleDx = cursorDy + 1;
    private static int muzzleDy = muzzleDx + 1;
    private static int statCount = muzzleDy + 1;
    static int[] stats = new int[statCount];
    static int roleBase = 0;
    static int roleSecond = 1;
    private static int roleSpecial = roleSecond + 1;
    static int rolePlant = roleSpecial + 1;
    private static int roleCount = rolePlant + 1;
    static int[] typeByRole = new int[roleCount];
    static int[] slotByRole = new int[roleCount];
    static int[] rect = new int[4];
    static int rectX = 0;
    static int rectY = 1;
    static int rectWidth = 2;
    static int rectHeight = 3;

    static void resetActiveCount() {
        activeCount = 0;
    }

    static void clearSlots() {
        BinaryUtil.fillInts(slotData, -1);
        activeCount = 0;
    }

    static void spawnUnit(int type, int cell) {
        if (type >= 0) {
            for (int slot = 0; slot < SLOT_COUNT; slot++) {
                if (!isActive(slot)) {
                    int base = STRIDE * slot;
                    slotData[base] = type;
                    slotData[base + cellField] = cell;
                    loadStats(type);
                    BoardController.layoutCell(cell, 0);
                    slotData[base + posXField] = BoardController.layout[BoardController.indexX] + stats[spawnDx];
                    slotData[base + posYField] = BoardController.layout[BoardController.indexY] + stats[spawnDy];
                    slotData[base + healthField] = "\u012c\u012c\u012c\u012c\u0fa0\u012c\u012c\u012c\u012c\u012c\u012c\u012c\u012c\u012c\u012c\u1f40\u012c\u012c\u012c\u012c\u012c\u012c\u012c\u012c\u012c\u012c\u012c\u012c\u012c\u012c\u012c".charAt(type);
                    slotData[base + chargesField] = (short) "\1\1\1\1\1\1\2\1\1\1\3\1\1\1\1\1\1\1\1\5\1\1\1\1\1\1\1\1\1\1\1".charAt(type);
                    slotData[base + delayField] = -2;
                    slotData[base + flagsField] = 0;
                    slotData[base + targetIndexField] = -1;
                    slotData[base + linkField] = -1;
                    slotData[base + stunField] = 0;
                    slotData[base + stageField] = -1;
                    slotData[base + velYField] = -1;
                    slotData[base + stepField] = -1;
                    slotData[base + distanceField] = -1;
                    if ("\33\uffff\u01ae\33\uffff\33\33\24\uffff\uffff\33\uffff\24\uffff\uffff\uffff\66\66\66\33\33\33\u01ae\33\uffff\33\24\uffff\24\uffff\uffff".charAt(type) != -1) {
                        int cooldownValue;
                        if ("\1\0\0\1\0\1\1\2\2\0\1\0\2\0\0\0\1\1\1\1\1\1\0\1\0\1\2\0\2\0\2".charAt(type) == '\u0001') {
                            cooldownValue = 1;
                        } else if (type == 2 || type == 22) {
                            // These types start with a randomised first cooldown.
                            short full = (short) "\33\uffff\u01ae\33\uffff\33\33\24\uffff\uffff\33\uffff\24\uffff\uffff\uffff\66\66\66\33\33\33\u01ae\33\uffff\33\24\uffff\24\uffff\uffff".charAt(type);
                            cooldownValue = full / 4 + BinaryUtil.randomInt(full / 2);
                        } else {
                            cooldownValue = (short) "\33\uffff\u01ae\33\uffff\33\33\24\uffff\uffff\33\uffff\24\uffff\uffff\uffff\66\66\66\33\33\33\u01ae\33\uffff\33\24\uffff\24\uffff\uffff".charAt(type);
                        }
                        slotData[base + cooldownField] = cooldownValue;
                    } else {
                        slotData[base + cooldownField] = -1;
                    }
                    short action = -1;
                    short sprite = -1;
                    slotData[base + spriteField] = -1;
                    if (sprite == -1 && (sprite = (short) "\53\24\25\42\33\42\42\35\27\26\37\30\44\31\41\34\36\32\40\46\45\43\47\50\51\52\54\61\55\56\60".charAt(type)) == -1) {
                        slotData[base + spriteField] = -1;
                    } else {
                        if (action == -1) {
                            action = (short) "\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\u014e\u0157\u0162\u016c\u0176\u017a\u017c\u0189\u0190\u0197\u019c\u01a2\u01ab\u01b2\u01b7\u01be\u01c2\u01c4\u01d2\u01d7\u01e0\u01e6\u01f4\u01f8\u01fc\u0201\u0207\u020a\u0218\u021a\u0226".charAt(sprite);
                        }
                        if (sprite != -1 && action != -1) {
                            SpriteLoader.loadLayer(sprite, action);
                            slotData[base + spriteField] = SpriteLoader.pickInfo[0];
                            slotData[base + clipField] = SpriteLoader.pickInfo[1];
                            slotData[base + partField] = SpriteLoader.pickInfo[2];
                            slotData[base + clipIdField] = action;
                            slotData[base + fpsField] = SpriteLoader.pickInfo[3];
                            slotData[base + paletteField] = SpriteLoader.pickInfo[4];
                            slotData[base + resultField] = 0;
                            slotData[base + loopField] = 0;
                            slotData[base + wrapField] = 0;
                            slotData[base + frameTimeField] = FixedMath.div(73728, 4096 * slotData[base + fpsField]);
                            slotData[base + frameClockField] = 0;
                        } else {
                            slotData[base + spriteField] = -1;
                        }
                    }
                    slotData[base + stateField] = 0;
                    slotData[base + timerField] = 0;
                    if (type == 3) {
                        hideLayer(slot, 445);
                        hideLayer(slot, 444);
                    } else if (type == 5) {
                        hideLayer(slot, 443);
                        hideLayer(slot, 444);
                    } else if (type == 6) {
                        hideLayer(slot, 445);
                        hideLayer(slot, 443);
                    }
                    if (type != 9 && type != 11 && type != 25) {
                        if (type == 8) {
                            slotData[base + stateField] = 8;
                            slotData[base + timerField] = (short) "\0\0\0\6\0\0\u02d0\14\u010e\22\0\22\0\14\6\0\4\0\22\0\0\0\0\u0708\0\0\0\121\0\0\0\14\0\30\0".charAt(8);
                        } else if (type == 2) {
                            slotData[base + stageField] = slotData[base + cooldownField];
                            hideLayer(slot, 348);
                            hideLayer(slot, 349);
                            hideLayer(slot, 350);
                        } else if (type == 20) {
                            slotData[base + stateField] = 22;
                            playClip(slot, 452, 0);
                        } else if (type == 22) {
                            slotData[base + stageField] = slotData[base + cooldownField];
                            hideLayer(slot, 479);
                            hideLayer(slot, 478);
                            enterState(slot, 23, true);
                        } else if (type == 24) {
                            slotData[base + stateField] = 26;
                            playClip(slot, 486, 1);
                            int tile;
                            if ((tile = EntityPool.indexOf(slotData[base + cellField])) != -1) {
                                EntityPool.slots[EntityPool.stride * tile + EntityPool.ownerId] = slot;
                            }
                        } else if (type == 12) {
                            playClip(slot, 450, 0);
                        } else if (type == 7) {
                            playClip(slot, 407, 0);
                        } else if (type == 26) {
                            slotData[base + cooldownField] = (short) "\33\uffff\u01ae\33\uffff\33\33\24\uffff\uffff\33\uffff\24\uffff\uffff\uffff\66\66\66\33\33\33\u01ae\33\uffff\33\24\uffff\24\uffff\uffff".charAt(26);
                        } else if (type == 1) {
                            playClip(slot, 334, 0);
                            enterState(slot, 32, true);
                        }
                    } else {
                        slotData[base + stateField] = 1;
                    }
                    int effect = 15;
                    if (LevelSetup.laneKinds[rowOf(slot)] == 3) {
                        effect = 16;
                    }
                    BattleEffects.playPlanted(slot, effect);
                    activeCount++;
                    return;
                }
            }
        }
    }

    static boolean isActive(int slot) {
        return slotData[STRIDE * slot] != -1;
    }

    private static boolean hasFlag(int bit, int slot) {
        return (slotData[slot * STRIDE + flagsField] & 1 << bit) != 0;
    }

    private static void setFlag(int bit, int slot) {
        slotData[slot * STRIDE + flagsField] |= 1 << bit;
    }

    private static void clearFlag(int bit, int slot) {
        slotData[slot * STRIDE + flagsField] &= ~(1 << bit);
    }

    static void collectCell(int cell) {
        BinaryUtil.fillInts(typeByRole, -1);
        BinaryUtil.fillInts(slotByRole, -1);
        if (cell >= 0 && cell < 9 * LevelSetup.laneCount) {
            int seen = 0;
            for (int slot = 0; slot < SLOT_COUNT && seen < activeCount; slot++) {
                int base = STRIDE * slot;
                if (isActive(slot)) {
                    seen++;
                    if (slotData[base + cellField] == cell) {
                        int type;
                        if ((type = slotData[base]) == 29) {
                            typeByRole[roleBase] = type;
                            slotByRole[roleBase] = slot;
                        } else if (type == 30) {
                            typeByRole[roleBase] = type;
                            slotByRole[roleBase] = slot;
                        } else {
                            typeByRole[rolePlant] = type;
                            slotByRole[rolePlant] = slot;
                        }
                    }
                }
            }
        }
    }

    static int findSlotByRole(int cell, int role) {
        collectCell(cell);
        if (role == 7) {
            return slotByRole[roleSpecial];
        }
        if (role == 9) {
            return slotByRole[roleBase];
        }
        if (role == 8) {
            return slotByRole[roleSecond];
        }
        if (role == 6) {
            return slotByRole[rolePlant];
        }
        if (role == 0) {
            if (slotByRole[roleSecond] != -1) {
                return slotByRole[roleSecond];
            }
            if (slotByRole[rolePlant] != -1) {
                return slotByRole[rolePlant];
            }
            if (slotByRole[roleBase] != -1) {
                return slotByRole[roleBase];
            }
            return -1;
        }
        if (role == 1) {
            if (slotByRole[rolePlant] != -1) {
                return slotByRole[rolePlant];
            }
            if (slotByRole[roleBase] != -1) {
                return slotByRole[roleBase];
            }
            return -1;
        }
        if (role != 2 && role != 3 && role != 5) {
            return -1;
        }
        if (slotByRole[roleSpecial] != -1) {
            return slotByRole[roleSpecial];
        }
        if (slotByRole[rolePlant] != -1) {
            int found = slotByRole[rolePlant];
            if (typeByRole[rolePlant] == 11 && slotByRole[roleBase] != -1) {
                int base = found * STRIDE;
                if (slotData[base + stateField] >= 14) {
                    found = slotByRole[roleBase];
                }
            }
            return found;
        }
        if (slotByRole[roleSecond] != -1) {
            return slotByRole[roleSecond];
        }
        if (slotByRole[roleBase] != -1) {
            return slotByRole[roleBase];
        }
        return -1;
    }

    static int findSlotByKey(int cell) {
        if (cell >= 0) {
            int seen = 0;
            for (int slot = 0; slot < SLOT_COUNT && seen < activeCount; slot++) {
                if (isActive(slot)) {
                    seen++;
                    if (slotData[slot * STRIDE + cellField] == cell) {
                        return slot;
                    }
                }
            }
        }
        return -1;
    }

    private static void enterState(int slot, int state, boolean unused) {
        int base = STRIDE * slot;
        slotData[base + stateField] = state;
        slotData[base + timerField] = (short) "\0\0\0\6\0\0\u02d0\14\u010e\22\0\22\0\14\6\0\4\0\22\0\0\0\0\u0708\0\0\0\121\0\0\0\14\0\30\0".charAt(state);
    }

    static void loadStats(int type) {
        char entry;
        if ((entry = "\0\1\2\3\4\5\6\7\10\11\12\13\14\15\16\17\20\21\22\23\24\25\26\27\30\31\32\33\34\35\36".charAt(type)) == -1) {
            return;
        }
        stats[spawnDx] = (short) "\4\4\4\4\4\4\4\4\4\4\4\4\4\4\4\4\4\4\4\4\4\4\4\4\4\4\4\4\4\4\4".charAt(entry);
        stats[spawnDy] = (short) "\14\14\14\14\14\14\14\14\14\14\14\14\14\14\14\14\14\14\14\14\14\14\14\14\14\14\14\14\14\14\14".charAt(entry);
        stats[animDx] = (short) "\21\21\21\21\21\21\21\21\21\21\21\21\21\21\21\21\21\21\21\21\21\21\21\21\21\21\21\21\21\21\21".charAt(entry);
        stats[animDy] = (short) "\46\46\46\46\46\46\46\46\46\46\46\46\46\46\46\46\46\46\46\46\46\46\46\46\46\46\46\46\46\46\46".charAt(entry);
        stats[cursorDx] = (short) "\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff".charAt(entry);
        stats[cursorDy] = (short) "\41\41\41\41\41\41\41\41\41\41\41\41\41\41\41\41\41\41\41\41\41\41\41\41\41\41\41\41\41\41\41".charAt(entry);
        stats[muzzleDx] = (short) "\16\0\0\30\0\30\30\0\0\0\30\0\0\0\0\0\12\12\12\0\24\16\0\24\0\24\0\0\0\0\0".charAt(entry);
        stats[muzzleDy] = (short) "\16\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\ufffa\ufffa\ufffa\0\0\16\0\0\0\4\0\0\0\0\0".charAt(entry);
    }

    private static void playClip(int slot, int clip, int loop) {
        if (clip < 0) {
            return;
        }
        int base = STRIDE * slot;
        BinaryUtil.fillInts(SpriteLoader.pickInfo, -1);
        SpriteLoader.fillLayerInfo(SpriteLoader.pickInfo, slotData[base + spriteField], clip);
        slotData[base + clipField] = SpriteLoader.pickInfo[1];
        slotData[base + partField] = SpriteLoader.pickInfo[2];
        slotData[base + clipIdField] = clip;
        slotData[base + loopField] = loop;
        slotData[base + wrapField] = 0;
        slotData[base + frameClockField] = 0;
        clearFlag(0, slot);
    }

    private static void hideLayer(int slot, int layer) {
        int base = STRIDE * slot;
        if (slotData[base + clipIdField] == layer) {
            return;
        }
        slotData[base + resultField] = SpriteLoader.clearBitFlag(slotData[base + spriteField],
                slotData[base + paletteField], layer, slotData[base + resultField]);
    }

    private static void showLayer(int slot, int layer) {
        int base = STRIDE * slot;
        slotData[base + resultField] = SpriteLoader.setBitFlag(slotData[base + spriteField],
                slotData[base + paletteField], layer, slotData[base + resultField]);
    }

    static void updateAll() {
        int seen = 0;
        int count = activeCount;
        for (int slot = 0; slot < SLOT_COUNT && seen < count; slot++) {
            if (isActive(slot)) {
                int base = slot * STRIDE;
                int type = slotData[base];
                short behavior = (short) "\1\0\0\1\0\1\1\2\2\0\1\0\2\0\0\0\1\1\1\1\1\1\0\1\0\1\2\0\2\0\2".charAt(type);
                if (slotData[base + timerField] > 0) {
                    slotData[base + timerField]--;
                }
                boolean stunned = false;
                if (slotData[base + stunField] > 0) {
                    slotData[base + stunField]--;
                    if (type == 4 || type == 15) {
                        stunned = true;
                    }
                }
                if (type == 8) {
                    int state = slotData[base + stateField];
                    int ready = slotData[base + wrapField];
                    if (state == 8) {
                        if (slotData[base + timerField] <= 0) {
                            slotData[base + stateField] = 9;
                            slotData[base + timerField] = (short) "\0\0\0\6\0\0\u02d0\14\u010e\22\0\22\0\14\6\0\4\0\22\0\0\0\0\u0708\0\0\0\121\0\0\0\14\0\30\0".charAt(9);
                            playClip(slot, 363, 1);
                        }
                    } else if (state == 9) {
                        if (slotData[base + timerField] <= 0 && ready > 0) {
                            slotData[base + stateField] = 10;
                            playClip(slot, 362, 0);
                        }
                    } else if (state == 10) {
                        if (findTarget(rowOf(slot), slot, 0) != -1) {
                            computeBounds(slot);
                            DamageZones.spawnArea(slot, rect[rectX] + rect[rectWidth] / 2 - 35,
                                    rect[rectY] + rect[rectHeight] / 2 - 35, 70, 70, 1800, rowOf(slot), 0, 20, 0, false);
                            slotData[base + stateField] = 11;
                            slotData[base + timerField] = (short) "\0\0\0\6\0\0\u02d0\14\u010e\22\0\22\0\14\6\0\4\0\22\0\0\0\0\u0708\0\0\0\121\0\0\0\14\0\30\0".charAt(11);
                            playClip(slot, 361, 1);
                            BattleEffects.playMineBlast(slot);
                        }
                    } else if (state == 11 && slotData[base + timerField] <= 0) {
                        removeSlot(slot);
                    }
                } else if (type == 11) {
                    int state = slotData[base + stateField];
                    int ready = slotData[base + wrapField];
                    if (state == 1) {
                        int target;
                        if ((target = findTarget(rowOf(slot), slot, 0)) != -1 && target != 21 && target != 22) {
                            slotData[base + targetIndexField] = target;
                            slotData[base + stateField] = 13;
                            slotData[base + timerField] = (short) "\0\0\0\6\0\0\u02d0\14\u010e\22\0\22\0\14\6\0\4\0\22\0\0\0\0\u0708\0\0\0\121\0\0\0\14\0\30\0".charAt(13);
                        }
                    } else if (state == 13) {
                        int target = slotData[base + targetIndexField];
                        if (ActorTable.slots[target * ActorTable.stride] == -1) {
                            slotData[base + stateField] = 1;
                        } else if (slotData[base + timerField] <= 0) {
                            slotData[base + stateField] = 14;
                            slotData[base + timerField] = (short) "\0\0\0\6\0\0\u02d0\14\u010e\22\0\22\0\14\6\0\4\0\22\0\0\0\0\u0708\0\0\0\121\0\0\0\14\0\30\0".charAt(14);
                            playClip(slot, 373, 1);
                        }
                    } else if (state == 14) {
                        int target = slotData[base + targetIndexField];
                        if (ActorTable.slots[target * ActorTable.stride] == -1) {
                            slotData[base + stateField] = 1;
                        } else if (slotData[base + timerField] <= 0 && ready > 0) {
                            slotData[base + stateField] = 15;
                            slotData[base + timerField] = (short) "\0\0\0\6\0\0\u02d0\14\u010e\22\0\22\0\14\6\0\4\0\22\0\0\0\0\u0708\0\0\0\121\0\0\0\14\0\30\0".charAt(15);
                            ActorTable.loadBounds(slotData[base + targetIndexField]);
                            int targetX = ActorTable.bounds[0] << 12;
                            int targetY = slotData[base + posYField] - 70 << 12;
                            int startX = slotData[base + posXField] << 12;
                            int startY = slotData[base + posYField] << 12;
                            int dx = targetX - startX;
                            int dy = targetY - startY;
                            slotData[base + distanceField] = Vec.length(dx, dy);
                            slotData[base + stepField] = 0;
                            Vec.normalize(dx, dy);
                            Vec.scale(Vec.x, Vec.y, 45056);
                            slotData[base + stageField] = Vec.x;
                            slotData[base + velYField] = Vec.y;
                        }
                    } else if (state == 15) {
                        int x = slotData[base + posXField] << 12;
                        int y = slotData[base + posYField] << 12;
                        int vx = slotData[base + stageField];
                        int vy = slotData[base + velYField];
                        int travelled = slotData[base + stepField];
                        int distance = slotData[base + distanceField];
                        int next;
                        if ((next = Math.min(travelled + Vec.length(vx, vy), distance)) < distance) {
                            slotData[base + posXField] = FixedMath.toInt(x + vx);
                            slotData[base + posYField] = FixedMath.toInt(y + vy);
                            slotData[base + stageField] = FixedMath.mul(vx, LevelSetup.factor98);
                            slotData[base + velYField] = FixedMath.mul(vy, LevelSetup.factor98);
                            slotData[base + stepField] = next;
                            slotData[base + distanceField] = distance;
                        } else {
                            slotData[base + stateField] = 16;
                            slotData[base + timerField] = (short) "\0\0\0\6\0\0\u02d0\14\u010e\22\0\22\0\14\6\0\4\0\22\0\0\0\0\u0708\0\0\0\121\0\0\0\14\0\30\0".charAt(16);
                        }
                    } else if (state == 16) {
                        if (slotData[base + timerField] <= 0) {
                            slotData[base + stateField] = 17;
                            slotData[base + timerField] = (short) "\0\0\0\6\0\0\u02d0\14\u010e\22\0\22\0\14\6\0\4\0\22\0\0\0\0\u0708\0\0\0\121\0\0\0\14\0\30\0".charAt(17);
                            slotData[base + stageField] = slotData[base + posYField] + 70;
                            slotData[base + velYField] = 14;
                            playClip(slot, 372, 1);
                        }
                    } else if (state == 17) {
                        int speed = slotData[base + velYField];
                        int limit = slotData[base + stageField];
                        slotData[base + posYField] = Math.min(slotData[base + posYField] + speed, limit);
                        if (slotData[base + posYField] >= limit && slotData[base + targetIndexField] != -1) {
                            int enemyBase = slotData[base + targetIndexField] * ActorTable.stride;
                            if (ActorTable.slots[enemyBase] != 11) {
                                ActorTable.remove(slotData[base + targetIndexField], true);
                            }
                            short width = (short) (rect[rectWidth] = (short) "\53\u0280\226\254\74\106\144\u04d8".charAt(4));
                            short height = (short) (rect[rectHeight] = (short) "\66\66\66\66\66\66\66\66".charAt(4));
                            DamageZones.spawnArea(slot, slotData[base + posXField] + (short) "\ufffc\0\0\24\uffc4\0\uffe2\ufda8".charAt(4) + width / 2,
                                    slotData[base + posYField]
                                    + (short) "\ufff4\ufff4\ufff4\ufff4\uffca\ufff4\ufff4\ufff4".charAt(4)
                                    + height / 2, width, height, 1800, rowOf(slot), 0, 20, 0, false);
                            slotData[base + targetIndexField] = -1;
                            slotData[base + stateField] = 18;
                            slotData[base + timerField] = (short) "\0\0\0\6\0\0\u02d0\14\u010e\22\0\22\0\14\6\0\4\0\22\0\0\0\0\u0708\0\0\0\121\0\0\0\14\0\30\0".charAt(18);
                            BattleEffects.setShake(2, 4, 3);
                        }
                    } else if (state == 18 && slotData[base + timerField] <= 0) {
                        removeSlot(slot);
                    }
                } else if (type == 13) {
                    int row = rowOf(slot);
                    int state = slotData[base + stateField];
                    int ready = slotData[base + wrapField];
                    if (state == 0) {
                        if (findTarget(rowOf(slot), slot, 0) != -1) {
                            slotData[base + stateField] = 12;
                            slotData[base + timerField] = (short) "\0\0\0\0\0\0\0\0\0\0\0\0\0\14\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0".charAt(type);
                            playClip(slot, 377, 1);
                        }
                    } else if (state == 12) {
                        if (slotData[base + timerField] <= 0 && ready > 0) {
                            slotData[base + stateField] = 0;
                            playClip(slot, 378, 0);
                        } else if (slotData[base + timerField]
                                == (short) "\0\0\0\0\0\0\0\0\0\0\0\0\0\6\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0".charAt(type)) {
                            computeBoundsOrClear(slot);
                            DamageZones.spawnArea(slot, rect[rectX], rect[rectY], rect[rectWidth], rect[rectHeight], 28, row,
                                    0, 3, 0, false);
                        }
                    }
                } else if (type == 14) {
                    int row = rowOf(slot);
                    computeBoundsOrClear(slot);
                    int left = rect[rectX];
                    int width = rect[rectWidth];
                    int seenShots = 0;
                    for (int shot = 0; shot < UnitPool.SLOT_COUNT && seenShots < UnitPool.activeCount; shot++) {
                        if (UnitPool.isActive(shot)) {
                            int shotBase = UnitPool.SLOT_SIZE * shot;
                            int shotType = UnitPool.slots[shotBase];
                            if (row == UnitPool.slots[shotBase + UnitPool.rowField]
                                    && UnitPool.slots[shotBase + UnitPool.deflectorField] != slot
                                    && (shotType == 1 || shotType == 0)
                                    && !UnitPool.hasFlag(1, shot)) {
                                UnitPool.loadBounds(shot, false);
                                if (DamageZones.overlap(left, width, UnitPool.bounds[UnitPool.OUT_X],
                                        UnitPool.bounds[UnitPool.OUT_W]) < 0) {
                                    seenShots++;
                                } else {
                                    UnitPool.deflect(shot);
                                    int deflectedBase = shot * UnitPool.SLOT_SIZE;
                                    UnitPool.slots[deflectedBase + UnitPool.deflectorField] = slot;
                                    seenShots++;
                                }
                            } else {
                                seenShots++;
                            }
                        }
                    }
                } else if (type == 9) {
                    int state = slotData[base + stateField];
                    int action = slotData[base + clipIdField];
                    int ready = slotData[base + wrapField];
                    if (state == 3) {
                        if (slotData[base + timerField] <= 0) {
                            boolean release = false;
                            boolean canGrab = true;
                            int target = findTarget(rowOf(slot), slot, 0);
                            int targetType = -1;
                            int targetState = 0;
                            if (target == -1) {
                                release = true;
                            } else {
                                targetType = ActorTable.slots[target * ActorTable.stride];
                                targetState = ActorTable.slots[target * ActorTable.stride + ActorTable.stateField];
                            }
                            if (targetType == 11) {
                                canGrab = false;
                            }
                            if (target != -1 && !ActorTable.hasFlag(3, target) && (ActorTable.isImmune(target)
                                    || targetType == 6 && (targetState == 41 || ActorTable.hasFlag(7, target)))) {
                                release = true;
                            }
                            if (!canGrab) {
                                ActorTable.setState(target, 40, -1, 0, false);
                                slotData[base + stateField] = 5;
                                playClip(slot, 354, 1);
                            } else if (release) {
                                slotData[base + stateField] = 5;
                                playClip(slot, 354, 1);
                            } else {
                                ActorTable.remove(target, true);
                                slotData[base + stateField] = 4;
                                playClip(slot, 352, 0);
                            }
                        }
                    } else if (state == 4) {
                        if (slotData[base + timerField] <= 0 && action == 352 && ready > 0) {
                            slotData[base + stateField] = 6;
                            slotData[base + timerField] = (short) "\0\0\0\6\0\0\u02d0\14\u010e\22\0\22\0\14\6\0\4\0\22\0\0\0\0\u0708\0\0\0\121\0\0\0\14\0\30\0".charAt(6);
                        }
                    } else if (state == 6) {
                        if (slotData[base + timerField] <= 0 && ready > 0) {
                            slotData[base + stateField] = 7;
                            slotData[base + timerField] = (short) "\0\0\0\6\0\0\u02d0\14\u010e\22\0\22\0\14\6\0\4\0\22\0\0\0\0\u0708\0\0\0\121\0\0\0\14\0\30\0".charAt(7);
                            playClip(slot, 351, 1);
                        }
                    } else if (state != 7 && state != 5) {
                        if (state == 1 && findTarget(rowOf(slot), slot, 0) != -1) {
                            slotData[base + stateField] = 3;
                            slotData[base + timerField] = (short) "\0\0\0\6\0\0\u02d0\14\u010e\22\0\22\0\14\6\0\4\0\22\0\0\0\0\u0708\0\0\0\121\0\0\0\14\0\30\0".charAt(3);
                            playClip(slot, 353, 0);
                        }
                    } else if (slotData[base + timerField] <= 0 && ready > 0) {
                        slotData[base + stateField] = 1;
                        slotData[base + timerField] = 0;
                        playClip(slot, 354, 0);
                    }
                } else if (type == 20) {
                    int state = slotData[base + stateField];
                    if (slotData[base + delayField] == -2) {
                        if (state == 19) {
                            if (slotData[base + wrapField] > 0) {
                                slotData[base + stateField] = 20;
                                playClip(slot, 455, 0);
                                slotData[base + cooldownField] = 1;
                            }
                        } else if (state == 20) {
                            if (findTarget(rowOf(slot), slot, 0) == -1) {
                                slotData[base + stateField] = 21;
                                playClip(slot, 457, 1);
                            }
                        } else if (state == 21) {
                            if (slotData[base + wrapField] > 0) {
                                slotData[base + stateField] = 22;
                                playClip(slot, 452, 1);
                            }
                        } else {
                            if (findTarget(rowOf(slot), slot, 0) != -1) {
                                slotData[base + stateField] = 19;
                                playClip(slot, 454, 1);
                            }
                        }
                    }
                } else if (type == 22) {
                    int state;
                    if ((state = slotData[base + stateField]) == 23) {
                        if (slotData[base + timerField] == 0) {
                            playClip(slot, 473, 1);
                            slotData[base + stateField] = 24;
                        }
                        tickIdleEffects(slot, 2);
                    } else if (state == 24) {
                        if (slotData[base + wrapField] > 0) {
                            slotData[base + stateField] = 25;
                            playClip(slot, 472, 0);
                        }
                    } else {
                        tickIdleEffects(slot, 1);
                    }
                } else if (type == 24) {
                    if (slotData[base + stateField] == 26) {
                        if (slotData[base + wrapField] > 0) {
                            enterState(slot, 27, true);
                            playClip(slot, 486, 0);
                        }
                    } else if (slotData[base + stateField] == 27) {
                        short duration = (short) "\0\0\0\6\0\0\u02d0\14\u010e\22\0\22\0\14\6\0\4\0\22\0\0\0\0\u0708\0\0\0\121\0\0\0\14\0\30\0".charAt(27);
                        slotData[base + stageField] = FixedMath.toInt(
                                FixedMath.interpolate(duration, 0, slotData[base + timerField], 0, 196608, 1));
                        if (BinaryUtil.randomInt(3) == 0) {
                            BattleEffects.playGraveEating(slot);
                        }
                        if (slotData[base + timerField] <= 0) {
                            EntityPool.removeAtCell(slotData[base + cellField]);
                            removeSlot(slot);
                        }
                    }
                } else if (type == 25) {
                    if (slotData[base + delayField] == -2) {
                        boolean enemyNear = false;
                        if (ActorTable.activeCount > 0) {
                            computeBounds(slot);
                            int centerX = rect[rectX] + rect[rectWidth] / 2;
                            int centerY = rect[rectY] + rect[rectHeight] / 2;
                            int row = rowOf(slot);
                            int seenEnemies = 0;
                            for (int enemy = 0; enemy < ActorTable.capacity && seenEnemies < ActorTable.activeCount; enemy++) {
                                int enemyBase = ActorTable.stride * enemy;
                                if (ActorTable.isActive(enemy)) {
                                    int rowDelta = ActorTable.slots[enemyBase + ActorTable.rowField] - row;
                                    if (!ActorTable.isDying(enemy) && !ActorTable.hasFlag(12, enemy)) {
                                        if (rowDelta <= 1 && rowDelta >= -1) {
                                            if (DamageZones.inRange(centerX, centerY, 53, enemy)) {
                                                enemyNear = true;
                                                break;
                                            }
                                            seenEnemies++;
                                        } else {
                                            seenEnemies++;
                                        }
                                    } else {
                                        seenEnemies++;
                                    }
                                }
                            }
                        }
                        int state;
                        if ((state = slotData[base + stateField]) == 1) {
                            if (enemyNear) {
                                slotData[base + stateField] = 28;
                                playClip(slot, 498, 1);
                            }
                        } else if (state == 28) {
                            if (slotData[base + wrapField] > 0) {
                                slotData[base + stateField] = 29;
                                playClip(slot, 497, 0);
                            }
                        } else if (state == 29) {
                            if (!enemyNear) {
                                slotData[base + stateField] = 30;
                                playClip(slot, 496, 1);
                            }
                        } else if (state == 30 && slotData[base + wrapField] > 0) {
                            slotData[base + stateField] = 1;
                            playClip(slot, 500, 0);
                        }
                        if (slotData[base + stateField] != 1) {
                            slotData[base + cooldownField] = (short) "\33\uffff\u01ae\33\uffff\33\33\24\uffff\uffff\33\uffff\24\uffff\uffff\uffff\66\66\66\33\33\33\u01ae\33\uffff\33\24\uffff\24\uffff\uffff".charAt(25);
                        }
                    }
                } else if (type == 26) {
                    if (slotData[base + stateField] != 2) {
                        enterState(slot, 2, true);
                    }
                } else if (type == 28) {
                    if (slotData[base + stateField] != 2) {
                        enterState(slot, 2, true);
                        playClip(slot, 514, 1);
                    }
                } else if (type == 1) {
                    slotData[base + timerField]--;
                    int state;
                    if ((state = slotData[base + stateField]) == 32) {
                        int target;
                        if ((target = findTarget(rowOf(slot), slot, 0)) != -1) {
                            slotData[base + targetIndexField] = target;
                            slotData[base + stateField] = 31;
                            slotData[base + timerField] = (short) "\0\0\0\6\0\0\u02d0\14\u010e\22\0\22\0\14\6\0\4\0\22\0\0\0\0\u0708\0\0\0\121\0\0\0\14\0\30\0".charAt(31);
                            playClip(slot, 333, 1);
                        }
                    } else if (state == 31) {
                        slotData[base + stateField] = 33;
                        slotData[base + timerField] = (short) "\0\0\0\6\0\0\u02d0\14\u010e\22\0\22\0\14\6\0\4\0\22\0\0\0\0\u0708\0\0\0\121\0\0\0\14\0\30\0".charAt(31);
                    } else if (state == 33) {
                        if (slotData[base + timerField] <= 0) {
                            slotData[base + timerField] = (short) "\0\0\0\6\0\0\u02d0\14\u010e\22\0\22\0\14\6\0\4\0\22\0\0\0\0\u0708\0\0\0\121\0\0\0\14\0\30\0".charAt(33);
                            slotData[base + stateField] = 34;
                            playClip(slot, 335, 1);
                        }
                    } else if (state == 34 && slotData[base + timerField] <= 0) {
                        ActorTable.remove(slotData[base + targetIndexField], true);
                        slotData[base + targetIndexField] = -1;
                        removeSlot(slot);
                    }
                }
                if (behavior == 1) {
                    int spriteId = -1;
                    short attackClip = -1;
                    if (slotData[base + spriteField] != -1) {
                        spriteId = SpriteLoader.getLayerId(slotData[base + spriteField]);
                        attackClip = (short) "\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\u017d\uffff\uffff\uffff\u019d\u01a3\u01ac\uffff\u01b8\u01bf\uffff\uffff\u01d3\uffff\u01e1\uffff\u01f3\u01f9\uffff\uffff\uffff\uffff\uffff\uffff\uffff".charAt(spriteId);
                    }
                    if (slotData[base + cooldownField] > 0) {
                        slotData[base + cooldownField]--;
                        if (slotData[base + cooldownField] == 0
                                && (short) "\12\uffff\uffff\0\uffff\1\0\uffff\uffff\uffff\0\uffff\uffff\uffff\uffff\uffff\3\4\6\7\11\12\uffff\12\uffff\12\uffff\uffff\uffff\uffff\uffff".charAt(type) != -1) {
                            int row = rowOf(slot);
                            int target = -1;
                            if (type == 19) {
                                // Volley: aim at enemies whose predicted position lies on one of the shot angles.
                                int volleyRow = row;
                                int found;
                                search: {
                                    if (ActorTable.activeCount > 0) {
                                        if (volleyRow == -1) {
                                            volleyRow = rowOf(slot);
                                        }
                                        int mask = getTargetMask(slot, 0);
                                        int speed = UnitPool.scaledSpeed(7, "\372\372\372\0\0\0\0\372\0\372\310\310");
                                        computeBounds(slot);
                                        int centerX = rect[rectX] + rect[rectWidth] / 2 << 12;
                                        int centerY = rect[rectY] + rect[rectHeight] / 2 << 12;
                                        int seenEnemies = 0;
                                        int rangeLimit = LevelSetup.getLawnX(ScreenLayout.get(2, 5)) + 430;
                                        for (int enemy = 0; enemy < ActorTable.capacity && seenEnemies < ActorTable.activeCount; enemy++) {
                                            if (ActorTable.isActive(enemy)) {
                                                int enemyBase = ActorTable.stride * enemy;
                                                if (ActorTable.slots[enemyBase + ActorTable.stateField] != 38
                                                        && ActorTable.matchesMask(enemy, mask)) {
                                                    int enemyRow = ActorTable.slots[enemyBase + ActorTable.rowField];
                                                    ActorTable.loadBounds(enemy);
                                                    if (ActorTable.bounds[0] <= rangeLimit) {
                                                        if (enemyRow == volleyRow && rect[rectX]
                                                                > ActorTable.bounds[0] + ActorTable.bounds[ActorTable.widthIndex]) {
                                                            found = enemy;
                                                            break search;
                                                        }
                                                        int enemyCenterY = ActorTable.bounds[ActorTable.yIndex]
                                                                + ActorTable.bounds[ActorTable.heightIndex] / 2 << 12;
                                                        int dx = (ActorTable.bounds[0] + ActorTable.bounds[ActorTable.widthIndex] / 2 << 12)
                                                                - centerX;
                                                        int dy = enemyCenterY - centerY;
                                                        int predictedX = ActorTable.predictX(enemy,
                                                                FixedMath.toInt(FixedMath.div(Vec.length(dx, dy), speed)));
                                                        if (centerX < predictedX + (ActorTable.bounds[ActorTable.widthIndex] << 12)
                                                                && centerX > predictedX) {
                                                            found = enemy;
                                                            break search;
                                                        }
                                                        int angle = FixedMath.toInt(FixedMath.toDegrees(FixedMath.atan2(dy,
                                                                predictedX + (ActorTable.bounds[ActorTable.widthIndex] << 12) / 2
                                                                        - centerX)));
                                                        if (Math.abs(enemyRow - volleyRow) < 2) {
                                                            if (angle >= 20 && angle <= 40) {
                                                                found = enemy;
                                                                break search;
                                                            }
                                                            if (angle <= -25 && angle >= -45) {
                                                                found = enemy;
                                                                break search;
                                                            }
                                                        } else {
                                                            if (angle >= 25 && angle <= 35) {
                                                                found = enemy;
                                                                break search;
                                                            }
                                                            if (angle <= -28 && angle >= -38) {
                                                                found = enemy;
                                                                break search;
                                                            }
                                                        }
                                                    }
                                                }
                                                seenEnemies++;
                                            }
                                        }
                                    }
                                    found = -1;
                                }
                                target = found;
                            } else if (type == 20) {
                                if (slotData[base + stateField] == 20) {
                                    target = findTarget(row, slot, 0);
                                } else if (slotData[base + stateField] == 22) {
                                    target = findTarget(row, slot, 1);
                                }
                            } else if ((target = findTarget(row, slot, 0)) == -1 && GameFlow.stage == 49) {
                                if (ActorTable.slots[ActorTable.stateField] >= 91) {
                                    target = 0;
                                }
                            }
                            if (type == 10) {
                                if (target == -1 && Lanes.exists(row - 1)) {
                                    target = findTarget(row - 1, slot, 0);
                                }
                                if (target == -1 && Lanes.exists(row + 1)) {
                                    target = findTarget(row + 1, slot, 0);
                                }
                            }
                            if (target != -1) {
                                short burst = (short) "\1\1\1\1\1\1\1\1\1\1\3\1\1\1\1\1\1\1\1\5\1\1\1\1\1\1\1\1\1\1\1".charAt(type);
                                slotData[base + delayField] = (short) "\6\0\0\6\0\6\6\0\0\0\6\0\0\0\0\0\12\12\12\6\6\6\0\10\0\6\0\0\0\0\0".charAt(type);
                                if (type == 20) {
                                    if (slotData[base + stateField] == 20) {
                                        playClip(slot, 456, 1);
                                    } else if (slotData[base + stateField] == 22) {
                                        playClip(slot, 453, 1);
                                    }
                                } else {
                                    playClip(slot, attackClip, 1);
                                }
                                if (type != 10 && type != 19) {
                                    slotData[base + chargesField]--;
                                } else {
                                    slotData[base + chargesField] -= burst;
                                }
                                if (slotData[base + chargesField] > 0) {
                                    slotData[base + cooldownField] = Math.max((short) "\0\0\0\0\0\0\5\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0".charAt(type),
                                            (short) "\6\0\0\6\0\6\6\0\0\0\6\0\0\0\0\0\12\12\12\6\6\6\0\10\0\6\0\0\0\0\0".charAt(type));
                                } else if (burst > 1) {
                                    int rest = (short) "\33\uffff\u01ae\33\uffff\33\33\24\uffff\uffff\33\uffff\24\uffff\uffff\uffff\66\66\66\33\33\33\u01ae\33\uffff\33\24\uffff\24\uffff\uffff".charAt(type) - (burst - 1)
                                            * (short) "\0\0\0\0\0\0\5\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0".charAt(type);
                                    slotData[base + cooldownField] = rest;
                                    slotData[base + chargesField] = (short) "\1\1\1\1\1\1\2\1\1\1\3\1\1\1\1\1\1\1\1\5\1\1\1\1\1\1\1\1\1\1\1".charAt(type);
                                } else {
                                    slotData[base + cooldownField] = (short) "\33\uffff\u01ae\33\uffff\33\33\24\uffff\uffff\33\uffff\24\uffff\uffff\uffff\66\66\66\33\33\33\u01ae\33\uffff\33\24\uffff\24\uffff\uffff".charAt(type);
                                    int spread = Math.max(BinaryUtil.twentyPercent((short) "\33\uffff\u01ae\33\uffff\33\33\24\uffff\uffff\33\uffff\24\uffff\uffff\uffff\66\66\66\33\33\33\u01ae\33\uffff\33\24\uffff\24\uffff\uffff".charAt(type), 20), 2);
                                    slotData[base + cooldownField] -= BinaryUtil.randomInt(spread);
                                    slotData[base + chargesField] = (short) "\1\1\1\1\1\1\2\1\1\1\3\1\1\1\1\1\1\1\1\5\1\1\1\1\1\1\1\1\1\1\1".charAt(type);
                                }
                                if (type == 23) {
                                    slotData[base + stageField] = (short) "\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\4\0\0\0\0\0\0\0".charAt(type);
                                }
                            } else {
                                slotData[base + cooldownField] = 1;
                            }
                        }
                    }
                    if (slotData[base + delayField] != -2) {
                        slotData[base + delayField]--;
                        if (type == 23 && slotData[base + stageField] > 0) {
                            slotData[base + stageField]--;
                            if (slotData[base + stageField] == 0) {
                                BattleEffects.playCharge(slot);
                            }
                        }
                        if (slotData[base + delayField] <= 0) {
                            short shotType;
                            if ((shotType = (short) "\12\uffff\uffff\0\uffff\1\0\uffff\uffff\uffff\0\uffff\uffff\uffff\uffff\uffff\3\4\6\7\11\12\uffff\12\uffff\12\uffff\uffff\uffff\uffff\uffff".charAt(type)) != -1) {
                                int row = rowOf(slot);
                                int target = -1;
                                int mode = 0;
                                if (type == 20) {
                                    if (slotData[base + stateField] == 20) {
                                        target = findTarget(row, slot, 0);
                                    } else if (slotData[base + stateField] == 22) {
                                        mode = 1;
                                        target = findTarget(row, slot, 1);
                                    }
                                } else if ((target = findTarget(row, slot, 0)) == -1 && GameFlow.stage == 49) {
                                    if (ActorTable.slots[ActorTable.stateField] >= 91) {
                                        target = 0;
                                    }
                                }
                                if (type == 10) {
                                    if (target == -1 && Lanes.exists(row - 1)) {
                                        target = findTarget(row - 1, slot, mode);
                                    }
                                    if (target == -1 && Lanes.exists(row + 1)) {
                                        target = findTarget(row + 1, slot, mode);
                                    }
                                }
                                if (type == 19) {
                                    // Fans out five shots: back, up, down and two diagonals.
                                    computeBounds(slot);
                                    UnitPool.loadOffsets(7);
                                    int halfWidth = MainCanvas.getSpriteWidth("\u0167\u017a\u0121\u0122\u0123\u0124\u0127\u0125\u012a\u012b\u012c\u012c".charAt(7)) / 2;
                                    int halfHeight = MainCanvas.getSpriteHeight("\u0167\u017a\u0121\u0122\u0123\u0124\u0127\u0125\u012a\u012b\u012c\u012c".charAt(7)) / 2;
                                    int startX = rect[rectX] + rect[rectWidth] / 2 - halfWidth + UnitPool.offsets[UnitPool.IDX_X];
                                    int startY = rect[rectY] + rect[rectHeight] / 2 - halfHeight
                                            + UnitPool.offsets[UnitPool.IDX_Y];
                                    int speed = UnitPool.scaledSpeed(7, "\372\372\372\0\0\0\0\372\0\372\310\310");
                                    int angle;
                                    int diagonalX = FixedMath.mul(FixedMath.cos(angle = FixedMath.fromDegrees(122880)), speed);
                                    int diagonalY = FixedMath.mul(FixedMath.sin(angle), speed);
                                    for (int shot = 0; shot < 5; shot++) {
                                        int spawned = UnitPool.spawn(7, startX, startY, LevelSetup.laneCount - 1, slot, 0, 0);
                                        int shotBase = UnitPool.SLOT_SIZE * spawned;
                                        switch (shot) {
                                            case 0:
                                                UnitPool.slots[shotBase + UnitPool.deltaXField] = -speed;
                                                UnitPool.slots[shotBase + UnitPool.deltaYField] = 0;
                                                break;
                                            case 1:
                                                UnitPool.slots[shotBase + UnitPool.deltaXField] = 0;
                                                UnitPool.slots[shotBase + UnitPool.deltaYField] = -speed;
                                                break;
                                            case 2:
                                                UnitPool.slots[shotBase + UnitPool.deltaXField] = 0;
                                                UnitPool.slots[shotBase + UnitPool.deltaYField] = speed;
                                                break;
                                            case 3:
                                                UnitPool.slots[shotBase + UnitPool.deltaXField] = diagonalX;
                                                UnitPool.slots[shotBase + UnitPool.deltaYField] = -diagonalY;
                                                break;
                                            case 4:
                                                UnitPool.slots[shotBase + UnitPool.deltaXField] = diagonalX;
                                                UnitPool.slots[shotBase + UnitPool.deltaYField] = diagonalY;
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                } else if (target != -1) {
                                    if (type == 10) {
                                        fireProjectile(slot, -1, type, 0, mode);
                                        if (row > 0) {
                                            fireProjectile(slot, row - 1, type, 1, mode);
                                        }
                                        if (row < LevelSetup.laneCount - 1) {
                                            fireProjectile(slot, row + 1, type, 1, mode);
                                        }
                                    } else if (type == 23) {
                                        computeBoundsOrClear(slot);
                                        int hitCount;
                                        if ((hitCount = DamageZones.spawnArea(slot, rect[rectX], rect[rectY], rect[rectWidth],
                                                rect[rectHeight], 20, row, 0, 4, 0, false)) > 0) {
                                            BattleEffects.playAreaHits(hitCount, DamageZones.hits);
                                        }
                                    } else if (shotType != 3 && shotType != 4 && shotType != 6) {
                                        fireProjectile(slot, -1, type, 0, mode);
                                    } else {
                                        // Lobbed shot: velocities chosen so it lands on the target's predicted position.
                                        if (shotType == 4 && BinaryUtil.randomInt(4) == 0) {
                                            shotType = 5;
                                        }
                                        int shooterRow = rowOf(slot);
                                        UnitPool.loadOffsets(shotType);
                                        loadStats(slotData[base]);
                                        int startX = slotData[base + posXField] + UnitPool.offsets[UnitPool.IDX_X] + stats[muzzleDx] << 12;
                                        int startY = slotData[base + posYField] + UnitPool.offsets[UnitPool.IDX_Y]
                                                + stats[muzzleDy] << 12;
                                        ActorTable.loadBounds(target);
                                        int aimX = ActorTable.predictX(target, 72);
                                        int aimY = ActorTable.bounds[ActorTable.yIndex] << 12;
                                        int distX = Math.abs(startX - aimX);
                                        int distY = Math.abs(startY - aimY);
                                        int velX = FixedMath.div(distX, UnitPool.lobTicks);
                                        int velY = FixedMath.div(distY, UnitPool.lobTicks) + UnitPool.lobVelY;
                                        int spawned = UnitPool.spawn(shotType, FixedMath.toInt(startX),
                                                FixedMath.toInt(startY), shooterRow, slot, 2, mode);
                                        int shotBase = UnitPool.SLOT_SIZE * spawned;
                                        UnitPool.slots[shotBase + UnitPool.deltaXField] = velX;
                                        UnitPool.slots[shotBase + UnitPool.deltaYField] = velY;
                                    }
                                }
                            }
                            slotData[base + delayField] = -2;
                        }
                    }
                    if (attackClip != -1 && slotData[base + clipIdField] == attackClip && slotData[base + wrapField] > 0) {
                        playClip(slot, (short) "\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\u014e\u0157\u0162\u016c\u0176\u017a\u017c\u0189\u0190\u0197\u019c\u01a2\u01ab\u01b2\u01b7\u01be\u01c2\u01c4\u01d2\u01d7\u01e0\u01e6\u01f4\u01f8\u01fc\u0201\u0207\u020a\u0218\u021a\u0226".charAt(spriteId), 0);
                    }
                } else if (behavior == 0 && type != 22) {
                    tickIdleEffects(slot, (short) "\uffff\uffff\1\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\1\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff".charAt(type));
                } else if (behavior == 2) {
                    onTimerExpired(slot, false);
                }
                if (!stunned) {
                    if (slotData[base + spriteField] != -1) {
                        if (slotData[base + fpsField] != 0) {
                            SpriteLoader.playState[0] = slotData[base + spriteField];
                            SpriteLoader.playState[1] = slotData[base + clipField];
                            SpriteLoader.playState[2] = slotData[base + partField];
                            SpriteLoader.playState[3] = slotData[base + frameTimeField];
                            SpriteLoader.playState[4] = slotData[base + frameClockField];
                            SpriteLoader.playState[6] = slotData[base + loopField];
                            SpriteLoader.playState[5] = slotData[base + wrapField];
                            boolean finished = false;
                            if (!hasFlag(0, slot)) {
                                finished = SpriteLoader.stepFrame(SpriteLoader.playState);
                            }
                            slotData[base + clipField] = SpriteLoader.playState[1];
                            slotData[base + frameTimeField] = SpriteLoader.playState[3];
                            slotData[base + frameClockField] = SpriteLoader.playState[4];
                            slotData[base + wrapField] = SpriteLoader.playState[5];
                            if (finished && slotData[base + loopField] == 1 && !hasFlag(0, slot)) {
                                setFlag(0, slot);
                            } else if (hasFlag(0, slot)) {
                                slotData[base + countdownField] = Math.max(0, slotData[base + countdownField] - 1);
                            }
                        }
                    }
                }
                seen++;
            }
        }
    }

    private static void tickIdleEffects(int slot, int effect) {
        int base = slot * STRIDE;
        int type = slotData[base];
        boolean emitted = false;
        if (!LevelSetup.stageAdvanced && slotData[base + cooldownField] > 0) {
            slotData[base + cooldownField]--;
            if (slotData[base + cooldownField] == 0 && effect != -1) {
                SpriteTable.spawn(effect, slotData[base + posXField] + (short) "\0\0\4\0".charAt(effect),
                        slotData[base + posYField] + (short) "\0\ufff6\ufffa\0".charAt(effect),
                        slotData[base + posYField] + (short) "\0\36\36\0".charAt(effect), -1, -1);
                slotData[base + cooldownField] = (short) "\33\uffff\u01ae\33\uffff\33\33\24\uffff\uffff\33\uffff\24\uffff\uffff\uffff\66\66\66\33\33\33\u01ae\33\uffff\33\24\uffff\24\uffff\uffff".charAt(type);
                emitted = true;
            }
        }
        if (type == 2) {
            slotData[base + stageField]--;
            int stage = slotData[base + stageField];
            if (!emitted) {
                if (hasFlag(2, slot)) {
                    if (stage == 17) {
                        hideLayer(slot, 347);
                        hideLayer(slot, 348);
                        hideLayer(slot, 350);
                        showLayer(slot, 349);
                        return;
                    }
                    if (stage == 11) {
                        hideLayer(slot, 347);
                        hideLayer(slot, 349);
                        hideLayer(slot, 350);
                        showLayer(slot, 348);
                        return;
                    }
                    if (stage == 5) {
                        hideLayer(slot, 348);
                        hideLayer(slot, 349);
                        hideLayer(slot, 350);
                        showLayer(slot, 347);
                        clearFlag(2, slot);
                        slotData[base + stageField] = slotData[base + cooldownField];
                        return;
                    }
                } else if (!LevelSetup.stageAdvanced) {
                    if (stage == 17) {
                        hideLayer(slot, 347);
                        hideLayer(slot, 349);
                        hideLayer(slot, 350);
                        showLayer(slot, 348);
                        return;
                    }
                    if (stage == 11) {
                        hideLayer(slot, 347);
                        hideLayer(slot, 348);
                        hideLayer(slot, 350);
                        showLayer(slot, 349);
                        return;
                    }
                    if (stage == 5) {
                        hideLayer(slot, 347);
                        hideLayer(slot, 348);
                        hideLayer(slot, 349);
                        showLayer(slot, 350);
                    }
                }
                return;
            }
            setFlag(2, slot);
            slotData[base + stageField] = 24;
        } else if (type == 22) {
            slotData[base + stageField]--;
            int stage = slotData[base + stageField];
            if (emitted) {
                setFlag(2, slot);
                slotData[base + stageField] = 27;
                return;
            }
            if (hasFlag(2, slot)) {
                if (stage == 17) {
                    hideLayer(slot, 477);
                    hideLayer(slot, 479);
                    showLayer(slot, 478);
                    return;
                }
                if (stage == 8) {
                    hideLayer(slot, 478);
                    hideLayer(slot, 479);
                    showLayer(slot, 477);
                    clearFlag(2, slot);
                    slotData[base + stageField] = slotData[base + cooldownField];
                    return;
                }
            } else {
                if (stage == 17) {
                    hideLayer(slot, 477);
                    hideLayer(slot, 479);
                    showLayer(slot, 478);
                    return;
                }
                if (stage == 8) {
                    hideLayer(slot, 477);
                    hideLayer(slot, 478);
                    showLayer(slot, 479);
                }
            }
        }
    }

    private static void onTimerExpired(int slot, boolean force) {
        int base = slot * STRIDE;
        int type = slotData[base];
        if (slotData[base + cooldownField] > 0 || force) {
            slotData[base + cooldownField]--;
            if (slotData[base + cooldownField] == 0 || force) {
                computeBounds(slot);
                int centerX = rect[rectX] + rect[rectWidth] / 2;
                int centerY = rect[rectY] + rect[rectHeight] / 2;
                int row = rowOf(slot);
                int mask = getTargetMask(slot, 0);
                if (type == 7) {
                    DamageZones.spawnArea(slot, centerX - 59, centerY - 59, 118, 118, 1800, row, 1, 20, mask, true);
                    DamageZones.hitArea(slot, centerX - 59, centerY - 59, 118, 118, row, 1);
                    BattleEffects.playBombBlast(slot);
                    removeSlot(slot);
                    return;
                }
                if (type == 12) {
                    BoardController.selectRow(row, 0);
                    int left = BoardController.layout[BoardController.indexX];
                    int top = BoardController.layout[BoardController.indexY];
                    int height = BoardController.layout[BoardController.indexHeight];
                    DamageZones.spawnArea(slot, left, top, 430, height, 1800, row, 0, 20, mask, true);
                    DamageZones.hitArea(slot, left, top, 430, height, row, 0);
                    BattleEffects.playLaneFire(slot);
                    removeSlot(slot);
                    return;
                }
                if (type == 26) {
                    for (int enemy = 0; enemy < ActorTable.capacity && 0 < ActorTable.activeCount; enemy++) {
                        if (ActorTable.isActive(enemy)) {
                            int enemyBase = ActorTable.stride * enemy;
                            int enemyType;
                            if ((enemyType = ActorTable.slots[enemyBase]) == 21) {
                                ActorTable.remove(enemy, false);
                            } else if (enemyType != 22) {
                                ActorTable.freeze(enemy);
                            }
                        }
                    }
                    LevelSetup.burstDelay = 54;
                    BattleEffects.playFreeze(slot);
                    removeSlot(slot);
                    return;
                }
                if (type == 28) {
                    DamageZones.spawnArea(slot, centerX - 127, centerY - 127, 254, 254, 1800, row, 3, 20, mask, true);
                    BattleEffects.playBigBlast(slot);
                    EntityPool.addEntity(2, slotData[base + cellField], 0, 3240);
                    int cell = slotData[slot * STRIDE + cellField];
                    for (int other = 0; other < SLOT_COUNT && 0 < activeCount; other++) {
                        if (other != slot && isActive(other) && slotData[other * STRIDE + cellField] == cell) {
                            removeSlot(other);
                        }
                    }
                    removeSlot(slot);
                    return;
                }
                if (type == 30) {
                    removeSlot(slot);
                }
            }
        }
    }

    static void removeSlot(int slot) {
        int base = slot * STRIDE;
        int type = slotData[base];
        if (slotData[base + linkField] != -1) {
            EntityPool.removeAtCell(slotData[base + linkField]);
        }
        if (type != -1) {
            int tile;
            if (type == 24 && (tile = EntityPool.indexOf(slotData[base + cellField])) != -1) {
                EntityPool.slots[tile * EntityPool.stride + EntityPool.ownerId] = -1;
            }
            slotData[slot * STRIDE] = -1;
            activeCount--;
        }
    }

    private static int fireProjectile(int slot, int row, int type, int arc, int mode) {
        int base = slot * STRIDE;
        char shotType = "\12\uffff\uffff\0\uffff\1\0\uffff\uffff\uffff\0\uffff\uffff\uffff\uffff\uffff\3\4\6\7\11\12\uffff\12\uffff\12\uffff\uffff\uffff\uffff\uffff".charAt(type);
        int ownRow = rowOf(slot);
        loadStats(slotData[base]);
        if (type == 20 && slotData[base + stateField] == 20) {
            stats[muzzleDy] += 2;
        }
        if (slotData[base] == 21) {
            UnitPool.loadOffsets(11);
        } else {
            UnitPool.loadOffsets(shotType);
        }
        int startX = slotData[base + posXField] + UnitPool.offsets[UnitPool.IDX_X] + stats[muzzleDx];
        int startY = slotData[base + posYField] + UnitPool.offsets[UnitPool.IDX_Y] + stats[muzzleDy];
        if (slotData[base + stateField] == 20) {
            startY -= 30;
        }
        if (row == -1) {
            row = ownRow;
        }
        return UnitPool.spawn(shotType, startX, startY, row, slot, arc, mode);
    }

    // Each row holds nine cells.
    static int rowOf(int slot) {
        return slotData[slot * STRIDE + cellField] / 9;
    }

    static boolean computeBounds(int slot) {
        int base = slot * STRIDE;
        short shape;
        if ((shape = (short) "\2\0\0\1\0\1\1\0\0\5\1\6\0\0\0\0\1\1\1\0\1\2\0\3\0\7\0\0\0\0\0".charAt(slotData[base])) == -1) {
            return false;
        }
        rect[rectX] = slotData[base + posXField]
                + (short) "\ufffc\0\0\24\uffc4\0\uffe2\ufda8".charAt(shape);
        rect[rectY] = slotData[base + posYField]
                + (short) "\ufff4\ufff4\ufff4\ufff4\uffca\ufff4\ufff4\ufff4".charAt(shape);
        rect[rectWidth] = (short) "\53\u0280\226\254\74\106\144\u04d8".charAt(shape);
        rect[rectHeight] = (short) "\66\66\66\66\66\66\66\66".charAt(shape);
        return true;
    }

    private static boolean computeBoundsOrClear(int slot) {
        int base = slot * STRIDE;
        short shape;
        if ((shape = (short) "\2\0\0\1\0\1\1\0\0\5\1\6\0\0\0\0\1\1\1\0\1\2\0\3\0\7\0\0\0\0\0".charAt(slotData[base])) == -1) {
            BinaryUtil.fillInts(rect, 0);
            return false;
        }
        rect[rectX] = slotData[base + posXField] + (short) "\ufffc\0\0\24\uffc4\0\uffe2\ufda8".charAt(shape);
        rect[rectY] = slotData[base + posYField] + (short) "\ufff4\ufff4\ufff4\ufff4\uffca\ufff4\ufff4\ufff4".charAt(shape);
        rect[rectWidth] = (short) "\53\u0280\226\254\74\106\144\u04d8".charAt(shape);
        rect[rectHeight] = (short) "\66\66\66\66\66\66\66\66".charAt(shape);
        return true;
    }

    // Picks the enemy in the given row that is furthest along (smallest x) among those in reach.
    private static int findTarget(int row, int slot, int mode) {
        if (ActorTable.activeCount <= 0) {
            return -1;
        }
        int base = slot * STRIDE;
        int type = slotData[base];
        short reach = (short) "\1\0\0\1\0\1\1\0\2\0\1\0\0\0\0\0\1\1\1\0\1\1\0\1\0\1\0\0\0\0\0".charAt(type);
        int mask = getTargetMask(slot, mode);
        if (row == -1) {
            row = rowOf(slot);
        }
        computeBoundsOrClear(slot);
        int seenEnemies = 0;
        int best = -1;
        int bestScore = -1;
        int rangeLimit = LevelSetup.getLawnX(ScreenLayout.get(2, 5)) + 430;
        for (int enemy = 0; enemy < ActorTable.capacity && seenEnemies < ActorTable.activeCount; enemy++) {
            if (ActorTable.isActive(enemy)) {
                int enemyBase = ActorTable.stride * enemy;
                check: {
                    int enemyState;
                    if ((enemyState = ActorTable.slots[enemyBase + ActorTable.stateField]) != 38) {
                        int enemyRow = ActorTable.slots[enemyBase + ActorTable.rowField];
                        int enemyType = ActorTable.slots[enemyBase];
                        boolean allowed = true;
                        if (enemyType == 20) {
                            allowed = enemyState == 91 || enemyState == 92 || enemyState == 93 || enemyState == 94 || enemyState == 95;
                        } else if (enemyType != 21 && enemyType != 22) {
                            if (enemyType == 16 && type == 11) {
                                allowed = false;
                            }
                        } else if (type == 16 || type == 17 || type == 18) {
                            allowed = false;
                        }
                        if (enemyRow == row && allowed && ActorTable.matchesMask(enemy, mask)) {
                            ActorTable.loadBounds(enemy);
                            if (type == 9) {
                                int width = rect[rectWidth];
                                if (ActorTable.hasFlag(2, enemy)) {
                                    width += BoardController.getCellWidth();
                                }
                                if (DamageZones.overlap(ActorTable.bounds[0], ActorTable.bounds[ActorTable.widthIndex], rect[rectX],
                                        width) < 0) {
                                    break check;
                                }
                            } else if (type == 11) {
                                int width = rect[rectWidth];
                                if (enemyState == 41 || enemyState == 78) {
                                    continue;
                                }
                                if (ActorTable.hasFlag(2, enemy)) {
                                    width += BoardController.getCellWidth();
                                }
                                if (DamageZones.overlap(ActorTable.bounds[0], ActorTable.bounds[ActorTable.widthIndex], rect[rectX],
                                        width) < 0 || !ActorTable.hasFlag(4, enemy)) {
                                    seenEnemies++;
                                    continue;
                                }
                                if (enemy == slotData[base + targetIndexField]) {
                                    return enemy;
                                }
                            } else if (type == 1) {
                                if (!ActorTable.hasFlag(4, enemy) || !ActorTable.hasFlag(15, enemy)) {
                                    seenEnemies++;
                                    continue;
                                }
                                if (DamageZones.overlap(ActorTable.bounds[0], ActorTable.bounds[ActorTable.widthIndex], rect[rectX],
                                        rect[rectWidth]) < 0) {
                                    break check;
                                }
                            } else {
                                if (reach == 2
                                        ? type == 8 && !ActorTable.hasFlag(4, enemy)
                                        || DamageZones.overlap(ActorTable.bounds[0], ActorTable.bounds[ActorTable.widthIndex],
                                                rect[rectX], rect[rectWidth]) < 0
                                        : reach == 1 && ActorTable.bounds[0] > rangeLimit
                                        || DamageZones.overlap(ActorTable.bounds[0], ActorTable.bounds[ActorTable.widthIndex],
                                                rect[rectX], rect[rectWidth]) < 0) {
                                    break check;
                                }
                            }
                            int score;
                            if ((score = rangeLimit - ActorTable.bounds[0]) > bestScore) {
                                bestScore = score;
                                best = enemy;
                            }
                        }
                    }
                }
                seenEnemies++;
            }
        }
        return best;
    }

    static void applyDamage(int slot, int amount) {
        int base = slot * STRIDE;
        slotData[base + healthField] -= amount;
        slotData[base + stunField] = 9;
        int type = slotData[base];
        if (slotData[base + healthField] <= 0) {
            if ((short) "\1\0\0\1\0\1\1\2\2\0\1\0\2\0\0\0\1\1\1\1\1\1\0\1\0\1\2\0\2\0\2".charAt(type) == 2) {
                if (type == 8) {
                    if (slotData[base + stateField] == 9 || slotData[base + stateField] == 10) {
                        onTimerExpired(slot, true);
                    }
                } else {
                    onTimerExpired(slot, true);
                }
            }
            removeSlot(slot);
            return;
        }
        if (slotData[base] == 4 || slotData[base] == 15) {
            int remaining = slotData[base + healthField];
            int action = slotData[base + clipIdField];
            if (type == 4) {
                if (remaining < (short) "\u012c\u012c\u012c\u012c\u0fa0\u012c\u012c\u012c\u012c\u012c\u012c\u012c\u012c\u012c\u012c\u1f40\u012c\u012c\u012c\u012c\u012c\u012c\u012c\u012c\u012c\u012c\u012c\u012c\u012c\u012c\u012c".charAt(type) / 3 && action == 389) {
                    playClip(slot, 388, 0);
                    return;
                }
                if (remaining < ((short) "\u012c\u012c\u012c\u012c\u0fa0\u012c\u012c\u012c\u012c\u012c\u012c\u012c\u012c\u012c\u012c\u1f40\u012c\u012c\u012c\u012c\u012c\u012c\u012c\u012c\u012c\u012c\u012c\u012c\u012c\u012c\u012c".charAt(type) << 1) / 3 && action == 393) {
                    playClip(slot, 389, 0);
                    return;
                }
            } else if (type == 15) {
                if (remaining < (short) "\u012c\u012c\u012c\u012c\u0fa0\u012c\u012c\u012c\u012c\u012c\u012c\u012c\u012c\u012c\u012c\u1f40\u012c\u012c\u012c\u012c\u012c\u012c\u012c\u012c\u012c\u012c\u012c\u012c\u012c\u012c\u012c".charAt(type) / 3 && action == 398) {
                    playClip(slot, 399, 0);
                    return;
                }
                if (remaining < ((short) "\u012c\u012c\u012c\u012c\u0fa0\u012c\u012c\u012c\u012c\u012c\u012c\u012c\u012c\u012c\u012c\u1f40\u012c\u012c\u012c\u012c\u012c\u012c\u012c\u012c\u012c\u012c\u012c\u012c\u012c\u012c\u012c".charAt(type) << 1) / 3 && action == 400) {
                    playClip(slot, 398, 0);
                }
            }
        }
    }

    static int countOfType(int type) {
        int seen = 0;
        int count = 0;
        for (int slot = 0; slot < SLOT_COUNT && seen < activeCount; slot++) {
            if (isActive(slot)) {
                if (slotData[slot * STRIDE] == type) {
                    count++;
                }
                seen++;
            }
        }
        return count;
    }

    static void releaseSlot(int slot) {
        int base = slot * STRIDE;
        int type = slotData[base];
        int state = slotData[base + stateField];
        short behavior = (short) "\1\0\0\1\0\1\1\2\2\0\1\0\2\0\0\0\1\1\1\1\1\1\0\1\0\1\2\0\2\0\2".charAt(type);
        if (type == 8) {
            if (state != 9 && state != 10) {
                removeSlot(slot);
                return;
            }
            onTimerExpired(slot, true);
            return;
        }
        if (behavior == 2) {
            onTimerExpired(slot, true);
            return;
        }
        if (type == 11 && state != 0) {
            return;
        }
        removeSlot(slot);
    }

    static int getTargetMask(int slot, int mode) {
        int base = slot * STRIDE;
        int type;
        if ((type = slotData[base]) == 20) {
            if (mode == 1) {
                return 1;
            }
            return 2;
        }
        if (type != 7 && type != 12 && type != 28) {
            if (type != 18 && type != 16 && type != 17) {
                if (type == 8) {
                    return 37;
                }
                if (type == 11) {
                    return 5;
                }
                if (type != 21 && type != 23 && type != 9) {
                    if (type == 1) {
                        return 4;
                    }
                    return 1;
                }
                return 1;
            }
            return 5;
        }
        return 63;
    }

    static int countEmptyPots(int type) {
        int seen = 0;
        int count = 0;
        for (int slot = 0; slot < SLOT_COUNT && seen < activeCount; slot++) {
            if (isActive(slot)) {
                int base = STRIDE * slot;
                collectCell(slotData[base + cellField]);
                if (typeByRole[roleBase] == 30 && typeByRole[rolePlant] == -1) {
                    count++;
                }
                seen++;
            }
        }
        return count;
    }
}
