import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

// ─────────────────────────────────────────────────────────────────
//  Game  –  MIDlet entry point
// ─────────────────────────────────────────────────────────────────

public class Game extends MIDlet implements Runnable, Updatable {

    /**
     * Set by the constructor. Static methods reach getAppProperty, platformRequest and
     * notifyDestroyed through it.
     */
    static Game instance;
    /**
     * Holds the result of GameSave.readSave from startApp. initLocale loads game data only when it
     * is true.
     */
    private static boolean saveRead;
    static Display display;
    private static long lastFrameTime;
    /**
     * Guards the self-rescheduling frame loop. run returns without requeueing once it is false,
     * and startApp requeues it.
     */
    static boolean running;

    // Target frame interval in milliseconds (~18 FPS).
    private static final long FRAME_INTERVAL = 55;

    // ── Optional JAD-driven “More Games” metadata ───────────────

    /**
     * More-Games URL built during <code>startApp()</code> from the JAD
     * attributes <code>More-Games-Url</code>, <code>More-Games-Url-Params</code>
     * and <code>More-Games-Url-Operator</code>.
     * <code>null</code> when <code>More-Games-Url</code> is absent.
     */
    private static String moreGamesUrl;

    /**
     * The <code>MIDlet-Version</code> attribute with a leading space.
     */
    static String versionSuffix;

    /**
     * Flags parsed from the JAD attribute <code>App-Init-Params</code>
     * during <code>startApp()</code>; -1 when the attribute is absent or
     * unparseable. Negative values are ignored.
     * <ul>
     *   <li>0x10: a preset language applies, its index in bits 0..2.</li>
     *   <li>0x08: together with 0x10, prefer the device locale's
     *       language.</li>
     *   <li>0x20: do not open the More-Games URL.</li>
     *   <li>0x40: keep running after opening the More-Games URL.</li>
     * </ul>
     */
    private static long initFlags = -1L;

    /**
     * Milliseconds left before the next redraw is flagged while a
     * loading screen is active.
     */
    private static long frameBudget;

    // ─────────────────────────────────────────────────────────────
    //  Lifecycle
    // ─────────────────────────────────────────────────────────────

    public Game() {
        instance = this;
    }

    /**
     * Called by the platform, and by run whenever the canvas is not shown outside a loading
     * sequence.
     */
    protected void pauseApp() {
        SoundManager.stopVibration();
        SoundManager.stopAll();
        MainCanvas.instance.hideNotify();
    }

    protected static void resumeGame() {
        GameLoop.reset();
        SoundManager.stopVibration();
        SoundManager.stopAll();
        if (!GameLoop.isResizing()) {
            if (SlotMachine.currentIndex != 16) {
                SoundManager.playMusic();
            }
        }
        PendingAction.set(1);
    }

    static void openPauseMenu() {
        CommandHandler.openPauseMenu(GameFlow.gameMode);
    }

    protected void startApp() {
        // One-time setup runs only while MainCanvas.instance is null. Later startApp calls skip
        // straight to restarting the loop.
        if (MainCanvas.instance == null) {
            display = Display.getDisplay(this);
            MainCanvas canvas = new MainCanvas();
            display.setCurrent(canvas);

            saveRead = GameSave.readSave();

            Boot.start();
            // running must be true before callSerially, or the first run returns at once and the
            // loop never starts.
            running = true;
            display.callSerially(this);

            // Cache version suffix for display
            versionSuffix = " " + getAppProperty("MIDlet-Version");

            // Parse the optional App-Init-Params JAD attribute once.
            // Absent or unparseable: leave initFlags at -1.
            String initParams = getAppProperty("App-Init-Params");
            if (initParams != null) {
                try {
                    // A parse failure keeps -1, which every flag check treats as no flags set.
                    initFlags = Long.parseLong(initParams);
                } catch (Exception ignored) {
                    // leave initFlags at -1 (invalid)
                }
            }

            // Cache optional More-Games URL (and optional query string)
            // from JAD
            moreGamesUrl = getAppProperty("More-Games-Url");
            if (moreGamesUrl != null) {
                String params = Game.instance.getAppProperty("More-Games-Url-Params");
                if (params != null) {
                    // For example, base U with params "a=1" and operator "op" becomes U?a=1&op.
                    // With no params it becomes U?op.
                    moreGamesUrl = moreGamesUrl + "?" + params;
                }
                // Append the operator, if any. The separator depends on
                // whether the params already opened a query string
                // (chain with '&') or not (open one with '?').
                String operator = Game.instance.getAppProperty("More-Games-Url-Operator");
                if (operator != null) {
                    moreGamesUrl = moreGamesUrl +
                        (params != null ? "&" : "?") + operator;
                }
                SlotMachine.hasMoreGames = true;
            }
        }

        // Restarts the loop if it stopped, for example after destroyApp cleared running.
        if (!running) {
            running = true;
            display.callSerially(this);
        }
        MainCanvas.instance.showNotify();
    }

    // ─────────────────────────────────────────────────────────────
    //  Locale initialisation
    // ─────────────────────────────────────────────────────────────

    /**
     * Pick the text language, unless one is already selected, then load
     * the text set and the game data.
     * <p>
     * The optional <code>Force-Locale</code> JAD attribute overrides the
     * system locale: a 2-letter code ("en", "fr", "it", "de", "es") forces
     * that language, the literal value "menu" leaves the selection unset,
     * and any other value falls back to the system locale.
     */
    static void initLocale() {
        String loc = System.getProperty("microedition.locale");
        String lang;
        String forced = instance.getAppProperty("Force-Locale");

        // Only choose a language when none has been selected yet.
        if (TextPager.languageIndex == -1) {
            if (forced == null) {
                // No JAD override: match the system locale against the
                // supported language set.
                if (loc != null && loc.length() >= 2) {
                    lang = loc.substring(0, 2);
                    // Only all-lower or all-upper codes match: "EN" matches, "En" does not. The
                    // forced value below is lowercased and trimmed, so it matches in any case.
                    if (lang.equals("en") || lang.equals("EN")) {
                        TextPager.languageIndex = 0;
                        TextPager.loadTextSet(0);
                    } else if (lang.equals("fr") || lang.equals("FR")) {
                        TextPager.languageIndex = 1;
                        TextPager.loadTextSet(1);
                    } else if (lang.equals("it") || lang.equals("IT")) {
                        TextPager.languageIndex = 2;
                        TextPager.loadTextSet(2);
                    } else if (lang.equals("de") || lang.equals("DE")) {
                        TextPager.languageIndex = 3;
                        TextPager.loadTextSet(3);
                    } else if (lang.equals("es") || lang.equals("ES")) {
                        TextPager.languageIndex = 4;
                        TextPager.loadTextSet(4);
                    } else {
                        TextPager.languageIndex = -1;
                    }
                }
            } else {
                // JAD override present: "menu" leaves the selection unset,
                // a supported code forces that language, anything else
                // falls back to the system locale.
                String f = forced.toLowerCase().trim();
                if (f.equals("menu")) {
                    TextPager.languageIndex = -1;
                } else if (f.equals("en")) {
                    TextPager.languageIndex = 0;
                } else if (f.equals("fr")) {
                    TextPager.languageIndex = 1;
                } else if (f.equals("it")) {
                    TextPager.languageIndex = 2;
                } else if (f.equals("de")) {
                    TextPager.languageIndex = 3;
                } else if (f.equals("es")) {
                    TextPager.languageIndex = 4;
                } else if (loc != null && loc.length() >= 2) {
                    lang = loc.substring(0, 2);
                    if (lang.equals("en") || lang.equals("EN")) {
                        TextPager.languageIndex = 0;
                        TextPager.loadTextSet(0);
                    } else if (lang.equals("fr") || lang.equals("FR")) {
                        TextPager.languageIndex = 1;
                        TextPager.loadTextSet(1);
                    } else if (lang.equals("it") || lang.equals("IT")) {
                        TextPager.languageIndex = 2;
                        TextPager.loadTextSet(2);
                    } else if (lang.equals("de") || lang.equals("DE")) {
                        TextPager.languageIndex = 3;
                        TextPager.loadTextSet(3);
                    } else if (lang.equals("es") || lang.equals("ES")) {
                        TextPager.languageIndex = 4;
                        TextPager.loadTextSet(4);
                    } else {
                        TextPager.languageIndex = -1;
                    }
                }
            }
        }
        // Loads the text set for the final index, even when it stayed -1. The forced branch
        // depends on this, since it sets the index without loading.
        TextPager.loadTextSet(TextPager.languageIndex);

        GameSave.init(false);
        GameLoop.init();

        // Load resources
        if (saveRead) {
            GameSave.loadGameData();
        }
    }

    // ─────────────────────────────────────────────────────────────
    //  Application teardown
    // ─────────────────────────────────────────────────────────────

    protected void destroyApp(boolean unconditional) {
        // The save is written before sound reset and before running is cleared.
        GameSave.writeBytes(GameSave.savePath, GameSave.saveBuffer);
        SoundManager.reset();
        running = false;
        notifyDestroyed();
    }

    // ─────────────────────────────────────────────────────────────
    //  Frame loop
    // ─────────────────────────────────────────────────────────────

    public final void run() {
        // After destroyApp clears running, this return ends the loop, since nothing requeues it.
        if (!running) return;

        // During a loading sequence the canvas may be hidden without triggering a pause.
        if (!MainCanvas.instance.isShown()
            && !LoadingSequence.active) {
            instance.pauseApp();
        }

        if (!MainCanvas.suspended) {
            // Frame exceptions are swallowed so the requeue at the end always runs.
            try {
                GameLoop.update();

                long now = System.currentTimeMillis();
                // Measured from the end of the previous sleep to after this update. For example,
                // if update and repaint took 20 ms, the thread sleeps 35 ms for a 55 ms frame.
                long elapsed = now - lastFrameTime;
                // A frame finishing in the same millisecond (elapsed 0) flags no redraw.
                if (elapsed != 0) {
                    if (LoadingSequence.active) {
                        // While loading, flag a redraw only once per
                        // FRAME_INTERVAL of elapsed time.
                        if (frameBudget <= 0) {
                            MainCanvas.frameReady = true;
                            frameBudget = FRAME_INTERVAL;
                        } else {
                            frameBudget -= elapsed;
                        }
                    } else {
                        // Flag a redraw every frame and sleep off whatever
                        // is left of the frame interval.
                        MainCanvas.frameReady = true;
                        if (elapsed < FRAME_INTERVAL) {
                            Thread.sleep(FRAME_INTERVAL - elapsed);
                        }
                    }
                }
                // Taken after the sleep so the sleep is not counted in the next elapsed.
                lastFrameTime = System.currentTimeMillis();

                MainCanvas.instance.repaint();
            } catch (Exception e) {
                // swallow frame exceptions
            }
        } else {
            try {
                // While suspended, the loop polls every 500 ms instead of updating.
                Thread.sleep(500);
            } catch (Exception e) {
                // swallow
            }
        }

        // Requeueing on the display thread is what keeps the loop alive.
        display.callSerially(this);
    }
    /**
     * Language index preset by {@link #initFlags}, if it is below
     * {@code languageCount}; otherwise 0.
     */
    static int pickLocaleIndex(int languageCount) {
        final int PRESET_LANGUAGE = 0x10;
        final int PREFER_DEVICE_LOCALE = 0x08;
        final long LANGUAGE_MASK = 0x07L;

        int i = -1;
        // The device locale is consulted only when initFlags is non-negative and both 0x10 and
        // 0x08 are set.
        if (initFlags >= 0 && (initFlags & PRESET_LANGUAGE) != 0 && (initFlags & PREFER_DEVICE_LOCALE) != 0) {
            String l = System.getProperty("microedition.locale");
            if (l != null && l.length() >= 2) {
                String p = l.substring(0, 2);
                if      (p.equals("en") || p.equals("EN")) i = 0;
                else if (p.equals("fr") || p.equals("FR")) i = 1;
                else if (p.equals("it") || p.equals("IT")) i = 2;
                else if (p.equals("de") || p.equals("DE")) i = 3;
                else if (p.equals("es") || p.equals("ES")) i = 4;
            }
        }
        // A locale match outside languageCount falls back to the preset bits. For example, 0x1A
        // with languageCount 5 gives 1 for locale "fr" and 2 for "ja".
        if (i >= 0 && i < languageCount) return i;
        if (initFlags >= 0 && (initFlags & PRESET_LANGUAGE) != 0) {
            i = (int)(initFlags & LANGUAGE_MASK);
            if (i < languageCount) return i;
        }
        // Returns 0 when there is no preset, or when the preset index is not below languageCount.
        return 0;

    }
    public static void resumeMusic() {
        SoundManager.playMusic();
    }

    static void openMoreGames() {
        SoundManager.stopAll();
        SoundManager.play(-1, 1);
        final long NO_MORE_GAMES = 0x20;
        final long KEEP_RUNNING = 0x40;
        // Negative initFlags counts as no flags, so the URL opens unless bit 0x20 is set.
        if (moreGamesUrl != null && (initFlags < 0 || (initFlags & NO_MORE_GAMES) == 0)) {
            try {
                SoundManager.stopAll();
                Game.instance.platformRequest(moreGamesUrl);
                // The MIDlet exits after handing off the URL unless bit 0x40 is set. The return
                // skips setIndex(3) either way.
                if (initFlags < 0 || (initFlags & KEEP_RUNNING) == 0L) Game.instance.notifyDestroyed();
                return;
            } catch (Exception e) {
                // If the platform refuses the request, fall through to
                // the menu below.
            }
        }
        // Reached with no URL, with bit 0x20 set, or when platformRequest threw.
        SlotMachine.setIndex(3);
    }
}
