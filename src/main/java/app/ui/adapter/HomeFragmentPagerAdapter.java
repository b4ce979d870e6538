/*
 * Pages through a list of fragments given at construction, returning each fragment by its index.
 */
package app.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import alarm.message.BaseAppFragment;

import java.util.List;

/**
 * @description 主页 适配器
 */
public class HomeFragmentPagerAdapter extends FragmentPagerAdapter {
    private List<BaseAppFragment> fragments;

    public HomeFragmentPagerAdapter(FragmentManager fm, List<BaseAppFragment> fragmentList) {
        super(fm);
        this.fragments = fragmentList;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        // -1 equals PagerAdapter.POSITION_UNCHANGED, so after notifyDataSetChanged the pager keeps
        // every existing page where it is.
        return -1;
    }
}
