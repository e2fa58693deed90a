package android.support.v7.app;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * Stand-in for the support library's AlertDialog: wraps the framework's. Its builder carries the
 * obfuscated member names that the code calls.
 */
public class AlertDialog implements DialogInterface {
    final android.app.AlertDialog dialog;

    protected AlertDialog(android.app.AlertDialog dialog) {
        this.dialog = dialog;
    }

    public void show() {
        dialog.show();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    @Override
    public void dismiss() {
        dialog.dismiss();
    }

    @Override
    public void cancel() {
        dialog.cancel();
    }

    public static class Builder {
        private final android.app.AlertDialog.Builder builder;

        public Builder(Context context) {
            builder = new android.app.AlertDialog.Builder(context);
        }

        public Builder(Context context, int themeResId) {
            builder = new android.app.AlertDialog.Builder(context, themeResId);
        }

        /** setTitle */
        public Builder b(int titleId) {
            builder.setTitle(titleId);
            return this;
        }

        /** setTitle */
        public Builder a(CharSequence title) {
            builder.setTitle(title);
            return this;
        }

        /** setMessage */
        public Builder e(int messageId) {
            builder.setMessage(messageId);
            return this;
        }

        /** setMessage */
        public Builder f(CharSequence message) {
            builder.setMessage(message);
            return this;
        }

        /** setView */
        public Builder o(View view) {
            builder.setView(view);
            return this;
        }

        /** setView */
        public Builder b(View view) {
            return o(view);
        }

        /** setPositiveButton */
        public Builder i(CharSequence text, DialogInterface.OnClickListener listener) {
            builder.setPositiveButton(text, listener);
            return this;
        }

        /** setPositiveButton */
        public Builder a(CharSequence text, DialogInterface.OnClickListener listener) {
            return i(text, listener);
        }

        /** setPositiveButton */
        public Builder h(int textId, DialogInterface.OnClickListener listener) {
            builder.setPositiveButton(textId, listener);
            return this;
        }

        /** setPositiveButton */
        public Builder a(int textId, DialogInterface.OnClickListener listener) {
            return h(textId, listener);
        }

        /** setNegativeButton */
        public Builder j(int textId, DialogInterface.OnClickListener listener) {
            builder.setNegativeButton(textId, listener);
            return this;
        }

        /** setNegativeButton */
        public Builder b(int textId, DialogInterface.OnClickListener listener) {
            return j(textId, listener);
        }

        /** setCancelable */
        public Builder k(boolean cancelable) {
            builder.setCancelable(cancelable);
            return this;
        }

        /** setCancelable */
        public Builder a(boolean cancelable) {
            return k(cancelable);
        }

        public Builder setOnCancelListener(DialogInterface.OnCancelListener listener) {
            builder.setOnCancelListener(listener);
            return this;
        }

        /** create */
        public AlertDialog p() {
            return new AlertDialog(builder.create());
        }

        /** create */
        public AlertDialog b() {
            return p();
        }

        /** show */
        public AlertDialog q() {
            AlertDialog dialog = p();
            dialog.show();
            return dialog;
        }
    }
}
