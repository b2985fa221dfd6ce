/*
 * Implements the concrete search preview screen. It supplies the adapter that turns the inherited
 * displayItems list into rows, and it sends each chosen keyword to a search result activity. The
 * adapter picks a row type from each SearchPreData, builds the custom view for that type and binds
 * it. Tag clicks in hot word and history rows open the result page, put the keyword in the search
 * box, and then rewrite the stored history and reload it through the base class. Clearing history
 * deletes the stored entries and reloads the list.
 */
package com.draleto.fanli.app.fragment.nativepage;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.draleto.fanli.app.TDDApplication;
import com.draleto.fanli.app.activity.SearchResultFragmentActivity;
import com.draleto.fanli.app.view.searchhistoryview.MainSearchPreHistoryView;
import com.draleto.fanli.app.view.searchhistoryview.MainSearchPreHotWordView;
import com.draleto.fanli.app.view.searchhistoryview.MainSearchQuickTipView;
import com.draleto.fanli.app.view.searchhistoryview.SearchAction;
import com.draleto.fanli.app.view.searchhistoryview.SearchOperationView;
import com.draleto.fanli.app.view.searchhistoryview.SearchPreActivitiesView;
import com.draleto.fanli.app.view.searchhistoryview.SearchPreData;

public class MainSearchFragment extends SearchPreviewFragment {

    /**
     * Uses the application context, so the fragment can be created before any activity is at hand.
     */
    public static Fragment newInstance(Bundle bundle) {
        Fragment fragment = Fragment.instantiate(TDDApplication.getInstance(),
                MainSearchFragment.class.getName(), bundle);
        // bundle becomes the fragment arguments through instantiate and, when non-null, is also
        // passed to setArguments.
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    private static final String TAG = "MainSearchFragment";

    @Override
    protected RecyclerView.Adapter createAdapter() {
        return new  SearchPreviewAdapter();
    }

    @Override
    public boolean isFastClick() {
        return super.isFastClick();
    }

    @Override
    protected void clearHistory() {
        super.clearHistory();
        refreshList();
    }

    @Override
    protected void onSearchKeyword(String keyword) {
        openSearchResultPage(keyword);
    }

    @Override
    protected void openSearchResultPage(String keyword) {
        Intent intent = new Intent(getActivity(), SearchResultFragmentActivity.class);
        intent.putExtra("keywords",keyword);
        intent.putExtra("statusbartextcoloneedblack", true);

        startActivity(intent);
    }

    /**
     * Reads the enclosing fragment's displayItems directly, so the base class must call
     * notifyDataSetChanged after changing that list.
     */
    private class SearchPreviewAdapter extends RecyclerView.Adapter {
        private final int viewTypeCount = 6;

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItemHolder((ItemViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemHolder(parent, viewType);
        }

        @Override
        public int getItemViewType(int position) {
            if (displayItems != null) {
                SearchPreData item = displayItems.get(position);
                if(item != null){
                    if(item.getHotWords()!=null){
                        return 1;
                    }if(item.getLink()!=null){
                        return 5;
                    }
                    if(item.getPosition() == 2){

                        return 2;
                    }
                    return item.getPosition();
                }

                return 2;
            }

            return super.getItemViewType(position);
        }

        public SearchPreData getItem(int position) {
            return displayItems == null ? null : displayItems.get(position);
        }

        @Override
        public int getItemCount() {
            return displayItems == null ? 0 : displayItems.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public ItemViewHolder createItemHolder(ViewGroup parent,
                int viewType) {
            ItemViewHolder holder = null;
             switch (viewType) {
                 // 顶部搜索按钮
                 case 0:
                     holder = new ItemViewHolder(new SearchOperationView(getActivity()));
                     break;

                 // 热词排序
                 case 1:
                     holder = new ItemViewHolder(new MainSearchPreHotWordView(getActivity()));
                     break;
                 // 历史记录
                 case 2:
                     holder = new ItemViewHolder(new MainSearchPreHistoryView(getActivity()));
                     break;
                 case 4:
                     holder = new ItemViewHolder(new SearchPreActivitiesView(getActivity()));
                     break;
                 case 5:
                     holder = new ItemViewHolder(new MainSearchQuickTipView(getActivity()));
                     break;

                 default:
                     break;
             }

            return holder;
        }

        public void bindItemHolder(ItemViewHolder holder, int position) {
            // Recomputed from the same item, so it selects the cast that matches the view built in
            // createItemHolder.
            int viewType = getItemViewType(position);
            final SearchPreData item = getItem(position);

            switch (viewType) {
                // 顶部搜索按钮
                case 0:
                    SearchOperationView operationView = (SearchOperationView) holder.itemView;
                    operationView.bindData(item);
                    operationView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // 顶部搜索
                            if(item == null){
                                return;
                            }
                        }
                    });

                    break;

                // 热词排序
                case 1:
                    // The item is non-null here, because a null item is typed 2 and never reaches
                    // this case.
                    MainSearchPreHotWordView hotSort = (MainSearchPreHotWordView) holder.itemView;
                    hotSort.setHotWords(item.getHotWords());
                    hotSort.setOnSearchTagClickLinsener(new MainSearchPreHotWordView.OnHotWordClickListener() {

                        @Override
                        public void onHotWordClick(String keyword, SearchAction action) {
                            // The click time is recorded before the empty check, so even an empty
                            // keyword starts a new 500 ms window. The steps below open the result
                            // page, show the keyword in the box, then give the keyword a fresh
                            // history record and reload the list.
                            boolean isFast = isFastClick();

                            if (!TextUtils.isEmpty(keyword) && !isFast) {
                                onSearchKeyword(keyword);
                                searchEditText.setText(keyword);
                                openSearchResult(keyword);
                            }
                        }
                    });

                    break;
                // 历史记录
                case 2:
                    MainSearchPreHistoryView history = (MainSearchPreHistoryView) holder.itemView;
                    // On this screen the clear button and the more-history link are always shown.
                    history.setClearBtnVisibility(true);
                    history.setMoreSearchHistoryLayoutVisibility(true);
                    history.setHistory(item.getHistory());
                    history.setOnSearchTagClickLinsener(new MainSearchPreHistoryView.OnSearchTagClickListener() {

                        @Override
                        public void onTagClick(String keyword) {
                            boolean isFast = isFastClick();

                            if (!TextUtils.isEmpty(keyword) && !isFast) {
                                onSearchKeyword(keyword);
                                searchEditText.setText(keyword);
                                openSearchResult(keyword);
                            }
                        }

                        @Override
                        public void onClearClick() {
                            // Resolves to this class's clearHistory, which deletes stored history
                            // and reloads the list.
                            clearHistory();
                        }
                    });
                    break;

                case 4:
                    final SearchPreActivitiesView preActivity = (SearchPreActivitiesView) holder.itemView;
                    preActivity.setData(item);
                    preActivity.setOnActivityClickListener(new SearchPreActivitiesView.ActivityClickListener() {

                        @Override
                        public void onActivityClick(SearchAction action) {
                        }
                    });

                    break;

                case 5:
                    MainSearchQuickTipView quickTipView = (MainSearchQuickTipView) holder.itemView;
                    quickTipView.setQuickTip(item.getLink());
                    quickTipView.setOnSearchTagClickLinsener(new MainSearchQuickTipView.OnQuickTipClickListener() {

                        @Override
                        public void onQuickTipClick(String uriString) {
                        }
                    });

                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Its public itemView field hides the one in RecyclerView.ViewHolder; the constructor sets
     * both to the same view, so either one reads the row view.
     */
    private class ItemViewHolder extends RecyclerView.ViewHolder {

        public View itemView;

        public ItemViewHolder(View itemView) {
            super(itemView);

            this.itemView = itemView;
        }
    }
}
