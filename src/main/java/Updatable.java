public interface Updatable {
    // stage 49: scripted spawn order before the random mix
    int[] sequence = {30, 16, 17, 12, 18, 26, 30, 16, 26, 17};
}
