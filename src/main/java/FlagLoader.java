public final class FlagLoader implements Updatable {

    static int lastIndex;
    static int lastCount;



    static void waitForSync() {
        TypewriterText.start("", "", false, 5000L);
    }

    static void applyState(boolean reset) {
        if (reset) {
            SpriteLoader.resetState();
        }
        if (!BoardScreen.dirty) {
            if (GameFlow.stage >= 40) {
                SpriteLoader.markFlag(48, 53);
            }
            if (BoardScreen.slotCount > 0) {
                for (int i = 0; i < 7 && 0 < BoardScreen.slotCount; ++i) {
                    if (!BoardScreen.isSlotUsed(i)) continue;
                    int base = i * BoardScreen.slotStride;
                    short code;
                    if ((code = (short)"".charAt(BoardScreen.slots[base + BoardScreen.cardField])) == 48 || code < 0) continue;
                    SpriteLoader.markFlag(code, "".charAt(BoardScreen.slots[base + BoardScreen.cardField]));
                }
            } else {
                short code;
                for (int i = 0; i < BoardScreen.deck.length && BoardScreen.deck[i] != -1; ++i) {
                    if ((code = (short)"".charAt(BoardScreen.deck[i])) < 0) continue;
                    SpriteLoader.markFlag(code, "".charAt(BoardScreen.deck[i]));
                }
            }
            BoardScreen.dirty = true;
        }
    }

    public static void initFlags() {
        FlagLoader.initBaseFlags();
        FlagLoader.setFlagsFromText("", true);
        FlagLoader.setFlagsFromText("", true);
        FlagLoader.setFlagsFromText("", true);
        FlagLoader.setFlagsFromText("", true);
        FlagLoader.setFlagsFromText("", true);
        FlagLoader.setFlagsFromText("", true);
        FlagLoader.setFlagsFromText("", true);
        FlagLoader.setFlag(153, true);
        FlagLoader.setFlag(402, true);
        if (!LevelSetup.flagD && BoardScreen.getDeckCount() > SlotTable3.slotLimit) {
            FlagLoader.setFlagsFromText("", true);
        }
        if (FlagLoader.hasEntry(3) || FlagLoader.hasEntry(5)) {
            FlagLoader.setFlagsFromText("", true);
            FlagLoader.setFlag(359, true);
            FlagLoader.setFlag(378, true);
        }
        if (FlagLoader.hasEntry(6)) {
            FlagLoader.setFlagsFromText("", true);
            FlagLoader.setFlag(285, true);
            FlagLoader.setFlag(400, true);
        }
        if (FlagLoader.hasEntry(0)) {
            FlagLoader.setFlagsFromText("", true);
        }
        if (FlagLoader.hasEntry(1)) {
            FlagLoader.setFlagsFromText("", true);
        }
        if (FlagLoader.hasEntry(2)) {
            FlagLoader.setFlagsFromText("", true);
        }
        if (FlagLoader.hasEntry(4)) {
            FlagLoader.setFlagsFromText("", true);
        }
        if (FlagLoader.hasEntry(9)) {
            FlagLoader.setFlagsFromText("", true);
        }
        if (FlagLoader.hasEntry(7)) {
            FlagLoader.setFlagsFromText("", true);
            FlagLoader.setFlagsFromText("", true);
            FlagLoader.setFlagsFromText("", true);
        }
        if (FlagLoader.hasEntry(12)) {
            FlagLoader.setFlag(211, true);
            FlagLoader.setFlag(483, true);
            FlagLoader.setFlag(168, true);
            FlagLoader.setFlagsFromText("", true);
        }
        if (FlagLoader.hasEntry(13)) {
            FlagLoader.setFlag(252, true);
        }
        if (FlagLoader.hasEntry(8)) {
            FlagLoader.setFlagsFromText("", true);
            FlagLoader.setFlag(104, true);
            FlagLoader.setFlag(85, true);
            FlagLoader.setFlag(145, true);
        }
        if (FlagLoader.hasEntry(10)) {
            FlagLoader.setFlagsFromText("", true);
        }
        if (FlagLoader.hasEntry(11)) {
            FlagLoader.setFlagsFromText("", true);
        }
        if (FlagLoader.hasEntry(14)) {
            FlagLoader.setFlagsFromText("", true);
        }
        if (FlagLoader.hasEntry(15)) {
            FlagLoader.setFlagsFromText("", true);
        }
        if (FlagLoader.hasEntry(16)) {
            FlagLoader.setFlagsFromText("", true);
            FlagLoader.setFlag(378, true);
        }
        if (FlagLoader.hasEntry(17)) {
            FlagLoader.setFlagsFromText("", true);
        }
        if (FlagLoader.hasEntry(19)) {
            FlagLoader.setFlag(154, true);
            FlagLoader.setFlag(293, true);
            FlagLoader.setFlag(227, true);
        }
        if (FlagLoader.hasEntry(18)) {
            FlagLoader.setFlagsFromText("", true);
            FlagLoader.setFlag(378, true);
        }
        if (FlagLoader.hasEntry(20)) {
            FlagLoader.setFlagsFromText("", true);
        }
        if (FlagLoader.hasEntry(21)) {
            FlagLoader.setFlagsFromText("", true);
        }
        if (FlagLoader.hasEntry(22)) {
            FlagLoader.setFlagsFromText("", true);
        }
        if (FlagLoader.hasEntry(23)) {
            FlagLoader.setFlagsFromText("", true);
        }
        if (FlagLoader.hasEntry(24)) {
            FlagLoader.setFlagsFromText("", true);
        }
        if (FlagLoader.hasEntry(25)) {
            FlagLoader.setFlagsFromText("", true);
        }
        if (FlagLoader.hasEntry(26)) {
            FlagLoader.setFlagsFromText("", true);
            FlagLoader.setFlag(224, true);
            FlagLoader.setFlag(401, true);
            FlagLoader.setFlag(10, true);
        }
        if (FlagLoader.hasEntry(27)) {
            FlagLoader.setFlagsFromText("", true);
            FlagLoader.setFlag(331, true);
        }
        if (FlagLoader.hasEntry(28)) {
            FlagLoader.setFlagsFromText("", true);
        }
        if (FlagLoader.hasEntry(29)) {
            FlagLoader.setFlag(524, true);
        }
        if (FlagLoader.hasEntry(30)) {
            FlagLoader.setFlag(101, true);
        }
        FlagLoader.setFlagsFromText("", true);
        FlagLoader.setFlagsFromText("", "".charAt(GameFlow.stage) == '\u0001');
        FlagLoader.setFlagsFromText("", "".charAt(GameFlow.stage) == '\u0001');
        FlagLoader.setFlagsFromText("", "".charAt(GameFlow.stage) == '\u0001');
        boolean firstGroup = "".charAt(GameFlow.stage) == '\u0001';
        FlagLoader.setFlagsFromText("", firstGroup);
        FlagLoader.setFlagsFromText("", firstGroup);
        FlagLoader.setFlagsFromText("", "".charAt(GameFlow.stage) == '\u0001');
        boolean secondGroup = "".charAt(GameFlow.stage) == '\u0001';
        FlagLoader.setFlagsFromText("", secondGroup);
        FlagLoader.setFlagsFromText("", secondGroup);
        boolean thirdGroup = "".charAt(GameFlow.stage) == '\u0001';
        FlagLoader.setFlagsFromText("", thirdGroup);
        FlagLoader.setFlag(571, thirdGroup);
        FlagLoader.setFlagsFromText("", "".charAt(GameFlow.stage) == '\u0001');
        FlagLoader.setFlagsFromText("", "".charAt(GameFlow.stage) == '\u0001');
        FlagLoader.setFlagsFromText("", "".charAt(GameFlow.stage) == '\u0001');
        FlagLoader.setFlagsFromText("", "".charAt(GameFlow.stage) == '\u0001');
        FlagLoader.setFlagsFromText("", "".charAt(GameFlow.stage) == '\u0001');
        boolean fourthGroup = "".charAt(GameFlow.stage) == '\u0001';
        FlagLoader.setFlagsFromText("", fourthGroup);
        FlagLoader.setFlagsFromText("", fourthGroup);
        FlagLoader.setFlagsFromText("", fourthGroup);
        FlagLoader.setFlag(62, true);
        switch (GameFlow.stage) {
            case 0: 
            case 1: 
            case 2: {
                FlagLoader.setFlag(244, true);
                FlagLoader.setFlag(241, true);
                FlagLoader.setFlag(312, true);
                FlagLoader.setFlag(46, true);
                FlagLoader.setFlag(47, true);
                FlagLoader.setFlag(48, true);
                FlagLoader.setFlag(49, true);
                FlagLoader.setFlag(50, true);
                FlagLoader.setFlag(51, true);
                FlagLoader.setFlag(311, true);
                break;
            }
            case 3: 
            case 4: 
            case 5: 
            case 6: 
            case 7: 
            case 8: 
            case 9: {
                FlagLoader.setFlag(150, true);
                break;
            }
            case 10: 
            case 11: 
            case 12: 
            case 13: 
            case 14: 
            case 15: 
            case 16: 
            case 17: 
            case 18: 
            case 19: {
                FlagLoader.setFlag(577, true);
                FlagLoader.setFlag(344, true);
                FlagLoader.setFlag(343, true);
                FlagLoader.setFlag(342, true);
                FlagLoader.setFlag(158, true);
                FlagLoader.setFlag(406, true);
                FlagLoader.setFlag(66, true);
                FlagLoader.setFlag(203, true);
                FlagLoader.setFlag(89, true);
                FlagLoader.setFlag(70, true);
                FlagLoader.setFlag(240, true);
                FlagLoader.setFlag(141, true);
                break;
            }
            case 20: 
            case 21: 
            case 22: 
            case 23: 
            case 24: 
            case 25: 
            case 26: 
            case 27: 
            case 28: 
            case 29: {
                FlagLoader.setFlag(8, true);
                FlagLoader.setFlag(344, true);
                FlagLoader.setFlag(343, true);
                FlagLoader.setFlag(342, true);
                FlagLoader.setFlag(158, true);
                FlagLoader.setFlag(406, true);
                FlagLoader.setFlag(88, true);
                FlagLoader.setFlag(189, true);
                FlagLoader.setFlag(52, true);
                FlagLoader.setFlag(70, true);
                FlagLoader.setFlag(240, true);
                FlagLoader.setFlag(141, true);
                FlagLoader.setFlag(74, true);
                break;
            }
            case 30: 
            case 31: 
            case 32: 
            case 33: 
            case 34: 
            case 35: 
            case 36: 
            case 37: 
            case 38: 
            case 39: {
                FlagLoader.setFlag(110, true);
                FlagLoader.setFlag(344, true);
                FlagLoader.setFlag(343, true);
                FlagLoader.setFlag(342, true);
                FlagLoader.setFlag(158, true);
                FlagLoader.setFlag(406, true);
                FlagLoader.setFlag(494, true);
                FlagLoader.setFlag(583, true);
                FlagLoader.setFlag(52, true);
                FlagLoader.setFlag(203, true);
                FlagLoader.setFlag(89, true);
                FlagLoader.setFlag(66, true);
                FlagLoader.setFlag(70, true);
                FlagLoader.setFlag(240, true);
                FlagLoader.setFlag(141, true);
                FlagLoader.setFlag(74, true);
                break;
            }
            default: {
                FlagLoader.setFlag(45, true);
            }
        }
        if (GameFlow.stage >= 40) {
            FlagLoader.setFlag(419, true);
        } else {
            FlagLoader.setFlag(254, true);
        }
        if (TextEntryPanel.pressKey(GameFlow.stage)) {
            FlagLoader.setFlag(350, true);
            FlagLoader.setFlag(597, true);
            FlagLoader.setFlag(273, true);
            FlagLoader.setFlag(199, true);
            FlagLoader.setFlag(133, true);
            FlagLoader.setFlag(467, true);
            FlagLoader.setFlag(465, true);
            FlagLoader.setFlag(464, true);
            FlagLoader.setFlag(463, true);
            FlagLoader.setFlag(129, true);
        }
        if (LevelSetup.flagD) {
            FlagLoader.setFlag(304, true);
            FlagLoader.setFlag(599, true);
            FlagLoader.setFlag(55, true);
            FlagLoader.setFlag(56, true);
            FlagLoader.setFlag(286, true);
            FlagLoader.setFlag(518, true);
        }
    }

    public static void initBaseFlags() {
        FlagLoader.setFlagsFromText("", true);
        FlagLoader.setFlagsFromText("", true);
        FlagLoader.setFlagsFromText("", true);
        FlagLoader.setFlagsFromText("", true);
        FlagLoader.setFlagsFromText("", true);
        if (!SlotMachine.canAct() && LevelSetup.flagD) {
            int count = 0;
            for (int i = 0; i < 7 && count < BoardScreen.slotCount; ++i) {
                if (!BoardScreen.isSlotUsed(i)) continue;
                FlagLoader.setFlag("".charAt(BoardScreen.slots[i * BoardScreen.slotStride + BoardScreen.cardField]), true);
                ++count;
            }
            int nextFree;
            if ((nextFree = BoardScreen.nextFreeCard()) != -1) {
                FlagLoader.setFlag("".charAt(nextFree), true);
            } else if (GameFlow.stage == 49) {
                FlagLoader.setFlag(468, true);
            }
        } else {
            FlagLoader.setFlagsFromText("", true);
        }
        FlagLoader.setFlagsFromText("", true);
        FlagLoader.setFlag(435, true);
    }

    public static void setFlagsFromText(String text, boolean value) {
        for (int i = 0; i < text.length(); ++i) {
            char c;
            FlagLoader.setFlag(c = text.charAt(i), value);
        }
    }

    // A flag that is already set stays set.
    public static void setFlag(int id, boolean value) {
        if (!PngTransformer.frameLoaded[id]) {
            PngTransformer.frameLoaded[id] = value;
        }
    }

    private static boolean hasEntry(int entry) {
        if (entry == 30) {
            if (GameFlow.stage >= 40) {
                return true;
            }
            return false;
        }
        if (LevelSetup.flagD) {
            int count = 0;
            for (int i = 0; i < 7 && count < BoardScreen.slotCount; ++i) {
                if (!BoardScreen.isSlotUsed(i)) continue;
                if (entry == BoardScreen.slots[i * BoardScreen.slotStride + BoardScreen.cardField]) {
                    return true;
                }
                ++count;
            }
        } else {
            for (int i = 0; i < BoardScreen.deck.length; ++i) {
                if (BoardScreen.deck[i] != entry) continue;
                if (GameFlow.stage >= 20 && GameFlow.stage < 30) {
                    if (entry >= 21 && entry <= 28) {
                        return false;
                    }
                } else if (GameFlow.stage >= 40 && BoardScreen.isAllowed(entry)) {
                    return false;
                }
                return true;
            }
        }
        return false;
    }

}
