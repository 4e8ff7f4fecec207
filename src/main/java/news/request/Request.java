package news.request;

/**
 * 加载请求的基类。
 */
public class Request {
}
