/*
 * Downloads one URL to a local file and reports each stage to an optional Handler as
 * MSG_DOWNLOADER messages, with a REPORT_ code in arg1 and a value in arg2. run drives doDownload,
 * which gets the size with a HEAD request and reports it. It then streams the body into the file
 * in 16 KB chunks, using a Range request to resume when the file already holds data.
 * mDownloadedSize counts bytes across the resume and the stream, and mHttpGet lets the read loop
 * abort the request when the thread is interrupted.
 */
package com.solvalor.bi;

import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.impl.client.DefaultHttpClient;

public class Downloader implements Runnable
{
    /**
     * 16384 bytes; mFileIOBuffer is allocated once at this size and reused for every read.
     */
    private static final int CHUNK_SIZE = 0x4000;
    public static final int MSG_DOWNLOADER = 0x7f;

    public static final int REPORT_TOTALSIZE = 1;
    public static final int REPORT_PROGRESS = 2;
    public static final int REPORT_SUCCESS = 3;
    public static final int REPORT_FAILURE = 4;

    public static final int STATUS_DONE = 1;
    public static final int STATUS_RUN = 2;

	private byte[] mFileIOBuffer = new byte[CHUNK_SIZE];
    private DefaultHttpClient mHttpClient;
    private HttpGet mHttpGet;

    private long mDownloadedSize = 0;       // so far
    private long mTotalSize = 0;            // total bytes need be download
    private String mUrl = null;             // download url
    private String mDestPath = null;        // save to where?

    private Handler mHandler = null;        // report handler

    private int mStatus = 0;                // download state

	/**
	 * Only stores the settings and marks the status as running; nothing is transferred until run
	 * is called, normally on a new Thread.
	 */
	public Downloader(String url, String dest, Handler handler) {
		mDownloadedSize = 0;
    	mTotalSize = 0;
		mUrl = url;
		mDestPath = dest; 
		mHandler = handler;
		mStatus = STATUS_RUN;
		
        mHttpClient = new DefaultHttpClient();
	}

    /**
     * Only IOExceptions become a REPORT_FAILURE message, and success is reported only after
     * doDownload returns normally.
     */
    @Override
    public void run() {
        try {
            doDownload();
            reportSuccess();
        } catch (IOException e) {
        	reportFailure();
            e.printStackTrace();
        }
    }

    private void doDownload() throws IOException {
        try {
            download();
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * The size is cast to int for the message, so it arrives as -1 when the server sends no
     * Content-Length.
     */
    private void download() throws IOException {
    	mUrl = normalizeUrl(mUrl);
    	mTotalSize = getTotalSize(mUrl);
    	reportSize((int) mTotalSize);
    	downloadFile(mUrl, mDestPath);
    }

    private void downloadFile(String url, String destpath)
            throws IOException {

    	boolean append = false;

        // If file already exists, resume after its current length
        File destinationFile = new File(destpath);
        long size = 0L;

        // Existing bytes count toward progress from the start: with 1000 bytes already on disk,
        // mDownloadedSize begins at 1000 and only the rest is requested.
        if (destinationFile.exists() && destinationFile.isFile()) {
            // Local file already exist
            size = destinationFile.length();
            mDownloadedSize += size;
            append = true;
        }

        FileOutputStream fos = null;

        boolean openingNewFile = true;
        try {
            if (openingNewFile) {
            	fos = openOutput(destpath, append);
            }
            downloadPart(url, fos, size, mTotalSize);
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ex) {
                    // Ignore this
                }
            }
        }
    }

    private void downloadPart(String src, FileOutputStream os,
    		long startOffset, long expectedLegnth) throws IOException {
        // A length of 0 or -1 means unknown; the offset is then only checked for being
        // non-negative, and the received byte count is not compared.
        final boolean isKnownLength = (expectedLegnth > 0);
        if (startOffset < 0) {
            throw new IllegalArgumentException("Negative startOffset:" + startOffset);
        }
        if (isKnownLength && startOffset > expectedLegnth) {
            throw new IllegalArgumentException("startOffset > expectedLength" + startOffset + " " + expectedLegnth);
        }

        InputStream is = getInputStream(src, startOffset, expectedLegnth);
        try {
            long transfered = downloadStream(is, os);
            if (isKnownLength) {
                // e.g. a total of 5000 with 1000 already on disk must deliver exactly 4000 new
                // bytes.
                final long expected = expectedLegnth - startOffset;
                if (expected != transfered) {
                    throw new IOException("Incorrect number of bytes received from server");
                }
            }
        } finally {
            is.close();
            mHttpGet = null;
        }
    }

    /**
     * Copies until end of stream, adding each chunk to the returned local count and to the shared
     * mDownloadedSize, and reports progress after every chunk. Thread.interrupted clears the
     * interrupt flag as it checks it. On interrupt the request is aborted and an IOException lets
     * run report failure.
     */
    private long downloadStream(InputStream is, FileOutputStream os) throws IOException {
        long transfered = 0L;
        while (!Thread.interrupted()) {
            int len1 = is.read(mFileIOBuffer);
            if (len1 < 0) {
                return transfered;
            }
            transfered += len1;
            os.write(mFileIOBuffer, 0, len1);
            mDownloadedSize += len1;
            reportProgress((int) mDownloadedSize);
        }
        mHttpGet.abort();
        throw new IOException("Thread interrupted");
    }

    private InputStream getInputStream(String url, long startOffset, long expectedLenght)
            throws IOException {
        mHttpGet = new HttpGet(url);
        long skip = 0L;
        int expectedStatusCode = HttpStatus.SC_OK;
        // A resume with startOffset 1000 and length 5000 sends "bytes=1000-4999" and then expects
        // 206; with an unknown length the range stays open as "bytes=1000-".
        if (startOffset > 0L) {
            String range = "bytes=" + startOffset + "-";
            if (expectedLenght > 0L) {
                range += (expectedLenght - 1);
            }
            mHttpGet.addHeader("Range", range);
            expectedStatusCode = HttpStatus.SC_PARTIAL_CONTENT;
        }
        HttpResponse response = mHttpClient.execute(mHttpGet);
        int statusCode = response.getStatusLine().getStatusCode();
        if (statusCode != expectedStatusCode) {
            // A server that ignores Range answers 200 with the whole body, so the first
            // startOffset bytes are skipped to line the stream up with the end of the file.
            if (statusCode == HttpStatus.SC_OK
                    && expectedStatusCode == HttpStatus.SC_PARTIAL_CONTENT) {
                skip = startOffset;
            } else {
                throw new IOException("Unexpected Http status code " + statusCode
                        + " expected " + expectedStatusCode);
            }
        }
        HttpEntity entity = response.getEntity();
        InputStream is = entity.getContent();
        if (skip > 0) {
            is.skip(skip);
        }
        return is;
    }

    public void setStatus(int status) {
    	mStatus = status;
    }

    private String normalizeUrl(String url) throws MalformedURLException {
        return new URL(url).toString();
    }

    /**
     * Only a 200 reply is accepted; a missing Content-Length header yields -1, which the callers
     * treat as an unknown length.
     */
    private long getTotalSize(String url) throws IOException {
        url = normalizeUrl(url);
        HttpHead httpHead = new HttpHead(url);
        HttpResponse response = mHttpClient.execute(httpHead);
        if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
            throw new IOException("Unexpected Http status code "
                    + response.getStatusLine().getStatusCode());
        }
        Header[] clHeaders = response.getHeaders("Content-Length");
        long size = -1;
        if (clHeaders.length > 0) {
            Header cl = clHeaders[0];
            size = Long.parseLong(cl.getValue());
        }
        return size;
    }

    /**
     * Creates missing parent directories and throws IOException if they still do not exist; append
     * decides whether bytes already in the file are kept.
     */
    private FileOutputStream openOutput(String dest, boolean append) throws IOException {
        File destinationFile = new File(dest);
        File parent = destinationFile.getParentFile();
        if (!parent.exists()) {
            parent.mkdirs();
        }
        if (!parent.exists()) {
            throw new IOException("Could not create directory " + parent.toString());
        }
        return new FileOutputStream(destinationFile, append);
    }

    /**
     * Each report is silently dropped when no Handler was given.
     */
    private void reportSize(int size) {
        if (mHandler != null) {
            mHandler.sendMessage(Message.obtain(mHandler, MSG_DOWNLOADER, REPORT_TOTALSIZE, size));
        }
    }

    private void reportProgress(int progress) {
        if (mHandler != null) {
            mHandler.sendMessage(Message.obtain(mHandler, MSG_DOWNLOADER, REPORT_PROGRESS, progress));
        }
    }

    private void reportFailure() {
        if (mHandler != null) {
            mHandler.sendMessage(Message.obtain(mHandler, MSG_DOWNLOADER, REPORT_FAILURE, 0));
        }
    }

    private void reportSuccess() {
        if (mHandler != null) {
            mHandler.sendMessage(Message.obtain(mHandler, MSG_DOWNLOADER, REPORT_SUCCESS, 0));
        }
    }

}
