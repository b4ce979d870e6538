/*
 * Re-exports three view ids from the generated R class: the classics header's arrow, progress and
 * title views.
 */
package ui.ids;

import com.prideria.yuankeshi.R;

public final class ClassicsHeaderIds {

    public final static int srl_classics_arrow = R.id.srl_classics_arrow;
    public final static int srl_classics_progress = R.id.srl_classics_progress;
    public final static int srl_classics_title = R.id.srl_classics_title;

}
