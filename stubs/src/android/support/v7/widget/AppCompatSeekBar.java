/*
 * Stand-in for appcompat-v7's AppCompatSeekBar, which is served only inside the appcompat-v7 AAR
 * (with its own generated resources and a dozen more AARs): a plain SeekBar with the constructors
 * that inflation uses.
 */
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class AppCompatSeekBar extends SeekBar {

	public AppCompatSeekBar(Context context) {
		super(context);
	}

	public AppCompatSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
