/*
 * Shows the popup next to an anchor view. showOnAnchor first measures the content view to learn
 * the popup's size. It then turns the chosen vertical and horizontal positions into extra offsets
 * for showAsDropDown.
 */
package bc.gn.volume.booster.view.popup;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.PopupWindow;

/**
 * PopupWindow shown at a position relative to an anchor view (above, below, aligned, centred),
 * with x/y as extra offsets.
 */
public class RelativePopupWindow extends PopupWindow {

    public static final class VerticalPosition {
        public static final int CENTER = 0;
        public static final int ABOVE = 1;
        public static final int BELOW = 2;
        public static final int ALIGN_TOP = 3;
        public static final int ALIGN_BOTTOM = 4;
    }

    public static final class HorizontalPosition {
        public static final int CENTER = 0;
        public static final int LEFT = 1;
        public static final int RIGHT = 2;
        public static final int ALIGN_LEFT = 3;
        public static final int ALIGN_RIGHT = 4;
    }

    public RelativePopupWindow() {
        super();
    }

    public RelativePopupWindow(Context context) {
        super(context);
    }

    public void showOnAnchor(@NonNull View anchor, int vertPos, int horizPos, int x, int y) {
        View content = getContentView();
        // A window width or height above zero is used as an exact size. Zero or a negative layout
        // constant measures the content freely.
        content.measure(spec(getWidth()), spec(getHeight()));
        int w = content.getMeasuredWidth(), h = content.getMeasuredHeight();
        int aw = anchor.getWidth(), ah = anchor.getHeight();
        // Offsets are from the anchor's bottom-left corner.
        switch (vertPos) {
            // Example: with a 100x40 anchor and a 60x30 popup, CENTER gives y -= 20 + 15, which is
            // -35. For x, CENTER gives x += 50 - 30, which is 20. Halves are truncated.
            case VerticalPosition.CENTER:
                y -= ah / 2 + h / 2;
                break;
            case VerticalPosition.ABOVE:
                y -= ah + h;
                break;
            case VerticalPosition.ALIGN_TOP:
                y -= ah;
                break;
            case VerticalPosition.ALIGN_BOTTOM:
                y -= h;
                break;
        }
        switch (horizPos) {
            case HorizontalPosition.CENTER:
                x += aw / 2 - w / 2;
                break;
            case HorizontalPosition.LEFT:
                x -= w;
                break;
            case HorizontalPosition.RIGHT:
                x += aw;
                break;
            case HorizontalPosition.ALIGN_RIGHT:
                x += aw - w;
                // ALIGN_LEFT, and any unknown value, keep x unchanged.
                break;
        }
        showAsDropDown(anchor, x, y);
    }

    private static int spec(int size) {
        return size > 0 ? View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    }
}
