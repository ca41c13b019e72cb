/*
 * Walks a file or directory tree from a path and reports what it finds to a SearchListener. search
 * records the start time and returns a single node at once for a plain file. For a non-empty
 * directory, it runs collectFiles on a new thread, which recurses through the children and asks
 * the listener whether to descend and whether to accept each file. Results arrive through
 * internalListener.onSearchDone, which clears the searching flag and forwards to the user handler;
 * the list is null for a blank path, an empty directory or an error. stop sets a flag that
 * collectFiles checks on each call, so a running walk ends early and still reports what it has
 * gathered.
 */
package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class LogSearcher {
    private static final String TAG = "x14";
    /**
     * Wraps the user handler so that, with no handler set, everything is accepted and descended
     * into, and so the searching flag is cleared before any result is delivered.
     */
    private final SearchListener internalListener = new SearchListener() {
        @Override
        public boolean accept(File file) {
            return LogSearcher.getHandler(LogSearcher.this) != null ? LogSearcher.getHandler(LogSearcher.this).accept(file) : true;
        }

        @Override
        public void onSearchDone(List<FileNode> fileNodes, long startTime, long endTime) {
            LogSearcher.setSearching(LogSearcher.this, false);
            if (LogSearcher.getHandler(LogSearcher.this) != null) {
                LogSearcher.getHandler(LogSearcher.this).onSearchDone(fileNodes, startTime, endTime);
            }

        }

        @Override
        public boolean shouldDescend(File file) {
            return LogSearcher.getHandler(LogSearcher.this) != null ? LogSearcher.getHandler(LogSearcher.this).shouldDescend(file) : true;
        }
    };
    /**
     * Set in search and cleared only through onSearchDone. While it is true, further search calls
     * return without doing anything.
     */
    private boolean searching = false;
    private boolean stopped = false;
    private long startTime = 0L;
    private long endTime = 0L;
    private SearchListener handler;

    // With forUpload set, directories become nodes holding their children; otherwise all files are flattened into results.
    private void collectFiles(final File root, final List<FileNode> results, final boolean forUpload) {
        try {
            if (!stopped) {
                // The root check applies shouldDescend to files too, so a file rejected there is
                // never offered to accept.
                if (root == null || !root.exists() || !this.internalListener.shouldDescend(root)) {
                    return;
                }

                if (root.isDirectory()) {
                    File[] children = root.listFiles();
                    // listFiles gives null when the directory cannot be read, and that branch then
                    // adds nothing.
                    if (children == null) {
                        return;
                    }

                    File[] entries = children;
                    int count = children.length;

                    for (int index = 0; index < count; ++index) {
                        File child = entries[index];
                        // In upload mode, a subdirectory node is added even when shouldDescend
                        // rejects it or it holds nothing. accept is never called for directories.
                        if (forUpload) {
                            if (child.isDirectory()) {
                                ArrayList<FileNode> dirResults = new ArrayList<>();
                                this.collectFiles(child, dirResults, forUpload);
                                FileNode dirNode = new FileNode(child);
                                dirNode.children = dirResults;
                                results.add(dirNode);
                            } else if (this.internalListener.accept(child)) {
                                results.add(new FileNode(child));
                            }
                        } else {
                            this.collectFiles(child, results, forUpload);
                        }
                    }
                } else if (this.internalListener.accept(root)) {
                    results.add(new FileNode(root));
                }
            }
        } catch (Exception e) {
            // An exception ends only this branch of the walk, and results already added stay in
            // the list.
            Logger.logError(TAG, e, "queryFile");
        }
    }

    public synchronized void search(final String rootPath, final boolean forUpload) {
        // A call made while a search is running is ignored, and no callback fires.
        if (!this.searching) {
            if (rootPath == null) {
                // Null and blank paths report null, with -1 for both times, and never set
                // searching.
                this.internalListener.onSearchDone(null, -1L, -1L);
            } else if (rootPath.trim().length() == 0) {
                this.internalListener.onSearchDone(null, -1L, -1L);
            } else {
                this.searching = true;
                this.stopped = false;
                this.startTime = System.currentTimeMillis();
                final File root;
                try {
                    root = new File(rootPath);
                    // A plain file skips the walk and is returned alone, without shouldDescend or
                    // accept being asked.
                    if (root.isFile()) {
                        ArrayList<FileNode> results = new ArrayList<>();
                        results.add(new FileNode(root));
                        this.endTime = System.currentTimeMillis();
                        this.internalListener.onSearchDone(results, this.startTime, this.endTime);
                        return;
                    }

                    String[] files = root.list();
                    // An empty or unreadable directory, where list gives null or no names, reports
                    // null rather than an empty list.
                    if (files != null && files.length != 0) {
                        (new Thread(new Runnable() {
                            public void run() {
                                ArrayList<FileNode> results = new ArrayList<>();
                                LogSearcher.this.collectFiles(root, results, forUpload);
                                // endTime is written on the worker thread, and the callback gets
                                // the times as arguments rather than through the getters.
                                endTime = System.currentTimeMillis();
                                LogSearcher.this.internalListener.onSearchDone(results, startTime, endTime);
                            }
                        })).start();
                        return;
                    }

                    this.endTime = System.currentTimeMillis();
                    this.internalListener.onSearchDone(null, this.startTime, this.endTime);
                } catch (Exception e) {
                    Logger.logError(TAG, e, "query");
                    this.endTime = System.currentTimeMillis();
                    this.internalListener.onSearchDone(null, this.startTime, this.endTime);
                }

            }
        }
    }

    public void stop() {
        // Only sets the flag. searching stays true until the running walk reaches onSearchDone,
        // and the next search resets stopped to false.
        this.stopped = true;
    }

    public boolean isSearching() {
        return this.searching;
    }

    public LogSearcher setHandler(final SearchListener handler) {
        this.handler = handler;
        return this;
    }

    public long getStartTime() {
        return this.startTime;
    }

    public long getEndTime() {
        return this.endTime;
    }

    public boolean isStopped() {
        return this.stopped;
    }

    public LogSearcher() {
    }

    public LogSearcher(final SearchListener handler) {
        this.handler = handler;
    }

    /**
     * These static helpers read or write private fields of the given instance. setEndTime and
     * setSearching return the value they stored.
     */
    public static SearchListener getHandler(final LogSearcher loader) {
        return loader.handler;
    }

    public static long startTimeOf(final LogSearcher loader) {
        return loader.startTime;
    }

    public static long endTimeOf(final LogSearcher loader) {
        return loader.endTime;
    }

    public static long setEndTime(final LogSearcher loader, final long lastSendTime) {
        return loader.endTime = lastSendTime;
    }

    public static SearchListener getInternalListener(final LogSearcher loader) {
        return loader.internalListener;
    }

    public static boolean setSearching(final LogSearcher loader, final boolean value) {
        return loader.searching = value;
    }

    public static void collectInto(final LogSearcher queryer, final File folderOrFile, final List result, final boolean forUpload) {
        queryer.collectFiles(folderOrFile, result, forUpload);
    }

    public final class FileNode {
        public File file;
        /**
         * Stays null for files and for every flat-mode result; only upload-mode directory nodes
         * get a list.
         */
        public List<FileNode> children = null;

        public FileNode(final File file) {
            this.file = file;
        }
    }

/**
 * shouldDescend is asked for each path collectFiles reaches, including the directory root, and
 * accept is asked only for non-directories. onSearchDone is called once per accepted search,
 * possibly on a background thread and possibly with a null list.
 */
public interface SearchListener {
    boolean shouldDescend(final File file);

    boolean accept(final File file);

    void onSearchDone(final List<LogSearcher.FileNode> fileNodes, long startTime, long endTime);
}
}
