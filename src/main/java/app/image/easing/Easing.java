/*
 * Contract for easing curves that map a frame within a duration to an interpolated value.
 */
package app.image.easing;

public interface Easing {
    double easeInOut(double frame, double from, double to, double duration);
    double easeOut(double frame, double from, double to, double duration);
}
