package com.lantaren.jsonapi.Models;

import java.io.Serializable;

/**
 * Base of every JSON:API resource: its type comes from the class's {@code @Type}, its id is held here.
 */
public class Resource implements Serializable {

    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
