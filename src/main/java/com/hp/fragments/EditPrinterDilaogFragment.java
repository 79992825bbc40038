/*
 * Shows a dialog for renaming a printer, prefilled with the current name from the model passed in
 * through newInstance, and reports a confirmed name to the hosting activity through the
 * PrinterNameChanged callback. The model travels as a serializable argument, so it survives
 * fragment recreation. Button listeners are installed in onShow, after the buttons exist, which
 * lets the OK button keep the dialog open and show a warning when the trimmed name is empty.
 */
package com.hp.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.hp.latextogo.R;
import com.hp.models.MainPrinterMenuModel;

public class EditPrinterDilaogFragment extends DialogFragment {

    /**
     * Must be implemented by the hosting activity, because onAttach casts the activity to this
     * type and throws ClassCastException otherwise.
     */
    public interface PrinterNameChanged{
        void onPrinterNameChangeRequest(String printerName);
    }

    private PrinterNameChanged mPrinterNameChanged;

    private MainPrinterMenuModel mModel;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mPrinterNameChanged = (PrinterNameChanged) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach so the fragment holds no reference to an activity that is going away.
        mPrinterNameChanged = null;
    }

    public static EditPrinterDilaogFragment newInstance(MainPrinterMenuModel model){
        EditPrinterDilaogFragment dialogFragment = new EditPrinterDilaogFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("model",model);
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mModel = (MainPrinterMenuModel) getArguments().getSerializable("model");
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View rootView = inflater.inflate(R.layout.edit_printer_name_dialog,null);
        final EditText printer_name_edit_text = (EditText) rootView.findViewById(R.id.printer_name);
        printer_name_edit_text.setText(mModel.getmPrinterDetailModel().getPrinterName());
        // Places the cursor after the existing text.
        printer_name_edit_text.setSelection(printer_name_edit_text.length());
        builder.setView(rootView);
        // Both buttons get null listeners here; their click handlers are replaced in onShow, and
        // that replacement removes the automatic dismiss on click.
        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                .setView(rootView)
                .setTitle(R.string.edit_printer_message)
                .setPositiveButton(getActivity().getString(R.string.ok), null) //Set to null. We override the onclick
                .setNegativeButton(getActivity().getString(R.string.cancel), null)
                .create();

        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(final DialogInterface dialog) {

                // getButton returns the buttons only after the dialog has been shown, which is why
                // this setup runs inside onShow.
                Button b = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                b.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // Trimming makes a name of only spaces count as empty, so "  " leads to
                        // the warning toast and the dialog stays open.
                        String printer_name = printer_name_edit_text.getText().toString().trim();
                        if(null != printer_name && printer_name.length() > 0) {
                            if(printer_name != null)
                                mPrinterNameChanged.onPrinterNameChangeRequest(printer_name);
                            // The dialog closes only after the callback has received a non-empty
                            // name.
                            dialog.dismiss();
                        } else {
                            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.printer_name_text_warning),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                Button c = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                c.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // Because the default handler has been replaced, cancel has to dismiss the
                        // dialog explicitly.
                        dialog.dismiss();
                    }
                });
            }
        });
        return alertDialog;
    }

}
