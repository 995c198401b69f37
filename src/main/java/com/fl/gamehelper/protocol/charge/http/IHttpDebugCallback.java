/*
 * Adds a hook for response headers to IHttpCallback; the map is keyed by header name, with each
 * header's values as a list.
 */
package com.fl.gamehelper.protocol.charge.http;

import java.util.List;
import java.util.Map;

/**
 * An IHttpCallback that is also shown each answer's headers.
 */
public interface IHttpDebugCallback extends IHttpCallback {

	public void onResponseHeader(Map<String, List<String>> aHeader);
}
