/*
 * Tests FileUtil on files made in a temporary folder: listing by name ending, moving, copying,
 * unzipping and deleting. Each test builds its own inputs. The zip helper stores each file entry's
 * own name as its content, so the text of an extracted file shows which entry it came from.
 */
package com.torrenix.fileutils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.torrenix.exceptionutil.ApplicationException;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileUtilTest {

    @TempDir
    Path dir;

    @Test
    void listsFilesWithTheEndingOrEveryEntry() throws Exception {
        Files.writeString(dir.resolve("a.csv"), "a");
        Files.writeString(dir.resolve("b.txt"), "b");
        // The name of this folder ends in .csv, yet the filtered list is expected to leave it out.
        Files.createDirectory(dir.resolve("c.csv"));

        List<File> csv = new FileUtil().getFileList(dir.toString(), ".csv");
        assertEquals(List.of(dir.resolve("a.csv").toFile()), csv);
        // An empty ending is expected to return all three entries, the folder included.
        assertEquals(3, new FileUtil().getFileList(dir.toString(), "").size());
    }

    @Test
    void movesReplacingTheDestination() throws Exception {
        Path source = Files.writeString(dir.resolve("new.txt"), "new");
        Path destination = Files.writeString(dir.resolve("old.txt"), "old");

        // The destination already exists and is expected to be overwritten by the source's
        // content.
        FileUtil.moveFile(source.toString(), destination.toString());
        assertFalse(Files.exists(source));
        assertEquals("new", Files.readString(destination));
    }

    @Test
    void moveOfMissingSourceMovesNothing() throws Exception {
        Path destination = Files.writeString(dir.resolve("old.txt"), "old");

        // A missing source is expected to raise nothing and to leave the destination unchanged.
        FileUtil.moveFile(dir.resolve("missing.txt").toString(), destination.toString());
        assertEquals("old", Files.readString(destination));
    }

    @Test
    void copiesIntoTheFolderUnderItsOwnName() throws Exception {
        Path source = Files.writeString(dir.resolve("report.txt"), "report");
        Path folder = Files.createDirectory(dir.resolve("out"));

        // The second argument is a folder, so the copy lands inside it under the source's file
        // name.
        FileUtil.copyFile(source.toString(), folder.toString());
        assertEquals("report", Files.readString(folder.resolve("report.txt")));
        assertTrue(Files.exists(source));
    }

    @Test
    void unzipsEntriesAndFolders() throws Exception {
        // The folder entry comes before the file stored inside it.
        Path zip = zip("docs/", "docs/readme.txt", "top.txt");
        Path out = dir.resolve("out");

        FileUtil.unzip(zip.toString(), out.toString());
        assertEquals("docs/readme.txt", Files.readString(out.resolve("docs/readme.txt")));
        assertEquals("top.txt", Files.readString(out.resolve("top.txt")));
    }

    @Test
    void unzipRefusesEntryOutsideTheFolder() throws Exception {
        // Resolved against dir/out, this name would land in dir itself, outside the target folder.
        Path zip = zip("../escaped.txt");

        assertThrows(ApplicationException.class, () -> FileUtil.unzip(zip.toString(), dir.resolve("out").toString()));
        // The refusal must come before anything is written.
        assertFalse(Files.exists(dir.resolve("escaped.txt")));
    }

    @Test
    void deletesAFileAndAFolderWithAllItHolds() throws Exception {
        Path file = Files.writeString(dir.resolve("single.txt"), "x");
        Path folder = Files.createDirectories(dir.resolve("folder/sub"));
        Files.writeString(folder.resolve("inner.txt"), "x");

        FileUtil.deleteFile(file.toString());
        // The folder holds a subfolder and a file, and one call removes all of it.
        FileUtil.deleteFile(dir.resolve("folder").toString());
        assertFalse(Files.exists(file));
        assertFalse(Files.exists(dir.resolve("folder")));
        // Deleting a path that no longer exists is expected to fail.
        assertThrows(ApplicationException.class, () -> FileUtil.deleteFile(file.toString()));
    }

    // Each entry holds its own name; a name ending in / is a folder
    private Path zip(String... names) throws Exception {
        Path zip = dir.resolve("test.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip.toFile()))) {
            for (String name : names) {
                out.putNextEntry(new ZipEntry(name));
                // Folder entries carry no data.
                if (!name.endsWith("/")) {
                    out.write(name.getBytes());
                }
                out.closeEntry();
            }
        }
        return zip;
    }
}
