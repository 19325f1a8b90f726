/*
 * Shows a tutorial dialog whose message is built from six string resources. They are joined into
 * HTML with bold and colored runs and turned into styled text by Html.fromHtml. A ViewHelper on
 * the inflated view is used to reach the title and message views by id. The OK button is the only
 * button wired up. setCancelable is not called, so Dialog's default lets back presses close the
 * dialog too.
 */
package de.drasalio.meineschwangerschaft.dialogs.contractor;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import de.drasalio.meineschwangerschaft.DevenirMamanApp;
import de.drasalio.meineschwangerschaft.R;

import framework.androidapp.UiUtils.ViewHelper;

public class ContractorTutoDialog extends Dialog implements OnClickListener {

    private Context mContext;
    private ImageView mOkButton;
    private ViewHelper mViewHelper;

    public ContractorTutoDialog(Context context) {

        super(context, android.R.style.Theme_Translucent_NoTitleBar);

        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LayoutInflater inflater = LayoutInflater.from(mContext);

        View view = inflater.inflate(R.layout.dialog_contractor_tuto, null);

        // The helper is built on the inflated view before setContentView, so its lookups search
        // that view's tree.
        mViewHelper = new ViewHelper(view);

        mOkButton = (ImageView) view.findViewById(R.id.button_ok);
        mOkButton.setOnClickListener(this);

        mViewHelper.get(R.id.text_view_title).setTypeface(
                DevenirMamanApp.SHADOW_INTO_LIGHT);

        // The message has the pattern bold(one, colored two), plain three, bold(four, colored
        // five), plain six. The colored parts use #D93ACB.
        String messageOne = mContext.getString(R.string.contractor_tuto_mess_one);
        String messageTwo = mContext.getString(R.string.contractor_tuto_mess_two);
        String messageThree = mContext.getString(R.string.contractor_tuto_mess_three);

        String messageFour = mContext.getString(R.string.contractor_tuto_mess_four);
        String messageFive = mContext.getString(R.string.contractor_tuto_mess_five);
        String messageSix = mContext.getString(R.string.contractor_tuto_mess_six);

        // The resource text is inserted into the markup as is, so any HTML characters inside a
        // string are parsed by Html.fromHtml rather than shown literally.
        mViewHelper.get(R.id.text_view_message).
                setText(Html.fromHtml("<b>"+messageOne+" <font color='#D93ACB'>"+
                        messageTwo+"</font></b> "+messageThree+" <b>"+
                        messageFour+" <font color='#D93ACB'>"+messageFive+"</font></b> "+
                        messageSix));

        setContentView(view);
    }

    @Override
    public void onClick(View v) {
        // Only the OK button has this listener, so this check closes the dialog on OK.
        if (v.getId() == mOkButton.getId()) {
            dismiss();
        }
    }
}
