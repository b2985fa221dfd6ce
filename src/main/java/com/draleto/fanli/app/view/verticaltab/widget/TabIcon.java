package com.draleto.fanli.app.view.verticaltab.widget;

/**
 * The icon of a VerticalTabLayout tab; a TabListener returns null for a tab without one.
 */
public class TabIcon {
}
