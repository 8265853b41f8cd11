// Stand-in for the RongCloud IM kit (not served): plain list views over the in-process IM of io.rong.imlib.RongIMClient.
package io.rong.imkit;

import java.util.ArrayList;
import java.util.List;

/** Holds the quick phrases the input bar offers. */
public class RongExtensionManager {
    private static final RongExtensionManager INSTANCE = new RongExtensionManager();

    private final List<String> phrases = new ArrayList<>();

    public static RongExtensionManager getInstance() {
        return INSTANCE;
    }

    public void addPhraseList(List<String> phraseList) {
        phrases.addAll(phraseList);
    }

    public List<String> getPhrasesList() {
        return phrases;
    }
}
