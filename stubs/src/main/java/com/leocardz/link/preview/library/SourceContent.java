// Plain stand-in for the link-preview crawler library (com.leocardz.link.preview.library), which no
// registry serves: only the members the app calls. What a crawl found in a page.
package com.leocardz.link.preview.library;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SourceContent {
    private String url = "";
    private String title = "";
    private String description = "";
    private final List<String> images = new ArrayList<>();
    /** The page's meta tags (og:title is stored as "title"), keyed by lower-case name. */
    private final Map<String, String> metaTags = new HashMap<>();

    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public List<String> getImages() { return images; }
    public Map<String, String> getMetaTags() { return metaTags; }
}
