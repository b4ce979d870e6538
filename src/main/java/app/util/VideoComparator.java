/*
 * Orders VideoBean items newest first by creation time; FileHelper.findVideos uses it for sorting.
 */
package app.util;

import com.bravavik.common.bean.VideoBean;

import java.util.Comparator;

public final class VideoComparator implements Comparator {
    public static final VideoComparator INSTANCE = new VideoComparator();

    private VideoComparator() {
    }

    @Override
    public final int compare(Object obj1, Object obj2) {
        VideoBean o1 = (VideoBean) obj1;
        VideoBean o2 = (VideoBean) obj2;
        // o2 is compared with o1 to reverse the natural order. Anything that is not a VideoBean
        // throws ClassCastException.
        return o2.getCreateTime().compareTo(o1.getCreateTime());
    }
}
