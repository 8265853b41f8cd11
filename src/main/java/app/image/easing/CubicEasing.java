/*
 * Cubic easing curves in which "to" is the change added to "from". easeInOut speeds up over the
 * first half of the duration and slows down over the second half, while easeOut slows down
 * throughout.
 */
package app.image.easing;

public class CubicEasing implements Easing {

    @Override
    public double easeInOut(double frame, double from, double to, double duration) {
        // Example: frame 25 of 100 becomes 0.5 and yields from + to/16; at frame 100 the second
        // branch yields from + to.
        frame /= duration / 2;
        if (frame < 1) {
            return to / 2 * frame * frame * frame + from;
        } else {
            frame -= 2;
            return to / 2 * (frame * frame * frame + 2) + from;
        }
    }

    @Override
    public double easeOut(double frame, double from, double to, double duration) {
        frame = frame / duration - 1;
        return to * (frame * frame * frame + 1) + from;
    }
}
