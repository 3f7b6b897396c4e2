/*
 * Builds a PopupWindow whose whole content is a RecyclerView driven by a PopupAdapter. The
 * constructor wires the list, the adapter and a PopupItemClickListener that gets this popup, then
 * sets size, focus and background. The three fields are public, so callers reach the window and
 * adapter through them. The popup is not shown here; that is left to the code that holds it.
 */
package app.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.utils.ViewUtils;

import com.draneren.browser.R;
import com.draneren.browser.common.adapter.UListAdapter;

/**
 * Focusable popup that lists Item rows in a vertical RecyclerView. A click reports the item id and
 * then dismisses the popup.
 */
public class ContextMenuPopup {
    /**
     * The window that holds the list.
     */
    public PopupWindow popupWindow;
    /**
     * Receives the id of the item picked.
     */
    public ItemSelectListener listener;
    /**
     * Raw UListAdapter type, set once in the constructor to a PopupAdapter.
     */
    public UListAdapter adapter;
    
    
    
    public ContextMenuPopup(Context context, ItemSelectListener listener) {
        this.popupWindow = new PopupWindow(context);
        // The list is created in code, so no layout file is inflated for the popup's frame.
        RecyclerView recyclerView = new RecyclerView(context);
        // Adds 4 dp of padding above and below the list, with none at the sides.
        int padding = ViewUtils.dpToPx(context, 4.0F);
        // dpToPx truncates, so at density 2.75 the 4 dp becomes 11 px.
        recyclerView.setPadding(0, padding, 0, padding);
        // Vertical, and the layout is not reversed.
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        // Rows animate when the adapter's items are added, removed or changed.
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The adapter gets this popup and the row layout used for each Item.
        this.adapter = new PopupAdapter(this, R.layout.common_popup_menu_item);
        // The click listener is given this popup, so it can reach the listener field and the
        // window.
        this.adapter.setItemListener(new PopupItemClickListener(this));
        recyclerView.setAdapter(this.adapter);
        // The RecyclerView is the popup's whole content view.
        this.popupWindow.setContentView(recyclerView);
        // The popup sizes itself to the list in both directions.
        this.popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable, so the popup takes key input such as Back.
        this.popupWindow.setFocusable(true);

        // From API 21 the popup gets a white background with a 5 dp elevation shadow. Older
        // versions draw a background drawable instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            // Elevation takes pixels, so 5 dp is converted first, e.g. 10 px at density 2.
            this.popupWindow.setElevation(ViewUtils.dpToPx(context, 5.0F));
        } else
            this.popupWindow.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.common_popup_menu_background));
        
        // Stored after the list is built; the field is public and may be replaced later.
        this.listener = listener;
    }
    
    
    /**
     * Interface definition for popup items select.
     */
    public interface ItemSelectListener {
        /**
         * itemId carries the chosen Item's id field.
         */
        void onItemSelected(int itemId);
    }
    
    
    /**
     * Menu entry. The id is passed to the listener and the title is shown in the row.
     */
    public static class Item {
        // Public Fields =============================================================================
        
        public int id;
        public String title;
        
        
        // Public Constructor ========================================================================
    
        public Item(int id, String title) {
            // Both fields are public and can still be changed after construction.
            this.id = id;
            this.title = title;
        }
    }
}
