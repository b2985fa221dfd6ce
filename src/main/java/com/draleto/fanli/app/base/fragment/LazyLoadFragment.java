/*
 * Base fragment that inflates the subclass layout, calls loadData whenever it is visible with a
 * view, and calls onInvisible once hidden after a load. Visibility is checked both in onCreateView
 * and in setUserVisibleHint, because the hint can arrive before the view exists. While a view
 * exists it listens for a local broadcast and calls refreshData after a delay on each one.
 */
package com.draleto.fanli.app.base.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.draleto.fanli.app.TDDApplication;

/**
 * Loads only after the view exists. loadData runs on every check where getUserVisibleHint() is true, and
 * dataLoaded only gates onInvisible.
 */
public abstract class LazyLoadFragment extends Fragment {
    protected boolean viewCreated = false;
    protected boolean dataLoaded = false;
    protected boolean loadOnVisible = true;
    private View rootView;
    protected final String TAG = "LazyLoadFragment";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        // Set before loadIfVisible, which returns early while it is false.
        viewCreated = true;
        loadIfVisible();
        //在这里绑定网络状态监听，自动开启监听网络状态
        registerNetReceiver();
        return rootView;
    }

    /**
     * Null until onCreateView has run.
     */
    protected View getRootView() {
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        loadIfVisible();
    }

    private void loadIfVisible() {
        // A hint that arrives before onCreateView is dropped here; onCreateView checks the hint
        // again once the view exists.
        if (!viewCreated) {
            return;
        }
        if(getUserVisibleHint()) {
            loadData();
            dataLoaded = true;
        } else if(dataLoaded){
            onInvisible();
        }
    }

    @Override
    public void onDestroyView() {
        // Reset so a recreated view loads again instead of calling onInvisible.
        viewCreated = false;
        dataLoaded = false;
        // Pairs with the register in onCreateView, so each view lifetime has one registration.
        unregisterNetReceiver();
        super.onDestroyView();
    }

    /**
     * 网络重连后通知触发的方法
     */
    protected abstract void refreshData();

    /**
     * 数据首次加载
     */
    protected abstract void loadData();

    /**
     * 界面已经加载过数据触发
     */
    protected void onInvisible() {
    }

    /**
     * 获取布局资源
     */
    protected abstract int getLayoutId();


    /**
     * The no-argument Handler binds to the looper of the thread running onReceive, so refreshData
     * runs on that thread.
     */
    private BroadcastReceiver netReceiver = new BroadcastReceiver(){
        @Override
        public void onReceive(Context context, Intent intent) {
            // 收到网络广播后延迟5秒刷新数据
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshData();
                }
            }, 5000);
        }
    };

    private void registerNetReceiver() {
        // The action is the application package name plus ".netaction", and it goes through
        // LocalBroadcastManager, so only broadcasts sent inside this process match.
        String action = TDDApplication.getInstance().getPackageName() + ".netaction";
        IntentFilter filter = new IntentFilter(action);
        LocalBroadcastManager.getInstance(TDDApplication.getInstance()).registerReceiver(netReceiver, filter);
    }

    private void unregisterNetReceiver() {
        LocalBroadcastManager.getInstance(TDDApplication.getInstance()).unregisterReceiver(netReceiver);
    }

}
