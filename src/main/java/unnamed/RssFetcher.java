/*
 * Downloads one RSS feed and turns it into an RssChannel. run fetches the URL over HTTP and parses
 * the body with parseFeed; when autoSave is on, it hands the channel to RssStorage.saveChannel.
 * running and success report progress to callers. parseFeed walks the XML with a small scope state
 * and sends each item's description through parseDescription, which cleans it with stripHtml and
 * keeps up to 140 characters of text plus the first image URL.
 */
package unnamed;

import android.webkit.URLUtil;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class RssFetcher implements Runnable
{

    public RssFetcher(String url, String name)
    {
        this.url = url;
        this.name = name;
        running = false;
        success = false;
        autoSave = true;
    }
    
    public void setAutoSave(boolean isAutoSave)
    {
        autoSave = isAutoSave;
    }
    
    public boolean isAutoSave()
    {
        return autoSave;
    }
    public String getName()
    {
        return name;
    }

    public void setUrl(String url)
    {
        this.url = url;
    }

    public String getUrl()
    {
        return url;
    }

    public void setCancelled(boolean flag)
    {
        cancelled = flag;
    }

    public boolean isCancelled()
    {
        return cancelled;
    }

    public boolean isRunning()
    {
        return running;
    }

    public void setSuccess(boolean flag)
    {
        success = flag;
    }

    public boolean isSuccess()
    {
        return success;
    }

    /**
     * A URL that URLUtil does not accept as a network URL returns at once, leaving running false
     * and success unchanged.
     */
    public void run()
    {
        if(!URLUtil.isNetworkUrl(url))
            return;
        try
        {
            running = true;
            HttpURLConnection httpurlconnection = (HttpURLConnection)(new URL(url)).openConnection();
            // Only a 200 response counts. Any other code, or an exception from connecting, reading
            // or saving, sets success to false.
            if(httpurlconnection.getResponseCode() == 200)
            {
                RssChannel rsschannel = new RssChannel();
                rsschannel.setUrl(url);
                rsschannel.setName(name);
                InputStream inputstream = httpurlconnection.getInputStream();
                // parseFeed catches its own errors, so a malformed feed still ends with success,
                // and whatever was parsed before the error is saved.
                parseFeed(inputstream, rsschannel);
                inputstream.close();
                if(autoSave)
                {
                    RssStorage.saveChannel(rsschannel);
                }	
                success = true;
            } else
            {
                success = false;
            }
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
            success = false;
        }
        finally
        {
            // running is cleared however the fetch ends, so a caller polling isRunning sees it
            // drop.
            running = false;
        }
    }

    /**
     * Item fields go to setters under other names: title to setName, link to setTitle, pubDate to
     * setLink, description text to setIcon and first image URL to setSummary. RssStorage reads
     * them back in the same order, so they land in the title, link, pubdate, des and img columns.
     */
    private void parseFeed(InputStream inputstream, RssChannel rsschannel)
    {
        try
        {        	
            XmlPullParserFactory xmlpullparserfactory = XmlPullParserFactory.newInstance();
            XmlPullParser xmlpullparser = xmlpullparserfactory.newPullParser();                     
            // A null encoding leaves the parser to detect the encoding itself.
            xmlpullparser.setInput(inputstream, null);          
            // Scope state: 0 before <channel>, 1 inside the channel, 2 inside an item, 3 inside the
            // channel's <image>. After </item> it falls back to 1, so later channel-level tags
            // update the channel again.
            int scope = 0;
            ChannelConfig channelconfig = null;            
            int eventType = xmlpullparser.getEventType(); 
            for(; eventType !=  XmlPullParser.END_DOCUMENT; eventType = xmlpullparser.next())
            {
                String s;
                if(eventType == XmlPullParser.START_TAG)
                {
                    s = xmlpullparser.getName();
                    if("channel".equals(s))
                    {
                        scope = 1;
                    } else
                    if("item".equals(s))
                    {
                        // Each <item> starts a fresh ChannelConfig, which is added to the channel
                        // at the matching end tag.
                        channelconfig = new ChannelConfig();
                        scope = 2;
                    }else
                    if("image".equals(s) && scope == 1)
                    {
                        // Only an image directly inside the channel enters state 3. Its title,
                        // link and description are then ignored, so the image's fields do not
                        // overwrite the channel's.
                        scope = 3;
                    }else
                    if("title".equals(s))
                    {
                        String text = xmlpullparser.nextText();
                        // When the state is neither 1 nor 3, an item must already be open. A title, link or
                        // description found before any <channel> or <item> throws, and the outer
                        // catch ends the whole parse.
                        if(scope == 1)
                        {
                            rsschannel.setTitle(text);
                        } else
                        if(scope != 3)
                        {
                            channelconfig.setName(text);
                        }
                        
                    } else
                    if("link".equals(s))
                    {
                        String text = xmlpullparser.nextText();
                        if(scope == 1)
                        {
                            rsschannel.setLink(text);
                        } else
                        if(scope != 3)
                        {
                            channelconfig.setTitle(text);
                        }
                        
                    } else
                    if("description".equals(s))
                    {
                        String text = xmlpullparser.nextText();
                        if(scope == 1)
                        {
                            rsschannel.setDescription(text);
                        } else
                        if(scope != 3)
                        {
                            parseDescription(text, channelconfig);
                        }
                    } else
                    if("pubDate".equals(s))
                    {
                        // pubDate reads the next event instead of calling nextText, so an empty
                        // element yields the end tag's text, which is null. Unlike title, an item
                        // pubDate seen before any item is skipped by the null check.
                        xmlpullparser.next();
                        s = xmlpullparser.getText();
                        if(scope == 1)
                        {
                            rsschannel.setPubDate(s);
                        } else
                        if(channelconfig != null)
                        {
                            channelconfig.setLink(s);
                        }
                    }
                } else
                if(eventType == XmlPullParser.END_TAG && scope == 3 && "image".equals(xmlpullparser.getName()))
                {
                    scope = 1;
                } else
                if(eventType == XmlPullParser.END_TAG && "item".equals(xmlpullparser.getName()))
                {
                    // Every closing item tag appends the current ChannelConfig, even one with no
                    // fields set.
                    scope--;
                    rsschannel.addItem(channelconfig);                    
                }
            }
            
        }
        catch(Exception exception)
        {
            // Any parse error stops reading, and channel fields and items set before it are kept.
            exception.printStackTrace();
        }
    }
    
    /**
     * Applies a fixed sequence of literal, case-sensitive replacements. For example, "<BR/>" or
     * "<br>" pass through unchanged. Entities are decoded before tags are removed, so an escaped
     * "&lt;div&gt;" first becomes "<div>" and is then dropped.
     */
    static String stripHtml(String s) {
        // Each step tests find() first and calls replaceAll only on a match; replaceAll rescans
        // from the start, so every occurrence is replaced.
        Matcher m = null;
        Pattern p = Pattern.compile("&nbsp;");
        m = p.matcher(s);
        if (m.find())
            s = m.replaceAll(" ");
        p = Pattern.compile("&lt;");
        m = p.matcher(s);
        
        if (m.find())
            s = m.replaceAll("<");
        p = Pattern.compile("&gt;");
        m = p.matcher(s);
        if (m.find())
            s = m.replaceAll(">");
        // &amp; is decoded here, but every bare & is deleted further down, so "Tom &amp; Jerry"
        // ends as "Tom  Jerry".
        p = Pattern.compile("&amp;");
        m = p.matcher(s);
        if (m.find())
            s = m.replaceAll("&");
        p = Pattern.compile("&quot;");
        m = p.matcher(s);
        // &quot; becomes a single quote, not a double quote.
        if (m.find())
            s = m.replaceAll("'");
        p = Pattern.compile("&copy;");
        m = p.matcher(s);
        if (m.find())
            s = m.replaceAll("");
        p = Pattern.compile("&reg;");
        m = p.matcher(s);
        if (m.find())
            s = m.replaceAll("");
        p = Pattern.compile("&times;");
        m = p.matcher(s);
        if (m.find())
            s = m.replaceAll("*");
        p = Pattern.compile("&divide;");
        m = p.matcher(s);
        if (m.find())
            s = m.replaceAll("/");
        p = Pattern.compile("<span>");
        m = p.matcher(s);
        if (m.find())
            s = m.replaceAll("");
        p = Pattern.compile("</span>");
        m = p.matcher(s);
        if (m.find())
            s = m.replaceAll("");
        
        // Only the exact bare forms are removed; a tag with attributes, such as <div class="x">,
        // stays for the parser in parseDescription.
        p = Pattern.compile("<div>");
        m = p.matcher(s);
        if (m.find())
            s = m.replaceAll("");
        p = Pattern.compile("</div>");
        m = p.matcher(s);
        if (m.find())
            s = m.replaceAll("");
        p = Pattern.compile("<ul>");
        m = p.matcher(s);
        if (m.find())
            s = m.replaceAll("");
        p = Pattern.compile("</ul>");
        m = p.matcher(s);
        if (m.find())
            s = m.replaceAll("");

        p = Pattern.compile("<li>");
        m = p.matcher(s);
        if (m.find())
            s = m.replaceAll("");
        p = Pattern.compile("</li>");
        m = p.matcher(s);
        if (m.find())
            s = m.replaceAll("");
        m = p.matcher(s);
        if (m.find())
            s = m.replaceAll("");
        p = Pattern.compile("<br />");
        m = p.matcher(s);
        if (m.find())
            s = m.replaceAll("");
        p = Pattern.compile("<br/>");
        m = p.matcher(s);
        if (m.find())
            s = m.replaceAll("");
        // Removes every remaining ampersand, including those of entities not listed above, so
        // "&hellip;" is left as "hellip;".
        p = Pattern.compile("&");
        m = p.matcher(s);
        if (m.find())
            s = m.replaceAll("");
        // Anchor tags are removed but their inner text stays, so a link's label survives as plain
        // text.
        p = Pattern.compile("<a.*?>");
        m = p.matcher(s);
        if (m.find())
            s = m.replaceAll("");
        p = Pattern.compile("</a>");
        m = p.matcher(s);
        if (m.find())
            s = m.replaceAll("");
        p = Pattern.compile("<a.*?/>");
        m = p.matcher(s);
        if (m.find())
            s = m.replaceAll("");

        // Font tags lose their attributes and become a bare <font>, whose following text
        // parseDescription collects.
        p = Pattern.compile("<font.*?>");
        m = p.matcher(s);
        if (m.find())
            s = m.replaceAll("<font>");
        return s;
    }
    
    /**
     * Builds an item's short text and image URL from its description. Text before the first "<" is
     * kept as is, and the rest is read as XML for img alt text, the text just inside p and font
     * elements, and an img src. For "Hello <p>world</p>" the prefix is "Hello ", the parser adds
     * "world", and setIcon receives "Hello world".
     */
    private void parseDescription(String description, ChannelConfig channelconfig)
    {
        description = stripHtml(description);
        StringBuffer sb = new StringBuffer();
        int index = description.indexOf("<");
        // index 0 means the text starts with a tag, so no prefix is copied and the whole string is
        // parsed.
        if(index > 0)
        {
            sb.append(description.substring(0, index));
            description = description.substring(index);
        }else
        if(index == -1)
        {
            // Text with no tags left is stored directly, cut to its first 140 characters.
            if(description.length() > 140)
            {
                channelconfig.setIcon(description.substring(0, 140));
            } else
            {
                channelconfig.setIcon(description);
            }
            
            return;
        }
        try
        {
            java.io.ByteArrayInputStream bytearrayinputstream = new java.io.ByteArrayInputStream(description.getBytes());
            XmlPullParserFactory xmlpullparserfactory = XmlPullParserFactory.newInstance();
            XmlPullParser xmlpullparser = xmlpullparserfactory.newPullParser();                 
            xmlpullparser.setInput(bytearrayinputstream, null);
            int eventType = xmlpullparser.getEventType();

            // Markup that is not well-formed XML makes next() throw; the inner catch ends the loop
            // and the text gathered so far is kept.
            for(; eventType != XmlPullParser.END_DOCUMENT;)
            {
                String alt;
                try
                {
                    if(eventType == XmlPullParser.START_TAG)
                    {
                        if(xmlpullparser.getName().equals("img"))
                        {
                            // The summary is set only while it is still empty, so normally the
                            // first img's src wins. setIcon(null) is overwritten at the end by the
                            // collected text.
                            if(StringUtils.isEmpty(channelconfig.getSummary()))
                            {
                                channelconfig.setSummary(xmlpullparser.getAttributeValue(null, "src"));
                                channelconfig.setIcon(null);
                            }
                            alt = xmlpullparser.getAttributeValue(null, "alt");
                            if(StringUtils.isNotEmpty(alt))
                            {
                                sb.append(alt);
                            }
                            
                        } else
                        if(xmlpullparser.getName().equals("p"))
                        {
                            // Only the event right after the opening tag is read, so in
                            // <p><b>x</b></p> the text x is not collected.
                            xmlpullparser.next();
                            if(!StringUtils.isEmpty(xmlpullparser.getText()))
                            {
                                sb.append(xmlpullparser.getText());
                            }
                        } else
                        if(xmlpullparser.getName().equals("font"))
                        {
                            xmlpullparser.next();
                            if(!StringUtils.isEmpty(xmlpullparser.getText()))
                            {
                                sb.append(xmlpullparser.getText());
                            }
                        }
                    }
                    eventType = xmlpullparser.next();
                }
                catch(Exception exception) { 
                    break;
                } 
            }
            bytearrayinputstream.close();
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
        String text = sb.toString();
        // The collected text is capped at 140 characters, so a 200-character result keeps
        // characters 0 to 139.
        if(text.length() > 140)
        {
            channelconfig.setIcon(text.substring(0, 140));
        } else
        {
            channelconfig.setIcon(text);
        }
    }

    private String url;
    private boolean cancelled;
    private boolean running;
    private boolean success;
    private String name;
    private boolean autoSave;
}
