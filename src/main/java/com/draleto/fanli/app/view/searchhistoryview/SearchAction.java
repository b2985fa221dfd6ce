/*
 * Empty type used as the action carried by hot-word entries and search page data.
 */
package com.draleto.fanli.app.view.searchhistoryview;

public class SearchAction  {
}
