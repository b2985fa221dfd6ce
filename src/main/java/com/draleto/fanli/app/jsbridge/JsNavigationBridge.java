/*
 * Lets web page script drive navigation, sharing, file access, status bar colour and search
 * screens. Each of these calls is forwarded to the WebNavigationListener given at construction and
 * does nothing when that listener is null. The bridge also keeps the saved item list in two
 * places: collectShoppingItems replaces the ids in CollectionManager and rewrites the
 * CollectionItemStore table. getCollectionShoppingItems rebuilds the comma-separated list from
 * that table. Items are stored as BookRecord rows whose author field holds the item id.
 */
package com.draleto.fanli.app.jsbridge;

import android.webkit.JavascriptInterface;

import com.draleto.fanli.app.remote.CollectionManager;
import com.draleto.fanli.app.TDDApplication;
import com.draleto.fanli.app.greendao.database.CollectionItemStore;
import com.draleto.fanli.app.greendao.entity.BookRecord;
import com.draleto.fanli.app.listener.WebNavigationListener;
import com.draleto.fanli.app.util.CommonUtils;
import com.draleto.fanli.app.util.log.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class JsNavigationBridge {

    private WebNavigationListener listener;

    public JsNavigationBridge(WebNavigationListener listener) {
        this.listener = listener;
    }


    @JavascriptInterface
    public void backkeyInSavingTips() {
        if (listener != null) {
            listener.backkeyInSavingTips();
        }
    }


    @JavascriptInterface
    public void goNewWebFragment(String url) {
        if (listener != null) {
            listener.goNewWebFragment(url);
        }
    }

    @JavascriptInterface
    public void goNewWebFragmentWithPostData(String url, String phoneJson) {
        if (listener != null) {
            listener.goNewWebFragmentWithPostData(url, phoneJson);
        }
    }

    @JavascriptInterface
    public void goNewWebFragmentClearTop(String url) {
        if (listener != null) {
            listener.goNewWebFragmentClearTop(url);
        }
    }

    @JavascriptInterface
    public void gobackMineFragment() {
        if (listener != null) {
            listener.gobackMineFragment();
        }
    }

    @JavascriptInterface
    public void shareTextByThird(String shareText) {
        if (listener != null) {
            listener.shareTextByThird(shareText);
        }
    }

    @JavascriptInterface
    public void getCouponInfo(int couponType, String couponInfo) {
        if (listener != null) {
            listener.onCouponInfo(couponType, couponInfo);
        }
    }

    @JavascriptInterface
    public void writeStr2File(String fileName, String str) {
        if (listener != null) {
            listener.writeFile(fileName, str);
        }
    }


    @JavascriptInterface
    public String readFile2Str(String fileName) {
        if (listener != null) {
            return listener.readFile2Str(fileName);
        }
        return "";
    }


    @JavascriptInterface
    public void changeStatuBarTextColor(boolean isBlackText) {
        if (listener != null) {
            listener.onStatusBarChange(isBlackText);
        }
    }

    @JavascriptInterface
    public void startSearchActivity() {
        if (listener != null) {
            listener.startSearchActivity();
        }
    }


    @JavascriptInterface
    public void startSearchListActivity(String keyword) {
        if (listener != null) {
            listener.startSearchListActivity(keyword);
        }
    }


    /**
     * 以逗号分隔的商品编号替换已保存的收藏商品
     */
    @JavascriptInterface
    public void collectShoppingItems(String itemNumber) {
        // Blank input leaves both stores untouched. Otherwise the in-memory ids are replaced, and
        // every stored row is deleted before the new rows are inserted, so the table ends up
        // holding exactly the new list.
        if (!CommonUtils.isBlank(itemNumber)) {
            // split drops trailing empty strings but keeps inner ones: "12,,34," gives ["12", "",
            // "34"]. The empty entry still reaches replaceIds, but it is skipped when rows are
            // built.
            String[] arrayItems = itemNumber.split(",");
            if (arrayItems != null && arrayItems.length > 0) {
                CollectionManager.getInstance().replaceIds(arrayItems);
                CollectionItemStore.deleteAllCollectionItems(TDDApplication.getInstance());
                List<BookRecord> collectRecords = new ArrayList<>();
                for (String item : arrayItems) {
                    if (!CommonUtils.isBlank(item)) {
                        BookRecord collectRecord = new BookRecord();
                        // Each row gets a random UUID as its title, so titles never repeat across
                        // calls; the id goes into author, and pageCount is always 0.
                        collectRecord.setTitle(UUID.randomUUID().toString());
                        collectRecord.setAuthor(item);
                        collectRecord.setPageCount(0);
                        collectRecords.add(collectRecord);
                    }
                }
                CollectionItemStore.insertCollectionItems(TDDApplication.getInstance(), collectRecords);
            }
        }
    }

    @JavascriptInterface
    public String getCollectionShoppingItems() {
        // Null records and rows with a blank author are skipped.
        List<BookRecord> collectRecords = CollectionItemStore.loadAllCollectionItems(TDDApplication.getInstance());
        if (collectRecords != null && collectRecords.size() > 0) {
            StringBuffer itemNumberBuff = new StringBuffer("");
            // index counts only appended ids, so a skipped first row does not produce a leading
            // comma: rows with authors "", "12" and "34" give "12,34".
            int index = 0;
            for (BookRecord collectRecord : collectRecords) {
                if (collectRecord != null && !CommonUtils.isBlank(collectRecord.getAuthor())) {
                    if (index == 0) {
                        itemNumberBuff.append(collectRecord.getAuthor());
                    } else {
                        itemNumberBuff.append("," + collectRecord.getAuthor());
                    }
                    index++;
                }
            }
            Logger.log("getCollectionShoppingItems " + itemNumberBuff.toString());
            return itemNumberBuff.toString();
        }
        // An empty or null list from the store gives an empty string.
        return "";
    }

}
