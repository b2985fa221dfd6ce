/*
 * Serializable data holder for two lists of hot-word entries. Each HotWordsElement carries the
 * text, colors, background, icon, type and action of one word. It implements
 * SimpleMarqueeView.MarqueeItem, so these entries can be the items a marquee adapter returns.
 */
package com.draleto.fanli.app.view.searchhistoryview;

import com.draleto.fanli.app.bean.ImageBean;
import com.draleto.fanli.app.util.common.ColorUtils;

import java.io.Serializable;
import java.util.List;

/**
 * Both lists are stored as given, without copying.
 */
public class SearchHotWordsBean implements Serializable {
    private List<HotWordsElement> hotWord;
    private List<HotWordsElement> words;

    public List<HotWordsElement> getHotWord() {
        return hotWord;
    }

    public List<HotWordsElement> getWords() {
        return words;
    }

    public void setHotWord(List<HotWordsElement> hotWord) {
        this.hotWord = hotWord;
    }

    public void setWords(List<HotWordsElement> words) {
        this.words = words;
    }

    /**
     * One hot word; getText returns the same value as getContent.
     */
    public static class HotWordsElement implements SimpleMarqueeView.MarqueeItem, Serializable {

        private String content;
        private BackgroundImageBean bg;
        /**
         * Not compared in equals, so two entries that differ only here are equal.
         */
        private String color;
        private String fontColor;
        private SearchAction action;
        private String type;
        private ImageBean iconImg;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public BackgroundImageBean getBg() {
            return bg;
        }

        public void setBg(BackgroundImageBean bg) {
            this.bg = bg;
        }

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public SearchAction getAction() {
            return action;
        }

        public void setAction(SearchAction action) {
            this.action = action;
        }


        public String getFontColor() {
            return fontColor;
        }

        public void setFontColor(String fontColor) {
            this.fontColor = fontColor;
        }

        public ImageBean getIconImg() {
            return iconImg;
        }

        public void setIconImg(ImageBean iconImg) {
            this.iconImg = iconImg;
        }

        public String getText() {
            return content;
        }

        /**
         * Equal when the other object is a HotWordsElement and content, action, type, icon,
         * fontColor and bg all match through the ColorUtils helpers; null or another type gives
         * false.
         */
        @Override
        public boolean equals(Object o) {
            if (!(o instanceof HotWordsElement)) {
                return false;
            }
            HotWordsElement other = (HotWordsElement) o;
            // The && chain stops at the first field that differs.
            return ColorUtils.equalsString(other.getContent(), this.getContent()) &&
                    ColorUtils.equalsObject(other.getAction(), this.getAction()) &&
                    ColorUtils.equalsString(other.getType(), this.getType()) &&
                    ColorUtils.equalsObject(other.getIconImg(), this.getIconImg()) &&
                    ColorUtils.equalsString(other.getFontColor(), this.getFontColor()) &&
                    ColorUtils.equalsObject(other.getBg(), this.getBg());
        }
    }
}
