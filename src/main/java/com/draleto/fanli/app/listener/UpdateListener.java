/*
 * Receives an UpdateInfoBean whenever update information is delivered.
 */
package com.draleto.fanli.app.listener;

import com.draleto.fanli.app.bean.UpdateInfoBean;

/**
 * 升级通知
 */

public interface UpdateListener {
    void onUpdate(UpdateInfoBean infoBean);
}
