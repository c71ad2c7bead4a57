package featured;

/**
 * A premium product that the payment screens feature above the others: a store subscription
 * with its title and price, and the length of its free trial (0 for none).
 */
public class FeaturedProduct {
    public final String sku;
    public final String title;
    public final String price;
    public final int trialDays;

    public FeaturedProduct(String sku, String title, String price, int trialDays) {
        this.sku = sku;
        this.title = title;
        this.price = price;
        this.trialDays = trialDays;
    }

    public boolean hasTrial() {
        // Zero or negative days both count as no trial.
        return trialDays > 0;
    }

    /**
     * The text with the product's values in place of its placeholders: {title}, {price} and
     * {trial_days}.
     */
    public String formatText(String text) {
        if (text == null) {
            return "";
        }
        // With trialDays 7, "{title}: {trial_days} days free" becomes "<title>: 7 days free"; a
        // null title or price is replaced by an empty string.
        return text.replace("{title}", title == null ? "" : title)
                .replace("{price}", price == null ? "" : price)
                .replace("{trial_days}", String.valueOf(trialDays));
    }
}
