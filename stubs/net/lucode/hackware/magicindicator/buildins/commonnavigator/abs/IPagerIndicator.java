// Stand-in for MagicIndicator's IPagerIndicator (net.lucode.hackware.magicindicator), a tab strip
// library that no registry serves: the mark under the selected title, following the pager.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.widget.LinearLayout;

public interface IPagerIndicator {

    /** The row of title views the indicator is drawn under. */
    void onPositionDataProvide(LinearLayout titleContainer);

    /** positionOffset (0..1) is how far the pager has moved from position towards the next page. */
    void onPageScrolled(int position, float positionOffset);
}
