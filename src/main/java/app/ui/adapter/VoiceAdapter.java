/*
 * Adapter for map items laid out with adapter_voice; its constructor reads the weekday names for
 * the current app language.
 */
package app.ui.adapter;

import android.app.Activity;

import com.norbenia.projectframe.adapter.ViewHolder;
import com.norbenia.projectframe.adapter.recyclerview.BaseUniversalAdapter;
import com.norbenia.projectframe.utils.LanguageUtil;
import com.prideria.yuankeshi.R;

import java.util.Map;

public class VoiceAdapter extends BaseUniversalAdapter {

    public VoiceAdapter(Activity activity,String languageKey) {
        super(activity, R.layout.adapter_voice);

        // An English app language selects week_en, any other selects week.
        String[] weekArray = activity.getResources().getStringArray(
                LanguageUtil.getInstance().getCurrentAppLanguage() == LanguageUtil.LANGUAGE_APP.ENGLISH
                        ? R.array.week_en : R.array.week);
    }

    @Override
    protected void convert(ViewHolder vh, Object item) {
        // Items must be maps, or this cast throws ClassCastException.
        Map<String, Object> timer = (Map<String, Object>) item;

    }

}
