/*
 * Acts as the MediaStore provider in tests. install mounts external storage and registers this
 * provider under the MediaStore authority. Through add, it copies seeded images into DCIM album
 * folders and inserts a row for each into an in-memory images table. query turns the caller's
 * projection and selection into SQL over that table. call records a scanned file and returns its
 * content uri, while insert, delete and update throw.
 */
package com.pelvanex.android;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

/**
 * Test helper: the device's gallery as the photo picker reads it through MediaStore: image files
 * on external storage (copies of the stand-in's seeded images) and a media provider answering
 * from their rows (the selection in parentheses, as Android's provider puts it).
 */
public final class Gallery extends ContentProvider {
	/**
	 * Created in onCreate, so it exists only after Robolectric has set up the provider.
	 */
	private SQLiteDatabase db;

	/** Mounts the SD card, registers the media provider and adds two images to album "Camera" and one to "Screenshots". */
	public static void install() throws IOException {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// setupContentProvider runs onCreate, so the table exists before the add calls below.
		Gallery g = Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
		// The bucket id groups images into albums: bucket 1 holds two images and bucket 2 holds
		// one.
		g.add(1, "Camera", "seed-flowers.png");
		g.add(1, "Camera", "seed-garden.png");
		g.add(2, "Screenshots", "seed-river.png");
	}

	/** Copies a seeded image to the given file; returns its path. */
	public static String copy(String seedFile, File to) throws IOException {
		// Creates any missing album folders. REPLACE_EXISTING lets a later install over the same
		// storage overwrite earlier copies.
		to.getParentFile().mkdirs();
		// The path is relative, so tests must run with the project root as the working directory.
		Files.copy(Paths.get("stubs/server/files", seedFile), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
		return to.getPath();
	}

	private void add(int bucket, String album, String seedFile) throws IOException {
		row(bucket, album, copy(seedFile, new File(Environment.getExternalStorageDirectory(),
				"DCIM/" + album + "/" + seedFile)));
	}

	private long row(int bucket, String album, String path) {
		ContentValues v = new ContentValues();
		// The title is the bare file name, for example seed-garden.png.
		v.put(MediaStore.MediaColumns.TITLE, new File(path).getName());
		v.put(MediaStore.MediaColumns.DATA, path);
		v.put(MediaStore.Images.Media.BUCKET_ID, bucket);
		v.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, album);
		// insert returns the new _id, or -1 on failure, and call appends that value to the
		// returned uri.
		return db.insert("images", null, v);
	}

	/** MediaStore.scanFile (a camera intent's file output): the file gets a row, the answer its uri. */
	@Override
	public Bundle call(String method, String arg, Bundle extras) {
		File file = new File(arg);
		Bundle out = new Bundle();
		// Scanned files are grouped by their folder. The bucket id is the hashCode of the parent
		// path and the album is the folder's name. For example, a file in DCIM/Camera lands in
		// album Camera but under a different bucket id from the seeded 1.
		out.putParcelable(Intent.EXTRA_STREAM, ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				row(file.getParent().hashCode(), file.getParentFile().getName(), arg)));
		return out;
	}

	@Override
	public boolean onCreate() {
		// A null path gives a database held only in memory, which ends with the provider.
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, title TEXT, _data TEXT, bucket_id INTEGER,"
				+ " bucket_display_name TEXT)");
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
		// The projection must be non-null because String.join reads it. The selection is wrapped
		// in parentheses and args bind its ? placeholders. No ORDER BY is added, so the order
		// argument has no effect on the result.
		return db.rawQuery("SELECT " + String.join(", ", projection) + " FROM images"
				+ (selection == null ? "" : " WHERE (" + selection + ")"), args);
	}

	@Override
	public String getType(Uri uri) {
		// Reports every uri as PNG, the format of the seeded files.
		return "image/png";
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// Only rows added through install and call exist, so a test that reaches insert, delete or
		// update fails at once.
		throw new UnsupportedOperationException();
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		throw new UnsupportedOperationException();
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		throw new UnsupportedOperationException();
	}
}
