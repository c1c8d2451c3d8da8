/**
 * Turns a drawn label or sprite into a touch target. It takes the screen being drawn, whether the
 * item is text or a sprite, and its text or sprite id. It looks up a fixed touch item number and
 * passes TouchInput the item's position, anchor and on-screen size. Text sizes come from
 * FontRenderer measuring TextPager.texts[id] in the given font, and sprite sizes come from the
 * image MainCanvas has loaded into that slot. MainCanvas.drawSprite calls this after each sprite
 * it actually draws, passing TouchInput.currentScreen, so targets follow the draw order of each
 * frame. A screen and id pair not listed here is still drawn but gets no touch target.
 */
public final class EventRouter implements Handler {
    /**
     * Kind 0 is text and kind 1 is a sprite; any other kind does nothing. The font argument picks
     * both the width and the height for text, is ignored for sprites, and is passed as -1 by
     * drawSprite. x, y and anchor go through unchanged, so the touch box starts from the same
     * point and anchor as the draw call. Every touch item number below appears in only one case
     * across both kinds, so a new entry needs a number not yet used here.
     */
    static void registerItem(int screen, int kind, int id, int x, int y, int font, int anchor) {
        // When touch support is off (enabled is 0), nothing is measured or registered, so callers
        // can call this on every draw without checking first.
        if (TouchInput.enabled == 0) return;
        switch (kind) {
            // text items, sized by the label and font
            case 0:
                // Each inner switch selects by id, and its break only leaves that inner switch.
                // The break after each screen block is what stops control falling into the next
                // screen's lookup. Screens with no entry here, such as 2, register no text.
                switch (screen) {
                    case 0:
                        // Screen 0 maps labels 24 to 28 to items 1 to 5 in order. Screen 14 reuses
                        // the same five labels as items 105 to 109, so the same text is a
                        // different target on each screen.
                        switch (id) {
                            case 24:
                                // Width is the label's pixel width in this font and height is the
                                // font's line height. For example, a label 60 wide in a 12-high
                                // font gives a 60 by 12 box at x, y.
                                TouchInput.showTextItem(1, x, y, FontRenderer.stringWidth(TextPager.texts[24], font), FontRenderer.height(font), anchor);
                                break;
                            case 25:
                                TouchInput.showTextItem(2, x, y, FontRenderer.stringWidth(TextPager.texts[25], font), FontRenderer.height(font), anchor);
                                break;
                            case 26:
                                TouchInput.showTextItem(3, x, y, FontRenderer.stringWidth(TextPager.texts[26], font), FontRenderer.height(font), anchor);
                                break;
                            case 27:
                                TouchInput.showTextItem(4, x, y, FontRenderer.stringWidth(TextPager.texts[27], font), FontRenderer.height(font), anchor);
                                break;
                            case 28:
                                TouchInput.showTextItem(5, x, y, FontRenderer.stringWidth(TextPager.texts[28], font), FontRenderer.height(font), anchor);
                                break;
                        }
                        // Without this break, screen 0 would fall through into screen 1's switch,
                        // and an id of 16 or 17 drawn on screen 0 would be registered as item 7 or
                        // 8.
                        break;
                    case 1:
                        // Screen 1 turns labels 16 and 17 into items 7 and 8. The same pair recurs
                        // on screens 8, 19 to 23, 30 and 31, each time with its own item numbers.
                        switch (id) {
                            case 16:
                                TouchInput.showTextItem(7, x, y, FontRenderer.stringWidth(TextPager.texts[16], font), FontRenderer.height(font), anchor);
                                break;
                            case 17:
                                TouchInput.showTextItem(8, x, y, FontRenderer.stringWidth(TextPager.texts[17], font), FontRenderer.height(font), anchor);
                                break;
                        }
                        break;
                    case 5:
                        // Screen 5 numbers its items out of label order: 31 is 20, 39 is 21 and 33
                        // is 22. Its sprite 367 then takes the next number, 23.
                        switch (id) {
                            case 31:
                                TouchInput.showTextItem(20, x, y, FontRenderer.stringWidth(TextPager.texts[31], font), FontRenderer.height(font), anchor);
                                break;
                            case 33:
                                TouchInput.showTextItem(22, x, y, FontRenderer.stringWidth(TextPager.texts[33], font), FontRenderer.height(font), anchor);
                                break;
                            case 39:
                                TouchInput.showTextItem(21, x, y, FontRenderer.stringWidth(TextPager.texts[39], font), FontRenderer.height(font), anchor);
                                break;
                        }
                        break;
                    case 7:
                        // Screen 7 maps 69 to 27 before 68 to 28, and its sprite takes 29.
                        switch (id) {
                            case 68:
                                TouchInput.showTextItem(28, x, y, FontRenderer.stringWidth(TextPager.texts[68], font), FontRenderer.height(font), anchor);
                                break;
                            case 69:
                                TouchInput.showTextItem(27, x, y, FontRenderer.stringWidth(TextPager.texts[69], font), FontRenderer.height(font), anchor);
                                break;
                        }
                        break;
                    case 8:
                        // Screen 8 repeats screen 1's labels as items 31 and 32, which is 24 above
                        // screen 1's 7 and 8, and its sprite is 33.
                        switch (id) {
                            case 16:
                                TouchInput.showTextItem(31, x, y, FontRenderer.stringWidth(TextPager.texts[16], font), FontRenderer.height(font), anchor);
                                break;
                            case 17:
                                TouchInput.showTextItem(32, x, y, FontRenderer.stringWidth(TextPager.texts[17], font), FontRenderer.height(font), anchor);
                                break;
                        }
                        break;
                    case 13:
                        // Screen 13 registers six labels as items 97 to 102: labels 50, 49, 52,
                        // 51, 46 and 47 give 97, 98, 99, 100, 101 and 102. Screen 17 lists the
                        // same labels except 47, each 29 higher, so label 50 there gives 126.
                        switch (id) {
                            case 46:
                                // The label is measured again each time it is registered, so a
                                // change to the text or the font is picked up on the next call.
                                TouchInput.showTextItem(101, x, y, FontRenderer.stringWidth(TextPager.texts[46], font), FontRenderer.height(font), anchor);
                                break;
                            case 47:
                                TouchInput.showTextItem(102, x, y, FontRenderer.stringWidth(TextPager.texts[47], font), FontRenderer.height(font), anchor);
                                break;
                            case 49:
                                TouchInput.showTextItem(98, x, y, FontRenderer.stringWidth(TextPager.texts[49], font), FontRenderer.height(font), anchor);
                                break;
                            case 50:
                                TouchInput.showTextItem(97, x, y, FontRenderer.stringWidth(TextPager.texts[50], font), FontRenderer.height(font), anchor);
                                break;
                            case 51:
                                TouchInput.showTextItem(100, x, y, FontRenderer.stringWidth(TextPager.texts[51], font), FontRenderer.height(font), anchor);
                                break;
                            case 52:
                                TouchInput.showTextItem(99, x, y, FontRenderer.stringWidth(TextPager.texts[52], font), FontRenderer.height(font), anchor);
                                break;
                        }
                        break;
                    case 14:
                        // Items 105 to 109 here are screen 0's items plus 104. For example, label
                        // 26 is item 3 on screen 0 and item 107 here, and the screen's sprite then
                        // takes 110.
                        switch (id) {
                            case 24:
                                TouchInput.showTextItem(105, x, y, FontRenderer.stringWidth(TextPager.texts[24], font), FontRenderer.height(font), anchor);
                                break;
                            case 25:
                                TouchInput.showTextItem(106, x, y, FontRenderer.stringWidth(TextPager.texts[25], font), FontRenderer.height(font), anchor);
                                break;
                            case 26:
                                TouchInput.showTextItem(107, x, y, FontRenderer.stringWidth(TextPager.texts[26], font), FontRenderer.height(font), anchor);
                                break;
                            case 27:
                                TouchInput.showTextItem(108, x, y, FontRenderer.stringWidth(TextPager.texts[27], font), FontRenderer.height(font), anchor);
                                break;
                            case 28:
                                TouchInput.showTextItem(109, x, y, FontRenderer.stringWidth(TextPager.texts[28], font), FontRenderer.height(font), anchor);
                                break;
                        }
                        break;
                    case 15:
                        // Screen 15 places label 274 at item 114, between label 54 at 113 and
                        // label 55 at 115. 274 is the only text id above 74 in this method, and
                        // TextPager.texts must be long enough to index it.
                        switch (id) {
                            case 53:
                                TouchInput.showTextItem(112, x, y, FontRenderer.stringWidth(TextPager.texts[53], font), FontRenderer.height(font), anchor);
                                break;
                            case 54:
                                TouchInput.showTextItem(113, x, y, FontRenderer.stringWidth(TextPager.texts[54], font), FontRenderer.height(font), anchor);
                                break;
                            case 55:
                                TouchInput.showTextItem(115, x, y, FontRenderer.stringWidth(TextPager.texts[55], font), FontRenderer.height(font), anchor);
                                break;
                            case 274:
                                TouchInput.showTextItem(114, x, y, FontRenderer.stringWidth(TextPager.texts[274], font), FontRenderer.height(font), anchor);
                                break;
                        }
                        break;
                    case 16:
                        // Screen 16 has six labels as items 118 to 123, in the order 42, 57, 29,
                        // 31, 39, 32. Labels 31 and 39 also appear on screen 5, as items 20 and
                        // 21.
                        switch (id) {
                            case 29:
                                TouchInput.showTextItem(120, x, y, FontRenderer.stringWidth(TextPager.texts[29], font), FontRenderer.height(font), anchor);
                                break;
                            case 31:
                                TouchInput.showTextItem(121, x, y, FontRenderer.stringWidth(TextPager.texts[31], font), FontRenderer.height(font), anchor);
                                break;
                            case 32:
                                TouchInput.showTextItem(123, x, y, FontRenderer.stringWidth(TextPager.texts[32], font), FontRenderer.height(font), anchor);
                                break;
                            case 39:
                                TouchInput.showTextItem(122, x, y, FontRenderer.stringWidth(TextPager.texts[39], font), FontRenderer.height(font), anchor);
                                break;
                            case 42:
                                TouchInput.showTextItem(118, x, y, FontRenderer.stringWidth(TextPager.texts[42], font), FontRenderer.height(font), anchor);
                                break;
                            case 57:
                                TouchInput.showTextItem(119, x, y, FontRenderer.stringWidth(TextPager.texts[57], font), FontRenderer.height(font), anchor);
                                break;
                        }
                        break;
                    case 17:
                        // Unlike screen 13, screen 17 lists no label 47, so that text drawn on
                        // screen 17 gets no target.
                        switch (id) {
                            case 46:
                                TouchInput.showTextItem(130, x, y, FontRenderer.stringWidth(TextPager.texts[46], font), FontRenderer.height(font), anchor);
                                break;
                            case 49:
                                TouchInput.showTextItem(127, x, y, FontRenderer.stringWidth(TextPager.texts[49], font), FontRenderer.height(font), anchor);
                                break;
                            case 50:
                                TouchInput.showTextItem(126, x, y, FontRenderer.stringWidth(TextPager.texts[50], font), FontRenderer.height(font), anchor);
                                break;
                            case 51:
                                TouchInput.showTextItem(129, x, y, FontRenderer.stringWidth(TextPager.texts[51], font), FontRenderer.height(font), anchor);
                                break;
                            case 52:
                                TouchInput.showTextItem(128, x, y, FontRenderer.stringWidth(TextPager.texts[52], font), FontRenderer.height(font), anchor);
                                break;
                        }
                        break;
                    case 19:
                        // Screens 19 to 23 each register labels 16 and 17 with numbers stepping by
                        // 4: 137/138, 141/142, 145/146, 149/150 and 153/154. The third number of
                        // each step is that screen's sprite (139, 143 and so on), and the fourth
                        // is not used in this method.
                        switch (id) {
                            case 16:
                                TouchInput.showTextItem(137, x, y, FontRenderer.stringWidth(TextPager.texts[16], font), FontRenderer.height(font), anchor);
                                break;
                            case 17:
                                TouchInput.showTextItem(138, x, y, FontRenderer.stringWidth(TextPager.texts[17], font), FontRenderer.height(font), anchor);
                                break;
                        }
                        break;
                    case 20:
                        switch (id) {
                            case 16:
                                TouchInput.showTextItem(141, x, y, FontRenderer.stringWidth(TextPager.texts[16], font), FontRenderer.height(font), anchor);
                                break;
                            case 17:
                                TouchInput.showTextItem(142, x, y, FontRenderer.stringWidth(TextPager.texts[17], font), FontRenderer.height(font), anchor);
                                break;
                        }
                        break;
                    case 21:
                        switch (id) {
                            case 16:
                                TouchInput.showTextItem(145, x, y, FontRenderer.stringWidth(TextPager.texts[16], font), FontRenderer.height(font), anchor);
                                break;
                            case 17:
                                TouchInput.showTextItem(146, x, y, FontRenderer.stringWidth(TextPager.texts[17], font), FontRenderer.height(font), anchor);
                                break;
                        }
                        break;
                    case 22:
                        switch (id) {
                            case 16:
                                TouchInput.showTextItem(149, x, y, FontRenderer.stringWidth(TextPager.texts[16], font), FontRenderer.height(font), anchor);
                                break;
                            case 17:
                                TouchInput.showTextItem(150, x, y, FontRenderer.stringWidth(TextPager.texts[17], font), FontRenderer.height(font), anchor);
                                break;
                        }
                        break;
                    case 23:
                        switch (id) {
                            case 16:
                                TouchInput.showTextItem(153, x, y, FontRenderer.stringWidth(TextPager.texts[16], font), FontRenderer.height(font), anchor);
                                break;
                            case 17:
                                TouchInput.showTextItem(154, x, y, FontRenderer.stringWidth(TextPager.texts[17], font), FontRenderer.height(font), anchor);
                                break;
                        }
                        break;
                    case 24:
                        // Screen 24 maps 74 to 157 and 29 to 158. It has no sprite entry below.
                        switch (id) {
                            case 29:
                                TouchInput.showTextItem(158, x, y, FontRenderer.stringWidth(TextPager.texts[29], font), FontRenderer.height(font), anchor);
                                break;
                            case 74:
                                TouchInput.showTextItem(157, x, y, FontRenderer.stringWidth(TextPager.texts[74], font), FontRenderer.height(font), anchor);
                                break;
                        }
                        break;
                    case 30:
                        // Screens 30 and 31 follow the same four-step pattern as screens 19 to 23:
                        // labels 172/173 with sprite 174, and labels 176/177 with sprite 178.
                        switch (id) {
                            case 16:
                                TouchInput.showTextItem(172, x, y, FontRenderer.stringWidth(TextPager.texts[16], font), FontRenderer.height(font), anchor);
                                break;
                            case 17:
                                TouchInput.showTextItem(173, x, y, FontRenderer.stringWidth(TextPager.texts[17], font), FontRenderer.height(font), anchor);
                                break;
                        }
                        break;
                    case 31:
                        switch (id) {
                            case 16:
                                TouchInput.showTextItem(176, x, y, FontRenderer.stringWidth(TextPager.texts[16], font), FontRenderer.height(font), anchor);
                                break;
                            case 17:
                                TouchInput.showTextItem(177, x, y, FontRenderer.stringWidth(TextPager.texts[17], font), FontRenderer.height(font), anchor);
                                break;
                        }
                        break;
                }
                // Leaves the kind switch so text registration never runs on into the sprite lookup
                // below.
                break;
            // sprite items, sized by the sprite
            case 1:
                // Sprite entries are keyed by sprite slot instead of text id. The size comes from
                // MainCanvas.getSpriteWidth and getSpriteHeight, which return 0 for an empty slot,
                // so an unloaded slot passed here would register a zero-size item. Screens 0, 1,
                // 2, 12, 24 and 42 have no sprite entries.
                switch (screen) {
                    case 3:
                        switch (id) {
                            case 531:
                                // Sprite 531 on screen 3 is item 16. This slot, like every slot
                                // listed here, must be below 610, the length of
                                // MainCanvas.sprites.
                                TouchInput.showSpriteItem(16, x, y, MainCanvas.getSpriteWidth(531), MainCanvas.getSpriteHeight(531), anchor);
                                break;
                        }
                        break;
                    case 4:
                        switch (id) {
                            case 367:
                                // Sprite 367 is listed on 34 screens, each with its own item
                                // number, so the same image is a distinct target on every screen.
                                TouchInput.showSpriteItem(18, x, y, MainCanvas.getSpriteWidth(367), MainCanvas.getSpriteHeight(367), anchor);
                                break;
                        }
                        break;
                    case 5:
                        switch (id) {
                            case 367:
                                // Here the sprite takes the number right after the screen's text
                                // items 20 to 22. Screens 7, 8 and 13 to 17 do the same.
                                TouchInput.showSpriteItem(23, x, y, MainCanvas.getSpriteWidth(367), MainCanvas.getSpriteHeight(367), anchor);
                                break;
                        }
                        break;
                    case 6:
                        switch (id) {
                            case 367:
                                TouchInput.showSpriteItem(25, x, y, MainCanvas.getSpriteWidth(367), MainCanvas.getSpriteHeight(367), anchor);
                                break;
                        }
                        break;
                    case 7:
                        switch (id) {
                            case 367:
                                TouchInput.showSpriteItem(29, x, y, MainCanvas.getSpriteWidth(367), MainCanvas.getSpriteHeight(367), anchor);
                                break;
                        }
                        break;
                    case 8:
                        switch (id) {
                            case 367:
                                TouchInput.showSpriteItem(33, x, y, MainCanvas.getSpriteWidth(367), MainCanvas.getSpriteHeight(367), anchor);
                                break;
                        }
                        break;
                    case 9:
                        switch (id) {
                            case 99:
                                // Sprite 99 is listed on screens 9, 10, 11, 41 and 43, as items
                                // 35, 37, 39, 277 and 282.
                                TouchInput.showSpriteItem(35, x, y, MainCanvas.getSpriteWidth(99), MainCanvas.getSpriteHeight(99), anchor);
                                break;
                        }
                        break;
                    case 10:
                        switch (id) {
                            case 99:
                                TouchInput.showSpriteItem(37, x, y, MainCanvas.getSpriteWidth(99), MainCanvas.getSpriteHeight(99), anchor);
                                break;
                        }
                        break;
                    case 11:
                        // Screen 11 has five sprite targets: 99 as 39, 367 as 40 and 272 as 41,
                        // then 383 as 93 and 314 as 94, so its numbers are not contiguous.
                        switch (id) {
                            case 99:
                                TouchInput.showSpriteItem(39, x, y, MainCanvas.getSpriteWidth(99), MainCanvas.getSpriteHeight(99), anchor);
                                break;
                            case 272:
                                // Sprites 272, 314 and 383 are listed only on screen 11.
                                TouchInput.showSpriteItem(41, x, y, MainCanvas.getSpriteWidth(272), MainCanvas.getSpriteHeight(272), anchor);
                                break;
                            case 314:
                                TouchInput.showSpriteItem(94, x, y, MainCanvas.getSpriteWidth(314), MainCanvas.getSpriteHeight(314), anchor);
                                break;
                            case 367:
                                TouchInput.showSpriteItem(40, x, y, MainCanvas.getSpriteWidth(367), MainCanvas.getSpriteHeight(367), anchor);
                                break;
                            case 383:
                                TouchInput.showSpriteItem(93, x, y, MainCanvas.getSpriteWidth(383), MainCanvas.getSpriteHeight(383), anchor);
                                break;
                        }
                        break;
                    case 13:
                        switch (id) {
                            case 367:
                                TouchInput.showSpriteItem(103, x, y, MainCanvas.getSpriteWidth(367), MainCanvas.getSpriteHeight(367), anchor);
                                break;
                        }
                        break;
                    case 14:
                        switch (id) {
                            case 367:
                                TouchInput.showSpriteItem(110, x, y, MainCanvas.getSpriteWidth(367), MainCanvas.getSpriteHeight(367), anchor);
                                break;
                        }
                        break;
                    case 15:
                        switch (id) {
                            case 367:
                                TouchInput.showSpriteItem(116, x, y, MainCanvas.getSpriteWidth(367), MainCanvas.getSpriteHeight(367), anchor);
                                break;
                        }
                        break;
                    case 16:
                        switch (id) {
                            case 367:
                                TouchInput.showSpriteItem(124, x, y, MainCanvas.getSpriteWidth(367), MainCanvas.getSpriteHeight(367), anchor);
                                break;
                        }
                        break;
                    case 17:
                        switch (id) {
                            case 367:
                                TouchInput.showSpriteItem(131, x, y, MainCanvas.getSpriteWidth(367), MainCanvas.getSpriteHeight(367), anchor);
                                break;
                        }
                        break;
                    case 18:
                        switch (id) {
                            case 367:
                                // Screen 18 has no text entries, so sprite 367 as item 135 is its
                                // only target in this method.
                                TouchInput.showSpriteItem(135, x, y, MainCanvas.getSpriteWidth(367), MainCanvas.getSpriteHeight(367), anchor);
                                break;
                        }
                        break;
                    case 19:
                        switch (id) {
                            case 367:
                                TouchInput.showSpriteItem(139, x, y, MainCanvas.getSpriteWidth(367), MainCanvas.getSpriteHeight(367), anchor);
                                break;
                        }
                        break;
                    case 20:
                        switch (id) {
                            case 367:
                                TouchInput.showSpriteItem(143, x, y, MainCanvas.getSpriteWidth(367), MainCanvas.getSpriteHeight(367), anchor);
                                break;
                        }
                        break;
                    case 21:
                        switch (id) {
                            case 367:
                                TouchInput.showSpriteItem(147, x, y, MainCanvas.getSpriteWidth(367), MainCanvas.getSpriteHeight(367), anchor);
                                break;
                        }
                        break;
                    case 22:
                        switch (id) {
                            case 367:
                                TouchInput.showSpriteItem(151, x, y, MainCanvas.getSpriteWidth(367), MainCanvas.getSpriteHeight(367), anchor);
                                break;
                        }
                        break;
                    case 23:
                        switch (id) {
                            case 367:
                                TouchInput.showSpriteItem(155, x, y, MainCanvas.getSpriteWidth(367), MainCanvas.getSpriteHeight(367), anchor);
                                break;
                        }
                        break;
                    case 25:
                        switch (id) {
                            case 367:
                                // Screens 25 to 29, 32 to 34 and 36 to 40 list only sprite 367 and
                                // no text.
                                TouchInput.showSpriteItem(160, x, y, MainCanvas.getSpriteWidth(367), MainCanvas.getSpriteHeight(367), anchor);
                                break;
                        }
                        break;
                    case 26:
                        switch (id) {
                            case 367:
                                TouchInput.showSpriteItem(162, x, y, MainCanvas.getSpriteWidth(367), MainCanvas.getSpriteHeight(367), anchor);
                                break;
                        }
                        break;
                    case 27:
                        switch (id) {
                            case 367:
                                TouchInput.showSpriteItem(164, x, y, MainCanvas.getSpriteWidth(367), MainCanvas.getSpriteHeight(367), anchor);
                                break;
                        }
                        break;
                    case 28:
                        switch (id) {
                            case 367:
                                TouchInput.showSpriteItem(168, x, y, MainCanvas.getSpriteWidth(367), MainCanvas.getSpriteHeight(367), anchor);
                                break;
                        }
                        break;
                    case 29:
                        switch (id) {
                            case 367:
                                TouchInput.showSpriteItem(170, x, y, MainCanvas.getSpriteWidth(367), MainCanvas.getSpriteHeight(367), anchor);
                                break;
                        }
                        break;
                    case 30:
                        switch (id) {
                            case 367:
                                TouchInput.showSpriteItem(174, x, y, MainCanvas.getSpriteWidth(367), MainCanvas.getSpriteHeight(367), anchor);
                                break;
                        }
                        break;
                    case 31:
                        switch (id) {
                            case 367:
                                TouchInput.showSpriteItem(178, x, y, MainCanvas.getSpriteWidth(367), MainCanvas.getSpriteHeight(367), anchor);
                                break;
                        }
                        break;
                    case 32:
                        switch (id) {
                            case 367:
                                TouchInput.showSpriteItem(180, x, y, MainCanvas.getSpriteWidth(367), MainCanvas.getSpriteHeight(367), anchor);
                                break;
                        }
                        break;
                    case 33:
                        switch (id) {
                            case 367:
                                TouchInput.showSpriteItem(182, x, y, MainCanvas.getSpriteWidth(367), MainCanvas.getSpriteHeight(367), anchor);
                                break;
                        }
                        break;
                    case 34:
                        switch (id) {
                            case 367:
                                TouchInput.showSpriteItem(184, x, y, MainCanvas.getSpriteWidth(367), MainCanvas.getSpriteHeight(367), anchor);
                                break;
                        }
                        break;
                    case 35:
                        // Screen 35 registers four sprites, 253, 128, 142 and 367, as items 186 to
                        // 189 in that order. The first three are listed on no other screen.
                        switch (id) {
                            case 128:
                                TouchInput.showSpriteItem(187, x, y, MainCanvas.getSpriteWidth(128), MainCanvas.getSpriteHeight(128), anchor);
                                break;
                            case 142:
                                TouchInput.showSpriteItem(188, x, y, MainCanvas.getSpriteWidth(142), MainCanvas.getSpriteHeight(142), anchor);
                                break;
                            case 253:
                                TouchInput.showSpriteItem(186, x, y, MainCanvas.getSpriteWidth(253), MainCanvas.getSpriteHeight(253), anchor);
                                break;
                            case 367:
                                TouchInput.showSpriteItem(189, x, y, MainCanvas.getSpriteWidth(367), MainCanvas.getSpriteHeight(367), anchor);
                                break;
                        }
                        break;
                    case 36:
                        switch (id) {
                            // Screens 36 to 40 give sprite 367 widely spaced items: 193, 230, 267,
                            // 271 and 275.
                            case 367:
                                TouchInput.showSpriteItem(193, x, y, MainCanvas.getSpriteWidth(367), MainCanvas.getSpriteHeight(367), anchor);
                                break;
                        }
                        break;
                    case 37:
                        switch (id) {
                            case 367:
                                TouchInput.showSpriteItem(230, x, y, MainCanvas.getSpriteWidth(367), MainCanvas.getSpriteHeight(367), anchor);
                                break;
                        }
                        break;
                    case 38:
                        switch (id) {
                            case 367:
                                TouchInput.showSpriteItem(267, x, y, MainCanvas.getSpriteWidth(367), MainCanvas.getSpriteHeight(367), anchor);
                                break;
                        }
                        break;
                    case 39:
                        switch (id) {
                            case 367:
                                TouchInput.showSpriteItem(271, x, y, MainCanvas.getSpriteWidth(367), MainCanvas.getSpriteHeight(367), anchor);
                                break;
                        }
                        break;
                    case 40:
                        switch (id) {
                            case 367:
                                TouchInput.showSpriteItem(275, x, y, MainCanvas.getSpriteWidth(367), MainCanvas.getSpriteHeight(367), anchor);
                                break;
                        }
                        break;
                    case 41:
                        switch (id) {
                            case 99:
                                TouchInput.showSpriteItem(277, x, y, MainCanvas.getSpriteWidth(99), MainCanvas.getSpriteHeight(99), anchor);
                                break;
                        }
                        break;
                    case 43:
                        // Screen 43 ends the table with sprites 99, 334 and 367 as items 282, 283
                        // and 284. A screen added after it still needs its own closing break.
                        switch (id) {
                            case 99:
                                TouchInput.showSpriteItem(282, x, y, MainCanvas.getSpriteWidth(99), MainCanvas.getSpriteHeight(99), anchor);
                                break;
                            case 334:
                                TouchInput.showSpriteItem(283, x, y, MainCanvas.getSpriteWidth(334), MainCanvas.getSpriteHeight(334), anchor);
                                break;
                            case 367:
                                TouchInput.showSpriteItem(284, x, y, MainCanvas.getSpriteWidth(367), MainCanvas.getSpriteHeight(367), anchor);
                                break;
                        }
                        break;
                }
                // Ends the sprite kind; a kind other than 0 or 1 skips both blocks and registers
                // nothing.
                break;
        }
    }
}
