/*
 * Hashes a file's contents with MD5 in 8 KB chunks, and deletes a directory tree depth first.
 */
package com.du.gamesearch.tools;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class FileUtils {

    /**
     * The file's MD5 as lower-case hex, or null when it cannot be read.
     */
    public static String getMd5(String path) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            InputStream in = new FileInputStream(path);
            try {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) > 0) {
                    digest.update(buffer, 0, len);
                }
            } finally {
                in.close();
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                // Masking with 0xff makes the byte 0..255, so %02x gives two hex digits: -1
                // becomes ff and 10 becomes 0a; the 16-byte digest yields 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (IOException e) {
            return null;
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }

    /**
     * Deletes the directory and everything under it.
     */
    public static void deleteDirectory(File dir) {
        // listFiles gives null for a plain file, which ends the recursion, and the delete below
        // then removes the file itself.
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDirectory(child);
            }
        }
        // Children go first because a directory is deleted only once it is empty.
        dir.delete();
    }
}
