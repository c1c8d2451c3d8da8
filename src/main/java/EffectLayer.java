import javax.microedition.lcdui.Graphics;

public final class EffectLayer implements Updatable {
    // effect records of the layer above the collectibles, shaken with the board
    static void paint(Graphics g) {
        SpritePool.draw(g, 7, BattleEffects.shakeOffsetX - Camera.position, BattleEffects.shakeOffsetY);
    }
}
