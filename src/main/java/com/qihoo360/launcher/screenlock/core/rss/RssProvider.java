/*
 * Read-only content provider over the RSS database. query maps the URI patterns to reads of the
 * channel or item table, while insert, update, delete and getType do nothing and return null or 0.
 * The caller's projection, selection and selection arguments are ignored; only sortOrder is passed
 * on, and limits come from the URI path. For item queries, a path key is turned into a channel ID
 * through RssManager's cache, and rows are filtered on that ID's hash code.
 */
package com.qihoo360.launcher.screenlock.core.rss;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import unnamed.RssDatabaseHelper;
import unnamed.RssManager;

public class RssProvider extends ContentProvider {
    private static final UriMatcher uriMatcher;

    /**
     * Match codes; CHANNEL and ITEM are recognised, but query returns null for them.
     */
    private static final int CHANNEL_GROUP = 1;
    private static final int CHANNEL_ITEM = 2;
    private static final int ITEM_GROUP = 3;
    private static final int ITEM_ITEM = 4;
    private static final int CHANNEL = 5;
    private static final int ITEM = 6;

    static {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI("com.qihoo360.launcher.screenlock.rss", "channellist", CHANNEL_GROUP);
        uriMatcher.addURI("com.qihoo360.launcher.screenlock.rss", "channeltop/#", CHANNEL_ITEM);
        uriMatcher.addURI("com.qihoo360.launcher.screenlock.rss", "itemlist/*", ITEM_GROUP);
        uriMatcher.addURI("com.qihoo360.launcher.screenlock.rss", "itemtop/*/#", ITEM_ITEM);
        uriMatcher.addURI("com.qihoo360.launcher.screenlock.rss", "channel", CHANNEL);
        uriMatcher.addURI("com.qihoo360.launcher.screenlock.rss", "item/*", ITEM);
    }

    private RssDatabaseHelper dbHelper;

    @Override
    public boolean onCreate() {
        dbHelper = new RssDatabaseHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = null;
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        SQLiteDatabase db;
        // Each call opens the readable database; the channel table is the default until an item
        // pattern switches tables.
        db = dbHelper.getReadableDatabase();
        qb.setTables(RssDatabaseHelper.TABLE_CHANNEL);
        switch (uriMatcher.match(uri)) {
            case CHANNEL_GROUP:
                cursor = qb.query(db, null, null, null, null,
                        null, sortOrder, null);
                break;
            case CHANNEL_ITEM:
                // For channeltop/#, segment 1 is the row limit, so channeltop/3 returns at most 3
                // channel rows.
                cursor = qb.query(db, null, null, null, null,
                        null, sortOrder, uri.getPathSegments().get(1));
                break;
            case ITEM_GROUP:
            case ITEM_ITEM:
                qb.setTables(RssDatabaseHelper.TABLE_ITEM);
                // Segment 1 is looked up in RssManager's cache; a null or empty result leaves
                // cursor null.
                String channelId = RssManager.getCache(uri.getPathSegments().get(1));
                if (channelId != null && !channelId.equals("")) {
                    // For itemtop/key/5 the segments are itemtop, key and 5, so the limit is 5;
                    // itemlist has no limit.
                    String limit = uriMatcher.match(uri) == ITEM_ITEM ? uri.getPathSegments().get(2) : null;
                    // The channel ID column is compared with the hash code of the cached ID
                    // string, written as a quoted literal.
                    cursor = qb.query(db, null, RssDatabaseHelper.COL_CHANNEL_ID + "='" + channelId.hashCode() + "'",
                            null, null, null, sortOrder, limit);
                }
                break;
            case CHANNEL:
            case ITEM:
                // URIs that match no pattern also skip every case and return null.
                cursor = null;
                break;
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
