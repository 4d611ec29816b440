package app.core.share;

/**
 * Plain holder for the share link's parts, the description and the thumbnail address that shareTo
 * reads.
 */
public class ShareParams {
    public String logoUrl;
    public String merchantId;
    public String baseUrl;
    public String text;
    public String redirectUrl;
}
