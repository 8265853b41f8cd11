package app.util.voice;

/**
 * The length of a voice clip in whole seconds, for labels like 12" or [语音]12秒. A text value
 * is parsed (and rounded); a blank, unparsable or negative value gives 0.
 */
public class DurationFormatter {

    public static long format(long seconds) {
        return seconds < 0 ? 0 : seconds;
    }

    public static long format(String seconds) {
        if (seconds == null || seconds.trim().isEmpty()) {
            return 0;
        }
        try {
            return format(Math.round(Double.parseDouble(seconds.trim())));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
