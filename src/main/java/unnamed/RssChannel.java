/*
 * A holder filled through setters while a feed is read; each text field stays null until it is
 * set, and items keep the order of the addItem calls.
 */
package unnamed;

import java.util.Vector;

/**
 * One fetched RSS feed: the channel's own fields and its items (ChannelConfig).
 */
public class RssChannel {
    private String url;
    private String name;
    private String title;
    private String link;
    private String description;
    private String pubDate;
    /**
     * The list is created once and never replaced, and Vector synchronizes each call.
     */
    private final Vector items = new Vector();

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPubDate() {
        return pubDate;
    }

    public void setPubDate(String pubDate) {
        this.pubDate = pubDate;
    }

    public void addItem(ChannelConfig item) {
        items.add(item);
    }

    /**
     * Returns the live vector, not a copy, so changes the caller makes show up in this channel.
     */
    public Vector getItems() {
        return items;
    }
}
