/*
 * Serves two SQLite tables, pictures and local themes, through a content provider. Each table has
 * a directory URI and a numeric item URI. Directory URIs pass the caller's selection straight
 * through. Item URIs take path segment 1 as the row key (the _id for pictures, the code column for
 * themes) and join any caller selection to it with AND. Queries are limited to the columns in the
 * projection maps and default to ascending _id order. Inserts are accepted only on directory URIs,
 * and file opening only on a single picture. All database access goes through the helper created
 * in onCreate.
 */
package com.qihoo360.launcher.screenlock.base.contentprovider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import java.io.FileNotFoundException;
import java.util.HashMap;

import unnamed.LocalThemesColumns;
import unnamed.LockCenterDbHelper;
import unnamed.PicColumns;

public class DataBaseProvider extends ContentProvider {
	/**
	 * Created in onCreate; every query, insert, update and delete asks it for the writable
	 * database.
	 */
	private LockCenterDbHelper dbHelper;
	private static final UriMatcher uriMatcher;
	/**
	 * Maps each allowed column to itself. SQLiteQueryBuilder rejects any requested column that is
	 * missing from the map, so this map acts as the list of readable picture columns.
	 */
	private static HashMap picturePicsProjectionMap;
	/**
	 * Public and static, unlike the picture map, and used the same way for the theme table.
	 */
	public static HashMap themeProjectionMap;

	static {
		// 1: pictures, 2: single picture, 3: local themes, 4: single theme by code
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		uriMatcher.addURI("com.qihoo360.launcher.screenlock.base.provider", "pic", 1);
		// The "#" wildcard matches only a numeric segment, so a path such as pic/abc gets NO_MATCH
		// and each operation throws IllegalArgumentException for it.
		uriMatcher.addURI("com.qihoo360.launcher.screenlock.base.provider", "pic/#", 2);
		uriMatcher.addURI("com.qihoo360.launcher.screenlock.base.provider", "locklocalthemes", 3);
		uriMatcher.addURI("com.qihoo360.launcher.screenlock.base.provider", "locklocalthemes/#", 4);

		picturePicsProjectionMap = new HashMap();
		themeProjectionMap = new HashMap();

		picturePicsProjectionMap.put("_id", "_id");
		picturePicsProjectionMap.put("url", "url");
		picturePicsProjectionMap.put("_data", "_data");
		picturePicsProjectionMap.put("size", "size");
		picturePicsProjectionMap.put("priority", "priority");


		themeProjectionMap.put("_id", "_id");
		themeProjectionMap.put("code", "code");
		themeProjectionMap.put("name", "name");
		themeProjectionMap.put("versionName", "versionName");
		themeProjectionMap.put("rank", "rank");
		themeProjectionMap.put("userRank", "userRank");
		themeProjectionMap.put("size", "size");
		themeProjectionMap.put("downloads", "downloads");
		themeProjectionMap.put("updateTime", "updateTime");
		themeProjectionMap.put("app_lowest_version", "app_lowest_version");
		themeProjectionMap.put("resolution", "resolution");
		themeProjectionMap.put("author", "author");
		themeProjectionMap.put("summary", "summary");
		themeProjectionMap.put("preview_count", "preview_count");
		themeProjectionMap.put("theme_installed", "theme_installed");
		themeProjectionMap.put("theme_need_reinstalled", "theme_need_reinstalled");
		themeProjectionMap.put("theme_debug", "theme_debug");
		themeProjectionMap.put("theme_last_modify_time", "theme_last_modify_time");
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode)
			throws FileNotFoundException {
		// Only code 2, a single picture, may open a file; directory URIs and theme URIs all throw.
		switch (uriMatcher.match(uri)) {
		case 2:
			break;
		default:
			throw new IllegalArgumentException("openFile not supported for directories");
		}

		try {
			// openFileHelper queries this URI for its _data column and opens the path stored
			// there, so the picture row needs a file path in _data.
			return openFileHelper(uri, mode);
		} catch (FileNotFoundException e) {
			// The failure is rethrown as a new FileNotFoundException without the original message
			// or cause.
			throw new FileNotFoundException();
		}
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int count;
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		switch (uriMatcher.match(uri)) {
		case 1:
			count = db.delete("pic", selection,
					selectionArgs);
			break;
		case 2:
			// Segment 1 is the numeric id. For pic/7 with selection "size>0", the where clause
			// becomes "_id=7 AND (size>0)"; with an empty selection it is just "_id=7".
			String segment = uri.getPathSegments().get(1);
			count = db.delete("pic","_id" + "=" + segment
					+ (!TextUtils.isEmpty(selection) ? " AND (" 
							+ selection + ")" : ""), selectionArgs);
			break;
		case 3:
			count = db.delete("locklocalthemes", selection, selectionArgs);
			break;
		case 4:
			// Theme item URIs match on the code column, not _id: locklocalthemes/42 deletes rows
			// where code=42.
			String code = uri.getPathSegments().get(1);
			count = db.delete("locklocalthemes","code" + "=" + code
					+ (!TextUtils.isEmpty(selection) ? " AND (" + selection + ")" : ""), selectionArgs);
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		return count;
	}

	@Override
	public String getType(Uri uri) {
		String type;
		switch (uriMatcher.match(uri)) {
		case 1:
			type = "vnd.android.cursor.dir/image";
			break;
		case 2:
			// Every single-picture URI reports this fixed type, whatever the stored file contains.
			type = "image/gif";
			break;
		case 3:
			type = "vnd.android.cursor.dir/locklocalthemes";
			break;
		case 4:
			type = "vnd.android.cursor.item/locklocalthemes";
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		return type;
	}

	@Override
	public Uri insert(Uri uri, ContentValues initialValues) {
		// Null values return null without opening the database.
		if (initialValues == null) return null;
		long rowId;
		SQLiteDatabase db;
		String tableName;
		Uri tableUri;
		// Only directory URIs can insert; item URIs (codes 2 and 4) fall through to the exception.
		switch (uriMatcher.match(uri)) {
		case 1:
			tableName = "pic";
			tableUri = PicColumns.CONTENT_URI;
			break;
		case 3:
			tableName = "locklocalthemes";
			tableUri = LocalThemesColumns.CONTENT_URI;
			break;
		default:
			throw new IllegalArgumentException("Unknown URI" + uri);
		}
		db = dbHelper.getWritableDatabase();
		try {
			// SQLiteDatabase.insert returns -1 on failure, and thrown exceptions are swallowed.
			// Only a positive row id produces a URI: id 5 gives the table's content URI with "/5"
			// appended. Every other outcome returns null.
			rowId = db.insert(tableName, null, initialValues);
			if (rowId > 0) {
				Uri uris = ContentUris.withAppendedId(tableUri, rowId);
				return uris;
			}
		} catch (Exception e) {
		}
		return null;
	}

	@Override
	public boolean onCreate() {
		dbHelper = new LockCenterDbHelper(getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		switch (uriMatcher.match(uri)) {
		case 1:
			qb.setTables("pic");
			qb.setProjectionMap(picturePicsProjectionMap);
			break;
		case 2:
			qb.setTables("pic");
			qb.setProjectionMap(picturePicsProjectionMap);
			// appendWhere adds this condition to the builder's WHERE clause, and
			// SQLiteQueryBuilder joins it with the caller's selection using AND.
			qb.appendWhere("_id" + "=" + uri.getPathSegments().get(1));
			break;
		case 3:
			qb.setTables("locklocalthemes");
			qb.setProjectionMap(themeProjectionMap);
			break;
		case 4:
			qb.setTables("locklocalthemes");
			qb.setProjectionMap(themeProjectionMap);
			qb.appendWhere("code" + "=" + uri.getPathSegments().get(1));
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		String orderBy;
		// A null or empty sort order falls back to ascending _id.
		if (TextUtils.isEmpty(sortOrder)) {
			orderBy = "_id ASC";
		} else {
			orderBy = sortOrder;
		}
		// The writable database is used for reads too, the same handle the write paths use.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		Cursor c = qb.query(db, projection, selection, selectionArgs, null, null,
				orderBy);
		// The cursor watches the exact URI it was queried with, so change notifications sent for
		// that URI reach it.
		c.setNotificationUri(getContext().getContentResolver(), uri);
		return c;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		int count;
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		switch (uriMatcher.match(uri)) {
		case 1:
			count = db.update("pic", values,
					selection, selectionArgs);
			break;
		case 2:
			String segment = uri.getPathSegments().get(1);
			// Builds the same id-plus-selection clause as delete, so both operations select rows
			// the same way for a given URI.
			count = db.update("pic", values,"_id" + "=" + segment
					+ (!TextUtils.isEmpty(selection) ? " AND ("  + selection + ")" : ""), selectionArgs);
			break;
		case 3:
			count = db.update("locklocalthemes", values, selection, selectionArgs);
			break;
		case 4:
			String code = uri.getPathSegments().get(1);
			count = db.update("locklocalthemes", values,
					"code" + "=" + code
					+ (!TextUtils.isEmpty(selection) ? " AND ("  + selection + ")" : ""), selectionArgs);
			break;
		default:
			throw new IllegalArgumentException("Unknown URI" + uri);
		}
		return count;
	}
}
