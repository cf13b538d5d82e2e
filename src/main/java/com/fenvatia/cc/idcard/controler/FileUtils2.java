/*
 * Static helpers around java.io.File: existence and directory checks, creating directories and
 * files, reading sizes, deleting, copying, reading a whole file as bytes or as GBK text, and
 * building random image names. Each method creates a fresh File from its argument. Most methods
 * report failure through false, -1 or null. readBytes and readText instead declare IOException.
 */
package com.fenvatia.cc.idcard.controler;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.UUID;

/**
 * SD卡文件操作简单封装
 */
public class FileUtils2 {

	@Override
	public void finalize() {
	}

	/**
	 * 判断文件是否存在
	 * @param path 文件路径
	 */
	public static boolean exists2(String path) {
		// Only this method guards against a null path. The others pass the path straight to new
		// File, which throws NullPointerException on null.
		if(path == null)
			return false;
		
		File file = new File(path);
		return file.exists();
	}

	/**
	 * 判断是否目录
	 * @param path 文件路径
	 */
	public static boolean isDirectory3(String path) {
		File file = new File(path);
		return file.isDirectory();
	}

	/**
	 * 创建SD卡目录
	 * @param directory 文件路径
	 */
	public static boolean makeDirectory(String directory) {
		File file = new File(directory);
		// mkdir creates only the last path element, so the parent must already exist. Any existing
		// path, even a regular file, returns true.
		if (!file.exists())
			return file.mkdir();
		return true;
	}

	/**
	 * 创建SD卡文件
	 * @param path 文件路径
	 */
	public static boolean createFile(String path) {
		boolean is_created = true;
		File file = new File(path);

		// A file that already exists counts as success. An IOException from createNewFile leaves
		// false.
		if (!file.exists()) {
			is_created = false;
			try {
				is_created = file.createNewFile();
			} catch (IOException e) {
			}
		}
		return is_created;
	}

	/**
	 * 创建SD卡文件,并返回文件大小，-1创建失败
	 * @param path 文件路径
	 */
	public static int createFileGetSize(String path) {
		int file_szie = -1;
		File file = new File(path);

		// Returns 0 for a newly created file, the current length for an existing one, and -1 when
		// creation fails or throws.
		if (!file.exists()) {
			try {
				if (file.createNewFile()) {
					file_szie = 0;
				}
			} catch (IOException e) {
			}
		} else {
			file_szie = (int) file.length();
		}
		return file_szie;
	}

	/**
	 * 获取SD卡文件大小,文件不存在为-1
	 * @param path 文件路径
	 */
	public static int getFileSize(String path){
		int file_size = -1;
		File file = new File(path);
		if (file.exists()) {
			file_size = (int) file.length();
		}
		return file_size;
	}
	/**
	 * 删除SD卡文件
	 * @param path 文件路径
	 */
	public static boolean deleteFile(String path) {
		// A path that does not exist counts as deleted and returns true.
		boolean is_delete = true;
		File file = new File(path);
		if (file.exists()) {
			is_delete = file.delete();
		}
		return is_delete;
	}

	/**
	 * 复制文件到目标文件（参数1源文件，参数2目标文件）
	 */
	public static boolean copyFile(String srcfname, String destoutput) {
		try {
			File scrfile = new File(srcfname);
			File curfile = new File(destoutput);
			FileInputStream fi = new FileInputStream(scrfile);
			FileOutputStream fo = new FileOutputStream(curfile);
			// Copies in 1 KB chunks until read returns -1. Any IOException, including a missing
			// source, gives false.
			byte[] buf = new byte[1024];
			int len = 0;
			while (true) {
				len = fi.read(buf);
				if (len == -1)
					break;
				fo.write(buf, 0, len);
			}
			fi.close();
			fo.close();
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * generate pic name
	 */
	public static String generateImageName() {
		String uuid = UUID.randomUUID().toString();
		// A random UUID string has 36 chars including 4 hyphens, so the name is 32 hex chars plus
		// ".jpg".
		String name = uuid.replaceAll("-", "") + ".jpg";
		return name;
	}


	/**
	 * 根据路径 将某个文件以字节读取 至内存中
	 *
	 * @param filePath
	 *            完整的文件的路径
	 * @return 读取失败时返回空
	 */
	public static byte[] readBytes(String filePath) throws IOException {
		return readBytes(new File(filePath));
	}

	/**
	 * 将某个文件以字节读取 至内存中
	 *
	 * @param file
	 *            要读取的文件
	 * @return 读取失败时返回空
	 */
	public static byte[] readBytes(File file) throws IOException {
		long length = file.length();
		// Opening a missing file throws FileNotFoundException to the caller. Only failures after
		// opening become null.
		InputStream in = new FileInputStream(file);
		if (length > Integer.MAX_VALUE) {
			// 太大
			in.close();
			throw new IOException("File is to large " + file.getName());
		}

		byte bytes[] = new byte[(int) length];
		int offset;
		int numRead=0;
		try {
			offset = 0;
			// read may return fewer bytes than requested, so offset advances until the buffer is
			// full or read returns -1.
			while (offset < bytes.length
					&& (numRead = in.read(bytes, offset, bytes.length - offset)) >= 0) {
				offset = offset + numRead;
			}

			// A short read, for example from a file that shrank after length() was taken, throws
			// here. The catch below turns it into null.
			if (offset < bytes.length) {
				throw new IOException("Could not completely read file "
						+ file.getName());
			}
		} catch (Exception ex) {
			bytes = null;
		} finally {
			in.close();
		}
		return bytes;
	}

	/**
	 * 以 GBK 编码读取文本
	 */
	public static String readText(File file) throws IOException {
		InputStream in = new FileInputStream(file);
		long length = file.length();
		if (length > Integer.MAX_VALUE) {
			// 太大
			throw new IOException("File is to large " + file.getName());
		}

		StringBuffer text_content = new StringBuffer();
		// Each line is appended with "\n". CRLF endings therefore become "\n", and a last line
		// without a line ending gains one.
		BufferedReader reader = new BufferedReader(new InputStreamReader(in,"GBK"));
		while (true) {
			String temp_content = reader.readLine();
			if (temp_content == null) {
				break;
			}
			text_content.append(temp_content).append("\n");
		}
		String content = text_content.toString();
		in.close();
		return content;
	}


	/**
	 * 根据文件全路径 获取文件名
	 */
	public static String getFileName(String strPath) {
		// A separator is required past index 0. "dir/a.jpg" gives "a.jpg", while "a.jpg" and
		// "/a.jpg" give null and "dir/" gives "".
		if (strPath != null ? strPath.lastIndexOf("/") > 0 : false) {
			return strPath.substring(strPath.lastIndexOf("/") + 1);
		}
		return null;
	}
}
