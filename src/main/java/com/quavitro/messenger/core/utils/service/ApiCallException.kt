/*
 * Throwable recording the HTTP method, URL and optional body of a request.
 */
package com.quavitro.messenger.core.utils.service

class ApiCallException(message: String, val requestHttpMethod: String, val requestUrl: String, val requestBody: String?) : Throwable(message)
