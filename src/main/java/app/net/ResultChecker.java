/*
 * Tests whether the string read from a NetEntity result map under key equals expectedValue, which
 * must be non-null.
 */
package app.net;

import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.ResultUtils;

public final class ResultChecker {
    public static boolean isResultEqual(NetEntity netEntity, String key, String expectedValue) {
        return expectedValue.equals(ResultUtils.getStringFromResult(netEntity.getResultMap(), key));
    }
}
