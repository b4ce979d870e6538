/*
 * Pages an array of GridLayout views in a ViewPager: the view for a position is added to the
 * container and returned as the page object, then removed on destroy. A null or empty array gives
 * zero pages.
 */
package app.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;

import androidx.viewpager.widget.PagerAdapter;

/**
 * 左右滑动实现类
 *
 */
public class GridPagerAdapter extends PagerAdapter {
    private final GridLayout[] views;

    public GridPagerAdapter(GridLayout[] views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        if (views != null && views.length > 0) {
            return views.length;
        }
        return 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager treat every page as changed on notifyDataSetChanged, so
        // all pages are rebuilt.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(views[position]);
        return views[position];
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
