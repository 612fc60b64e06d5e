/*
 * File-system helpers for listing a directory's entries by extension, moving, copying, extracting
 * a zip archive and deleting a file or a whole directory tree. getFileList is an instance method
 * that keeps its working data in fields, while the other methods are static and keep no state.
 * Caught failures are wrapped in ApplicationException with the original exception text, except
 * that moveFile and copyFile log and return quietly when the source is missing.
 */
package com.torrenix.fileutils;

import com.torrenix.exceptionutil.ApplicationException;
import com.torrenix.logutil.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.FileVisitOption;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.StandardCopyOption;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class FileUtil {
    
    /**
     * Working state for getFileList, replaced on each call; the returned list is this same field
     * object.
     */
    List<File> outputFiles;
    File directory;
    File[] files;

    // Method to get list of files in a directory
    public List<File> getFileList(String directoryPath, String extension) throws ApplicationException {
        try{

            outputFiles = new ArrayList<>();
            directory = new File(directoryPath);

            // Check if the directory exists
            files = directory.listFiles();
            // listFiles returns null when the path is missing, is not a directory or cannot be
            // read, which yields an empty list instead of an error.
            if (files != null) {                
                for(File file : files){
                    // An empty extension keeps every entry, subdirectories included; otherwise
                    // only regular files whose name ends with it, so ".txt" matches report.txt
                    // while "txt" also matches reporttxt.
                    if(extension.isEmpty()){
                        outputFiles.add(file);
                    }else if(file.isFile() && file.getName().endsWith(extension)) {
                        outputFiles.add(file);
                    }
                }
            }

            return outputFiles;
        } catch (Exception e){
            throw new ApplicationException("Unable to fetch the File list due to " + e);
        }
    }

    public static void moveFile(String sourcePath, String destinationPath) throws ApplicationException {
        try {

            Path source = new File (sourcePath).toPath();
            Path destination = new File (destinationPath).toPath();
            // A missing source is logged and returned from without an exception, so callers cannot
            // tell it from success.
            if(!Files.exists(source)) {
                Log.error("Source file - "+source+" does not exist");
            	System.err.println("Source file - "+source+" does not exist");
            	return;
            }

            Files.move(source, destination, StandardCopyOption.REPLACE_EXISTING);
            Log.info("File moved to: "+destination+" from source - "+source);
            System.out.println("File moved to: " + destination + " from source - "+source);
        } catch (Exception e) {
            Log.error("Unable to Move the File due to " + e);
            throw new ApplicationException("Unable to Move the File due to "+e);
        }        
    }

    public static void copyFile(String sourcePath, String destinationPath) throws ApplicationException {
        try {
            Path source = new File (sourcePath).toPath();
            Path destination = new File (destinationPath).toPath();            
            
            if(!Files.exists(source)) {
                Log.error("Source file - " + source + " does not exist");
            	System.err.println("Source file - "+source+" does not exist");
            	return;
            }

            // Unlike moveFile, destinationPath is treated as a directory: copying a/x.txt with
            // destination b writes b/x.txt, replacing any existing file there.
            Files.copy(source, destination.resolve(source.getFileName()), StandardCopyOption.REPLACE_EXISTING);
            Log.info("File copied to: "+destination+" from source - "+source);
            System.out.println("File copied to: "+destination+" from source - "+source);
        } catch (Exception e) {
            Log.error("Unable to Copy the file due to - "+e);
            throw new ApplicationException("Unable to Copy the file due to - "+e);
        }        
    }

    public static void unzip(String zipFilePath, String destDir) throws ApplicationException {
        try {
            File dir = new File(destDir);
            // create output directory if it doesn't exist

            if(!dir.exists()) dir.mkdirs();

            FileInputStream fis;

            //buffer for read and write data to file

            byte[] buffer = new byte[1024];
            fis = new FileInputStream(zipFilePath);
            ZipInputStream zis = new ZipInputStream(fis);
            ZipEntry ze = zis.getNextEntry();
            while(ze != null){
                String fileName = ze.getName();
                File newFile = new File(destDir + File.separator + fileName);

                // reject entries that would land outside the output directory
                if (!newFile.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator)) {
                    // Canonical paths resolve ".." segments, so an entry named ../x.txt extracted
                    // into out lands beside out and fails the prefix check; the appended separator
                    // also stops a sibling such as out2 from passing.
                    throw new IOException("Zip entry is outside of the target directory: " + fileName);
                }

                // Directory entries only create folders; file entries create their parent folders
                // too, because an archive need not list a directory before its files.
                if (ze.isDirectory()) {
                    newFile.mkdirs();
                } else {
                    //create directories for sub directories in zip

                    new File(newFile.getParent()).mkdirs();
                    FileOutputStream fos = new FileOutputStream(newFile);
                    int len;
                    // read returns bytes of the current entry only, up to 1024 at a time, and -1
                    // at the entry's end, which ends this loop.
                    while ((len = zis.read(buffer)) > 0) {
                        fos.write(buffer, 0, len);
                    }
                    fos.close();
                }
                //close this ZipEntry
                zis.closeEntry();
                ze = zis.getNextEntry();
            }
            Log.info("Zip file is extracted to - "+destDir);
            //close last ZipEntry

            zis.closeEntry();
            // A failure part-way through leaves the files already extracted in place.
            zis.close();
            fis.close();
        } catch(Exception e) {
            throw new ApplicationException("Unable to Unzip the File due to - "+e);
        }        
    }

    public static void deleteFile(String strPath) throws ApplicationException{
        try {
            Path path = Path.of(strPath);
            // Walks depth-first to unlimited depth, without following symbolic links.
            if(Files.isDirectory(path)){
                Files.walkFileTree(path, EnumSet.noneOf(FileVisitOption.class), Integer.MAX_VALUE, new SimpleFileVisitor<Path>(){
                    @Override
                    public FileVisitResult visitFile(Path file, BasicFileAttributes attrs) throws IOException {
                        // Files are deleted as they are visited, so each directory is already
                        // empty when postVisitDirectory deletes it; Files.delete rejects a
                        // non-empty directory, so this order matters.
                        Files.delete(file);
                        Log.info("File - "+file+" has been deleted");
                        return FileVisitResult.CONTINUE;
                    }

                    @Override
                    public FileVisitResult postVisitDirectory(Path dir, IOException exc) throws IOException {
                        Files.delete(dir);
                        Log.info("File - "+dir+" has been deleted");
                        return FileVisitResult.CONTINUE;
                    }
                });
            } else {
                // A path that does not exist makes Files.delete throw NoSuchFileException,
                // reported as an ApplicationException.
                Files.delete(path);
                Log.info("File - "+ path +" has been deleted");
            }
        }catch  (Exception e) {
            throw new ApplicationException("Unable to delete the file - "+strPath+" due to - "+e);
        }
    }
}
