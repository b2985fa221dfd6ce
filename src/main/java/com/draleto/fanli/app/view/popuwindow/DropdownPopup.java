/*
 * Wraps a PopupWindow that opens below anchorView. showDropDown sizes the window from the anchor's
 * position and then shows it, and dismiss hides it only if it is showing. anchorView, boundsView,
 * context and popupWindow must be set before showDropDown.
 */
package com.draleto.fanli.app.view.popuwindow;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

import com.draleto.fanli.app.TDDApplication;
import com.draleto.fanli.app.util.ui.StatusBarUtils;
import com.draleto.fanli.app.util.ui.ViewLocationUtil;

/**
 * 描述：下拉框对象
 */
public class DropdownPopup {
    private PopupWindow popupWindow;
    private Context context;

    private View anchorView;
    private View boundsView;

    public void showDropDown() {
        //根据锚点坐标计算弹窗高度
        int[] location = ViewLocationUtil.getRelativeLocation(anchorView, boundsView);
        // Fills from the anchor's top, relative to boundsView, down to TDDApplication.screenHeight.
        // For example, screenHeight at 1920 and location[1] at 300 give 1620.
        int popHeight = TDDApplication.screenHeight - location[1];
        // In immersive mode the status bar height is added; for example, 1620 + 72 gives 1692.
        if (StatusBarUtils.isImmersive(context)) {
            popHeight += StatusBarUtils.getStatusBarHeight(context);
        }
        // The height is set before showing, so it applies to this opening.
        popupWindow.setHeight(popHeight);
        popupWindow.showAsDropDown(anchorView);
    }

    public void dismiss() {
        // The null check lets dismiss run even before popupWindow has been assigned.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}
