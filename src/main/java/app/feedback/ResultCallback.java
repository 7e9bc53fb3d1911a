package app.feedback;

import app.feedback.result.FeedbackResult;

/**
 * Result is bounded by FeedbackResult so each request can report its own result type.
 */
public interface ResultCallback<Result extends FeedbackResult> {

    /**
     * 当反馈完成时被调用
     *
     * @param result 反馈的结果
     *               <p>When the feedback completes, that method will be invoked.
     */
    void onResult(Result result);
}
