/*
 * Holds a vertical LinearLayout of text tabs inside a ScrollView and switches the fragments in one
 * container as tabs are chosen. setupWithFragment must come first: it records the manager,
 * container and fragment list and builds the tabs. setTabSelected then restyles the tabs and
 * commits one transaction that hides the other added fragments and adds or shows the chosen one.
 * tabViews, tabBackgrounds and fragments share the same position index.
 */
package com.draleto.fanli.app.view.verticaltab;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.draleto.fanli.app.R;
import com.draleto.fanli.app.listener.TabListener;
import com.draleto.fanli.app.view.verticaltab.widget.TabTitle;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A vertical, scrolling column of tabs, one per fragment. Selecting a tab shows its fragment in the
 * container and hides the others; a fragment is added the first time its tab is selected.
 */
public class VerticalTabLayout extends ScrollView {

    private final LinearLayout tabStrip;
    private final List<TextView> tabViews = new ArrayList<>();
    /** Per tab, the adapter's background resource (0: the default). */
    private final List<Integer> tabBackgrounds = new ArrayList<>();
    private int selectedPosition = -1;

    private FragmentManager fragmentManager;
    private int containerId;
    private List<Fragment> fragments = new ArrayList<>();
    /** Fragments this layout has added to the manager (their transactions may still be pending). */
    private final Set<Fragment> addedFragments = new HashSet<>();

    public VerticalTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        setVerticalScrollBarEnabled(false);
        tabStrip = new LinearLayout(context);
        tabStrip.setOrientation(LinearLayout.VERTICAL);
        addView(tabStrip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Builds one tab per fragment from the adapter, replacing the tabs and fragments of an earlier
     * call; no tab is selected until {@link #setTabSelected(int)}.
     */
    public void setupWithFragment(FragmentManager manager, int containerId, List<Fragment> fragments, TabListener adapter) {
        // Fragments from an earlier setup are removed through the manager they were added to,
        // before the new manager replaces it.
        if (fragmentManager != null && !addedFragments.isEmpty()) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            for (Fragment fragment : addedFragments) {
                transaction.remove(fragment);
            }
            // commitAllowingStateLoss lets this commit even after the host's state is saved; the
            // change can then be lost on restore.
            transaction.commitAllowingStateLoss();
        }
        addedFragments.clear();
        this.fragmentManager = manager;
        this.containerId = containerId;
        this.fragments = new ArrayList<>(fragments);
        // No tab is marked selected, so the next setTabSelected call, even for position 0, goes
        // through.
        selectedPosition = -1;

        tabStrip.removeAllViews();
        tabViews.clear();
        tabBackgrounds.clear();
        // Titles or fragments beyond the shorter of the two lists get no tab.
        int count = Math.min(adapter.getCount(), fragments.size());
        // Every tab is 50 dp tall; at density 3 that is 150 px.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());
        for (int i = 0; i < count; i++) {
            TextView tab = new TextView(getContext());
            TabTitle title = adapter.getTitle(i);
            // A null title shows as an empty tab.
            tab.setText(title == null ? "" : title.getContent());
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tab.setSingleLine(true);
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setTabSelected(position);
                }
            });
            tabStrip.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
            tabViews.add(tab);
            tabBackgrounds.add(adapter.getBackground(i));
            styleTab(i, false);
        }
    }

    /**
     * Marks the tab selected and shows its fragment; a position with no tab is ignored.
     */
    public void setTabSelected(int position) {
        // Reselecting the current tab commits nothing. Before setup there are no tabs, so the
        // method returns before it touches the null manager.
        if (position < 0 || position >= tabViews.size() || position == selectedPosition) {
            return;
        }
        if (selectedPosition >= 0) {
            styleTab(selectedPosition, false);
            // The previous fragment's visible hint is cleared before the new one's is set.
            fragments.get(selectedPosition).setUserVisibleHint(false);
        }
        selectedPosition = position;
        styleTab(position, true);

        Fragment target = fragments.get(position);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (Fragment fragment : addedFragments) {
            if (fragment != target) {
                transaction.hide(fragment);
            }
        }
        // Set.add returns true only the first time, so each fragment is added once and only shown
        // after that. Selecting 0, then 1, then 0 gives: add f0; hide f0 and add f1; hide f1 and
        // show f0.
        if (addedFragments.add(target)) {
            transaction.add(containerId, target);
        } else {
            transaction.show(target);
        }
        target.setUserVisibleHint(true);
        transaction.commitAllowingStateLoss();
    }

    /**
     * @return the selected tab's position, or -1 when none is selected
     */
    public int getSelectedTabPosition() {
        return selectedPosition;
    }

    private void styleTab(int position, boolean selected) {
        TextView tab = tabViews.get(position);
        int background = tabBackgrounds.get(position);
        tab.setSelected(selected);
        tab.setTextColor(getResources().getColor(selected
                ? R.color.classify_title_selected_text_color : R.color.classify_content_title_text_color));
        // An adapter background of 0 falls back to white when selected and transparent otherwise.
        if (background != 0) {
            tab.setBackgroundResource(background);
        } else {
            tab.setBackgroundColor(selected ? Color.WHITE : Color.TRANSPARENT);
        }
    }
}
