/*
 * Models one purchasable book product read from the commerce service's JSON. fromJson fills a
 * fresh instance field by field, and isFree then judges the product by its price alone.
 */
package com.evsanor.pressreader.android.core.catalog.books.model;

import com.google.gson.JsonObject;

import java.io.Serializable;

import json.JsonUtils;

/**
 * One way to buy a book that the commerce service offers: the token that the checkout takes, and
 * its price. A price of exactly 0 is a free product.
 */
public class BookPurchaseProduct implements Serializable {
    public String productToken;
    public String productId;
    public String title;
    public float price;
    public String currency;

    public BookPurchaseProduct() {
    }

    public BookPurchaseProduct(String productToken, String productId, float price, String currency) {
        this.productToken = productToken;
        this.productId = productId;
        this.price = price;
        this.currency = currency;
    }

    /**
     * A product whose JSON carried no Price gets the 0.0F default in fromJson, so it counts as
     * free here.
     */
    public boolean isFree() {
        return price == 0.0F;
    }

    /**
     * Each field is read under the listed key spellings, and a string that is absent stays null.
     * The title is filled only here; the four-argument constructor never sets it.
     */
    public static BookPurchaseProduct fromJson(JsonObject object) {
        BookPurchaseProduct product = new BookPurchaseProduct();
        product.productToken = JsonUtils.optString(object, null, "ProductToken", "productToken", "Token", "token");
        product.productId = JsonUtils.optString(object, null, "ProductId", "productId");
        product.title = JsonUtils.optString(object, null, "Title", "title", "Name", "name");
        product.price = JsonUtils.optFloat(object, 0.0F, "Price", "price");
        product.currency = JsonUtils.optString(object, null, "Currency", "currency");
        return product;
    }

    @Override
    public String toString() {
        // Leaves out the token and title, so two products that differ only in those print alike.
        return "BookPurchaseProduct(" + productId + ", " + price + " " + currency + ")";
    }
}
