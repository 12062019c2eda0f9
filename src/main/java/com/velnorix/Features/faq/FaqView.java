/*
 * Adds no methods to BaseView; FaqPresenter uses it as its view type.
 */
package com.velnorix.Features.faq;

import com.velnorix.Base.BaseView;

public interface FaqView extends BaseView {
}
