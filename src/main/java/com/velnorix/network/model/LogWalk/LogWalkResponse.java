/*
 * Adds no fields, so a logged walk's reply is parsed only as a BaseResponse.
 */
package com.velnorix.network.model.LogWalk;

import com.velnorix.network.model.BaseResponse;

public class LogWalkResponse extends BaseResponse {
}
