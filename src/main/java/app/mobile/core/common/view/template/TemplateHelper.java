package app.mobile.core.common.view.template;

import java.util.Map;
import java.util.TreeMap;

/**
 * Remembers, for the one-tap video templates loaded last, how many materials each takes, so the
 * number of picked items can choose a template.
 */
public class TemplateHelper {

    /** Template id by the most materials it takes; a later template with the same count wins. */
    private static final TreeMap<Integer, Integer> idByCount = new TreeMap<>();

    public static synchronized void saveTemplateConfig(Integer templateId, Integer maxCount) {
        if (templateId != null && maxCount != null) {
            idByCount.put(maxCount, templateId);
        }
    }

    /** The template that takes exactly count materials, else the smallest that takes more; -1 when none. */
    public static synchronized int getTemplateIdByCount(int count) {
        Map.Entry<Integer, Integer> entry = idByCount.ceilingEntry(count);
        return entry == null ? -1 : entry.getValue();
    }
}
