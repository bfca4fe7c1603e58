// Replacement (stubs/) for the displaying-bitmaps sample's AsyncTask: Android's own AsyncTask.
package com.google.displayBitmap;

public abstract class AsyncTask<Params, Progress, Result> extends android.os.AsyncTask<Params, Progress, Result> {
}
