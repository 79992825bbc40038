package com.hp.fragments;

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

import com.hp.adapters.PrinterEditorListAdapter;
import com.hp.latextogo.R;
import com.hp.models.network.PrinterListModel;

/**
 * Dialog for renaming a printer. It is shown on the child fragment manager of the printer list,
 * and the new name is sent to that parent fragment.
 */
public class PrinterEdiotrDialogFragment extends DialogFragment {

    private PrinterListModel mModel;

    /**
     * The model travels in the arguments bundle so it survives recreation.
     */
    public static PrinterEdiotrDialogFragment getInstance(PrinterListModel model) {
        PrinterEdiotrDialogFragment dialogFragment = new PrinterEdiotrDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("model", model);
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mModel = (PrinterListModel) getArguments().getSerializable("model");
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View rootView = inflater.inflate(R.layout.edit_printer_name_dialog, null);
        final EditText printerNameEditText = (EditText) rootView.findViewById(R.id.printer_name);
        printerNameEditText.setText(mModel.getName());
        // Places the cursor after the prefilled name.
        printerNameEditText.setSelection(printerNameEditText.length());
        // The positive button gets no listener here. Its real handler is attached in onShow, and a
        // handler attached that way does not dismiss the dialog on its own, so invalid input can
        // keep the dialog open. The negative button closes the dialog as any AlertDialog button
        // does.
        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                .setView(rootView)
                .setTitle(R.string.edit_printer_message)
                .setPositiveButton(getActivity().getString(R.string.ok), null)
                .setNegativeButton(getActivity().getString(R.string.cancel), null)
                .create();

        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(final DialogInterface dialog) {

                // Buttons exist only once the dialog is shown.
                Button positiveButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                positiveButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // Trimming makes a whitespace-only name count as empty, which shows the
                        // warning toast instead of dismissing.
                        String printerName = printerNameEditText.getText().toString().trim();
                        if (printerName.length() > 0) {
                            ((PrinterEditorListAdapter.OnPrinterRenamed) getParentFragment()).onPrinterRename(mModel, printerName);
                            dialog.dismiss();
                        } else {
                            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.printer_name_text_warning),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
        return alertDialog;
    }

}
