/*
 * Registration form. Tapping btn_login sends the password and its confirmation to
 * UserAccountRepository; every result comes back as a Message on mHandler, which
 * RegisterHandlerCallback turns into a register request, a follow-up login or a dialog shown
 * through showDialog. The activity exposes presenter, getMobile and getPassword so that callback
 * can read the form and reuse the repository.
 */
package org.bralaren.dmpc.view.activity;

import android.app.AlertDialog;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import org.bralaren.dmpc.R;
import org.bralaren.dmpc.service.UserAccountRepository;

public class RegisterActivity extends AppCompatActivity implements RegisterView, View.OnClickListener {

    private Button registerButton;
    private EditText nameInput;
    private EditText mobileInput;
    private EditText passwordInput;
    private EditText confirmInput;
    private EditText codeInput;
    /**
     * Package-visible so RegisterHandlerCallback can parse replies and queue register and login
     * requests.
     */
    UserAccountRepository presenter;
    /**
     * The same Handler is given to the repository in initViews, so all of its replies reach
     * RegisterHandlerCallback.
     */
    private Handler mHandler = new Handler(new RegisterHandlerCallback(this));

    /**
     * 获取密码
     *
     * @return password
     */
    public String getPassword() {
        return passwordInput.getText().toString();
    }

    /**
     * 获取手机号
     *
     * @return mobile
     */
    public String getMobile() {
        return mobileInput.getText().toString();
    }

    public void initViews() {
        // Must be created before any click, because submitRegister uses it.
        presenter = new UserAccountRepository(mHandler);
        nameInput = findViewById(R.id.et_name);
        passwordInput = findViewById(R.id.et_password);
        mobileInput = findViewById(R.id.et_mobile);
        registerButton = findViewById(R.id.btn_login);
        confirmInput = findViewById(R.id.et_confirm);
        codeInput = findViewById(R.id.et_code);
        registerButton.setOnClickListener(this);
    }

    /**
     * Passes the texts of et_password and et_confirm to checkPasswordsMatch. The outcome
     * arrives later on mHandler, not as a return value.
     */
    public void submitRegister() {
        String password = getPassword();
        String confirmPassword = confirmInput.getText().toString();
        presenter.checkPasswordsMatch(password, confirmPassword);
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        if (res != null && res.getConfiguration().fontScale != 1.0f) {
            Configuration configuration = res.getConfiguration();
            configuration.fontScale = 1;
            res.updateConfiguration(configuration, res.getDisplayMetrics());
        }
        return res;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_login:
                submitRegister();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        initViews();
    }

    /**
     * Takes the message first, then the title. Both buttons close the dialog, and their listeners
     * add nothing to that.
     */
    public void showDialog(String message, String title) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message).setTitle(title).setNeutralButton("确定", new ConfirmClickListener(this)).setNegativeButton("取消", new CancelClickListener(this)).show();
    }
}
