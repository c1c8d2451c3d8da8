// Screen switches and the image-pack steps of the loading sequences (LoadSteps.runLoadStep).
public final class Transition {
    // a deferred screen switch; no switch animation survives, so it happens at once
    static void start(int from, int to, boolean restore) {
        SlotMachine.navigate(to, restore, false);
    }

    // steps 3/14/17: open the pack from its start (clears the frame flags: set them after this step)
    static void begin() {
        PngTransformer.loadResources();
        PngTransformer.reset();
        LoadingSequence.markComplete();
    }

    // steps 4/8/11/18: decode the next groups; PngTransformer marks the step complete at frame 610
    static void advance() {
        PngTransformer.processFrames(PngTransformer.frameLoaded, false);
    }

    // step 5: the one-time inits after the first pack load
    static void resume() {
        TextPager.init();
        SpriteLoader.allocateBuffer();
        LoadingSequence.markComplete();
    }
}
