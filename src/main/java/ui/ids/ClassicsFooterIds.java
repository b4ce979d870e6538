/*
 * Exposes the classics footer layout resource id as a constant.
 */
package ui.ids;

import com.prideria.yuankeshi.R;

public final class ClassicsFooterIds {

    public final static int srl_classics_footer = R.layout.srl_classics_footer;

}
