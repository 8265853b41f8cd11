/*
 * Wraps a serializable list of search suggestion keys behind a single getter.
 */
package com.dormevio.zhiyue.android.model.meta.draft;

import java.io.Serializable;
import java.util.List;

public class ExpertSearchSuggestionDataBean implements Serializable {
    public List<String> keys;

    public List<String> getKeys() {
        return keys;
    }

}
