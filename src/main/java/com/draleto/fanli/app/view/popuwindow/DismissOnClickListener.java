package com.draleto.fanli.app.view.popuwindow;

import android.view.View;

class DismissOnClickListener implements View.OnClickListener {

    DropdownButton owner;

    @Override
    public void onClick(View v) {

        // owner must be set before a click. dismiss does nothing when the popup isn't showing.
        owner.dropdownPopup.dismiss();
    }
}
