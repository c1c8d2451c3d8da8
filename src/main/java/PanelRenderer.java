import javax.microedition.lcdui.Graphics;

public final class PanelRenderer implements Drawable, Updatable {

  public static void drawPanel(Graphics g) {
    int panelWidth = ScreenLayout.get(2, 3);
    int panelHeight = ScreenLayout.get(2, 4);

    int tileResource = 250;
    int assetWidth = MainCanvas.getSpriteWidth(tileResource);
    int assetHeight = MainCanvas.getSpriteHeight(tileResource);

    int cols = (panelWidth / assetWidth) + ((panelWidth % assetWidth == 0) ? 0 : 1);
    int rows = (panelHeight / assetHeight) + ((panelHeight % assetHeight == 0) ? 0 : 1);

    // Tile the background image across the full panel
    for (int j = 0 ; j < rows; j++)
      for (int i = 0 ; i < cols; i++)
        MainCanvas.drawSprite(g, tileResource, 0 + i * assetWidth, 0 + j * assetHeight, Graphics.TOP | Graphics.LEFT);

    int cornerResource = 373;
    MainCanvas.drawSprite(g, cornerResource, 0, 0, Graphics.TOP | Graphics.LEFT);

    int cornerWidth = MainCanvas.getSpriteWidth(cornerResource);
    int cornerHeight = MainCanvas.getSpriteHeight(cornerResource);

    int rightX = panelWidth - cornerWidth;
    MainCanvas.drawSprite(g, cornerResource, 1, rightX, 0, Graphics.TOP | Graphics.LEFT);

    int bottomY = panelHeight - cornerHeight;
    MainCanvas.drawSprite(g, cornerResource, 2, 0, bottomY, Graphics.TOP | Graphics.LEFT);
    MainCanvas.drawSprite(g, cornerResource, 3, rightX, bottomY, Graphics.TOP | Graphics.LEFT);

    int barResource = 380;
    assetWidth = MainCanvas.getSpriteWidth(barResource);
    assetHeight = MainCanvas.getSpriteHeight(barResource);

    int midSpan = panelWidth - (cornerWidth << 1);
    cols = (midSpan / assetWidth) + ((midSpan % assetWidth == 0) ? 0 : 1);

    int midStartX = cornerWidth + 0;
    int bottomStripY = panelHeight - assetHeight;
    Draw.resetClip(g, 2);
    for (int i = 0; i < cols; ++i) {
      // Top strip
      Draw.setClip(g, midStartX, 0, midSpan, assetHeight);
      MainCanvas.drawSprite(g, barResource, midStartX + i * assetWidth, 0, Graphics.TOP | Graphics.LEFT);
      Draw.resetClip(g, 2);

      // Bottom strip
      Draw.setClip(g, midStartX, bottomStripY, midSpan, assetHeight);
      MainCanvas.drawSprite(g, barResource, 2, midStartX + i * assetWidth, bottomStripY, Graphics.TOP | Graphics.LEFT);
      Draw.resetClip(g, 2);
    }

    barResource = 460;
    assetWidth = MainCanvas.getSpriteWidth(barResource);
    assetHeight = MainCanvas.getSpriteHeight(barResource);

    int midHeight = panelHeight - (cornerHeight << 1);
    rows = (midHeight / assetHeight) + ((midHeight % assetHeight == 0) ? 0 : 1);

    int midStartY = cornerHeight + 0;
    rightX = panelWidth - assetWidth;
    for (int i = 0; i < rows; ++i) {
      Draw.setClip(g, 0, midStartY, assetWidth, midHeight);
      MainCanvas.drawSprite(g, barResource, 0, midStartY + i * assetHeight, Graphics.TOP | Graphics.LEFT);
      Draw.resetClip(g, 2);

      Draw.setClip(g, rightX, midStartY, assetWidth, midHeight);
      MainCanvas.drawSprite(g, barResource, 1, rightX, midStartY + i * assetHeight, Graphics.TOP | Graphics.LEFT);
      Draw.resetClip(g, 2);
    }

    // Title bar: pick its images and text depending on the current screen
    char kind = "\0\1\2\0\2\0\2\0\1\2\2\5\2\0\0\0\0\0\2\1\1\1\1\1\1\2\2\2\2\2\1\1\2\2\2\10\11\11\12\12\13\14\15"
        .charAt(SlotMachine.currentIndex);
    int titleX = 0;
    int titleY = 0;
    int capResource = 0;
    int fillResource = 0;
    int textResource = 0;
    if (kind == '\b') {
      textResource = 34;
      titleY = 25;
      capResource = 429;
      fillResource = 40;
    } else if (kind == '\f') {
      textResource = AwardScreen.titleTextId;
      titleY = 18;
      capResource = 600;
      fillResource = 161;
      int capHeight = MainCanvas.getSpriteHeight(600) + 5;
      AwardScreen.originX = Menu.panelLeft;
      AwardScreen.originY = capHeight + 18;
      AwardScreen.areaWidth = Menu.panelWidth;
      AwardScreen.areaHeight = Menu.panelBottom - capHeight;
    } else if (kind != '\t' && kind != '\u000b') {
      if (kind == '\n') {
        int iconResource = -1;
        if (SlotMachine.currentIndex == 38) {
          int visibleCount = 0;
          for (int entry = 0; (visibleCount < ItemGrid.count) && (entry < 31); entry++) {
            if ((AwardScreen.gameCompleted) || ((ItemGrid.plantMask & (1L << entry)) != 0L)) {
              if (visibleCount == ItemGrid.selected) {
                textResource = "\u00bd\u00be\u00a1\u00a2\u00a3\u00a6\u00a7\u00a4\u00a5\u00a8\u00a9\u00aa\u00ab\u00ac\u00ad\u00ae\u00af\u00b0\u00b1\u00b2\u00b3\u00b4\u00b5\u00b6\u00b7\u00b8\u00b9\u00ba\u00bb\u00bc\u00c0"
                    .charAt("\0\1\2\3\4\5\6\7\10\11\12\13\14\15\16\17\20\21\22\23\24\25\26\27\30\31\32\33\34\35\36"
                    .charAt(entry));

                iconResource = "\u01d5\u01d6\u01d7\u01d8\u01d9\u01da\u01db\u01dc\u01dd\u01de\u01df\u01e0\u01ef\u01f0\u01f1\u01f2\u01f3\u01f4\u01f5\u01f6\u01f7\u01f8\u01f9\u01fa\u01fb\u01fc\u022d\u022e\u022f\u0230\u0231"
                    .charAt("\0\1\2\3\4\5\6\7\10\11\12\13\14\15\16\17\20\21\22\23\24\25\26\27\30\31\32\33\34\35\36"
                    .charAt(entry));
                break;
              } else {
                ++visibleCount;
              }
            }
          }

          capResource = 600;
          fillResource = 161;
        } else {
          int visibleCount = 0;
          for (int entry = 0; (visibleCount < ItemGrid.count) && (entry <= 20); entry++) {
            if ((AwardScreen.gameCompleted) || ((ItemGrid.zombieMask & (1L << entry)) != 0L)) {
              if (visibleCount == ItemGrid.selected) {
                textResource = "\214\215\216\217\220\221\222\223\224\225\226\227\230\231\232\233\234\235\236\237\240"
                    .charAt(entry);

                iconResource = "\u0232\u0233\u0234\u0235\u0238\u0239\u023a\u023c\u023d\u023e\u023f\u0240\u0242\u0243\u0245\u0246\u0248\u024a\u024b\u024c\u024d"
                    .charAt(entry);
                break;
              } else {
                ++visibleCount;
              }
            }
          }

          capResource = 96;
          fillResource = 7;
        }

        int left = Menu.panelLeft;
        int top = Menu.panelTop;
        int boxWidth = Menu.iconWidth;
        int boxHeight = Menu.iconHeight;
        if (SlotMachine.currentIndex == 38) {
          // Icon centred inside its frame
          MainCanvas.drawSprite(g, 398, left, top, Graphics.TOP | Graphics.LEFT);
          MainCanvas.drawSprite(g, iconResource, left + ((boxWidth - MainCanvas.getSpriteWidth(iconResource)) >> 1), top + ((boxHeight - MainCanvas.getSpriteHeight(iconResource)) >> 1), Graphics.TOP | Graphics.LEFT);
        } else {
          MainCanvas.drawSprite(g, iconResource, left, top, Graphics.TOP | Graphics.LEFT);
        }

        titleX = left + boxWidth + 2;
        titleY = top + ((boxHeight - MainCanvas.getSpriteHeight(capResource)) >> 1);
      }
    } else {
      if (SlotMachine.currentIndex != 36 && SlotMachine.currentIndex != 40) {
        if (SlotMachine.currentIndex == 37) {
          textResource = 38;
          capResource = 96;
          fillResource = 7;
        }
      } else {
        if (SlotMachine.currentIndex == 36) {
          textResource = 37;
        } else {
          textResource = 39;
        }
        capResource = 600;
        fillResource = 161;
      }
      titleY = 18;
    }

    // draw title bar
    int capWidth = MainCanvas.getSpriteWidth(capResource);
    int fillWidth = MainCanvas.getSpriteWidth(fillResource);
    int barWidth = kind != '\n' ? panelWidth - (cornerWidth << 1) : Menu.titleWidth;
    int capHeight = MainCanvas.getSpriteHeight(capResource);
    int fillSpan = barWidth - (capWidth << 1);
    int fillCols = fillSpan / fillWidth + ((fillSpan % fillWidth == 0) ? 0 : 1);
    if (kind != '\n') {
      titleX = cornerWidth;
    }

    int rightCapX = titleX + (barWidth - capWidth);
    int centeredX = titleX + (barWidth >> 1);

    MainCanvas.drawSprite(g, capResource, titleX, titleY, Graphics.TOP | Graphics.LEFT);
    int fillX = titleX + capWidth;
    Draw.setClip(g, fillX, titleY, fillSpan, capHeight);

    int frame = 0;
    for (int i = 0; i < fillCols; i++) {
      MainCanvas.drawSprite(g, fillResource, frame, fillX, titleY, Graphics.TOP | Graphics.LEFT);
      frame ^= 1;
      fillX += fillWidth;
    }

    Draw.resetClip(g, 2);
    MainCanvas.drawSprite(g, capResource, 1, rightCapX, titleY, Graphics.TOP | Graphics.LEFT);

    FontRenderer.drawString(g, textResource, centeredX, titleY + ((capHeight - FontRenderer.height(5)) >> 1), 5, 1, 2);
    if ((kind == '\t') || (kind == '\u000b')) {
      int lineY = titleY + capHeight + 5;

      // Divider line under the title
      int lineWidth = MainCanvas.getSpriteWidth(512);
      Draw.setClip(g, 15, lineY, panelWidth - 30, MainCanvas.getSpriteHeight(512));

      int lineCols = (panelWidth / lineWidth) + ((panelWidth % lineWidth == 0) ? 0 : 1);
      for (int i = 0; i < lineCols; i++)
        MainCanvas.drawSprite(g, 512, 0 + i * lineWidth, lineY, Graphics.TOP | Graphics.LEFT);
    }
    Draw.resetClip(g, 2);
  }
}
