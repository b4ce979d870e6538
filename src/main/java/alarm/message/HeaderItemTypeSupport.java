/*
 * Lets a multi-type list adapter render lock message rows; a row's view type is the integer
 * "mIsHead" read from its Map.
 */
package alarm.message;

import com.norbenia.projectframe.adapter.recyclerview.MultiItemTypeSupport;
import com.norbenia.projectframe.utils.ResultUtils;
import com.prideria.yuankeshi.R;

import java.util.Map;

class HeaderItemTypeSupport implements MultiItemTypeSupport {
    HeaderItemTypeSupport(LockRecordFragment fragment) {
    }

    @Override
    public int getLayoutId(int position) {
        // An argument of 1 picks the header layout, and any other value picks the item layout.
        return position == 1 ? R.layout.rv_lock_msg_header_view : R.layout.rv_lock_msg_item_view;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int pos, Object o) {
        return ResultUtils.getIntFromResult((Map) o, "mIsHead");
    }
}
