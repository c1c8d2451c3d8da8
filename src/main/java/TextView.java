/*
 * Wraps one text into lines that fit a width and draws them inside a clipped, scrollable viewport,
 * with scroll arrows and touch regions. The text comes from TextPager.texts, or from
 * LoadSteps.outputBuffer while SlotMachine.currentIndex is 28. layoutText fills the static line
 * table and resets the view, and it must run before drawText. Callers then place the viewport with
 * setScrollX/setScrollY and scroll the content with setDrawY. isAtTop and isAtBottom compare the
 * content origin with the viewport. The public last* fields copy the current values only when
 * GameFlow.busy is false.
 */
import javax.microedition.lcdui.Graphics;

public final class TextView implements Updatable {
	/**
	 * Viewport origin and size; drawText clips to this rectangle.
	 */
	private static int scrollX;
	private static int scrollY;
	private static int viewWidth;
	private static int viewHeight;
	private static int visibleLines;
	public static int lastScrollX;
	public static int lastScrollY;
	public static int lastViewWidth;
	public static int lastViewHeight;
	private static StringBuffer textBuffer = new StringBuffer(2800);
	private static int textId;
	public static int lastTextId;
	private static int fontId;
	public static int lastFontId;
	/**
	 * Origin of the first line; it moves relative to scrollY as the content scrolls.
	 */
	private static int drawX;
	private static int drawY;
	private static int layoutWidth;
	private static int contentHeight;
	private static int lineGap;
	private static int alignMode;
	public static int lastAlignMode;
	private static int lineCount;
	/**
	 * Holds at most 256 packed line ranges, so a text must wrap into no more than 256 lines.
	 */
	private static int[] lineRanges = new int[256];

	public static int getViewWidth() {
		return viewWidth;
	}

	public static int getViewHeight() {
		return viewHeight;
	}

	public static int getLayoutWidth() {
		return layoutWidth;
	}

	public static int getContentHeight() {
		return contentHeight;
	}

	public static int getDrawX() {
		return drawX;
	}

	public static int getDrawY() {
		return drawY;
	}

	public static void setScrollX(int value) {
		TextView.scrollX = value;
		if (!GameFlow.busy) {
			lastScrollX = TextView.scrollX;
		}
		drawX = value;
	}

	public static void setScrollY(int value) {
		TextView.scrollY = value;
		if (!GameFlow.busy) {
			lastScrollY = TextView.scrollY;
		}
		drawY = value;
	}

	public static void setDrawY(int value) {
		drawY = value;
	}

	public static void layoutText(int width, int maxHeight, int textIndex, int fontIndex, int align, int gap) {
		int i;
		lineCount = 0;
		for (i = 0; i < 256; ++i) {
			TextView.lineRanges[i] = 0;
		}
		textBuffer.setLength(0);
		if (SlotMachine.currentIndex == 28) {
			textBuffer.append((Object) LoadSteps.outputBuffer);
		} else {
			textBuffer.append(TextPager.texts[textIndex]);
		}
		textId = textIndex;
		if (!GameFlow.busy) {
			lastTextId = textId;
		}
		int curW = 0;
		// sinceSpaceW is the width of the current word, lastSpacePos is the first space of the
		// latest space run, and segBegin is where the current word starts.
		int sinceSpaceW = 0;
		int lastSpacePos = 0;
		int prevSpacePos = -1;
		int segBegin = 0;
		int lineStart = 0;
		// each line range packs its start index in the high 16 bits and its length in the low 16 bits
		for (i = 0; i < textBuffer.length(); ++i) {
			char ch = textBuffer.charAt(i);
			// A break character or '|' ends the line without being included in it.
			if (FontRenderer.isBreak(ch) || ch == '|') {
				TextView.lineRanges[lineCount] = lineStart << 16 | i - lineStart;
				++lineCount;
				lineStart = i + 1;
				curW = 0;
				segBegin = i + 1;
				sinceSpaceW = 0;
				continue;
			}
			int advance = FontRenderer.charWidth(ch, fontIndex);
			int newW = curW + advance;
			// Spaces never cause a wrap, so a line's width may pass the limit with trailing
			// spaces. Only the first space of a run is recorded, which keeps the whole run out of
			// the previous line.
			if (TextPager.isSpace(ch)) {
				if (prevSpacePos < i - 1) {
					lastSpacePos = i;
				}
				sinceSpaceW = 0;
				segBegin = i + 1;
				prevSpacePos = i;
				curW = newW;
				continue;
			}
			// With all characters 10 wide and a width of 50, "ab cdef" overflows at 'e'. The line
			// becomes "ab" (0 to 2), the next line starts at 'c', and curW becomes 20 + 10 = 30. A
			// word with no earlier space on its line is hard-broken before the overflowing
			// character instead.
			if (newW > width) {
				if (segBegin > lineStart) {
					TextView.lineRanges[lineCount] = lineStart << 16 | lastSpacePos - lineStart;
					++lineCount;
					lineStart = segBegin;
					curW = sinceSpaceW + advance;
					continue;
				}
				TextView.lineRanges[lineCount] = lineStart << 16 | i - lineStart;
				++lineCount;
				lineStart = i;
				curW = advance;
				segBegin = i;
				sinceSpaceW = advance;
				continue;
			}
			curW = newW;
			sinceSpaceW += advance;
		}
		// The last line is added only if it has width, so an empty text yields zero lines and a
		// trailing break adds no blank line.
		if (curW > 0) {
			TextView.lineRanges[lineCount] = lineStart << 16 | textBuffer.length() - lineStart;
			++lineCount;
		}
		TextView.fontId = fontIndex;
		if (!GameFlow.busy) {
			lastFontId = TextView.fontId;
		}
		lineGap = gap;
		alignMode = align;
		if (!GameFlow.busy) {
			lastAlignMode = alignMode;
		}
		layoutWidth = width;
		contentHeight = lineCount * (FontRenderer.height(fontIndex) + lineGap);
		// Layout resets both the draw and scroll origins to 0, so positioning must happen after
		// this call.
		drawX = 0;
		drawY = 0;
		scrollX = 0;
		scrollY = 0;
		viewWidth = width;
		int visibleHeight = Math.min(contentHeight, maxHeight);
		viewHeight = visibleHeight;
		// The view height is rounded down to whole lines, and adding the gap lets a final line fit
		// without its trailing gap. For example, with a font height of 10, a gap of 2, content of
		// 60 and a maxHeight of 40: (40 + 2) / 12 = 3 lines, so viewHeight is 36.
		viewHeight = (visibleLines = (visibleHeight + gap) / (FontRenderer.height(fontIndex) + gap)) * (FontRenderer.height(fontIndex) + lineGap);
		if (!GameFlow.busy) {
			lastViewWidth = viewWidth;
			lastViewHeight = viewHeight;
		}
	}

	public static void drawText(Graphics graphics, int style) {
		int i;
		int topY = 0;
		int bottomY = 0;
		Draw.setClip(graphics, scrollX, scrollY, viewWidth, viewHeight);
		if (lineCount > 0) {
			int x = drawX;
			int y = drawY;
			for (i = 0; i < lineCount; ++i) {
				int offset = TextView.lineRanges[i] >> 16 & 0xFFFF;
				int length;
				// A zero-length line is not drawn but still advances y.
				if ((length = TextView.lineRanges[i] & 0xFFFF) > 0) {
					int textWidth;
					// Align mode 2 centres each line in viewWidth and mode 3 right-aligns it; any
					// other value draws from x.
					if (alignMode == 2) {
						textWidth = FontRenderer.substringWidth(textBuffer, offset, length, fontId);
						x += (viewWidth - textWidth) / 2;
					} else if (alignMode == 3) {
						textWidth = FontRenderer.substringWidth(textBuffer, offset, length, fontId);
						x += viewWidth - textWidth;
					}
					FontRenderer.drawChars(graphics, textBuffer, offset, length, x, y, fontId, style);
				}
				// Lines after the first start at scrollX rather than drawX.
				x = scrollX;
				y += FontRenderer.height(fontId) + lineGap;
			}
		}
		// The clip is reset so that the arrows can be drawn outside the viewport.
		Draw.resetClip(graphics, 2);
		int arrowWidth = MainCanvas.getSpriteWidth(528);
		int arrowHeight = MainCanvas.getSpriteHeight(528);
		// Screens 38, 39 and 40 take their arrow positions from the Menu layout. Elsewhere the up
		// arrow sits one arrow height above the viewport and the down arrow one arrow height below
		// it.
		if (SlotMachine.currentIndex == 38 || SlotMachine.currentIndex == 40 || SlotMachine.currentIndex == 39) {
			topY = Menu.contentTop;
			bottomY = Menu.panelBottom - (Menu.iconHeight + 5);
		} else {
			topY = scrollY - arrowHeight;
			bottomY = viewHeight + (arrowHeight << 1);
		}
		// The up arrow shows only while content lies above the viewport. Only the listed screens
		// also register a touch region for it.
		if (!TextView.isAtTop()) {
			MainCanvas.drawSprite(graphics, 528, 0, scrollX + (viewWidth >> 1), topY, 17);
			int left = scrollX + (viewWidth >> 1) - (arrowWidth >> 1);
			int top = topY - (arrowHeight >> 1);
			int right = left + arrowWidth;
			int bottom = topY + arrowHeight;
			// The hit box extends half an arrow width left, a full arrow width right and one arrow
			// height below the arrow.
			int buttonX0 = left - (arrowWidth >> 1);
			int buttonX1 = right + arrowWidth;
			int buttonY1 = bottom + arrowHeight;
			if (SlotMachine.currentIndex == 28) {
				TouchInput.show(166, buttonX0, top, buttonX1, buttonY1, true);
			} else if (SlotMachine.currentIndex == 40) {
				TouchInput.show(273, buttonX0, top, buttonX1, buttonY1, true);
			} else if (SlotMachine.currentIndex == 18) {
				TouchInput.show(133, buttonX0, top, buttonX1, buttonY1, true);
			} else if (SlotMachine.currentIndex == 39) {
				TouchInput.show(269, buttonX0, top, buttonX1, buttonY1, true);
			} else if (SlotMachine.currentIndex == 38) {
				TouchInput.show(265, buttonX0, top, buttonX1, buttonY1, true);
			}
		}
		if (!TextView.isAtBottom()) {
			MainCanvas.drawSprite(graphics, 528, 2, scrollX + (viewWidth >> 1), topY + bottomY, 33);
			int left = scrollX + (viewWidth >> 1) - (arrowWidth >> 1);
			int top = topY - (arrowHeight >> 1);
			int right = left + arrowWidth;
			int bottom = topY + bottomY;
			int buttonX0 = left - (arrowWidth >> 1);
			int buttonX1 = right + arrowWidth;
			int buttonY1 = bottom + arrowHeight;
			if (SlotMachine.currentIndex == 28) {
				// The down region's top is shifted by bottomY, minus one arrow height.
				TouchInput.show(167, buttonX0, top + bottomY - arrowHeight, buttonX1, buttonY1, true);
			} else if (SlotMachine.currentIndex == 40) {
				TouchInput.show(274, buttonX0, top + bottomY - arrowHeight, buttonX1, buttonY1, true);
			} else if (SlotMachine.currentIndex == 18) {
				TouchInput.show(134, buttonX0, top + bottomY - arrowHeight, buttonX1, buttonY1, true);
			} else if (SlotMachine.currentIndex == 39) {
				TouchInput.show(270, buttonX0, top + bottomY - arrowHeight, buttonX1, buttonY1, true);
			} else if (SlotMachine.currentIndex == 38) {
				TouchInput.show(266, buttonX0, top + bottomY - arrowHeight, buttonX1, buttonY1, true);
			}
		}
	}

	public static boolean isAtTop() {
		if (drawY >= scrollY) {
			return true;
		}
		return false;
	}

	public static boolean isAtBottom() {
		// With no lines, contentHeight is 0, so both checks normally hold and no arrows are drawn.
		if (drawY + contentHeight <= scrollY + viewHeight) {
			return true;
		}
		return false;
	}

}
