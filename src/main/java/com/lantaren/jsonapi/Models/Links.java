package com.lantaren.jsonapi.Models;

import java.util.HashMap;
import java.util.Map;

/**
 * The top-level links of a document (self, next, prev...), by name.
 */
public class Links {

    private final Map<String, String> links = new HashMap<>();

    public Links(Map<String, String> links) {
        this.links.putAll(links);
    }

    public String getLink(String name) {
        return links.get(name);
    }
}
