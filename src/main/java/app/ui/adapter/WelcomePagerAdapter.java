/*
 * Builds guide pages for a ViewPager from a list of maps; each map holds resource ids under "gif",
 * "title" and "dec". instantiateItem inflates one page, plays its GIF once, sets both texts, adds
 * the page to the container and returns the view itself as the page key. isViewFromObject and
 * destroyItem depend on that key: they compare and remove the same view.
 */
package app.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.norbenia.projectframe.utils.ResultUtils;
import com.bravavik.common.widget.GifView;
import com.prideria.yuankeshi.R;

import java.util.List;
import java.util.Map;

/**
 * 引导页 适配器
 *
 */
public class WelcomePagerAdapter extends PagerAdapter {
    List<Map<String,Object>> pages;//分页列表
    private final LayoutInflater inflater;

    public WelcomePagerAdapter(Activity responder, List<Map<String,Object>> pages) {
        inflater = LayoutInflater.from(responder);
        this.pages = pages;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override//item显示
    public Object instantiateItem(ViewGroup container, int position) {
        // The page is inflated with no parent, so the root layout params from the XML are not
        // applied before addView.
        View v = inflater.inflate(R.layout.adapter_welcome_item, null);
        GifView gifView=(GifView) v.findViewById(R.id.guide_gif);
        TextView title = (TextView) v.findViewById(R.id.guide_title);
        TextView dec = (TextView) v.findViewById(R.id.guide_dec);
        // These map values are used as resource ids, so the title and description go through the
        // resource-id form of setText.
        gifView.setMovieResource(ResultUtils.getIntFromResult(pages.get(position),"gif"));
        gifView.setCycle(false);
        title.setText(ResultUtils.getIntFromResult(pages.get(position),"title"));
        dec.setText(ResultUtils.getIntFromResult(pages.get(position),"dec"));
        //将view添加到ViewPager中
        container.addView(v);
        return v;
    }
}
