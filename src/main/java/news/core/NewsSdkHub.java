/*
 * Eagerly created singleton that holds one FeedbackReporter, so every caller of
 * getFeedbackReporter shares the same instance.
 */
package news.core;

import news.feedback.FeedbackReporter;

/**
 * SDK 内部共享的对象。
 */
public class NewsSdkHub {
    private static final NewsSdkHub INSTANCE = new NewsSdkHub();
    private final FeedbackReporter feedbackReporter = new FeedbackReporter();

    public static NewsSdkHub getInstance() {
        return INSTANCE;
    }

    public FeedbackReporter getFeedbackReporter() {
        return feedbackReporter;
    }
}
