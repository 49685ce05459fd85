package unnamed;

import android.view.View;

import app.address.AddressDatabase;
import app.address.AddressDialog;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function6;

public final class DialogButtonListener implements View.OnClickListener {
    public final int mode;
    public final Object context;
    public final Object onCancel;
    public final Object onOk;

    @Override
    public final void onClick(View view) {
        // Mode 0 is the cancel button: it runs the optional cancel callback. Mode 1 is the OK
        // button: it hands the chosen province, city and district, each as title and code, to
        // onOk. Both then close the address dialog.
        switch(mode) {
            case 0:
                // The cancel callback is optional. It runs while the dialog is still showing.
                Function0 onCancel = (Function0)this.onCancel;
                if (onCancel != null) {
                    onCancel.invoke();
                }
                AddressDialog.INSTANCE.dismiss();
                break;
            case 1:
                AddressDatabase.AddressItem sheng = AddressDialog.getMSheng(AddressDialog.INSTANCE);
                AddressDatabase.AddressItem shi = AddressDialog.getMShi(AddressDialog.INSTANCE);
                AddressDatabase.AddressItem xian = AddressDialog.getMXian(AddressDialog.INSTANCE);
                ((Function6)onOk).invoke(sheng.title, sheng.code, shi.title, shi.code, xian.title, xian.code);
                AddressDialog.INSTANCE.dismiss();
                break;
            default:
                // Any mode other than 0 or 1 throws NullPointerException.
                throw null;
        }
    }

    public DialogButtonListener(int mode, Object context, Object onCancel, Object onOk) {
        this.mode = mode;
        this.context = context;
        this.onCancel = onCancel;
        this.onOk = onOk;
    }
}
