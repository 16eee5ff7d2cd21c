/*
 * Carries six display strings for one item, set together through the constructor and changeable
 * one at a time through setters.
 */
package com.app.beautyglad.model;

public class ViewItemModel {

    /**
     * Fields have package-private access, so classes in this package can read and write them
     * directly without going through the setters.
     */
    String ItemsName;
    String product_size;
    String item_description;
    String item_quanity;
    String Currency;
    String menuprice;

    /**
     * Takes the values in the order name, size, description, quantity, currency, price; all are
     * strings, so swapping two arguments still compiles and only shows up as wrong data at run
     * time.
     */
    public ViewItemModel(String itemsName, String product_size, String item_description, String item_quanity, String currency, String menuprice) {
        ItemsName = itemsName;
        this.product_size = product_size;
        this.item_description = item_description;
        this.item_quanity = item_quanity;
        // Currency is held apart from menuprice and no method here combines them into one amount.
        Currency = currency;
        this.menuprice = menuprice;
    }

    public String getItemsName() {
        return ItemsName;
    }

    public void setItemsName(String itemsName) {
        ItemsName = itemsName;
    }

    public String getProduct_size() {
        return product_size;
    }

    public void setProduct_size(String product_size) {
        this.product_size = product_size;
    }

    public String getItem_description() {
        return item_description;
    }

    public void setItem_description(String item_description) {
        this.item_description = item_description;
    }

    public String getItem_quanity() {
        return item_quanity;
    }

    public void setItem_quanity(String item_quanity) {
        this.item_quanity = item_quanity;
    }

    public String getCurrency() {
        return Currency;
    }

    public void setCurrency(String currency) {
        Currency = currency;
    }

    public String getMenuprice() {
        return menuprice;
    }

    public void setMenuprice(String menuprice) {
        this.menuprice = menuprice;
    }
}
