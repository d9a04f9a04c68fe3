/*
 * Lets the user edit phone and e-mail. On save, the phone is reduced to its digits and the e-mail
 * is trimmed, and each field is checked independently, so both error labels can show at once. A
 * change is sent through the presenter only when both fields are valid. The presenter reports back
 * through the four CadastroListener callbacks: success closes the screen, failures show a dialog
 * and leave the user on the form.
 */
package br.com.obbenia.pesquisapreco.views.activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import br.com.obbenia.pesquisapreco.R;
import br.com.obbenia.pesquisapreco.presentation.AlterarCadastroPresenter;
import br.com.obbenia.pesquisapreco.presentation.listener.CadastroListener;
import br.com.obbenia.pesquisapreco.storage.credentialManagerAPI.models.CadastroPutModel;
import br.com.obbenia.pesquisapreco.utils.DialogUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

/**
 * Edits the user's phone and e-mail. The presenter loads the registration as soon as it is
 * built; nothing is sent while a field is invalid.
 */
public class AlterarCadastroActivity extends AppCompatActivity implements CadastroListener {

    /**
     * ButterKnife fills these four views in ButterKnife.bind, so they can be used only after
     * onCreate.
     */
    @BindView(R.id.editTextPhone)
    EditText phoneEditText;

    @BindView(R.id.editTextEmail)
    EditText emailEditText;

    @BindView(R.id.telefoneInvalido)
    TextView telefoneErro;

    @BindView(R.id.emailInvalido)
    TextView emailErro;

    private AlterarCadastroPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alterar_cadastro);
        ButterKnife.bind(this);
        // Not cancelable, so the user cannot dismiss it while a request is running; the presenter
        // receives it and controls it.
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Carregando...");
        progressDialog.setCancelable(false);
        // This activity is both the context and the listener that receives the load and save
        // results.
        presenter = new AlterarCadastroPresenter(this, this, progressDialog);
    }

    /**
     * A phone has 10 or 11 digits, area code included.
     */
    @OnClick({R.id.buttonSalvarCadastro, R.id.imageButtonSalvarCadastro})
    void EnviarDados() {
        // Drops every non-digit, so "(11) 98765-4321" becomes "11987654321".
        String telefone = phoneEditText.getText().toString().replaceAll("[^0-9]", "");
        String email = emailEditText.getText().toString().trim();
        // 10 digits is a landline with area code, 11 a mobile; the example above has 11, so it
        // passes.
        boolean telefoneValido = telefone.length() == 10 || telefone.length() == 11;
        // Uses Android's built-in e-mail pattern on the trimmed text.
        boolean emailValido = Patterns.EMAIL_ADDRESS.matcher(email).matches();
        // Sets both labels on each tap, so an error fixed since the last attempt disappears.
        telefoneErro.setVisibility(telefoneValido ? View.GONE : View.VISIBLE);
        emailErro.setVisibility(emailValido ? View.GONE : View.VISIBLE);
        // Sends only the cleaned digits and the trimmed e-mail, never the raw field text.
        if (telefoneValido && emailValido) {
            presenter.sendAlteracoes(new CadastroPutModel(telefone, email));
        }
    }

    @OnClick({R.id.imageButtonBack, R.id.textViewVoltar, R.id.buttonCancelarCadastro, R.id.imageButtonCancelarCadastro})
    void voltar() {
        // All four back and cancel controls leave without sending anything.
        onBackPressed();
    }

    @Override
    public void successPutRegister() {
        Toast.makeText(this, "Cadastro alterado com sucesso.", Toast.LENGTH_LONG).show();
        // Closes the screen after a successful save; the Toast stays visible after the activity is
        // gone.
        finish();
    }

    @Override
    public void errorPutRegister() {
        // The form stays open with the user's input, so they can tap save again.
        DialogUtils.showNeutralDialog(this, "", "Não foi possível alterar o cadastro. Tente novamente.");
    }

    /**
     * Shows the loaded registration as "<nome> - CPF <cpf>" in the header text view.
     */
    @Override
    public void successGetRegister(String cpf, String nomeOuRazao) {
        ((TextView) findViewById(R.id.textViewNome)).setText(nomeOuRazao + " - CPF " + cpf);
    }

    @Override
    public void errorGetRegister() {
        // The form can still be filled and sent when loading fails.
        DialogUtils.showNeutralDialog(this, "", "Não foi possível carregar o cadastro.");
    }
}
