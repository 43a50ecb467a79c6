package tokyo.suru_pass;

/**
 * Ad unit request states.
 */
enum AdState {
    /** Initial state. */
    PREPARING,
    /** AdUnit is ready to download, device identifier fetched. */
    PREPARED,
    /** Loading an ad, waiting creative is downloaded. */
    LOADING,
    /** Loaded completely. */
    LOADED,
    /** Failed to load creative. */
    FAILED,
}
