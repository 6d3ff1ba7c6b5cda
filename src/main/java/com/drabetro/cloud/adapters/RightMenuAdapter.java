/*
 * Supplies one row view per MenuEntity, showing the entry's name and an icon set through
 * ActivityUtils.setMenuIcon. Each row's two child views are cached in a ViewHolder stored as the
 * row's tag. That way findViewById runs only when a row is first inflated, and a recycled row is
 * refilled straight from its holder.
 */
package com.drabetro.cloud.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.entities.MenuEntity;
import com.valdanix.akesu.R;

public class RightMenuAdapter extends BaseListAdapter<MenuEntity> {

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.adp_right_menu, null);
            holder.nameView = convertView.findViewById(R.id.item_right_menu_name);
            holder.iconView = convertView.findViewById(R.id.item_right_menu_icon);
            convertView.setTag(holder);
        } else {
            // A recycled row carries the holder that was attached when it was inflated in the
            // branch above.
            holder = (ViewHolder) convertView.getTag();
        }
        // Text and icon are set on every call, whether the row is new or reused.
        holder.nameView.setText(list.get(position).getName());
        ActivityUtils.setMenuIcon(holder.iconView,list.get(position));
        return convertView;
    }

    private class ViewHolder {
        private TextView nameView;
        private ImageView iconView;
    }
}
