public final class EventRouter implements Handler {
    static void registerItem(int screen, int kind, int id, int x, int y, int font, int anchor) {
        if (ButtonDrawer.enabled == 0) return;
        switch (kind) {
            // text items, sized by the label and font
            case 0:
                switch (screen) {
                    case 0:
                        switch (id) {
                            case 24:
                                ButtonDrawer.showTextItem(1, x, y, NumberFormatter.stringWidth(TextPager.texts[24], font), NumberFormatter.height(font), anchor);
                                break;
                            case 25:
                                ButtonDrawer.showTextItem(2, x, y, NumberFormatter.stringWidth(TextPager.texts[25], font), NumberFormatter.height(font), anchor);
                                break;
                            case 26:
                                ButtonDrawer.showTextItem(3, x, y, NumberFormatter.stringWidth(TextPager.texts[26], font), NumberFormatter.height(font), anchor);
                                break;
                            case 27:
                                ButtonDrawer.showTextItem(4, x, y, NumberFormatter.stringWidth(TextPager.texts[27], font), NumberFormatter.height(font), anchor);
                                break;
                            case 28:
                                ButtonDrawer.showTextItem(5, x, y, NumberFormatter.stringWidth(TextPager.texts[28], font), NumberFormatter.height(font), anchor);
                                break;
                        }
                        break;
                    case 1:
                        switch (id) {
                            case 16:
                                ButtonDrawer.showTextItem(7, x, y, NumberFormatter.stringWidth(TextPager.texts[16], font), NumberFormatter.height(font), anchor);
                                break;
                            case 17:
                                ButtonDrawer.showTextItem(8, x, y, NumberFormatter.stringWidth(TextPager.texts[17], font), NumberFormatter.height(font), anchor);
                                break;
                        }
                        break;
                    case 5:
                        switch (id) {
                            case 31:
                                ButtonDrawer.showTextItem(20, x, y, NumberFormatter.stringWidth(TextPager.texts[31], font), NumberFormatter.height(font), anchor);
                                break;
                            case 33:
                                ButtonDrawer.showTextItem(22, x, y, NumberFormatter.stringWidth(TextPager.texts[33], font), NumberFormatter.height(font), anchor);
                                break;
                            case 39:
                                ButtonDrawer.showTextItem(21, x, y, NumberFormatter.stringWidth(TextPager.texts[39], font), NumberFormatter.height(font), anchor);
                                break;
                        }
                        break;
                    case 7:
                        switch (id) {
                            case 68:
                                ButtonDrawer.showTextItem(28, x, y, NumberFormatter.stringWidth(TextPager.texts[68], font), NumberFormatter.height(font), anchor);
                                break;
                            case 69:
                                ButtonDrawer.showTextItem(27, x, y, NumberFormatter.stringWidth(TextPager.texts[69], font), NumberFormatter.height(font), anchor);
                                break;
                        }
                        break;
                    case 8:
                        switch (id) {
                            case 16:
                                ButtonDrawer.showTextItem(31, x, y, NumberFormatter.stringWidth(TextPager.texts[16], font), NumberFormatter.height(font), anchor);
                                break;
                            case 17:
                                ButtonDrawer.showTextItem(32, x, y, NumberFormatter.stringWidth(TextPager.texts[17], font), NumberFormatter.height(font), anchor);
                                break;
                        }
                        break;
                    case 13:
                        switch (id) {
                            case 46:
                                ButtonDrawer.showTextItem(101, x, y, NumberFormatter.stringWidth(TextPager.texts[46], font), NumberFormatter.height(font), anchor);
                                break;
                            case 47:
                                ButtonDrawer.showTextItem(102, x, y, NumberFormatter.stringWidth(TextPager.texts[47], font), NumberFormatter.height(font), anchor);
                                break;
                            case 49:
                                ButtonDrawer.showTextItem(98, x, y, NumberFormatter.stringWidth(TextPager.texts[49], font), NumberFormatter.height(font), anchor);
                                break;
                            case 50:
                                ButtonDrawer.showTextItem(97, x, y, NumberFormatter.stringWidth(TextPager.texts[50], font), NumberFormatter.height(font), anchor);
                                break;
                            case 51:
                                ButtonDrawer.showTextItem(100, x, y, NumberFormatter.stringWidth(TextPager.texts[51], font), NumberFormatter.height(font), anchor);
                                break;
                            case 52:
                                ButtonDrawer.showTextItem(99, x, y, NumberFormatter.stringWidth(TextPager.texts[52], font), NumberFormatter.height(font), anchor);
                                break;
                        }
                        break;
                    case 14:
                        switch (id) {
                            case 24:
                                ButtonDrawer.showTextItem(105, x, y, NumberFormatter.stringWidth(TextPager.texts[24], font), NumberFormatter.height(font), anchor);
                                break;
                            case 25:
                                ButtonDrawer.showTextItem(106, x, y, NumberFormatter.stringWidth(TextPager.texts[25], font), NumberFormatter.height(font), anchor);
                                break;
                            case 26:
                                ButtonDrawer.showTextItem(107, x, y, NumberFormatter.stringWidth(TextPager.texts[26], font), NumberFormatter.height(font), anchor);
                                break;
                            case 27:
                                ButtonDrawer.showTextItem(108, x, y, NumberFormatter.stringWidth(TextPager.texts[27], font), NumberFormatter.height(font), anchor);
                                break;
                            case 28:
                                ButtonDrawer.showTextItem(109, x, y, NumberFormatter.stringWidth(TextPager.texts[28], font), NumberFormatter.height(font), anchor);
                                break;
                        }
                        break;
                    case 15:
                        switch (id) {
                            case 53:
                                ButtonDrawer.showTextItem(112, x, y, NumberFormatter.stringWidth(TextPager.texts[53], font), NumberFormatter.height(font), anchor);
                                break;
                            case 54:
                                ButtonDrawer.showTextItem(113, x, y, NumberFormatter.stringWidth(TextPager.texts[54], font), NumberFormatter.height(font), anchor);
                                break;
                            case 55:
                                ButtonDrawer.showTextItem(115, x, y, NumberFormatter.stringWidth(TextPager.texts[55], font), NumberFormatter.height(font), anchor);
                                break;
                            case 274:
                                ButtonDrawer.showTextItem(114, x, y, NumberFormatter.stringWidth(TextPager.texts[274], font), NumberFormatter.height(font), anchor);
                                break;
                        }
                        break;
                    case 16:
                        switch (id) {
                            case 29:
                                ButtonDrawer.showTextItem(120, x, y, NumberFormatter.stringWidth(TextPager.texts[29], font), NumberFormatter.height(font), anchor);
                                break;
                            case 31:
                                ButtonDrawer.showTextItem(121, x, y, NumberFormatter.stringWidth(TextPager.texts[31], font), NumberFormatter.height(font), anchor);
                                break;
                            case 32:
                                ButtonDrawer.showTextItem(123, x, y, NumberFormatter.stringWidth(TextPager.texts[32], font), NumberFormatter.height(font), anchor);
                                break;
                            case 39:
                                ButtonDrawer.showTextItem(122, x, y, NumberFormatter.stringWidth(TextPager.texts[39], font), NumberFormatter.height(font), anchor);
                                break;
                            case 42:
                                ButtonDrawer.showTextItem(118, x, y, NumberFormatter.stringWidth(TextPager.texts[42], font), NumberFormatter.height(font), anchor);
                                break;
                            case 57:
                                ButtonDrawer.showTextItem(119, x, y, NumberFormatter.stringWidth(TextPager.texts[57], font), NumberFormatter.height(font), anchor);
                                break;
                        }
                        break;
                    case 17:
                        switch (id) {
                            case 46:
                                ButtonDrawer.showTextItem(130, x, y, NumberFormatter.stringWidth(TextPager.texts[46], font), NumberFormatter.height(font), anchor);
                                break;
                            case 49:
                                ButtonDrawer.showTextItem(127, x, y, NumberFormatter.stringWidth(TextPager.texts[49], font), NumberFormatter.height(font), anchor);
                                break;
                            case 50:
                                ButtonDrawer.showTextItem(126, x, y, NumberFormatter.stringWidth(TextPager.texts[50], font), NumberFormatter.height(font), anchor);
                                break;
                            case 51:
                                ButtonDrawer.showTextItem(129, x, y, NumberFormatter.stringWidth(TextPager.texts[51], font), NumberFormatter.height(font), anchor);
                                break;
                            case 52:
                                ButtonDrawer.showTextItem(128, x, y, NumberFormatter.stringWidth(TextPager.texts[52], font), NumberFormatter.height(font), anchor);
                                break;
                        }
                        break;
                    case 19:
                        switch (id) {
                            case 16:
                                ButtonDrawer.showTextItem(137, x, y, NumberFormatter.stringWidth(TextPager.texts[16], font), NumberFormatter.height(font), anchor);
                                break;
                            case 17:
                                ButtonDrawer.showTextItem(138, x, y, NumberFormatter.stringWidth(TextPager.texts[17], font), NumberFormatter.height(font), anchor);
                                break;
                        }
                        break;
                    case 20:
                        switch (id) {
                            case 16:
                                ButtonDrawer.showTextItem(141, x, y, NumberFormatter.stringWidth(TextPager.texts[16], font), NumberFormatter.height(font), anchor);
                                break;
                            case 17:
                                ButtonDrawer.showTextItem(142, x, y, NumberFormatter.stringWidth(TextPager.texts[17], font), NumberFormatter.height(font), anchor);
                                break;
                        }
                        break;
                    case 21:
                        switch (id) {
                            case 16:
                                ButtonDrawer.showTextItem(145, x, y, NumberFormatter.stringWidth(TextPager.texts[16], font), NumberFormatter.height(font), anchor);
                                break;
                            case 17:
                                ButtonDrawer.showTextItem(146, x, y, NumberFormatter.stringWidth(TextPager.texts[17], font), NumberFormatter.height(font), anchor);
                                break;
                        }
                        break;
                    case 22:
                        switch (id) {
                            case 16:
                                ButtonDrawer.showTextItem(149, x, y, NumberFormatter.stringWidth(TextPager.texts[16], font), NumberFormatter.height(font), anchor);
                                break;
                            case 17:
                                ButtonDrawer.showTextItem(150, x, y, NumberFormatter.stringWidth(TextPager.texts[17], font), NumberFormatter.height(font), anchor);
                                break;
                        }
                        break;
                    case 23:
                        switch (id) {
                            case 16:
                                ButtonDrawer.showTextItem(153, x, y, NumberFormatter.stringWidth(TextPager.texts[16], font), NumberFormatter.height(font), anchor);
                                break;
                            case 17:
                                ButtonDrawer.showTextItem(154, x, y, NumberFormatter.stringWidth(TextPager.texts[17], font), NumberFormatter.height(font), anchor);
                                break;
                        }
                        break;
                    case 24:
                        switch (id) {
                            case 29:
                                ButtonDrawer.showTextItem(158, x, y, NumberFormatter.stringWidth(TextPager.texts[29], font), NumberFormatter.height(font), anchor);
                                break;
                            case 74:
                                ButtonDrawer.showTextItem(157, x, y, NumberFormatter.stringWidth(TextPager.texts[74], font), NumberFormatter.height(font), anchor);
                                break;
                        }
                        break;
                    case 30:
                        switch (id) {
                            case 16:
                                ButtonDrawer.showTextItem(172, x, y, NumberFormatter.stringWidth(TextPager.texts[16], font), NumberFormatter.height(font), anchor);
                                break;
                            case 17:
                                ButtonDrawer.showTextItem(173, x, y, NumberFormatter.stringWidth(TextPager.texts[17], font), NumberFormatter.height(font), anchor);
                                break;
                        }
                        break;
                    case 31:
                        switch (id) {
                            case 16:
                                ButtonDrawer.showTextItem(176, x, y, NumberFormatter.stringWidth(TextPager.texts[16], font), NumberFormatter.height(font), anchor);
                                break;
                            case 17:
                                ButtonDrawer.showTextItem(177, x, y, NumberFormatter.stringWidth(TextPager.texts[17], font), NumberFormatter.height(font), anchor);
                                break;
                        }
                        break;
                }
                break;
            // sprite items, sized by the sprite
            case 1:
                switch (screen) {
                    case 3:
                        switch (id) {
                            case 531:
                                ButtonDrawer.showSpriteItem(16, x, y, GameScreen3.getSpriteWidth(531), GameScreen3.getSpriteHeight(531), anchor);
                                break;
                        }
                        break;
                    case 4:
                        switch (id) {
                            case 367:
                                ButtonDrawer.showSpriteItem(18, x, y, GameScreen3.getSpriteWidth(367), GameScreen3.getSpriteHeight(367), anchor);
                                break;
                        }
                        break;
                    case 5:
                        switch (id) {
                            case 367:
                                ButtonDrawer.showSpriteItem(23, x, y, GameScreen3.getSpriteWidth(367), GameScreen3.getSpriteHeight(367), anchor);
                                break;
                        }
                        break;
                    case 6:
                        switch (id) {
                            case 367:
                                ButtonDrawer.showSpriteItem(25, x, y, GameScreen3.getSpriteWidth(367), GameScreen3.getSpriteHeight(367), anchor);
                                break;
                        }
                        break;
                    case 7:
                        switch (id) {
                            case 367:
                                ButtonDrawer.showSpriteItem(29, x, y, GameScreen3.getSpriteWidth(367), GameScreen3.getSpriteHeight(367), anchor);
                                break;
                        }
                        break;
                    case 8:
                        switch (id) {
                            case 367:
                                ButtonDrawer.showSpriteItem(33, x, y, GameScreen3.getSpriteWidth(367), GameScreen3.getSpriteHeight(367), anchor);
                                break;
                        }
                        break;
                    case 9:
                        switch (id) {
                            case 99:
                                ButtonDrawer.showSpriteItem(35, x, y, GameScreen3.getSpriteWidth(99), GameScreen3.getSpriteHeight(99), anchor);
                                break;
                        }
                        break;
                    case 10:
                        switch (id) {
                            case 99:
                                ButtonDrawer.showSpriteItem(37, x, y, GameScreen3.getSpriteWidth(99), GameScreen3.getSpriteHeight(99), anchor);
                                break;
                        }
                        break;
                    case 11:
                        switch (id) {
                            case 99:
                                ButtonDrawer.showSpriteItem(39, x, y, GameScreen3.getSpriteWidth(99), GameScreen3.getSpriteHeight(99), anchor);
                                break;
                            case 272:
                                ButtonDrawer.showSpriteItem(41, x, y, GameScreen3.getSpriteWidth(272), GameScreen3.getSpriteHeight(272), anchor);
                                break;
                            case 314:
                                ButtonDrawer.showSpriteItem(94, x, y, GameScreen3.getSpriteWidth(314), GameScreen3.getSpriteHeight(314), anchor);
                                break;
                            case 367:
                                ButtonDrawer.showSpriteItem(40, x, y, GameScreen3.getSpriteWidth(367), GameScreen3.getSpriteHeight(367), anchor);
                                break;
                            case 383:
                                ButtonDrawer.showSpriteItem(93, x, y, GameScreen3.getSpriteWidth(383), GameScreen3.getSpriteHeight(383), anchor);
                                break;
                        }
                        break;
                    case 13:
                        switch (id) {
                            case 367:
                                ButtonDrawer.showSpriteItem(103, x, y, GameScreen3.getSpriteWidth(367), GameScreen3.getSpriteHeight(367), anchor);
                                break;
                        }
                        break;
                    case 14:
                        switch (id) {
                            case 367:
                                ButtonDrawer.showSpriteItem(110, x, y, GameScreen3.getSpriteWidth(367), GameScreen3.getSpriteHeight(367), anchor);
                                break;
                        }
                        break;
                    case 15:
                        switch (id) {
                            case 367:
                                ButtonDrawer.showSpriteItem(116, x, y, GameScreen3.getSpriteWidth(367), GameScreen3.getSpriteHeight(367), anchor);
                                break;
                        }
                        break;
                    case 16:
                        switch (id) {
                            case 367:
                                ButtonDrawer.showSpriteItem(124, x, y, GameScreen3.getSpriteWidth(367), GameScreen3.getSpriteHeight(367), anchor);
                                break;
                        }
                        break;
                    case 17:
                        switch (id) {
                            case 367:
                                ButtonDrawer.showSpriteItem(131, x, y, GameScreen3.getSpriteWidth(367), GameScreen3.getSpriteHeight(367), anchor);
                                break;
                        }
                        break;
                    case 18:
                        switch (id) {
                            case 367:
                                ButtonDrawer.showSpriteItem(135, x, y, GameScreen3.getSpriteWidth(367), GameScreen3.getSpriteHeight(367), anchor);
                                break;
                        }
                        break;
                    case 19:
                        switch (id) {
                            case 367:
                                ButtonDrawer.showSpriteItem(139, x, y, GameScreen3.getSpriteWidth(367), GameScreen3.getSpriteHeight(367), anchor);
                                break;
                        }
                        break;
                    case 20:
                        switch (id) {
                            case 367:
                                ButtonDrawer.showSpriteItem(143, x, y, GameScreen3.getSpriteWidth(367), GameScreen3.getSpriteHeight(367), anchor);
                                break;
                        }
                        break;
                    case 21:
                        switch (id) {
                            case 367:
                                ButtonDrawer.showSpriteItem(147, x, y, GameScreen3.getSpriteWidth(367), GameScreen3.getSpriteHeight(367), anchor);
                                break;
                        }
                        break;
                    case 22:
                        switch (id) {
                            case 367:
                                ButtonDrawer.showSpriteItem(151, x, y, GameScreen3.getSpriteWidth(367), GameScreen3.getSpriteHeight(367), anchor);
                                break;
                        }
                        break;
                    case 23:
                        switch (id) {
                            case 367:
                                ButtonDrawer.showSpriteItem(155, x, y, GameScreen3.getSpriteWidth(367), GameScreen3.getSpriteHeight(367), anchor);
                                break;
                        }
                        break;
                    case 25:
                        switch (id) {
                            case 367:
                                ButtonDrawer.showSpriteItem(160, x, y, GameScreen3.getSpriteWidth(367), GameScreen3.getSpriteHeight(367), anchor);
                                break;
                        }
                        break;
                    case 26:
                        switch (id) {
                            case 367:
                                ButtonDrawer.showSpriteItem(162, x, y, GameScreen3.getSpriteWidth(367), GameScreen3.getSpriteHeight(367), anchor);
                                break;
                        }
                        break;
                    case 27:
                        switch (id) {
                            case 367:
                                ButtonDrawer.showSpriteItem(164, x, y, GameScreen3.getSpriteWidth(367), GameScreen3.getSpriteHeight(367), anchor);
                                break;
                        }
                        break;
                    case 28:
                        switch (id) {
                            case 367:
                                ButtonDrawer.showSpriteItem(168, x, y, GameScreen3.getSpriteWidth(367), GameScreen3.getSpriteHeight(367), anchor);
                                break;
                        }
                        break;
                    case 29:
                        switch (id) {
                            case 367:
                                ButtonDrawer.showSpriteItem(170, x, y, GameScreen3.getSpriteWidth(367), GameScreen3.getSpriteHeight(367), anchor);
                                break;
                        }
                        break;
                    case 30:
                        switch (id) {
                            case 367:
                                ButtonDrawer.showSpriteItem(174, x, y, GameScreen3.getSpriteWidth(367), GameScreen3.getSpriteHeight(367), anchor);
                                break;
                        }
                        break;
                    case 31:
                        switch (id) {
                            case 367:
                                ButtonDrawer.showSpriteItem(178, x, y, GameScreen3.getSpriteWidth(367), GameScreen3.getSpriteHeight(367), anchor);
                                break;
                        }
                        break;
                    case 32:
                        switch (id) {
                            case 367:
                                ButtonDrawer.showSpriteItem(180, x, y, GameScreen3.getSpriteWidth(367), GameScreen3.getSpriteHeight(367), anchor);
                                break;
                        }
                        break;
                    case 33:
                        switch (id) {
                            case 367:
                                ButtonDrawer.showSpriteItem(182, x, y, GameScreen3.getSpriteWidth(367), GameScreen3.getSpriteHeight(367), anchor);
                                break;
                        }
                        break;
                    case 34:
                        switch (id) {
                            case 367:
                                ButtonDrawer.showSpriteItem(184, x, y, GameScreen3.getSpriteWidth(367), GameScreen3.getSpriteHeight(367), anchor);
                                break;
                        }
                        break;
                    case 35:
                        switch (id) {
                            case 128:
                                ButtonDrawer.showSpriteItem(187, x, y, GameScreen3.getSpriteWidth(128), GameScreen3.getSpriteHeight(128), anchor);
                                break;
                            case 142:
                                ButtonDrawer.showSpriteItem(188, x, y, GameScreen3.getSpriteWidth(142), GameScreen3.getSpriteHeight(142), anchor);
                                break;
                            case 253:
                                ButtonDrawer.showSpriteItem(186, x, y, GameScreen3.getSpriteWidth(253), GameScreen3.getSpriteHeight(253), anchor);
                                break;
                            case 367:
                                ButtonDrawer.showSpriteItem(189, x, y, GameScreen3.getSpriteWidth(367), GameScreen3.getSpriteHeight(367), anchor);
                                break;
                        }
                        break;
                    case 36:
                        switch (id) {
                            case 367:
                                ButtonDrawer.showSpriteItem(193, x, y, GameScreen3.getSpriteWidth(367), GameScreen3.getSpriteHeight(367), anchor);
                                break;
                        }
                        break;
                    case 37:
                        switch (id) {
                            case 367:
                                ButtonDrawer.showSpriteItem(230, x, y, GameScreen3.getSpriteWidth(367), GameScreen3.getSpriteHeight(367), anchor);
                                break;
                        }
                        break;
                    case 38:
                        switch (id) {
                            case 367:
                                ButtonDrawer.showSpriteItem(267, x, y, GameScreen3.getSpriteWidth(367), GameScreen3.getSpriteHeight(367), anchor);
                                break;
                        }
                        break;
                    case 39:
                        switch (id) {
                            case 367:
                                ButtonDrawer.showSpriteItem(271, x, y, GameScreen3.getSpriteWidth(367), GameScreen3.getSpriteHeight(367), anchor);
                                break;
                        }
                        break;
                    case 40:
                        switch (id) {
                            case 367:
                                ButtonDrawer.showSpriteItem(275, x, y, GameScreen3.getSpriteWidth(367), GameScreen3.getSpriteHeight(367), anchor);
                                break;
                        }
                        break;
                    case 41:
                        switch (id) {
                            case 99:
                                ButtonDrawer.showSpriteItem(277, x, y, GameScreen3.getSpriteWidth(99), GameScreen3.getSpriteHeight(99), anchor);
                                break;
                        }
                        break;
                    case 43:
                        switch (id) {
                            case 99:
                                ButtonDrawer.showSpriteItem(282, x, y, GameScreen3.getSpriteWidth(99), GameScreen3.getSpriteHeight(99), anchor);
                                break;
                            case 334:
                                ButtonDrawer.showSpriteItem(283, x, y, GameScreen3.getSpriteWidth(334), GameScreen3.getSpriteHeight(334), anchor);
                                break;
                            case 367:
                                ButtonDrawer.showSpriteItem(284, x, y, GameScreen3.getSpriteWidth(367), GameScreen3.getSpriteHeight(367), anchor);
                                break;
                        }
                        break;
                }
                break;
        }
    }
}
