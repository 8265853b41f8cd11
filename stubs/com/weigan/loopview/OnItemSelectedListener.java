// Stand-in for LoopView's OnItemSelectedListener (not served by any registry), in the app's form
// that also hands over the selected text.
package com.weigan.loopview;

public interface OnItemSelectedListener {
    void onItemSelected(int index, String item);
}
