import javax.microedition.lcdui.Graphics;

public final class SlotRenderer implements Updatable {
	static void drawSlot(Graphics graphics, int offset, int frameIndex, int value, int symbol, boolean showProgress, boolean framed, boolean large, boolean showCost, boolean noBackground) {
		if (offset >= 0) {
			int height;
			int width;
			short code = (short) "\0\0312d2\u00af\u00c8\u0096\31\u0096\u01452}d\u00af}dd\u012c}}\0\31KK\31KK}\31\31".charAt(offset);
			boolean enabled = GameFlow.sun >= code;
			boolean highlight = enabled;
			if (large) {
				width = GameScreen3.getSpriteWidth("\u0197\u0198\u0199\u019a\u019b\u019c\u019d\u019e\u019f\u01a0\u01a1\u01a2\u01a4\u01a5\u01a6\u01a7\u01a8\u01a9\u01aa\u01ab\u01ac\u01c2\u01c3\u01c4\u01c5\u01c6\u01c7\u01c8\u01c9\u01ca\u01cb".charAt(offset)) - 1;
				height = GameScreen3.getSpriteHeight("\u0197\u0198\u0199\u019a\u019b\u019c\u019d\u019e\u019f\u01a0\u01a1\u01a2\u01a4\u01a5\u01a6\u01a7\u01a8\u01a9\u01aa\u01ab\u01ac\u01c2\u01c3\u01c4\u01c5\u01c6\u01c7\u01c8\u01c9\u01ca\u01cb".charAt(offset)) - 4;
				if (!noBackground) {
					GameScreen3.drawSprite(graphics, 108, value - 2, symbol - 2, 20);
				}
				GameScreen3.drawSprite(graphics, "\u0197\u0198\u0199\u019a\u019b\u019c\u019d\u019e\u019f\u01a0\u01a1\u01a2\u01a4\u01a5\u01a6\u01a7\u01a8\u01a9\u01aa\u01ab\u01ac\u01c2\u01c3\u01c4\u01c5\u01c6\u01c7\u01c8\u01c9\u01ca\u01cb".charAt(offset), value, symbol, 20);
				if (showCost) {
					TextPager.drawNumber(graphics, code, value + 55, symbol + 36, 2, 2, false);
				}
				if (LevelSetup.flagD) {
					GameScreen3.drawSprite(graphics, 518, value, symbol - 1, 20);
				}
			} else {
				width = Draw.imageWidth(SlotTable3.images[offset]) - 1;
				height = Draw.imageHeight(SlotTable3.images[offset]) - 2;
				if (!noBackground) {
					GameScreen3.drawSprite(graphics, 374, value - 2, symbol - 2, 20);
				}
				Draw.drawImage(graphics, SlotTable3.images[offset], value, symbol, 20);
				if (showCost) {
					TextPager.drawNumber(graphics, code, value + 43, symbol + 28, 2, 2, false);
				}
			}
			if (showProgress) {
				int base = SlotTable3.slotStride * frameIndex;
				short total = (short) "\u021c\u021c\u0087\u0087\u021c\u0087\u0087\u0384\u021c\u0087\u0087\u021c\u0384\u0087\u0087\u021c\u0087\u0087\u0087\u0087\u0087\u0087\u0087\u0087\u0087\u0087\u0384\u021c\u0384\u0087\u0087".charAt(offset);
				int marginMs = total - SlotTable3.slotData[base + SlotTable3.charOffset];
				int heightMs = BinaryUtil.percentOf(marginMs, total, height);
				if (!enabled && marginMs >= total) {
					Draw.setClip(graphics, value, symbol, width, height);
					Draw.fillAlpha(graphics, 50, value, symbol, width, height, 2);
					highlight = false;
				} else if (marginMs > 0 && marginMs < total) {
					int belowHeight = height - heightMs;
					Draw.setClip(graphics, value, symbol, width, belowHeight);
					Draw.fillAlpha(graphics, 80, value, symbol, width, belowHeight, 2);
					Draw.setClip(graphics, value, symbol += belowHeight, width, heightMs);
					Draw.fillAlpha(graphics, 20, value, symbol, width, heightMs, 2);
					highlight = false;
				}
				if (HintController.hintCard == offset && highlight) {
					HintController.paintHighlight(graphics, value, symbol, width, height);
				}
			} else if (framed) {
				if (LevelSetup.flagD) {
					Draw.fillAlpha(graphics, 40, value, symbol, width, height, 2);
				} else {
					Draw.fillAlpha(graphics, 70, value, symbol, width, height, 2);
				}
			}
			if (HintController.hintCard == offset && highlight) {
				if (ScreenLayout.isWide(2)) {
					HintController.paintArrow(graphics, value + width, symbol + height / 2, 6, true);
				} else {
					HintController.paintArrow(graphics, value + width / 2, symbol, 33, true);
				}
			}
		}
	}

}
