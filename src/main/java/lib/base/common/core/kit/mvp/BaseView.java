package lib.base.common.core.kit.mvp;

/** The view side of a presenter (BasePresenter). */
public interface BaseView {
}
