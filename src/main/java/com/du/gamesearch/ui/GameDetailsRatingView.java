/*
 * Shows a game's average score and a five-row star histogram, one bar and count label per star
 * level. The constructors only inflate the layout and look up the child views. bindRating must be
 * called to fill them, and it stores the rating and density first because starWidth reads both
 * fields. Each bar's width is that level's share of the total count, scaled to 100 dp and
 * converted to pixels. Each bar gets a 50 dp left margin.
 */
package com.du.gamesearch.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.du.gamesearch.R;
import com.du.gamesearch.mode.GameRating;
import com.du.gamesearch.tools.FormatUtils;

public class GameDetailsRatingView extends RelativeLayout {

    private GameRating ratingInfo;

    private TextView averageScore;

    private RatingBar averageRating;

    private TextView totalNumber;

    private ImageView fiveStarColumn;

    private TextView fiveNumber;

    private ImageView fourStarColumn;

    private TextView fourNumber;

    private ImageView threeStarColumn;

    private TextView threeNumber;

    private ImageView twoStarColumn;

    private TextView twoNumber;

    private ImageView oneStarColumn;

    private TextView oneNumber;

    /**
     * Dots per inch. Pixel sizes are derived as dp * screenDensity / 160.
     */
    private int screenDensity;
    
    /**
     * Example: density 320, total "200", count "50" gives totalWidth 200, then 50/200*200 = 50 px.
     * A null count gives 0. Non-numeric strings throw NumberFormatException, and ratingInfo must
     * already be set.
     */
    private int starWidth(String number) {
        if (number != null) {
            float stars = Float.valueOf(number);
            float total = Float.valueOf(ratingInfo.getTotal());
            // This is evaluated in int arithmetic before widening to float. Density 240 gives
            // 100*240/160 = 150.
            float totalWidth = 100 * screenDensity / 160;
            return (int)((stars / total) * totalWidth);
        } else {
            return 0;
        }
    }

    public GameDetailsRatingView(Context context) {
        super(context);
        initViews();
    }

    public GameDetailsRatingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public GameDetailsRatingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    /**
     * Inflating with this view as root attaches the layout's children here, so the findViewById
     * calls below search this view's own subtree.
     */
    private void initViews() {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        layoutInflater.inflate(R.layout.game_detail_score, this);
        averageScore = (TextView)findViewById(R.id.tv_average_score);
        averageRating = (RatingBar)findViewById(R.id.average_rate);
        totalNumber = (TextView)findViewById(R.id.tv_total_number);
        fiveStarColumn = (ImageView)findViewById(R.id.iv_five_star_column);
        fiveNumber = (TextView)findViewById(R.id.tv_five_number);
        fourStarColumn = (ImageView)findViewById(R.id.iv_four_star_column);
        fourNumber = (TextView)findViewById(R.id.tv_four_number);
        threeStarColumn = (ImageView)findViewById(R.id.iv_three_star_column);
        threeNumber = (TextView)findViewById(R.id.tv_three_number);
        twoStarColumn = (ImageView)findViewById(R.id.iv_two_star_column);
        twoNumber = (TextView)findViewById(R.id.tv_two_number);
        oneStarColumn = (ImageView)findViewById(R.id.iv_one_star_column);
        oneNumber = (TextView)findViewById(R.id.tv_one_number);
    }

    /**
     * A null ratingInfo leaves every child view as it was, though both fields are still
     * overwritten. avgRating is shown in full as text but truncated for the RatingBar progress, so
     * 4.7 gives 4.
     */
    public void bindRating(GameRating ratingInfo, int screenDensity, float avgRating) {
        this.ratingInfo = ratingInfo;
        this.screenDensity = screenDensity;
        if (ratingInfo != null) {
            averageScore.setText(String.valueOf(avgRating));
            averageRating.setProgress((int)avgRating);
            // The total count is followed by two spaces and a localized label.
            totalNumber.setText(ratingInfo.getTotal() + "  " +
                    getResources().getString(R.string.game_detail_rating_count));
            // Labels are set from the raw count strings; the bars come from starWidth below.
            fiveNumber.setText(FormatUtils.formatPlusNumber(ratingInfo.getFive()));
            fourNumber.setText(FormatUtils.formatPlusNumber(ratingInfo.getFour()));
            threeNumber.setText(FormatUtils.formatPlusNumber(ratingInfo.getThree()));
            twoNumber.setText(FormatUtils.formatPlusNumber(ratingInfo.getTwo()));
            oneNumber.setText(FormatUtils.formatPlusNumber(ratingInfo.getOne()));
            
            int fiveStarWidth = starWidth(ratingInfo.getFive());
            // A non-zero count whose share rounds down to 0 px is widened to 1 px, so it still
            // shows a bar. Non-null counts must parse as integers here.
            if (fiveStarWidth == 0 && ratingInfo.getFive() != null && Integer.valueOf(ratingInfo.getFive()) != 0) {
                fiveStarWidth = 1;
            }
            // This is RelativeLayout.LayoutParams, inherited as a nested class. The width is the
            // computed pixels and the height fills the row.
            LayoutParams lp = new LayoutParams(fiveStarWidth, LayoutParams.MATCH_PARENT);
            // A 50 dp left margin: density 240 gives 75 px.
            lp.setMargins(50 * screenDensity / 160, 0, 0, 0);
            fiveStarColumn.setLayoutParams(lp);
            
            // The same width, minimum-width and margin steps repeat for the four, three, two and
            // one star rows.
            int fourStarWidth = starWidth(ratingInfo.getFour());
            if (fourStarWidth == 0 && ratingInfo.getFour() != null && Integer.valueOf(ratingInfo.getFour()) != 0) {
                fourStarWidth = 1;
            }
            lp = new LayoutParams(fourStarWidth, LayoutParams.MATCH_PARENT);
            lp.setMargins(50 * screenDensity / 160, 0, 0, 0);
            fourStarColumn.setLayoutParams(lp);
            
            int threeStarWidth = starWidth(ratingInfo.getThree());
            if (threeStarWidth == 0 && ratingInfo.getThree() != null && Integer.valueOf(ratingInfo.getThree()) != 0) {
                threeStarWidth = 1;
            }
            lp = new LayoutParams(threeStarWidth, LayoutParams.MATCH_PARENT);
            lp.setMargins(50 * screenDensity / 160, 0, 0, 0);
            threeStarColumn.setLayoutParams(lp);
            
            int twoStarWidth = starWidth(ratingInfo.getTwo());
            if (twoStarWidth == 0 && ratingInfo.getTwo() != null && Integer.valueOf(ratingInfo.getTwo()) != 0) {
                twoStarWidth = 1;
            }
            lp = new LayoutParams(twoStarWidth, LayoutParams.MATCH_PARENT);
            lp.setMargins(50 * screenDensity / 160, 0, 0, 0);
            twoStarColumn.setLayoutParams(lp);
            
            int oneStarWidth = starWidth(ratingInfo.getOne());
            if (oneStarWidth == 0 && ratingInfo.getOne() != null && Integer.valueOf(ratingInfo.getOne()) != 0) {
                oneStarWidth = 1;
            }
            lp = new LayoutParams(oneStarWidth, LayoutParams.MATCH_PARENT);
            lp.setMargins(50 * screenDensity / 160, 0, 0, 0);
            oneStarColumn.setLayoutParams(lp);
        }
    }

}
