package shared.app.core.data.model;

/**
 * One slide of the VIP dialog's banner.
 */
public class BannerItem {
    public int imageRes;
    public String title;
    public String subtitle;

    public BannerItem(int imageRes, String title, String subtitle) {
        this.imageRes = imageRes;
        this.title = title;
        this.subtitle = subtitle;
    }
}
