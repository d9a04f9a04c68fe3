/*
 * Shows the message passed in the "sucesso" intent extra and sends the user back to
 * PrincipalActivity with FLAG_ACTIVITY_CLEAR_TOP from either back button or the system back key.
 */
package br.com.obbenia.pesquisapreco.views.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import br.com.obbenia.pesquisapreco.R;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

public class SuccessActivity extends AppCompatActivity {

    @BindView(R.id.textViewSucesso)
    TextView successTV;

    @BindView(R.id.buttonVoltar)
    Button voltarButton;

    @BindView(R.id.imageButton2)
    ImageButton voltarImageButton;

    String mensagemSucesso;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_success);
        // Must follow setContentView, because binding looks up views in the inflated layout.
        ButterKnife.bind(this);
        mensagemSucesso = getIntent().getStringExtra("sucesso");
        successTV.setText(mensagemSucesso );
    }

    /**
     * Reached from both the text button and the image button through the binding's click
     * listeners.
     */
    @OnClick({R.id.buttonVoltar,R.id.imageButton2})
    void voltar() {
        PrincipalActivity.start(this, Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    /**
     * Routes system back through voltar without calling super, so this screen does not simply
     * finish back to the previous one.
     */
    @Override
    public void onBackPressed() {
        voltar();
    }
}
