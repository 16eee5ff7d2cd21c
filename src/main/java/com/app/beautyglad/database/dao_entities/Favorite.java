/*
 * Room entity for the favorites table. Its column names follow the field names, which FavoriteDao
 * uses in its queries.
 */
package com.app.beautyglad.database.dao_entities;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One cart row. Every value, quantity and price included, is kept as text.
 */
@Entity(tableName = "favorites")
public class Favorite {

    @PrimaryKey
    @NonNull
    private String itemId = "";
    private String itemCatId;
    private String itemName;
    private String itemPrice;
    private String itemDesc;
    /**
     * Kept as text and overwritten by FavoriteDao.update.
     */
    private String itemQty;

    @NonNull
    public String getItemId() {
        return itemId;
    }

    public void setItemId(@NonNull String itemId) {
        this.itemId = itemId;
    }

    public String getItemCatId() {
        return itemCatId;
    }

    public void setItemCatId(String itemCatId) {
        this.itemCatId = itemCatId;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getItemPrice() {
        return itemPrice;
    }

    public void setItemPrice(String itemPrice) {
        this.itemPrice = itemPrice;
    }

    public String getItemDesc() {
        return itemDesc;
    }

    public void setItemDesc(String itemDesc) {
        this.itemDesc = itemDesc;
    }

    public String getItemQty() {
        return itemQty;
    }

    public void setItemQty(String itemQty) {
        this.itemQty = itemQty;
    }
}
