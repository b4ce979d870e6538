/*
 * Wraps a VideoBean as a row of a sectioned list, or builds a header row from a flag and header
 * text.
 */
package app.device3;

import com.chad.library.adapter.base.entity.SectionEntity;
import com.bravavik.common.bean.VideoBean;

public class PhotoSection extends SectionEntity<VideoBean> {

    public PhotoSection(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public PhotoSection(VideoBean recordBean) {
        super(recordBean);
    }
}
