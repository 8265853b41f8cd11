/*
 * Supplies parameters merged into every recorded event; they override global parameters but are
 * overridden by the event's own.
 */
package analytics.params;

import java.util.Map;

public interface ParamsProvider {
    Map<String, Object> getParams();
}
