/*
 * Shows one image from the "image_uri" extra and reports back whether the user chose to delete it.
 * On creation it sets RESULT_OK with photoDeleted false, so leaving by toolbar navigation or back
 * still returns a result. The delete menu item changes the extra to true before finishing.
 */
package br.com.obbenia.pesquisapreco.views.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import br.com.obbenia.pesquisapreco.R;

public class VerFaixaActivity extends AppCompatActivity {
    Toolbar toolbar;
    /**
     * Result intent kept in a field, so the delete handler updates this same intent instead of
     * building a new one.
     */
    Intent intent;
    ImageView im;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ver_faixa);
        toolbar = findViewById(R.id.faixatoolbar);
        im = findViewById(R.id.faixaImageView);
        setSupportActionBar(toolbar);
        Uri uri = Uri.parse(getIntent().getStringExtra("image_uri"));
        im.setImageURI(uri);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // Navigation finishes with the result already set in onCreate, so photoDeleted stays
        // false.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        intent = new Intent();
        intent.putExtra("photoDeleted", false);
        setResult(RESULT_OK, intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_faixa, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for the delete item to mark it as handled; every other item goes to the
        // superclass.
        switch(item.getItemId()) {
            case R.id.faixa_menu_apagar_icon:
                returnToPreviousActivity();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Sets the result again after changing the extra, so the caller receives photoDeleted true.
     */
    void returnToPreviousActivity() {
        intent.putExtra("photoDeleted", true);
        setResult(RESULT_OK, intent);
        finish();
    }
}
