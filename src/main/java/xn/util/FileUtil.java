package xn.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

public class FileUtil {
	/**
	 * Creates the folder and its missing parents.
	 */
	static public void makesureDirExist(String path) {
		File dir = new File(path);
		if (!dir.exists()) {
			dir.mkdirs();
		}
	}

	static public void writeUTF8ToRandomAccessFile(String path, String content) {
		try {
			writeToRandomAccessFile(path, content.getBytes("UTF-8"));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Replaces the file's content with the given bytes. Failures are only logged.
	 */
	static public void writeToRandomAccessFile(String path, byte[] data) {
		RandomAccessFile raf = null;
		try {
			File f = new File(path);
			makesureDirExist(f.getParent());
			raf = new RandomAccessFile(f, "rw");
			raf.setLength(0);
			raf.write(data);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				raf.close();
			} catch (Exception ignore) {
			}
		}
	}

	/**
	 * Returns the whole file decoded with the charset, or null if it cannot be read.
	 */
	static public String readFileForString(File file, String charset) {
		String ret = null;
		InputStream in = null;
		try {
			in = new FileInputStream(file);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			ret = new String(out.toByteArray(), charset);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				in.close();
			} catch (Exception ignore) {
			}
		}
		return ret;
	}
}
