/*
 * Marker view type for the login screen that adds nothing to BaseView.
 */
package com.velnorix.Features.login;

import com.velnorix.Base.BaseView;

public interface LoginView extends BaseView {
}
