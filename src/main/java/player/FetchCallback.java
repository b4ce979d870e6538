package player;

/**
 * 回调
 *
 * @param <T> 泛型
 */
public interface FetchCallback<T> {

    /**
     * 成功
     *
     * @param t 泛型
     */
    void success(T t);

    /**
     * 失败
     *
     * @param error error code
     */
    void fail(long error, String msg);
}
