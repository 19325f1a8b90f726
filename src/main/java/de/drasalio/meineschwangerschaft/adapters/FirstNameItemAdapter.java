/*
 * ArrayAdapter supplies each row and its text, and getView restyles them. The SectionIndexer
 * methods map between list positions and the 27 entries of SECTIONS by scanning the names one by
 * one. The list is never sorted here, so the index only lines up if the caller passes the names in
 * alphabetical order.
 */
package de.drasalio.meineschwangerschaft.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import de.drasalio.meineschwangerschaft.DevenirMamanApp;
import de.drasalio.meineschwangerschaft.R;
import de.drasalio.meineschwangerschaft.utils.StringMatcher;

import java.util.List;
import java.util.Locale;

/**
 * Shows first names in the given order, in upper case, with the fast-scroll index "#" (names
 * starting with a digit) and A to Z.
 */
public class FirstNameItemAdapter extends ArrayAdapter<String> implements SectionIndexer
{
    /**
     * Index 0 is "#" and indexes 1 to 26 are A to Z. All three SectionIndexer methods share these
     * indexes.
     */
    private static final String SECTIONS = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";

    private Context mContext;

    public FirstNameItemAdapter(Context context, List<String> values)
    {
		super(context, R.layout.item_firstname_row, R.id.text_view_value, values);
		mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
    	View view = super.getView(position, convertView, parent);

    	TextView textViewName = (TextView) view.findViewById(R.id.text_view_value);
    	// Upper-casing follows French rules whatever the device locale is.
    	textViewName.setText(getItem(position).toUpperCase(Locale.FRANCE));
    	textViewName.setTypeface(DevenirMamanApp.HELVETICA_BOLD_CONDENSED);

    	// The row layout is shared with the favourites list, whose delete icon has no use here.
    	view.findViewById(R.id.imageViewDeleteItem).setVisibility(View.GONE);

    	// Same alternating backgrounds as the favourites list.
    	if (position % 2 == 0)
    	{
    		// Even positions and odd positions get the two different selectors, so rows 0, 2, 4
    		// share one background.
    		view.findViewById(R.id.first_name_link_all).setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.firstname_list_selector));
    	}
    	else
    	{
    		view.findViewById(R.id.first_name_link_all).setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.firstname_list_selector2));
    	}

    	return view;
    }

    /**
     * The first name of the section, or of the nearest earlier section that has one; 0 if none.
     */
    @Override
    public int getPositionForSection(int section)
    {
    	// Searches from the requested section backwards, and within a section the first matching
    	// name wins. For section 3 ("C"), with no C names but some B names, it returns the first B
    	// position. Each pass scans every name, so the cost grows with the section number times
    	// the count.
    	for (int i = section; i >= 0; i--)
    	{
    		for (int j = 0; j < getCount(); j++)
    		{
    			// Every name must be non-empty for charAt(0).
    			String first = String.valueOf(getItem(j).charAt(0)).toUpperCase(Locale.FRANCE);
    			if (i == 0)
    			{
    				// For "#", the first letter is tried against each digit from 0 to 9 in turn.
    				for (int k = 0; k <= 9; k++)
    				{
    					if (StringMatcher.match(first, String.valueOf(k)))
    						return j;
    				}
    			}
    			else if (StringMatcher.match(first, String.valueOf(SECTIONS.charAt(i))))
    			{
    				return j;
    			}
    		}
    	}
    	return 0;
    }

    /**
     * The section of the name's first letter; "#" for anything that is not A to Z.
     */
    @Override
    public int getSectionForPosition(int position)
    {
    	// An accented initial such as É is not in SECTIONS, so indexOf gives -1 and the name falls
    	// under "#".
    	int section = SECTIONS.indexOf(getItem(position).toUpperCase(Locale.FRANCE).charAt(0));
    	return section < 0 ? 0 : section;
    }

    @Override
    public Object[] getSections()
    {
    	String[] sections = new String[SECTIONS.length()];
    	for (int i = 0; i < SECTIONS.length(); i++)
    	{
    		sections[i] = String.valueOf(SECTIONS.charAt(i));
    	}
    	return sections;
    }
}
