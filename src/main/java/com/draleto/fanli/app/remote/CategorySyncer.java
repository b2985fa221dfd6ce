/*
 * Downloads the top-level category list, stores it as ShopRecord rows, and for each top-level
 * entry requests and stores its second-level entries as InventoryRecord rows. sync starts the
 * chain: fetchCategories parses the reply and hands the list to saveCategories on the cached
 * thread pool. saveCategories starts one fetchSubCategories request per entry while it builds its
 * rows, and each of those replies reaches saveSubCategories on the pool in turn. The sub-category
 * requests start before the top-level rows are written, so their replies may be saved before or
 * after that insert. Each stage skips blank bodies and null or empty lists without touching the
 * stores.
 */
package com.draleto.fanli.app.remote;

import com.draleto.fanli.app.TDDApplication;
import com.draleto.fanli.app.bean.ClassifyCategoryInfoBean;
import com.draleto.fanli.app.bean.ClassifyCategorySubInfoBean;
import com.draleto.fanli.app.greendao.database.ClassifyInfoStore;
import com.draleto.fanli.app.greendao.database.SmallItemCategoryStore;
import com.draleto.fanli.app.greendao.entity.InventoryRecord;
import com.draleto.fanli.app.greendao.entity.ShopRecord;
import com.draleto.fanli.app.http.api.UserApi;
import com.draleto.fanli.app.util.CommonUtils;
import com.draleto.fanli.app.util.JsonUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import okhttp3.ResponseBody;

public class CategorySyncer {
    /**
     * The only entry point; the sub-category requests are started from saveCategories, not from
     * here.
     */
    public void sync() {
        fetchCategories();
    }

    /**
     * 获取主分类信息
     */
    private void fetchCategories() {
        // Both maps are empty, so the request carries no extra headers or parameters. Only onNext
        // does work; errors and completion are ignored, so a failed request leaves the stored
        // categories unchanged.
        UserApi.getItemCategory(new HashMap<String, String>(), new HashMap<String, String>(), new io.reactivex.observers.DisposableObserver<ResponseBody>() {
            @Override
            public void onNext(ResponseBody value) {
                parseBody(value);
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }

            public void parseBody(ResponseBody value) {
                String responseJson = null;
                try {
                    // bytes() reads the whole body, and new String decodes it with the platform
                    // default charset. On IOException responseJson stays null and the blank check
                    // below returns.
                    responseJson = new String(value.bytes());
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (CommonUtils.isBlank(responseJson)) {
                    return;
                }
                // The body is parsed as a bare JSON array of DataBean, not as an object that wraps
                // one. categories may be null, and saveCategories checks for that.
                final List<ClassifyCategoryInfoBean.DataBean> categories = JsonUtils.fromJson(responseJson, new com.alibaba.fastjson.TypeReference<List<ClassifyCategoryInfoBean.DataBean>>() {
                });
                if (categories != null && categories.size() > 0) {
                    ClassifyCategoryInfoBean bean = new ClassifyCategoryInfoBean();
                    bean.setData(categories);
                }
                // Saving runs in a Runnable on the cached thread pool, not in this callback. The
                // list may be null or empty here, and saveCategories ignores both.
                com.youth.banner.pool.ThreadPoolManager.getCachedThreadPool().submit(new Runnable() {
                    @Override
                    public void run() {
                        saveCategories(categories);
                    }
                });
            }
        });
    }

    /**
     * 获取二级分类
     *
     * @param parentId 大类Id
     */
    private void fetchSubCategories(String parentId) {
        final HashMap<String, String> headers = new HashMap<>();
        final HashMap<String, String> data = new HashMap<>();
        // pp_id carries the top-level id as text, made by String.valueOf in saveCategories.
        data.put("pp_id", parentId);
        UserApi.findSmallItemCategory(headers, data, new io.reactivex.observers.DisposableObserver<ResponseBody>() {
            @Override
            public void onNext(ResponseBody value) {
                parseBody(value);
            }

            @Override
            public void onError(Throwable e) {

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
                if (CommonUtils.isBlank(responseJson)) {
                    return;
                }
                // This is the same bare-array parse as in fetchCategories, into the second-level
                // DataBean type.
                final List<ClassifyCategorySubInfoBean.DataBean> subCategories = JsonUtils.fromJson(responseJson, new com.alibaba.fastjson.TypeReference<List<ClassifyCategorySubInfoBean.DataBean>>() {
                });
                if (subCategories != null && subCategories.size() > 0) {
                    ClassifyCategorySubInfoBean bean = new ClassifyCategorySubInfoBean();
                    bean.setData(subCategories);
                }
                com.youth.banner.pool.ThreadPoolManager.getCachedThreadPool().submit(new Runnable() {
                    @Override
                    public void run() {
                        saveSubCategories(subCategories);
                    }
                });
            }
        });
    }

    /**
     * Runs on a pool thread. On null or empty input nothing is deleted or written, so an empty
     * reply keeps the old data.
     */
    private void saveCategories(List<ClassifyCategoryInfoBean.DataBean> dataList) {
        if (dataList != null && dataList.size() > 0) {
            // This clear runs before any sub-category request starts. The rows those requests
            // insert later are therefore not wiped by this same run.
            SmallItemCategoryStore.deleteAllSmallItemCategories(TDDApplication.getInstance());

            List<ShopRecord> data = new ArrayList<>();
            for (ClassifyCategoryInfoBean.DataBean dataBean : dataList) {
                ShopRecord record = new ShopRecord();
                // Each row gets a new random UUID string as its name.
                record.setName(UUID.randomUUID().toString());
                record.setCode(dataBean.getCategory_name());
                record.setUrl(dataBean.getCreate_time());
                record.setRemark(dataBean.getCreate_user());
                record.setCount(dataBean.getId());
                record.setImageUrl(dataBean.getShow_page());
                data.add(record);

                // One request is made per entry, inside the loop. For example, entries with ids 5,
                // 8 and 9 start three calls with pp_id "5", "8" and "9", and their replies are
                // saved independently, in no fixed order.
                fetchSubCategories(String.valueOf(dataBean.getId()));
            }

            // The delete-then-insert replaces the whole top-level table, while the sub-category
            // requests started above may already be in flight.
            ClassifyInfoStore.deleteAllClassifyInfos(TDDApplication.getInstance());
            ClassifyInfoStore.insertClassifyInfos(TDDApplication.getInstance(), data);
        }
    }

    /**
     * Called once per sub-category reply, on a pool thread. Null or empty lists change nothing.
     */
    private void saveSubCategories(List<ClassifyCategorySubInfoBean.DataBean> dataList) {
        if (dataList != null && dataList.size() > 0) {
            // The setter names do not match the source fields (for example after_add goes to sku),
            // so this loop is the only place that links the two.
            List<InventoryRecord> data = new ArrayList<>();
            for (ClassifyCategorySubInfoBean.DataBean dataBean : dataList) {
                InventoryRecord record = new InventoryRecord();
                record.setBrand(UUID.randomUUID().toString());
                record.setSku(dataBean.getAfter_add());
                record.setCategory(dataBean.getBefore_add());
                record.setModel(dataBean.getCategory_img_url());
                record.setColor(dataBean.getCategory_name());
                record.setSize(dataBean.getCreate_time());
                record.setBarcode(dataBean.getCreate_user());
                // p_id and pp_id become parentId and topCategoryId, which keeps each row linked to
                // its parent levels.
                record.setParentId(dataBean.getP_id());
                record.setTopCategoryId(dataBean.getPp_id());
                record.setWeight(dataBean.getId());
                record.setOrigin(dataBean.getTwo_name());
                record.setPriority(dataBean.getImg_state());
                record.setMaterial(dataBean.getImg_url());
                data.add(record);
            }

            //存入同一个大类下的二级分类
            SmallItemCategoryStore.deleteByCategoryId(TDDApplication.getInstance(), data.get(0).getStock());
            SmallItemCategoryStore.insertSmallItemCategories(TDDApplication.getInstance(), data);
        }
    }
}
