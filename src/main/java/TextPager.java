import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;

public final class TextPager {
   static void drawNumber(Graphics graphics, int value, int x, int y, int font, int mode) {
      drawNumber(graphics, value, x, y, font, mode, false);
   }
   static String[] texts = new String[289];
   static StringBuffer textBuffer = new StringBuffer(2800);
   public static StringBuffer outputBuffer = new StringBuffer(2800);
   private static StringBuffer numberBuffer = new StringBuffer(64);
   static int[] formatArgs = new int[16];
   private static int lineCount;
   static int pageLineCount;
   private static int scrollOffset;
   static int linesPerPage;
   static int pageTotal;
   static int currentPage;
   static int pageWidth;
   static int pageHeight;
   private static int maxLineWidth;
   private static int lineHeight;
   // start index in the high 16 bits, length in the low 16 bits
   private static int[] lineStarts = new int[256];
   private static int[] lineFlags = new int[256];
   private static boolean wrapFlag;
   private static int wrapWidth;
   private static int lineGap;
   public static int languageIndex = -1;
   private static int scrollPos = 0;
   private static int scrollLimit = 0;
   private static int scrollBase = 0;
   private static int scrollDelta = 0;
   private static int scrollFont = 0;
   private static int scrollGap = 0;
   private static int scrollMode = 0;
   private static int scrollLoops = 0;
   private static int scrollWidth = 0;
   private static StringBuffer scrollText = new StringBuffer(500);
   private static int tildeCount;
   private static int[] tildePositions = new int[5];

   static void init() {
      FontRenderer.init();
   }

   static void loadTextSet(int index) {
      languageIndex = index;
      // -1 falls back to the first set
      if (index == -1) {
         index = 0;
      }

      if (texts[0] == null) {
         loadStrings("/t", 0, 10);
      }

      loadStrings(new StringBuffer().append("/t-").append(texts["\u0005\u0006\u0007\b\t".charAt(index)]).toString(), 10, 279);
   }

   private static void loadStrings(String path, int start, int count) {
      try {
         InputStream resource = path.getClass().getResourceAsStream(path);
         DataInputStream stream = new DataInputStream(resource);

         for(int index = 0; index < count; ++index) {
            byte[] bytes = stream.readUTF().getBytes();
            texts[start + index] = new String(bytes, "UTF-8");
         }

         stream.close();
      } catch (Exception e) {
      }

   }

   static int layoutText(StringBuffer source, int start, int length, int width, int height, int font, boolean option, int style, boolean outlined, int anchor, int spacing) {
      outputBuffer.setLength(0);
      outputBuffer.append(source);
      int markerLimit = 0;
      tildeCount = 0;
      if (markerLimit > 0) {
         for(int index = 0; index < outputBuffer.length(); ++index) {
            if (outputBuffer.charAt(index) == '~') {
               tildePositions[tildeCount] = index;
               ++tildeCount;
               outputBuffer.setCharAt(index, ' ');
            }
         }
      }

      outputBuffer.ensureCapacity(2800);
      // an "@x" prefix makes the character x act as a line break
      char breakChar = 0;
      if (outputBuffer.charAt(0) == '@') {
         breakChar = outputBuffer.charAt(1);
         start += 2;
         length -= 2;
      }

      pageWidth = width;
      pageHeight = height;
      lineHeight = FontRenderer.height(font);
      lineGap = 1;
      lineCount = 0;
      scrollOffset = 0;
      linesPerPage = (pageHeight + lineGap) / (lineHeight + lineGap);
      pageHeight = linesPerPage * (lineHeight + lineGap) - lineGap;
      wrapWidth = pageWidth;
      maxLineWidth = 0;
      wrapFlag = false;
      int lineWidth = 0;
      int lineStart = start;
      int wordStart = start;
      int wordWidth = 0;
      int end = start + length;
      int breakEnd = start;
      int lastSpace = start - 1;

      for(int pos = start; pos < end; ++pos) {
         char ch;
         if (!isNewline(ch = outputBuffer.charAt(pos)) && ch != breakChar && !isCaret(ch)) {
            int charWidth = FontRenderer.charWidth(ch, font);
            int newWidth = lineWidth + charWidth;
            if (isSpace(ch)) {
               if (lastSpace < pos - 1) {
                  breakEnd = pos;
               }

               wordStart = pos + 1;
               wordWidth = 0;
               lastSpace = pos;
               lineWidth = newWidth;
            } else if (newWidth > wrapWidth) {
               if (wordStart > lineStart) {
                  markLine(ch, lineCount);
                  lineStarts[lineCount++] = lineStart << 16 | breakEnd - lineStart;
                  lineStart = wordStart;
                  lineWidth = wordWidth + charWidth;
                  if (newWidth - wordWidth - charWidth > maxLineWidth) {
                     maxLineWidth = newWidth - wordWidth - charWidth;
                  }
               } else {
                  markLine(ch, lineCount);
                  lineStarts[lineCount++] = lineStart << 16 | pos - lineStart;
                  lineStart = pos;
                  lineWidth = charWidth;
                  wordStart = pos;
                  wordWidth = charWidth;
                  if (newWidth - charWidth > maxLineWidth) {
                     maxLineWidth = newWidth - charWidth;
                  }
               }
            } else {
               lineWidth = newWidth;
               wordWidth += charWidth;
            }
         } else {
            markLine(ch, lineCount);
            lineStarts[lineCount++] = lineStart << 16 | pos - lineStart;
            lineStart = pos + 1;
            if (lineWidth > maxLineWidth) {
               maxLineWidth = lineWidth;
            }

            lineWidth = 0;
            wordStart = pos + 1;
            wordWidth = 0;
         }
      }

      if (lineWidth > 0) {
         lineFlags[lineCount] = -1;
         lineStarts[lineCount++] = lineStart << 16 | end - lineStart;
         if (maxLineWidth == 0 || lineWidth > maxLineWidth) {
            maxLineWidth = lineWidth;
         }
      }

      if (wrapFlag) {
         pageWidth = maxLineWidth + 20;
         wrapWidth = maxLineWidth;
      } else {
         pageWidth = maxLineWidth;
         wrapWidth = pageWidth;
      }

      pageLineCount = 0;

      for(int line = 0; line < lineCount; ++line) {
         if (lineFlags[line] == -1) {
            ++pageLineCount;
         }
      }

      if (pageLineCount < linesPerPage) {
         linesPerPage = pageLineCount;
         pageHeight = linesPerPage * (lineHeight + lineGap) - lineGap;
      }

      return linesPerPage;
   }

   static void layoutTextSimple(StringBuffer source, int width, int height, int font, int spacing) {
      int start = 0;
      int length = source.length();
      outputBuffer.setLength(0);
      outputBuffer.append(source);
      outputBuffer.ensureCapacity(2800);
      char breakChar = 0;
      if (outputBuffer.charAt(0) == '@') {
         breakChar = outputBuffer.charAt(1);
         start += 2;
         length -= 2;
      }

      pageWidth = width;
      pageHeight = height;
      lineHeight = FontRenderer.height(font);
      lineGap = spacing;
      lineCount = 0;
      scrollOffset = 0;
      linesPerPage = (pageHeight + lineGap) / (lineHeight + lineGap);
      pageHeight = linesPerPage * (lineHeight + lineGap) - lineGap;
      wrapWidth = pageWidth;
      maxLineWidth = 0;
      int lineWidth = 0;
      int lineStart = start;
      int wordStart = start;
      int wordWidth = 0;
      int end = start + length;
      int breakEnd = start;
      int lastSpace = start - 1;

      for(int pos = start; pos < end; ++pos) {
         char ch;
         if (!isNewline(ch = outputBuffer.charAt(pos)) && ch != breakChar && !isCaret(ch)) {
            int charWidth = FontRenderer.charWidth(ch, font);
            int newWidth = lineWidth + charWidth;
            if (isSpace(ch)) {
               if (lastSpace < pos - 1) {
                  breakEnd = pos;
               }

               wordStart = pos + 1;
               wordWidth = 0;
               lastSpace = pos;
               lineWidth = newWidth;
            } else if (newWidth > wrapWidth) {
               if (wordStart > lineStart) {
                  markLine(ch, lineCount);
                  lineStarts[lineCount++] = lineStart << 16 | breakEnd - lineStart;
                  lineStart = wordStart;
                  lineWidth = wordWidth + charWidth;
                  if (newWidth - wordWidth - charWidth > maxLineWidth) {
                     maxLineWidth = newWidth - wordWidth - charWidth;
                  }
               } else {
                  markLine(ch, lineCount);
                  lineStarts[lineCount++] = lineStart << 16 | pos - lineStart;
                  lineStart = pos;
                  lineWidth = charWidth;
                  wordStart = pos;
                  wordWidth = charWidth;
                  if (newWidth - charWidth > maxLineWidth) {
                     maxLineWidth = newWidth - charWidth;
                  }
               }
            } else {
               lineWidth = newWidth;
               wordWidth += charWidth;
            }
         } else {
            markLine(ch, lineCount);
            lineStarts[lineCount++] = lineStart << 16 | pos - lineStart;
            lineStart = pos + 1;
            if (lineWidth > maxLineWidth) {
               maxLineWidth = lineWidth;
            }

            lineWidth = 0;
            wordStart = pos + 1;
            wordWidth = 0;
         }
      }

      if (lineWidth > 0) {
         lineFlags[lineCount] = -1;
         lineStarts[lineCount++] = lineStart << 16 | end - lineStart;
         if (maxLineWidth == 0 || lineWidth > maxLineWidth) {
            maxLineWidth = lineWidth;
         }
      }

      pageLineCount = 0;

      for(int line = 0; line < lineCount; ++line) {
         if (lineFlags[line] == -1) {
            ++pageLineCount;
         }
      }

      if (pageLineCount < linesPerPage) {
         linesPerPage = pageLineCount;
      }

      if (lineCount % linesPerPage == 0) {
         pageTotal = lineCount / linesPerPage;
      } else {
         pageTotal = lineCount / linesPerPage + 1;
      }

      currentPage = 0;
   }

   public static final boolean isSpace(char ch) {
      if (ch != ' ' && ch != '\t') {
         return false;
      } else {
         return true;
      }
   }

   private static boolean isNewline(char ch) {
      if (ch == '\n') {
         return true;
      } else {
         return false;
      }
   }

   private static boolean isCaret(char ch) {
      if (ch == '^') {
         return true;
      } else {
         return false;
      }
   }

   private static void markLine(char ch, int line) {
      lineFlags[line] = -1;
      if (isCaret(ch)) {
         if (ch == '^') {
            lineFlags[line] = 3;
         }
      }

   }

   static void scrollLines(int amount) {
      if (amount < 0) {
         scrollOffset = Math.max(0, scrollOffset + amount);
      } else {
         scrollOffset = Math.min(pageLineCount - linesPerPage, scrollOffset + amount);
      }

   }

   static void scrollPages(int amount) {
      if (amount < 0 && currentPage > 0) {
         scrollOffset = Math.max(0, scrollOffset + amount * linesPerPage);
         currentPage = Math.max(0, scrollOffset / linesPerPage);
      } else if (amount > 0 && currentPage < pageTotal - 1) {
         scrollOffset = Math.min(scrollOffset + linesPerPage, scrollOffset + amount * linesPerPage);
         currentPage = Math.min(scrollOffset / linesPerPage, pageTotal - 1);
      }

   }

   static void drawNumber(Graphics graphics, int value, int x, int y, int font, int mode, boolean grouped) {
      numberBuffer.setLength(0);
      numberBuffer.append(value);
      numberBuffer.length();
      numberBuffer.ensureCapacity(64);
      drawText(graphics, numberBuffer, 0, numberBuffer.length(), x, y, font, mode);
   }

   static int formatNumber(int value, int style) {
      int font = 8;
      numberBuffer.setLength(0);
      numberBuffer.append(value);
      numberBuffer.length();
      numberBuffer.ensureCapacity(64);
      return FontRenderer.stringWidth(numberBuffer, font);
   }

   static void drawText(Graphics graphics, StringBuffer text, int start, int length, int x, int y, int font, int mode) {
      int style = 1;
      int drawX = x;
      int offset = 0;
      if (mode == 2) {
         drawX -= FontRenderer.substringWidth(text, offset, length, font) >> 1;
      } else if (mode == 3) {
         drawX -= FontRenderer.substringWidth(text, offset, length, font);
      }
      FontRenderer.drawChars(graphics, text, offset, length, drawX, y, font, style);

   }

   private static void resetScroll() {
      scrollPos = 0;
      scrollLimit = 0;
      scrollBase = 0;
      scrollDelta = 0;
      scrollFont = 0;
      scrollGap = 0;
      scrollMode = 0;
      scrollLoops = 0;
      scrollWidth = 0;
      scrollText.setLength(0);
   }

   static void setupScroll(int textIndex, int startX, int y, int width, int endX, int color, int font, int gap, int loops, int direction, int speed) {
      int argCount = 0;
      int mode = 0;
      int step = 3;
      int limit = 0;
      scrollPos = startX;
      scrollLimit = limit;
      scrollBase = endX;
      scrollDelta = Math.abs(step);
      scrollFont = font;
      scrollGap = gap;
      scrollMode = mode;
      scrollLoops = loops;
      scrollText.setLength(0);
      if (textIndex != -1) {
         scrollText.append(texts[textIndex]);
      }

      if (argCount > 0) {
         scrollText = substituteArgs(scrollText, argCount, true);
      }

      scrollWidth = FontRenderer.stringWidth(scrollText, scrollFont);
      // mode 0 scrolls towards smaller positions
      if (scrollMode == 0) {
         scrollDelta = -scrollDelta;
      }

   }

   static void tickScroll() {
      if (scrollText.length() > 0) {
         scrollPos += scrollDelta;
         if (scrollMode == 0) {
            if (scrollPos + scrollWidth + scrollGap < scrollLimit) {
               if (--scrollLoops == 0) {
                  resetScroll();
               } else {
                  scrollPos = scrollBase;
               }
            }
         } else if (scrollMode == 1) {
            if (scrollPos - scrollGap > scrollBase) {
               if (--scrollLoops == 0) {
                  resetScroll();
               } else {
                  scrollPos = scrollLimit - scrollWidth;
               }
            }
         }
      }

   }

   static StringBuffer buildCountText(int textId, int count, boolean grouped) {
      textBuffer.setLength(0);
      textBuffer.append(texts[textId]);
      return substituteArgs(textBuffer, count, grouped);
   }

   // replaces up to count "%d" markers with formatArgs, optionally with thousands separators
   private static StringBuffer substituteArgs(StringBuffer target, int count, boolean grouped) {
      if (count > 0) {
         int argIndex = 0;

         for(int pos = 0; pos < target.length() && argIndex != count; ++pos) {
            if (target.charAt(pos) == '%' && pos + 1 < target.length() && target.charAt(pos + 1) == 'd') {
               target.delete(pos, pos + 2);
               if (grouped) {
                  int insertAt = pos;
                  int value = formatArgs[argIndex++];
                  numberBuffer.setLength(0);
                  numberBuffer.append(value);
                  int digits;
                  if ((digits = numberBuffer.length()) >= 4) {
                     for(int commaPos = digits - 3; commaPos >= 1; commaPos -= 3) {
                        numberBuffer.insert(commaPos, ',');
                     }
                  }

                  numberBuffer.ensureCapacity(64);
                  target.insert(insertAt, numberBuffer);
               } else {
                  target.insert(pos, formatArgs[argIndex++]);
               }
            }
         }
      }

      return target;
   }
}
