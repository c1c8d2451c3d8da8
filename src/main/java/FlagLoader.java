public final class FlagLoader implements Updatable {

    static int cardLoadStep;
    static int cardLoadCount;



    static void startLoading() {
        LoadingSequence.start("\3\2\4\17\20", "\2\6\132\140\144", false, 5000L);
    }

    static void markCardAnimations(boolean reset) {
        if (reset) {
            SpriteLoader.resetState();
        }
        if (!SeedChooser.dirty) {
            if (GameFlow.stage >= 40) {
                SpriteLoader.markFlag(48, 53);
            }
            if (SeedChooser.slotCount > 0) {
                for (int i = 0; i < 7 && 0 < SeedChooser.slotCount; ++i) {
                    if (!SeedChooser.isSlotUsed(i)) continue;
                    int base = i * SeedChooser.slotStride;
                    short code;
                    if ((code = (short)"\53\24\25\42\33\42\42\35\27\26\37\30\44\31\41\34\36\32\40\46\45\43\47\50\51\52\54\61\55\56\60".charAt(SeedChooser.slots[base + SeedChooser.cardField])) == 48 || code < 0) continue;
                    SpriteLoader.markFlag(code, "\11\12\13\14\15\16\17\20\21\22\23\24\25\26\27\30\31\32\33\34\35\36\37\40\41\42\43\44\45\46\65".charAt(SeedChooser.slots[base + SeedChooser.cardField]));
                }
            } else {
                short code;
                for (int i = 0; i < SeedChooser.deck.length && SeedChooser.deck[i] != -1; ++i) {
                    if ((code = (short)"\53\24\25\42\33\42\42\35\27\26\37\30\44\31\41\34\36\32\40\46\45\43\47\50\51\52\54\61\55\56\60".charAt(SeedChooser.deck[i])) < 0) continue;
                    SpriteLoader.markFlag(code, "\11\12\13\14\15\16\17\20\21\22\23\24\25\26\27\30\31\32\33\34\35\36\37\40\41\42\43\44\45\46\65".charAt(SeedChooser.deck[i]));
                }
            }
            SeedChooser.dirty = true;
        }
    }

    public static void initFlags() {
        FlagLoader.initBaseFlags();
        FlagLoader.setFlagsFromText("\203\361\364\370\u011f\u0120\u0203\u0225\u022c\u0236\u0237\u0249\376\u01a3", true);
        FlagLoader.setFlagsFromText("\247\u01b8\u020e\u024e\243\u0178\u01e8", true);
        FlagLoader.setFlagsFromText("\154\u0176\u0206\u0138\67\70\u011e\u0130\u0257\u014b", true);
        FlagLoader.setFlagsFromText("\u01fd\u01fe\u01ff\u0201\u0202\u0204\u0205\u021a\u021b\u021c", true);
        FlagLoader.setFlagsFromText("\u021d\u021e\u021f\u0220\u0221\u0222\u0223\u0224\u0226\u0227", true);
        FlagLoader.setFlagsFromText("\113\114\115\116\117\324\325\326\u0121\u0122\u0123\u0124", true);
        FlagLoader.setFlagsFromText("\u0127\u012a\u012b\u012c\u0132\u0133\u0134\u0135\u0180\u0181\u0182\u0183", true);
        FlagLoader.setFlag(153, true);
        FlagLoader.setFlag(402, true);
        if (!LevelSetup.conveyorStage && SeedChooser.getDeckCount() > SeedBar.slotLimit) {
            FlagLoader.setFlagsFromText("\240\321\334\u0110\u0129\u013a\u017d\u017f\u0188\u01b4\u01e7\u0197\u0198\u0199\u019a\u019b\u019c\u019d\u019e\u019f\u01a0\u01a1\u01a2\u01a4\u01a5\u01a6\u01a7\u01a8\u01a9\u01aa\u01ab\u01ac\u01c2\u01c3\u01c4\u01c5\u01c6\u01c7\u01c8\u01c9\u01ca\u01cb", true);
        }
        if (FlagLoader.usesCard(3) || FlagLoader.usesCard(5)) {
            FlagLoader.setFlagsFromText("\u01fd\u01fe", true);
            FlagLoader.setFlag(359, true);
            FlagLoader.setFlag(378, true);
        }
        if (FlagLoader.usesCard(6)) {
            FlagLoader.setFlagsFromText("\u01fd", true);
            FlagLoader.setFlag(285, true);
            FlagLoader.setFlag(400, true);
        }
        if (FlagLoader.usesCard(0)) {
            FlagLoader.setFlagsFromText("\u0204", true);
        }
        if (FlagLoader.usesCard(1)) {
            FlagLoader.setFlagsFromText("\u0223", true);
        }
        if (FlagLoader.usesCard(2)) {
            FlagLoader.setFlagsFromText("\u021a", true);
        }
        if (FlagLoader.usesCard(4)) {
            FlagLoader.setFlagsFromText("\u0205", true);
        }
        if (FlagLoader.usesCard(9)) {
            FlagLoader.setFlagsFromText("\u0205", true);
        }
        if (FlagLoader.usesCard(7)) {
            FlagLoader.setFlagsFromText("\u0201", true);
            FlagLoader.setFlagsFromText("\u021c", true);
            FlagLoader.setFlagsFromText("\u0224", true);
        }
        if (FlagLoader.usesCard(12)) {
            FlagLoader.setFlag(211, true);
            FlagLoader.setFlag(483, true);
            FlagLoader.setFlag(168, true);
            FlagLoader.setFlagsFromText("\u0202", true);
        }
        if (FlagLoader.usesCard(13)) {
            FlagLoader.setFlag(252, true);
        }
        if (FlagLoader.usesCard(8)) {
            FlagLoader.setFlagsFromText("\u0205\u0201", true);
            FlagLoader.setFlag(104, true);
            FlagLoader.setFlag(85, true);
            FlagLoader.setFlag(145, true);
        }
        if (FlagLoader.usesCard(10)) {
            FlagLoader.setFlagsFromText("\u01fd", true);
        }
        if (FlagLoader.usesCard(11)) {
            FlagLoader.setFlagsFromText("\u0205", true);
        }
        if (FlagLoader.usesCard(14)) {
            FlagLoader.setFlagsFromText("\u01ff", true);
        }
        if (FlagLoader.usesCard(15)) {
            FlagLoader.setFlagsFromText("\u0205", true);
        }
        if (FlagLoader.usesCard(16)) {
            FlagLoader.setFlagsFromText("\u0220", true);
            FlagLoader.setFlag(378, true);
        }
        if (FlagLoader.usesCard(17)) {
            FlagLoader.setFlagsFromText("\u0221", true);
        }
        if (FlagLoader.usesCard(19)) {
            FlagLoader.setFlag(154, true);
            FlagLoader.setFlag(293, true);
            FlagLoader.setFlag(227, true);
        }
        if (FlagLoader.usesCard(18)) {
            FlagLoader.setFlagsFromText("\u021f", true);
            FlagLoader.setFlag(378, true);
        }
        if (FlagLoader.usesCard(20)) {
            FlagLoader.setFlagsFromText("\u021e", true);
        }
        if (FlagLoader.usesCard(21)) {
            FlagLoader.setFlagsFromText("\u0204", true);
        }
        if (FlagLoader.usesCard(22)) {
            FlagLoader.setFlagsFromText("\u021a", true);
        }
        if (FlagLoader.usesCard(23)) {
            FlagLoader.setFlagsFromText("\u0204", true);
        }
        if (FlagLoader.usesCard(24)) {
            FlagLoader.setFlagsFromText("\u0222", true);
        }
        if (FlagLoader.usesCard(25)) {
            FlagLoader.setFlagsFromText("\u0204", true);
        }
        if (FlagLoader.usesCard(26)) {
            FlagLoader.setFlagsFromText("\u021d", true);
            FlagLoader.setFlag(224, true);
            FlagLoader.setFlag(401, true);
            FlagLoader.setFlag(10, true);
        }
        if (FlagLoader.usesCard(27)) {
            FlagLoader.setFlagsFromText("\u0227", true);
            FlagLoader.setFlag(331, true);
        }
        if (FlagLoader.usesCard(28)) {
            FlagLoader.setFlagsFromText("\u0226", true);
        }
        if (FlagLoader.usesCard(29)) {
            FlagLoader.setFlag(524, true);
        }
        if (FlagLoader.usesCard(30)) {
            FlagLoader.setFlag(101, true);
        }
        FlagLoader.setFlagsFromText("\u0232\u0233", true);
        FlagLoader.setFlagsFromText("\u0234", "\0\1\1\1\1\1\1\1\1\1\1\1\1\1\1\1\1\1\1\1\1\1\1\1\1\1\1\1\1\1\1\1\1\1\1\1\1\1\1\1\1\1\1\1\1\1\1\1\1\1".charAt(GameFlow.stage) == '\u0001');
        FlagLoader.setFlagsFromText("\u0235", "\0\0\0\0\0\1\1\1\1\1\0\0\0\0\0\1\1\1\1\1\0\0\0\0\0\1\1\1\1\1\0\0\0\0\0\1\1\1\1\1\0\0\0\0\0\1\1\1\1\0".charAt(GameFlow.stage) == '\u0001');
        FlagLoader.setFlagsFromText("\u0238", "\0\0\0\0\0\0\0\1\1\1\1\1\1\1\1\1\1\1\1\1\1\1\1\1\1\1\1\1\1\1\1\1\1\1\1\1\1\1\1\1\1\1\1\1\1\1\1\1\1\1".charAt(GameFlow.stage) == '\u0001');
        boolean firstGroup = "\0\0\0\0\0\0\0\0\0\0\1\1\1\1\1\1\1\1\1\1\0\0\0\0\0\0\0\0\0\0\1\1\1\1\1\1\1\1\1\1\0\0\0\0\0\0\0\0\0\0".charAt(GameFlow.stage) == '\u0001';
        FlagLoader.setFlagsFromText("\u0239", firstGroup);
        FlagLoader.setFlagsFromText("\u0239", firstGroup);
        FlagLoader.setFlagsFromText("\u023a", "\0\0\0\0\0\0\0\0\0\0\0\0\1\1\1\1\1\1\1\1\0\0\0\0\0\0\0\0\0\0\1\1\1\1\1\1\1\1\1\1\0\0\0\0\1\1\1\1\1\0".charAt(GameFlow.stage) == '\u0001');
        boolean secondGroup = "\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\1\1\1\1\1\0\0\0\0\0\1\1\1\1\1\0\0\0\0\0\1\1\1\1\1\0\0\0\0\0\1\1\1\1\0".charAt(GameFlow.stage) == '\u0001';
        FlagLoader.setFlagsFromText("\u023c", secondGroup);
        FlagLoader.setFlagsFromText("\u023f", secondGroup);
        boolean thirdGroup = "\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\1\1\1\1\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\1\1\1\1\0\0\0\0\0\0\0\0\0\0".charAt(GameFlow.stage) == '\u0001';
        FlagLoader.setFlagsFromText("\u023d\u023e", thirdGroup);
        FlagLoader.setFlag(571, thirdGroup);
        FlagLoader.setFlagsFromText("\u023f", "\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\1\1\1\1\1\1\1\1\1\1\0\0\0\0\0\1\1\1\1\0\0\0\0\0\0\0\0\0\0\0".charAt(GameFlow.stage) == '\u0001');
        FlagLoader.setFlagsFromText("\u0242", "\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\1\1\1\1\1\1\1\1\1\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0".charAt(GameFlow.stage) == '\u0001');
        FlagLoader.setFlagsFromText("\u0243", "\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\1\1\1\1\1\1\0\0\0\0\0\0\0\0\0\0\0\0\0\0\1\1\1\1\1\0".charAt(GameFlow.stage) == '\u0001');
        FlagLoader.setFlagsFromText("\u0245", "\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\1\1\1\1\1\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0".charAt(GameFlow.stage) == '\u0001');
        FlagLoader.setFlagsFromText("\u0246\u0248\u024a\u024b", "\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\1\1\1\1\1\1\1\1\1\1\0\0\0\0\0\0\0\0\0\0".charAt(GameFlow.stage) == '\u0001');
        boolean fourthGroup = "\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\1\1\1\1\1\1\1\1\1\1".charAt(GameFlow.stage) == '\u0001';
        FlagLoader.setFlagsFromText("\u024c", fourthGroup);
        FlagLoader.setFlagsFromText("\u0240", fourthGroup);
        FlagLoader.setFlagsFromText("\u024d", fourthGroup);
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
        if (TextEntryPanel.loadDialog(GameFlow.stage)) {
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
        if (LevelSetup.conveyorStage) {
            FlagLoader.setFlag(304, true);
            FlagLoader.setFlag(599, true);
            FlagLoader.setFlag(55, true);
            FlagLoader.setFlag(56, true);
            FlagLoader.setFlag(286, true);
            FlagLoader.setFlag(518, true);
        }
    }

    public static void initBaseFlags() {
        FlagLoader.setFlagsFromText("\372\u0175\u017c\u01cc\u01ad\50\u0258\241\140\7\u0200\u018e\u0210\u016f", true);
        FlagLoader.setFlagsFromText("\u0208\213\45\170\u013d\u0126\143\137", true);
        FlagLoader.setFlagsFromText("\u0128\u01c1\151\21\306\377\u0244\214\u01e1\u01bd\375\200\216\146", true);
        FlagLoader.setFlagsFromText("\337\u012e\230\u010f\270\271\272\273\u0110\u013a\u014e\u017f\u0213", true);
        FlagLoader.setFlagsFromText("\u01d5\u01d6\u01d7\u01d8\u01d9\u01da\u01db\u01dc\u01dd\u01de\u01df\u01e0\u01ef\u01f0\u01f1\u01f2\u01f3\u01f4\u01f5\u01f6\u01f7\u01f8\u01f9\u01fa\u01fb\u01fc\u022d\u022e\u022f\u0230\u0231\u0232\u0233\u0234\u0235\u0238\u0239\u023a\u023c\u023d\u023e\u023f\u0240\u0242\u0243\u0245\u0246\u0248\u024a\u024b\u024c\u024d", true);
        if (!SlotMachine.inMenu() && LevelSetup.conveyorStage) {
            int count = 0;
            for (int i = 0; i < 7 && count < SeedChooser.slotCount; ++i) {
                if (!SeedChooser.isSlotUsed(i)) continue;
                FlagLoader.setFlag("\u0197\u0198\u0199\u019a\u019b\u019c\u019d\u019e\u019f\u01a0\u01a1\u01a2\u01a4\u01a5\u01a6\u01a7\u01a8\u01a9\u01aa\u01ab\u01ac\u01c2\u01c3\u01c4\u01c5\u01c6\u01c7\u01c8\u01c9\u01ca\u01cb".charAt(SeedChooser.slots[i * SeedChooser.slotStride + SeedChooser.cardField]), true);
                ++count;
            }
            int nextFree;
            if ((nextFree = SeedChooser.nextFreeCard()) != -1) {
                FlagLoader.setFlag("\u0197\u0198\u0199\u019a\u019b\u019c\u019d\u019e\u019f\u01a0\u01a1\u01a2\u01a4\u01a5\u01a6\u01a7\u01a8\u01a9\u01aa\u01ab\u01ac\u01c2\u01c3\u01c4\u01c5\u01c6\u01c7\u01c8\u01c9\u01ca\u01cb".charAt(nextFree), true);
            } else if (GameFlow.stage == 49) {
                FlagLoader.setFlag(468, true);
            }
        } else {
            FlagLoader.setFlagsFromText("\u0197\u0198\u0199\u019a\u019b\u019c\u019d\u019e\u019f\u01a0\u01a1\u01a2\u01a4\u01a5\u01a6\u01a7\u01a8\u01a9\u01aa\u01ab\u01ac\u01c2\u01c3\u01c4\u01c5\u01c6\u01c7\u01c8\u01c9\u01ca\u01cb", true);
        }
        FlagLoader.setFlagsFromText("\240\321\334\u0110\u0129\u013a\u017d\u017f\u0188\u01b4\u01e7\u019a", true);
        FlagLoader.setFlag(435, true);
    }

    public static void setFlagsFromText(String text, boolean value) {
        for (int i = 0; i < text.length(); ++i) {
            FlagLoader.setFlag(text.charAt(i), value);
        }
    }

    // A flag that is already set stays set.
    public static void setFlag(int id, boolean value) {
        if (!PngTransformer.frameLoaded[id]) {
            PngTransformer.frameLoaded[id] = value;
        }
    }

    private static boolean usesCard(int card) {
        if (card == 30) {
            if (GameFlow.stage >= 40) {
                return true;
            }
            return false;
        }
        if (LevelSetup.conveyorStage) {
            int count = 0;
            for (int i = 0; i < 7 && count < SeedChooser.slotCount; ++i) {
                if (!SeedChooser.isSlotUsed(i)) continue;
                if (card == SeedChooser.slots[i * SeedChooser.slotStride + SeedChooser.cardField]) {
                    return true;
                }
                ++count;
            }
        } else {
            for (int i = 0; i < SeedChooser.deck.length; ++i) {
                if (SeedChooser.deck[i] != card) continue;
                if (GameFlow.stage >= 20 && GameFlow.stage < 30) {
                    if (card >= 21 && card <= 28) {
                        return false;
                    }
                } else if (GameFlow.stage >= 40 && SeedChooser.isRoofBlocked(card)) {
                    return false;
                }
                return true;
            }
        }
        return false;
    }

}
