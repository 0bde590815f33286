package com.lantaren.jsonapi.Models;

import java.util.List;

/**
 * A parsed JSON:API document: its primary data, one resource or several, always as a list.
 */
public class JSONApiObject {

    private final JSONList<Resource> data;

    public JSONApiObject(JSONList<Resource> data) {
        this.data = data;
    }

    public List<Resource> getData() {
        return data;
    }

    public Resource getData(int i) {
        return data.get(i);
    }
}
