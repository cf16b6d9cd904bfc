/*
 * Exposes one SQLite table, localwallpaper, through the content-provider interface, using a
 * database helper created in onCreate. A UriMatcher separates the whole-table URI (code 1) from a
 * single-row URI ending in a numeric id (code 2). For the single-row form, withId and withIdArgs
 * fold that id into the caller's selection and arguments, so query, update and delete all narrow
 * to the row in the same way. Writes that change at least one row notify observers on the affected
 * URI. Query cursors register for notifications on their request URI.
 */
package com.qihoo360.launcher.screenlock.flywallpaper.data;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import java.util.HashMap;

import unnamed.LocalWallpaperContract;
import unnamed.WallpaperDbHelper;

public class WallpaperProvider extends ContentProvider {
	/**
	 * Code 1 matches the table URI and code 2 matches the table URI followed by a numeric id.
	 * withId and withIdArgs act only on code 2.
	 */
	private static final UriMatcher uriMatcher;
	/**
	 * Identity map from each exposed column to itself. Query applies it only when the caller
	 * passes no projection.
	 */
	private static HashMap<String, String> columnMap;
	private WallpaperDbHelper dbHelper;

	static {
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		uriMatcher.addURI("com.qihoo360.launcher.screenlock.flywallpaper", "localwallpaper", 1);
		uriMatcher.addURI("com.qihoo360.launcher.screenlock.flywallpaper", "localwallpaper/#", 2);

		columnMap = new HashMap<String, String>();
		columnMap.put("_id", "_id");
		columnMap.put("title", "title");
		columnMap.put("path", "path");
		columnMap.put("author", "author");
		columnMap.put("modifydate", "modifydate");
		columnMap.put("lastusedate", "lastusedate");
		columnMap.put("resid", "resid");
		columnMap.put("is_current", "is_current");
	}

	@Override
	public boolean onCreate() {
		// Only the helper is built here. getReadableDatabase and getWritableDatabase are called on
		// each request, so the database opens on first use.
		dbHelper = new WallpaperDbHelper(getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		switch (uriMatcher.match(uri)) {
			case 1:
			case 2:
				qb.setTables("localwallpaper");
				// A null projection makes the builder expand to the columns in the map, which
				// gives the eight listed columns.
				if (projection == null) {
					qb.setProjectionMap(columnMap);
				}
				break;
		}
		// Example: for .../localwallpaper/7 with selection "is_current=1" and null args, the query
		// runs with "_id=? AND (is_current=1)" and args ["7"].
		Cursor c = qb.query(dbHelper.getReadableDatabase(), projection, withId(uri, selection), withIdArgs(uri, selectionArgs), null, null, sortOrder);
		// Ties the cursor to the request URI, so its observers hear of later notifyChange calls
		// for that URI from insert, update or delete.
		c.setNotificationUri(getContext().getContentResolver(), uri);
		return c;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// SQLiteDatabase.insert returns -1 on failure. The positive check below then leaves the
		// result null and sends no notification.
		long rowId = dbHelper.getWritableDatabase().insert("localwallpaper", null, values);
		Uri newUri = null;
		if (rowId > 0) {
			// The returned URI is the contract's content URI plus the new row id; for example, row
			// 12 gives CONTENT_URI + "/12".
			newUri = Uri.parse(LocalWallpaperContract.CONTENT_URI + "/" + rowId);
			getContext().getContentResolver().notifyChange(newUri, null);
		}
		return newUri;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int count = dbHelper.getWritableDatabase().delete("localwallpaper", withId(uri, selection), withIdArgs(uri, selectionArgs));
		// Observers are notified only when rows were actually removed, so a delete that matches
		// nothing stays silent.
		if (count > 0) {
			getContext().getContentResolver().notifyChange(uri, null);
		}
		return count;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		int count = dbHelper.getWritableDatabase().update("localwallpaper", values, withId(uri, selection), withIdArgs(uri, selectionArgs));
		if (count > 0) {
			getContext().getContentResolver().notifyChange(uri, null);
		}
		return count;
	}

	private static String withId(Uri uri, String selection) {
		// Only a single-row URI gets the id clause. Table URIs pass the selection through
		// unchanged, including null.
		if (uriMatcher.match(uri) != 2) {
			return selection;
		}
		if (selection == null || selection.length() == 0) {
			return "_id=?";
		}
		// The caller's selection is wrapped in parentheses so that an OR inside it cannot widen
		// the match beyond the id.
		return "_id=? AND (" + selection + ")";
	}

	private static String[] withIdArgs(Uri uri, String[] selectionArgs) {
		if (uriMatcher.match(uri) != 2) {
			return selectionArgs;
		}
		// The id goes first to line up with the leading "_id=?" from withId, and the caller's args
		// follow in order. Example: uri .../5 with args ["a","b"] gives ["5","a","b"].
		int count = selectionArgs == null ? 0 : selectionArgs.length;
		String[] args = new String[count + 1];
		args[0] = String.valueOf(ContentUris.parseId(uri));
		if (count > 0) {
			System.arraycopy(selectionArgs, 0, args, 1, count);
		}
		return args;
	}
}
