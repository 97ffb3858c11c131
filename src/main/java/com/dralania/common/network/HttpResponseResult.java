package com.dralania.common.network;

/**
 * Base of every response model of the org APIs. ApiClient parses the response body into a
 * subclass with Gson, so each subclass only declares the JSON fields it reads.
 */
public class HttpResponseResult {
}
