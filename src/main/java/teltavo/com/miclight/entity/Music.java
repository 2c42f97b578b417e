/*
 * A plain holder for one track, filled field by field through setters. Each field is null until it
 * is set, and toString prints all three fields together.
 */
package teltavo.com.miclight.entity;

/**
 * One audio file from the media store: title, artist and file path.
 */
public class Music {

    private String name;
    private String author;
    private String url;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        // A field left unset prints as the word null inside its quotes.
        return "Music{name='" + name + "', author='" + author + "', url='" + url + "'}";
    }
}
