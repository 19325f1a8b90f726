/*
 * Shows one information sheet about diet or activity, chosen by an integer passed in the launching
 * intent, with two image links that open the recipes screen and the weight tracker. onCreate fills
 * the inherited content area with the layout, reads the selector, caches the views, and then calls
 * pickCategory. pickCategory sends a screen name to sendView and calls exactly one display method
 * for that selector. Each display method writes a picture, a title and two text sections into the
 * same cached views, and hides the rows its sheet does not use. Both links report their clicks to
 * this activity's onClick, which picks the target screen by view id.
 */
package de.drasalio.meineschwangerschaft.activities.food;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import de.drasalio.meineschwangerschaft.DevenirMamanApp;
import de.drasalio.meineschwangerschaft.R;
import de.drasalio.meineschwangerschaft.activities.abstracts.AbstractSlidingActivity;
import de.drasalio.meineschwangerschaft.activities.recipies.RecipiesActivity;
import de.drasalio.meineschwangerschaft.activities.weightTracker.HomeWeightTrackerActivity;

/**
 * The activity is its own click listener for both image links, so onClick must tell them apart by
 * view id.
 */
public class FoodFicheAliment extends AbstractSlidingActivity implements View.OnClickListener {

    /**
     * The two links are bound in bindViews and get their listeners at the end of onCreate.
     */
    private ImageView mRecipeLink;
    private ImageView mWheightLink;
    /**
     * Selector read once from the intent. pickCategory understands 0 through 8; any other value
     * leaves the layout as inflated.
     */
    private int mSelected;
    private ImageView mPicto;
    private TextView mTitle;
    /**
     * The first section is a heading (mDescTitle1) followed by up to three paragraphs (mDesc1 to
     * mDesc3).
     */
    private TextView mDescTitle1;
    private TextView mDesc1;
    private TextView mDesc2;
    private TextView mDesc3;
    /**
     * The second section is a heading (mDescTitle2) followed by up to four paragraphs (mDesc4 to
     * mDesc7).
     */
    private TextView mDescTitle2;
    private TextView mDesc4;
    private TextView mDesc5;
    private TextView mDesc6;
    private TextView mDesc7;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be in place before bindViews, because findViewById can only find views
        // that are already in the hierarchy.
        setContent(R.layout.activity_food_fiche_aliment);

        // Bundle.getInt returns 0 when the key is absent, so an intent that has extras but no
        // "type" entry gets the meat sheet.
        mSelected = getIntent().getExtras().getInt("type");

        // The order matters: pickCategory and every display method write through these fields, so
        // the views must be bound first.
        bindViews();
        pickCategory();

        // The custom typeface is applied after the sheet has set the title text, and it affects
        // only the title view.
        mTitle.setTypeface(DevenirMamanApp.SHADOW_INTO_LIGHT);

        mRecipeLink.setOnClickListener(this);
        mWheightLink.setOnClickListener(this);
    }

    /**
     * Caches every view that the sheets write to. The layout's generic ids map to the two-section
     * structure: textView2 to textView5 form section one and textView6 to textView10 form section
     * two.
     */
    private void bindViews() {
        mPicto = ((ImageView) findViewById(R.id.imageView1));
        mTitle = ((TextView) findViewById(R.id.textView1));

        mDescTitle1 = ((TextView) findViewById(R.id.textView2));
        mDesc1 = ((TextView) findViewById(R.id.textView3));
        mDesc2 = ((TextView) findViewById(R.id.textView4));
        mDesc3 = ((TextView) findViewById(R.id.textView5));

        mDescTitle2 = ((TextView) findViewById(R.id.textView6));
        mDesc4 = ((TextView) findViewById(R.id.textView7));
        mDesc5 = ((TextView) findViewById(R.id.textView8));
        mDesc6 = ((TextView) findViewById(R.id.textView9));
        mDesc7 = ((TextView) findViewById(R.id.textView10));

        mRecipeLink = (ImageView) findViewById(R.id.imageViewFoodRecipe);
        mWheightLink = (ImageView) findViewById(R.id.imageViewFoodWheight);
    }

    /**
     * Maps the selector to a screen name for sendView and to the matching display method. For
     * example, a type of 3 sends "foodCereals" and calls dispCereal. A value outside 0 to 8
     * matches no case, so there is no sendView call and no text is filled in.
     */
    private void pickCategory() {
        switch (mSelected) {
            case 0:
                // viandes
                sendView("foodMeat");
                dispMeat();
                break;
            case 1:
                // fruit et legume
                sendView("foodFruits");
                dispFruit();
                break;
            case 2:
                // gras
                sendView("foodFat");
                dispOil();
                break;
            case 3:
                // cereales
                sendView("foodCereals");
                dispCereal();
                break;
            case 4:
                // sport
                sendView("foodPhysicalActivity");
                dispSport();
                break;
            case 5:
                // nutriments
                sendView("foodRecommandedNutrients");
                dispNutriments();
                break;
            case 6:
                // laitiers
                sendView("foodDairy");
                dispMilks();
                break;
            case 7:
                // boissons
                sendView("foodBeverages");
                dispDrink();
                break;
            case 8:
                // sucreries
                sendView("foodCandy");
                dispCandy();
                break;
        }
    }

    /**
     * Sweets-and-salt sheet. It reuses the food_fiche_sel_* strings, and the first-section heading
     * is the same string that dispOil uses. It shows two paragraphs in each section and hides
     * mDesc3 and mDesc7.
     */
    private void dispCandy() {
        mPicto.setImageDrawable(getResources().getDrawable(R.drawable.food_fiche_sweet_salt));
        mTitle.setText(getResources().getString(R.string.food_avoid_sweets_title2));

        // The headings are set as plain text. The paragraphs go through Html.fromHtml, so markup
        // in those strings is displayed as styled text.
        mDescTitle1.setText(getResources().getString(R.string.food_fiche_sel_desc1));
        mDesc1.setText(Html.fromHtml(getResources().getString(R.string.food_fiche_sel_desc2)));
        mDesc2.setText(Html.fromHtml(getResources().getString(R.string.food_fiche_sel_desc6)));
        mDesc3.setVisibility(View.GONE);

        mDescTitle2.setText(getResources().getString(R.string.food_fiche_title2));
        mDesc4.setText(Html.fromHtml(getResources().getString(R.string.food_fiche_sel_desc3)));
        mDesc5.setText(Html.fromHtml(getResources().getString(R.string.food_fiche_sel_desc4)));
        mDesc6.setText(Html.fromHtml(getResources().getString(R.string.food_fiche_sel_desc5)));
        mDesc7.setVisibility(View.GONE);
    }

    /**
     * Drinks sheet. It shows two paragraphs in section one and two in section two, and hides
     * mDesc3, mDesc6 and mDesc7.
     */
    private void dispDrink() {
        mPicto.setImageDrawable(getResources().getDrawable(R.drawable.food_fiche_drinks));
        mTitle.setText(getResources().getString(R.string.food_avoid_drinks_title2));

        mDescTitle1.setText(getResources().getString(R.string.food_fiche_drink_desc1));
        mDesc1.setText(Html.fromHtml(getResources().getString(R.string.food_fiche_drink_desc2)));
        mDesc2.setText(Html.fromHtml(getResources().getString(R.string.food_fiche_drink_desc3)));
        mDesc3.setVisibility(View.GONE);

        mDescTitle2.setText(getResources().getString(R.string.food_fiche_title2));
        mDesc4.setText(Html.fromHtml(getResources().getString(R.string.food_fiche_drink_desc4)));
        mDesc5.setText(Html.fromHtml(getResources().getString(R.string.food_fiche_drink_desc5)));
        mDesc6.setVisibility(View.GONE);
        mDesc7.setVisibility(View.GONE);
    }

    /**
     * Dairy sheet. Section one shows only its heading and the middle paragraph (mDesc2), because
     * mDesc1 and mDesc3 are hidden. Section two shows mDesc4 and mDesc5.
     */
    private void dispMilks() {
        mPicto.setImageDrawable(getResources().getDrawable(R.drawable.food_fiche_milk));
        mTitle.setText(getResources().getString(R.string.food_avoid_milk_title));

        mDescTitle1.setText(getResources().getString(R.string.food_fiche_milk_desc1));
        // Views are hidden with GONE, not INVISIBLE, so they take up no space and the remaining
        // rows close up.
        mDesc1.setVisibility(View.GONE);
        mDesc2.setText(Html.fromHtml(getResources().getString(R.string.food_fiche_milk_desc3)));
        mDesc3.setVisibility(View.GONE);

        mDescTitle2.setText(getResources().getString(R.string.food_fiche_title2));
        mDesc4.setText(Html.fromHtml(getResources().getString(R.string.food_fiche_milk_desc4)));
        mDesc5.setText(Html.fromHtml(getResources().getString(R.string.food_fiche_milk_desc5)));
        mDesc6.setVisibility(View.GONE);
        mDesc7.setVisibility(View.GONE);
    }

    /**
     * Nutrient sheet, the only one that uses rows textView11 to textView15. It looks these up
     * directly each time it touches them, sets their text, and makes them visible. The other
     * sheets leave them as the layout defines them. Its strings are set as plain text, without
     * HTML parsing. Section one has no heading and only mDesc1. Section two uses its heading slot
     * for a nutrient string rather than the shared food_fiche_title2.
     */
    private void dispNutriments() {
        mPicto.setImageDrawable(getResources().getDrawable(R.drawable.food_picto_nutri));
        mTitle.setText(getResources().getString(R.string.food_fiche_nutrients_title1));

        mDescTitle1.setVisibility(View.GONE);
        mDesc1.setText(getResources().getString(R.string.food_fiche_nutrients_desc1));
        mDesc2.setVisibility(View.GONE);
        mDesc3.setVisibility(View.GONE);

        mDescTitle2.setText(getResources().getString(R.string.food_fiche_nutrients_desc2));
        mDesc4.setText(getResources().getString(R.string.food_fiche_nutrients_desc3));
        mDesc5.setText(getResources().getString(R.string.food_fiche_nutrients_desc4p));
        // mDesc5, mDesc7 and textView12 get the pink, 16 sp, bold styling. textView14 is only
        // coloured pink and keeps its default size and weight. The single-argument setTextSize is
        // measured in sp.
        mDesc5.setTextColor(getResources().getColor(R.color.pink));
        mDesc5.setTextSize(16);
        mDesc5.setTypeface(Typeface.DEFAULT_BOLD);
        mDesc6.setText(getResources().getString(R.string.food_fiche_nutrients_desc4));
        mDesc7.setText(getResources().getString(R.string.food_fiche_nutrients_desc5));
        mDesc7.setTextColor(getResources().getColor(R.color.pink));
        mDesc7.setTextSize(16);
        mDesc7.setTypeface(Typeface.DEFAULT_BOLD);

        ((TextView) findViewById(R.id.textView11)).setText(getResources().getString(R.string.food_fiche_nutrients_desc6));
        ((TextView) findViewById(R.id.textView11)).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.textView12)).setText(getResources().getString(R.string.food_fiche_nutrients_desc7));
        ((TextView) findViewById(R.id.textView12)).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.textView12)).setTextColor(getResources().getColor(R.color.pink));
        ((TextView) findViewById(R.id.textView12)).setTextSize(16);
        ((TextView) findViewById(R.id.textView12)).setTypeface(Typeface.DEFAULT_BOLD);
        ((TextView) findViewById(R.id.textView13)).setText(getResources().getString(R.string.food_fiche_nutrients_desc8));
        ((TextView) findViewById(R.id.textView13)).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.textView14)).setText(getResources().getString(R.string.food_fiche_nutrients_desc9));
        ((TextView) findViewById(R.id.textView14)).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.textView14)).setTextColor(getResources().getColor(R.color.pink));
        ((TextView) findViewById(R.id.textView15)).setText(getResources().getString(R.string.food_fiche_nutrients_desc10));
        ((TextView) findViewById(R.id.textView15)).setVisibility(View.VISIBLE);
    }

    /**
     * Activity sheet. The first-section heading is hidden and mDesc1 holds plain text. All four
     * rows of section two are filled from HTML strings, the last two taken from the
     * food_avoid_sport* strings.
     */
    private void dispSport() {
        mPicto.setImageDrawable(getResources().getDrawable(R.drawable.food_fiche_sports));
        mTitle.setText(getResources().getString(R.string.food_avoid_sport_title));

        mDescTitle1.setVisibility(View.GONE);
        mDesc1.setText(getResources().getString(R.string.food_fiche_sport_desc1));
        mDesc2.setVisibility(View.GONE);
        mDesc3.setVisibility(View.GONE);

        mDescTitle2.setText(getResources().getString(R.string.food_fiche_title2));
        mDesc4.setText(Html.fromHtml(getResources().getString(R.string.food_fiche_sport_desc2)));
        mDesc5.setText(Html.fromHtml(getResources().getString(R.string.food_fiche_sport_desc3)));
        mDesc6.setText(Html.fromHtml(getResources().getString(R.string.food_avoid_sport)));
        mDesc7.setText(Html.fromHtml(getResources().getString(R.string.food_avoid_sport2)));
    }

    /**
     * Cereals sheet. It has two paragraphs in section one and only mDesc4 in section two, so
     * mDesc5 to mDesc7 are hidden.
     */
    private void dispCereal() {
        mPicto.setImageDrawable(getResources().getDrawable(R.drawable.food_fiche_cereals));
        mTitle.setText(getResources().getString(R.string.food_avoid_cereals_title));

        mDescTitle1.setText(getResources().getString(R.string.food_fiche_cereal_desc1));
        mDesc1.setText(Html.fromHtml(getResources().getString(R.string.food_fiche_cereal_desc2)));
        mDesc2.setText(Html.fromHtml(getResources().getString(R.string.food_fiche_cereal_desc3)));
        mDesc3.setVisibility(View.GONE);

        mDescTitle2.setText(getResources().getString(R.string.food_fiche_title2));
        mDesc4.setText(Html.fromHtml(getResources().getString(R.string.food_fiche_cereal_desc5)));
        mDesc5.setVisibility(View.GONE);
        mDesc6.setVisibility(View.GONE);
        mDesc7.setVisibility(View.GONE);
    }

    /**
     * Fat sheet. Its first-section heading is food_fiche_sel_desc1, the same string as in
     * dispCandy. Section two shows the food_avoid_oil2 and food_avoid_oil3 strings and hides
     * mDesc6 and mDesc7.
     */
    private void dispOil() {
        mPicto.setImageDrawable(getResources().getDrawable(R.drawable.food_fiche_fat));
        mTitle.setText(getResources().getString(R.string.food_avoid_oil_title));

        mDescTitle1.setText(getResources().getString(R.string.food_fiche_sel_desc1));
        mDesc1.setText(Html.fromHtml(getResources().getString(R.string.food_fiche_oil_desc1)));
        mDesc2.setText(Html.fromHtml(getResources().getString(R.string.food_fiche_oil_desc2)));
        mDesc3.setVisibility(View.GONE);

        mDescTitle2.setText(getResources().getString(R.string.food_fiche_title2));
        mDesc4.setText(Html.fromHtml(getResources().getString(R.string.food_avoid_oil2)));
        mDesc5.setText(Html.fromHtml(getResources().getString(R.string.food_avoid_oil3)));
        mDesc6.setVisibility(View.GONE);
        mDesc7.setVisibility(View.GONE);
    }

    /**
     * Fruit-and-vegetable sheet. It has two paragraphs in each section and hides mDesc3, mDesc6
     * and mDesc7.
     */
    private void dispFruit() {
        mPicto.setImageDrawable(getResources().getDrawable(R.drawable.food_fiche_fruit));
        mTitle.setText(getResources().getString(R.string.food_avoid_fruit_title));

        mDescTitle1.setText(getResources().getString(R.string.food_fiche_fruit_desc1));
        mDesc1.setText(Html.fromHtml(getResources().getString(R.string.food_fiche_fruit_desc2)));
        mDesc2.setText(Html.fromHtml(getResources().getString(R.string.food_fiche_fruit_desc3)));
        mDesc3.setVisibility(View.GONE);

        mDescTitle2.setText(getResources().getString(R.string.food_fiche_title2));
        mDesc4.setText(Html.fromHtml(getResources().getString(R.string.food_fiche_fruit_desc4)));
        mDesc5.setText(Html.fromHtml(getResources().getString(R.string.food_fiche_fruit_desc5)));
        mDesc6.setVisibility(View.GONE);
        mDesc7.setVisibility(View.GONE);
    }

    /**
     * Meat sheet, the only one that fills every cached view and hides none. The title comes from
     * meat_desc1, and the first-section heading comes from meat_desc9.
     */
    private void dispMeat() {
        mPicto.setImageDrawable(getResources().getDrawable(R.drawable.food_fiche_meat));
        mTitle.setText(getResources().getString(R.string.food_fiche_meat_desc1));

        mDescTitle1.setText(getResources().getString(R.string.food_fiche_meat_desc9));
        mDesc1.setText(Html.fromHtml(getResources().getString(R.string.food_fiche_meat_desc2)));
        mDesc2.setText(Html.fromHtml(getResources().getString(R.string.food_fiche_meat_desc3)));
        mDesc3.setText(Html.fromHtml(getResources().getString(R.string.food_fiche_meat_desc4)));

        mDescTitle2.setText(getResources().getString(R.string.food_fiche_title2));
        mDesc4.setText(Html.fromHtml(getResources().getString(R.string.food_fiche_meat_desc5)));
        mDesc5.setText(Html.fromHtml(getResources().getString(R.string.food_fiche_meat_desc6)));
        mDesc6.setText(Html.fromHtml(getResources().getString(R.string.food_fiche_meat_desc7)));
        mDesc7.setText(Html.fromHtml(getResources().getString(R.string.food_fiche_meat_desc8)));
    }

    /**
     * Opens a new activity for the tapped link without finishing this one, so going back returns
     * to the same sheet.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.imageViewFoodRecipe:
                intent = new Intent(FoodFicheAliment.this, RecipiesActivity.class);
                startActivity(intent);
                break;
            case R.id.imageViewFoodWheight:
                intent = new Intent(FoodFicheAliment.this, HomeWeightTrackerActivity.class);
                startActivity(intent);
                break;
            // Clicks from any other view are ignored. Only the two links register this listener in
            // onCreate.
            default:
                break;
        }
    }
}
