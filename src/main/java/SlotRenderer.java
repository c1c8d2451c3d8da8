/*
 * Draws one card slot at a given position and overlays its state on it. It picks either a large
 * sprite from a per-card table or the small image in SeedBar.cardImages, and adds an optional
 * backing sprite and cost number. It then shades the card for recharge progress or for the card
 * being unaffordable against GameFlow.sun. A hint highlight and arrow are drawn when
 * HintController.hintCard matches and no shading was applied. The measured width and height form
 * the rectangle that every overlay and arrow uses.
 */
import javax.microedition.lcdui.Graphics;

public final class SlotRenderer implements Updatable {
	static void drawSlot(Graphics g, int card, int barSlot, int x, int y, boolean showProgress, boolean dimmed, boolean large, boolean showCost, boolean noBackground) {
		// A negative card index draws nothing at all.
		if (card >= 0) {
			int height;
			int width;
			// The card's cost comes from a char table indexed by card, and is both compared with
			// the current sun and printed when showCost is set.
			short cost = (short) "\0\0312d2\u00af\u00c8\u0096\31\u0096\u01452}d\u00af}dd\u012c}}\0\31KK\31KK}\31\31".charAt(card);
			boolean affordable = GameFlow.sun >= cost;
			// highlight starts equal to affordability and is cleared by either shading branch, so
			// the hint visuals appear only on an unshaded card.
			boolean highlight = affordable;
			if (large) {
				// The overlay rectangle is the sprite size minus fixed trims, which differ between
				// the large and small layouts.
				width = MainCanvas.getSpriteWidth("\u0197\u0198\u0199\u019a\u019b\u019c\u019d\u019e\u019f\u01a0\u01a1\u01a2\u01a4\u01a5\u01a6\u01a7\u01a8\u01a9\u01aa\u01ab\u01ac\u01c2\u01c3\u01c4\u01c5\u01c6\u01c7\u01c8\u01c9\u01ca\u01cb".charAt(card)) - 1;
				height = MainCanvas.getSpriteHeight("\u0197\u0198\u0199\u019a\u019b\u019c\u019d\u019e\u019f\u01a0\u01a1\u01a2\u01a4\u01a5\u01a6\u01a7\u01a8\u01a9\u01aa\u01ab\u01ac\u01c2\u01c3\u01c4\u01c5\u01c6\u01c7\u01c8\u01c9\u01ca\u01cb".charAt(card)) - 4;
				if (!noBackground) {
					MainCanvas.drawSprite(g, 108, x - 2, y - 2, 20);
				}
				MainCanvas.drawSprite(g, "\u0197\u0198\u0199\u019a\u019b\u019c\u019d\u019e\u019f\u01a0\u01a1\u01a2\u01a4\u01a5\u01a6\u01a7\u01a8\u01a9\u01aa\u01ab\u01ac\u01c2\u01c3\u01c4\u01c5\u01c6\u01c7\u01c8\u01c9\u01ca\u01cb".charAt(card), x, y, 20);
				if (showCost) {
					TextPager.drawNumber(g, cost, x + 55, y + 36, 2, 2, false);
				}
				if (LevelSetup.conveyorStage) {
					MainCanvas.drawSprite(g, 518, x, y - 1, 20);
				}
			} else {
				width = Draw.imageWidth(SeedBar.cardImages[card]) - 1;
				height = Draw.imageHeight(SeedBar.cardImages[card]) - 2;
				if (!noBackground) {
					MainCanvas.drawSprite(g, 374, x - 2, y - 2, 20);
				}
				Draw.drawImage(g, SeedBar.cardImages[card], x, y, 20);
				if (showCost) {
					TextPager.drawNumber(g, cost, x + 43, y + 28, 2, 2, false);
				}
			}
			if (showProgress) {
				// The bar slot, not the card, selects the slot's recharge counter in
				// SeedBar.slotData.
				int base = SeedBar.slotStride * barSlot;
				short rechargeTicks = (short) "\u021c\u021c\u0087\u0087\u021c\u0087\u0087\u0384\u021c\u0087\u0087\u021c\u0384\u0087\u0087\u021c\u0087\u0087\u0087\u0087\u0087\u0087\u0087\u0087\u0087\u0087\u0384\u021c\u0384\u0087\u0087".charAt(card);
				// The stored counter counts down, so charged rises toward rechargeTicks; a counter
				// of 0 means fully charged.
				int charged = rechargeTicks - SeedBar.slotData[base + SeedBar.chargeOffset];
				int chargedHeight = BinaryUtil.percentOf(charged, rechargeTicks, height);
				// A fully charged card that cannot be afforded is dimmed over its whole height.
				if (!affordable && charged >= rechargeTicks) {
					Draw.setClip(g, x, y, width, height);
					Draw.fillAlpha(g, 50, x, y, width, height, 2);
					highlight = false;
				} else if (charged > 0 && charged < rechargeTicks) {
					int belowHeight = height - chargedHeight;
					Draw.setClip(g, x, y, width, belowHeight);
					Draw.fillAlpha(g, 80, x, y, width, belowHeight, 2);
					Draw.setClip(g, x, y += belowHeight, width, chargedHeight);
					Draw.fillAlpha(g, 20, x, y, width, chargedHeight, 2);
					highlight = false;
				}
				if (HintController.hintCard == card && highlight) {
					HintController.paintHighlight(g, x, y, width, height);
				}
			} else if (dimmed) {
				if (LevelSetup.conveyorStage) {
					Draw.fillAlpha(g, 40, x, y, width, height, 2);
				} else {
					Draw.fillAlpha(g, 70, x, y, width, height, 2);
				}
			}
			if (HintController.hintCard == card && highlight) {
				// On wide layouts the arrow sits at the right edge at mid-height; otherwise it
				// sits at the top centre.
				if (ScreenLayout.isWide(2)) {
					HintController.paintArrow(g, x + width, y + height / 2, 6, true);
				} else {
					HintController.paintArrow(g, x + width / 2, y, 33, true);
				}
			}
		}
	}

}
