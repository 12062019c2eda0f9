package com.velnorix.network.model.City_Country_State;

/**
 * One entry of the state list. The profile screen only keeps the list and reads none of its
 * values.
 */
public class StateResponse {
}
