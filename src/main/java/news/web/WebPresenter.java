package news.web;

/**
 * 新闻页的 Presenter。
 */
public interface WebPresenter {
}
