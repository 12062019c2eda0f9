/*
 * Adds no fields, so the contact-form submit reply is parsed only as a BaseResponse.
 */
package com.velnorix.network.model.Contactus;

import com.velnorix.network.model.BaseResponse;

public class SubmitContactusResponse extends BaseResponse {
}
