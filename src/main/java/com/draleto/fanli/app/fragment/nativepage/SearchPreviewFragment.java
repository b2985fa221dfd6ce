/*
 * Serves as the base fragment for a search preview screen that shows stored search history and hot
 * words as rows of a one-column RecyclerView. Stored records are read into historyItems when the
 * fragment attaches and again on each refresh. rebuildList and refreshList then copy the history
 * entry, followed by the hot word entry, into displayItems, which the subclass adapter renders.
 * Searches typed in the box go to the subclass through onSearchKeyword and are saved as history
 * records before the list reloads. The host must be a SearchHistoryActivity, and onCreateView must
 * run before either list method, since both need the bound RecyclerView.
 */
package com.draleto.fanli.app.fragment.nativepage;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draleto.fanli.app.R;
import com.draleto.fanli.app.TDDApplication;
import com.draleto.fanli.app.activity.SearchHistoryActivity;
import com.draleto.fanli.app.fragment.BaseWebFragment;
import com.draleto.fanli.app.greendao.entity.FilterRecord;
import com.draleto.fanli.app.greendao.database.SearchResultStore;
import com.draleto.fanli.app.util.KeyboardUtils;
import com.draleto.fanli.app.util.CommonUtils;
import com.draleto.fanli.app.util.DateFormats;
import com.draleto.fanli.app.util.common.ColorUtils;
import com.draleto.fanli.app.util.log.Logger;
import com.draleto.fanli.app.util.ui.StatusBarUtils;
import com.draleto.fanli.app.view.ClearEditText;
import com.draleto.fanli.app.view.searchhistoryview.SearchHotWordsBean;
import com.draleto.fanli.app.view.searchhistoryview.SearchPreData;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public abstract class SearchPreviewFragment extends BaseWebFragment {
    /**
     * Holds at most two entries after loading, history then hot words; it stays null until records
     * are first found.
     */
    protected List<SearchPreData> historyItems;
    /**
     * Cleared and refilled on every rebuild or refresh but never replaced, so the adapter always
     * reads this same list object.
     */
    protected List<SearchPreData> displayItems = new ArrayList<SearchPreData>();

    private LinearLayout searchLayout;

    protected RecyclerView.Adapter adapter;
    protected RecyclerView recyclerView;

    protected SearchHistoryActivity activity;

    protected ClearEditText searchEditText;
    protected TextView cancelTextView;

    private static long lastClickTime;

    private static final String TAG = "SearchPreviewFragment";

    /**
     * 搜索
     *
     * @param keyword 关键字
     */
    protected abstract void onSearchKeyword(String keyword);

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host of any other class fails here with a ClassCastException; hideKeyboard relies on
        // this field.
        this.activity = (SearchHistoryActivity) activity;
        long endTime = 0, startTime = System.currentTimeMillis();
        // Records are loaded before any view exists, so historyItems is ready when
        // rebuildList first fills the list.
        loadSearchHistory();
        endTime = System.currentTimeMillis();
        Logger.log("onAttach interTime = " + (endTime - startTime));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        View view = inflater.inflate(R.layout.fragment_main_search_preview, group,
                false);

        // 设置View绑定
        bindViews(view);

        // 绑定监听器
        setListeners();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // rebuildList uses recyclerView, which bindViews sets, so it needs onCreateView to
        // have run first.
        rebuildList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void rebuildList() {
        displayItems.clear();
        // A new adapter and layout manager are installed on every resume. History entries are
        // added before hot words, so the history row sits above the hot word row.
        adapter = createAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        addHistoryItems();
        addHotWordItems();
        adapter.notifyDataSetChanged();
    }

    /**
     * Desc：根据id找到控件并绑定
     */
    private void bindViews(View view) {
        if (view != null) {
            recyclerView = (RecyclerView) view
                    .findViewById(R.id.fragment_main_search_pre_list_view);
            searchEditText = (ClearEditText) view.findViewById(R.id.searchedittext);
            cancelTextView = (TextView) view.findViewById(R.id.canceltextview);

            // Both listeners return hideKeyboard's false, so hiding the keyboard never consumes
            // the touch or stops the list from scrolling.
            recyclerView.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    return hideKeyboard();
                }
            });
            view.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    return hideKeyboard();
                }
            });
        }
        searchLayout = (LinearLayout) view.findViewById(R.id.searchlayout);
        applyPadding();
    }

    /**
     * Uptime of the last two clicks, oldest first, shared by every click handler of this fragment.
     */
    long[] clickTimes = new long[2];

    /**
     * A click counts as fast when the one before it was at most 500 ms earlier. Example: clicks at
     * 10000 and 10300 leave [10000, 10300]; since 10000 >= 9800 it returns true and resets both
     * slots to 0. A third click at 10600 then compares against 0 and is not fast.
     */
    public boolean isFastClick() {
        // 同一Activity中点击事件加时间判断
        System.arraycopy(clickTimes, 1, clickTimes, 0, clickTimes.length - 1);
        // 记录本次点击时间
        clickTimes[clickTimes.length - 1] = SystemClock.uptimeMillis();
        if (clickTimes[0] >= (SystemClock.uptimeMillis() - 500)) {
            // 清空数组，防止重复触发点击事件
            clickTimes = null;
            clickTimes = new long[2];
            return true;
        } else {
            return false;
        }
    }

    protected boolean hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides only when a view holds focus, because the window token comes from that view.
        if (inputMethodManager.isActive() && activity.getCurrentFocus() != null) {
            inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
        return false;
    }

    /**
     * Copies entries whose position is 1, in order and skipping nulls; addHistoryItems does the
     * same for position 2.
     */
    public void addHotWordItems() {
        if (historyItems != null) {
            int count = historyItems.size();
            if (count == 0) {
                return;
            }
            for (int position = 0; position < count; position++) {
                SearchPreData data = historyItems.get(position);
                if (data == null) {
                    continue;
                }
                if (data.getPosition() == 1) {
                    displayItems.add(data);
                }
            }
        }

    }

    public void addHistoryItems() {
        if (historyItems != null) {
            int count = historyItems.size();
            if (count == 0) {
                return;
            }
            for (int position = 0; position < count; position++) {
                SearchPreData data = historyItems.get(position);
                if (data == null) {
                    continue;
                }
                if (data.getPosition() == 2) {
                    displayItems.add(data);
                }
            }
        }
    }

    protected void loadSearchHistory() {
        // 搜索记录
        List<FilterRecord> record = new ArrayList<>();
        // The query given 2 is for history and the one given 1 and the current time is for hot
        // words. Each merged record is then sorted by its own level, not by the query that
        // returned it.
        List<FilterRecord> historyRecords = SearchResultStore.loadRecent(TDDApplication.getInstance(), 2, 50);
        List<FilterRecord> hotWordRecords =  SearchResultStore.loadRecentBefore(TDDApplication.getInstance(), 1,
                System.currentTimeMillis(), 50);
        record.addAll(historyRecords);
        record.addAll(hotWordRecords);
        // Clearing these lists leaves record intact, because addAll copied their elements into it.
        historyRecords.clear();
        hotWordRecords.clear();

        List<String> historyWords;
        List<SearchHotWordsBean.HotWordsElement> hotWordsRecords;

        // All history keywords go into one SearchPreData and all hot words into another, so there
        // is at most one row of each. Example: records of levels 2, 2 and 1 with keywords "a" and
        // "b" and content "x" give history [a, b], hot words [x], and historyItems [item,
        // hotWord].
        if (record != null && record.size() > 0) {
            SearchPreData item = new SearchPreData();
            SearchPreData hotWord =new SearchPreData();
            for (int i = 0; i < record.size(); i++) {
                FilterRecord dataHot = record.get(i);

                // Hot words take the record's content and history takes its keyword; records of
                // other levels are ignored.
                if (dataHot.getLevel()  == 1) {
                    hotWord.setPosition(record.get(i).getLevel());
                    hotWordsRecords=hotWord.getHotWords();
                    if(hotWordsRecords==null){
                        hotWordsRecords=new ArrayList<SearchHotWordsBean.HotWordsElement>();
                        hotWord.setHotWords(hotWordsRecords);
                    }
                    SearchHotWordsBean.HotWordsElement hotWordsElement=new SearchHotWordsBean.HotWordsElement();
                    hotWordsElement.setContent(dataHot.getContent());
                    hotWordsRecords.add(hotWordsElement);

                } else if (dataHot.getLevel() == 2) {
                    item.setPosition(record.get(i).getLevel());
                    historyWords=item.getHistory();
                    if (historyWords == null) {
                        historyWords = new ArrayList<String>();
                        item.setHistory(historyWords);


                    }
                    historyWords.add(dataHot.getKeyword());
                }
            }
            if (historyItems == null) {
                historyItems = new ArrayList<SearchPreData>();
            }
            historyItems.clear();
            historyItems.add(item);
            historyItems.add(hotWord);
        } else if (historyItems != null) {
            // No records left: the list shows none of the old ones.
            historyItems.clear();
        }
    }

    protected void addSearchRecord(String keyword) {
        List<FilterRecord> listResult = SearchResultStore.searchByTypeAndKeyword(TDDApplication.getInstance(),
                2, keyword);
        FilterRecord record;
        // An existing record for the keyword is left as is, so a repeated search keeps one stored
        // record with its old time.
        if (listResult != null && listResult.size() > 0) {
            record = listResult.get(0);
        } else {
            // A new record gets a random title, level 2 so that loadSearchHistory treats it as
            // history, and the current time both as millis and as formatted text.
            record = new FilterRecord();
            record.setTitle(UUID.randomUUID().toString());
            record.setLevel(2);
            record.setCode(keyword);

            FilterRecord.FilterCriteria filter = new FilterRecord.FilterCriteria();
            filter.setType(2);
            filter.setKeyword(keyword);
            record.setFilter(filter);
            long current = System.currentTimeMillis();
            record.setTotal(current);
            record.setNote(DateFormats.TIME_MILLIS_FORMAT.format(new Date(current)));
            SearchResultStore.insertSearchResult(TDDApplication.getInstance(), record);
        }
    }

    /**
     * Deleting first makes addSearchRecord always insert, so the keyword gets a new record stamped
     * with the current time.
     */
    protected void openSearchResult(String keyword) {
        //点击item移除item

        SearchResultStore.deleteByTypeAndKeyword(TDDApplication.getInstance(), 2, keyword);

        addSearchRecord(keyword);
        refreshList();
    }

    protected void clearHistory() {
        // Only deletes stored type-2 records; the screen changes only when a caller reloads it, as
        // the subclass does.
        SearchResultStore.removeByType(TDDApplication.getInstance(), 2);
    }

    private void setListeners() {
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            // Other actions and a blank keyword do nothing, and false is always returned so the
            // keyboard's default handling still runs.
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // 虚拟键盘中有发送或搜索操作时
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || actionId == EditorInfo.IME_ACTION_SEARCH) {
                    KeyboardUtils.hideSoftInput(searchEditText);// 隐藏虚拟键盘
                    String keyword = searchEditText.getText().toString();
                    if (CommonUtils.isBlank(keyword)) {
                        return false;
                    }
                    // Unlike openSearchResult, nothing is deleted first, so a keyword already
                    // stored keeps its old record.
                    onSearchKeyword(keyword);
                    addSearchRecord(keyword);
                    refreshList();
                }

                return false;
            }

        });

        // 清除输入框内容
        searchEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Index 2 of getCompoundDrawables is the right-hand drawable.
                Drawable drawable = searchEditText.getCompoundDrawables()[2];
                //如果右边没有图片，不再处理
                if (drawable == null)

                    return false;
                //如果不是抬起事件，不再处理
                if (motionEvent.getAction() != MotionEvent.ACTION_UP)

                    return false;
                // Clears only when the tap lands on the strip that holds the icon at the right
                // edge. Example: width 600, right padding 20 and icon width 40 clear for x above
                // 540. Returning false lets the field still handle the touch itself.
                if (motionEvent.getX() > searchEditText.getWidth()
                        - searchEditText.getPaddingRight()
                        - drawable.getIntrinsicWidth())
                    searchEditText.setText("");
                return false;
            }
        });

        cancelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
    }

    /**
     * Rereads storage before rebuilding displayItems, and needs the adapter set by
     * rebuildList.
     */
    protected void refreshList() {
        // Unlike rebuildList, this keeps the current adapter and layout manager and only rereads
        // the data.
        loadSearchHistory();
        displayItems.clear();
        addHistoryItems();
        addHotWordItems();
        adapter.notifyDataSetChanged();
    }

    protected abstract RecyclerView.Adapter createAdapter();

    private void applyPadding() {
        // Top padding equals the status bar height so the search bar sits below it; the sides get
        // 10 dp and the bottom 15 dp.
        int paddingLeft = ColorUtils.dpToPx(10.0F);
        int paddingTop = StatusBarUtils.getStatusBarHeight(getActivity());
        int paddingRight = ColorUtils.dpToPx(10.0F);
        int paddingBottom = ColorUtils.dpToPx(15.0F);
        searchLayout.setPadding(paddingLeft, paddingTop, paddingRight,
                paddingBottom);
    }
}
