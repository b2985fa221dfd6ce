/*
 * Plain holder for one search page entry: title, color, icon, hot words, history, position, link
 * and action.
 */
package com.draleto.fanli.app.view.searchhistoryview;

import com.draleto.fanli.app.bean.ImageBean;

import java.util.List;

/**
 * Only history, hotWords and position can be set after creation; the other fields have getters
 * only.
 */
public class SearchPreData {
    private String title;
    private String color;
    /**
     * Read by SearchOperationView.bindData to size the poster.
     */
    private ImageBean icon;
    private List<SearchHotWordsBean.HotWordsElement> hotWords;
    private List<String> history;
    /**
     * Starts at 0 until setPosition is called.
     */
    private int position = 0;
    private String link;
    /**
     * Forwarded to the click listener by SearchPreActivitiesView.
     */
    private SearchAction action;

    public SearchAction getAction() {
        return action;
    }

    public String getColor() {
        return color;
    }

    public List<String> getHistory() {
        return history;
    }

    public void setHistory(List<String> history) {
        this.history = history;
    }

    public List<SearchHotWordsBean.HotWordsElement> getHotWords() {
        return hotWords;
    }

    public void setHotWords(List<SearchHotWordsBean.HotWordsElement> hotWords) {
        this.hotWords = hotWords;
    }

    public ImageBean getIcon() {
        return icon;
    }

    public String getLink() {
        return link;
    }

    public String getTitle() {
        return title;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }



}
