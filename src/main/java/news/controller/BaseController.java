package news.controller;

/**
 * Controller 实现的基类。
 */
public abstract class BaseController {
}
