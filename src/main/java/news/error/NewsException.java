/*
 * A checked loading error that carries a numeric code alongside its message; getCode reads the
 * code back.
 */
package news.error;

/**
 * 带错误码的加载错误。
 */
public class NewsException extends Exception {
    private final int code;

    public NewsException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
