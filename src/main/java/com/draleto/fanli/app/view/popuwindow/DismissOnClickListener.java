package com.draleto.fanli.app.view.popuwindow;

import android.view.View;

class DismissOnClickListener implements View.OnClickListener {

    DropdownButton owner;

    @Override
    public void onClick(View v) {

        // owner must be set before a click. The button closes, so its next tap opens the popup;
        // dismiss does nothing when the popup isn't showing.
        owner.setChecked(false);
    }
}
