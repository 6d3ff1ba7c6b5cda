package com.drabetro.cloud.views;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

/**
 * The navigator of TabMagicIndicator: the row of tab titles with the line under the selected one.
 */
public class TabCommonNavigator extends CommonNavigator {

    public TabCommonNavigator(Context context) {
        super(context);
    }
}
