// Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves: only the members this app calls.
package com.lidroid.xutils.http;

import java.util.ArrayList;
import java.util.List;

/** The form fields of a POST, sent url-encoded in UTF-8. */
public class RequestParams {

    private final List<String[]> bodyParams = new ArrayList<String[]>();

    public List<String[]> getBodyParams() {
        return bodyParams;
    }

    public void addBodyParameter(String name, String value) {
        bodyParams.add(new String[] { name, value });
    }
}
