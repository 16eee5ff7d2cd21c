/*
 * Shows the items stored in the local database's favorites table as a cart, with their total
 * price, and checks them before booking. The list is read again in initialization, onResume,
 * isValidate and setValue rather than kept in a field. setValue writes the total into tvPrice, and
 * isValidate parses that text back to enforce a minimum of 799. Back goes to HomeActivity, Add
 * More to ServiceActivity and a valid Confirm to AppointmentActivity, each closing this screen.
 */
package com.app.beautyglad.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.beautyglad.R;
import com.app.beautyglad.adapter.FavoriteAdapter;
import com.app.beautyglad.database.BGDatabase;
import com.app.beautyglad.database.dao_entities.Favorite;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

public class CartActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView ivBack;
    private RecyclerView rvFavorite;
    private TextView tvAddMore, tvPrice, tvQty;
    private Button btnConfirmBook;
    LinearLayout no_item;
    CardView bottomLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart);
        findViews();
        initialization();
        handleListeners();
        setValue();


    }

    private void findViews() {
        ivBack = findViewById(R.id.back);
        rvFavorite = findViewById(R.id.rvFavorite);
        btnConfirmBook = findViewById(R.id.confirmBook);
        tvAddMore = findViewById(R.id.addMore);
        tvPrice = findViewById(R.id.count_txt);
        no_item = findViewById(R.id.no_item);
        bottomLayout = findViewById(R.id.bottomLayout);
    }

    private void initialization() {
        List<Favorite> list = BGDatabase.getAppDatabase(this).favoritesDao().getAll();
        // An empty cart hides the list and the bottom bar holding the confirm button, leaving only
        // the empty message.
        if (list.isEmpty()) {
            no_item.setVisibility(View.VISIBLE);
            rvFavorite.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
        } else {
            no_item.setVisibility(View.GONE);
            rvFavorite.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.VISIBLE);
            rvFavorite.setLayoutManager(new LinearLayoutManager(this));
            rvFavorite.setAdapter(new FavoriteAdapter(list, this, this));
        }
    }

    private void handleListeners() {
        ivBack.setOnClickListener(this);
        btnConfirmBook.setOnClickListener(this);
        tvAddMore.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only the empty case is handled: if rows were removed elsewhere the list and bar hide,
        // but the adapter is not rebuilt and the total is not recomputed.
        List<Favorite> list = BGDatabase.getAppDatabase(this).favoritesDao().getAll();
        if (list.isEmpty()) {
            no_item.setVisibility(View.VISIBLE);
            rvFavorite.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
        }
    }

    private boolean isValidate() {

        // The database is queried again, so an empty cart is caught even if the shown list is
        // stale.
        if (BGDatabase.getAppDatabase(this).favoritesDao().getAll().size() == 0) {
            Toast.makeText(this, "Please Add Item into Cart", Toast.LENGTH_SHORT).show();
            return false;
        } else if (Float.parseFloat(tvPrice.getText().toString()) < 799) {
            Toast.makeText(this, "Min order is 799/- Please add more services.", Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.back:
                startActivity(new Intent(getApplicationContext(), HomeActivity.class));
                finish();
                break;
            case R.id.confirmBook:
                if (isValidate()) {
                    intent = new Intent(this, AppointmentActivity.class);
                    startActivity(intent);
                    finish();
                }
                break;
            case R.id.addMore:
                intent = new Intent(this, ServiceActivity.class);
                startActivity(intent);
                finish();
                break;
        }
    }

    /**
     * Each row adds quantity times price; the quantity must parse as both a float and an integer,
     * or a NumberFormatException is thrown.
     */
    public void setValue() {
        List<Favorite> list = BGDatabase.getAppDatabase(this).favoritesDao().getAll();
        if (list.size() == 0) {
            tvPrice.setText("0");
        } else {
            int Quantity = 0;
            float Value = 0;
            for (Favorite f : list) {
                // Example: quantity "2" and price "399.5" add 799.0, enough for the minimum on its
                // own.
                Value += Float.parseFloat(String.valueOf(Float.parseFloat(f.getItemQty()) * Float.parseFloat(f.getItemPrice())));
                Quantity += Integer.parseInt(f.getItemQty());
            }
            // Dot as decimal separator, since isValidate() parses this text back with Float.parseFloat
            DecimalFormat df = new DecimalFormat("##.##", DecimalFormatSymbols.getInstance(Locale.US));
            // "##.##" keeps at most two decimals and drops trailing zeros, so 799.0 shows as "799"
            // and 1234.567 as "1234.57".
            tvPrice.setText(String.valueOf(df.format(Value)));
        }
    }
}
