// Plain stand-in for the link-preview crawler library (com.leocardz.link.preview.library), which no
// registry serves: only the members the app calls. It fetches the page with OkHttp on a background
// thread and reads its title, description and images from the meta tags (Open Graph first) and the
// <title> and <img> elements, then reports on the main thread.
package com.leocardz.link.preview.library;

import android.os.Handler;
import android.os.Looper;
import android.text.Html;

import java.net.URI;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class TextCrawler {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Pattern META = Pattern.compile("<meta\\s[^>]*>", Pattern.CASE_INSENSITIVE);
    private static final Pattern ATTRIBUTE = Pattern.compile("([\\w:-]+)\\s*=\\s*(\"[^\"]*\"|'[^']*')");
    private static final Pattern TITLE = Pattern.compile("<title[^>]*>(.*?)</title>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
    private static final Pattern IMG = Pattern.compile("<img\\s[^>]*src\\s*=\\s*(\"[^\"]*\"|'[^']*')", Pattern.CASE_INSENSITIVE);

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    // Each crawl gets a number; cancel() and a newer crawl make the older one's result be dropped.
    private final AtomicInteger generation = new AtomicInteger();

    public void makePreview(final LinkPreviewCallback callback, final String url) {
        final int crawl = generation.incrementAndGet();
        callback.onPre();
        new Thread(() -> {
            SourceContent content = crawl(url);
            mainHandler.post(() -> {
                if (crawl != generation.get()) return;
                boolean isNull = content == null
                        || (content.getTitle().isEmpty() && content.getDescription().isEmpty() && content.getImages().isEmpty());
                callback.onPos(content, isNull);
            });
        }, "TextCrawler").start();
    }

    public void cancel() {
        generation.incrementAndGet();
    }

    private static SourceContent crawl(String link) {
        String url = link.matches("(?i)^https?://.*") ? link : "http://" + link;
        try (Response response = CLIENT.newCall(new Request.Builder().url(url).build()).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) return null;
            String finalUrl = response.request().url().toString();
            return parse(finalUrl, body.string());
        } catch (Exception e) {
            return null;
        }
    }

    static SourceContent parse(String url, String html) {
        SourceContent content = new SourceContent();
        content.setUrl(url);
        Matcher meta = META.matcher(html);
        while (meta.find()) {
            String name = null;
            String value = null;
            Matcher attribute = ATTRIBUTE.matcher(meta.group());
            while (attribute.find()) {
                String key = attribute.group(1).toLowerCase(Locale.ROOT);
                String quoted = attribute.group(2);
                String text = quoted.substring(1, quoted.length() - 1);
                if (key.equals("property") || key.equals("name")) name = text.toLowerCase(Locale.ROOT);
                else if (key.equals("content")) value = text;
            }
            if (name == null || value == null) continue;
            String key = name.startsWith("og:") ? name.substring(3) : name;
            // Open Graph wins over a plain meta tag of the same name.
            if (name.startsWith("og:") || !content.getMetaTags().containsKey(key)) {
                content.getMetaTags().put(key, unescape(value));
            }
        }
        String title = content.getMetaTags().get("title");
        if (title == null) {
            Matcher matcher = TITLE.matcher(html);
            title = matcher.find() ? unescape(matcher.group(1)) : "";
        }
        content.setTitle(title.trim());
        String description = content.getMetaTags().get("description");
        content.setDescription(description == null ? "" : description.trim());
        String image = content.getMetaTags().get("image");
        if (image != null) content.getImages().add(resolve(url, image));
        Matcher img = IMG.matcher(html);
        while (img.find()) {
            String src = img.group(1);
            content.getImages().add(resolve(url, src.substring(1, src.length() - 1)));
        }
        return content;
    }

    private static String resolve(String base, String link) {
        try {
            return URI.create(base).resolve(link.trim()).toString();
        } catch (IllegalArgumentException e) {
            return link;
        }
    }

    private static String unescape(String text) {
        return Html.fromHtml(text).toString();
    }
}
