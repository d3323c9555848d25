package telsavio.apps.eschoolshelves.EnumsPackage;

/**
 * A book's stored download state (stored as its ordinal, bookDownloadPending being 0), and the two
 * outcomes of one finished download.
 */
public enum DownloadStates {
    bookDownloadPending,
    bookDownloadInProgress,
    bookDownloadPaused,
    bookDownloadError,
    bookDownloadCompleted,
    bookNeedsUpdate,
    succeed,
    failed
}
