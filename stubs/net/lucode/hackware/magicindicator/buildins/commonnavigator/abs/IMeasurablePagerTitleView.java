// Stand-in for MagicIndicator's IMeasurablePagerTitleView (not served by any registry): a tab title
// that tells where its content (the text) sits inside it.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IMeasurablePagerTitleView extends IPagerTitleView {
    int getContentLeft();

    int getContentTop();

    int getContentRight();

    int getContentBottom();
}
