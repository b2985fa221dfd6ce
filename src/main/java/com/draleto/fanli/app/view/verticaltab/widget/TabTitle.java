/*
 * Immutable holder for a tab's text; only Builder can create one, because the constructor is
 * private.
 */
package com.draleto.fanli.app.view.verticaltab.widget;

/**
 * The text a VerticalTabLayout tab shows, made through {@link Builder}.
 */
public class TabTitle {

    private final String content;

    private TabTitle(Builder builder) {
        this.content = builder.content;
    }

    public String getContent() {
        return content;
    }

    public static class Builder {
        /**
         * Defaults to empty, so a Builder with no setContent call yields an empty title.
         */
        private String content = "";

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public TabTitle build() {
            return new TabTitle(this);
        }
    }
}
