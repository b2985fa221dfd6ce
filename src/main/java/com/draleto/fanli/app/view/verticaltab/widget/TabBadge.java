package com.draleto.fanli.app.view.verticaltab.widget;

/**
 * The badge of a VerticalTabLayout tab; a TabListener returns null for a tab without one.
 */
public class TabBadge {
}
