/*
 * Adds no fields, so the logout reply is parsed only as a BaseResponse.
 */
package com.velnorix.network.model.Login;

import com.velnorix.network.model.BaseResponse;

public class LogoutResponse extends BaseResponse {
}
