/*
 * Persists fetched channels through a static RssDatabaseHelper. saveChannel, the one public entry
 * point, holds a lock while it opens the database, deletes the channel's previous row and items,
 * inserts the new channel and its items, and records the name-to-URL mapping with
 * RssManager.putCache. It then closes the database and afterwards notifies observers of the rss
 * content URI. The private helpers expect openDatabase to have run, and they reopen a closed
 * handle before writing.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.qihoo360.launcher.screenlock.RRLSApplication;

import java.util.ArrayList;
import java.util.Vector;

public class RssStorage
{ 
    private static RssDatabaseHelper dbHelper;
    private static SQLiteDatabase database;
    private static Object lock = new Object();
    
    /**
     * Creates the helper lazily; getWritableDatabase may create or upgrade the schema on first
     * use.
     */
    private static void openDatabase()
    {
        if(dbHelper == null)
        {
            dbHelper = new RssDatabaseHelper(RRLSApplication.getAppContext());
        }
        database = dbHelper.getWritableDatabase();
    }

    /**
     * Nulls the helper after closing it, so each save starts with a fresh helper.
     */
    private static void closeDatabase()
    {
        if(dbHelper != null)
        {
            if(database != null && database.isOpen())
            {
                database.close();
            }
            dbHelper.close();
            dbHelper = null;
        }
    }
    
    public static void saveChannel(RssChannel rsschannel)
    {
        synchronized(lock)
        {
            openDatabase();
            // Old rows are removed only when RssManager.getCache has a non-empty entry for this
            // name. The hash of that cached value is the item key, and it matches the
            // url.hashCode() that insertChannel writes when the cache holds the URL stored by
            // putCache below.
            String s = deleteChannel(rsschannel.getName());
            if(StringUtils.isNotEmpty(s))
            {
                deleteItems(s.hashCode());
            }         
            insertChannel(rsschannel);
            RssManager.putCache(rsschannel.getName(), rsschannel.getUrl());
            closeDatabase();
        }
        // Sent after the lock is released and the database closed, so observers that query in
        // response find the new rows already written.
        RRLSApplication.getAppContext().getContentResolver().notifyChange(Uri.parse("content://com.qihoo360.launcher.screenlock.rss"), null);
    }
    
    private static void deleteItems(int channelId)
    {
        if(!database.isOpen())
        {
            database = dbHelper.getWritableDatabase();
        }
        if(database.isOpen())
        {
            // channel_id is compared with a quoted number. SQLite gives the text numeric affinity
            // against the INTEGER column, so a negative hash such as '-42' still matches.
            String s = (new StringBuilder("delete from ")).append(RssDatabaseHelper.TABLE_ITEM).append(" where ").append(RssDatabaseHelper.COL_CHANNEL_ID).append("='").append(channelId).append("'").toString();
            database.execSQL(s);
        }
    }
    
    private static String deleteChannel(String s)
    {
        String s1 = RssManager.getCache(s);
        if(!StringUtils.isEmpty(s1))
        {
            if(!database.isOpen())
            {
                database = dbHelper.getWritableDatabase();
            }
            if(database.isOpen())
            {
                String s2 = (new StringBuilder("delete from ")).append(RssDatabaseHelper.TABLE_CHANNEL).append(" where ").append(RssDatabaseHelper.COL_NAME).append("=?").toString();
                database.execSQL(s2, new Object[] { String.valueOf(s) });
            }
        }
        return s1;
    }
    
    
    /**
     * Values are positional and must follow the column order from RssDatabaseHelper.onCreate.
     * String.valueOf turns a null name, title, link or description into the text "null", while a
     * null or empty pubDate is written as SQL NULL.
     */
    private static void insertChannel(RssChannel rsschannel)
    {
        if(!database.isOpen())
        {
            database = dbHelper.getWritableDatabase();
        }
        if(!database.isOpen())
        {
            return;
        }
        String url = rsschannel.getUrl();
        // values are bound as arguments so quotes in feed text stay intact
        ArrayList<String> args = new ArrayList<String>();
        StringBuffer channelSql = (new StringBuffer()).append("INSERT INTO ").append(RssDatabaseHelper.TABLE_CHANNEL).append(" VALUES(");
        channelSql.append("?,");
        args.add(String.valueOf(url));
        channelSql.append("?,");
        args.add(String.valueOf(rsschannel.getName()));
        channelSql.append("?,");
        args.add(String.valueOf(rsschannel.getTitle()));
        if(rsschannel.getPubDate() != null && !rsschannel.getPubDate().equals(""))
        {
            channelSql.append("?,");
            args.add(rsschannel.getPubDate());
        } else
        {
            channelSql.append("null,");
        }
        channelSql.append("?,");
        args.add(String.valueOf(rsschannel.getLink()));
        channelSql.append("?)");
        args.add(String.valueOf(rsschannel.getDescription()));
        database.execSQL(channelSql.toString(), args.toArray());
        // Items are tied to the channel by the URL's hash code, the same key deleteItems removes
        // by.
        int channelId = url.hashCode();
        Vector vector = rsschannel.getItems();
        // A channel with no items stops after its own row.
        if(vector == null || vector.size() == 0)
        {
            return;
        }
        for(int j = 0; j < vector.size(); j++)
        {
            ChannelConfig channelconfig = (ChannelConfig)vector.elementAt(j);
            ArrayList<String> itemArgs = new ArrayList<String>();
            StringBuffer itemSql = new StringBuffer();
            itemSql.append("INSERT INTO ").append(RssDatabaseHelper.TABLE_ITEM).append(" VALUES(");
            // The id is written as quoted text and stored as an integer through the column's
            // affinity.
            itemSql.append((new StringBuilder("'")).append(channelId).append("',").toString());
            itemSql.append("?,");
            itemArgs.add(String.valueOf(channelconfig.getName()));
            itemSql.append("?,");
            itemArgs.add(String.valueOf(channelconfig.getTitle()));
            itemSql.append("?,");
            itemArgs.add(String.valueOf(channelconfig.getLink()));
            // Null or empty icon and summary are stored as SQL NULL rather than as text.
            if(channelconfig.getIcon() != null && !channelconfig.getIcon().equals(""))
            {
                itemSql.append("?,");
                itemArgs.add(channelconfig.getIcon());
            } else
            {
                itemSql.append("null,");
            }
            if(channelconfig.getSummary() != null && !channelconfig.getSummary().equals(""))
            {
                itemSql.append("?)");
                itemArgs.add(channelconfig.getSummary());
            } else
            {
                itemSql.append("null)");
            }
            database.execSQL(itemSql.toString(), itemArgs.toArray());
        }
    }
    
}
