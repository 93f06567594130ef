/*
 * Marker interface with no methods; RecyclerItemTouchListener stores one and casts it to
 * ItemClickHandler to reach that handler's fragment.
 */
package app.ui.touch;

public interface ItemClickListener {
}
