/*
 * Writes a single file or a directory tree into a new zip archive. zip opens the output stream and
 * hands each top-level item to addToZip. addToZip recurses into directories, extending the entry
 * path by each directory name, and copies each file's bytes into its own entry.
 */
package com.draleto.fanli.app.util.zip;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 *  压缩文件
 *
 */
public class ZipUtils {

    /**
     * A single file becomes one entry named after the file. For a directory only its contents are
     * added, so src/a/b.txt is stored as "a/b.txt". IOExceptions are thrown to the caller. Empty
     * directories give no entries.
     */
    public static void zip(String src,String dest)throws IOException{
        File dest_file = new File(dest);	//目标文件zip
        File src_dir = new File(src);		//源目录
        ZipOutputStream zos = null;
        try{
            // The destination is created or truncated before the source is checked; a missing
            // source is neither a file nor listable, so an empty archive results.
            zos = new ZipOutputStream(new FileOutputStream(dest_file));
            if(src_dir.isFile())
            {//如果要压缩的是单个文件
                addToZip(zos, src_dir,"");
            }
            else
            {//如果要压缩的是一个目录
                // listFiles returns entries in no guaranteed order, so the order of entries inside
                // the archive can vary between runs.
                File[] file_arrays = src_dir.listFiles();
                if(file_arrays!=null)
                    for(int i = 0;i<file_arrays.length;i++)
                        addToZip(zos, file_arrays[i],"");
            }
        }
        finally{
            if(zos!=null)
            {
                // Closing writes the archive's central directory; without this step the zip cannot
                // be read.
                zos.close();
            }
        }
    }

    private static void addToZip(ZipOutputStream zos,File file,String parent_path)throws IOException{
        FileInputStream fis = null;
        try{
            if(file.isDirectory())
            {
                File[] file_arrays = file.listFiles();
                if(file_arrays!=null)
                    for(int i = 0;i<file_arrays.length;i++)
                        addToZip(zos, file_arrays[i],parent_path+file.getName() + "/");
            }
            else
            {
                byte[] buffer = new byte[4096];
                fis = new FileInputStream(file);
                zos.putNextEntry(new ZipEntry(parent_path + file.getName()));
                int len = 0;
                while((len = fis.read(buffer))!=-1)
                {
                    zos.write(buffer,0,len);
                }
                zos.closeEntry();
            }

        }finally{
            // A failure to close the input is only printed, so the archive goes on with the next
            // file.
            if(fis!=null){
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
