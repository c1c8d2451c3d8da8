/**
 * Turns device key codes into bit masks and keeps three sets of them: keys held now, keys pressed
 * since the last takePressed, and keys released since the last takeReleased. Key events come in
 * through pressKey and releaseKey, and game code reads the sets through the take methods, which
 * clear what they return, and getHeld. keyMask merges digit, star and hash codes, a table of extra
 * codes, and, only when that table found no match, the canvas's game action for the code.
 */
final class KeyInput implements Drawable 
{
    /**
     * Bits of keys pressed and not yet released; releaseKey reports only bits found here, so a
     * release without a matching press is dropped.
     */
    private static int pressedKeys;
    
    private static int releasedKeys;
    
    private static int pendingKeys;
    
    private static int keyState;
    
    static {
        pressedKeys = 0;
        releasedKeys = 0;
        pendingKeys = 0;
        keyState = 0;
    }

    private static int keyMask(int code) {
        int mask = 0;
        switch(code) {
        // #
        case 35:
            mask |= 2048;
        break;
        // *
        case 42:
            mask |= 1024;
        break;
        // digit keys 0-9
        case 48:
        case 49:
        case 50:
        case 51:
        case 52:
        case 53:
        case 54:
        case 55:
        case 56:
        case 57:
            // Digit n sets bit n, so code 53 ('5') sets bit 5, value 32.
            mask |= 1 << code - 48;
        break;
        default:
        break; 
        }
    
        final String textMappings = "\ufffa\ufff9123456789";
        boolean keycodeFound = false;
        int i = 0;
        // Every matching entry sets the bit number found at the same position in the parallel bit
        // table and also turns off the game-action lookup below.
        while(i < textMappings.length()) {
            if(code == (short)textMappings.charAt(i)) {
            	mask |= 1 << "\21\22\1\16\3\14\20\15\7\17\11".charAt(i);
                keycodeFound = true;
            }           
            i++; 
        }
        int action = 0;        
        if (MainCanvas.instance !=null) {
            try {
                // MIDP Canvas.getGameAction throws IllegalArgumentException for an invalid key
                // code; action then stays 0 and adds no bit.
                action = MainCanvas.instance.getGameAction(code);
            } 
            catch(IllegalArgumentException e) {                
            }
        }        
        if(!keycodeFound) {
            switch(action) {
            // UP
            case 1:
                mask |= 16384;
            break;
            // LEFT
            case 2:
                mask |= 4096;
            break;
            // DOWN
            case 6:
                mask |= 32768;
            break;
            // FIRE
            case 8:
                mask |= 65536;
            break;
            // RIGHT
            case 5:
                mask |= 8192;
            break;
            default:
            break;
            }
        }
        return mask;
    }

    static void pressKey(final int keyCode) {
    	final int mask = KeyInput.keyMask(keyCode);
        pendingKeys |= mask;
        KeyInput.pressedKeys |= mask;
        KeyInput.keyState |= mask;
    }

    static int takePressed() {
        // Reading clears the set, so each press is reported to only one caller.
        final int pendingKeys = KeyInput.pendingKeys;
        KeyInput.pendingKeys = 0;
        return pendingKeys;
    }

    static int getHeld() {
        return KeyInput.keyState;
    }

    static int takeReleased() {
        final int releasedKeys = KeyInput.releasedKeys;
        KeyInput.releasedKeys = 0;
        return releasedKeys;
    }

    static void releaseKey(final int keyCode) {
        // Only bits that are still pressed become released bits, and they stay there until
        // takeReleased clears them.
        KeyInput.releasedKeys |= KeyInput.pressedKeys & KeyInput.keyMask(keyCode);
        final int keyMask = KeyInput.keyMask(keyCode);
        
        KeyInput.pressedKeys = (KeyInput.pressedKeys & ~keyMask);
       
        
        KeyInput.keyState = (KeyInput.keyState & ~keyMask);
    }

    static void clearKeys() {
        // Released bits are left alone, so a pending release can still be read after a clear.
        KeyInput.keyState = 0;
        KeyInput.pressedKeys = 0;
        KeyInput.pendingKeys = 0;
    }

    public KeyInput() {
    }

}
