package com.draleto.fanli.app.dialog.base;

import android.app.Dialog;

/**
 * Receives action strings sent through BaseDialog.dispatchAction.
 */
public interface DialogActionListener<D extends Dialog> {
    /**
     * @param dialog 任意Dialog
     * @param action 按钮或行为标识
     * @see Dialog 基础类
     * @see BaseDialog 基础
     */
    void onAction(D dialog, String action);
}
