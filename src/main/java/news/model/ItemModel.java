package news.model;

/**
 * 列表中的一项：新闻卡片或广告。
 */
public interface ItemModel {
}
