/*
 * Room reads, inserts, quantity updates and deletes on the favorites table, keyed by itemId.
 */
package com.app.beautyglad.database.dao_entities;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

@Dao
public interface FavoriteDao {

    @Query("SELECT * FROM favorites")
    List<Favorite> getAll();

    /**
     * Gives at most one row because itemId is the key. An empty list means the item is not stored.
     */
    @Query("SELECT * FROM favorites WHERE itemId = :itemId")
    List<Favorite> findById(String itemId);

    @Query("SELECT * FROM favorites WHERE itemId = :itemId")
    Favorite getItemById(int itemId);

    /**
     * Uses Room's default abort strategy, so inserting an existing itemId throws instead of
     * replacing the row.
     */
    @Insert
    void insertAll(Favorite... favorites);

    @Query("UPDATE favorites SET itemQty = :itemQty WHERE itemId = :itemId")
    void update(String itemQty, String itemId);

    @Query("DELETE FROM favorites WHERE itemId = :itemId")
    void removeItem(String itemId);

    /**
     * Deletes the rows whose primary keys match the given entities.
     */
    @Delete
    void delete(List<Favorite> favorites);
}
