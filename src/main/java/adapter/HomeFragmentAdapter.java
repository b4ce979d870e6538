/*
 * Hands ViewPager2 a fixed list of fragments that were built beforehand, one page per entry, so a
 * page's position is its index in the list.
 */
package adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.List;

/**
 * @description 主页 ViewPager2 适配器（首页、消息、我的）
 */
public class HomeFragmentAdapter extends FragmentStateAdapter {

    private final List<Fragment> fragments;

    /**
     * The caller's list is stored as given, so changing it later changes the pages served.
     */
    public HomeFragmentAdapter(@NonNull FragmentActivity activity, List<Fragment> fragmentList) {
        super(activity);
        this.fragments = fragmentList;
    }

    public Fragment getFragment(int position) {
        return fragments.get(position);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }
}
