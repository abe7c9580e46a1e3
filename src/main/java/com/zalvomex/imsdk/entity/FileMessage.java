/*
 * Message subtype describing a file by remote URL, local path, size, name, thumbnail text and
 * duration. Every setter returns this typed as FileMessage, so inherited and own setters chain
 * freely, and toString joins the base fields with these.
 */
package com.zalvomex.imsdk.entity;

import java.io.Serializable;

public class FileMessage extends Message<FileMessage> implements Serializable {
	private static final long serialVersionUID = -1480037349666488042L;

	private String fileURL;
	private String filePath;
	/**
	 * Defaults to 0 until set, and no range is checked.
	 */
	private long fileSize;
	/**
	 * (收/发)文件名
	 * */
	private String fileName;
	/*
	* 缩略图数据字符串
	* */
	private String thumbnail;
	/**
	 * Defaults to 0 when never set; the unit is not fixed here.
	 */
	private int duration;

	public FileMessage setFileURL(String fileurl) {
		this.fileURL = fileurl;
		return this;
	}

	public String getFileURL() {
		return fileURL;
	}

	public FileMessage setFilePath(String filepath) {
		this.filePath = filepath;
		return this;
	}

	public String getFilePath() {
		return filePath;
	}

	public FileMessage setFileSize(long filesize) {
		this.fileSize = filesize;
		return this;
	}

	public long getFileSize() {
		return fileSize;
	}

	public FileMessage setFileName(String filename) {
		this.fileName = filename;
		return this;
	}

	public String getFileName() {
		return fileName;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public FileMessage setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
		return this;
	}

	public int getDuration() {
		return duration;
	}

	public FileMessage setDuration(int duration) {
		this.duration = duration;
		return this;
	}

	@Override
	public String toString() {
		// Output reads Message{...}FileMessage{...} with no separator between the two parts.
		return super.toString() + "FileMessage{" +
				"fileURL='" + fileURL + '\'' +
				", filePath='" + filePath + '\'' +
				", fileSize=" + fileSize +
				", fileName='" + fileName + '\'' +
				", thumbnail='" + thumbnail + '\'' +
				", duration=" + duration +
				'}';
	}
}
