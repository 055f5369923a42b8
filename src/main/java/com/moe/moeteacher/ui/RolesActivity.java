/*
 * Loads the signed-in user's roles from MadrasaAPI with the user id and token saved at login,
 * lists each role's DepInsName as a single-choice row, and pre-checks the index chosen before.
 * onCreate builds the adapter and calls attempt() at once; doIt fetches into _roles, and onFinish
 * stores the roles in MoeSettings and refreshes the list. The Done button saves the checked index
 * and opens HomeActivity.
 */
package com.moe.moeteacher.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.moe.moeteacher.MoeSettings;
import com.moe.moeteacher.R;
import com.moe.moeteacher.api.MadrasaAPI;
import com.moe.moeteacher.data.reply.RolesReply;
import com.moe.moeteacher.networking.ResponseId;
import com.moe.moeteacher.ui.base.BaseActivity;
import com.moe.moeteacher.ui.base.BaseFragmentActivity;
import com.moe.moeteacher.ui.home.HomeActivity;

public class RolesActivity extends BaseActivity {

    private ListView _lvRoles;
    private ArrayAdapter<RolesReply.USRole> _rolesAdapter;
    private RolesReply _roles = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_roles);

        TextView tvTitle = (TextView) findViewById(R.id.text1);
        Button btnDone = (Button) findViewById(R.id.button_done);

        tvTitle.setText(R.string.s_select_role);
        btnDone.setTypeface(MoeSettings.instance().getFont(this));

        // The adapter holds no items of its own; getCount and getView read _roles directly, so
        // rows appear only after _roles is set and notifyDataSetChanged runs.
        _rolesAdapter = new ArrayAdapter<RolesReply.USRole>(this, android.R.layout.simple_list_item_single_choice) {

            @Override
            public int getCount() {
                return (_roles != null && _roles.d.USRoles != null) ? _roles.d.USRoles.size() : 0;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row;
                // A recycled row is reused; only a missing one is inflated.
                if (convertView == null) {
                    LayoutInflater inflater = (LayoutInflater) RolesActivity.this.getApplicationContext().getSystemService
                            (Context.LAYOUT_INFLATER_SERVICE);
                    row = inflater.inflate(android.R.layout.simple_list_item_single_choice, parent, false);

                } else {
                    row = convertView;
                }
                TextView tv1 = (TextView) row.findViewById(android.R.id.text1);
                // getView is reached only when getCount is above zero, which requires _roles and
                // its list to be set.
                RolesReply.USRole role = _roles.d.USRoles.get(position);
                tv1.setTextColor(Color.BLACK);
                tv1.setText(role.DepInsName);

                return row;
            }
        };

        _lvRoles = (ListView) findViewById(R.id.list_roles);
        _lvRoles.setAdapter(_rolesAdapter);

        // The fetch starts as soon as the screen is created, with no user action.
        attempt();
    }

    @Override
    protected int getStatus() {
        return R.string.s_loading;
    }

    @Override
    protected boolean doIt() {
        boolean ok = false;

        // Same permission gate as login: without the permission this only asks for it and returns
        // false, which shows the roles error toast.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) { // Marshmallow+
            requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, 0);
        } else {
            // Needs the login saved by LoginActivity, so getLogin() must be non-null here.
            _roles =
                    MadrasaAPI.instance(getApplicationContext()).getRoles(getApplicationContext(), MoeSettings.instance().getLogin().d.UserId,
                            MoeSettings.instance().getLogin().d.UATHT);
            if (_roles != null)
                ok = true;
        }
        return ok;
    }

    @Override
    protected void onFinish(boolean success) {
        if (success) {

            if (BaseFragmentActivity.isResponseIdSuccess(this, _roles.d)) {
                // A missing or empty role list leaves the list blank with no message.
                if (_roles.d.USRoles != null && !_roles.d.USRoles.isEmpty()) {
                    MoeSettings.instance().setRoles(_roles);
                    _rolesAdapter.notifyDataSetChanged();

                    // Select the previously chosen role
                    int selected = MoeSettings.instance().getSelectedRoleIndex();
                    // The saved index is used only if it fits the new list: with 3 roles, 2 checks
                    // the third row, while 3 or -1 is skipped.
                    if (selected > -1 && selected < _rolesAdapter.getCount())
                        _lvRoles.setItemChecked(selected, true);
                }
            } else

                // Response 9: show the error and log out
                if (_roles.d.ResponseId == ResponseId.NotMatchedRole) {

                    // Failing response ids other than this one get no handling in this method.
                    final AlertDialog dialog = new AlertDialog.Builder(this).setMessage(R.string.s_err_response_9).setTitle(R.string.app_name).
                            setPositiveButton(R.string.s_ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    // FLAG_ACTIVITY_CLEAR_TOP removes the activities above the
                                    // logout target when that target is already in the task.
                                    final Intent intent = MoeSettings.instance().logout(RolesActivity.this);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                }
                            }).create();
                    dialog.show();
                }
        } else
            Toast.makeText(this, R.string.s_err_roles, Toast.LENGTH_LONG).show();
    }

    public void onDoneClick(View v) {
        // Done only warns until a row is checked.
        if (_lvRoles.getCheckedItemPosition() == ListView.INVALID_POSITION)
            Toast.makeText(this, R.string.s_select_default_role, Toast.LENGTH_LONG).show();
        else {
            // This stored index is what onFinish re-checks the next time the roles load.
            MoeSettings.instance().setSelectedRoleIndex(_lvRoles.getCheckedItemPosition());
            Intent intent = new Intent(this, HomeActivity.class);
            startActivity(intent);
            finish();
        }
    }
}
