/*
 * Generic result envelope holding a message, a tag, a boxed numeric code, a payload of type T and
 * an untyped extra; callers fill it through setters or the two-argument constructor.
 */
package device.model;

public class ApiResult<T> {
    private String message;
    private String tag;
    private Integer code;
    private T data;
    private Object extra;

    public ApiResult(){}

    public String getMessage() {
        return this.message;
    }

    public Integer getCode() {
        return this.code;
    }

    public Object getExtra() {
        return this.extra;
    }

    public String getTag() {
        return this.tag;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public void setExtra(Object extra) {
        this.extra = extra;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * Sets only message and code, so tag, data and extra stay null until their setters are called.
     */
    public ApiResult(String message, Integer code) {
        this.code = code;
        this.message = message;
    }
}
