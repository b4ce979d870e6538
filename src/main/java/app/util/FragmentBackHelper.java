package app.util;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

import app.web.BackPressHandler;

/**
 * Hands the back key down a fragment manager: the last visible fragment that is a
 * BackPressHandler gets it first; otherwise the manager's back stack is popped. Returns true when
 * the key was used, so the activity (or parent fragment) closes only when nothing used it.
 */
public class FragmentBackHelper {

    public static boolean consumeBack(FragmentManager fragmentManager) {
        List<Fragment> fragments = fragmentManager.getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment fragment = fragments.get(i);
            if (fragment.isVisible() && fragment instanceof BackPressHandler
                    && ((BackPressHandler) fragment).onBackPressed()) {
                return true;
            }
        }
        if (fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStack();
            return true;
        }
        return false;
    }
}
