/*
 * Copies an input stream into a file at the given path. It returns the file on success and null
 * when the stream is null or any I/O step fails. Both streams are closed in nested finally blocks
 * before a result is returned.
 */
package com.example.electricity.download;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class FileUtil {
    private FileUtil() {}
    public static File writeFile(String path, InputStream inputStream) {
        if (inputStream == null){
            return null;
        }
        //创建一个文件对象，用来存放下载的文件
        File file = new File(path);
        FileOutputStream fileOutputStream = null;
        try {
            try {
                //创建文件字节流
                fileOutputStream = new FileOutputStream(file);
                try {
                    //文件流转化为字节数组

                    byte[] bytes = new byte[1024];
                    // Reads in 1024-byte chunks: read returns -1 at end of stream, and len may be
                    // smaller than the buffer, so only len bytes are written each time.
                    int len = 0;
                    while ((len = inputStream.read(bytes)) != -1) { //从文件流中读取字节直到末尾，并写入到创建的文件中
                        fileOutputStream.write(bytes, 0, len);
                    }
                    //脏数据清空
                    fileOutputStream.flush();
                } finally {
                    // The input stream is closed here even when the copy throws, so callers must
                    // not reuse it after this call.
                    if (inputStream != null) {
                        inputStream.close();
                    }
                }
            } finally {
               // Runs after the input is closed; if opening the output failed, the reference is
               // still null and nothing is closed.
               if (fileOutputStream != null) fileOutputStream.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // A path whose parent directory does not exist ends here, because FileOutputStream
            // does not create directories.
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            // A read, write, flush or close failure also returns null, and the file at path may
            // already hold part of the data.
            return null;
        }
        return file;
    }
}
