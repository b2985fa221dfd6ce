/*
 * A tab button that shows the current choice and opens a dropdown list. A tap flips the checked
 * state, which shows dropdownPopup when checked and dismisses it otherwise. Picking a row in the
 * list moves the selected flag among the DropdownItem objects, updates the text, refreshes the
 * adapter, closes the popup and reports the position. setItemChoiced, setChecked and onItemClick
 * need items, adapter and dropdownPopup to be non-null. DropdownAdapter draws each row from the
 * same items and marks the one whose flag is set.
 */
package com.draleto.fanli.app.view.popuwindow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draleto.fanli.app.R;
import com.draleto.fanli.app.TDDApplication;
import com.draleto.fanli.app.listener.ViewClickListener;

import java.util.List;

/**
 * 描述：下拉菜单按钮
 */
public class DropdownButton extends RelativeLayout implements View.OnClickListener, AdapterView.OnItemClickListener, Checkable {
    private TextView textView;
    private ImageView modeImage;
    private Context context;
    /**
     * setChecked calls this field directly, so the field must be assigned before the first tap or
     * any setChecked call.
     */
    DropdownPopup dropdownPopup;
    private DropdownAdapter adapter;
    private boolean checked;
    private List<DropdownItem> items;
    private View relayView;
    private ViewClickListener dropDownClickListener;
    /**
     * Starts at 0. onItemClick clears the flag at this index only, so it must point at the item
     * that is currently flagged.
     */
    private int selectedPosition;
    private OnDropItemSelectListener dropItemSelectListener;

    public DropdownButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DropdownButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // Attaches to this layout, so the two lookups below find children of the button itself.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dropdown_tab_button, this, true);
        textView = (TextView) view.findViewById(R.id.textView);
        modeImage = (ImageView) view.findViewById(R.id.modeimage);
        this.setOnClickListener(this);
    }

    /**
     * 设置选中位置
     *
     * @param position 选中项的位置
     */
    public void setItemChoiced(int position) {
        // Clears every flag before setting one, so exactly one item is flagged. A position out of
        // range throws only after the flags have already been cleared.
        for (DropdownItem item : this.items) {
            item.setSelected(false);
        }
        items.get(position).setSelected(true);
        //修改text的文本
        textView.setText(items.get(position).getName());
        this.selectedPosition = position;
        // Redraws the list so that its check icons and colours follow the new flags.
        adapter.notifyDataSetChanged();
    }

    public void setText(CharSequence text) {
        textView.setText(text);
    }

    /**
     * 打开时显示下拉框, 关闭时隐藏
     *
     * @param checked 开关值
     */
    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
        if (checked) {
            textView.setTextColor(getResources().getColor(R.color.classify_title_selected_text_color));
            // showDropDown recalculates the popup height on every open.
            dropdownPopup.showDropDown();
        } else {
            textView.setTextColor(getResources().getColor(R.color.classify_title_selected_text_color));
            // dismiss does nothing when the popup isn't showing, so closing an already closed
            // button is harmless.
            dropdownPopup.dismiss();
        }

    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    /**
     * 封装setChecked方法
     */
    @Override
    public void toggle() {
        setChecked(!checked);
    }

    /**
     * 按钮点击事件
     *
     * @param view 被点击的视图
     */
    @Override
    public void onClick(View view) {
        // The listener runs before the state flips, so isChecked() still returns the old value
        // inside it.
        if (this.dropDownClickListener != null) {
            dropDownClickListener.onClick(this);
        }
        setChecked(!checked);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Example: with item 0 selected, tapping row 2 clears item 0, flags item 2 and shows item
        // 2's name. Unlike setItemChoiced, this clears only the old index.
        items.get(selectedPosition).setSelected(false);
        items.get(position).setSelected(true);
        textView.setText(items.get(position).getName());
        adapter.notifyDataSetChanged();
        selectedPosition = position;
        // Closes the popup before notifying, so the listener runs with isChecked() already false.
        setChecked(false);
        if (this.dropItemSelectListener != null) {
            dropItemSelectListener.onItemSelected(position);
        }
    }

    public void setOnDropItemSelectListener(OnDropItemSelectListener dropItemSelectListener) {
        this.dropItemSelectListener = dropItemSelectListener;
    }

    private void adjustItemWidth(LinearLayout itemLayout) {
        // The cast requires popitemlayout's params to be RelativeLayout.LayoutParams. The new
        // width is written into the params object and takes effect when the new row is laid out.
        RelativeLayout.LayoutParams layoutParams = (LayoutParams) itemLayout.getLayoutParams();
        layoutParams.width = TDDApplication.screenWidth;
    }

    public void setRelayView(View relayView) {
        this.relayView = relayView;
    }

    public void setTextColor(int color) {
        this.textView.setTextColor(color);
    }

    public void setDropDownButtonClickListener(ViewClickListener listener) {
        this.dropDownClickListener = listener;
    }

    /**
     * Returns whatever text is showing, which setText can change without changing the selection.
     */
    public String getCheckedText() {
        return this.textView.getText().toString();
    }

    /**
     * Only setItemChoiced and onItemClick update this, not setText.
     */
    public int getSelectPosition() {
        return this.selectedPosition;
    }

    /**
     * 下拉列表的适配器
     */
    class DropdownAdapter extends BaseAdapter {
        DropdownButton owner;
        private Context context;
        private List<DropdownItem> items;

        @Override
        public int getCount() {
            return this.items.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position boxed as an Integer, not the DropdownItem.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            DropdownViewHolder holder;
            // A new row is inflated, its children are looked up once, its width is adjusted and
            // the holder is kept in the tag. A recycled row reuses that tag.
            if (view == null) {
                holder = new DropdownViewHolder();
                view = LayoutInflater.from(context).inflate(R.layout.dropdown_item, null, false);
                holder.layout = (LinearLayout) view.findViewById(R.id.popitemlayout);
                holder.title = (TextView) view.findViewById(R.id.name);
                holder.icon = (ImageView) view.findViewById(R.id.check);

                owner.adjustItemWidth(holder.layout);
                view.setTag(holder);
            } else {
                holder = (DropdownViewHolder) view.getTag();
            }

            //绑定数据
            DropdownItem item = items.get(position);
            holder.title.setText(item.getName());
            holder.icon.setImageResource(item.getIconRes());
            // Both branches set the icon's visibility and the text colour, because a recycled row
            // may still show the previous row's state.
            if (item.isSelected()) {
                holder.icon.setVisibility(View.VISIBLE);
                holder.title.setTextColor(owner.getResources().getColor(R.color.classify_title_selected_text_color));
            } else {
                holder.icon.setVisibility(View.INVISIBLE);
                holder.title.setTextColor(owner.getResources().getColor(R.color.classify_content_title_text_color));
            }

            return view;
        }

        private class DropdownViewHolder {
            LinearLayout layout;
            TextView title;
            ImageView icon;
        }
    }

    /**
     * Called from onItemClick with the tapped position, after the popup has closed.
     */
    public interface OnDropItemSelectListener {
        void onItemSelected(int position);
    }

}
