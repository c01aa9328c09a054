package com.sollefen.security.antivirus.helper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import com.sollefen.security.antivirus.util.JunkFileChecker;

import org.apache.commons.io.DirectoryWalker;
import org.apache.commons.io.DirectoryWalker.CancelException;

/**
 * Collects junk files, checks for cancellation on each file, and updates the shared progress.
 */
public class FileWalker extends DirectoryWalker<File> {
    final FileScanTask task;

    public FileWalker(FileScanTask task) {
        this.task = task;
    }

    public List<File> collectFiles(File startDirectory) {
        List<File> results = new ArrayList<>();
        try {
            // A cancel is handled by handleCancelled, so walk returns normally with the partial
            // results.
            walk(startDirectory, results);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return results;//returns files if no files then empty list
    }

    /**
     * Empty override, so a cancel is not rethrown and the files found so far are kept.
     */
    @Override
    protected void handleCancelled(File startDirectory, Collection<File> results, CancelException cancel) {

    }

    @Override
    protected void handleFile(File file, int depth, Collection<File> results)
            throws CancelException {//called on each file reached during the walking iteration (scanning)
        if (task.isCancelled()) {
            // Stops the walk on the first file after the task is cancelled.
            throw new CancelException(file, depth);
        } else {
            if (JunkFileChecker.isJunkFile(FileScanManager.context, file)) {
                //this is where we assign what file to check if it is junk and if it should be listed or not
                results.add(file);
                task.manager.progress.matchCount++;
            }
            try {
                // Adds 10 ms per file; 10,000 files add at least 100 s.
                Thread.sleep(10);//sleeps for 10ms between each file scan
            } catch (InterruptedException ign) {/*IGNORE*/}
            task.manager.progress.scannedCount++;
            task.manager.progress.currentPath = file.toString();
            // Progress is posted for every file, not only for matches.
            task.postProgress(task.manager.progress);//progress object passed here
        }
    }
}
