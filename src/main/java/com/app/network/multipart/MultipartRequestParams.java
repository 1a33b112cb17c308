/*
 * Collects plain text fields and file parts keyed by field name and turns them into a
 * multipart/form-data body with a random boundary. The constructors call init, which creates the
 * boundary and both maps. The put overloads send each value to either the text map or the file
 * map, and drop null keys or values. getBytes writes all text parts first, then all file parts,
 * then the closing delimiter. Callers need getBoundary for the request's Content-Type header.
 * Reusing a key replaces the earlier value, and HashMap iteration means parts do not follow
 * insertion order.
 */
package com.app.network.multipart;

import com.app.utils.LogManager;
import com.app.utils.kit.FileUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class MultipartRequestParams {

	/**
	 * Holds either a stream or a byte array, plus an optional name and type, and fills in
	 * whichever of the two labels is missing.
	 */
	private static class FileWrapper {
		private InputStream inputStream;
		private String fileName;
		private String fileType;
		private byte[] fileBytes;

		public FileWrapper(InputStream inputStream, String fileName, String fileType) {
			this.inputStream = inputStream;
			this.fileName = fileName;
			this.fileType = fileType;
		}

		public FileWrapper(byte[] fileBytes, String fileName, String fileType) {
			this.fileBytes = fileBytes;
			this.fileName = fileName;
			this.fileType = fileType;
		}

		/**
		 * A null name is derived from the type: "image/jpeg" gives "<millis>_temp.jpg",
		 * "image/png" gives "<millis>_temp.png", and anything else gives "nofilename". The
		 * timestamp is taken on each call, so two calls can return different names.
		 */
		public String getFileName() {
			return fileName != null ? fileName 
					: ("image/jpeg".equals(fileType) ? new Date().getTime()
							+ "_temp.jpg" : ("image/png".equals(fileType) ? new Date()
							.getTime() + "_temp.png" : "nofilename"));
		}

		/**
		 * A null type is guessed from getFileName's extension. For example, name "a.png" gives
		 * "image/png". If both are null, the name becomes "nofilename", so the type is
		 * "application/octet-stream".
		 */
		public String getFileType() {
			return fileType == null ? (getFileName().endsWith(".jpg") ? "image/jpeg"
					: (getFileName().endsWith(".png") ? "image/png"
							: "application/octet-stream")) : fileType;

		}
	}

	/**
	 * These are the characters allowed in the random part of the boundary.
	 */
	private static final char[] MULTIPART_CHARS = "-_1234567890abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ"
			.toCharArray();

	private String boundary = null;
	private Map<String, String> stringParams;
	private Map<String, FileWrapper> fileParams;
	/**
	 * This charset encodes text values and the file Content-Disposition lines. Other header lines
	 * use the platform default charset.
	 */
	private String paramsEncoding = "utf-8";

	public MultipartRequestParams() {
		init();
	}

	public MultipartRequestParams(String k, String v) {
		init();
		put(k, v);
	}

	private void init() {
		StringBuffer buf = new StringBuffer();
		buf.append("----");
		Random rand = new Random();
		// The boundary is "----" followed by 15 random characters, 19 characters in all.
		for (int i = 0; i < 15; i++) {
			buf.append(MULTIPART_CHARS[rand.nextInt(MULTIPART_CHARS.length)]);
		}
		boundary = buf.toString();
		stringParams = new HashMap<String, String>();
		fileParams = new HashMap<String, FileWrapper>();
	}

	public void put(String key, String value) {
		if (key != null && value != null)
			stringParams.put(key, value);
	}

	/**
	 * If the file is missing, the error is logged and no part is added.
	 */
	public void put(String key, File file) {
		try {
			put(key, new FileInputStream(file), file.getName());
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			LogManager.e("MultipartRequestParams file not found!!!");
		}
	}

	public void put(String key, File file, String fileType) {
		try {
			put(key, new FileInputStream(file), file.getName(), fileType);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			LogManager.e("MultipartRequestParams file not found!!!");
		}
	}

	/**
	 * Without a type or name, this part is sent as "nofilename" with "application/octet-stream".
	 */
	public void put(String key, byte[] bytes) {
		if (key != null && bytes != null) {
			put(key, bytes, null);
		}
	}

	public void put(String key, byte[] bytes, String fileType) {
		if (key != null && bytes != null) {
			put(key, bytes, fileType, null);
		}
	}

	public void put(String key, InputStream inputStream, String fileName) {
		put(key, inputStream, fileName, null);
	}

	public void put(String key, InputStream inputStream, String fileName, String fileType) {
		if (key != null && inputStream != null) {
			fileParams.put(key, new FileWrapper(inputStream, fileName, fileType));
		}
	}

	/**
	 * Note the argument order is (type, name) here, but (name, type) in the stream overload.
	 */
	public void put(String key, byte[] bytes, String fileType, String fileName) {
		if (key != null && bytes != null) {
			fileParams.put(key, new FileWrapper(bytes, fileName, fileType));
		}
	}

	public byte[] getBytes() throws Exception {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();

		// write string params
		if (stringParams != null && !stringParams.isEmpty()) {
			for (String k : stringParams.keySet()) {
				String v = stringParams.get(k);
				bos.write(("--" + boundary + "\r\n").getBytes());
				bos.write(("Content-Disposition: form-data; name=\"" + k + "\"\r\n").getBytes());
				bos.write("\r\n".getBytes());
				bos.write(v.getBytes(paramsEncoding));
				bos.write("\r\n".getBytes());
			}
		}

		if (fileParams != null && !fileParams.isEmpty()) {
			for (String k : fileParams.keySet()) {
				FileWrapper wrapper = fileParams.get(k);
				// If a wrapper holds a stream, the stream is used. Byte arrays are only the
				// fallback.
				if (wrapper.inputStream != null) {
					// write file flow to bos
					bos.write(("--" + boundary + "\r\n").getBytes());
					bos.write(("Content-Disposition: form-data; name=\"" + k + "\"; filename=\"" + wrapper.getFileName() + "\"\r\n").getBytes(paramsEncoding));
					bos.write(("Content-Type: " + wrapper.getFileType() + "\r\n").getBytes());
					bos.write("Content-Transfer-Encoding: binary\r\n".getBytes());
					bos.write("\r\n".getBytes());

					bos.write(FileUtils.readByteByInputStream(wrapper.inputStream));

					bos.write("\r\n".getBytes());
				} else if (wrapper.fileBytes != null) {
					bos.write(("--" + boundary + "\r\n").getBytes());
					bos.write(("Content-Disposition: form-data; name=\"" + k + "\"; filename=\"" + wrapper.getFileName() + "\"\r\n").getBytes(paramsEncoding));
					bos.write(("Content-Type: " + wrapper.getFileType() + "\r\n").getBytes());
					bos.write("Content-Transfer-Encoding: binary\r\n".getBytes());
					bos.write("\r\n".getBytes());
					bos.write(wrapper.fileBytes);
					bos.write("\r\n".getBytes());
				}
			}
		}

		// The closing delimiter is the boundary with a trailing "--".
		bos.write(("--" + boundary + "--\r\n").getBytes());
		bos.write("\r\n".getBytes());

		byte[] ret = bos.toByteArray();
		bos.close();
		return ret;
	}

	public Map<String, String> getStringParams() {
		return stringParams;
	}

	/**
	 * If this map is null, getBytes writes no text parts.
	 */
	public void setStringParams(Map<String, String> stringParams) {
		this.stringParams = stringParams;
	}

	public String getBoundary() {
		return boundary;
	}

	public void setParamsEncoding(String paramsEncoding) {
		this.paramsEncoding = paramsEncoding;
	}

}
