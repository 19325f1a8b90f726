/*
 * Content provider registered under the media store authority for the tests. add appends a file
 * and returns a content URI ending in the file's 1-based position, and file maps such a URI back
 * to the file. call files the path passed as arg and returns its new URI under EXTRA_STREAM. query
 * answers any URI with one row whose _data column holds the file's absolute path. Insert, delete
 * and update do nothing.
 */
package de.drasalio.meineschwangerschaft.birthcards;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The phone's media store for the tests: it files image files under content URIs, as Android does
 * for a camera's file:// output (scan_file) and for the gallery's picked rows (the _data column).
 */
public class PhoneMediaStore extends ContentProvider {

	private final List<File> mFiles = new ArrayList<>();

	public static PhoneMediaStore install() {
		return Robolectric.setupContentProvider(PhoneMediaStore.class, MediaStore.AUTHORITY);
	}

	/** Files an image under a new content URI, as the gallery holds it. */
	public Uri add(File file) {
		mFiles.add(file);
		// The first file gets …/media/1, the second …/media/2; numbers are never reused because
		// files are never removed.
		return Uri.parse("content://" + MediaStore.AUTHORITY + "/external/images/media/" + mFiles.size());
	}

	/** The file behind a content URI of this store. */
	public File file(Uri uri) {
		// The last path segment minus one is the list index. A segment that is not a number throws
		// NumberFormatException, and one out of range throws IndexOutOfBoundsException.
		return mFiles.get(Integer.parseInt(uri.getLastPathSegment()) - 1);
	}

	@Override
	public Bundle call(String method, String arg, Bundle extras) {
		Bundle out = new Bundle();
		// The method name and extras are ignored; every call files arg as a path.
		out.putParcelable(Intent.EXTRA_STREAM, add(new File(arg)));
		return out;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		// The projection, selection and sort order are ignored; the only column is _data.
		MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
		cursor.addRow(new Object[] { file(uri).getAbsolutePath() });
		return cursor;
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public String getType(Uri uri) {
		return "image/jpeg";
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
