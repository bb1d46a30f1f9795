// Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves: only the members this app calls.
package com.lidroid.xutils.http;

import com.lidroid.xutils.http.client.HttpRequest;

import java.util.EnumSet;

/** The switch of the response cache per method. This stand-in caches no responses; it records the switch. */
public class HttpCache {

    private final EnumSet<HttpRequest.HttpMethod> enabled = EnumSet.of(HttpRequest.HttpMethod.GET);

    public void setEnabled(HttpRequest.HttpMethod method, boolean enable) {
        if (enable) {
            enabled.add(method);
        } else {
            enabled.remove(method);
        }
    }

    public boolean isEnabled(HttpRequest.HttpMethod method) {
        return enabled.contains(method);
    }
}
