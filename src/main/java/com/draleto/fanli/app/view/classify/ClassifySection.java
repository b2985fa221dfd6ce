/*
 * A titled group of ClassifyItem that the sectioned adapter reads through getChildItems. It also
 * carries a priority that orders sections when they are sorted.
 */
package com.draleto.fanli.app.view.classify;

import com.intrusoft.sectionedrecyclerview.Section;

import java.util.List;

public class ClassifySection implements Section<ClassifyItem>, Comparable {
    List<ClassifyItem> items;
    String title;

    int priority = 0;

    /**
     * The cast means comparing against anything other than a ClassifySection throws. In a sort,
     * priorities 1, 5, 3 come out as 5, 3, 1.
     */
    @Override
    public int compareTo(Object o) {
        return comparePriority((ClassifySection) o);
    }

    public ClassifySection(List<ClassifyItem> items, String title, int priority) {
        this.items = items;
        this.title = title;
        this.priority = priority;
    }

    @Override
    public List<ClassifyItem> getChildItems() {
        return items;
    }

    /**
     * Higher priority sorts first; equal priorities compare as 0.
     */
    public int comparePriority(ClassifySection another) {
        if (priority > another.priority) {
            return -1;
        } else if (priority < another.priority) {
            return 1;
        } else {
            return 0;
        }
    }
}
