/*
 * Each request builds its form parameters, calls fetch on a pool thread to get a parsed bean and
 * hands it to post, which drops nulls so subscribers only see real answers. requestHomeData sends
 * the banner and menu requests one after another on one pool task, and the first list page on a
 * second task. The list page can therefore arrive before, between or after them. Subscribers tell
 * the three menus apart only by beanType.
 */
package com.draleto.fanli.app.presenter;

import com.alibaba.fastjson.TypeReference;
import com.draleto.fanli.app.TDDApplication;
import com.draleto.fanli.app.bean.BannerBean;
import com.draleto.fanli.app.bean.HomeBottomRecyclerViewBean;
import com.draleto.fanli.app.bean.IndexTopBean;
import com.draleto.fanli.app.http.RequestClient;
import com.draleto.fanli.app.http.constant.ApiUrls;
import com.draleto.fanli.app.remote.UserIdentity;
import com.draleto.fanli.app.util.AppVersionUtil;
import com.draleto.fanli.app.util.CommonUtils;
import com.draleto.fanli.app.util.JsonUtils;

import org.greenrobot.eventbus.EventBus;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

/**
 * Fetches the older home tab's data on the thread pool and posts each answer on EventBus: the
 * banners (BannerBean), the three header menus (IndexTopBean, its beanType the menu type) and
 * pages of the guess-you-like list (HomeBottomRecyclerViewBean). A request that fails posts
 * nothing.
 */
public class HomePresenter {

    /** The header menus: six text entries, three tiles, the icon grid. */
    private static final String[] menuTypes = {"index_top", "index_content_top", "index_content"};
    /**
     * This is the size of the first page only; later pages use whatever requestBottomList is
     * given.
     */
    private static final int firstPageSize = 40;

    public void requestHomeData() {
        com.youth.banner.pool.ThreadPoolManager.getCachedThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> params = new HashMap<>();
                // One map serves the banner call and all three menu calls: it keeps versioncode,
                // and type is added after the banner request and overwritten for each menu.
                params.put("versioncode", String.valueOf(AppVersionUtil.getVersionCode(TDDApplication.getInstance())));
                post(fetch(ApiUrls.bannerListUrl, params, new TypeReference<BannerBean>() {
                }));
                for (String type : menuTypes) {
                    params.put("type", type);
                    IndexTopBean menu = fetch(ApiUrls.appMenuUrl, params, new TypeReference<IndexTopBean>() {
                    });
                    // beanType is set on the client after parsing, which is how subscribers know
                    // which of the three menus arrived; a failed menu is skipped and the loop goes
                    // on.
                    if (menu != null) {
                        menu.setBeanType(type);
                    }
                    post(menu);
                }
            }
        });
        // This runs on its own pool task, not after the requests above; page 1 with loadMore false
        // asks for a fresh list.
        requestBottomList(false, 1, firstPageSize);
    }

    /**
     * One page of the list; loadMore marks the answer as a page to append rather than a fresh list.
     */
    public void requestBottomList(final boolean loadMore, final int pageNo, final int pageSize) {
        com.youth.banner.pool.ThreadPoolManager.getCachedThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> params = new HashMap<>();
                params.put("imei", UserIdentity.getImei());
                params.put("phone", UserIdentity.getPhone());
                params.put("pageNo", String.valueOf(pageNo));
                params.put("pageSize", String.valueOf(pageSize));
                HomeBottomRecyclerViewBean page = fetch(ApiUrls.guessLikeUrl, params, new TypeReference<HomeBottomRecyclerViewBean>() {
                });
                if (page != null) {
                    // loadMore is set after parsing because the request itself never sends it.
                    page.setLoadMore(loadMore);
                }
                post(page);
            }
        });
    }

    /** Blocking: the answer parsed, or null when the request or the parse fails. */
    static <T> T fetch(String url, HashMap<String, String> params, TypeReference<T> type) {
        try {
            String json = RequestClient.getInstance().postForm(url, params, false);
            // A blank body counts as failure and gives null, just like an encoding failure.
            return CommonUtils.isBlank(json) ? null : JsonUtils.fromJson(json, type);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    static void post(Object event) {
        if (event != null) {
            EventBus.getDefault().post(event);
        }
    }
}
