/*
 * Item-click handler for the toolbar's popup menu that works directly on Toolbar's package-visible
 * fields.
 */
package com.welnozo.openim.android.foundation.widget;

import android.view.View;
import android.widget.AdapterView;

/**
 * Selects the tapped menu item, shows it as the title, closes the menu and tells the toolbar's
 * listener.
 */
class NavigationMenuItemClickListener implements AdapterView.OnItemClickListener {

    final Toolbar toolbar;

    NavigationMenuItemClickListener(Toolbar toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The index, title and menu are all updated before the outer listener runs, so that
        // listener already sees the new selection. position must index mPopupMenuItems, so that
        // list has to match the adapter's rows.
        toolbar.mSelectedMenuItemIndex = position;
        toolbar.showMenuItemText(toolbar.mPopupMenuItems.get(position));
        toolbar.dismissNavigationMenu();
        if (toolbar.mItemClickListener != null) {
            toolbar.mItemClickListener.onItemClick(parent, view, position, id);
        }
    }
}
