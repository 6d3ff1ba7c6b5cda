// Stand-in for one of MagicIndicator's built-in pager title views (net.lucode.hackware.magicindicator,
// the buildins.commonnavigator.titles kind), a tab strip library that no registry serves; the short
// name is the one its caller writes. A title whose text colour shows whether its page is selected.
package net.lucode.hackware.magicindicator.e.c.e;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class a_2 extends TextView implements IPagerTitleView {
    private int normalColor;
    private int selectedColor;

    public a_2(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setSingleLine();
    }

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }

    @Override
    public void onSelected(int index, int totalCount) {
        setTextColor(selectedColor);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setTextColor(normalColor);
    }
}
