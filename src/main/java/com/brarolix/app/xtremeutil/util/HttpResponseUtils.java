package com.brarolix.app.xtremeutil.util;

import android.graphics.drawable.Drawable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Comparator;

/**
 * This class contains methods to process HTTP responses
 */
public class HttpResponseUtils {

    /**
     * Helper class to compare strings in case-insensitive manner
     */
    static public class CaseInsensitiveComparator implements Comparator<String> {
        /**
         * Default constructor
         */
        public CaseInsensitiveComparator() {
        }

        /**
         * Throws NullPointerException if either string is null; strings equal ignoring case
         * compare as 0.
         */
        public int compare(String s1, String s2) {
            return s1.toLowerCase().compareTo(s2.toLowerCase());
        }
    }

    /**
     * Reads binary data and constructs drawable object
     *
     * @param is input stream to read data from
     * @return drawable constructed from binary data read from input
     *         stream
     */
    public static Drawable readImage(InputStream is) {

        // Both readers consume the stream to its end and never close it, so closing stays with the
        // caller.
        int length = 0, size = 0;
        Drawable drawable = null;

        try {
            byte[] byteBuf = new byte[256]; // intializing a byte buffer to
            // flush input stream
            ByteArrayOutputStream baos = new ByteArrayOutputStream();

            // The whole stream is held in memory before decoding, so image size is bounded only by
            // available heap.
            while (-1 != (length = is.read(byteBuf))) {
                baos.write(byteBuf, 0, length);
                size += length;// number of bytes read.
            }// End of while

            byte rawData[] = baos.toByteArray();
            ByteArrayInputStream bais = new ByteArrayInputStream(rawData);
            drawable = Drawable.createFromStream(bais, "Image");
        } catch (java.io.IOException ioe) {
            // A read failure returns null instead of throwing.
            return drawable;
        }

        return drawable;

    }

    /**
     * Reads textual data and constructs result string
     *
     * @param is input stream to read data from
     * @return String constructed from textual data read from input stream
     */
    public static String readData(InputStream is) throws java.io.IOException {

        int length = 0;
        byte[] byteBuf = new byte[256];

        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        // Read errors reach the caller; the whole body is decoded as UTF-8 once it is read.
        while (-1 != (length = is.read(byteBuf))) {
            // if we have not come till end of file
            baos.write(byteBuf, 0, length);
        }

        return baos.toString("UTF-8");

    }
}
