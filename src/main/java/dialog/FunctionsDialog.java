/*
 * Shows a bottom-anchored dialog that lists FunctionItem rows in a RecyclerView, with an optional
 * title and a cancel button. FunctionAdapter binds each item's title and color. A row tap goes
 * through the adapter's ItemClickCallback to onItemClick, which gives the FunctionsListener the
 * position and dismisses. The cancel button goes through onCancelClick in the same way. setItems
 * builds a new adapter and sizes the list, and setSelectedColor edits the items held by the
 * current adapter.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prideria.yuankeshi.R;

import java.util.List;

public class FunctionsDialog extends Dialog {

    private final FunctionsDialog dialog;
    private final Context context;
    private final String title;

    private final FunctionsListener listener;
    private FunctionAdapter adapter;
    private final RecyclerView recyclerView;
    private final TextView titleView;
    private final TextView cancelView;

    public FunctionsDialog(final Context context, final String title, final List<FunctionItem> items, final FunctionsListener listener) {
        super(context, R.style.BaseDialog);
        setContentView(R.layout.dialog_ios_functions);
        this.dialog = this;
        this.context = context;
        this.title = title;
        this.listener = listener;

        Window window = this.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.BottomDialogAnimation);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);

        recyclerView = (RecyclerView) findViewById(R.id.rv_dialog_ios_functions);
        titleView = (TextView) findViewById(R.id.tv_dialog_ios_functions_title);
        cancelView = (TextView) findViewById(R.id.tv_dialog_ios_functions_cancel);

        // setItems runs after recyclerView is found and before the title is handled. items must be
        // non-null because its size is read.
        setItems(items);
        if (TextUtils.isEmpty(title)) {
            this.titleView.setVisibility(View.GONE);
            // The divider under the title is hidden along with it.
            findViewById(R.id.v_item_ios_title_bottomline).setVisibility(View.GONE);
        } else {
            this.titleView.setText(title);
        }

        recyclerView.setAdapter(adapter);
        cancelView.setOnClickListener(v -> onCancelClick(this, v));
    }

    public static void onItemClick(FunctionsDialog f, int position) {
        if (f.listener != null) {
            f.listener.onItemSelected(position);
        }
        f.dialog.dismiss();
    }

    public static void onCancelClick(FunctionsDialog f, View v) {
        if (f.listener != null) {
            f.listener.onCancel();
        }
        f.dialog.dismiss();
    }

    public void setItems(List<FunctionItem> items) {
        // Each call replaces the adapter. Colors set earlier through setSelectedColor survive only
        // if the same FunctionItem objects are passed again, because that method changes the items
        // themselves.
        adapter = new FunctionAdapter(context, items, (position, view) -> onItemClick(this, position));
        ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
        // More than three rows fixes the list at 220dp converted to pixels, for example 440 px at
        // a display density of 2.0, so longer lists scroll inside it; three rows or fewer wrap
        // their content.
        if (items.size() > 3) {
            layoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 220, context.getResources().getDisplayMetrics());
        } else {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        recyclerView.setLayoutParams(layoutParams);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);
    }

    /**
     * color is a resource id; nothing happens if the cancel view was not found in the layout.
     */
    public void setCancelColor(int color) {
        if (cancelView != null) {
            cancelView.setTextColor(context.getColor(color));
        }
    }

    /**
     * color is a resource id: the text color of checked rows that have no color of their own.
     */
    public void setSelectedColor(int color) {
        if (adapter != null) {
            // Only items still at -1 get the color, so per-item colors from the five-argument
            // constructor win. The items are changed in place, and notifyDataSetChanged rebinds
            // every row.
            for (FunctionItem item : adapter.items) {
                if (item.checkedColor == -1) {
                    item.checkedColor = color;
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    public void dismissIfShowing() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }


    /**
     * A null listener skips these callbacks, but the dialog still dismisses.
     */
    public interface FunctionsListener {
        void onItemSelected(int position);

        void onCancel();
    }

    /**
     * One row: a title, a tag the caller reads back through getTag, and a checked flag.
     * checkedColor and uncheckedColor are color resource ids, and -1 means the color_333333
     * default.
     */
    public static class FunctionItem {

        protected String title;
        protected Object tag;
        protected boolean checked;
        protected int checkedColor;
        protected int uncheckedColor;

        public FunctionItem(String title, Object tag, boolean checked) {
            this.title = title;
            this.tag = tag;
            this.checked = checked;
            this.checkedColor = -1;
            this.uncheckedColor = -1;
        }
        public FunctionItem(String title, Object tag, boolean checked, int checkedColor, int uncheckedColor) {
            this.title = title;
            this.tag = tag;
            this.checked = checked;
            this.checkedColor = checkedColor;
            this.uncheckedColor = uncheckedColor;
        }

        public String getTitle() {
            return this.title;
        }

        public Object getTag() {
            return this.tag;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }

    public static class FunctionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private final Context context;
        /**
         * Stored as given, not copied, so the adapter, setSelectedColor and the caller all share
         * one list.
         */
        private final List<FunctionItem> items;
        private final FunctionAdapter.ItemClickCallback callback;

        protected FunctionAdapter(final Context context, final List<FunctionItem> items, final FunctionAdapter.ItemClickCallback callback) {
            this.context = context;
            this.items = items;
            this.callback = callback;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
            return new FunctionAdapter.FunctionViewHolder(
                    LayoutInflater.from(context).inflate(R.layout.item_ios_function, parent, false)
            );
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            FunctionAdapter.FunctionViewHolder h = (FunctionAdapter.FunctionViewHolder) holder;
            FunctionItem item = items.get(position);
            h.label.setText(item.title);
            // The default color is set first because holders are recycled; without it a row could
            // keep the color of the item it showed before.
            h.label.setTextColor(context.getResources().getColor(R.color.color_333333));
            // Only the color for the item's current state is used, and only when it is not -1. For
            // example, a checked item with checkedColor -1 keeps the default even if
            // uncheckedColor is set.
            if (item.checked && item.checkedColor != -1) {
                h.label.setTextColor(context.getResources().getColor(item.checkedColor));
            } else if (!item.checked && item.uncheckedColor != -1) {
                h.label.setTextColor(context.getResources().getColor(item.uncheckedColor));
            }
            // The last row hides its divider. Other rows show it again, because a recycled holder
            // may come from a former last row.
            if (position == items.size() - 1) {
                h.divider.setVisibility(View.GONE);
            } else if (h.divider.getVisibility() == View.GONE) {
                h.divider.setVisibility(View.VISIBLE);
            }

            // The handler captures the position at bind time and passes it, together with the
            // tapped view, to the callback.
            h.container.setOnClickListener(view -> {
                onItemClicked(this, position, view);
            });
        }


        public static void onItemClicked(FunctionAdapter f, int position, View view) {
            if (f.callback != null) {
                f.callback.onItemClicked(position, view);
            }
        }


        protected static class FunctionViewHolder extends RecyclerView.ViewHolder {

            protected LinearLayout container;
            protected TextView label;
            protected View divider;

            public FunctionViewHolder(final View itemView) {
                super(itemView);

                container = (LinearLayout) itemView.findViewById(R.id.ll_item_ios);
                label = (TextView) itemView.findViewById(R.id.tv_item_ios_text);
                divider = itemView.findViewById(R.id.v_item_ios_bottomline);
            }
        }

        public interface ItemClickCallback {
            void onItemClicked(int position, View view);
        }
    }
}
