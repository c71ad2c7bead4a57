/*
 * Works as a SAX end-text listener: when its element closes, the element's trimmed text is stored
 * into one field of the response, chosen by the field number. A response that is not a
 * PurchaseResponse takes only field 0, as its message.
 */
package app.parsing;

import android.sax.EndTextElementListener;

import app.bundles3.ApiResponse;
import app.bundles3.PurchaseResponse;

/**
 * Copies the text of one element of a purchase answer into its response field: 0 status,
 * 1 full-price, 2 discount, 3 adjusted-price, 4 price, 5 challengeUrl, 6 orderId.
 */
public final class PurchaseResponseFieldListener implements EndTextElementListener {
    public final ApiResponse response;
    public final int field;

    public PurchaseResponseFieldListener(ApiResponse response, int field) {
        this.response = response;
        this.field = field;
    }

    @Override
    public void end(String body) {
        // Null text stays null; any other text loses its surrounding whitespace.
        String value = body == null ? null : body.trim();
        if (!(response instanceof PurchaseResponse)) {
            if (field == 0) {
                response.message = value;
            }
            return;
        }
        PurchaseResponse purchase = (PurchaseResponse) response;
        // Field 0 fills both status and message; 6 and any number not listed go to orderId.
        switch (field) {
            case 0:
                purchase.status = value;
                purchase.message = value;
                break;
            case 1:
                purchase.fullPrice = value;
                break;
            case 2:
                purchase.discount = value;
                break;
            case 3:
                purchase.adjustedPrice = value;
                break;
            case 4:
                purchase.price = value;
                break;
            case 5:
                purchase.challengeUrl = value;
                break;
            default:
                purchase.orderId = value;
                break;
        }
    }
}
