package com.draleto.fanli.app.listener;

import com.draleto.fanli.app.view.verticaltab.VerticalTab.Tab;
import com.draleto.fanli.app.view.verticaltab.VerticalTab.TabTitle;
import com.draleto.fanli.app.view.verticaltab.VerticalTab.TabView;

public interface TabListener {

    /**
     * 获取Tab的数量
     *
     * @return Tab的数量
     */
    int getTabCount();

    /**
     * @param position Tab的位置
     * @return {@link TabView}
     */
    TabView getTabView(int position);

    /**
     * @param position Tab的位置
     * @return {@link Tab}
     */
    Tab getTab(int position);

    /**
     * @param position Tab的位置
     */
    int getTabPosition(int position);


    /**
     * @param position Tab的位置
     * @return {@link TabTitle}
     */
    TabTitle getTabTitle(int position);
}
