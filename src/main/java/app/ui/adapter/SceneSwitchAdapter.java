/*
 * Lists scenes by their brief text, and reads the English field when the app language is English.
 * Each row's click listener is built with this adapter, the row map and its position.
 * openTaskEditor passes the map and index to the listener, cast to SceneSwitchEditActivity, and
 * does nothing when no listener is set.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.View;

import com.norbenia.projectframe.adapter.ViewHolder;
import com.norbenia.projectframe.adapter.recyclerview.BaseUniversalAdapter;
import com.norbenia.projectframe.utils.LanguageUtil;
import com.norbenia.projectframe.utils.ResultUtils;
import com.bravavik.common.ui.activity.SceneSwitchEditActivity;
import com.prideria.yuankeshi.R;

import java.util.Map;

/**
 * @description 场景  适配器
 */
public class SceneSwitchAdapter extends BaseUniversalAdapter {

    private SceneSwitchListener listener;


    public interface SceneSwitchListener {
        void openTaskEditor(Map<String, Object> item, int value);
    }

    public SceneSwitchAdapter(Context context) {
        super(context, R.layout.scene_switch_item_view);
    }

    public static void openTaskEditor(SceneSwitchAdapter adapter, Map map, int posIndex, View view) {
        SceneSwitchListener listener = adapter.listener;
        if (null != listener) {
            ((SceneSwitchEditActivity)listener).openTaskEditor(map, posIndex);
        }
    }

    public void setListener(SceneSwitchListener listener) {
        this.listener = listener;
    }

    @Override
    protected void convert(ViewHolder holder, Object item) {
        Map map = (Map) item;
        // The position is captured at bind time, so the listener keeps it until the row is bound
        // again.
        int position = holder.getCurrentPosition();
        LanguageUtil.LANGUAGE_APP currLanguage = LanguageUtil.getInstance().getCurrentAppLanguage();
        // Only ENGLISH reads "brief_en"; every other language reads "brief".
        holder.setText(R.id.tv_name, ResultUtils.getStringFromResult(map,currLanguage == LanguageUtil.LANGUAGE_APP.ENGLISH ? "brief_en" : "brief"));
        holder.getView().setOnClickListener(new ClickDispatcher(this, map, position));
    }

}
