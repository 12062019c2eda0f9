/*
 * Adds no fields, so it exposes only what BaseResponse reads from a reply.
 */
package com.velnorix.network.model.pethealth;

import com.velnorix.network.model.BaseResponse;

public class HealthResponse extends BaseResponse
{
}
