package player;

import device.model.ValueHolder;

/**
 * 回调
 *
 * @param <T> 泛型
 */
public interface ResultCallback<T> {

    /**
     * 成功
     *
     * @param t 泛型
     */
    void onResult(ValueHolder<T> t);

    /**
     * 失败
     *
     * @param error error code
     */
    void fail(long error, String msg);
}
