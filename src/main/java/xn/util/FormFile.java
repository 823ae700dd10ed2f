/*
 * Holds one file part of a multipart upload: field name, file name, content type and bytes, all
 * set by the constructor and only read afterwards.
 */
package xn.util;

/**
 * One file part of a multipart upload (WebClient.postFile).
 */
public class FormFile {
	/** 表单字段名 */
	private String formname;
	/** 文件名 */
	private String filename;
	/** 内容类型 */
	private String contentType;
	/** 文件数据 */
	private byte[] data;

	public FormFile(String formname, String filename, String contentType, byte[] data) {
		this.formname = formname;
		this.filename = filename;
		this.contentType = contentType;
		this.data = data;
	}

	public String getFormname() {
		return formname;
	}

	public String getFilename() {
		return filename;
	}

	public String getContentType() {
		return contentType;
	}

	/**
	 * Hands out the stored array itself, not a copy.
	 */
	public byte[] getData() {
		return data;
	}
}
