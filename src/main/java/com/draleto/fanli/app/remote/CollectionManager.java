/*
 * Keeps the user's favourited item ids in two places, an in-memory set on the singleton and
 * CollectionItemStore rows, and keeps both in step with the server. fetchCollectionIds loads the
 * full comma-separated id list and replaces both copies on the cached thread pool. addCollection
 * and removeCollections each send one change. After a reply is parsed they update the set and the
 * store, show a toast, and post a ResponseBase event with the item id and the caller's list
 * position. Each of these server calls needs a phone from UserIdentity and returns early without
 * one. containsId reads only the set.
 */
package com.draleto.fanli.app.remote;

import com.draleto.fanli.app.TDDApplication;
import com.draleto.fanli.app.bean.GetItemCollectionIdResponseBean;
import com.draleto.fanli.app.bean.ResponseBase;
import com.draleto.fanli.app.greendao.database.CollectionItemStore;
import com.draleto.fanli.app.greendao.entity.BookRecord;
import com.draleto.fanli.app.http.api.UserApi;
import com.draleto.fanli.app.util.CommonUtils;
import com.draleto.fanli.app.util.JsonUtils;
import com.draleto.fanli.app.util.log.Logger;
import com.draleto.fanli.app.util.ui.ToastUtil;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import okhttp3.ResponseBody;

/**
 * Desc: 收藏管理器
 */

public class CollectionManager {

    /**
     * Set true when fetchCollectionIds sends its request, and cleared on error, on completion and
     * at the end of parseBody. parseBody clears it before its pool task has rewritten the set and
     * the store. This class only writes the flag.
     */
    public static boolean fetching;
    private static CollectionManager instance;
    /**
     * A plain HashSet with no locking. replaceIds writes it from a pool thread, and addId and
     * removeId write it from the request callbacks.
     */
    private Set<String> itemIds = new HashSet<>();

    /**
     * The holder class creates INSTANCE when it is first loaded. The instance field only caches
     * it, so every call returns the same object.
     */
    public static CollectionManager getInstance() {
        if (instance == null) {
            instance = CollectionManagerHolder.INSTANCE;
        }
        return instance;
    }

    private static class CollectionManagerHolder {
        private static final CollectionManager INSTANCE = new CollectionManager();
    }

    /**
     * A blank phone argument falls back to the stored phone. If that is also blank, nothing is
     * sent and fetching is left as it was.
     */
    public static void fetchCollectionIds(String phone) {
        if (CommonUtils.isBlank(phone)) {
            phone = UserIdentity.getPhone();
            if (CommonUtils.isBlank(phone)) {
                return;
            }
        }
        fetching = true;
        final HashMap<String, String> headers = new HashMap<>(0);
        final HashMap<String, String> data = new HashMap<>(1);
        data.put("phone", phone);
        UserApi.getItemCollectionId(headers, data, new io.reactivex.observers.DisposableObserver<ResponseBody>() {
            @Override
            public void onNext(ResponseBody value) {
                parseBody(value);
            }

            @Override
            public void onError(Throwable e) {
                fetching = false;
            }

            @Override
            public void onComplete() {
                fetching = false;
            }

            public void parseBody(ResponseBody value) {
                String responseJson = null;
                try {
                    responseJson = new String(value.bytes());
                } catch (IOException e) {
                    e.printStackTrace();
                }
                Logger.debug("responseJson = " + responseJson);
                GetItemCollectionIdResponseBean responseBean = null;
                if (!CommonUtils.isBlank(responseJson)) {
                    responseBean = JsonUtils.fromJson(responseJson, new com.alibaba.fastjson.TypeReference<GetItemCollectionIdResponseBean>() {
                    });
                }

                // A blank body, an unparsable body or blank item_ids clears nothing, so the last
                // known favourites stay in place.
                if (responseBean != null && !CommonUtils.isBlank(responseBean.getItem_ids())) {
                    final String ids = responseBean.getItem_ids();

                    com.youth.banner.pool.ThreadPoolManager.getCachedThreadPool().submit(new Runnable() {
                        @Override
                        public void run() {
                            // Store rows are deleted before the new list is built, all on the pool
                            // thread. For "12,34" the set becomes {"12","34"} and two BookRecord
                            // rows with author "12" and "34" are inserted.
                            CollectionItemStore.deleteAllCollectionItems(TDDApplication.getInstance());
                            // String.split drops trailing empty strings but keeps inner ones.
                            // "12,,34" gives "12", "", "34", and "12,34," gives "12", "34".
                            // The set and the rows both skip blanks.
                            String[] idArray = ids.split(",");
                            List<String> itemIdList = new ArrayList<>();

                            List<BookRecord> data = new ArrayList<>();
                            for (String idStr : idArray) {
                                if (!CommonUtils.isBlank(idStr)) {
                                    itemIdList.add(idStr);
                                    BookRecord item = new BookRecord();
                                    item.setTitle(UUID.randomUUID().toString());
                                    item.setAuthor(idStr);
                                    item.setPageCount(0);
                                    data.add(item);
                                }
                            }
                            // replaceIds clears the set before adding, so ids missing from the
                            // server reply drop out of the set.
                            getInstance().replaceIds(itemIdList.toArray(new String[0]));

                            CollectionItemStore.insertCollectionItems(TDDApplication.getInstance(), data);
                        }
                    });
                }
                fetching = false;
            }
        });
    }

    /**
     * 添加收藏
     */
    public static void addCollection(final String itemId, String userRebate, final int position) {
        // Without a stored phone nothing is sent and no event is posted for this position.
        String phone = UserIdentity.getPhone();
        if (CommonUtils.isBlank(phone)) {
            return;
        }
        HashMap<String, String> headers = new HashMap<>(0);
        HashMap<String, String> data = new HashMap<>(4);
        data.put("phone", phone);
        data.put("imei", UserIdentity.getImei());
        data.put("item_id", itemId);
        data.put("userRebate", userRebate);

        // Only the error path and a parsed reply post events; onComplete does nothing.
        UserApi.addItemCollection(headers, data, new io.reactivex.observers.DisposableObserver<ResponseBody>() {
            @Override
            public void onNext(ResponseBody value) {
                parseBody(value);
            }

            @Override
            public void onError(Throwable e) {
                ResponseBase eventObj = new ResponseBase();
                eventObj.setCode(itemId);
                eventObj.setSuccess(false);
                eventObj.setStatus(position);
                EventBus.getDefault().post(eventObj);
            }

            @Override
            public void onComplete() {

            }

            public void parseBody(ResponseBody value) {
                String responseJson = null;
                try {
                    responseJson = new String(value.bytes());
                } catch (IOException e) {
                    e.printStackTrace();
                }
                Logger.debug("itemCollections responseJson = " + responseJson);

                // Any body that reaches here counts as success: the reply text is only logged,
                // then the id is added to the set and a row is inserted.
                BookRecord item = new BookRecord();
                item.setTitle(UUID.randomUUID().toString());
                item.setAuthor(itemId);
                item.setPageCount(0);
                CollectionManager.getInstance().addId(itemId);
                CollectionItemStore.insertCollectionItem(TDDApplication.getInstance(), item);

                ToastUtil.show("\u6536\u85cf\u6210\u529f");
                // The event carries itemId as code, success true and the caller's position as
                // status.
                ResponseBase eventObj = new ResponseBase();
                eventObj.setCode(itemId);
                eventObj.setSuccess(true);
                eventObj.setStatus(position);
                EventBus.getDefault().post(eventObj);
            }
        });
    }

    /**
     * 移除收藏
     */
    public static void removeCollections(final String itemId, final int position) {
        String phone = UserIdentity.getPhone();
        if (CommonUtils.isBlank(phone)) {
            return;
        }
        HashMap<String, String> headers = new HashMap<>(0);
        HashMap<String, String> data = new HashMap<>(3);
        data.put("phone", phone);
        data.put("imei", UserIdentity.getImei());
        // The key here is items_ids, while addCollection sends item_id.
        data.put("items_ids", itemId);
        UserApi.cancelCollectionByItemId(headers, data, new io.reactivex.observers.DisposableObserver<ResponseBody>() {
            @Override
            public void onNext(ResponseBody value) {
                parseBody(value);
            }

            @Override
            public void onError(Throwable e) {
                ResponseBase eventObj = new ResponseBase();
                eventObj.setCode(itemId);
                eventObj.setSuccess(true);
                eventObj.setStatus(position);
                EventBus.getDefault().post(eventObj);
            }

            @Override
            public void onComplete() {

            }

            public void parseBody(ResponseBody value) {
                String responseJson = null;
                try {
                    responseJson = new String(value.bytes());
                } catch (IOException e) {
                    e.printStackTrace();
                }
                Logger.debug("cancelCollectionsByItemId responseJson = " + responseJson);
                // As in addCollection, any body that reaches here is taken as done: the id leaves
                // both the set and the store.
                CollectionManager.getInstance().removeId(itemId);
                CollectionItemStore.deleteCollectionItem(TDDApplication.getInstance(), itemId);

                ToastUtil.show("\u79fb\u9664\u6536\u85cf");
                // Posts success false with the item id and position, the opposite flag to the one
                // in addCollection's parsed-reply event.
                ResponseBase eventObj = new ResponseBase();
                eventObj.setCode(itemId);
                eventObj.setSuccess(false);
                eventObj.setStatus(position);
                EventBus.getDefault().post(eventObj);
            }
        });
    }

    /**
     * Replaces the whole set. addAll copies each id from the Arrays.asList view, and duplicate ids
     * in the array collapse into one.
     */
    public void replaceIds(String[] ids) {
        itemIds.clear();
        itemIds.addAll(Arrays.asList(ids));
    }

    public void addId(String id) {
        itemIds.add(id);
    }

    /**
     * Answers from memory only. Until replaceIds or addId has run, the set is empty and every id
     * returns false.
     */
    public boolean containsId(String id) {
        return itemIds.contains(id);
    }

    public void removeId(String id) {
        itemIds.remove(id);
    }
}
