/*
 * Supplies a vertical tab widget with its tab count and, for each position, the title, background
 * resource id, icon and badge to show; the Javadoc reserves a background id of 0 for the default
 * background.
 */
package com.draleto.fanli.app.listener;

import com.draleto.fanli.app.view.verticaltab.widget.TabBadge;
import com.draleto.fanli.app.view.verticaltab.widget.TabIcon;
import com.draleto.fanli.app.view.verticaltab.widget.TabTitle;

public interface TabListener {

    /**
     * 获取Tab的数量
     *
     * @return Tab的数量
     */
    int getCount();

    /**
     * @param position Tab的位置
     * @return {@link TabTitle}
     */
    TabTitle getTitle(int position);

    /**
     * @param position Tab的位置
     * @return 背景资源id，0为默认背景
     */
    int getBackground(int position);

    /**
     * @param position Tab的位置
     * @return {@link TabIcon}
     */
    TabIcon getIcon(int position);


    /**
     * @param position Tab的位置
     * @return {@link TabBadge}
     */
    TabBadge getBadge(int position);
}
