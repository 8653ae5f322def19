// Stand-in for the ColoredRatingBar widget library: a plain RatingBar.
package in.flashbulb.coloredratingbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RatingBar;

public class ColoredRatingBar extends RatingBar {
	public ColoredRatingBar(Context context) {
		super(context);
	}

	public ColoredRatingBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
