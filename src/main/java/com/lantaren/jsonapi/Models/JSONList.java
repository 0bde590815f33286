/*
 * An ArrayList of Resource elements that also carries a Links object, read and written through its
 * accessors.
 */
package com.lantaren.jsonapi.Models;

import java.util.ArrayList;

public class JSONList<T extends Resource> extends ArrayList<T> {

    private Links links;

    public void setLinks(Links links) {
        this.links = links;
    }

    public Links getLinks() {
        return links;
    }
}
