/*
 * Re-exports seven footer string resource ids from the generated R class as constants. There is
 * one id for each footer message: failed, finish, loading, nothing, pulling, refreshing and
 * release.
 */
package ui.ids;

import com.prideria.yuankeshi.R;

public final class FooterTextIds {

    public final static int srl_footer_failed = R.string.srl_footer_failed;
    public final static int srl_footer_finish = R.string.srl_footer_finish;
    public final static int srl_footer_loading = R.string.srl_footer_loading;
    public final static int srl_footer_nothing = R.string.srl_footer_nothing;
    public final static int srl_footer_pulling = R.string.srl_footer_pulling;
    public final static int srl_footer_refreshing = R.string.srl_footer_refreshing;
    public final static int srl_footer_release = R.string.srl_footer_release;

}
