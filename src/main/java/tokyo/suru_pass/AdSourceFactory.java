/*
 * Factory for the AdUrlFactory behind an AdContext; it always returns a DefaultAdSource.
 */
package tokyo.suru_pass;

final class AdSourceFactory {
    AdUrlFactory createSource(String adUnitId, boolean debugMode) {
        return new DefaultAdSource(adUnitId, debugMode);
    }
}
