package com.intrusoft.sectionedrecyclerview;

import java.util.List;

/**
 * Stand-in for Sectioned-RecyclerView's section (com.intrusoft.sectionedrecyclerview, not served
 * by a registry): a header with the child items listed under it.
 */
public interface Section<C> {

    List<C> getChildItems();
}
