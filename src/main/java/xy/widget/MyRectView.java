/*
 * A plain View subclass with no drawing or state of its own; each constructor passes its arguments
 * straight to View.
 */
package xy.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MyRectView extends View{
    public MyRectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MyRectView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyRectView(Context context) {
        super(context);
    }
}
