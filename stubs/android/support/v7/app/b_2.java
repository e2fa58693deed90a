package android.support.v7.app;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * Stand-in for the support library's AlertDialog under its obfuscated name: hands on to the
 * AlertDialog stand-in. Its builder a_2 gives back this type.
 */
public class b_2 extends AlertDialog {

    b_2(AlertDialog dialog) {
        super(dialog.dialog);
    }

    /** Builder */
    public static class a_2 extends AlertDialog.Builder {

        public a_2(Context context) {
            super(context);
        }

        /** setTitle */
        @Override
        public a_2 a(CharSequence title) {
            super.a(title);
            return this;
        }

        /** setView */
        @Override
        public a_2 b(View view) {
            super.b(view);
            return this;
        }

        /** setPositiveButton */
        @Override
        public a_2 a(int textId, DialogInterface.OnClickListener listener) {
            super.a(textId, listener);
            return this;
        }

        /** setNegativeButton */
        @Override
        public a_2 b(int textId, DialogInterface.OnClickListener listener) {
            super.b(textId, listener);
            return this;
        }

        /** create */
        @Override
        public b_2 b() {
            return new b_2(super.b());
        }
    }
}
