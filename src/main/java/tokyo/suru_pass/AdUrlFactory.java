package tokyo.suru_pass;

/**
 * Creates URL providers per ad kind. location is the slot number parsed from the ad unit
 * parameter.
 */
interface AdUrlFactory {
    /**
     * Creates a source for an interstitial ad.
     * @param location Ad location.
     * @return the source to load interstitial ads.
     */
    AdUrlProvider interstitialUrl(int location);

    /**
     * Creates a source for a banner ad.
     * @param location Ad location.
     * @return the source to load banners.
     */
    AdUrlProvider bannerUrl(int location);

    /**
     * Creates a source for a single-banner ad.
     * @param location Ad location.
     * @return the source to load single-banner ads.
     */
    AdUrlProvider singleBannerUrl(int location);
}
