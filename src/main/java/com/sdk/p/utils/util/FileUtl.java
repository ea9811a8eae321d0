package com.sdk.p.utils.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtl {

    /**
     * Creates the folder and an empty file in it where they are missing.
     */
    public static void createFile(String dir, String name) throws IOException {
        File folder = new File(dir);
        // isDirectory rather than exists, so a plain file already sitting at dir makes mkdirs fail
        // and the call throw.
        if (!folder.isDirectory() && !folder.mkdirs()) {
            throw new IOException("can not create " + dir);
        }
        File file = new File(folder, name);
        // An existing file is left untouched, contents included; a false createNewFile here means
        // it could not be made.
        if (!file.exists() && !file.createNewFile()) {
            throw new IOException("can not create " + file);
        }
    }

    /**
     * Writes the whole stream to path, replacing what was there, and closes the stream.
     */
    public static void inputstreamToFile(InputStream in, String path) throws IOException {
        // Opening the file truncates it before a single byte is read.
        OutputStream out = new FileOutputStream(path);
        try {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } finally {
            out.close();
            in.close();
        }
    }

    public static boolean checkFileExist(String dir, String name) {
        return new File(dir, name).exists();
    }
}
