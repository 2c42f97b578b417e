package teltavo.com.miclight.ui;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import teltavo.com.miclight.R;
import teltavo.com.miclight.util.ToastUtil;

/**
 * Shared body of the light and group rename dialogs: a name field that starts with the current
 * name, confirm and cancel. An empty (trimmed) name is refused with a toast and the dialog stays.
 */
public abstract class RenameDialogFragment extends DialogFragment {

    /** The name the field starts with. */
    protected abstract String getName();

    /** Sets the new name and posts the matching rename event. */
    protected abstract void rename(String name);

    protected void show(FragmentManager fm) {
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        show(fm, getClass().getSimpleName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_rename, container, false);
        EditText etName = (EditText) view.findViewById(R.id.et_name);
        etName.setText(getName());
        view.findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            String name = etName.getText().toString().trim();
            if (TextUtils.isEmpty(name)) {
                ToastUtil.showShort("Please enter a name");
                return;
            }
            rename(name);
            dismiss();
        });
        return view;
    }
}
