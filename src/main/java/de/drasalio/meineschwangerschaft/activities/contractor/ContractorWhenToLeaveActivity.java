/*
 * Builds a single HTML string from a numbered run of string resources, wrapping the second
 * resource of most pairs in a font color tag. The string is parsed with Html.fromHtml into one
 * TextView. The view is reported from onCreate. A button opens the checklist screen with the
 * checklist tab text passed as an extra.
 */
package de.drasalio.meineschwangerschaft.activities.contractor;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import de.drasalio.meineschwangerschaft.R;
import de.drasalio.meineschwangerschaft.activities.abstracts.AbstractSlidingActivity;
import de.drasalio.meineschwangerschaft.activities.checklist.ChecklistActivity;
import de.drasalio.meineschwangerschaft.enums.Tabs;

public class ContractorWhenToLeaveActivity extends AbstractSlidingActivity {

	private TextView mDescWhenLeave;

	/**
	 * Opening and closing tags that wrap the highlighted segments. Html.fromHtml renders the text
	 * between them in this color.
	 */
	private String mFormatColorBegin = "<font color=\"#D93ACB\">";
	private String mFormatColorEnd = "</font>";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContent(R.layout.activity_contractor_when_to_leave);
		mDescWhenLeave = (TextView) findViewById(R.id.textViewDescWhenLeave);

		StringBuilder text = new StringBuilder();
		// Each block follows the same pattern: plain text, opening tag, a space, the highlighted
		// text, closing tag, then a space. The space inside the tag separates the plain text from
		// the highlight.
		text.append(getResources().getString(R.string.contractor_when_leave1))
				.append(mFormatColorBegin).append(" ")
				.append(getString(R.string.contractor_when_leave2))
				.append(mFormatColorEnd).append(" ");
		// Html.fromHtml turns each "<br />" into a line break, so a pair of them leaves a blank
		// line between paragraphs.
		text.append(getResources().getString(R.string.contractor_when_leave3))
				.append("<br /><br />")
				.append(getString(R.string.contractor_when_leave3bis))
				.append(" ").append(mFormatColorBegin)
				.append(getString(R.string.contractor_when_leave4))
				.append(mFormatColorEnd).append(" ");
		text.append(getResources().getString(R.string.contractor_when_leave5))
				.append(mFormatColorBegin).append(" ")
				.append(getString(R.string.contractor_when_leave6))
				.append(mFormatColorEnd).append(" ");
		text.append(getResources().getString(R.string.contractor_when_leave7))
				.append(mFormatColorBegin).append(" ")
				.append(getString(R.string.contractor_when_leave8))
				.append(mFormatColorEnd).append(" ");
		text.append(getResources().getString(R.string.contractor_when_leave9))
				.append(mFormatColorBegin).append(" ")
				.append(getString(R.string.contractor_when_leave10))
				.append(mFormatColorEnd).append(" ");
		text.append(getResources().getString(R.string.contractor_when_leave11))
				.append(mFormatColorBegin).append(" ")
				.append(getString(R.string.contractor_when_leave12))
				.append(mFormatColorEnd).append(" ");
		text.append(getResources().getString(R.string.contractor_when_leave13))
				.append(mFormatColorBegin).append(" ")
				.append(getString(R.string.contractor_when_leave14))
				.append(mFormatColorEnd).append(" ");
		text.append(getResources().getString(R.string.contractor_when_leave15))
				.append(mFormatColorBegin).append(" ")
				.append(getString(R.string.contractor_when_leave16))
				.append(mFormatColorEnd).append(" ");
		text.append(getResources().getString(R.string.contractor_when_leave17))
				.append(mFormatColorBegin).append(" ")
				.append(getString(R.string.contractor_when_leave18))
				.append(mFormatColorEnd).append(" ");
		// This block puts the highlighted resource between two plain ones, and it closes its
		// paragraph with a double break.
		text.append(getResources().getString(R.string.contractor_when_leave19))
				.append("<br /><br />").append(" ")
				.append(getString(R.string.contractor_when_leave20))
				.append(" ").append(mFormatColorBegin)
				.append(getResources().getString(R.string.contractor_when_leave21))
				.append(mFormatColorEnd).append(" ")
				.append(getString(R.string.contractor_when_leave22))
				.append(" ").append("<br /><br />");
		text.append(getResources().getString(R.string.contractor_when_leave23))
				.append(mFormatColorBegin).append(" ")
				.append(getString(R.string.contractor_when_leave24))
				.append(mFormatColorEnd).append(" ");
		text.append(getResources().getString(R.string.contractor_when_leave25))
				.append(mFormatColorBegin).append(" ")
				.append(getString(R.string.contractor_when_leave26))
				.append(mFormatColorEnd).append(" ");
		text.append(getResources().getString(R.string.contractor_when_leave27))
				.append(mFormatColorBegin).append(" ")
				.append(getString(R.string.contractor_when_leave28))
				.append(mFormatColorEnd).append(" ");
		text.append(getResources().getString(R.string.contractor_when_leave29))
				.append(mFormatColorBegin).append(" ")
				.append(getString(R.string.contractor_when_leave30))
				.append(mFormatColorEnd).append(" ");
		text.append(getResources().getString(R.string.contractor_when_leave31))
				.append(mFormatColorBegin).append(" ")
				.append(getString(R.string.contractor_when_leave32))
				.append(mFormatColorEnd).append(" ");
		// This block ends with a double break, which starts the next group of pairs as a new
		// paragraph.
		text.append(getResources().getString(R.string.contractor_when_leave33))
				.append(mFormatColorBegin).append(" ")
				.append(getString(R.string.contractor_when_leave34))
				.append(mFormatColorEnd).append(" ").append("<br /><br />");
		text.append(getResources().getString(R.string.contractor_when_leave35))
				.append(mFormatColorBegin).append(" ")
				.append(getString(R.string.contractor_when_leave36))
				.append(mFormatColorEnd).append(" ");
		text.append(getResources().getString(R.string.contractor_when_leave37))
				.append(mFormatColorBegin).append(" ")
				.append(getString(R.string.contractor_when_leave38))
				.append(mFormatColorEnd).append(" ");
		text.append(getResources().getString(R.string.contractor_when_leave39))
				.append("<br /><br />")
				.append(getString(R.string.contractor_when_leave39bis))
				.append(" ").append(mFormatColorBegin)
				.append(getString(R.string.contractor_when_leave40))
				.append(mFormatColorEnd).append(" ");
		// The last resource is appended without a highlight and without a trailing space.
		text.append(getResources().getString(R.string.contractor_when_leave41));

		// The resource strings are appended without escaping, so any markup they contain is parsed
		// as HTML along with the color tags.
		mDescWhenLeave.setText(Html.fromHtml(text.toString()));
		
		// Reported from onCreate rather than onStart, so returning to this screen from another one
		// does not send the view again.
		sendView("contractionsMaternity");

	}

	public void onClickGoToChecklist(View v) {
		Intent intent = new Intent(this, ChecklistActivity.class);		
		// Passes the checklist tab text under the activ_tab key.
		intent.putExtra("com.nestle.devenirmaman.activ_tab", Tabs.CHECKLIST.getText());		
		startActivity(intent);
	}

}
